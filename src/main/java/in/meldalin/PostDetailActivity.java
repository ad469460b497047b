/*
 * Shows one post fetched as JSON over HTTP. onCreate sets up the views, the WebView and the
 * listeners, then requests basicurl+url. ParseJson turns the response into a PostDetailGtSt, and
 * ShowData renders it as HTML in the WebView and fills the header text views. ParseJson also
 * stores the next and previous relative URLs in the tags of BtnNext and BtnPrev, and their click
 * handlers append those tags to basicurl to load neighbouring posts through the same request path.
 * On an auth failure a password-grant login is posted, the new token is stored and the post is
 * requested again. Scroll callbacks fade the action bar and the next/previous bar in and out.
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import markdown.MarkdownProcessor;
import markdown.TextEditor;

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
 * Implements the scroll callbacks so that vertical gestures toggle the action bar and
 * NextPrevButton. Implements the animation listener so the action bar is hidden only after
 * NextPrevButton has finished fading out.
 */
public class PostDetailActivity extends observable.BaseActivity implements ObservableScrollViewCallbacks, Animation.AnimationListener {


	ObservableScrollView postdetail;
	WebView postdetailcontent;
	ProgressBar pb;
	TextView txtseriestitle, txtposttitle, txtpostsharedby, txtarchives, txtallseries ;
	TextView BtnPrev, BtnNext, ChapterDesc;
	String title = "Post Detail";
	FrameLayout NextPrevButton;
	Animation animSlideUp, animSlideDown;
	ActionBar ab;
	/**
	 * jsonObjReq always holds the latest post GET, so a next or previous tap can cancel it before
	 * queuing another; postRequest holds the login POST.
	 */
	StringRequest jsonObjReq, postRequest;
	/**
	 * setShareIntent does nothing while this is null.
	 */
	private ShareActionProvider mShareActionProvider;
	/**
	 * basicurl is the prefix joined to every relative path; url is the relative path of the first
	 * post, taken from the launching intent.
	 */
	String basicurl, url, offlineid;



	/**
	 * Runs as a field initializer before onCreate; setShareIntent builds its intent from the item
	 * at index 0.
	 */
	private final ArrayList<ContentItem> mItems = getSampleContent();
	/**
	 * Replaced with the requested post's address, minus every "api/", each time a post is
	 * requested; it becomes the shared text.
	 */
	String shareurl = "http://poems.example/";
	/**
	 * Set by ParseJson from Bpost.Url and passed to the comments screen as "from"; it stays ""
	 * until a post has loaded.
	 */
	String posturl = "";
	/**
	 * Reused for every image tap and cleared first, so the viewer always receives exactly one URL.
	 */
	ArrayList<String> ImgurlArray = new ArrayList<String>();		
	/**
	 * Set by ShowData from the top-level Title and passed to the comments screen as "id".
	 */
	String titleComment = "";


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postdetaillikeios);


		NextPrevButton = findViewById(R.id.NxtPrv);
		pb = findViewById(R.id.progressBar1);
		postdetailcontent = findViewById(R.id.postdetailcontentwebview);
		
		txtseriestitle = findViewById(R.id.txtseriestitle);	
		// OR-ing UNDERLINE_TEXT_FLAG into the current flags adds the underline and keeps any paint
		// flags already set; the same is done for the other tappable header texts below.
		txtseriestitle.setPaintFlags(txtseriestitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		txtposttitle = findViewById(R.id.txtposttitle);
		
		txtpostsharedby = findViewById(R.id.txtpostsharedby);
		txtpostsharedby.setPaintFlags(txtpostsharedby.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		txtarchives = findViewById(R.id.txtarchives);
		txtarchives.setPaintFlags(txtarchives.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		txtallseries = findViewById(R.id.txtseries);
		txtallseries.setPaintFlags(txtallseries.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		postdetail = findViewById(R.id.webViewChapter);
		postdetail.setScrollViewCallbacks(this);

		// Kept hidden until ShowData has data, so an empty layout is not shown while the first
		// request is in flight.
		postdetail.setVisibility(View.INVISIBLE);
		
		postdetailcontent.getSettings().setJavaScriptEnabled(true);
		postdetailcontent.getSettings().setBuiltInZoomControls(false);
		postdetailcontent.setHorizontalScrollBarEnabled(true);
		postdetailcontent.setHorizontalFadingEdgeEnabled(false);
		postdetailcontent.setHorizontalScrollbarOverlay(false);
		postdetailcontent.setVerticalScrollBarEnabled(true);
		postdetailcontent.setBackgroundColor(Color.parseColor("#ffffff"));
		postdetailcontent.getSettings().setDefaultFontSize(16);
		postdetailcontent.getSettings().setJavaScriptEnabled(true);
		postdetailcontent.getSettings().setAllowFileAccess(true);
		postdetailcontent.setWebChromeClient(new WebChromeClient());
		postdetailcontent.getSettings().setAppCacheEnabled(true);
		// Enable HTML5 DOM storage
		postdetailcontent.getSettings().setDomStorageEnabled(true);
		
		
		// These settings run last, so the WebView ends with the app cache off, and every load
		// bypasses the HTTP cache.
		postdetailcontent.getSettings().setPluginState(WebSettings.PluginState.ON);
		postdetailcontent.getSettings().setAppCacheEnabled(false);
		postdetailcontent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);		
		
		
		ab = getSupportActionBar();
		// The up arrow arrives as android.R.id.home in onOptionsItemSelected, which routes it to
		// onBackPressed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		BtnNext = findViewById(R.id.btnnext);
		BtnPrev = findViewById(R.id.btnprev);
		
		try{
			// Custom fonts are applied only when the lookup returns a typeface; otherwise, or if a
			// lookup throws, the views keep their default fonts.
			if(Typefaces.get(PostDetailActivity.this, "magmaw04_light")!= null) {
				BtnNext.setTypeface(Typefaces.get(PostDetailActivity.this, "magmaw04_light"));
				BtnPrev.setTypeface(Typefaces.get(PostDetailActivity.this, "magmaw04_light"));
				
				
				txtposttitle.setTypeface(Typefaces.get(PostDetailActivity.this, "megmaIIW04_semibold"));
				txtpostsharedby.setTypeface(Typefaces.get(PostDetailActivity.this, "MagmaIIW04_SemiboldItalic"));
				txtseriestitle.setTypeface(Typefaces.get(PostDetailActivity.this, "magmallW04semi_italic"));
				
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		

		// animSlideUp is the fade_out animation and animSlideDown the fade_in one; both report to
		// onAnimationEnd, which tells them apart by reference.
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		animSlideUp.setAnimationListener(this);
		animSlideDown.setAnimationListener(this);

		// If the intent carries no extras, getString throws inside the try and the exception is
		// only printed, so url and basicurl stay unset.
		Bundle extras = getIntent().getExtras();

		try {
			// STRING is the relative path of the post, FILENAME the initial title, and BASICURL
			// the prefix that every relative path is appended to.
			if (extras.getString("STRING") != null) {
				url = extras.getString("STRING");
				
				title = extras.getString("FILENAME");
				basicurl = extras.getString("BASICURL");
				
				setActionBarTitle(this, "Post Detail", getSupportActionBar());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every link navigation inside the WebView is handed to an ACTION_VIEW intent, and
		// returning true stops the WebView from loading it itself. If no app can handle the URI,
		// startActivity throws and the exception is only printed.
		postdetailcontent.setWebViewClient(new WebViewClient() {
			// Custom Web View Client
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Do not load any URL in this web view
				try {
					// Load URL in external browser
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		// Acts only when there is network and the tag is non-empty; ParseJson sets the tag, or
		// sets it to "" when the post has no NextUrl. Cancelling the pending jsonObjReq first
		// means Volley drops its response, so an older post cannot replace the one now being
		// requested.
		BtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try
				{

					if(Utils.haveNetworkConnection(PostDetailActivity.this))
					{
						if(BtnNext.getTag()!=null && !BtnNext.getTag().toString().equals(""))
						{
							try
							{
								if(jsonObjReq!=null)
									AppController.getInstance().getRequestQueue().cancelAll(jsonObjReq);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							// For example, basicurl "B/api/" and tag "p/6" give the request
							// "B/api/p/6" and the share URL "B/p/6"; String.replace removes every
							// occurrence of "api/", not just the first.
							String data = basicurl+""+BtnNext.getTag().toString();
							if(data!=null && !data.equals(""))
							{
								shareurl = data;
								try
								{
									shareurl = shareurl.replace("api/", "");
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								// setShareIntent reads the shareurl field, so the field must be
								// assigned before this call.
								setShareIntent(0,shareurl);
								
								makeJsonArrayRequest(data);
							}
						}
					}



				}
				catch (Exception e) {
					e.printStackTrace();
				}


			}
		});

		// Same flow as the next handler, driven by the PreviousUrl tag that ParseJson stored on
		// BtnPrev.
		BtnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try
				{

					if(Utils.haveNetworkConnection(PostDetailActivity.this))
					{
						if(BtnPrev.getTag()!=null && !BtnPrev.getTag().toString().equals(""))
						{
							try
							{
								if(jsonObjReq!=null)
									AppController.getInstance().getRequestQueue().cancelAll(jsonObjReq);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							String data = basicurl+""+BtnPrev.getTag().toString();
							if(data!=null && !data.equals(""))
							{
								shareurl = data;
								try
								{
									shareurl = shareurl.replace("api/", "");
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								setShareIntent(0,shareurl);
								
								
								makeJsonArrayRequest(data);
							}
						}
					}



				}
				catch (Exception e) {
					e.printStackTrace();
				}		

			}
		});

		
		// Tells a tap from a scroll. ACTION_DOWN records the start point, and ACTION_UP compares
		// the end point through isAClick. A tap on an image opens FullScreenImagePost with a
		// one-element list, index 0 and the current post title.
		postdetailcontent.setOnTouchListener(new View.OnTouchListener() {
			private float startX;
			private float startY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try
				{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// save all x & y coordinates
						startX = event.getX();
						startY = event.getY();
						break;

					case MotionEvent.ACTION_UP:

						// save all x & y coordinates
						float endX = event.getX();
						float endY = event.getY();

						// calculate the distance
						if (isAClick(startX, endX, startY, endY)) {

							WebView wv = (WebView) v;

							// The hit-test result describes the element under the last touch; for
							// IMAGE_TYPE, getExtra holds the image URL.
							WebView.HitTestResult hr = wv.getHitTestResult();
							
							try
							{
								ImgurlArray.clear();
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							if(hr.getType() == WebView.HitTestResult.IMAGE_TYPE)
							{
								if(hr.getExtra()!=null && !hr.getExtra().equals(""))
								{
									ImgurlArray.add(hr.getExtra());

									Intent intentImage = new Intent(PostDetailActivity.this, FullScreenImagePost.class);
									intentImage.putExtra("FLOWER_NAME", title);
									intentImage.putExtra("index", 0);
									intentImage.putStringArrayListExtra("Array", ImgurlArray);
									startActivity(intentImage);
								}


							}

						}

						break;

					default:
						break;
					}

				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the event unconsumed, so the WebView still scrolls and
				// handles link taps.
				return false; // Needed to make it scroll 

			}
		});
		
	
				// First load: the share URL is the intent path with "api/" removed, and the post
				// is fetched only when there is network; otherwise a toast is shown. No share
				// intent is set here.
				shareurl = url;
				try
				{
					shareurl = shareurl.replace("api/", "");
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				if(Utils.haveNetworkConnection(PostDetailActivity.this))
				{
					try {makeJsonArrayRequest(basicurl+""+url);}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					Toast.makeText(PostDetailActivity.this, getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
				}
			
			
		

	}

	/**
	 * Returns the first number found in s as a Double, or null when s has none; for example "Canto
	 * 12 part 3" gives 12.0, "x-.5" gives -0.5 and "2e3" gives 2000.0. A null s throws from
	 * matcher.
	 */
	public Double GetStanzaNo(String s){
		Pattern p= Pattern.compile("[+-]?\\d*\\.?\\d+([eE][+-]?\\d+)?");
		Matcher m=p.matcher(s);
		if(m.find()){
			return Double.parseDouble(m.group(0));
		}
		return null;
	}
	
	/**
	 * Treats the gesture as a tap only when the finger moved at most 5 pixels on each axis. For
	 * example, down at (100,200) and up at (104,203) differ by 4 and 3, so it is a tap; up at
	 * (106,200) differs by 6 on x, so it is not.
	 */
	private boolean isAClick(float startX, float endX, float startY, float endY) {

		float differenceX = Math.abs(startX - endX);
		float differenceY = Math.abs(startY - endY);

		if (differenceX > 5 || differenceY > 5) {
			return false;
		}
		return true;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {			
			return true;
		}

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


	}

	/**
	 * Shows the progress bar and queues a GET for data with a bearer token. A successful response
	 * is parsed by ParseJson and shown by ShowData. On failure, the error type decides between a
	 * toast and a silent re-login followed by a retry of the same URL.
	 */
	public void makeJsonArrayRequest(String data) {
		try
		{
			pb.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// A final copy that the anonymous error listener can pass to PostDetailsilentlogin.
		final String url = data;

		// Request a string response from the provided URL.	
		jsonObjReq = new StringRequest
		(com.android.volley.Request.Method.GET,url,new Response.Listener<String>() {


			@Override
			public void onResponse(String response) {



				// ShowData runs only when ParseJson returns a post; the progress bar is hidden
				// afterwards whether or not parsing succeeded.
				if (response != null) {						
					try {                                     	                              
						PostDetailGtSt postdetail = ParseJson(response.toString());
						if(postdetail!=null)
						{
							ShowData(postdetail);		              
						}
					}
					catch (final Exception e) {
						e.printStackTrace();

					}


				}							
				try
				{
					pb.setVisibility(View.GONE);
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 

		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try
				{
					pb.setVisibility(View.GONE);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// NoConnectionError is a subclass of NetworkError in Volley, so it is tested first
				// to get the connectivity toast rather than the server one. Volley reports 401 and
				// 403 as AuthFailureError, which starts a silent login only when the stored login
				// state is true. A ParseError shows nothing.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {
					Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
				} else if (error instanceof AuthFailureError) {

					try
					{
						if(PreferenceHelper.checkloginstate(PostDetailActivity.this))
						{
							PostDetailsilentlogin(url);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				} else if (error instanceof ServerError) {
					Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
				} else if (error instanceof NetworkError) {
					Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
				} else if (error instanceof ParseError) {

				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> params = new HashMap<String, String>();

				// Volley calls getHeaders when the request is sent, so the header carries whatever
				// token is stored at that moment; a retry after a silent login therefore sends the
				// new token.
				params.put("Authorization","bearer "+ PreferenceHelper.getaccesstoken(PostDetailActivity.this));


				return params;
			}
		};

		// Allows 39000 ms for the first attempt and one retry. With the default backoff multiplier
		// of 1, the retry timeout grows by 39000 × 1 to 78000 ms, so a request can take about 117
		// s before the error listener runs.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(39000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		AppController.getInstance().addToRequestQueue(jsonObjReq);
	}

	/**
	 * Posts a password grant to Constant.LOGIN. If jsonParsing finds a token, the same post URL is
	 * requested again through makeJsonArrayRequestAfterLogin. A response without a token stores a
	 * logged-out status, and network errors are ignored.
	 */
	public void PostDetailsilentlogin(final String url) {

		postRequest = new StringRequest
		(com.android.volley.Request.Method.POST,Constant.LOGIN,new Response.Listener<String>() {


			@Override
			public void onResponse(String response) {

				boolean loginstate;

				if (response != null) {
					try {   
						// jsonParsing stores the new access token as a side effect, so the
						// following request's getHeaders picks it up.
						loginstate = jsonParsing(response);
						if(loginstate){
							makeJsonArrayRequestAfterLogin(url);

						}else{
							// With the status stored as false, the auth-failure branch of
							// makeJsonArrayRequest only logs in again when
							// PreferenceHelper.checkloginstate reports a login.
							PreferenceHelper.storeLoginstatus(PostDetailActivity.this, false);
						}




					}
					catch (final Exception e) {
						e.printStackTrace();

					}
				}							


			}
		}, 

		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {

				} else if (error instanceof AuthFailureError) {
				} else if (error instanceof ServerError) {

				} else if (error instanceof NetworkError) {

				} else if (error instanceof ParseError) {

				}
			}
		}) {

			@Override
			protected Map<String,String> getParams(){
				Map<String,String> params = new HashMap<String, String>();				
				params.put("grant_type", "password");
				params.put("username", PreferenceHelper.GetUsername(MainActivity.activity));
				params.put("password", PreferenceHelper.GetPassword(MainActivity.activity));

				return params;
			}

		};	
		AppController.getInstance().addToRequestQueue(postRequest);
	}

	/**
	 * Repeats the post GET after a login. It also saves IsAdmin, and its error listener does
	 * nothing, so a second auth failure cannot start another login and loop. It replaces
	 * jsonObjReq, so next and previous taps cancel it too.
	 */
	public void makeJsonArrayRequestAfterLogin(final String data) {

		final String url = data;

		// Request a string response from the provided URL.	
		jsonObjReq = new StringRequest
		(com.android.volley.Request.Method.GET,url,new Response.Listener<String>() {


			@Override
			public void onResponse(String response) {



				if (response != null) {						
					try {                                     	                              

						ParseJsonForAdmin(response.toString());
						PostDetailGtSt postdetail = ParseJson(response.toString());
						if(postdetail!=null)
						{
							ShowData(postdetail);
						}

					}
					catch (final Exception e) {
						e.printStackTrace();

					}


				}							
				// The progress bar is hidden here on success only; on an error it stays as
				// makeJsonArrayRequest's error listener left it, which was already hidden.
				try
				{
					pb.setVisibility(View.GONE);
				}
				catch (Exception e) {
					e.printStackTrace();
				}



			}
		}, 

		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {

				} else if (error instanceof AuthFailureError) {

				} else if (error instanceof ServerError) {

				} else if (error instanceof NetworkError) {

				} else if (error instanceof ParseError) {

				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {


				HashMap<String, String> params = new HashMap<String, String>();

				params.put("Authorization","bearer "+ PreferenceHelper.getaccesstoken(PostDetailActivity.this));


				return params;
			}
		};

		// Same timeout and single retry as the first request.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(39000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		AppController.getInstance().addToRequestQueue(jsonObjReq);
	}

	/**
	 * Returns true only when access_token is present and non-null and error_description is absent
	 * or null. For example, {"access_token":"a","error_description":"x"} still stores the token
	 * and a logged-in status, but returns false, and the caller then stores a logged-out status.
	 * Malformed JSON stores nothing and returns false.
	 */
	public boolean jsonParsing(String response) {
		JSONObject json;
		boolean loginstate = false;
		try {

			json = new JSONObject(response);
			if (json.has("access_token") && !json.isNull("access_token")) {
				PreferenceHelper.storeaccesstoken(PostDetailActivity.this, json.getString("access_token"));
				PreferenceHelper.storeLoginstatus(PostDetailActivity.this, true);
				loginstate = true;
			}

			if (json.has("token_type") && !json.isNull("token_type")) {
				// token_type is stored whether or not the login succeeded.
				PreferenceHelper.storeTokenType(PostDetailActivity.this, json.getString("token_type"));			
			}

			if (json.has("error_description") && !json.isNull("error_description")) {
				loginstate = false;
			}




		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginstate;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Reuses the sort menu resource, hiding every action except discussion.
		getMenuInflater().inflate(R.menu.sortmenu, menu);
		menu.findItem(R.id.actionfav).setVisible(false);
		menu.findItem(R.id.actioncamera).setVisible(false);
		menu.findItem(R.id.actionsettongsorting).setVisible(false);
		menu.findItem(R.id.actopndiscuss).setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.actopndiscuss:
			try{

				if(Utils.haveNetworkConnection(PostDetailActivity.this))
				{
					// titleComment and posturl are "" until a post has been shown, so opening
					// comments before the first response sends empty values.
					Intent comments = new Intent(PostDetailActivity.this, Postcomments.class);
					comments.putExtra("id", titleComment);
					comments.putExtra("from", posturl);					
					startActivity(comments);
				}
				else
				{
					Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
				}		}catch(Exception e){e.printStackTrace();}
			return true;
		case android.R.id.home:
			try{onBackPressed();}catch(Exception e){e.printStackTrace();}

			return true;
		}
		// Returning false leaves other item IDs to the default handling.
		return false;
	}

	private void setShareIntent(int index, String text) {

		try
		{
			if (mShareActionProvider != null) {

				// index must be 0 to 2, because mItems has three entries; any other value throws,
				// and the exception is caught and only printed. The shared text is the shareurl
				// field.
				Intent shareIntent = mItems.get(index).getShareIntent(PostDetailActivity.this, "");
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Savitri");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareurl);
				mShareActionProvider.setShareIntent(shareIntent);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ShowData(final PostDetailGtSt postDetailGtSt) {

		// runOnUiThread runs the block at once when called on the main thread, which is where
		// Volley delivers responses by default.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {				
				setActionBarTitle(PostDetailActivity.this, "Post Detail", getSupportActionBar());
				postdetail.setVisibility(View.VISIBLE);
				
				
				try
				{
					// INVISIBLE keeps the space of the series line when a post has no series
					// title, so the layout below it does not shift.
					if(postDetailGtSt.getSeriesTitle()!=null && !postDetailGtSt.getSeriesTitle().equals(""))
					{	txtseriestitle.setVisibility(View.VISIBLE);
					txtseriestitle.setText(""+postDetailGtSt.getSeriesTitle());
					}
					else
					{ txtseriestitle.setVisibility(View.INVISIBLE);
					}
					// Concatenating with "" turns a missing value into the text "null" instead of
					// throwing.
					txtposttitle.setText(""+postDetailGtSt.getTitlePost());
					titleComment = ""+postDetailGtSt.getTitle();
					txtpostsharedby.setText(""+postDetailGtSt.getPublishedAt());
					
					// Builds "By <author> on <date>". If all three date parsers fail, StringToDate
					// returns null and the line ends with "on null".
					txtpostsharedby.setText("By "+postDetailGtSt.getAuthor()+" on "+StringtodateNew(postDetailGtSt.getPublishedAt()));
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				String mimeType = "text/html";
				String encoding = "UTF-8";
				// The width is in dp, minus 10. For example, 1080 px at density 3 is 360 dp, which
				// gives width="350" and height="335".
				int width = getScreenResolution(PostDetailActivity.this) - 10;
				
				MarkdownProcessor processor = new MarkdownProcessor();
		
				String ImgWidthStr = (new StringBuilder("width=\"")).append(width).append("\"").toString();
		
				String ImgHeightStr = (new StringBuilder((new StringBuilder(" height=\"")).append(width-15).append("\"").toString())).toString();
				
				// Builds a full HTML page: the body font comes from an asset .ttf file, text is
				// justified on white, and img max-width 100% shrinks images to the WebView width.
				String contentData = "<html><head>"
						
						+ "<style type=\"text/css\">@font-face {"
						+ "font-family: MyFont;"
						+ "src: url(\"file:///android_asset/fonts/magmaw04_light.ttf\")"
						+ "}"
						+ "body {"
						+ "font-family: MyFont;"
						+ "font-size: medium;"
						+ "text-align: justify;"
						+ "color: #3F2A18; background-color: #ffffff;}"
						+ "</style>"
						
						+ "<style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style>"
						
						+ "</head>"
						
						  				+ "<body>"						
										+ processor.doiframe(new TextEditor( postDetailGtSt.getContent()), ImgWidthStr,ImgHeightStr).toString()																					
										+ "</body></html>";


				postdetailcontent.loadDataWithBaseURL(null, contentData, mimeType, encoding, null);	

				try
				{
					// These listeners are set again on every ShowData and capture the post just
					// shown, so after a next or previous tap they act on the newly displayed post.
					txtseriestitle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try{if(Utils.haveNetworkConnection(PostDetailActivity.this))
							{
								if(postDetailGtSt!=null)
								{
									// Opens the series screen only when the post has a series
									// slug. It passes the top-level Title as "seriestitle" and the
									// series title as "serieslistof", then finishes this screen.
									if(postDetailGtSt.getSeriesSlug()!=null && !postDetailGtSt.getSeriesSlug().equals(""))
									{
										Intent intentPostDetail = new Intent(PostDetailActivity.this, SeriesPost.class);
										intentPostDetail.putExtra("postslug", postDetailGtSt.getSlug());
										intentPostDetail.putExtra("seriesslug", postDetailGtSt.getSeriesSlug());
										intentPostDetail.putExtra("seriestitle", postDetailGtSt.getTitle());
										intentPostDetail.putExtra("serieslistof", postDetailGtSt.getSeriesTitle());
										startActivity(intentPostDetail);
										finish();
									}
								}
							}
							else
							{
								Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
							}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
					
					txtarchives.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try{if(Utils.haveNetworkConnection(PostDetailActivity.this))
							{
								if(postDetailGtSt!=null)
								{
								}
							}
							else
							{
								Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
							}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
					
					// Unlike the other listeners this body has no try, and a missing slug is sent
					// as the text "null" because of the "" concatenation.
					txtallseries.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(Utils.haveNetworkConnection(PostDetailActivity.this))
							{
								if(postDetailGtSt!=null)
								{
									Intent intentPostDetail = new Intent(PostDetailActivity.this, AllSeriesList.class);
									intentPostDetail.putExtra("postslug", ""+postDetailGtSt.getSlug());
									intentPostDetail.putExtra("seriestitle", postDetailGtSt.getSeriesTitle());
									startActivity(intentPostDetail);
									finish();
								}
							}
							else
							{
								Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
							}
						}
					});
					
					// Opens the author's timeline with the author name and id from the post.
					txtpostsharedby.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try{if(Utils.haveNetworkConnection(PostDetailActivity.this))
							{
								if(postDetailGtSt!=null)
								{
									Intent userTimeLine = new Intent(PostDetailActivity.this, UserTimeLine.class);
									userTimeLine.putExtra("username", postDetailGtSt.getAuthor());									
									userTimeLine.putExtra("userid", postDetailGtSt.getAuthorId());
									startActivity(userTimeLine);
								}
							}
							else
							{
								Toast.makeText(PostDetailActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
							}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		});


	}

	
	/**
	 * Parses the timestamp as UTC in the form yyyy-MM-ddTHH:mm:ssZ and formats it in the device
	 * time zone and locale, with the full weekday and a 12-hour clock. A value with milliseconds
	 * fails here because "." stands where "Z" is expected, so it falls through to StrToDate. A
	 * null input throws in parse and falls through the same way.
	 */
	private String StringtodateNew(String publishedAt) {
		String newstring = "";
		try
		{
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = sdf.parse(publishedAt); // will be parsed as UTC

			SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE, d MMMM, yyyy, hh:mm a");
			sdf2.setTimeZone(TimeZone.getDefault());
			newstring = sdf2.format(date);
		}
		catch (Exception e) {
			newstring = StrToDate(publishedAt);
		}
		return newstring;
	}
	
	/**
	 * Second attempt: the same conversion for timestamps with a .SSS milliseconds part; on failure
	 * it falls back to StringToDate.
	 */
	private String StrToDate(String publishedAt) {
		String newstring = "";
		try
		{
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = sdf.parse(publishedAt); // will be parsed as UTC

			SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE, d MMMM, yyyy, hh:mm a");
			sdf2.setTimeZone(TimeZone.getDefault());
			newstring = sdf2.format(date);
		}
		catch (Exception e) {
			newstring = StringToDate(publishedAt);
		}
		return newstring;
	}

	/**
	 * Last fallback: keeps the text before the first "T", parses it as yyyy-MM-dd and reformats it
	 * as dd-MMM-yyyy. An unparseable date leaves date null, format then throws, and the method
	 * returns null; a null input also returns null.
	 */
	public String StringToDate(String strDate) {
		try {
			String[] separated = strDate.split("T");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
			Date date = null;
			try {
				date = sdf.parse(separated[0]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The same formatter is reused, so the English locale also applies to the month
			// abbreviation.
			sdf.applyPattern("dd-MMM-yyyy");
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Returns the display width in density-independent pixels, rounded; for example, 1440 px at
	 * density 3.5 is 411.43, which becomes 411.
	 */
	private static int getScreenResolution(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		@SuppressWarnings("unused")
		int height = Math.round(metrics.heightPixels/metrics.density);
		int width = Math.round(metrics.widthPixels/metrics.density);

		return width;
	}

	/**
	 * Reads only IsAdmin; when the key is absent or null, the stored flag is left unchanged.
	 * Malformed JSON is printed and ignored.
	 */
	public void ParseJsonForAdmin(String response) {		

		try {			

			JSONObject json = new JSONObject(response);	

			if (json.has("IsAdmin") && !json.isNull("IsAdmin")) {
				PreferenceHelper.storeIsAdmin(PostDetailActivity.this, json.getBoolean("IsAdmin"));
			}

		}
		catch (final Exception e) {
			e.printStackTrace();

		}	

	}
	
	
	/**
	 * Builds the post from top-level Slug, IsAuth and Title plus the nested Bpost fields. It also
	 * writes activity state as it goes: the IsAdmin preference, posturl, title and the
	 * next/previous button tags. A missing or malformed Bpost throws, so the method returns null,
	 * ShowData is skipped and the button tags keep their previous values.
	 */
	public PostDetailGtSt ParseJson(String response) {		

		try {


			JSONObject json = new JSONObject(response);	

			PostDetailGtSt postDetailGtSt = new PostDetailGtSt();

			if (json.has("Slug") && !json.isNull("Slug")) {				
				postDetailGtSt.setSlug(json.getString("Slug"));
			}

			if (json.has("IsAuth") && !json.isNull("IsAuth")) {				
				postDetailGtSt.setAuth(json.getBoolean("IsAuth"));
			}
			if (json.has("IsAdmin") && !json.isNull("IsAdmin")) {				
				PreferenceHelper.storeIsAdmin(PostDetailActivity.this, json.getBoolean("IsAdmin"));
			}
			if (json.has("Title") && !json.isNull("Title")) {				
				postDetailGtSt.setTitle(json.getString("Title"));
			}		

			// Bpost is required; getJSONObject throws when it is missing, which ends parsing with
			// null.
			JSONObject Bpost = json.getJSONObject("Bpost");
			if (Bpost.has("Content") && !Bpost.isNull("Content")) {				
				postDetailGtSt.setContent(Bpost.getString("Content"));
			}
			if (Bpost.has("id") && !Bpost.isNull("id")) {				
				postDetailGtSt.setId(Bpost.getInt("id"));
			}
			if (Bpost.has("Number") && !Bpost.isNull("Number")) {				
				postDetailGtSt.setNumber(Bpost.getInt("Number"));
			}
			if (Bpost.has("SeriesSlug") && !Bpost.isNull("SeriesSlug")) {				
				// The "" concatenation stores the string form; the same is done for AuthorId.
				postDetailGtSt.setSeriesSlug(""+Bpost.getString("SeriesSlug"));
			}
			if (Bpost.has("AuthorId") && !Bpost.isNull("AuthorId")) {				
				postDetailGtSt.setAuthorId(""+Bpost.getString("AuthorId"));
			}
			if (Bpost.has("PublishedAt") && !Bpost.isNull("PublishedAt")) {				
				postDetailGtSt.setPublishedAt(Bpost.getString("PublishedAt"));
			}
			if (Bpost.has("SeriesTitle") && !Bpost.isNull("SeriesTitle")) {				
				postDetailGtSt.setSeriesTitle(Bpost.getString("SeriesTitle"));
			}

			if (Bpost.has("Url") && !Bpost.isNull("Url")) {				
				postDetailGtSt.setUrl(Bpost.getString("Url"));

				posturl = Bpost.getString("Url");
			}
			if (Bpost.has("Title") && !Bpost.isNull("Title")) {				
				postDetailGtSt.setTitlePost(Bpost.getString("Title"));
				// The title field is reused as the FLOWER_NAME extra when an image is opened full
				// screen.
				title = Bpost.getString("Title");
			}
			if (Bpost.has("Author") && !Bpost.isNull("Author")) {				
				postDetailGtSt.setAuthor(Bpost.getString("Author"));
			}
			if (Bpost.has("NextUrl") && !Bpost.isNull("NextUrl")) {				
				postDetailGtSt.setNextUrl(Bpost.getString("NextUrl"));
				// Stores the relative next URL; the click handler prefixes it with basicurl.
				BtnNext.setTag(""+Bpost.getString("NextUrl"));
			}
			else
			{BtnNext.setTag("");}
			
			if (Bpost.has("PreviousUrl") && !Bpost.isNull("PreviousUrl")) {				
				postDetailGtSt.setPreviousUrl(Bpost.getString("PreviousUrl"));
				BtnPrev.setTag(""+Bpost.getString("PreviousUrl"));
			}
			else
			{
				// Likewise, an empty previous tag makes BtnPrev inert at the first post.
				BtnPrev.setTag("");
			}

			return postDetailGtSt;			


		}
		catch (Exception e) {
			e.printStackTrace();
		}	
		return null;
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	/**
	 * On UP while the action bar is showing, NextPrevButton fades out, and onAnimationEnd hides
	 * the action bar once the fade is done. On DOWN while the bar is hidden, the bar is shown at
	 * once and the buttons reappear through ShowView.
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState state) {


		// getSupportActionBar returns null when the theme has no action bar, and then scroll
		// gestures change nothing.
		if (ab == null) {
			return;
		}

		if (state == ScrollState.UP) {
			if (ab.isShowing()) {
				try
				{
					// Checking visibility first keeps repeated UP events from restarting the fade;
					// the view is set INVISIBLE before animating so it stays hidden after the
					// animation is cleared.
					if(NextPrevButton.getVisibility()==View.VISIBLE)
					{
						NextPrevButton.setVisibility(View.INVISIBLE);
						NextPrevButton.startAnimation(animSlideUp);

					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// If animating fails, the buttons are hidden directly without a fade.
					NextPrevButton.clearAnimation();
					NextPrevButton.setVisibility(View.INVISIBLE);
				}
			}
		} else if (state == ScrollState.DOWN) {

			if (!ab.isShowing()) {

				ab.show();

				ShowView();
			}
		}
	}

	/**
	 * Waits 500 ms on a new background thread, then shows NextPrevButton with the fade-in on the
	 * UI thread. The visibility check means overlapping calls start the fade only once. Each call
	 * creates a new thread.
	 */
	public void ShowView() {
		new Thread() {

			@Override
			public void run() {
				try {
					sleep(500);

					PostDetailActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try
							{
								if(NextPrevButton.getVisibility()==View.INVISIBLE)
								{
									NextPrevButton.setVisibility(View.VISIBLE);
									NextPrevButton.startAnimation(animSlideDown);

								}
							}
							catch (Exception e) {
								e.printStackTrace();
								NextPrevButton.clearAnimation();
								NextPrevButton.setVisibility(View.VISIBLE);
							}
						}
					});


				} catch (Exception ex) {
					ex.printStackTrace();
				} 
			}
		}.start();
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		try
		{
			// Clears the finished fade-out and only then hides the action bar, so the buttons and
			// the bar disappear one after the other.
			if(animation == animSlideUp)
			{
				NextPrevButton.clearAnimation();
				if (ab.isShowing()) 
				{
					ab.hide();
				}
			}
			// Clearing the finished fade-in leaves the view at its plain VISIBLE state.
			if(animation == animSlideDown)
			{							
				NextPrevButton.clearAnimation();

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * When the font loads, it spans the whole title with a TypefaceSpan; otherwise the plain text
	 * is used. The ab parameter hides the field of the same name.
	 */
	public void setActionBarTitle(Context context, String stringTitle, ActionBar ab){
		try{
			if(Typefaces.get(context, "magmaw04_light")!=null) {
				SpannableString titleString = new SpannableString(stringTitle);
				titleString.setSpan(new TypefaceSpan(context, "magmaw04_light"), 0, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ab.setTitle(titleString);
			}
			else
			{
				ab.setTitle(stringTitle);	
			}}
		catch(Exception e){e.printStackTrace();}

	} 


	/**
	 * Static so the field initializer can call it before the activity is created; it returns three
	 * ContentItem entries built from the same arguments.
	 */
	static ArrayList<ContentItem> getSampleContent() {
		ArrayList<ContentItem> items = new ArrayList<ContentItem>();
		items.add(new ContentItem(1, SharedPreferenceConstant.DOMAIN));
		items.add(new ContentItem(1, SharedPreferenceConstant.DOMAIN));
		items.add(new ContentItem(1, SharedPreferenceConstant.DOMAIN));
		return items;
	}



	private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	}






	@Override
	protected void onDestroy() {
		super.onDestroy();
		try
		{
			// Clearing and destroying the WebView after super.onDestroy releases its resources
			// once the screen is gone; any failure is only printed.
			postdetailcontent.clearHistory();
			postdetailcontent.destroy();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
