/*
 * Runs the app's main screen: a bottom navigation bar swaps Home, Browse, Significances, Post and
 * More fragments into one container, and a toolbar drives a side drawer and options menu. A search
 * box sends the encoded query to a paged search endpoint through the shared AppController Volley
 * queue. ParseSearchV2 turns each page into FlowerSearchGtSt rows, and PostAdapter shows them.
 * PostAdapter asks for the next page when the last row scrolls fully into view, and the
 * searchcount, query and list fields of the activity carry the paging state between them. Inner
 * pager adapters build tab sets from fixed titles or from blog tags stored through
 * PreferenceHelper. BrowseFlower_Adapter lists Realm flower rows with a favourite toggle and a
 * colour-palette dialog.
 */
package in.meldalin;

import SetterGetter.BlogGtStNew;
import SetterGetter.BlogGtStSave;
import SetterGetter.FlowerListDto;
import SetterGetter.FlowerSearchGtSt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import jalvavik.FlowerDesGtSt;
import jalvavik.FlowerListGtSt;

import fragments.Account;
import fragments.BrowsFragment;
import fragments.ChangePasswordFragment;
import fragments.HomeFragment;
import fragments.MoreFragment;
import fragments.Post;
import fragments.SignificanceFragment;
import fragments.SubscriptionFragment;
import fragments.SuperAwesomeCardFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import loadimage.ImageLoaderFullScreen;
import loadimage.ImageLoader_Big;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.ContentItem;
import util.PreferenceHelper;
import util.SharedPreferenceConstant;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

/**
 * Registers itself as the drawer listener in drawer() and its two variants, and as the back-stack
 * listener in every fragment-changing method. Many UI methods wrap their work in runOnUiThread, so
 * they may be called from worker threads or from Volley callbacks.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, FragmentManager.OnBackStackChangedListener {
    public static String Chaptername = "Chapter";
    private static String TAG = "MainActivity";
    /**
     * Set to this activity in onCreate; adapters, dialogs and toasts use it as their Context and
     * as the handle for running code on the UI thread.
     */
    public static Activity activity;
    public static boolean postlistupdateservice;
    /**
     * Filled when the activity object is constructed, before onCreate runs, with the three
     * identical items from getSampleContent.
     */
    private final ArrayList<ContentItem> mItems = getSampleContent();
    JsonArrayRequest jsonObjReq;
    StringRequest jsonObjReqString;
    ListView listView;
    EditText SearchEdt;
    public boolean ShowHideForShare = true;
    boolean versessetting = false;
    boolean chaptersetting = false;
    TextView TxtPageCount;
    /**
     * Rows of the most recent first search page. PostAdapter keeps the very same list object and
     * appends later pages to it, so clearing this field also empties the adapter's data.
     */
    ArrayList<FlowerSearchGtSt> list;
    /**
     * Rebuilt on every first-page result in ShowDataSearch; older adapters are dropped with the
     * previous list binding.
     */
    PostAdapter adt;
    DrawerLayout mDrawerLayout, mDrawerLayoutRight;
    ProgressBar pb;
    boolean showhide = false;
    BottomNavigation bottomNavigationView;
    Button btnClearList;
    int backlogicint = 0;
    /**
     * URL-encoded text of the last search, reused by PostAdapter to build the URL of each later
     * page.
     */
    String query;
    String records;
    String size;
    /**
     * Fallback blog tag list as a JSON array of objects with Slug and Title keys; setupViewPager
     * parses it through ParseBlogJson when no saved tag list exists.
     */
    String postslug = "[\n" +
            "  {\n" +
            "    \"Slug\": \"alex-blogs\",\n" +
            "    \"Title\": \"Alex's Blog\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"Slug\": \"jane-does-blog\",\n" +
            "    \"Title\": \"Jane Doe's Blog\"\n" +
            "  }\n" +
            "]";
    ImageLoader_Big imageLoader;
    int start = 0;
    /**
     * One-based number of the last search page requested. SearchService resets it to 1, and
     * PostAdapter raises it by one for each extra page and lowers it again when that page fails or
     * is cancelled.
     */
    int searchcount = 1;
    private FragmentDrawer drawerFragment;
    private FragmentManager fragmentManager;
    private ShareActionProvider mShareActionProvider;
    // Main Toolbar
    private Toolbar mToolbar;
    /**
     * Pixel height of the theme's actionBarSize, resolved in onCreate; it stays 0 when the
     * attribute does not resolve.
     */
    private int mToolbarHeight;
    /**
     * Threshold used by HideActionBar: scrolling at least this many pixels hides the action bar.
     */
    float mActionBarHeight;
    private SearchView mSearchView;
    DrawerLayout rootView;


    /**
     * Builds the screen in a set order. Views are looked up first, drawer() runs once mToolbar is
     * known, the listeners then use the found views, and the Home fragment and the update service
     * start last.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        activity=MainActivity.this;
        mToolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayoutRight = findViewById(R.id.drawer_layout);


        // The navigation lookup is wrapped in a try block, so a layout without this view only logs
        // here; the listener attached further down reads the same field outside any try block.
        try {
            bottomNavigationView = findViewById(R.id.BottomNavigation);
            bottomNavigationView.setDefaultSelectedIndex(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageLoader = new ImageLoader_Big(MainActivity.this);
        TxtPageCount = findViewById(R.id.txtpagecount);
        btnClearList = findViewById(R.id.clear_list);
        btnClearList.setVisibility(View.INVISIBLE);
        listView = findViewById(R.id.SearchlistView);
        pb = findViewById(R.id.progressBar2);
        SearchEdt = findViewById(R.id.searchedittext);
        SearchEdt.setTypeface(Typefaces.get(this, "magmaw04_light"));
        // Permits every kind of work on the main thread, so disk or network calls made there do
        // not raise StrictMode violations for the rest of the process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // drawer() calls setSupportActionBar with mToolbar, so it must come after mToolbar has
        // been found above.
        drawer();
        // calculate Toolbar height
        TypedValue typedValue = new TypedValue();
        // resolveAttribute fills typedValue only when the theme defines actionBarSize;
        // complexToDimensionPixelSize then converts the dp value to pixels, for example 56dp at
        // density 3.0 gives 168.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            mToolbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        // the "real" ActionBar height
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // getDimension returns the fallback 0 when the attribute is missing, and HideActionBar
        // then hides the bar at any scroll of 0 or more while it is showing.
        mActionBarHeight = a.getDimension(0, 0);
        showhide = true;

        // Reacts only to the keyboard's search action: it hides the keyboard, checks that text was
        // entered and that the network is up, and then starts page one through SearchService.
        SearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchEdt.getWindowToken(), 0);
                    // getText().toString() never yields null, so only the empty-string test
                    // decides between searching and the "Please enter text." toast.
                    if (SearchEdt.getText().toString() != null
                            && !SearchEdt.getText().toString().equals("")) {
                        if (Utils.haveNetworkConnection(MainActivity.this)) {
                            SearchService(SearchEdt.getText().toString());
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please enter text.", Toast.LENGTH_LONG).show();
                    }
                    // Returning true for the search action marks the event as consumed; every
                    // other action returns false and keeps the default handling.
                    handled = true;
                }
                return handled;
            }
        });

        // Keeps the clear button in step with the box: any text shows it, and when the box becomes
        // empty it stays visible only while search results are held in list.
        SearchEdt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence c, int start, int before, int count) {
                try {
                    // On empty text the soft keyboard is toggled with SHOW_IMPLICIT, so it is
                    // shown if hidden and hidden if shown.
                    if (c.length() <= 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        if (list != null && list.size() > 0) {
                            if (btnClearList.getVisibility() == View.INVISIBLE || btnClearList.getVisibility() == View.GONE) {
                                btnClearList.setVisibility(View.VISIBLE);
                            }
                        } else {
                            btnClearList.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        btnClearList.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the box brings back a hidden result list, as long as results are still held.
        SearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnclickOfEdittext();
            }
        });
        // Resets the search area: clears the box and the page count text, then drops the held
        // results and the adapter through ClearData and toggles the keyboard.
        btnClearList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    btnClearList.setVisibility(View.INVISIBLE);
                    SearchEdt.setText("");
                    TxtPageCount.setText("");
                    ClearData();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            bottomNavigationView = findViewById(R.id.BottomNavigation);
            bottomNavigationView.setDefaultSelectedIndex(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tab position maps to one fragment and one title: 0 Home, 1 Browse, 2 Significances,
        // 3 Post and 4 More. Only Browse uses drawerwithlist, which leaves the clear button's
        // visibility as it was; the others hide it. Reselecting the current tab does nothing.
        bottomNavigationView.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(@IdRes int itemId, int position, boolean fromUser) {
                try {
                    // replaceFragment empties the back stack before adding the new fragment, so
                    // switching tabs always leaves one fragment entry, never a growing stack.
                    if (position == 0) {
                        drawerwithoutlist();
                        showhide = false;
                        HomeFragment bf = new HomeFragment();
                        replaceFragment(bf, "");
                        setActionBarTitle(MainActivity.this, "Home", getSupportActionBar());
                    }
                    if (position == 1) {
                        drawerwithlist();
                        showhide = false;
                        chaptersetting = true;
                        BrowsFragment bf = new BrowsFragment();
                        replaceFragment(bf, "");
                        setActionBarTitle(MainActivity.this, "Browse", getSupportActionBar());
                    }
                    if (position == 2) {
                        drawerwithoutlist();
                        showhide = false;
                        SignificanceFragment bf = new SignificanceFragment();
                        replaceFragment(bf, "");
                        setActionBarTitle(MainActivity.this, "Significances", getSupportActionBar());
                    }
                    if (position == 3) {
                        drawerwithoutlist();
                        showhide = false;
                        Post post = new Post();
                        replaceFragment(post, "");
                        setActionBarTitle(MainActivity.this, "Post", getSupportActionBar());
                    }
                    if (position == 4) {
                        drawerwithoutlist();
                        showhide = false;
                        MoreFragment bf = new MoreFragment();
                        replaceFragment(bf, "");
                        setActionBarTitle(MainActivity.this, "More", getSupportActionBar());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMenuItemReselect(@IdRes int itemId, int position, boolean fromUser) {

            }
        });

        // Shows Home at start-up in the same way as tapping tab 0, so the first screen matches the
        // default selected index set above.
        try {
            drawerwithoutlist();
            showhide = false;
            HomeFragment bf = new HomeFragment();
            replaceFragment(bf, "");
            setActionBarTitle(MainActivity.this, "Home", getSupportActionBar());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The background download service starts only when a connection exists at creation;
        // nothing here restarts it later.
        if (Utils.haveNetworkConnection(activity)) {
            startDBUpdateService();
        }
    }

    /**
     * Starts PostDownLoadService with an explicit intent; any exception from startService is
     * logged and the activity carries on.
     */
    public void startDBUpdateService() {
        try {
            Intent serviceIntent = new Intent(activity,
                    PostDownLoadService.class);
            startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the result list and page count again only when list holds at least one row and the
     * list view is hidden or gone; otherwise it changes nothing.
     */
    public void OnclickOfEdittext() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (list != null && !list.isEmpty() && list.size() >= 1) {
                        if (listView.getVisibility() == View.INVISIBLE || listView.getVisibility() == View.GONE) {
                            listView.setVisibility(View.VISIBLE);
                            TxtPageCount.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts a fresh search. It encodes the text, drops any held results, resets the paging
     * counters with searchcount back at 1, and requests page one, or shows the no-connection toast
     * when offline.
     */
    public void SearchService(String SearchStr) {
        try {
            // UTF-8 form encoding turns spaces into plus signs and escapes reserved characters, so
            // "red rose" becomes "red+rose" before it is put into the URL.
            query = URLEncoder.encode(SearchStr, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // VisibleGoneDrawerList(true) removes the adapter, empties list in place and hides the
            // list view before the new page arrives.
            if (list != null && !list.isEmpty()) {
                VisibleGoneDrawerList(true);
            }
            records = "";
            size = "";
            start = 0;
            // a new search starts again at the first page
            searchcount = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Utils.haveNetworkConnection(this)) {
            // The page number comes before the query parameter; with SEARCHAPIV2 ending in the
            // page parameter, page one for "red rose" ends in "1&query=red+rose".
            makeJsonArrayRequest(Constant.SEARCHAPIV2+searchcount+"&query="+query);
        } else {
            Toast.makeText(this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties the held results and the page count, detaches the adapter, hides the list and hides
     * the progress bar if it is showing. It runs on the UI thread because it touches views.
     */
    public void ClearData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (list != null && !list.isEmpty()) {
                        list.clear();
                    }
                    TxtPageCount.setText("");
                    listView.setAdapter(null);
                    VisibleGoneDrawerList(true);
                    if (pb.getVisibility() == View.VISIBLE) {
                        pb.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads one search page. It needs a "Paging" object and a "search" array at the top level, and
     * any missing key or bad JSON makes the whole call return null instead of a partial list. It
     * returns an empty list when the array is empty.
     */
    public ArrayList<FlowerSearchGtSt> ParseSearchV2(String response) {
        try {
            ArrayList<FlowerSearchGtSt> ListNew = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(response);
            JSONObject pagingobj = jsonObj.getJSONObject("Paging");
            JSONArray searcharry = jsonObj.getJSONArray("search");
            for (int i = 0; i < searcharry.length(); i++) {
                JSONObject itemobj = searcharry.getJSONObject(i);
                FlowerSearchGtSt pr = new FlowerSearchGtSt();
                // The page total is copied onto every row, so PostAdapter can read it from row 0
                // without keeping the paging object.
                if (pagingobj.has("TotalPagesCount") && !pagingobj.isNull("TotalPagesCount")) {
                    pr.setTotalPagesCount(pagingobj.getInt("TotalPagesCount"));
                }
                if (itemobj.has("_id") && !itemobj.isNull("_id")) {
                    pr.set_id(itemobj.getString("_id"));
                }
                // The row's "url" field is stored as the slug, and the tap handlers later send it
                // to Flow_desc as URLNAME.
                if (itemobj.has("url") && !itemobj.isNull("url")) {
                    pr.setSlug(itemobj.getString("url"));
                }
                // The image field holds only a file name, so a fixed host path is put in front of
                // it to form the thumbnail URL.
                if (itemobj.has("image") && !itemobj.isNull("image")) {
                    pr.setThumbnail_url("https://assets.catalog.example/img/"+itemobj.getString("image"));
                }
                if (itemobj.has("description") && !itemobj.isNull("description")) {
                    pr.setDescription(itemobj.getString("description"));
                }
               if (itemobj.has("fname") && !itemobj.isNull("fname")) {
                    pr.setName(itemobj.getString("fname"));
                }
                // matched fields replace the description, with highlights shown in red
                if (itemobj.has("sin") && !itemobj.isNull("sin")) {
                    // When "sin" is present its text always replaces the description set above,
                    // even if the array is empty, in which case the description becomes an empty
                    // string.
                    JSONArray sintext = itemobj.getJSONArray("sin");
                    StringBuffer searchtext=new StringBuffer();
                    for (int k = 0; k < sintext.length(); k++) {
                        JSONObject sobj = sintext.getJSONObject(k);
                        if (sobj.has("searchKey") && !sobj.isNull("searchKey")) {
                            searchtext.append(sobj.getString("searchKey")+":- ");
                        }
                        if (sobj.has("searchText") && !sobj.isNull("searchText")) {
                            String matchtext=sobj.getString("searchText");
                            // Bold match tags are turned into red font tags. For searchKey "name"
                            // and searchText "a <strong>rose</strong>", the text appended is
                            // "name:- a <font color='red'>rose</font><br>", which PostAdapter
                            // renders through Html.fromHtml.
                            if(matchtext.contains("strong")){
                                matchtext = matchtext.replaceAll("<strong>", "<font color='red'>");
                                matchtext = matchtext.replaceAll("</strong>", "</font>");
                                searchtext.append(matchtext+"<br>");
                            }
                            else {
                                searchtext.append(sobj.getString("searchText")+"<br>");
                            }
                        }
                    }
                    pr.setDescription(searchtext.toString());
                }


                ListNew.add(pr);
            }
            return ListNew;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads a page shaped as a JSON object with "Paging" and a "FlowerDoc" array, mapping slug,
     * thumbnail_url, description and name into search rows. Like ParseSearchV2, it returns null on
     * any missing key or unreadable text.
     */
    public ArrayList<FlowerSearchGtSt> jsonParsingForSearch(String response) {

        try {
            ArrayList<FlowerSearchGtSt> ListNew = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(response);
            JSONObject pagingobj = jsonObj.getJSONObject("Paging");
            JSONArray searcharry = jsonObj.getJSONArray("FlowerDoc");
            for (int i = 0; i < searcharry.length(); i++) {
                JSONObject itemobj = searcharry.getJSONObject(i);
                FlowerSearchGtSt pr = new FlowerSearchGtSt();
                if (pagingobj.has("TotalPagesCount") && !pagingobj.isNull("TotalPagesCount")) {
                    pr.setTotalPagesCount(pagingobj.getInt("TotalPagesCount"));
                }
                if (itemobj.has("_id") && !itemobj.isNull("_id")) {
                    pr.set_id(itemobj.getString("_id"));
                }
                if (itemobj.has("slug") && !itemobj.isNull("slug")) {
                    pr.setSlug(itemobj.getString("slug"));
                }
                if (itemobj.has("thumbnail_url") && !itemobj.isNull("thumbnail_url")) {
                    pr.setThumbnail_url(itemobj.getString("thumbnail_url"));
                }
                if (itemobj.has("description") && !itemobj.isNull("description")) {
                    pr.setDescription(itemobj.getString("description"));
                }
                if (itemobj.has("name") && !itemobj.isNull("name")) {
                    pr.setName(itemobj.getString("name"));
                }
                ListNew.add(pr);
            }
            return ListNew;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Loads the first search page as plain text and parses it with ParseSearchV2. A null or empty
     * result gives the "No results found." toast and a non-empty one replaces list and the adapter
     * through ShowDataSearch. The progress bar is hidden on success and on error alike, and an
     * error shows no message.
     */
    public void makeJsonArrayRequest(String url) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObjReqString = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       if(response!=null) {
                           try {
                               if (response != null) {
                                   // Assigning the parsed page to list makes it the object
                                   // PostAdapter shares, so later pages appended by the adapter
                                   // also land in this field.
                                   list = ParseSearchV2(response);
                                   if (list != null && !list.isEmpty()) {
                                       ShowDataSearch(list);
                                   } else {
                                       Toast.makeText(MainActivity.this, "No results found.", Toast.LENGTH_SHORT).show();
                                   }
                               } else {
                                   Toast.makeText(MainActivity.this, "No results found.", Toast.LENGTH_SHORT).show();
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
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
        };
        // Timeout of 30 seconds, 0 retries and backoff multiplier 1, so a slow or failed request
        // is reported once to the error listener and not resent.
        jsonObjReqString.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));

        // Requests in the shared AppController queue are all cancelled in onPause, so a search
        // still running when the activity pauses never reaches these listeners.
        AppController.getInstance().addToRequestQueue(jsonObjReqString);
    }


    /**
     * Fetches a JSON array, hands its text to jsonParsingForSearch, and shows the rows or the
     * no-results toast. Parse exceptions and Volley errors both show the Volleyerror string, and
     * the loadmore flag is not read.
     */
    private void makeJsonArrayRequestBaseAct(String url, final boolean loadmore) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonObjReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            if (response != null) {
                                list = jsonParsingForSearch(response.toString());
                                if (list != null && !list.isEmpty()) {
                                    ShowDataSearch(list);
                                } else {
                                    Toast.makeText(MainActivity.this, "No results found.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "No results found.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Volleyerror), Toast.LENGTH_SHORT).show();
                            } catch (Exception v) {
                                v.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error: " + v.getMessage(), Toast.LENGTH_LONG).show();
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
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Volleyerror), Toast.LENGTH_SHORT)
                        .show();
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Binds a first page to the list view: it wraps a new PostAdapter, which gets the current
     * query for paging, in a swing-in animation adapter. It then shows the page count and, if the
     * progress bar was visible, hides it and shows the clear button. An empty or null page only
     * clears the page count text.
     */
    public void ShowDataSearch(final ArrayList<FlowerSearchGtSt> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (list != null && !list.isEmpty()) {
                        // Passing false makes VisibleGoneDrawerList do nothing, so the rows passed
                        // in are not cleared.
                        VisibleGoneDrawerList(false);
                        if (listView.getVisibility() == View.GONE) {
                            listView.setVisibility(View.VISIBLE);
                        }
                        if (list != null && !list.isEmpty()) {
                            adt = new PostAdapter(MainActivity.activity.getBaseContext(), list, listView, pb, query);
                            SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(adt);
                            animationAdapter.setAbsListView(listView);
                            listView.setAdapter(animationAdapter);
                        }
                        if (TxtPageCount.getVisibility() == View.INVISIBLE) {
                            TxtPageCount.setVisibility(View.VISIBLE);
                        }
                        // The clear button is shown only inside this branch, so it appears only
                        // when the progress bar was still visible at bind time.
                        if (pb.getVisibility() == View.VISIBLE) {
                            pb.setVisibility(View.GONE);
                            if (btnClearList.getVisibility() == View.INVISIBLE || btnClearList.getVisibility() == View.GONE) {
                                btnClearList.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        TxtPageCount.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With true it detaches the adapter, empties list in place and hides a visible list view; with
     * false the posted runnable changes nothing. Because PostAdapter shares the list object,
     * emptying it also empties the adapter's rows.
     */
    public void VisibleGoneDrawerList(final boolean VG) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (VG) {
                        listView.setAdapter(null);
                        if (list != null) {
                            list.clear();
                        }
                        if (listView.getVisibility() == View.VISIBLE) {
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats the current device time as day, month and four-digit year joined by hyphens; the
     * English locale keeps the digits ASCII whatever the device language.
     */
    public static String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = new Date();
        return sdf.format(date);
    }


    /**
     * false locks the drawer closed so swipes cannot open it; true unlocks it. mDrawerLayoutRight
     * is bound to the same drawer_layout view as mDrawerLayout.
     */
    public void Disabledrawer(boolean switchdrawer) {
        if (!switchdrawer) {
            mDrawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

    }

    /**
     * Inflates sortmenu and keeps only the favourites and camera actions visible; the discuss and
     * sorting items are present but hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.sortmenu, menu);
        MenuItem actionfav = menu.findItem(R.id.actionfav);
        MenuItem action_camera = menu.findItem(R.id.actioncamera);
        MenuItem actionsettongsorting = menu.findItem(R.id.actionsettongsorting);
        MenuItem actopndiscuss = menu.findItem(R.id.actopndiscuss);

        actopndiscuss.setVisible(false);
        actionsettongsorting.setVisible(false);
        actionfav.setVisible(true);
        action_camera.setVisible(true);
        return true;
    }


    public void OpenFilterDrawer() {

    }

    public void changestatusOffilter() {
        showhide = false;
    }

    /**
     * Connects the toolbar as action bar, sets up the navigation drawer fragment with this
     * activity as listener, and sets the drawer panel width from AppController.DrawerWidth. Every
     * call rebuilds the options menu.
     */
    public void drawer() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setting up nav drawer
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);

        drawerFragment.setDrawerListener(this);
        // The width is applied through the fragment's root view layout params, so getView() must
        // already be non-null, meaning the fragment has been inflated from the layout.
        ViewGroup.LayoutParams params = drawerFragment.getView().getLayoutParams();
        params.width = AppController.DrawerWidth;
        drawerFragment.getView().setLayoutParams(params);
        supportInvalidateOptionsMenu();
    }

    /**
     * Like drawer() but without the width change; it also hides the clear button and the soft
     * keyboard before wiring the toolbar and drawer again.
     */
    public void drawerwithoutlist() {
        btnClearList.setVisibility(View.INVISIBLE);
        hideInputMethod();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setting up nav drawer
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);

        drawerFragment.setDrawerListener(this);
        supportInvalidateOptionsMenu();
    }

    /**
     * Same wiring as drawerwithoutlist except that the clear button keeps its current visibility.
     */
    public void drawerwithlist() {
        hideInputMethod();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setting up nav drawer
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);

        drawerFragment.setDrawerListener(this);
        supportInvalidateOptionsMenu();
    }


    @Override
    public void onDrawerItemSelected(View view, int position) {


    }
    /**
     * Home goes through onBackPressed; favourites opens FavList only when Realm holds at least one
     * flower with isFav true and otherwise shows a prompt; camera opens UploadImageDemo. Any other
     * item returns false so the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.actionfav:
                try {
                    // Counts the favourite rows before starting FavList, so an empty favourite set
                    // never opens an empty screen.
                    Realm realm = Realm.getDefaultInstance();
                    RealmResults<FlowerListGtSt> realmResults = realm.where(FlowerListGtSt.class)
                            .equalTo("isFav", true).findAll();
                    if (realmResults != null && realmResults.size() > 0) {
                        startActivity(new Intent(MainActivity.this,FavList.class));
                    } else {
                        Toast.makeText(MainActivity.this, "Please add flower to favourite.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.actioncamera:
                try {
                    startActivity(new Intent(MainActivity.this, UploadImageDemo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return false;
    }


    /**
     * Shows a cancelable dialog listing the given Realm rows through BrowseFlower_Adapter; a null
     * or empty list still shows the dialog, just with no rows. Exceptions are swallowed without
     * logging.
     */
    public void favlistrow(RealmResults<FlowerListGtSt> list) {
        try {
            final Dialog mydialog = new Dialog(MainActivity.activity);
            mydialog.setContentView(R.layout.myfavlist);
            mydialog.setCancelable(true);
            ListView deslist = mydialog.findViewById(R.id.favlist);
            if(list!=null && list.size()>0) {
                ShowDataListview(list, deslist);
            }
            mydialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Posts the binding to the UI thread of the static activity, so it may be called from any
     * thread; a null or empty list leaves the given ListView without an adapter.
     */
    public void ShowDataListview(final List<FlowerListGtSt> list,
                                 final ListView flowerlist) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (list != null && !list.isEmpty()) {
                        BrowseFlower_Adapter listadt = new BrowseFlower_Adapter(MainActivity.activity
                                .getBaseContext(), list);
                        SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(
                                listadt);
                        animationAdapter.setAbsListView(flowerlist);
                        flowerlist.setAdapter(animationAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uses two thresholds, so the bar does not flicker: with mActionBarHeight 168, a scroll of 200
     * hides it, 100 leaves it as it is, and only exactly 0 shows it again.
     */
    public void HideActionBar(boolean hideActionbar, Float scrollY) {
        if (scrollY >= mActionBarHeight && getSupportActionBar().isShowing()) {
            getSupportActionBar().hide();
        } else if (scrollY == 0 && !getSupportActionBar().isShowing()) {
            getSupportActionBar().show();
        }

    }

    /*************************
     * show fragment
     *****************/
    public void replaceFragment(final Fragment fragment, final String argument) {
        // Switches the container to one fragment. It resets chaptersetting, rebuilds the menu and
        // pops the whole back stack at once. The add itself runs on the UI thread after a 500 ms
        // sleep on a new thread, so code that runs right after this call still sees the container
        // without the new fragment.
        chaptersetting = false;
        invalidateOptionsMenu();
        clearFragmentBackStack();
        System.gc();
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment != null) {
                                // initialize the variable
                                fragmentManager = getSupportFragmentManager();
                                fragmentManager
                                        .addOnBackStackChangedListener(MainActivity.this);
                                FragmentTransaction fragmentTransaction = fragmentManager
                                        .beginTransaction();

                                // Fragments are tagged by canonical class name, so at most one
                                // fragment of each class is added through this path at a time.
                                String name = fragment.getClass()
                                        .getCanonicalName();
                                Fragment fm = fragmentManager
                                        .findFragmentByTag(name);

                                // If a fragment with the same tag is still present when the
                                // delayed add runs, nothing is added and the argument is dropped.
                                if (fm == null) {
                                    fragmentTransaction.add(R.id.container_body, fragment, name);
                                    /** call this method to add fragment **/
                                    fragmentTransaction.addToBackStack(name);/**
                                     * call this method to add fragment to back
                                     * stack
                                     **/
                                    Bundle args = new Bundle();
                                    // setArguments is called before commit, while the fragment is
                                    // not yet attached, and the fragment reads the value under the
                                    // key "STRING".
                                    args.putString("STRING", argument);
                                    fragment.setArguments(args);

                                    fragmentTransaction.commit();
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        th.start();
    }

    /*************************
     * Show chapter detailss fragment
     *****************/
    public void changeFragmentLoadChapterDetail(final Fragment fragment, final String FlowertoLoad, final String Flowershortname) {
        // Adds a detail fragment on top of the current one without clearing the back stack,
        // passing the two strings as "STRING" and "FILENAME"; unlike changeFragment it sets
        // chaptersetting to true. The add is skipped when a fragment of the same class is already
        // present.
        versessetting = false;
        chaptersetting = true;
        invalidateOptionsMenu();
        if (fragment != null) {
            // initialize the variable
            fragmentManager = getSupportFragmentManager();
            fragmentManager.addOnBackStackChangedListener(this);
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            String name = fragment.getClass().getCanonicalName();
            Fragment fm = fragmentManager.findFragmentByTag(name);

            if (fm == null) {
                fragmentTransaction.add(R.id.container_body, fragment,
                        name);
                /** call this method to add fragment **/
                fragmentTransaction.addToBackStack(name);/**
                 * call this method to add fragment to back
                 * stack
                 **/
                Bundle args = new Bundle();
                args.putString("STRING", FlowertoLoad);
                args.putString("FILENAME", Flowershortname);
                fragment.setArguments(args);
                fragmentTransaction.commit();
            }
        }
    }

    /*************************
     * show fragment with argument
     ****************/
    public void changeFragment(final Fragment fragment, final String FlowertoLoad, final String Flowershortname) {
        // Same as changeFragmentLoadChapterDetail except that both setting flags end up false; the
        // fragment is added above the current one and takes one back-stack entry.
        versessetting = false;
        chaptersetting = false;
        invalidateOptionsMenu();
        if (fragment != null) {
            // initialize the variable
            fragmentManager = getSupportFragmentManager();
            fragmentManager.addOnBackStackChangedListener(this);
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            String name = fragment.getClass().getCanonicalName();
            Fragment fm = fragmentManager.findFragmentByTag(name);

            if (fm == null) {
                fragmentTransaction.add(R.id.container_body, fragment,
                        name);
                /** call this method to add fragment **/
                fragmentTransaction.addToBackStack(name);/**
                 * call this method to add fragment to back
                 * stack
                 **/
                Bundle args = new Bundle();
                args.putString("STRING", FlowertoLoad);
                args.putString("FILENAME", Flowershortname);
                fragment.setArguments(args);
                fragmentTransaction.commit();
            }
        }
    }

    /*************************
     * show fragment with object
     ****************/
    public void changeFragmentObject(final Fragment fragment, final Object object) {
        // Adds a fragment above the current one and passes the object under "address". The object
        // must implement Serializable, since the cast throws otherwise, and null is accepted by
        // the cast.
        versessetting = false;
        chaptersetting = false;
        invalidateOptionsMenu();
        if (fragment != null) {
            // initialize the variable
            fragmentManager = getSupportFragmentManager();
            fragmentManager.addOnBackStackChangedListener(this);
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            String name = fragment.getClass().getCanonicalName();
            Fragment fm = fragmentManager.findFragmentByTag(name);

            if (fm == null) {
                fragmentTransaction.add(R.id.container_body, fragment,
                        name);
                /** call this method to add fragment **/
                fragmentTransaction.addToBackStack(name);/**
                 * call this method to add fragment to back
                 * stack
                 **/
                Bundle args1 = new Bundle();
                args1.putSerializable("address", (Serializable) object);
                fragment.setArguments(args1);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onBackStackChanged() {

    }

    /***********************************
     * clear fragments entries
     ***********************/
    public void clearFragmentBackStack() {

        // Pops every back-stack entry synchronously, so the stack is empty when this returns.
        // Fragments added with addToBackStack are removed from the container as their entries are
        // popped.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager.getBackStackEntryCount() > 0) {
                // The count is read once before the loop, because each popBackStackImmediate
                // lowers getBackStackEntryCount.
                int count = fragmentManager.getBackStackEntryCount();
                for (int i = 0; i < count; i++) {
                    fragmentManager.popBackStackImmediate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the chapter and verse setting flags and rebuilds the options menu after a back
     * navigation; the fragment looked up in the container is not used further.
     */
    public void OnBackclick() {
        try {
            Fragment f = getSupportFragmentManager().findFragmentById(
                    R.id.container_body);
            versessetting = false;
            chaptersetting = false;
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***********************************
     * clear fragments entries
     ***********************/
    public void clearFragmentBackStackOnBackClick(int StackNum) {
        // When the stack holds more than StackNum entries, every entry is popped, not just the
        // ones above StackNum; at or below StackNum nothing is popped.
        try {
            // initialize FragmentManager
            fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > StackNum) {
                int count = fragmentManager.getBackStackEntryCount();
                for (int i = 0; i < count; i++) {
                    fragmentManager.popBackStackImmediate();
                }
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeActionbarTitleFromActivity(String title) {
        setActionBarTitle(this, title, getSupportActionBar());
    }


    /**
     * super.onBackPressed first pops the top back-stack entry, and the remaining count then
     * decides what follows. With Home and one detail fragment, two entries become one and drawer()
     * wires the toolbar again; with only Home, the count reaches zero and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            OnBackclick();
            // get the number of fragments in backstack
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 1) {
                drawer();
            }
            /** get the count **/
            if (fragmentManager.getBackStackEntryCount() == 0) {
                // The stack is already empty at this point, so this clear is a no-op kept inside
                // its own try before finish.
                try {
                    clearFragmentBackStack();
                } catch (Exception ew) {

                }
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any view attached to the window can provide the token, so the drawer layout's token hides
     * the keyboard wherever the focus is; HIDE_NOT_ALWAYS leaves a keyboard the user opened
     * explicitly.
     */
    public void hideInputMethod() {
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mDrawerLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void changeActionbarTitle(String title) {
        setActionBarTitle(this, title, getSupportActionBar());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void ShowProfileboxData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Sets the title in the custom typeface through a TypefaceSpan over the whole text when the
     * font loads, and as plain text otherwise; a null action bar throws inside the try and only
     * logs.
     */
    public void setActionBarTitle(Context mContext, String title, ActionBar mActionBar) {
        try {
            Typeface font = Typefaces.get(mContext, "magmaw04_light");
            if (font != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(mContext, "magmaw04_light"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(s);
            } else {
                mActionBar.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the server's "Message" text, otherwise its "error_description" text, or null when
     * neither is present as a non-null value or the text is not a JSON object.
     */
    public String parseMsg(String json) {
        try {

            JSONObject jsnobject = new JSONObject(json);
            if (jsnobject.has("Message") && !jsnobject.isNull("Message")) {
                return jsnobject.getString("Message");
            } else {
                if (jsnobject.has("error_description")
                        && !jsnobject.isNull("error_description")) {
                    return jsnobject.getString("error_description");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same lookup as parseMsg but tries "Success" first; a JSON null counts as missing, so the
     * value falls back to error_description.
     */
    public String parseMsgSuccess(String json) {
        try {

            JSONObject jsnobject = new JSONObject(json);
            if (jsnobject.has("Success") && !jsnobject.isNull("Success")) {
                return jsnobject.getString("Success");
            } else {
                if (jsnobject.has("error_description")
                        && !jsnobject.isNull("error_description")) {
                    return jsnobject.getString("error_description");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes only the drawer on the start side; it has no effect if that drawer is already closed.
     */
    public void CloseDrawer() {

        mDrawerLayout.closeDrawer(GravityCompat.START);
    }


    @Override
    public void CloseDrawerList(boolean val) {
    }

    /**
     * The filter accepts every request, so everything still pending in the shared AppController
     * queue is cancelled, including requests started by other screens; cancelled requests do not
     * reach their listeners, and a cancelled search page is released for the next scroll.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            AppController.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Turns a content or file URI into a file path. Document URIs on API 19 and later are mapped
     * first: external storage to a path, downloads to a downloads content URI, and media to a
     * MediaStore table with an id filter. Content URIs are then resolved through the DATA column.
     * It returns null when nothing matches or the query fails.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        // needToCheckUri goes first so that isDocumentUri is only called on API 19 or later, where
        // DocumentsContract exists.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (this.isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id has a volume and a relative path joined by a colon, for example
                // "primary:DCIM/a.jpg"; only the part after the colon is appended to the external
                // storage directory, giving ".../DCIM/a.jpg".
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (this.isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id must be numeric, since Long.valueOf throws on anything
                // else and the exception leaves this method.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (this.isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A media id such as "image:42" picks the Images table from the part before the
                // colon and filters on _id equal to "42"; an unknown type keeps the original URI
                // but still adds the _id filter.
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(split[1])};
            }
        }
        // Both scheme checks ignore case; any other scheme, or a null one, falls through to return
        // null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = this.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first matching row is read; an empty cursor, or a null cursor causing
                // an exception that is swallowed, ends at the final return null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already carry the path, so no resolver query is needed.
            return uri.getPath();
        }
        return null;
    }


    /**
     * These three helpers match the URI authority exactly against the system providers for
     * external storage, downloads and media; a URI without an authority gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    // Sample content: three items with the same content
    static ArrayList<ContentItem> getSampleContent() {
        // A new list is built on each call; all three items carry id 1 and the same
        // SharedPreferenceConstant.DOMAIN value.
        ArrayList<ContentItem> items = new ArrayList<ContentItem>();
        for (int i = 1; i <= 3; ++i) {
            items.add(new ContentItem(1, SharedPreferenceConstant.DOMAIN));
        }
        return items;
    }

    // View pager setting for result tabs
    public void setupViewPagerResult(ViewPager viewPager) {
        // Five fixed tab titles; the adapter reads titles and count from this array and returns
        // null from getItem.
        String[] title = {"Savitri Cultural", "The Light of the Supreme", "परस्य ज्योतिः", "Bhawani Bharati", "Alex Remembers"};
        SuperAwesomeCardFragment objectsuperawesome = new SuperAwesomeCardFragment();
        TabsPagerAdapterResult adapter = new TabsPagerAdapterResult(getSupportFragmentManager(), title, objectsuperawesome);
        viewPager.setAdapter(adapter);
    }


    // Parses the blog tags and saves them to the preferences
    public void ParseBlogJson(String response) {
        // Parses a JSON array of Slug and Title objects into BlogGtStNew entries and saves them in
        // one BlogGtStSave through PreferenceHelper. A missing key leaves that field unset, but
        // the entry is still added. Bad JSON saves nothing.
        try {
            BlogGtStSave gstobj = new BlogGtStSave();
            JSONArray blogs = new JSONArray(response);
            ArrayList<BlogGtStNew> blogGtStNewArrayList = new ArrayList<BlogGtStNew>();
            for (int i = 0; i < blogs.length(); i++) {

                JSONObject blogJson = blogs.getJSONObject(i);
                BlogGtStNew bgsn = new BlogGtStNew();
                // Each key is read only when present and non-null, so the saved list keeps one
                // entry per array element in the same order.
                if (blogJson.has("Slug") && !blogJson.isNull("Slug")) {
                    bgsn.setSlug(blogJson.getString("Slug"));
                }
                if (blogJson.has("Title") && !blogJson.isNull("Title")) {
                    bgsn.setTitle(blogJson.getString("Title"));
                }
                blogGtStNewArrayList.add(bgsn);
            }
            gstobj.setBlogTagArrayList(blogGtStNewArrayList);
            try {
                PreferenceHelper.SaveBlogobject(this, gstobj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one blog tab per saved tag. When no saved object or no tags exist, it parses the
     * built-in postslug list, saves it, reads it back and builds the tabs from that. Any failure
     * only logs and leaves the pager without an adapter.
     */
    public void setupViewPager(ViewPager viewPager) {
        try {
            BlogGtStSave gstobj = PreferenceHelper.getBlogObject(getApplicationContext(), BlogGtStSave.class);
            if (gstobj != null) {
                if (gstobj.getBlogTagArrayList() != null && !gstobj.getBlogTagArrayList().isEmpty()) {
                    SuperAwesomeCardFragment objectsuperawesome = new SuperAwesomeCardFragment();
                    TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), gstobj.getBlogTagArrayList(), objectsuperawesome);
                    viewPager.setAdapter(adapter);
                } else {
                    // The saved object is read again right after ParseBlogJson, so the tabs come
                    // from what PreferenceHelper actually stored rather than from the parsed list
                    // in memory.
                    ParseBlogJson(postslug);
                    BlogGtStSave gstobj1 = PreferenceHelper.getBlogObject(getApplicationContext(), BlogGtStSave.class);
                    SuperAwesomeCardFragment objectsuperawesome = new SuperAwesomeCardFragment();
                    TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), gstobj1.getBlogTagArrayList(), objectsuperawesome);
                    viewPager.setAdapter(adapter);
                }
            } else {
                ParseBlogJson(postslug);
                BlogGtStSave gstobj1 = PreferenceHelper.getBlogObject(getApplicationContext(), BlogGtStSave.class);
                SuperAwesomeCardFragment objectsuperawesome = new SuperAwesomeCardFragment();
                TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), gstobj1.getBlogTagArrayList(), objectsuperawesome);
                viewPager.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // View pager setting for Recent Post tab
    public void setupViewPagerRecentPost(ViewPager viewPager) {
        // Two fixed tabs whose order must match getItem in TabsPagerAdapterRecentPost: 0 is change
        // password and 1 is subscriptions.
        String[] title = {"CHANGE PASSWORD", "MANAGE SUBSCRIPTIONS"};
        TabsPagerAdapterRecentPost adapter = new TabsPagerAdapterRecentPost(getSupportFragmentManager(), title);
        viewPager.setAdapter(adapter);
    }

    /**
     * Forwards a logout to the fragment in the container, which must be an Account; any other
     * fragment there, or none, throws inside the try and is only logged.
     */
    public void callLoginFragmentMethod() {
        try {
            Account account = (Account) getSupportFragmentManager().findFragmentById(R.id.container_body);
            account.logoutview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two-tab pager for account settings; the count and titles come from the title array and each
     * page is a new fragment created on demand.
     */
    public class TabsPagerAdapterRecentPost extends FragmentStatePagerAdapter {
        String title[];
        TextView tv;
        Fragment fragment;

        public TabsPagerAdapterRecentPost(FragmentManager fm, String[] title) {
            super(fm);
            this.title = title;
            this.fragment = fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past 1 return null, so the title array must not hold more than two
            // entries.
            switch (position) {
                case 0:
                    return new ChangePasswordFragment();
                case 1:
                    return new SubscriptionFragment();
                default:
                    return null;
            }
        }


        /**
         * Only a page whose position is at or beyond the current count is removed. Other positions
         * return without calling the superclass, so their fragments stay in the manager instead of
         * being removed and saved.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                if (position >= getCount()) {
                    FragmentManager manager = ((Fragment) object).getFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove((Fragment) object);
                    trans.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /************************************* For Result Page ***************************************************/

    public class TabsPagerAdapterResult extends FragmentStatePagerAdapter {
        String title[];
        TextView tv;
        Fragment fragment;

        /**
         * Keeps the titles and the passed fragment; page count and titles come from the title
         * array.
         */
        public TabsPagerAdapterResult(FragmentManager fm, String[] title, Fragment fragment) {
            super(fm);
            this.title = title;
            this.fragment = fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                if (position >= getCount()) {
                    FragmentManager manager = ((Fragment) object).getFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove((Fragment) object);
                    trans.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Blog pager with one tab per BlogGtStNew: the tab title is the tag's Title, and each page is
     * a SuperAwesomeCardFragment built from the tag.
     */
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {
        String title[];
        TextView tv;
        Fragment fragment;
        ArrayList<BlogGtStNew> blogGtStNewArrayList;

        public TabsPagerAdapter(FragmentManager fm, ArrayList<BlogGtStNew> blogGtStNewArrayList, Fragment fragment) {
            super(fm);
            this.title = title;
            this.fragment = fragment;
            this.blogGtStNewArrayList = blogGtStNewArrayList;
        }

        /**
         * The list must be non-null, as titles and count are read from it directly.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return blogGtStNewArrayList.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return blogGtStNewArrayList.size();
        }

        /**
         * newInstance receives the tag object, so each page gets its own tag rather than sharing
         * the passed fragment.
         */
        @Override
        public Fragment getItem(int position) {
            return SuperAwesomeCardFragment.newInstance(blogGtStNewArrayList.get(position));
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                if (position >= getCount()) {
                    FragmentManager manager = ((Fragment) object).getFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove((Fragment) object);
                    trans.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Lists Realm flower rows with a name, a significance quote from FlowerDesGtSt, a favourite
     * toggle stored in Realm, a details button and a palette button. The row count follows the arr
     * list passed in.
     */
    public class BrowseFlower_Adapter extends BaseAdapter {
        Context context;
        private loadimage.ImageLoader imageLoader;
        ImageLoader imageLoaders;
        private List<FlowerListGtSt> arr;
        ListView listView;
        /**
         * Page counter for makeJsonArrayRequestAdapter; it starts at 1 and each load-more request
         * raises it before building the page URL.
         */
        int PageNo = 1;
        JsonArrayRequest jsonObjReq;
        boolean Am;
        ProgressBar pb;

        /**
         * Set while a load-more request is in flight and cleared by its error listener.
         */
        boolean Working = false;

        public BrowseFlower_Adapter(Context context, List<FlowerListGtSt> arr) {
            this.imageLoaders = AppController.getInstance().getImageLoader();
            this.arr = arr;
            this.context = context;
            imageLoader = new loadimage.ImageLoader(this.context);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holderobj;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FlowerListGtSt flower = arr.get(position);

            // A fresh row is inflated and its views cached in a Holder stored as the view's tag,
            // and a recycled row reuses that tag, so findViewById runs once per row view rather
            // than once per bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.browseflower_new_row, parent, false);
                holderobj = new Holder();
                holderobj.pbs = convertView.findViewById(R.id.Imagloadpb);
                holderobj.Txtflowername = convertView.findViewById(R.id.TxtViewflowerName);
                holderobj.ImgFlowerThumb = convertView.findViewById(R.id.ImgFlowThmb);
                holderobj.txtquote = convertView.findViewById(R.id.btnquote);
                holderobj.txtviewdetails = convertView.findViewById(R.id.btnshare);
                holderobj.txtpallete = convertView.findViewById(R.id.btngetpalette);
                holderobj.ImgFav = convertView.findViewById(R.id.imgfav);

                try {
                    Typeface typename = Typefaces.get(context, "magmaw04_light");
                    if (typename != null) {
                        holderobj.Txtflowername.setTypeface(typename);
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
                // The icon reflects the isFav value stored on the row object at bind time.
                if (flower.isFav()) {
                    holderobj.ImgFav.setBackgroundResource(R.drawable.favdone);
                } else {
                    holderobj.ImgFav.setBackgroundResource(R.drawable.favundone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                holderobj.Txtflowername.setText("" + flower.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The significance is read from the FlowerDesGtSt with this flower's slug.
                RealmResults<FlowerDesGtSt> realmResults = Realm.getDefaultInstance()
                        .where(FlowerDesGtSt.class)
                        .equalTo("slug", "" + flower.getSlug())
                        .findAll();
                // Only the first FlowerDesGtSt with this slug is used; an empty or null
                // significance shows "N/A", and when no row matches, the quote text is not set
                // here.
                if (realmResults != null && realmResults.size() > 0) {
                    if (realmResults.get(0).getSignificance() != null && !realmResults.get(0).getSignificance().equals("")) {
                        holderobj.txtquote.setText(realmResults.get(0).getSignificance());
                    } else {
                        holderobj.txtquote.setText("N/A");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Loads the full-size image, generates its palette asynchronously, and opens the
            // swatch dialog from the callback; a null bitmap gives a retry-later toast instead.
            holderobj.txtpallete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FlowerListGtSt flo = arr.get(position);
                        // The full-size URL is the thumbnail URL with "_thumbnail" removed, so
                        // "rose_thumbnail.jpg" becomes "rose.jpg".
                        Bitmap bitmap = imageLoader.getbitmapforpattle(flo.getThumbnail_url().replace("_thumbnail", ""));
                        if (bitmap != null) {
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                public void onGenerated(Palette palette) {
                                    pallet(palette);
                                }
                            });
                        } else {
                            Toast.makeText(MainActivity.activity, "Flower image not available please try later.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The details button and the image tap further down both open Flow_desc with the slug
            // as URLNAME, and only when the slug is non-empty.
            holderobj.txtviewdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FlowerListGtSt flo = arr.get(position);
                        if (flo.getSlug() != null && !flo.getSlug().equals("")) {
                            Intent intent = new Intent(v.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", flo.getSlug());
                            v.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Flips isFav on the first Realm flower with the same slug inside one write
            // transaction and then closes that Realm instance; no match leaves Realm unchanged.
            holderobj.ImgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Realm realm = Realm.getDefaultInstance();
                        FlowerListGtSt flo = arr.get(position);
                        // Toggles the flower with this slug, inside one Realm transaction.
                        RealmResults<FlowerListGtSt> realmResults = realm.where(FlowerListGtSt.class)
                                .equalTo("slug", "" + flo.getSlug()).findAll();
                        if (realmResults != null && realmResults.size() > 0) {
                            realm.beginTransaction();
                            if (!realmResults.get(0).isFav()) {
                                realmResults.get(0).setFav(true);
                            } else {
                                realmResults.get(0).setFav(false);
                            }
                            realm.commitTransaction();
                        }
                        try {
                            realm.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The icon and toast follow flo's own isFav value read after the commit.
                        if (flo.isFav()) {
                            v.setBackgroundResource(R.drawable.favdone);
                            Toast.makeText(MainActivity.activity, flo.getName() + " is Successfully added to favourite list", Toast.LENGTH_LONG).show();
                        } else {
                            v.setBackgroundResource(R.drawable.favundone);
                            Toast.makeText(MainActivity.activity, flo.getName() + " is Successfully removed from favourite list", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Rows without a thumbnail URL skip loading, so a recycled view may still show its
            // earlier image; the full-size URL is used here as in the palette handler.
            if (flower.getThumbnail_url() != null) {
                imageLoader.DisplayImageofwall(
                        flower.getThumbnail_url().replace("_thumbnail", ""), holderobj.ImgFlowerThumb, 200, true, holderobj.pbs);
            }
            holderobj.ImgFlowerThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FlowerListGtSt flo = arr.get(position);
                        if (flo.getSlug() != null && !flo.getSlug().equals("")) {
                            Intent intent = new Intent(v.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", flo.getSlug());
                            v.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        /**
         * Shows a cancelable dialog with six colour samples, each styled from one palette swatch;
         * the cancel button dismisses it and any failure is swallowed silently.
         */
        public void pallet(Palette palette) {
            try {
                final Dialog mydialog = new Dialog(MainActivity.activity);
                mydialog.setContentView(R.layout.palletdialog);
                mydialog.setCancelable(true);
                TextView mTextColorSampleLightVibrant = mydialog.findViewById(R.id.textView13);
                TextView mTextColorSampleLightMuted = mydialog.findViewById(R.id.textView14);
                TextView mTextColorSampleDark = mydialog.findViewById(R.id.textView15);
                TextView mTextColorSampleVibrant = mydialog.findViewById(R.id.textView16);
                TextView mTextColorSampleMute = mydialog.findViewById(R.id.textView17);
                TextView mTextColorSampleDarkMuted = mydialog.findViewById(R.id.textView18);
                Button mDbtn = mydialog.findViewById(R.id.btncancel);
                try {
                    Typeface typename = Typefaces.get(MainActivity.activity, "magmaw04_light");
                    if (typename != null) {
                        mTextColorSampleLightVibrant.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        mTextColorSampleLightMuted.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        mTextColorSampleDark.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        mTextColorSampleVibrant.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        mTextColorSampleMute.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        mTextColorSampleDarkMuted.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each sample view takes one swatch, and a swatch the palette could not find hides
                // its view rather than showing a default colour.
                try {
                    setViewSwatch(mTextColorSampleLightVibrant, palette.getVibrantSwatch());
                    setViewSwatch(mTextColorSampleLightMuted, palette.getLightVibrantSwatch());
                    setViewSwatch(mTextColorSampleDark, palette.getDarkVibrantSwatch());
                    setViewSwatch(mTextColorSampleVibrant, palette.getMutedSwatch());
                    setViewSwatch(mTextColorSampleMute, palette.getLightMutedSwatch());
                    setViewSwatch(mTextColorSampleDarkMuted, palette.getDarkMutedSwatch());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();
            } catch (Exception e) {

            }

        }

        /**
         * Uses the swatch's RGB value as background and its title text colour for the text, which
         * keeps the text readable on that background; a null swatch hides the view.
         */
        public void setViewSwatch(TextView button, Palette.Swatch swatch) {
            if (swatch != null) {
                button.setTextColor(swatch.getTitleTextColor());
                button.setBackgroundColor(swatch.getRgb());
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }

        /**
         * Caches the row's views so that getView sets them without searching the layout again.
         */
        public class Holder {
            ProgressBar pbs;
            TextView Txtflowername, txtquote, txtviewdetails, txtpallete;
            ImageView ImgFlowerThumb;
            ImageView ImgFav;
        }

        /**
         * Requests a flower list page; with loadMore it marks Working, raises PageNo and replaces
         * the URL with that page number. The success listener does nothing with the array, and the
         * error listener clears Working, shows the Volleyerror toast and hides pb.
         */
        private void makeJsonArrayRequestAdapter(String url, final boolean loadMore) {
            try {
                pb.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadMore) {
                Working = true;
                PageNo += 1;
                url = "http://catalog.example/flowers/page/" + PageNo + ".json";
            }
            jsonObjReq = new JsonArrayRequest(
                    url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Working = false;
                    Toast.makeText(context,
                            context.getResources().getString(R.string.Volleyerror), Toast.LENGTH_SHORT)
                            .show();
                    try {
                        pb.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }


        /**
         * Maps a JSON array of flowers into FlowerListDto rows. thumbnail_url and name are read
         * when present, and "_slugs" is required, so a row without it makes the whole call return
         * null.
         */
        public ArrayList<FlowerListDto> jsonParsing(String response) {

            try {
                ArrayList<FlowerListDto> ListNew = new ArrayList<FlowerListDto>();
                JSONArray streams = new JSONArray(response);
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject c = streams.getJSONObject(i);
                    FlowerListDto pr = new FlowerListDto();
                    if (c.has("thumbnail_url")) {
                        pr.setThumbnail_url(c.getString("thumbnail_url"));
                    }

                    if (c.has("name")) {
                        pr.setName(c.getString("name"));
                    }
                    // setSlugs is called once for each entry in order, so whatever it keeps is
                    // decided by the last call for that flower.
                    JSONArray slugsarray = c.getJSONArray("_slugs");
                    for (int j = 0; j < slugsarray.length(); j++) {
                        pr.setSlugs(slugsarray.get(j).toString());
                    }
                    ListNew.add(pr);
                }
                return ListNew;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Appends the rows on the UI thread of the activity the context refers to, then asks the
         * list view for a new layout.
         */
        public void ShowMore(final ArrayList<FlowerListGtSt> list) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        arr.addAll(list);
                        listView.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }


    /***********************************************************************************************/

    public class PostAdapter extends BaseAdapter {
        /**
         * Runs on the base context handed in by ShowDataSearch; views that must show on the
         * activity use MainActivity.activity instead.
         */
        Context context;
        private loadimage.ImageLoader imageLoader;
        ImageLoaderFullScreen imageLoaderFullScreen;
        private List<FlowerSearchGtSt> arr;
        ListView listView;
        Holder holderobj;
        /**
         * Blocks new page requests while one is in flight; the response, error and cancel paths
         * all clear it.
         */
        boolean Working = false;
        private int lastPosition = -1;
        String query;

        /**
         * The list passed in is kept as arr without copying, so rows appended later through
         * ShowMore also appear in the activity's list field.
         */
        public PostAdapter(Context context, List<FlowerSearchGtSt> arr, ListView listView, ProgressBar pb, String query) {
            this.arr = arr;
            this.context = context;
            this.imageLoaderFullScreen = new ImageLoaderFullScreen(MainActivity.activity);
            this.listView = listView;
            imageLoader = new loadimage.ImageLoader(this.context);
            this.query = query;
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

        /**
         * Binds one search row: its name, HTML description and thumbnail, and two tap targets that
         * open Flow_desc. Every call also sets a new scroll listener on the list, replacing the
         * one set by the previous bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holderobj = new Holder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FlowerSearchGtSt flower = arr.get(position);

            // Rows are inflated and their views cached in a Holder only for a fresh view; recycled
            // views take the Holder from their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.searchlist_row, parent, false);
                holderobj = new Holder();
                holderobj.pbs = convertView.findViewById(R.id.Imagloadpb);
                holderobj.Txtflowername = convertView.findViewById(R.id.TxtViewflowerName);
                holderobj.ImgFlowerThumb = convertView.findViewById(R.id.ImgFlowThmb);
                holderobj.txtquote = convertView.findViewById(R.id.btnquote);
                holderobj.txtviewdetails = convertView.findViewById(R.id.btnshare);

                try {
                    Typeface typename = Typefaces.get(context, "magmaw04_light");
                    if (typename != null) {
                        holderobj.Txtflowername.setTypeface(typename);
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
                holderobj.Txtflowername.setText("" + flower.getName());
                // The description is rendered as HTML so the font tags built by ParseSearchV2 show
                // as red highlights; a null description shows none.
                holderobj.txtquote.setText(Html.fromHtml(flower.getDescription() == null ? "" : flower.getDescription()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Search thumbnails are used as given, since ParseSearchV2 already built a full URL
            // from the image file name.
            if (flower.getThumbnail_url() != null) {
                imageLoader.DisplayImageofwall(
                        flower.getThumbnail_url(), holderobj.ImgFlowerThumb, 200, true, holderobj.pbs);
            }
            // The image and the details button both open Flow_desc with the slug, which holds the
            // search row's url field, and do nothing when it is empty.
            holderobj.ImgFlowerThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FlowerSearchGtSt flo = arr.get(position);
                        if (flo.getSlug() != null && !flo.getSlug().equals("")) {

                            Intent intent = new Intent(v.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", flo.getSlug());
                            v.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holderobj.txtviewdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FlowerSearchGtSt flo = arr.get(position);
                        if (flo.getSlug() != null && !flo.getSlug().equals("")) {
                            Intent intent = new Intent(v.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", flo.getSlug());
                            v.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // loads the next page once the last row is fully visible
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {


                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    if (arr != null && !arr.isEmpty() && arr.size() >= 10) {
                        // Loads more only when there are at least 10 results, the last row is
                        // fully on screen, no page request is in flight, the device is online, and
                        // searchcount has not reached the TotalPagesCount stored on the first item.
                        if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
                            if (!Working) {
                                if (Utils.haveNetworkConnection(context)) {
                                    // Row 0 holds the page total for the whole search. With a
                                    // total of 3 and searchcount at 1, scrolling requests page 2
                                    // and then page 3; at 3 the test fails and no more pages are
                                    // asked for.
                                    if(searchcount<arr.get(0).getTotalPagesCount()) {
                                        makeJsonArrayRequest(query);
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
         * Requests the next search page for the encoded query and appends its rows through
         * ShowMore. Paging state lives in the activity's searchcount and pb, so only one search
         * can page at a time.
         */
        public void makeJsonArrayRequest(String query) {
                String url="";
            try {
                Working = true;
                pb.setVisibility(View.VISIBLE);
                // searchcount is advanced before the request is sent and goes back if the request
                // fails, so the next scroll asks for that page again.
                searchcount++;
                // For searchcount 2 and query "red+rose", the URL ends in "2&query=red+rose",
                // matching the first-page format built in SearchService.
                url=Constant.SEARCHAPIV2+searchcount+"&query="+query;
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObjReqString = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if(response!=null) {
                                try {
                                    if (response != null) {
                                        // An empty or unreadable page appends nothing but keeps
                                        // the raised searchcount, so the next scroll asks for the
                                        // page after it.
                                        ArrayList<FlowerSearchGtSt> list = ParseSearchV2(response);
                                        if (list != null && !list.isEmpty()) {
                                            Working = false;
                                            ShowMore(list);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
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
                        // Lowering the counter on error lets the next scroll request the same page
                        // number again.
                        searchcount--;
                        pb.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public void cancel() {
                    // A page cancelled on pause reaches neither listener, so it is released here
                    // as on an error, and the next scroll asks for it again.
                    if (!isCanceled()) {
                        Working = false;
                        searchcount--;
                        pb.setVisibility(View.GONE);
                    }
                    super.cancel();
                }
            };
            // Same single-attempt, 30-second policy as the first page, so a failed page is handled
            // once by the error listener.
            jsonObjReqString.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
            AppController.getInstance().addToRequestQueue(jsonObjReqString);
        }

        public void ShowMore(final ArrayList<FlowerSearchGtSt> list) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // arr is the same list object the activity holds in its list field for the
                        // first page, so appending here also grows that field; notifyDataSetChanged
                        // tells the list of the new rows.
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
         * Caches the views of one search row for reuse when the list recycles it.
         */
        public class Holder {
            ProgressBar pbs;
            TextView Txtflowername, txtquote, txtviewdetails;
            ImageView ImgFlowerThumb;
        }
    }


}
