/*
 * Shows the posts of one blog series in a list, loaded page by page as JSON over HTTP. onCreate
 * reads slugs and titles from the launching intent and builds a URL ending in "?page=". The
 * activity's makeJsonArrayRequest then fetches page 1, ParseJson turns it into rows, and ShowView
 * installs a PostAdapter after a short delay. The adapter draws each row and opens a detail screen
 * on a tap. When the list is scrolled to its end, the adapter fetches the next page through its
 * own makeJsonArrayRequest and appends it with ShowMore. Both request methods share the activity
 * fields UrlApi, which holds the URL without a page number, and searchcount, which holds the last
 * page number requested.
 */
package in.meldalin;

import SetterGetter.FlowerPostListGtSt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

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
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

/**
 * The activity holds the list, the shared request object and the paging state, and PostAdapter is
 * an inner class so it reads and changes these fields directly.
 */
public class SeriesPost extends AppCompatActivity {
    ListView serieslist;
    TextView txttitle,txtseriestitle;
    /**
     * This skeleton placeholder is visible only while the first page loads; onCreate hides it, and
     * the first-page response or error hides it again.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    ProgressBar pb;
    /**
     * postSlug is used again when a row is tapped, to build the detail URL; SeriesSlug only feeds
     * the request URL, and the two titles only feed the header texts.
     */
    String postSlug,SeriesSlug,Seriestitle,serieslistof;
    /**
     * basicurl is passed unchanged as the BASICURL extra of every detail intent, and nothing in
     * this class assigns it again.
     */
    String basicurl="";
    /**
     * jsonObjReq holds the latest request from either request method, and each call overwrites it
     * before queueing.
     */
    StringRequest jsonObjReq;
    /**
     * searchcount starts at 1 because the request from onCreate always asks for page 1.
     */
    int searchcount=1;
    /**
     * UrlApi is the request URL up to "page=" with no number; the first-page request sets it and
     * every later page request reuses it.
     */
    String UrlApi ="";
    /**
     * firsttime is only compared with 0, and no code here changes it, so the shimmer starts on
     * every call of the activity's makeJsonArrayRequest.
     */
    int firsttime=0;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seriespostlayout);
        serieslist = findViewById(R.id.serieslist);
        txttitle = findViewById(R.id.txttitle);
        txtseriestitle = findViewById(R.id.txtseriestitle);
        pb = findViewById(R.id.progressBar5);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer stays hidden until a request starts it, so nothing animates when the extras
        // are missing and no request is made.
        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.setDuration(1500);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If the intent has no extras, b is null and b.getString throws; the catch below swallows
        // this and the screen stays empty.
        Bundle b = getIntent().getExtras();
        try {
            // Without a postslug extra nothing is loaded, and the header texts keep their layout
            // defaults.
            if(b.getString("postslug")!=null){
                postSlug = b.getString("postslug");
                SeriesSlug = b.getString("seriesslug");
                Seriestitle = b.getString("seriestitle");
                serieslistof = b.getString("serieslistof");
                setActionBarTitle(SeriesPost.this,"Series",getSupportActionBar());
                txtseriestitle.setText("Series list of:- "+serieslistof);
                // Joining with "" turns a null title into the text null instead of throwing.
                txttitle.setText(""+Seriestitle);
                // The URL ends in "?page=" so that the first request can append 1 and PostAdapter
                // can append later page numbers; when offline only a toast is shown and no retry
                // is scheduled.
                if(Utils.haveNetworkConnection(SeriesPost.this))
                    makeJsonArrayRequest(Constant.DOMAIN +"blogs/"+postSlug+"/"+"series"+"/"+SeriesSlug+"?page=","");
                else
                    Toast.makeText(this,getResources().getString(R.string.InternetConnection),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads page 1 of Url and passes details to ParseJson, which puts it in front of every post
     * Url. The success and error branches both stop the shimmer and hide the progress bar, so the
     * loading state ends whatever the outcome.
     */
    public void makeJsonArrayRequest(String Url,String details) {
        final String detail = details;
        try {
            // The base is saved before the request so that the adapter's paging requests build on
            // the same URL.
            UrlApi=Url;
            if(firsttime==0){
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The literal "1" completes the "?page=" suffix, so this method always fetches the first
        // page.
        jsonObjReq = new StringRequest(com.android.volley.Request.Method.GET,Url+"1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        List<FlowerPostListGtSt> rlist = ParseJson(response.toString(),detail);
                        // A null list from a failed parse, or an empty Bcontent array, leaves the
                        // list with no adapter at all.
                        if (rlist != null && !rlist.isEmpty()) {
                            ShowView(rlist);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    pb.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pb.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){
        };

        // A 30-second timeout with zero retries means a failed load ends after one attempt and the
        // error listener runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * A short-lived thread waits 500 ms and then builds a new PostAdapter over rlist on the UI
     * thread. Each call replaces any adapter already set, and with it any rows that ShowMore had
     * appended.
     */
    public void ShowView(final List<FlowerPostListGtSt> rlist) {
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    // This delay means the list stays empty for at least half a second after the
                    // response arrives.
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (rlist != null && !rlist.isEmpty()) {
                                    // The adapter keeps this same list object, so ShowMore's later
                                    // addAll grows rlist itself.
                                    PostAdapter adapter= new PostAdapter(SeriesPost.this, rlist,serieslist);
                                    serieslist.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        thread.start();
    }
    /**
     * Reads the Bcontent array of the root object into one FlowerPostListGtSt per element. A key
     * that is missing or JSON null leaves that property unset instead of throwing. Returns an
     * empty list for an empty array. Returns null if the text is not a JSON object, if Bcontent is
     * missing, or if a value has the wrong type, such as an Id that cannot be read as a number.
     */
    public ArrayList<FlowerPostListGtSt> ParseJson(String response,String details) {

        try {
            JSONObject jsonRootObject = new JSONObject(response);


            JSONArray jsonarray = jsonRootObject.getJSONArray("Bcontent");

            ArrayList<FlowerPostListGtSt> rowListItem = new ArrayList<>();

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                FlowerPostListGtSt obj = new FlowerPostListGtSt();
                if (jsonobject.has("Id") && !jsonobject.isNull("Id")) {
                    obj.setId(jsonobject.getInt("Id"));
                }
                if (jsonobject.has("Posteddate") && !jsonobject.isNull("Posteddate")) {
                    obj.setPosteddate(jsonobject.getString("Posteddate"));
                }
                if (jsonobject.has("Title") && !jsonobject.isNull("Title")) {
                    obj.setTitle(jsonobject.getString("Title"));
                }


                if (jsonobject.has("Url") && !jsonobject.isNull("Url")) {
                    String Url = jsonobject.getString("Url");

                        // Both callers in this class pass an empty details, so the Url is stored
                        // as received; a non-empty prefix would be joined with no separator.
                        Url = details+Url;

                    obj.setUrl(Url);
                }


                if (jsonobject.has("Author") && !jsonobject.isNull("Author")) {
                    obj.setAuthor(jsonobject.getString("Author"));
                }
                if (jsonobject.has("AuthorId") && !jsonobject.isNull("AuthorId")) {
                    obj.setAuthorId(jsonobject.getString("AuthorId"));
                }
                if (jsonobject.has("ExcerptContent") && !jsonobject.isNull("ExcerptContent")) {
                    obj.setExcerptContent(jsonobject.getString("ExcerptContent"));
                }
                if (jsonobject.has("SeriesTitle") && !jsonobject.isNull("SeriesTitle")) {
                    obj.setSeriesTitle(jsonobject.getString("SeriesTitle"));
                }
                if (jsonobject.has("SeriesSlug") && !jsonobject.isNull("SeriesSlug")) {
                    obj.setSeriesSlug(jsonobject.getString("SeriesSlug"));
                }

                if (jsonobject.has("Imageurl") && !jsonobject.isNull("Imageurl")) {
                    // Spaces become %20 and the &#39; entity becomes an apostrophe before the URL
                    // is handed to Picasso.
                    obj.setImageurl(jsonobject.getString("Imageurl").replaceAll(" ","%20").replaceAll("&#39;","'"));
                }


                if (jsonobject.has("Videourl") && !jsonobject.isNull("Videourl")) {
                    obj.setVideourl(jsonobject.getString("Videourl"));
                }
                // Every element becomes a row, even one that has none of the known keys.
                rowListItem.add(obj);
            }
            return rowListItem;

        } catch (Exception e) {
            e.printStackTrace();
            // Callers treat null the same as an empty page and show nothing new.
            return null;
        }
    }
    /**
     * Uses the magmaw04_light font through a span when Typefaces can load it, and otherwise sets
     * the plain title; any failure, such as a null action bar, is printed and ignored.
     */
    public void setActionBarTitle(Context ctx, String title, ActionBar myActionBar) {
        try {
            if(Typefaces.get(ctx, "magmaw04_light")!=null){
                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(ctx, "magmaw04_light"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                myActionBar.setTitle(s);

            }else{
                myActionBar.setTitle(title);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reuses the shared sort menu and hides these four items, which this screen does not offer.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sortmenu, menu);
        menu.findItem(R.id.actionfav).setVisible(false);
        menu.findItem(R.id.actioncamera).setVisible(false);
        menu.findItem(R.id.actionsettongsorting).setVisible(false);
        menu.findItem(R.id.actopndiscuss).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // The toolbar's up arrow behaves the same as the back key.
            case android.R.id.home:
                try{
                    onBackPressed();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;

            default:
                break;
        }

        // Returning false lets other handlers process items this screen does not handle.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds the rows of one series to the ListView and handles paging. It owns the row list, the
     * in-flight flag and the scroll trigger, and reads the activity's searchcount, UrlApi and
     * postSlug.
     */
    public class PostAdapter extends BaseAdapter {
        /**
         * arr is the list ShowView passed in, and ShowMore appends to it in place, so getCount
         * grows with each page.
         */
        private List<FlowerPostListGtSt> arr;
        Context context;
        ListView listView;

        ImageLoaderFullScreen imageLoaderFullScreen;
        private int lastPosition = -1;
        /**
         * holderobj is shared across getView calls but reset at the start of each one, so it only
         * holds the holder of the row being bound.
         */
        Holder holderobj;
        /**
         * Working is true while a paging request is outstanding; the scroll listener checks it so
         * that reaching the end again does not queue overlapping page requests.
         */
        boolean Working = false;



        public PostAdapter(Context context, List<FlowerPostListGtSt> arr,ListView listView) {
            this.arr = arr;
            this.context =context;
            imageLoaderFullScreen = new ImageLoaderFullScreen(SeriesPost.this);
            this.listView = listView;

        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        /**
         * Every row reports id 0, so nothing can rely on item ids to tell rows apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Builds or recycles a row and fills it from arr at position. It then attaches the card's
         * click handler to the detail screen and registers the list's scroll listener again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            holderobj = null;
            final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FlowerPostListGtSt post = arr.get(position);

            // A new view gets a Holder, with its child views looked up once and fonts applied; a
            // recycled view brings its Holder back through the tag.
            if (convertView == null) {
                convertView = vi.inflate(R.layout.s_post_row,parent,false);
                holderobj = new Holder();
                holderobj.txttitle = convertView.findViewById(R.id.txtpostheading);
                holderobj.txtpublished = convertView.findViewById(R.id.txtpostuser);
                holderobj.postcard = convertView.findViewById(R.id.card_books);
                holderobj.postimage = convertView.findViewById(R.id.postimage);
                holderobj.txtseriestitle = convertView.findViewById(R.id.txtseriestitle);
                holderobj.txttext = convertView.findViewById(R.id.txtdescpost);
                try {
                    // Only the semibold face is checked; once it loads, the other three faces are
                    // passed on exactly as Typefaces returns them.
                    if(Typefaces.get(SeriesPost.this,"megmaIIW04_semibold")!=null){
                        holderobj.txttitle.setTypeface(Typefaces.get(SeriesPost.this,"megmaIIW04_semibold"));
                        holderobj.txttext.setTypeface(Typefaces.get(SeriesPost.this,"magmaw04_light"));
                        holderobj.txtpublished.setTypeface(Typefaces.get(SeriesPost.this,"MagmaIIW04_SemiboldItalic"));
                        holderobj.txtseriestitle.setTypeface(Typefaces.get(SeriesPost.this,"magmallW04semi_italic"));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                convertView.setTag(holderobj);
            } else {
                holderobj = (Holder) convertView.getTag();
            }

            holderobj.txtseriestitle.setText(""+post.getSeriesTitle());
            holderobj.txttitle.setText(""+post.getTitle());
            // The date text comes from the chain of three parsers below, so any of three output
            // formats can appear, or null when none of them parses.
            holderobj.txtpublished.setText("By "+post.getAuthor()+" on "+StringtodateNew(post.getPosteddate()));
            // A row without an excerpt shows none, not a recycled row's text.
            if(post.getExcerptContent()!=null&&!post.getExcerptContent().equals("")){
                 {
                    holderobj.txttext.setText(Html.fromHtml(post.getExcerptContent()));
                }
            }else{
                holderobj.txttext.setText("");
            }
            // A post image comes first, then a YouTube thumbnail for the video, and otherwise the
            // image view is hidden so the row shrinks. Each branch sets visibility because a
            // recycled row may still have the image hidden.
            if(post.getImageurl()!=null&&!post.getImageurl().equals("")) {

                holderobj.postimage.setVisibility(View.VISIBLE);
                Picasso.with(SeriesPost.this)
                        .load(post.getImageurl())
                        .placeholder(R.drawable.image)   // optional
                        .resize(800,800)        // optional
                        .into(holderobj.postimage);
            }else {

                if(post.getVideourl()!=null&&!post.getVideourl().equals("")){
                    holderobj.postimage.setVisibility(View.VISIBLE);
                    // The id that extractYTId returns goes between vi/ and /0.jpg; when it finds
                    // no id, the text null takes its place.
                    String url ="http://img.youtube.com/vi/"+extractYTId(post.getVideourl())+"/0.jpg";
                    Picasso.with(SeriesPost.this)
                            .load(url)
                            .placeholder(R.drawable.video)   // optional
                            .resize(800,800)        // optional
                            .into(holderobj.postimage);
                }else{
                    holderobj.postimage.setVisibility(View.GONE);
                }
            }



            // The click handler is set again on every bind so that a recycled card opens the post
            // now at this position. The detail URL joins the domain, the blog slug from the intent
            // and the post's Url.
            holderobj.postcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    FlowerPostListGtSt pslug = arr.get(position);
                    Intent i = new Intent(SeriesPost.this, PostDetailDisableFucntions.class);
                    i.putExtra("BASICURL", basicurl);
                    i.putExtra("STRING", Constant.DOMAIN+"blogs/"+postSlug+"/"+pslug.getUrl());
                    i.putExtra("FILENAME", pslug.getTitle());
                    i.putExtra("offlineid",""+pslug.getId());
                    startActivity(i);
                }
            });
            // This listener is registered again on every getView. The ListView keeps a single
            // scroll listener, so only the latest one is active, and all of them read the same
            // adapter state.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Paging starts only once the list holds at least 10 rows, so a series whose
                    // first page is shorter never asks for page 2.
                    if ((arr != null) && !arr.isEmpty() && arr.size() >= 10 ) {

                        // Load the next page once the last row is fully visible
                        if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {


                            if (!Working) {


                                // This call goes to the adapter's own makeJsonArrayRequest, which
                                // adds the next page number to UrlApi; it does not go to the
                                // activity's first-page method.
                                if (Utils.haveNetworkConnection(context))
                                    makeJsonArrayRequest(UrlApi, "");
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }
            });


            return convertView;
        }

        /**
         * Returns the src value of the first img tag in HTML content. If no tag matches, it takes
         * any double-quoted src attribute and returns its value behind a fixed marker prefix.
         * Returns null when neither pattern is found.
         */
        private String GetImage(String Content){
            Pattern pattern = Pattern.compile("<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
            Matcher matcher = pattern.matcher(Content);
            if (matcher.find()) {
                return matcher.group(1);
            }
            Pattern pattern1 = Pattern.compile("src=\"([^\"]+)\"");
            Matcher matcher1 = pattern1.matcher(Content);
            if (matcher1.find()) {
                return "IRTIVAS#"+matcher1.group(1);
            }
            return null;
        }
        /**
         * Collects http and https URLs ending in png, jpg or gif. Because .* is greedy and the dot
         * before the extension matches any character, a line holding two image links gives one
         * match, running from the first http to the last extension.
         */
        private ArrayList pullLinks(String text) {
            ArrayList links = new ArrayList();
            String ex = "((https?://.*.(?:png|jpg|gif)))";

            Pattern pattern = Pattern.compile(ex);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                links.add(matcher.group());
            }

            return links;
        }

       /**
        * Returns the id that follows youtu.be/, v/, u/ plus a word and a slash, embed/ or
        * watch?v=, stopping before #, & or ?. For text ending in watch?v=abc123&t=5 the result is
        * abc123. Returns null when the text is not an http(s) URL of that shape, and a null ytUrl
        * makes matcher throw.
        */
       public String extractYTId(String ytUrl) {
            String vId = null;
            Pattern pattern = Pattern.compile(
                    "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ytUrl);
            if (matcher.matches()){
                vId = matcher.group(1);
            }
            return vId;
        }

        /**
         * Holds the child views of one row, cached in the row's tag so that a recycled row needs
         * no findViewById.
         */
        public class Holder {
            TextView txttitle,txtpublished,txttext,txtseriestitle;
            CardView postcard;
            ImageView postimage;
        }
        /**
         * Parses an ISO-style UTC time without milliseconds and shows it in the device time zone,
         * for example "Monday, 3 March, ..." with hh:mm a. On failure it tries the millisecond
         * form.
         */
        private String StringtodateNew(String b) {
            String Publisheddate="";

            try {

                // Parsing needs exact seconds followed by a literal Z. A string with milliseconds
                // fails here and goes to StrToDate, and so does a null b.
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date datep = dateFormat.parse(b);
                dateFormat= new SimpleDateFormat("EEEE, d MMMM, yyyy, hh:mm a");
                dateFormat.setTimeZone(TimeZone.getDefault());
                Publisheddate= dateFormat.format(datep);

            } catch (Exception e) {
                Publisheddate = StrToDate(b);
            }
            return Publisheddate;
        }
        /**
         * Second step: accepts the same UTC form with three millisecond digits and writes the
         * short month name before the day. On failure it falls back to StringToDate.
         */
        private String StrToDate(String b){
            String Publisheddate="";
            try {

                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date datep = dateFormat.parse(b);
                dateFormat= new SimpleDateFormat("EEEE, MMM d, yyyy, hh:mm a");
                dateFormat.setTimeZone(TimeZone.getDefault());
                Publisheddate= dateFormat.format(datep);

            } catch (Exception e) {
                Publisheddate =StringToDate(b);
            }
            return Publisheddate;
        }
        /**
         * Last step: keeps the text before the first T, reads it as year-month-day and writes it
         * as day, short English month and year. If that part does not parse, date stays null and
         * format throws, so the outer catch returns null, as it also does for a null b.
         */
        public String StringToDate(String b){
            try {
                String[] separated = b.split("T");
                String datestring = separated[0];
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                Date date = null;
                try {
                    date = dateFormatter.parse(datestring);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dateFormatter.applyPattern("dd-MMM-yyyy");
                return dateFormatter.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Fetches the page after the last one requested and appends its rows. Working is set first
         * and cleared on every response and error path, which lets the scroll trigger fire again.
         * On error the counter steps back so the same page is requested next time; an empty or
         * unreadable response leaves the counter advanced.
         */
        public void makeJsonArrayRequest(String Url,String detail) {
            String finalUrl="";
            try {
                Working = true;
                pb.setVisibility(View.VISIBLE);
                // The page counter moves forward before the request and back if it fails. Page 1
                // comes from the activity, so this call asks for 2, then 3, and so on.
                searchcount++;
                finalUrl = Url+searchcount;
            }catch (Exception e){
                e.printStackTrace();
            }
            jsonObjReq = new StringRequest(com.android.volley.Request.Method.GET,finalUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            ArrayList<FlowerPostListGtSt> rlist = ParseJson(response.toString(),"");

                            if (rlist != null && !rlist.isEmpty()) {
                                Working = false;
                                ShowMore(rlist);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Working is cleared here as well, so an empty or failed parse still lets
                        // the next scroll start a request.
                        Working = false;
                        pb.setVisibility(View.GONE);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Working = false;
                        // This undoes the increment made before the request, so searchcount again
                        // names the last page requested without error.
                        searchcount--;
                        pb.setVisibility(View.GONE);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }){
            };

            // Uses the same single-attempt policy as the first page.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
        /**
         * Posts the append to the UI thread through the context passed to the constructor, so the
         * cast needs that context to be an Activity.
         */
        public void ShowMore(final ArrayList<FlowerPostListGtSt> rlist) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Adds the new rows to the list the adapter already holds, on the UI
                        // thread, so getCount grows by the size of the page; notifyDataSetChanged
                        // tells the list.
                        arr.addAll(rlist);
                        notifyDataSetChanged();
                        // Asks the list to lay itself out again so the appended rows are measured.
                        listView.requestLayout();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });



        }

    }

}
