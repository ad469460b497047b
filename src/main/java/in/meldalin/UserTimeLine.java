/*
 * Shows one author's posts as a paged list. onCreate reads the author id from the intent and asks
 * for page 1, and the scroll listener asks for the next page when the end of the list shows.
 * makeJsonArrayRequest fetches each page through the shared Volley queue, ParseJson turns it into
 * rows that are appended to arr, and PostAdapter draws arr directly. The Working flag, searchcount
 * (the last page loaded) and totalpage (from the answer's Paging block) together keep one request
 * in flight at a time and stop at the last page.
 */
package in.meldalin;

import SetterGetter.FlowerPostListGtSt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.Utils;

/**
 * The posts of one author (extras "username" and "userid"), newest first, a page at a time; a row
 * opens the post.
 */
public class UserTimeLine extends AppCompatActivity {

    ListView timeline;
    ProgressBar pb;
    StringRequest jsonObjReq;
    String userid;
    /**
     * searchcount moves forward only when an answer parses. totalpage is rewritten from every
     * answer and starts at 1, so no scroll load happens until an answer has reported more pages.
     */
    int searchcount = 1, totalpage = 1;
    /**
     * True from the moment a request is built until its success or error callback runs; the scroll
     * listener checks it so fast scrolling does not queue the same page twice.
     */
    boolean Working = false;
    /**
     * Rows of every loaded page in arrival order. The adapter reads this list directly, so each
     * change must be followed by notifyDataSetChanged on the main thread.
     */
    ArrayList<FlowerPostListGtSt> arr = new ArrayList<FlowerPostListGtSt>();
    PostAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usertimeline);
        timeline = findViewById(R.id.timelinelist);
        pb = findViewById(R.id.timelineprogress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Attached while arr is still empty; rows appear when the first page's callback fills arr.
        adapter = new PostAdapter(UserTimeLine.this);
        timeline.setAdapter(adapter);
        try {
            // Without extras b is null, and the calls below throw into the catch, leaving the
            // screen with no title and no request.
            Bundle b = getIntent().getExtras();
            getSupportActionBar().setTitle(b.getString("username"));
            userid = b.getString("userid");
            // Page 1 is requested only here; the scroll listener only ever asks for searchcount +
            // 1.
            if (Utils.haveNetworkConnection(UserTimeLine.this))
                makeJsonArrayRequest(1);
            else
                Toast.makeText(this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The next page is asked for when the last row comes into view.
        timeline.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 10 rows and 4 visible from row 6, 6 + 4 >= 10 fires the load. With
                // searchcount 2 and totalpage 3 it asks for page 3; with totalpage 2 it asks for
                // nothing. totalItemCount > 0 keeps an empty list from firing during layout.
                if (!Working && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && searchcount < totalpage && Utils.haveNetworkConnection(UserTimeLine.this)) {
                    makeJsonArrayRequest(searchcount + 1);
                }
            }
        });
    }

    /**
     * Fetches one page for userid and appends its rows to arr, so pages must arrive in order. The
     * address is Constant.GETUSER + userid + "?page=" + page; for example page 2 ends in
     * "?page=2".
     */
    public void makeJsonArrayRequest(final int page) {
        Working = true;
        pb.setVisibility(View.VISIBLE);
        jsonObjReq = new StringRequest(Request.Method.GET, Constant.GETUSER + userid + "?page=" + page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // ParseJson also updates totalpage as a side effect, before the rows
                            // are appended.
                            ArrayList<FlowerPostListGtSt> list = ParseJson(response);
                            // Null means the body was not in the expected form. searchcount then
                            // stays put, so the same page is asked for again on the next scroll.
                            if (list != null) {
                                searchcount = page;
                                arr.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared after the try, so even a failure in parsing or in the adapter
                        // ends the busy state.
                        Working = false;
                        pb.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Working = false;
                pb.setVisibility(View.GONE);
            }
        });
        // A 30 second timeout with no retries. A timed-out page goes to the error listener, which
        // only clears the busy state and hides the bar.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the callbacks on the main thread, which lets them touch the views and
        // arr.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Reads "Paging" and the "Bcontent" rows (each with the slug of its blog); null when the
     * answer is not in that form.
     */
    public ArrayList<FlowerPostListGtSt> ParseJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject paging = object.getJSONObject("Paging");
            // A missing count falls back to 1, which makes this the last page. A missing Paging
            // object makes getJSONObject throw, and the whole page becomes null.
            totalpage = paging.optInt("TotalPagesCount", 1);
            JSONArray resultArray = object.getJSONArray("Bcontent");
            ArrayList<FlowerPostListGtSt> items = new ArrayList<FlowerPostListGtSt>();
            for (int j = 0; j < resultArray.length(); j++) {
                JSONObject o = resultArray.getJSONObject(j);
                FlowerPostListGtSt item = new FlowerPostListGtSt();
                // optString gives "" for a missing key; getView relies on that empty string to
                // hide the series line and the image.
                item.setSlug(o.optString("Slug"));
                item.setTitle(o.optString("Title"));
                item.setUrl(o.optString("Url"));
                item.setAuthor(o.optString("Author"));
                item.setPosteddate(o.optString("Posteddate"));
                item.setSeriesTitle(o.optString("SeriesTitle"));
                item.setExcerptContent(o.optString("ExcerptContent"));
                // Spaces become %20, so "a b.jpg" becomes "a%20b.jpg"; no other character is
                // escaped.
                item.setImageurl(o.optString("Imageurl").replaceAll(" ", "%20"));
                items.add(item);
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps no list of its own: count and items come from the activity's arr, and an item's id is
     * just its position.
     */
    public class PostAdapter extends BaseAdapter {
        Context context;

        public PostAdapter(Context context) {
            this.context = context;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, visibility included;
            // otherwise a reused row would keep the last post's series title or image.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.s_post_row, parent, false);
            }
            final FlowerPostListGtSt post = arr.get(position);
            TextView txtseriestitle = convertView.findViewById(R.id.txtseriestitle);
            txtseriestitle.setText(post.getSeriesTitle());
            // An empty series title hides its line.
            txtseriestitle.setVisibility(post.getSeriesTitle().equals("") ? View.GONE : View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.txtpostheading)).setText(post.getTitle());
            ((TextView) convertView.findViewById(R.id.txtpostuser)).setText("By " + post.getAuthor() + " on " + StringToDate(post.getPosteddate()));
            ((TextView) convertView.findViewById(R.id.txtdescpost)).setText(Html.fromHtml(post.getExcerptContent()));
            ImageView postimage = convertView.findViewById(R.id.postimage);
            if (!post.getImageurl().equals("")) {
                postimage.setVisibility(View.VISIBLE);
                // Picasso shows the placeholder until the picture arrives, then resizes it to 800
                // by 800 pixels.
                Picasso.with(context).load(post.getImageurl()).placeholder(R.drawable.image).resize(800, 800).into(postimage);
            } else {
                postimage.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled row opens the post it now
            // shows.
            convertView.findViewById(R.id.card_books).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlowerPostListGtSt blg = arr.get(position);
                    Intent intent = new Intent(UserTimeLine.this, PostDetailActivity.class);
                    // The detail address is built from the slug with a trailing slash; the post's
                    // own Url and its title go along as the other extras.
                    intent.putExtra("BASICURL", Constant.POSTDETAIL + blg.getSlug() + "/");
                    intent.putExtra("STRING", blg.getUrl());
                    intent.putExtra("FILENAME", blg.getTitle());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    // The date part of an ISO date as dd-MMM-yyyy, or the text as given when it is not one.
    public String StringToDate(String date) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Only the text before a T is parsed, so any time and zone after it are dropped. Text
            // SimpleDateFormat cannot parse, or a null date, ends in the catch.
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(formatter.parse(date.split("T")[0]));
        } catch (Exception e) {
            return date;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate acts as Back; any other item returns false and is
        // left to default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
