/*
 * Shows one post in an activity. The post is fetched as JSON with Volley, and its markdown content
 * is rendered as HTML in a WebView. onCreate reads the start URL from the intent extras and calls
 * makeJsonArrayRequest. That request's response goes to ParseJson, which fills a PostDetailGtSt
 * and also stores the next and previous URL suffixes as tags on BtnNext and BtnPrev. ShowData then
 * fills the header views and loads the built HTML. The next and previous click listeners join
 * basicurl with those tags and repeat the same cycle, after cancelling the request still held in
 * jsonObjReq. Tapping an image opens it full screen, and scrolling down brings back a hidden
 * action bar.
 */
package in.meldalin;

import SetterGetter.PostDetailGtSt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ShareActionProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import markdown.MarkdownProcessor;
import markdown.TextEditor;

import org.json.JSONObject;

import util.AppController;
import util.ContentItem;
import util.SharedPreferenceConstant;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

public class PostDetailDisableFucntions extends observable.BaseActivity implements ObservableScrollViewCallbacks, Animation.AnimationListener {

    ObservableScrollView postdetail;
    WebView postdetailcontent;
    /**
     * url is the first post endpoint taken from the intent extras. basicurl is the prefix that
     * each next or previous tag is appended to when building the following request URL.
     */
    String url,offlineid,basicurl;
    ProgressBar pb;
    /**
     * Holds the most recently queued request, so a navigation click can cancel it before queueing
     * another.
     */
    StringRequest jsonObjReq;
    TextView txtseriestitle, txtposttitle, txtpostsharedby,txtarchives,txtallseries,BtnNext,BtnPrev,ChapterDesc;
    FrameLayout NextPrevButton;
    ActionBar ab;
    Animation animSlideDown, animSlideUp;
    /**
     * Used as the title extra when an image is opened full screen. It is replaced by the FILENAME
     * extra and later by the post's own title in ParseJson, while the action bar itself always
     * shows "Post Detail".
     */
    String title="Post Detail";

    private ShareActionProvider mShareActionProvider;
    /**
     * Built once when the activity object is constructed. setShareIntent only ever reads index 0.
     */
    private final ArrayList<ContentItem> mItems = getSampleContent();
    /**
     * Replaced in onCreate by url and by each next or previous URL, so it always follows the post
     * currently being requested.
     */
    String shareurl= "http://posts.example/";
    String posturl="";
    /**
     * Reused for every image tap and cleared first, so it holds at most one URL when passed to the
     * full-screen viewer.
     */
    ArrayList<String> ImgurlArray = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postdetaillikeios);
        // The next and previous container starts hidden, and nothing shown here makes it visible
        // again.
        NextPrevButton=findViewById(R.id.NxtPrv);
        NextPrevButton.setVisibility(View.GONE);
        pb=findViewById(R.id.progressBar1);


        postdetailcontent=findViewById(R.id.postdetailcontentwebview);
        txtseriestitle=findViewById(R.id.txtseriestitle);
        txtseriestitle.setPaintFlags(txtseriestitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtposttitle=findViewById(R.id.txtposttitle);
        txtpostsharedby=findViewById(R.id.txtpostsharedby);
        txtpostsharedby.setPaintFlags(txtpostsharedby.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtarchives=findViewById(R.id.txtarchives);
        txtarchives.setPaintFlags(txtarchives.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtarchives.setVisibility(View.GONE);

        txtallseries=findViewById(R.id.txtseries);
        txtallseries.setPaintFlags(txtallseries.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtallseries.setVisibility(View.GONE);
        postdetail=findViewById(R.id.webViewChapter);
        postdetail.setScrollViewCallbacks(this);
        // The scroll view stays invisible until ShowData has data, so the empty layout is never
        // shown while the request is in flight.
        postdetail.setVisibility(View.INVISIBLE);

        postdetailcontent.getSettings().setJavaScriptEnabled(true);
        postdetailcontent.getSettings().setBuiltInZoomControls(false);
        postdetailcontent.setHorizontalScrollBarEnabled(true);
        postdetailcontent.setHorizontalFadingEdgeEnabled(false);
        postdetailcontent.setHorizontalScrollbarOverlay(false);
        postdetailcontent.setVerticalScrollBarEnabled(true);
        postdetailcontent.setBackgroundColor(Color.parseColor("#ffffff"));
        postdetailcontent.getSettings().setDefaultFontSize(15);
        postdetailcontent.getSettings().setJavaScriptEnabled(true);
        postdetailcontent.getSettings().setAllowFileAccess(true);
        postdetailcontent.setWebChromeClient(new WebChromeClient());
        postdetailcontent.getSettings().setAppCacheEnabled(true);
        postdetailcontent.getSettings().setDomStorageEnabled(true);
        postdetailcontent.getSettings().setPluginState(WebSettings.PluginState.ON);
        postdetailcontent.getSettings().setAppCacheEnabled(false);
        postdetailcontent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        ab=getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BtnNext=findViewById(R.id.btnnext);
        BtnPrev=findViewById(R.id.btnprev);

        try {
            // Custom fonts are applied only when the light typeface resolves. Any failure leaves
            // the default fonts in place rather than stopping the activity.
            if (Typefaces.get(PostDetailDisableFucntions.this, "magmaw04_light") != null) {
                BtnNext.setTypeface(Typefaces.get(PostDetailDisableFucntions.this, "magmaw04_light"));
                BtnPrev.setTypeface(Typefaces.get(PostDetailDisableFucntions.this, "magmaw04_light"));
                txtposttitle.setTypeface(Typefaces.get(PostDetailDisableFucntions.this, "megmaIIW04_semibold"));
                txtpostsharedby.setTypeface(Typefaces.get(PostDetailDisableFucntions.this, "MagmaIIW04_SemiboldItalic"));
                txtseriestitle.setTypeface(Typefaces.get(PostDetailDisableFucntions.this, "magmallW04semi_italic"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // animSlideUp is loaded from the fade_out resource and animSlideDown from fade_in. Both
        // report to this activity, where onAnimationEnd hides the action bar only after
        // animSlideUp finishes.
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animSlideUp.setAnimationListener(this);
        animSlideDown.setAnimationListener(this);

        // If there are no extras or no STRING extra, the resulting exception is caught, and url
        // and basicurl stay unset.
        Bundle value = getIntent().getExtras();
        try {
            if (value.getString("STRING") != null) {
                url = value.getString("STRING");
                title=value.getString("FILENAME");

                basicurl=value.getString("BASICURL");
                offlineid=value.getString("offlineid");

                setActionBarTitle(PostDetailDisableFucntions.this, "Post Detail", getSupportActionBar());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Links inside the post open in an external viewer
        postdetailcontent.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from navigating itself, so the post page stays
            // loaded. If no app can handle the ACTION_VIEW intent, startActivity throws and the
            // exception is only logged.
            public boolean shouldOverrideUrlLoading(WebView view, String pick_url) {
                try {
                    Uri url = Uri.parse(pick_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        BtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Utils.haveNetworkConnection(PostDetailDisableFucntions.this)) {

                        // An empty tag is how ParseJson marks that there is no next post, so the
                        // click does nothing. Taps while offline are also ignored without any
                        // message.
                        if (BtnNext.getTag() != null && !BtnNext.getTag().toString().equals("")) {
                            try {
                                // The pending request is cancelled first so that a slow response
                                // for the old post cannot arrive after, and overwrite, the post
                                // the user moved to.
                                if (jsonObjReq != null) {
                                    AppController.getInstance().getRequestQueue().cancelAll(jsonObjReq);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The tag holds only the part after basicurl. For example, a basicurl
                            // ending in "/api/" and a tag "post-2" give "/api/post-2".
                            String urlnext=basicurl+BtnNext.getTag().toString();
                            if(urlnext!=null && !urlnext.equals("")) {
                                // shareurl is updated before the request is made, so sharing
                                // points at the requested post even while it is still loading.
                                shareurl = urlnext;
                                setShareIntent(0, shareurl);
                                makeJsonArrayRequest(urlnext);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        BtnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Utils.haveNetworkConnection(PostDetailDisableFucntions.this)) {

                        // Works the same way as the next button, using the PreviousUrl tag that
                        // ParseJson stored.
                        if (BtnPrev.getTag() != null && !BtnPrev.getTag().toString().equals("")) {
                            try {
                                if (jsonObjReq != null) {
                                    AppController.getInstance().getRequestQueue().cancelAll(jsonObjReq);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String urlprev=(basicurl+BtnPrev.getTag().toString());

                            if(urlprev!=null && !urlprev.equals("")) {
                                shareurl = urlprev;
                                setShareIntent(0, shareurl);
                                makeJsonArrayRequest(urlprev);
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // A tap on an image opens it full screen
        postdetailcontent.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                try {
                    // ACTION_DOWN records where the finger went down, and ACTION_UP compares it
                    // with where the finger lifted. Any movement of more than 5 pixels is treated
                    // as a scroll, not a tap.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = motionEvent.getX();
                            startY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float endX = motionEvent.getX();
                            float endY = motionEvent.getY();
                            if (isAClick(startX, endX, startY, endY))
                            {
                                // The hit test describes the element under the last touch. Only an
                                // IMAGE_TYPE result with a non-empty URL in getExtra opens the
                                // viewer.
                                WebView.HitTestResult hr = ((WebView)view).getHitTestResult();
                                try {
                                    ImgurlArray.clear();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                if(hr.getType()== WebView.HitTestResult.IMAGE_TYPE && hr.getExtra() !=null && !hr.getExtra().equals("")){

                                    ImgurlArray.add(hr.getExtra());

                                    Intent in=new Intent(MainActivity.activity, FullScreenImagePost.class);
                                    in.putExtra("FLOWER_NAME",title);
                                    // Index 0 selects the only entry in ImgurlArray, which was
                                    // cleared just above and then given this single image URL.
                                    in.putExtra("index",0);
                                    in.putStringArrayListExtra("Array",ImgurlArray);
                                    startActivity(in);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the WebView still receive the event, so scrolling, link
                // taps and zoom keep working after this listener runs.
                return false;
            }
        });

        shareurl=url;
        // The first load happens only when a network connection is reported. Otherwise a toast is
        // shown and the content view stays invisible.
        if(Utils.haveNetworkConnection(PostDetailDisableFucntions.this))
        {
            try {
                makeJsonArrayRequest(url);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else {
            Toast.makeText(this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Returns the first number found in input, including an optional sign, decimal part and
     * exponent, or null when there is none. For example, "Stanza 12.5" gives 12.5 and "v3e2" gives
     * 300.0.
     */
    public java.lang.Double GetStanzaNo(String input)
    {
        Pattern pattern = Pattern.compile("[+-]?\\d*\\.?\\d+([eE][+-]?\\d+)?");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find())
            return Double.parseDouble(matcher.group(0));
        return null;
    }
    /**
     * Treats the gesture as a tap only when neither axis moved more than 5 pixels. For example, a
     * touch from (100,200) to (103,204) moves 3 and 4, so it is a tap, while a touch from
     * (100,200) to (107,200) moves 7 and is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY)
    {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        if (differenceX > 5 || differenceY > 5)
        {
            return false;
        }

        return true;
    }
    /**
     * The progress bar is shown before queueing, and it is hidden in both the success listener and
     * the error listener. Each call replaces jsonObjReq with the new request.
     */
    public void makeJsonArrayRequest(String url) {

        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // ShowData runs only when ParseJson returns an object. A malformed body,
                        // or one without a Bpost object, leaves the current content as it is, and
                        // only the progress bar is hidden.
                        if(response!=null) {
                            try {
                                PostDetailGtSt gtst=ParseJson(response.toString());

                                if(gtst!=null) {
                                    ShowData(gtst);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                        }
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress bar
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {

        };
        // Each attempt times out after 39000 ms, with one retry using the default backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(39000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }



    //Method used to create options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu resource is reused here, with four of its items hidden for this screen.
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

            // The home item is the up arrow enabled in onCreate, and it acts like the back button.
            // Other items return false so the system can handle them.
            case android.R.id.home:
                try {
                    onBackPressed();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
        }
        return false;
    }

    private void setShareIntent(int i, String shareurl) {
        try {
            // Does nothing until mShareActionProvider is set. The intent carries the field
            // shareurl, and the callers always pass that same value as the parameter.
            if (mShareActionProvider != null) {
                ContentItem item = mItems.get(i);
                Intent shareIntent = item.getShareIntent(PostDetailDisableFucntions.this,"");
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Savitri");
                shareIntent.putExtra(Intent.EXTRA_TEXT, PostDetailDisableFucntions.this.shareurl);
                mShareActionProvider.setShareIntent(shareIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the header and body on the UI thread. A series title that is null or empty hides its
     * view but keeps its space (INVISIBLE), so the layout does not shift.
     */
    private void ShowData(final PostDetailGtSt gtst) {
        PostDetailDisableFucntions.this.runOnUiThread(new Runnable() {
            public void run() {

                setActionBarTitle(PostDetailDisableFucntions.this, "Post Detail", getSupportActionBar());
                postdetail.setVisibility(View.VISIBLE);

                try {

                    if(gtst.getSeriesTitle()!=null && !gtst.getSeriesTitle().equals("")){
                        txtseriestitle.setVisibility(View.VISIBLE);
                        txtseriestitle.setText(""+gtst.getSeriesTitle());
                    }
                    else {
                        txtseriestitle.setVisibility(View.INVISIBLE);
                    }

                    txtposttitle.setText(""+gtst.getTitlePost());
                    txtpostsharedby.setText(""+gtst.getPublishedAt());
                    // This replaces the text set on the line above. The timestamp goes through
                    // StringtodateNew and its chain of fallback formats.
                    txtpostsharedby.setText("By "+gtst.getAuthor()+" on "+StringtodateNew(gtst.getPublishedAt()));


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The width is the screen width in dp minus 10, and the height is 15 less than
                // that. For example, a 360 dp wide screen gives width="350" and height="335". Both
                // attribute strings are passed to doiframe.
                int screenSize =getScreenResolution(PostDetailDisableFucntions.this)-10;
                MarkdownProcessor markdown = new MarkdownProcessor();

                String ImgWidthStr = "width=\"" + screenSize + "\"";
                String ImgHeightStr = " height=\"" + (screenSize-15) + "\"";
                String html = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;" +
                        "src: url(\"file:///android_asset/fonts/magmaw04_light.ttf\")}body " +
                        "{font-family: MyFont;font-size: medium;text-align: justify;color: #3F2A18; " +
                        "background-color: #ffffff;}</style><style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style></head><body>" +
                        "" + markdown.doiframe(new TextEditor(gtst.getContent()),ImgWidthStr,ImgHeightStr).toString() + "" +
                        "</body></html>";

                // A null base URL is used because the page is built from a string and not loaded
                // from a server address.
                postdetailcontent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * Parses a UTC timestamp without milliseconds, in the form "yyyy-MM-dd'T'HH:mm:ss'Z'", and
     * formats it in the device time zone with the full weekday and month names. On any failure,
     * including a null input, it falls back to StrToDate.
     */
    private String StringtodateNew(String publishedAt) {
        String date = null;

        try {
            SimpleDateFormat postFormater =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            postFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsed = postFormater.parse(publishedAt);

            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE, d MMMM, yyyy, hh:mm a");
            outputFormat.setTimeZone(TimeZone.getDefault());

            date = outputFormat.format(parsed);
        }catch (Exception e){
            date=StrToDate(publishedAt);
        }
        return date;
    }

    /**
     * The second attempt expects milliseconds before the Z and outputs a short month name. If that
     * also fails, it falls back to StringToDate.
     */
    private String StrToDate(String publishedAt) {
        String date = null;
        try {
            SimpleDateFormat postFormater = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");


            postFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsed = postFormater.parse(publishedAt);

            SimpleDateFormat outputFormat = new SimpleDateFormat(
                    "EEEE, MMM d, yyyy, hh:mm a");
            outputFormat.setTimeZone(TimeZone.getDefault());

            date = outputFormat.format(parsed);
        }catch (Exception e){
            date = StringToDate(publishedAt);
        }
        return date;
    }

    /**
     * The last fallback keeps only the text before the first "T" and reformats it as
     * day-month-year. If that part does not parse, formatting the null date throws and null is
     * returned.
     */
    public String StringToDate(String strDate) {

        try {
            String[] separated = strDate.split("T");

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = null;
            try {
                date = inputFormat.parse(separated[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            inputFormat.applyPattern("dd-MMM-yyyy");
            return inputFormat.format(date);
        }catch (Exception e){
            e.printStackTrace();

        }
        return null;
    }

    private void ShowDataOffline(final PostDetailGtSt gtst) {
        PostDetailDisableFucntions.this.runOnUiThread(new Runnable() {
            public void run() {

                setActionBarTitle(PostDetailDisableFucntions.this, "Post Detail", getSupportActionBar());
                postdetail.setVisibility(View.VISIBLE);

                try {

                    txtseriestitle.setText(""+gtst.getSeriesTitle());
                    txtposttitle.setText(""+gtst.getTitle());

                    txtpostsharedby.setText(""+gtst.getPublishedAt());
                    txtpostsharedby.setText("By "+gtst.getAuthor()+" on "+StringtodateNew(gtst.getPublishedAt()));


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                int screenSize =getScreenResolution(PostDetailDisableFucntions.this)-10;
                MarkdownProcessor markdown = new MarkdownProcessor();

                TextEditor textEditor;

                // Media needs a connection, so offline it is replaced by a notice
                try {
                    String OfflineStr=gtst.getContent().replaceAll("<img.+?>",
                            "<br><b>\"This post contains image here an active internet connection is required\"</b></br>")
                            .replaceAll("<iframe.+?>",
                                    "<br><b>\"This post contains video here an active internet connection is required\"</b></br>")
                            .replaceAll("<audio.+?>",
                                    "<br><b>\"This post contains audio here an active internet connection is required\"</b></br>");


                    textEditor=new TextEditor(OfflineStr);
                }catch (Exception e){
                    textEditor=new TextEditor(gtst.getContent());
                    e.printStackTrace();
                }

                String ImgWidthStr = "width=\"" + screenSize + "\"";
                String ImgHeightStr = " height=\"" + (screenSize-15) + "\"";
                String html = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;" +
                        "src: url(\"file:///android_asset/fonts/verdana_regular.ttf\")}body " +
                        "{font-family: MyFont;font-size: medium;text-align: justify;color: #3F2A18; " +
                        "background-color: #ffffff;}</style><style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style></head><body>" +
                        "" + markdown.doiframe(textEditor,ImgWidthStr,ImgHeightStr).toString() + "" +
                        "</body></html>";

                postdetailcontent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return true;
        }
    }

    // Screen width in dp
    private static int getScreenResolution(final Context context) {
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;

        int screenHeight=Math.round(dpHeight);
        int screenWidth=Math.round(dpWidth);

        return screenWidth;
    }

    /**
     * Top-level Slug, IsAuth and Title are optional, but the Bpost object is required:
     * getJSONObject throws when it is missing, and the method then returns null. Besides building
     * the result, it updates posturl, title and the two button tags.
     */
    public PostDetailGtSt ParseJson(String response)
    {
        PostDetailGtSt gtst;

        try {

            JSONObject jsb = new JSONObject(response.toString());

            gtst=new PostDetailGtSt();

            if(jsb.has("Slug") && !jsb.isNull("Slug")) {
                gtst.setSlug(jsb.getString("Slug"));
            }
            if(jsb.has("IsAuth") && !jsb.isNull("IsAuth")) {
                gtst.setAuth(jsb.getBoolean("IsAuth"));
            }
            if(jsb.has("Title") && !jsb.isNull("Title")) {
                gtst.setTitle(jsb.getString("Title"));
            }
            JSONObject jsbbpost = jsb.getJSONObject("Bpost");
            if(jsbbpost.has("Content") && !jsbbpost.isNull("Content")) {
                gtst.setContent(jsbbpost.getString("Content"));
            }
            if(jsbbpost.has("id") && !jsbbpost.isNull("id")) {
                gtst.setId(jsbbpost.getInt("id"));
            }
            if(jsbbpost.has("Number") && !jsbbpost.isNull("Number")) {
                gtst.setNumber(jsbbpost.getInt("Number"));
            }
            if(jsbbpost.has("SeriesSlug") && !jsbbpost.isNull("SeriesSlug")) {
                // Prefixing with "" only turns the value into a String.
                gtst.setSeriesSlug(""+jsbbpost.getString("SeriesSlug"));
            }
            if(jsbbpost.has("AuthorId") && !jsbbpost.isNull("AuthorId")) {
                gtst.setAuthorId(""+jsbbpost.getString("AuthorId"));
            }
            if(jsbbpost.has("PublishedAt") && !jsbbpost.isNull("PublishedAt")) {
                gtst.setPublishedAt(jsbbpost.getString("PublishedAt"));
            }
            if(jsbbpost.has("SeriesTitle") && !jsbbpost.isNull("SeriesTitle")) {
                gtst.setSeriesTitle(jsbbpost.getString("SeriesTitle"));
            }
            if(jsbbpost.has("Url") && !jsbbpost.isNull("Url")) {
                gtst.setUrl(jsbbpost.getString("Url"));
                posturl=jsbbpost.getString("Url");
            }
            if(jsbbpost.has("Title") && !jsbbpost.isNull("Title")) {
                gtst.setTitlePost(jsbbpost.getString("Title"));
                // The post's own title replaces the FILENAME extra, so a later image tap opens the
                // viewer under this post's title.
                title=jsbbpost.getString("Title");
            }
            if(jsbbpost.has("Author") && !jsbbpost.isNull("Author")) {
                gtst.setAuthor(jsbbpost.getString("Author"));
            }
            if(jsbbpost.has("NextUrl") && !jsbbpost.isNull("NextUrl")) {
                gtst.setNextUrl(jsbbpost.getString("NextUrl"));
                // The tag is always reset, to the URL or to "", so the click listeners never
                // follow a link left over from the previous post.
                BtnNext.setTag(""+jsbbpost.getString("NextUrl"));
            }else {
                BtnNext.setTag("");
            }

            if(jsbbpost.has("PreviousUrl") && !jsbbpost.isNull("PreviousUrl")) {
                gtst.setPreviousUrl(jsbbpost.getString("PreviousUrl"));
                BtnPrev.setTag(""+jsbbpost.getString("PreviousUrl"));
            }else {
                BtnPrev.setTag("");
            }

            return gtst;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }


    /**
     * Only the end of the fade-out animation hides the action bar. The fade-in animation needs no
     * action when it ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (animation == animSlideUp) {
                if (ab.isShowing()) {
                    ab.hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * A DOWN scroll state brings back a hidden action bar, and an UP state leaves it unchanged.
     * The early return guards against the action bar being missing.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (ab == null) {
            return;
        }

        if (scrollState == ScrollState.UP) {
            // nothing happens when scrolling up
        } else if (scrollState == ScrollState.DOWN) {
            if (!ab.isShowing()) {
                this.ab.show();
                ShowView();
            }

        }
    }

    public void ShowView() {
        new Thread() {
            public void run() {
                try {
                    sleep(500);
                    runOnUiThread(new Runnable()
                    {

                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * When the light typeface is available, the title is wrapped in a span so the whole title uses
     * it. Otherwise the plain text is set.
     */
    public void setActionBarTitle(Context con, String title,ActionBar abb) {
        try {
            if (Typefaces.get(con, "magmaw04_light") != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(con, "magmaw04_light"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                abb.setTitle(s);
            } else {
                abb.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three identical entries are created, all using the domain constant.
     */
    static ArrayList<ContentItem> getSampleContent() {
        ArrayList<ContentItem> tempList = new ArrayList<ContentItem>();
        tempList.add(new ContentItem(1, SharedPreferenceConstant.DOMAIN));
        tempList.add(new ContentItem(1, SharedPreferenceConstant.DOMAIN));
        tempList.add(new ContentItem(1, SharedPreferenceConstant.DOMAIN));
        return tempList;
    }

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView's history is cleared before it is destroyed, because the view cannot be used
        // once destroy has run.
        super.onDestroy();
        try
        {
            postdetailcontent.clearHistory();
            postdetailcontent.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();

    }
}
