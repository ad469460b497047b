/*
 * Shows the list of series that belong to one post, loaded from a JSON endpoint, and lets the user
 * reorder it and open a series. onCreate reads the post slug from the intent and, when a network
 * is present, calls makeJsonArrayRequest; its response goes through ParseJson into the shared list
 * field and then to ShowView, which installs a PostAdapter. The sort sheet reorders that same list
 * in place through sort and the comparator classes, then calls ShowView again. The response's
 * top-level slug and slugUrl are kept in fields and passed on by each row's click handler when it
 * starts SeriesPost.
 */
package in.meldalin;

import SetterGetter.SeriesAllListGtSt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import loadimage.ImageLoaderFullScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import com.facebook.shimmer.ShimmerFrameLayout;

import util.AppController;
import util.Constant;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

public class AllSeriesList extends AppCompatActivity {

    /**
     * This activity show all series list as per character
     * when click on item than series post will come
     *
     * List of Method used
     *
     * onCreate : initizl activity and calling Json api
     *
     * showSortSheet : sort option
     * makeJsonArrayRequest : for calling api
     * ShowView : show data in listview
     * sort : sorting a data on the basis of date / author / character / count
     * ParseJson : for parse a data
     * setActionBarTitle : set title of action bar
     * onCreateOptionsMenu : action menu
     * onOptionsItemSelected : Menu action click
     * onBackPressed : activity work when back button press
     */
    ListView allSeriesList;
    /**
     * Hidden by both the success and the error listener of the request, so it disappears whether
     * or not data arrives.
     */
    ProgressBar pb;

    /**
     * Set in onCreate and needed by setActionBarTitle, so it must be assigned before the title is
     * set.
     */
    ActionBar ab;
    /**
     * Rows parsed from the last response; null until a response parses, and reordered in place by
     * sort, so the adapter and this field share one ordering.
     */
    List<SeriesAllListGtSt> list;
    /**
     * Slug and title read from the intent extras; the slug builds the request URL and the title
     * becomes the action bar title.
     */
    String SeriesSlug, Seriestitle;
    /**
     * Holds the most recent request so the retry policy can be set on it before it is queued.
     */
    StringRequest jsonObjReq;
    /**
     * Top-level slug and slugUrl from the response, left unchanged when the response lacks them,
     * and sent as extras to SeriesPost when a row is tapped.
     */
    String slug, slugUrl;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * The shimmer placeholder is shown only while this is 0.
     */
    int firsttime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allserieslayout);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer stays hidden until a request starts, so the screen shows no placeholder
        // before loading.
        mShimmerViewContainer.setVisibility(View.GONE);
        // Each shimmer sweep takes 1500 milliseconds.
        mShimmerViewContainer.setDuration(1500);
        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        allSeriesList = findViewById(R.id.serieslistview);
        pb = findViewById(R.id.allseriesprogressbar);
        // If the intent carries no extras the bundle is null, the getString call throws, and the
        // catch leaves the screen empty with no request made.
        Bundle bundle = getIntent().getExtras();
        try {
            // Nothing is loaded unless the caller passed "postslug"; for a slug abc the URL
            // becomes Constant.POSTDETAIL followed by abc/series.
            if (bundle.getString("postslug") != null) {
                SeriesSlug = bundle.getString("postslug");
                Seriestitle = bundle.getString("seriestitle");
                setActionBarTitle(AllSeriesList.this, Seriestitle, ab);
                // Without a connection only a toast is shown, using MainActivity.activity for the
                // string resources, and the list stays empty.
                if (Utils.haveNetworkConnection(AllSeriesList.this))
                    makeJsonArrayRequest(Constant.POSTDETAIL + SeriesSlug + "/series");
                else
                    Toast.makeText(AllSeriesList.this, MainActivity.activity.getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Open Bottom Sheet for the sort option like date, author, series, count
    public void showSortSheet() {
        try {
            // The sheet is inflated fresh on each call with no parent, so no radio button is
            // checked when it opens and the sheet keeps no choice between openings.
            @SuppressLint("InflateParams") View bottomsheet = getLayoutInflater().inflate(R.layout.sort_bottom_layout, null);
            RadioButton radioButton = bottomsheet.findViewById(R.id.radioButton);
            RadioButton radioButton2 = bottomsheet.findViewById(R.id.radioButton2);
            RadioButton radioButton3 = bottomsheet.findViewById(R.id.radioButton3);
            RadioButton radioButton4 = bottomsheet.findViewById(R.id.radioButton4);

            // Each of the four buttons maps to one sort key, 1 to 4 in order; the listener acts
            // only on becoming checked, so unchecking the previous button does not sort again.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (list != null && !list.isEmpty()) {
                            // Sorting reorders the shared list field itself, and ShowView then
                            // builds a new adapter over it.
                            ShowView(sort(1, list));
                        }
                    }
                }
            });

            radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (list != null && !list.isEmpty()) {
                            ShowView(sort(2, list));
                        }
                    }
                }
            });

            radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (list != null && !list.isEmpty()) {
                            ShowView(sort(3, list));
                        }
                    }

                }
            });

            radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (list != null && !list.isEmpty()) {
                            ShowView(sort(4, list));
                        }
                    }
                }
            });
            // A new dialog is built on each call, styled as a sheet, cancelable by tapping outside
            // or pressing back.
            Dialog dialog = new Dialog(AllSeriesList.this, R.style.MaterialDialogSheet);
            dialog.setContentView(bottomsheet);
            dialog.setCancelable(true);
            // Full width and wrapped height at the bottom of the window gives the bottom-sheet
            // look.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Creating json object request and response
     * response string value convert into
     * json object and parse json method called
     *
     * @param URL url to get the data json array
     */
    public void makeJsonArrayRequest(String URL) {
        try {
            // The shimmer placeholder starts only while firsttime is 0; the progress bar from the
            // layout is what shows otherwise.
            if (firsttime == 0) {
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonObjReq = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null response skips parsing but still falls through to hiding the
                        // loading views below.
                        if (response != null) {
                            try {
                                // ParseJson returns null on any parse failure and an empty list
                                // when "sd" is an empty array; in both cases nothing is shown and
                                // the list field holds that result.
                                list = ParseJson(response.toString());
                                if (list != null && !list.isEmpty()) {
                                    ShowView(list);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // This cleanup runs after parsing whether or not rows were found, so the
                        // loading views never outlive a response.
                        try {
                            pb.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the loading views are hidden; the list keeps
                // whatever it held before.
                try {
                    pb.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

        };

        // Adding request to request queue
        int socketTimeout = 30000;
        // A 30000 ms timeout with 0 retries means a single attempt that fails after 30 seconds
        // without an answer.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The request runs on the app-wide queue, and its listeners are called back on the main
        // thread.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    //set the adapter in the listview after sorting a data
    public void ShowView(final List<SeriesAllListGtSt> list) {
        // A background thread waits 500 ms and then posts adapter creation to the main thread, so
        // the list is filled half a second after the data or sort arrives.
        Thread th = new Thread() {
            public void run() {
                try {
                    sleep(500);
                    // runOnUiThread is called on MainActivity.activity, but the runnable touches
                    // this screen's ListView; both activities share the one main thread.
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty or null list leaves the current adapter in place
                                // instead of clearing the view.
                                if (list != null && !list.isEmpty()) {
                                    // The adapter is given MainActivity.activity as its context,
                                    // which it uses to inflate rows and load fonts.
                                    PostAdapter adp = new PostAdapter(MainActivity.activity, list);
                                    allSeriesList.setAdapter(adp);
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
        th.start();
    }

    /**
     * List of Method used
     * @param sortkey 1 for the sort using date  / 2 for the sort using author name / 3 for the sort using series character / 4 for the sort using article count
     * @param datalist post data list
     * @return sorted list
     */
    public List<SeriesAllListGtSt> sort(int sortkey, List<SeriesAllListGtSt> datalist) {
        // A null or empty list is returned as is, and a key outside 1 to 4 returns the list
        // unchanged.
        if (datalist != null && !datalist.isEmpty()) {

            // Collections.sort reorders the given list itself and is stable, so items that compare
            // equal keep their previous relative order.
            if (sortkey == 1) {
                //sort using date
                Collections.sort(datalist, new SortArrayDate());
            }

            if (sortkey == 2) {
                //sort using author name
                Collections.sort(datalist, new SortArrayAuthorName());
            }

            if (sortkey == 3) {
                //sort using series character
                Collections.sort(datalist, new SortArraySeriesName());
            }

            if (sortkey == 4) {
                //sort using article count
                Collections.sort(datalist, new SortArrayCount());

            }
        }
        // The same list object comes back, not a copy, so the caller's list and the returned one
        // are identical.
        return datalist;
    }


    //Json api parse api. ParseJson(String obj)
    public ArrayList<SeriesAllListGtSt> ParseJson(String obj) {
        // Stays null when the response has no "sd" key, so the caller sees null rather than an
        // empty list.
        ArrayList<SeriesAllListGtSt> arr = null;
        try {
            SeriesAllListGtSt jsonGS;
            JSONObject jobj = new JSONObject(obj);

            // Top-level fields are stored only when present and non-null, so an earlier value
            // survives a response that omits them.
            if (jobj.has("slug") && !jobj.isNull("slug")) {
                slug = jobj.getString("slug");
            }
            if (jobj.has("slugUrl") && !jobj.isNull("slugUrl")) {
                slugUrl = jobj.getString("slugUrl");
            }

            // Each entry of "sd" becomes one row; a key that is absent or JSON null leaves that
            // property unset on the row.
            if (jobj.has("sd")) {
                JSONArray listArray = jobj.getJSONArray("sd");
                arr = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject obj1 = listArray.getJSONObject(i);
                    jsonGS = new SeriesAllListGtSt();

                    if (obj1.has("LastDates") && !obj1.isNull("LastDates")) {
                        jsonGS.setLastDates(obj1.getString("LastDates"));
                    }
                    if (obj1.has("slug") && !obj1.isNull("slug")) {
                        jsonGS.setSlug(obj1.getString("slug"));
                    }
                    if (obj1.has("Author") && !obj1.isNull("Author")) {
                        jsonGS.setAuthor(obj1.getString("Author"));
                    }
                    if (obj1.has("slugUrl") && !obj1.isNull("slugUrl")) {
                        jsonGS.setSlugUrl(obj1.getString("slugUrl"));
                    }
                    // The count is read as an int and stored as text, so a non-numeric count
                    // throws and the whole parse returns null; SortArrayCount depends on the
                    // stored text being numeric.
                    if (obj1.has("count") && !obj1.isNull("count")) {
                        jsonGS.setCount(obj1.getInt("count") + "");
                    }
                    if (obj1.has("Letter") && !obj1.isNull("Letter")) {
                        jsonGS.setLetter(obj1.getString("Letter"));
                    }
                    arr.add(jsonGS);
                }
            }

        } catch (Exception e) {
            // Any failure, including malformed JSON or a non-object array entry, discards the rows
            // parsed so far and returns null.
            e.printStackTrace();
            return null;
        }
        return arr;
    }

    //set the font in the actionbar
    public void setActionBarTitle(Context mContext, String message, ActionBar mActionBar) {
        try {
            // The custom font covers the whole title through a span; if Typefaces returns null the
            // plain title is used instead.
            Typeface mFont = Typefaces.get(mContext, "magmaw04_light");
            if (mFont != null) {
                SpannableString mNewTitle = new SpannableString(message);
                mNewTitle.setSpan(
                        new TypefaceSpan(
                                mContext,
                                "magmaw04_light"), 0, mNewTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(mNewTitle);
            } else
                mActionBar.setTitle(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The sort menu is shared with other screens, so only the sorting action is made visible
        // here.
        getMenuInflater().inflate(R.menu.sortmenu, menu);
        menu.findItem(R.id.actionfav).setVisible(false);
        menu.findItem(R.id.actioncamera).setVisible(false);
        menu.findItem(R.id.actionsettongsorting).setVisible(true);
        menu.findItem(R.id.actopndiscuss).setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        // The up arrow in the action bar behaves like the back button.
        if (itemid == android.R.id.home) {
            try {
                onBackPressed();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // The sorting action opens the sort sheet; the action is reported as handled even if
        // opening the sheet fails.
        if (itemid == R.id.actionsettongsorting) {
            try {
                showSortSheet();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Returning false lets the framework handle any other menu item.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; finish is then called on the same
        // activity.
        super.onBackPressed();
        finish();
    }

    //all series list adapter
    public class PostAdapter extends BaseAdapter {
        private int lastPosition = -1;
        Holder holderobj;
        boolean Working = false;
        Context context;
        ListView listView;
        private List<SeriesAllListGtSt> arr;
        ImageLoaderFullScreen imageLoaderFullScreen;

        /**
         * Keeps the list it is given, so later in-place sorts of that list are visible to this
         * adapter as well.
         */
        public PostAdapter(Context c, List<SeriesAllListGtSt> arr) {
            this.arr = arr;
            this.context = c;
            this.imageLoaderFullScreen = new ImageLoaderFullScreen(MainActivity.activity);
            listView = listView;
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
            return 0;
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            View mainview = row;
            // A new holder is made on every call but replaced by the row's tag when the row is
            // recycled, so the shared field always ends up pointing at the current row's holder.
            holderobj = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SeriesAllListGtSt listGtSt = arr.get(position);
            // Views are looked up and fonts applied only when a row is first inflated; recycled
            // rows reuse the holder stored in their tag.
            if (mainview == null) {
                mainview = inflater.inflate(R.layout.allseries_row, parent, false);
                holderobj.txttitle = mainview.findViewById(R.id.txtheading);
                holderobj.txtbyupdated = mainview.findViewById(R.id.txtupdatedandby);
                holderobj.postcard = mainview.findViewById(R.id.card_books);


                try {
                    // Both fonts are applied only when the semibold face loads; if it is null both
                    // text views keep the layout's default font.
                    if (Typefaces.get(MainActivity.activity, "megmaIIW04_semibold") != null) {
                        holderobj.txttitle.setTypeface(Typefaces.get(MainActivity.activity, "megmaIIW04_semibold"));
                        holderobj.txtbyupdated.setTypeface(Typefaces.get(MainActivity.activity, "magmallW04semi_italic"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainview.setTag(holderobj);
            } else {
                holderobj = (Holder) mainview.getTag();
            }

            // The title combines slug and count, e.g. slug Alpha with count "12" shows as "Alpha
            // (12)".
            holderobj.txttitle.setText(listGtSt.getSlug() + " " + "(" + listGtSt.getCount() + ")");
            // Only the date part before the T is shown, reformatted by StringToDate, followed by
            // the author.
            holderobj.txtbyupdated.setText("Last Updated on" + " " + StringToDate(listGtSt.getLastDates()) + " " + "by" + " " + listGtSt.getAuthor());

            // The click listener is set again on every bind because a recycled row may now show a
            // different position.
            holderobj.postcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time from the adapter's list, so it reflects
                    // the list's current order.
                    SeriesAllListGtSt singleItem = arr.get(position);
                    Intent in = new Intent(AllSeriesList.this, SeriesPost.class);
                    // postslug and seriestitle come from the response's top-level fields;
                    // seriesslug and serieslistof come from the tapped row.
                    in.putExtra("postslug", slugUrl);
                    in.putExtra("seriesslug", singleItem.getSlugUrl());
                    in.putExtra("seriestitle", slug);
                    in.putExtra("serieslistof", singleItem.getSlug());
                    startActivity(in);
                }
            });
            return mainview;
        }

        /**
         * Parses a UTC timestamp with whole seconds and renders it in the device's time zone with
         * weekday, month name and 12-hour time; if that pattern fails it falls back to StrToDate.
         */
        private String StringtodateNew(String dates) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date d = sdf.parse(dates);
                SimpleDateFormat format = new SimpleDateFormat("EEEE, d MMMM, yyyy, hh:mm a");
                format.setTimeZone(TimeZone.getDefault());

                return format.format(d);
            } catch (Exception e) {
                return StrToDate(dates);
            }

        }

        /**
         * Same conversion as StringtodateNew but for timestamps that carry milliseconds; on
         * failure it falls back to StringToDate, so the chain ends in a date-only result.
         */
        private String StrToDate(String datetime) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date d = sdf.parse(datetime);
                SimpleDateFormat format = new SimpleDateFormat("EEEE, d MMMM, yyyy, hh:mm a");
                format.setTimeZone(TimeZone.getDefault());
                return format.format(d);
            } catch (Exception e) {

                return StringToDate(datetime);
            }
        }

        /**
         * Keeps only the text before the first T, parses it as year-month-day in the English
         * locale, and reformats it with the same formatter as day, short month, year.
         */
        public String StringToDate(String date) {
            try {
                String[] s = date.split("T");

                Date d = null;
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    d = fmt.parse(s[0]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // applyPattern keeps the English locale, so month abbreviations come out in
                // English on any device.
                fmt.applyPattern("dd-MMM-yyyy");
                return fmt.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached when the input is null or its date part does not parse, since formatting a
            // null date throws; getView then prints null into the row.
            return null;
        }

        /**
         * Caches one row's three views in the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        public class Holder {
            TextView txttitle, txtbyupdated;
            CardView postcard;
        }


    }

    /**
     * Orders rows by ascending count, smallest first.
     */
    class SortArrayCount implements Comparator<SeriesAllListGtSt> {
        @Override
        public int compare(SeriesAllListGtSt p1, SeriesAllListGtSt p2) {
            // Counts are parsed back to int so the order is numeric: "9" sorts before "10", where
            // a text compare would put "10" first. A series that came without a count sorts as 0.
            return Integer.valueOf(Integer.parseInt(p1.getCount() == null ? "0" : p1.getCount()))
                    .compareTo(Integer.parseInt(p2.getCount() == null ? "0" : p2.getCount()));
        }
    }

    /**
     * Orders rows alphabetically by their Letter field.
     */
    class SortArraySeriesName implements Comparator<SeriesAllListGtSt> {
        @Override
        public int compare(SeriesAllListGtSt p1, SeriesAllListGtSt p2) {
            // Series are ordered by letter, ignoring case. A series that came without a letter
            // sorts first.
            return (p1.getLetter() == null ? "" : p1.getLetter())
                    .compareToIgnoreCase(p2.getLetter() == null ? "" : p2.getLetter());
        }
    }

    /**
     * Orders rows alphabetically by author name.
     */
    class SortArrayAuthorName implements Comparator<SeriesAllListGtSt> {
        @Override
        public int compare(SeriesAllListGtSt p1, SeriesAllListGtSt p2) {
            // Authors are ordered ignoring case. A series that came without an author sorts
            // first.
            return (p1.getAuthor() == null ? "" : p1.getAuthor())
                    .compareToIgnoreCase(p2.getAuthor() == null ? "" : p2.getAuthor());
        }
    }


    /**
     * Compares the raw LastDates strings as text rather than parsed dates; for timestamps in one
     * fixed-width ISO format, text order matches time order.
     */
    class SortArrayDate implements Comparator<SeriesAllListGtSt> {
        @Override
        public int compare(SeriesAllListGtSt p1, SeriesAllListGtSt p2) {
            // Sort by Date, newest first
            if (p1.getLastDates() != null && p2.getLastDates() != null) {
                // Arguments are swapped so larger strings come first; if either date is missing
                // the pair compares as equal.
                return p2.getLastDates().compareTo(p1.getLastDates());
            } else
                return 0;
        }
    }
}
