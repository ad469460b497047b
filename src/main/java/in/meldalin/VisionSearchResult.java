/*
 * Shows search results for a query string passed in the launching intent, fetched page by page
 * from a search endpoint with Volley and listed through an animated adapter. onCreate hands the
 * query to SearchService, which URL-encodes it and requests the page numbered by searchcount. The
 * response is parsed by ParseSearchV2 into FlowerSearchGtSt rows and passed to ShowDataSearch,
 * which builds the PostAdapter. The adapter then drives paging itself: when the list is scrolled
 * to its last row it requests the next page, appends the parsed rows to the same list object and
 * refreshes. searchcount is shared by the activity and the adapter, and the Working flag stops the
 * scroll handler from starting a second next-page request while one is pending.
 */
package in.meldalin;

import SetterGetter.FlowerSearchGtSt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import loadimage.ImageLoader;
import loadimage.ImageLoaderFullScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

public class VisionSearchResult extends AppCompatActivity {
    /**
     * Holds the rows of the first page. The adapter is built on this same list object, so pages
     * appended by ShowMore land here too.
     */
    ArrayList<FlowerSearchGtSt> list;
    ListView visionsearch;
    PostAdapter adt;
    /**
     * Number of the last page requested. It starts at 1, so the first request asks for page 1. The
     * adapter raises it before each next-page request and lowers it again when that request fails.
     */
    int searchcount = 1;
    ProgressBar pb;
    int start = 0;
    /**
     * URL-encoded form of the current search text. SearchService sets it and it is handed to the
     * adapter for its next-page URLs.
     */
    String query;
    String records;
    String size;
    /**
     * Most recent request built by either the activity or the adapter; each new request replaces
     * the reference.
     */
    StringRequest jsonObjReqString;

    /**
     * Reads the search text from the intent and starts the first page load, setting the action-bar
     * title to the raw, unencoded text.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visionsearchresult);
        visionsearch = findViewById(R.id.visionsearch);
        pb = findViewById(R.id.progressBar9);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extras carry the search text under "query". When there are no extras, b is null and
        // the resulting exception is caught below, leaving the list empty.
        Bundle b = getIntent().getExtras();
        try {
            if (b.getString("query") != null) {
                // Without a network connection no request is made and a short toast is shown
                // instead; the title is set only when a search actually starts.
                if (Utils.haveNetworkConnection(VisionSearchResult.this)) {
                    SearchService(b.getString("query"));
                    setActionBarTitle(VisionSearchResult.this, b.getString("query"), getSupportActionBar());
                } else {
                    Toast.makeText(VisionSearchResult.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a fresh search: it encodes the text, clears any earlier rows and requests the page
     * numbered by searchcount. Example: the text "red rose" with searchcount 1 gives SEARCHAPIV2 +
     * "1&query=red+rose", since URLEncoder turns spaces into plus signs.
     */
    public void SearchService(String query) {
        try {
            this.query = URLEncoder.encode(query, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Clearing is skipped while no response has been parsed yet and list is still null.
            if (list != null) {
                if (!list.isEmpty()) {
                    list.clear();
                }
            }
            records = "";
            size = "";
            start = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Utils.haveNetworkConnection(VisionSearchResult.this)) {
            makeJsonArrayRequest(Constant.SEARCHAPIV2 + this.searchcount + "&query=" + this.query);
        } else {
            Toast.makeText(VisionSearchResult.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a GET request for one result page and fills the list field from the reply. The spinner
     * is shown first and stays visible until one of the two listeners hides it.
     */
    public void makeJsonArrayRequest(String url) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObjReqString = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        if (response != null) {
                            // A parse failure returns null, which is reported the same way as an
                            // empty page. The result replaces the list field, so the adapter built
                            // next holds this new list object.
                            list = ParseSearchV2(response);

                            if (list != null) {
                                if (!list.isEmpty()) {
                                    ShowDataSearch(list);
                                } else {
                                    Toast.makeText(VisionSearchResult.this, "No results found.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(VisionSearchResult.this, "No results found.", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(VisionSearchResult.this, "No results found.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every reply that reaches this listener, including a null or unparseable
                // one, so the spinner is hidden whether or not rows were shown.
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is hidden: no message is shown, no retry is made and
                // searchcount is left unchanged.
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {
        };
        // A 30-second timeout with zero retries, so a slow or failed request reaches the error
        // listener after one attempt.
        jsonObjReqString.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReqString);
    }

    /**
     * Builds a new PostAdapter on the main thread for the first page and wraps it in
     * SwingLeftInAnimationAdapter, which animates rows as they appear. setAbsListView gives the
     * animator the list it works on. The adapter receives the encoded query and reuses it for
     * later pages.
     */
    public void ShowDataSearch(final ArrayList<FlowerSearchGtSt> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty list leaves whatever adapter the list already has in place.
                    if (list != null) {
                        if (!list.isEmpty()) {
                            if (list != null) {
                                if (!list.isEmpty()) {
                                    adt = new PostAdapter(getBaseContext(), list, visionsearch, pb, VisionSearchResult.this.query);
                                    SwingLeftInAnimationAdapter swingLeftInAnimationAdapter = new SwingLeftInAnimationAdapter(adt);
                                    swingLeftInAnimationAdapter.setAbsListView(visionsearch);
                                    visionsearch.setAdapter(swingLeftInAnimationAdapter);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns one page of the search response into rows. It needs a "Paging" object and a "search"
     * array at the root. If either is missing, or any element is malformed, the exception is
     * caught and null is returned, so one bad element drops the whole page. Each element's fields
     * are copied only when present and not null, and the others are left unset.
     */
    public ArrayList<FlowerSearchGtSt> ParseSearchV2(String strVal) {
        try {
            FlowerSearchGtSt objGarden;
            ArrayList<FlowerSearchGtSt> results = new ArrayList<FlowerSearchGtSt>();
            JSONObject jsonRootObject = new JSONObject(strVal);
            JSONObject Pgng = jsonRootObject.getJSONObject("Paging");
            JSONArray jsonArray = jsonRootObject.getJSONArray("search");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectchild = jsonArray.getJSONObject(i);
                objGarden = new FlowerSearchGtSt();
                // TotalPagesCount appears once, in "Paging", but is copied onto every row, which
                // lets the adapter read it from any row.
                if (Pgng.has("TotalPagesCount")) {
                    if (!Pgng.isNull("TotalPagesCount")) {
                        objGarden.setTotalPagesCount(Pgng.getInt("TotalPagesCount"));
                    }
                }
                if (jsonObjectchild.has("_id")) {
                    if (!jsonObjectchild.isNull("_id")) {
                        objGarden.set_id(jsonObjectchild.getString("_id"));
                    }
                }
                // The item's "url" value is stored as the slug that the detail screen is later
                // opened with.
                if (jsonObjectchild.has("url")) {
                    if (!jsonObjectchild.isNull("url")) {
                        objGarden.setSlug(jsonObjectchild.getString("url"));
                    }
                }
                if (jsonObjectchild.has("image")) {
                    if (!jsonObjectchild.isNull("image")) {
                        // Image names are joined onto a fixed image base, so the stored thumbnail
                        // is a full URL the image loader can fetch.
                        objGarden.setThumbnail_url("https://assets.example/img/" + jsonObjectchild.getString("image"));
                    }
                }
                if (jsonObjectchild.has("description")) {
                    if (!jsonObjectchild.isNull("description")) {
                        objGarden.setDescription(jsonObjectchild.getString("description"));
                    }
                }
                if (jsonObjectchild.has("fname")) {
                    if (!jsonObjectchild.isNull("fname")) {
                        objGarden.setName(jsonObjectchild.getString("fname"));
                    }
                }
                // When "sin" is present, its matches replace the plain description. Each match
                // becomes "key:- text<br>", with strong tags turned into red font tags for
                // Html.fromHtml. Example: key "Color" and text "a <strong>red</strong> bloom" give
                // "Color:- a <font color='red'>red</font> bloom<br>". An empty "sin" array leaves
                // an empty description.
                if (jsonObjectchild.has("sin")) {
                    if (!jsonObjectchild.isNull("sin")) {
                        JSONArray jsonArraydsc = jsonObjectchild.getJSONArray("sin");
                        StringBuffer sb = new StringBuffer();
                        for (int k = 0; k < jsonArraydsc.length(); k++) {
                            JSONObject jsonObjectchilddsc = jsonArraydsc.getJSONObject(k);
                            if (jsonObjectchilddsc.has("searchKey")) {
                                if (!jsonObjectchilddsc.isNull("searchKey")) {
                                    sb.append(jsonObjectchilddsc.getString("searchKey") + ":- ");
                                }
                            }
                            if (jsonObjectchilddsc.has("searchText")) {
                                if (!jsonObjectchilddsc.isNull("searchText")) {
                                    String desTxt = jsonObjectchilddsc.getString("searchText");
                                    // Text that lacks the word "strong" is appended unchanged.
                                    if (desTxt.contains("strong")) {
                                        desTxt = desTxt.replaceAll("<strong>", "<font color='red'>");
                                        desTxt = desTxt.replaceAll("</strong>", "</font>");
                                        sb.append(desTxt + "<br>");
                                    } else {
                                        sb.append(jsonObjectchilddsc.getString("searchText") + "<br>");
                                    }
                                }
                            }
                        }

                        objGarden.setDescription(sb.toString());
                    }
                }
                results.add(objGarden);
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the same "Paging" layout as ParseSearchV2, but reads rows from a "FlowerDoc" array
     * with "slug", "thumbnail_url" and "name" keys. It keeps the thumbnail URL as given and builds
     * no match text. Like ParseSearchV2, it returns null when any part fails.
     */
    public ArrayList<FlowerSearchGtSt> jsonParsingForSearch(String strVal) {
        try {
            FlowerSearchGtSt objGarden;
            ArrayList<FlowerSearchGtSt> results = new ArrayList<FlowerSearchGtSt>();
            JSONObject jsonRootObject = new JSONObject(strVal);
            JSONObject Pgng = jsonRootObject.getJSONObject("Paging");
            JSONArray jsonArray = jsonRootObject.getJSONArray("FlowerDoc");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectchild = jsonArray.getJSONObject(i);
                objGarden = new FlowerSearchGtSt();
                if (Pgng.has("TotalPagesCount")) {
                    if (!Pgng.isNull("TotalPagesCount")) {
                        objGarden.setTotalPagesCount(Pgng.getInt("TotalPagesCount"));
                    }
                }
                if (jsonObjectchild.has("_id")) {
                    if (!jsonObjectchild.isNull("_id")) {
                        objGarden.set_id(jsonObjectchild.getString("_id"));
                    }
                }
                if (jsonObjectchild.has("slug")) {
                    if (!jsonObjectchild.isNull("slug")) {
                        objGarden.setSlug(jsonObjectchild.getString("slug"));
                    }
                }
                if (jsonObjectchild.has("thumbnail_url")) {
                    if (!jsonObjectchild.isNull("thumbnail_url")) {
                        objGarden.setThumbnail_url(jsonObjectchild.getString("thumbnail_url"));
                    }
                }
                if (jsonObjectchild.has("description")) {
                    if (!jsonObjectchild.isNull("description")) {
                        objGarden.setDescription(jsonObjectchild.getString("description"));
                    }
                }
                if (jsonObjectchild.has("name")) {
                    if (!jsonObjectchild.isNull("name")) {
                        objGarden.setName(jsonObjectchild.getString("name"));
                    }
                }
                results.add(objGarden);
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow acts like the back button. Any other item returns false so
        // that other handlers can take it.
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets the title in the "magmaw04_light" typeface, spanning the whole text, when Typefaces.get
     * returns one for that name. Otherwise it sets plain text.
     */
    public void setActionBarTitle(Context context, String name, ActionBar mActionBar) {
        try {
            if (Typefaces.get(context, "magmaw04_light") != null) {
                Spannable spannablen = new SpannableString(name);
                spannablen.setSpan(new TypefaceSpan(context, "magmaw04_light"), 0, spannablen.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(spannablen);
            } else {
                mActionBar.setTitle(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the result rows that also loads further pages. It reads and changes the
     * activity's searchcount and pb, and appends new rows to the list it was given.
     */
    public class PostAdapter extends BaseAdapter {
        private List<FlowerSearchGtSt> arr;
        Context context;
        private int lastPosition = -1;
        private ImageLoader imageLoader;
        ImageLoaderFullScreen imageLoaderFullScreen;
        /**
         * True while a next-page request is pending; the scroll handler asks for no new page while
         * it is set.
         */
        boolean Working = false;
        ListView listView;
        /**
         * Text already URL-encoded by the activity, placed unchanged into next-page URLs.
         */
        String query;
        Holder holderobj;

        public PostAdapter(Context ctx, List<FlowerSearchGtSt> appsList, ListView listView, ProgressBar pbs, String query) {
            super();
            this.arr = appsList;
            this.context = ctx;
            imageLoaderFullScreen = new ImageLoaderFullScreen(VisionSearchResult.this);
            this.listView = listView;
            imageLoader = new ImageLoader(context);
            this.query = query;
        }

        @Override
        public int getCount() {
            // Counts the rows in the shared list, which grows as pages are appended.
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through a Holder kept in each view's tag. A new row is inflated and its
         * views are looked up once, while a recycled row takes its Holder back. holderobj is a
         * single field, so it points only at the row being bound. Each call rebinds the texts, the
         * thumbnail, the two click handlers and the list's scroll listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // This Holder is replaced in both branches below, so only the inflated or tagged one
            // is ever used.
            holderobj = new Holder();
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FlowerSearchGtSt obj = arr.get(position);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.searchlist_row, parent,
                        false);
                holderobj = new Holder();
                holderobj.pbs = convertView.findViewById(R.id.Imagloadpb);
                holderobj.Txtflowername = convertView.findViewById(R.id.TxtViewflowerName);
                holderobj.ImgFlowerThumb = convertView.findViewById(R.id.ImgFlowThmb);
                holderobj.txtquote = convertView.findViewById(R.id.btnquote);
                holderobj.txtviewdetails = convertView.findViewById(R.id.btnshare);
                try {
                    // The match text gets the "megmaIIW04_semibold" face, but only when
                    // "magmaw04_light" can be loaded.
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holderobj.Txtflowername.setTypeface(Typefaces.get(context, "magmaw04_light"));
                        holderobj.txtquote.setTypeface(Typefaces.get(context, "megmaIIW04_semibold"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                convertView.setTag(holderobj);
            } else {
                holderobj = (Holder) convertView.getTag();
            }
            try {
                holderobj.Txtflowername.setText("" + obj.getName());
                // The description holds HTML built by ParseSearchV2. A null description shows
                // none, not a recycled row's earlier text.
                holderobj.txtquote.setText(Html.fromHtml(obj.getDescription() == null ? "" : obj.getDescription()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no thumbnail URL, the image view is not touched by the loader.
            if (obj.getThumbnail_url() != null) {
                imageLoader.DisplayImageofwall(obj.getThumbnail_url(), holderobj.ImgFlowerThumb, 200, true, holderobj.pbs);
            }
            // Looks the row up by position at click time and opens Flow_desc with its slug under
            // "URLNAME". Rows with a null or empty slug do nothing on click.
            holderobj.ImgFlowerThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FlowerSearchGtSt ent = arr.get(position);
                        if (ent.getSlug() != null) {
                            if (!ent.getSlug().equals("")) {
                                Intent mIntent = new Intent(v.getContext(), Flow_desc.class);
                                mIntent.putExtra("URLNAME", ent.getSlug());
                                v.getContext().startActivity(mIntent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Gives the details view the same action as the thumbnail.
            holderobj.txtviewdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FlowerSearchGtSt ent = arr.get(position);
                        if (ent.getSlug() != null) {
                            if (!ent.getSlug().equals("")) {
                                Intent mIntent = new Intent(v.getContext(), Flow_desc.class);
                                mIntent.putExtra("URLNAME", ent.getSlug());
                                v.getContext().startActivity(mIntent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Loads the next page once the last row is fully visible
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                // Makeup of the gate: at least 10 rows, the last adapter item is the last visible
                // one with its bottom inside the list, no request pending and a network
                // connection. Example: with 10 rows, TotalPagesCount 3 and searchcount 1, reaching
                // row 9 requests page 2. The call below resolves to the adapter's own
                // makeJsonArrayRequest, not the activity's. Every getView call sets this listener
                // again, replacing the earlier one.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (arr != null) {
                        if (!arr.isEmpty()) {
                            // A first page of fewer than 10 rows never triggers paging.
                            if (arr.size() >= 10) {
                                if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 &&
                                        listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
                                    if (Working == false) {
                                        if (Utils.haveNetworkConnection(context)) {
                                            // Pages are requested only while searchcount is below
                                            // the TotalPagesCount carried by the first row.
                                            // Every row parsed from one response holds the same
                                            // value from "Paging", so the first row stands for the
                                            // whole page.
                                            if (searchcount < arr.get(0).getTotalPagesCount()) {
                                                makeJsonArrayRequest(query);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Requests the next page for the encoded search text Key and appends its rows.
         */
        public void makeJsonArrayRequest(String Key) {
            String url = "";
            try {
                // Set before the request is sent, so further scroll events do nothing until a
                // listener clears it.
                Working = true;
                pb.setVisibility(View.VISIBLE);
                // The page number goes up before the URL is built. With searchcount at 1 after the
                // first load, this call asks for page 2; a failed request puts the counter back.
                searchcount = searchcount + 1;
                url = Constant.SEARCHAPIV2 + searchcount + "&query=" + Key;

            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObjReqString = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                public void onResponse(String response) {

                    if (response != null) {
                        try {
                            if (response != null) {
                                // Rows are parsed the same way as on the first page, and a
                                // non-empty page is appended through ShowMore. An empty or
                                // unparseable page appends nothing but keeps the raised
                                // searchcount, so the next qualifying scroll asks for the page
                                // after it.
                                ArrayList<FlowerSearchGtSt> dlist = ParseSearchV2(response);
                                if (dlist != null) {
                                    if (!dlist.isEmpty()) {
                                        Working = false;
                                        ShowMore(dlist);

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // Cleared on every reply that reaches this listener, so paging can resume
                        // whatever the page held.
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
                        // A failed request also releases the flag and the page, so a later scroll
                        // asks for that page again.
                        Working = false;
                        searchcount--;
                        pb.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }) {
            };
            // Same 30-second, no-retry policy as the first-page request, so a failure comes back
            // once and rolls searchcount back.
            jsonObjReqString.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjReqString);
        }

        /**
         * Appends a page to the list shared with the activity on the main thread, then notifies
         * the adapter so the wrapped list redraws with the new rows below the old ones.
         */
        public void ShowMore(final ArrayList<FlowerSearchGtSt> list) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        arr.addAll(list);
                        notifyDataSetChanged();
                        listView.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Views of one row, looked up once when the row is inflated and then kept in the row's
         * tag.
         */
        public class Holder {
            ProgressBar pbs;
            TextView Txtflowername;
            ImageView ImgFlowerThumb;
            TextView txtquote;
            TextView txtviewdetails;
        }

    }

}
