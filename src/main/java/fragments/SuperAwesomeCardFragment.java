/*
 * Shows one blog tag's posts as a paged card list that loads more rows as the user scrolls.
 * newInstance stores the tag in the arguments and onCreate reads it back. fetchData or a swipe
 * refresh asks the server for page 1 through Volley, ParseJson turns the reply into post items and
 * records the page numbers, and ShowView installs a fresh PostAdapter. When the fully shown end of
 * a list of at least ten rows is reached, the adapter requests the next page itself and appends it
 * with ShowMore. The fields searchcount, currentpage and totalpage are shared by fragment and
 * adapter.
 */
package fragments;

import SetterGetter.BlogGtStNew;
import SetterGetter.FlowerPostListGtSt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import in.meldalin.MainActivity;
import in.meldalin.PostDetailActivity;
import in.meldalin.R;
import in.meldalin.UserTimeLine;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import loadimage.ImageLoaderFullScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import com.facebook.shimmer.ShimmerFrameLayout;

import util.AppController;
import util.Constant;
import util.Typefaces;
import util.Utils;

/**
 * Listens for swipe-to-refresh itself, so onRefresh reloads page 1 of the same tag.
 */
public class SuperAwesomeCardFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    ProgressDialog pDialog = null;
    /**
     * Application context taken in onCreate. It is used for network checks only; toasts and
     * adapters use MainActivity.activity instead.
     */
    Context context;
    ListView postList;
    StringRequest jsonObjReq;
    View view;
    private Realm realm;
    /**
     * Tag passed in through newInstance; its slug forms the feed URL.
     */
    BlogGtStNew blogTag;
    String currentslug;
    /**
     * Number of the last page requested. It is reset to 1 by every page-1 load, increased by the
     * adapter before each next-page request, and compared with the total page count to stop
     * paging.
     */
    int searchcount = 1;
    TextView pagingcount;
    /**
     * Set once a visibility hint arrives after the view exists; while true, onCreateView skips its
     * own fetch, so the hint's fetch is not repeated.
     */
    private boolean isViewShown = false;
    /**
     * While this is 0, every page-1 load shows the shimmer placeholder.
     */
    int firsttime = 0;
    ProgressBar pb;
    private ListView listView;
    /**
     * Page numbers from the last parsed reply, kept as text for the "On page X of Y" label.
     */
    String totalpage, currentpage;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    private static final String ARG_POSITION = "position";

    /**
     * The tag goes into the arguments Bundle under "BLOG", so onCreate can read it back when the
     * fragment is created again.
     */
    public static SuperAwesomeCardFragment newInstance(BlogGtStNew blgst) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putSerializable("BLOG", blgst);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchcount = 1;
        // The activity is expected to be attached here; getActivity() returning null would throw
        // before anything loads.
        context = getActivity().getApplicationContext();
        blogTag = (BlogGtStNew) getArguments().getSerializable("BLOG");
        try {
            // Wrapped so that missing arguments leave currentslug null instead of crashing
            // onCreate.
            currentslug = blogTag.getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        searchcount = 1;
        // Every view looked up below must exist in nameslistfragment, or the later setVisibility
        // calls throw.
        view = inflater.inflate(R.layout.nameslistfragment, container, false);
        postList = view.findViewById(R.id.listViewVender);
        pb = view.findViewById(R.id.venderlistprogress);
        pagingcount = view.findViewById(R.id.textView11);
        pagingcount.setVisibility(TextView.INVISIBLE);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.setDuration(1500);
        swipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.orange,
                R.color.green,
                R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Fetches here unless setUserVisibleHint has already done so for a view that existed. If
        // the hint comes before the view exists, isViewShown stays false and this line does the
        // first load.
        if (!isViewShown) {
            fetchData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reacts only to becoming visible. Without a view, postList and the refresh layout are not
        // there yet, so the load is left to onCreateView.
        if (isVisibleToUser) {
            if (getView() != null) {
                isViewShown = true;
                fetchData();
            } else {
                isViewShown = false;
            }
        }
    }

    // This method is to fetch the data
    public void fetchData() {

        if (Utils.haveNetworkConnection(context)) {
            // Every load here shows page 1 again. The list is scrolled to the top first, so the old
            // list's end does not start a next-page load while this one is in flight.
            searchcount = 1;
            postList.setSelection(0);
            // The URL is the feed base, the tag's slug and "?page=1". Unlike onRefresh, this reads
            // the slug straight from blogTag.
            makeJsonArrayRequest(Constant.POSTLIST + blogTag.getSlug() + "?page=" + searchcount);
        } else {
            // Without a connection only a toast is shown; the current list stays.
            Toast.makeText(MainActivity.activity, MainActivity.activity.getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads a full page and replaces the list; the adapter's method of the same name appends pages
     * instead.
     */
    public void makeJsonArrayRequest(String url) {

        try {
            // Both indicators run until one of the two listeners below turns them off. The try
            // keeps a load from failing when the views are gone.
            swipeRefreshLayout.setRefreshing(true);
            if (firsttime == 0) {
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            // On success the list changes only when parsing gives at least one post. An empty or
            // unreadable reply leaves the old list, but the indicators still stop below.
            @Override
            public void onResponse(String response) {
                // Parsing json object response
                // response will be a json object
                if (response != null) {
                    try {

                        List<FlowerPostListGtSt> posts = ParseJson(
                                response.toString());
                        if (posts != null && !posts.isEmpty()) {

                            ShowView(posts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {

                    // This runs whether or not parsing worked, so the refresh spinner never stays
                    // on after a reply.
                    swipeRefreshLayout.setRefreshing(false);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            // A network error or timeout only stops the indicators; searchcount is not changed and
            // the list stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

                try {

                    swipeRefreshLayout.setRefreshing(false);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // 30 second timeout with zero retries, so a slow server ends in the error listener after
        // one try.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Each call builds a new PostAdapter over the given list, so any rows appended earlier by
     * scrolling are replaced.
     */
    public void ShowView(final List<FlowerPostListGtSt> list) {

        new Thread() {
            public void run() {
                try {

                    // Waits half a second on a background thread, then hands the update to the UI
                    // thread, since views may only be touched there.
                    sleep(500);
                    MainActivity.activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (list != null && !list.isEmpty()) {

                                    pagingcount.setVisibility(TextView.VISIBLE);
                                    // currentpage and totalpage were set by ParseJson on this
                                    // reply; they stay null if the Paging block lacks them.
                                    pagingcount.setText("On page " + currentpage + " of " + totalpage);
                                    // The adapter gets the list itself, so later ShowMore calls
                                    // append to this same list object.
                                    PostAdapter adapter = new PostAdapter(MainActivity.activity, list, postList);
                                    postList.setAdapter(adapter);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void onRefresh() {
        try {
            if (Utils.haveNetworkConnection(context)) {
                // This reloads page 1, and scrolling loads the next pages again. It uses the slug
                // saved in onCreate.
                searchcount = 1;
                // Uses currentslug from onCreate; if that was left null, the URL holds the text
                // "null" in place of the slug.
                makeJsonArrayRequest(Constant.POSTLIST + currentslug + "?page=" + searchcount);
            } else {
                Toast.makeText(MainActivity.activity, MainActivity.activity.getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the reply is not JSON or lacks the "Paging" object or the "Bcontent"
     * array. Otherwise it returns one item per array entry, possibly none. As a side effect it
     * sets totalpage and currentpage, but only when the array has at least one entry, because they
     * are set inside the loop.
     */
    public ArrayList<FlowerPostListGtSt> ParseJson(String response) {
        try {
            JSONObject object = new JSONObject(response);

            JSONObject paging = object.getJSONObject("Paging");

            JSONArray resultArray = object.getJSONArray("Bcontent");

            ArrayList<FlowerPostListGtSt> items = new ArrayList<>();

            FlowerPostListGtSt item;

            for (int j = 0; j < resultArray.length(); j++) {

                JSONObject o = resultArray.getJSONObject(j);
                item = new FlowerPostListGtSt();
                // The page count is copied into every item; the adapter reads it from the first
                // item to decide whether more pages exist.
                if (paging.has("TotalPagesCount") && !paging.isNull("TotalPagesCount")) {

                    item.setTotalpagescount(paging.getInt("TotalPagesCount"));
                    totalpage = "" + paging.getInt("TotalPagesCount");
                }
                if (paging.has("CurrentPage") && !paging.isNull("CurrentPage")) {

                    currentpage = "" + paging.getInt("CurrentPage");
                }
                // The slug is read from the top-level object, not the entry, so all items of one
                // reply share it; both paging and post links are built from it.
                if (object.has("Slug") && !object.isNull("Slug")) {

                    item.setSlug(object.getString("Slug"));
                }
                // An Id in the Paging block is stored first, but an entry's PostNumber overwrites
                // it a few lines below.
                if (paging.has("Id") && !paging.isNull("Id")) {

                    item.setId(paging.getInt("Id"));
                }
                if (o.has("Posteddate") && !o.isNull("Posteddate")) {

                    item.setPosteddate(o.getString("Posteddate"));
                }
                if (o.has("Title") && !o.isNull("Title")) {

                    item.setTitle(o.getString("Title"));
                }
                if (o.has("PostNumber") && !o.isNull("PostNumber")) {

                    item.setId(o.getInt("PostNumber"));
                }
                if (o.has("Url") && !o.isNull("Url")) {

                    item.setUrl(o.getString("Url"));
                }
                if (o.has("Author") && !o.isNull("Author")) {

                    item.setAuthor(o.getString("Author"));
                }
                if (o.has("AuthorId") && !o.isNull("AuthorId")) {

                    item.setAuthorId(o.getString("AuthorId"));
                }
                if (o.has("SeriesTitle") && !o.isNull("SeriesTitle")) {

                    item.setSeriesTitle(o.getString("SeriesTitle"));
                }
                if (o.has("SeriesSlug") && !o.isNull("SeriesSlug")) {

                    item.setSeriesSlug(o.getString("SeriesSlug"));
                }
                if (o.has("ExcerptContent") && !o.isNull("ExcerptContent")) {

                    item.setExcerptContent(o.getString("ExcerptContent"));
                }
                if (o.has("Imageurl") && !o.isNull("Imageurl")) {

                    // Spaces become %20 and the HTML entity &#39; becomes an apostrophe, so the
                    // string can be loaded as an image URL.
                    item.setImageurl(o.getString("Imageurl").replaceAll(" ",
                            "%20").replaceAll("&#39;", "'"));
                }
                if (o.has("Videourl") && !o.isNull("Videourl")) {

                    item.setVideourl(o.getString("Videourl"));
                }
                items.add(item);
            }

            return items;

        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the rows of the current page list and owns paging. It adds the next page to its own
     * list when the user reaches the end.
     */
    public class PostAdapter extends BaseAdapter {

        /**
         * The same list given by ShowView. ShowMore appends to it, and getCount and getView read
         * it.
         */
        private List<FlowerPostListGtSt> arr;
        Context context;
        Holder holderobj;
        ListView listView;
        ImageLoaderFullScreen imageLoaderFullScreen;
        String url;
        private int lastPosition = -1;
        /**
         * True while a next-page request is in flight, so repeated scroll events do not queue the
         * same page twice.
         */
        boolean Working = false;

        public PostAdapter(Context context, List<FlowerPostListGtSt> arr,
                           ListView lv) {
            this.arr = arr;
            this.context = context;
            imageLoaderFullScreen = new ImageLoaderFullScreen(MainActivity.activity);
            this.listView = lv;
            this.url = url;
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are found by position, not by id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new Holder is created on each call but replaced by the recycled row's tag when
            // convertView is reused.
            holderobj = new Holder();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FlowerPostListGtSt post = arr.get(position);

            // Child views and fonts are set up only for newly inflated rows; recycled rows keep
            // theirs through the Holder in the view's tag.
            if (convertView == null) {
                // Create a new view here
                convertView = mInflater.inflate(
                        R.layout.s_post_row, parent, false);
                holderobj.txttitle = convertView.findViewById(R.id.txtpostheading);
                holderobj.txtpublished = convertView.findViewById(R.id.txtpostuser);
                holderobj.postcard = convertView.findViewById(R.id.card_books);
                holderobj.postimage = convertView.findViewById(R.id.postimage);
                holderobj.txtseriestitle = convertView.findViewById(R.id.txtseriestitle);
                holderobj.txtpublished.setPaintFlags(holderobj.txtpublished.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                holderobj.txttext = convertView.findViewById(R.id.txtdescpost);
                try {
                    // Fonts are applied only when the first one loads. The other three calls may
                    // still return null, which setTypeface accepts.
                    if (Typefaces.get(MainActivity.activity, "megmaIIW04_semibold") != null) {

                        holderobj.txttitle.setTypeface(Typefaces.get(MainActivity.activity,
                                "megmaIIW04_semibold"));
                        holderobj.txttext.setTypeface(Typefaces.get(MainActivity.activity,
                                "magmaw04_light"));
                        holderobj.txtpublished.setTypeface(Typefaces.get(MainActivity.activity,
                                "MagmaIIW04_SemiboldItalic"));
                        holderobj.txtseriestitle.setTypeface(Typefaces.get(MainActivity.activity,
                                "magmallW04semi_italic"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                convertView.setTag(holderobj);
            } else {
                holderobj = (Holder) convertView.getTag();
            }

            // A series title counts as present only when non-null and non-empty; otherwise the
            // view is hidden, so a recycled row does not show the previous post's series.
            if (post.getSeriesTitle() != null && !post.getSeriesTitle().equals("")) {

                holderobj.txtseriestitle.setVisibility(TextView.VISIBLE);
                holderobj.txtseriestitle.setText("" + post.getSeriesTitle());
            } else {
                holderobj.txtseriestitle.setVisibility(TextView.GONE);
            }

            holderobj.txttitle.setText("" + post.getTitle());
            // The date goes through StringtodateNew; if every format there fails, the text reads
            // "on null".
            holderobj.txtpublished.setText("By " + post.getAuthor() + " on " + StringtodateNew(post.getPosteddate()));

            if (post.getExcerptContent() != null
                    && !post.getExcerptContent().equals("")) {
                // The excerpt is HTML and is rendered as styled text; an empty excerpt clears the
                // text so a recycled row shows nothing old.
                holderobj.txttext.setText(Html.fromHtml(post.getExcerptContent()));
            } else {
                holderobj.txttext.setText("");
            }

            // An image URL takes priority. If there is none, a video URL gives a YouTube
            // thumbnail. If there is neither, the image view is hidden.
            if (post.getImageurl() != null
                    && !post.getImageurl().equals("")) {

                holderobj.postimage.setVisibility(ImageView.VISIBLE);
                Picasso.with(MainActivity.activity).load(post.getImageurl())
                        .placeholder(R.drawable.image).resize(800, 800).into(holderobj.postimage);
            } else if (post.getVideourl() != null
                    && !post.getVideourl().equals("")) {

                holderobj.postimage.setVisibility(ImageView.VISIBLE);
                // Builds the thumbnail address from the extracted id. If extractYTId finds no id
                // it returns null, and the string then contains "null".
                String thumbUrl = "http://img.youtube.com/vi/"
                        + extractYTId(post.getVideourl()) + "/0.jpg";
                Picasso.with(MainActivity.activity).load(thumbUrl).placeholder(R.drawable.video).resize(800, 800)
                        .into(holderobj.postimage);
            } else {

                holderobj.postimage.setVisibility(ImageView.GONE);
            }

            // Tapping the author line opens UserTimeLine for the post's author, passing name and
            // id as extras.
            holderobj.txtpublished.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        FlowerPostListGtSt blg = arr
                                .get(position);
                        Intent ud = new Intent(MainActivity.activity,
                                UserTimeLine.class);
                        ud.putExtra("username", blg.getAuthor());
                        ud.putExtra("userid", blg.getAuthorId());
                        startActivity(ud);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the card opens PostDetailActivity. The detail URL is POSTDETAIL plus the
            // slug plus "/", which is the same for every row of a reply (see ParseJson).
            holderobj.postcard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked) {

                    FlowerPostListGtSt blg = arr
                            .get(position);
                    Intent intent = new Intent(MainActivity.activity,
                            PostDetailActivity.class);

                    intent.putExtra("BASICURL", Constant.POSTDETAIL
                            + blg.getSlug() + "/");
                    intent.putExtra("STRING", blg.getUrl());
                    intent.putExtra("FILENAME", blg.getTitle());
                    startActivity(intent);
                }
            });

            // Replaced on every getView call, so only the latest listener is active; each one
            // reads the same arr and Working fields.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // More is loaded only when at least ten rows exist, the last adapter row is
                    // visible, and its bottom edge lies within the list's height, meaning it is
                    // fully shown.
                    if (arr != null && !arr.isEmpty()
                            && arr.size() >= 10
                            && (listView.getLastVisiblePosition() == listView
                            .getAdapter().getCount() - 1)
                            && listView.getChildAt(
                            listView.getChildCount() - 1).getBottom() <= listView
                            .getHeight()) {

                        // Skips while an earlier page request is still running.
                        if (Working == false) {

                            if (Utils.haveNetworkConnection(context)) {

                                // Every parsed item carries the feed's TotalPagesCount, so the
                                // first item's value serves as the page limit. Loading stops once
                                // searchcount reaches it.
                                if (searchcount < arr.get(0)
                                        .getTotalpagescount()) {

                                    // The URL ends at "?page=" on purpose; the adapter's
                                    // makeJsonArrayRequest, which this call resolves to inside the
                                    // adapter, appends the incremented searchcount. With
                                    // searchcount 1, the request is for page 2.
                                    makeJsonArrayRequest(Constant.POSTLIST
                                            + arr.get(0).getSlug() + "?page="
                                            + "");
                                }
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Returns the src of the first img tag, with any letter case and either quote style.
         * Failing that, it returns the first double-quoted src attribute behind a fixed prefix,
         * and null if neither is found.
         */
        private String GetImage(String htmlString) {
            String content = htmlString;
            String imgString = "";

            Pattern p = Pattern
                    .compile("<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
            Matcher m = p.matcher(content);
            if (m.find()) {
                imgString = m.group(1);
                return imgString;
            } else {
                // Fall back to a bare src attribute, marked with a prefix
                Pattern pa = Pattern.compile("src=\"([^\"]+)\"");
                // The fallback ignores the tag name and letter case; it finds any lowercase src
                // with double quotes.
                Matcher ma = pa.matcher(content);
                if (ma.find()) {
                    return "IRTIVAS#" + ma.group(1);
                } else {
                    return null;
                }
            }
        }

        private ArrayList pullLinks(String text) {
            ArrayList links = new ArrayList();

            String regex = "((https?://.*.(?:png|jpg|gif)))";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(text);
            while (m.find()) {
                String urlStr = m.group();
                links.add(urlStr);
            }
            return links;
        }

        public String extractYTId(String ytUrl) {
            String vId = null;
            Pattern pattern = Pattern
                    .compile(
                            "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$",
                            Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ytUrl);
            // matches() needs the whole string to fit the pattern, including a leading http or
            // https scheme.
            if (matcher.matches()) {
                vId = matcher.group(1);
            }
            return vId;
        }

        /**
         * Last fallback of the date chain; it keeps only the calendar part before the first "T"
         * and shows it as day, short month name and year.
         */
        public String StringToDate(String date) {

            try {

                String[] separated = date.split("T");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.ENGLISH);
                Date myDate = null;

                try {

                    // If this parse fails, myDate stays null, format throws below, and the outer
                    // catch returns null.
                    myDate = formatter.parse(separated[0]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                formatter.applyPattern("dd-MMM-yyyy");
                return formatter.format(myDate);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * First step of the date chain. It parses UTC timestamps without milliseconds and shows
         * them in the device's time zone as weekday, day, month, year and 12-hour time. On failure
         * it passes the string to StrToDate.
         */
        private String StringtodateNew(String str_date) {

            String datenow = null;

            try {

                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'");
                // The trailing Z is matched only as a literal, so the zone must be set by hand for
                // the text to be read as UTC.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = format.parse(str_date);

                SimpleDateFormat newformat = new SimpleDateFormat(
                        "EEEE, d MMMM, yyyy, hh:mm a");
                newformat.setTimeZone(TimeZone.getDefault());
                datenow = newformat.format(date);
            } catch (Exception e) {

                datenow = StrToDate(str_date);
            }

            return datenow;
        }

        /**
         * Second step of the date chain, for UTC timestamps with milliseconds. On failure it falls
         * back to StringToDate's date-only form.
         */
        private String StrToDate(String str_date) {

            String datenow = null;

            try {

                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = format.parse(str_date);

                SimpleDateFormat newformat = new SimpleDateFormat(
                        "EEEE, d MMMM, yyyy, hh:mm a");
                newformat.setTimeZone(TimeZone.getDefault());
                datenow = newformat.format(date);
            } catch (Exception e) {

                datenow = StringToDate(str_date);
            }

            return datenow;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        public class Holder {

            TextView txttitle, txtpublished, txttext, txtseriestitle;
            CardView postcard;
            ImageView postimage;
        }

        /**
         * Appends the next page. It counts searchcount up, adds it to the given URL, and shows the
         * small progress bar while the request runs.
         */
        public void makeJsonArrayRequest(String url) {

            String MyURL = "";
            try {
                // Set before the request is queued so scroll events that arrive meanwhile are
                // ignored; both listeners clear it again.
                Working = true;
                pb.setVisibility(View.VISIBLE);
                // searchcount is incremented before the request is sent and rolled back on error,
                // not on an empty result, so the next scroll after a failure asks for the same page.
                searchcount++;
                MyURL = url + searchcount;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building the URL failed above, MyURL is still the empty string and Volley gets an
            // empty address.
            jsonObjReq = new StringRequest(Request.Method.GET,
                    MyURL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Parsing json object response
                    // response will be a json object
                    if (response != null) {
                        try {

                            ArrayList<FlowerPostListGtSt> posts = ParseJson(
                                    response.toString());
                            // Only a non-empty page is appended. An empty or unreadable reply
                            // keeps the raised searchcount, so the next scroll asks for the page
                            // after it.
                            if (posts != null && !posts.isEmpty()) {

                                Working = false;
                                ShowMore(posts);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Clears the flag and hides the bar for every reply, whether or not anything
                    // was appended.
                    try {

                        Working = false;
                        pb.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    try {

                        Working = false;
                        // Undoing the increment means the next qualifying scroll asks for the same
                        // page again.
                        searchcount--;
                        pb.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Same 30 second, no-retry policy as the page-1 load.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }

        /**
         * context is cast to Activity; it is MainActivity.activity when ShowView builds the
         * adapter, so the cast holds for that path.
         */
        public void ShowMore(final ArrayList<FlowerPostListGtSt> list) {

            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try {

                        // currentpage and totalpage were just set by ParseJson for this page.
                        pagingcount.setVisibility(TextView.VISIBLE);
                        pagingcount.setText("On page " + currentpage + " of "
                                + totalpage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Appending mutates the same list the adapter reads in getCount and
                        // getView; notifyDataSetChanged tells the list, so the new rows appear at
                        // the end without a new adapter.
                        arr.addAll(list);
                        notifyDataSetChanged();
                        // Asks the list to measure and lay out again after the new rows are added.
                        listView.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Drops the fragment's reference to its root view and detaches the adapter from the list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (view != null) {
                view = null;
            }
            // Only asks the runtime to collect garbage; it does not wait for the collection to
            // finish.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // postList still refers to the old ListView, so this detaches the adapter, which holds
            // the rows and the scroll listener.
            postList.setAdapter(null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
