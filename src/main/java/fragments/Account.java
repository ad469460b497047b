/*
 * Drives the login screen, showing either a login form or a logged-in view with a tab pager,
 * depending on the stored login state. Login input flows from validation to
 * HttpPOSTRequestWithParameters, and its reply is read by jsonParsing. A found access token stores
 * the credentials in PreferenceHelper and switches to the logged-in view through LoginLogoutview.
 * Two dialogs collect a username for a password reset or an activation resend and post it with
 * callApi or callApiResendActivation, whose replies are shown through responceParser. All requests
 * go through the shared AppController queue, toggle the same progress bar, and report through the
 * context taken from MainActivity.activity.
 */
package fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;

import in.meldalin.MainActivity;
import in.meldalin.R;
import in.meldalin.Register;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.PreferenceHelper;
import util.Typefaces;
import util.Utils;

public class Account extends Fragment {


    Button btnLogin, btnsubscription, btnregiseter,btnupdatepassword;
    EditText edtEmail, edtPassword;

    /**
     * Holds the latest login request and is replaced on each login attempt.
     */
    StringRequest postRequest;
    /**
     * Shared by callApi and callApiResendActivation, so it refers to whichever of the two requests
     * was created last.
     */
    JsonObjectRequest jsonObjReq;
    /**
     * Set in onCreateView from MainActivity.activity and used for toasts and preference writes
     * inside the network callbacks.
     */
    Context context;
    TextView txttitle, btnResend, forgotBtn, txtregister, textViewn;
    /**
     * The single progress bar that all three network methods show, and that each of their success
     * and error callbacks hides again.
     */
    ProgressBar pb;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    RelativeLayout loginview,logoutview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loginform, container, false);
        txttitle = view.findViewById(R.id.textView);
        btnResend = view.findViewById(R.id.resendactivaction);
        forgotBtn = view.findViewById(R.id.textView19);
        txtregister = view.findViewById(R.id.signup);
        textViewn = view.findViewById(R.id.textViewn);
        // Underlines the three clickable text views so they read as links; OR-ing with the current
        // flags keeps whatever paint flags were already set.
        btnResend.setPaintFlags(btnResend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotBtn.setPaintFlags(forgotBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtregister.setPaintFlags(txtregister.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        context = MainActivity.activity;
        pb = view.findViewById(R.id.progressBar7);

        edtEmail = view.findViewById(R.id.input_email);
        edtPassword = view.findViewById(R.id.input_password);
        btnLogin = view.findViewById(R.id.btn_login);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        loginview = view.findViewById(R.id.loginview);
        logoutview = view.findViewById(R.id.logoutview);


        // A stored logged-in state goes straight to the pager view, and otherwise the login form
        // is shown; the welcome text is set from the stored username in both branches.
        if(PreferenceHelper.checkloginstate(MainActivity.activity)){
            LoginLogoutview();
        }else{
            textViewn.setText("Welcome "+PreferenceHelper.GetUsername(MainActivity.activity));
            loginview.setVisibility(View.VISIBLE);
            logoutview.setVisibility(View.GONE);
        }

        // Typeface lookup failures are caught here, so a missing font leaves the default typeface
        // instead of breaking view creation.
        try {
            if (Typefaces.get(MainActivity.activity, "magmaw04_light") != null) {
                txttitle.setTypeface(Typefaces.get(MainActivity.activity, "BerkshireSwash_Regular"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each link or button only hands off to a method below; the login button goes through
        // validation before any network call is made.
        txtregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.activity, Register.class);
                startActivity(intent);
            }
        });

        forgotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showforgotpassworddialog();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showresendlink();
            }
        });

        return view;
    }


    /**
     * Checks the username first and then the password, so only the first empty field gets focus
     * and an error. The text is not trimmed, so a value made only of spaces passes. The login
     * request starts only when both fields are filled and a network connection exists; any
     * exception is logged and dropped.
     */
    public void validation() {
        try {
            String username = edtEmail.getText().toString();
            String password = edtPassword.getText().toString();
            if (username.equals("")) {
                edtEmail.requestFocus();
                edtEmail.setError(getResources().getString(R.string.usernameerroer));
            } else if (password.equals("")) {
                edtPassword.requestFocus();
                edtPassword.setError(getResources().getString(R.string.password_error));
            } else {
                if (Utils.haveNetworkConnection(MainActivity.activity)) {
                    HttpPOSTRequestWithParameters(username, password);
                } else {
                    Toast.makeText(MainActivity.activity, R.string.Internetconnection, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the credentials to Constant.LOGIN as form fields and handles the reply asynchronously.
     * The progress bar is shown here and hidden in both callbacks, so it stays visible until
     * Volley reports one outcome or the other.
     */
    public void HttpPOSTRequestWithParameters(final String username, final String password) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        postRequest = new StringRequest(Request.Method.POST, Constant.LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply counts as a login only if jsonParsing finds an access token and
                        // no error_description. Only then are the entered username and password
                        // stored and the view switched.
                        if (response != null) {
                            try {
                                if (jsonParsing(response)) {
                                    PreferenceHelper.StoreUsername(MainActivity.activity, username);
                                    PreferenceHelper.StorePassword(MainActivity.activity, password);
                                    Toast.makeText(context, "Login Successfully", Toast.LENGTH_LONG).show();
                                    LoginLogoutview();
                                } else {
                                    Toast.makeText(context, "Username or password is incorrect", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Hidden whether or not parsing succeeded, and also for a null reply.
                        try {
                            pb.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            pb.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // In Volley, NoConnectionError is a subclass of NetworkError, so it must
                        // be tested before the NetworkError branch; otherwise a missing connection
                        // would fall into the silent case. AuthFailureError and ServerError both
                        // report bad credentials, while NetworkError and ParseError show nothing.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(context, context.getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();

                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(context, "Username or password is incorrect", Toast.LENGTH_LONG).show();

                        } else if (error instanceof ServerError) {
                            Toast.makeText(context, "Username or password is incorrect", Toast.LENGTH_LONG).show();

                        } else if (error instanceof NetworkError) {
                        } else if (error instanceof ParseError) {
                        }
                    }
                }) {
            // Volley sends these values as a URL-encoded form body. The field names follow the
            // OAuth 2.0 password grant, with grant_type fixed to "password".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "password");
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        // Sets a 30-second timeout with zero retries, so a slow login fails once after 30 s
        // instead of being sent again; the backoff multiplier has no effect with no retries.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Runs on the app-wide Volley queue; Volley delivers the listener callbacks above back on
        // the main thread.
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Switches to the logged-in layout and fills the pager. The cast to MainActivity requires this
     * fragment to be attached to that activity. setupViewPagerRecentPost runs before
     * setupWithViewPager so that the tabs are built from the pages it has just supplied.
     */
    public void LoginLogoutview(){
        textViewn.setText("Welcome "+PreferenceHelper.GetUsername(MainActivity.activity));
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept.
        viewPager.setOffscreenPageLimit(0);
        ((MainActivity) getActivity()).setupViewPagerRecentPost(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        loginview.setVisibility(View.GONE);
        logoutview.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the login form again, and the login flag is the only value written here.
     */
    public void logoutview(){
        try {

            PreferenceHelper.storeLoginstatus(context, false);
            PreferenceHelper.storeLoginstatus(context, false);
            loginview.setVisibility(View.VISIBLE);
            logoutview.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the reply is valid JSON with a non-null access_token and no non-null
     * error_description. For {"access_token":"abc","token_type":"bearer"}, both values are stored
     * and the result is true. For {"error_description":"bad"}, nothing is stored and the result is
     * false. Text that is not JSON returns false at once. The token and login flag are written as
     * soon as the token is found, before error_description is checked, so a reply holding both
     * keeps them stored but still returns false.
     */
    public boolean jsonParsing(String jsonString) {
        boolean isTokenPresent = false;
        JSONObject jsonObjects;
        try {
            jsonObjects = new JSONObject(jsonString);
            if (jsonObjects.has("access_token") && !jsonObjects.isNull("access_token")) {
                PreferenceHelper.storeaccesstoken(context, jsonObjects.getString("access_token"));
                PreferenceHelper.storeLoginstatus(context, true);
                isTokenPresent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This early return is also what lets the compiler accept the later use of
            // jsonObjects, which is only assigned inside the try.
            return false;
        }
        try {
            // token_type is optional, and its absence leaves any stored value untouched.
            if (jsonObjects.has("token_type") && !jsonObjects.isNull("token_type")) {
                PreferenceHelper.storeTokenType(context, jsonObjects.getString("token_type"));
            }
            if (jsonObjects.has("error_description") && !jsonObjects.isNull("error_description")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTokenPresent;
    }

    /**
     * Builds a title-less dialog with a transparent window background and one username field;
     * submit sends {"UserName": name} to callApiResendActivation. An empty name shows an error on
     * the field and sends nothing. The dialog is dismissed only when a connection exists, so
     * without one it stays open with the typed name while a toast explains why.
     */
    public void showresendlink() {
        try {
            final Dialog mydialog = new Dialog(MainActivity.activity);
            mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mydialog.setContentView(R.layout.resendactivaction);
            mydialog.setCancelable(true);

            TextView submit, canceldialog;
            final EditText edtusername = mydialog.findViewById(R.id.inputusername);

            // mutate() gives this field its own drawable state, so the tint does not spread to
            // other views that share the same background drawable.
            edtusername.getBackground().mutate().setColorFilter(getResources().getColor(R.color.edittextbottom), PorterDuff.Mode.SRC_ATOP);
            submit = mydialog.findViewById(R.id.textView21);
            canceldialog = mydialog.findViewById(R.id.textView22);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String username = edtusername.getText().toString();

                    if (username.equals("")) {
                        edtusername.requestFocus();
                        edtusername.setError(getResources().getString(R.string.usernameerroer));
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserName", username);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Utils.haveNetworkConnection(MainActivity.activity)) {
                            mydialog.dismiss();
                            callApiResendActivation(jsonObject);

                        } else {
                            Toast.makeText(MainActivity.activity, R.string.Internetconnection, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            });


            canceldialog.setOnClickListener(new View.OnClickListener() {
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
     * Follows the same flow as showresendlink, but keeps the default window background and hands
     * the username to callApi, which posts it to Constant.RESETPASSWORD.
     */
    public void showforgotpassworddialog() {
        try {
            final Dialog mydialog = new Dialog(MainActivity.activity);
            mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mydialog.setContentView(R.layout.forgotpassworddialog);
            mydialog.setCancelable(true);

            TextView submit, canceldialog;
            final EditText edtusername = mydialog.findViewById(R.id.inputusername);

            edtusername.getBackground().mutate().setColorFilter(getResources().getColor(R.color.edittextbottom), PorterDuff.Mode.SRC_ATOP);
            submit = mydialog.findViewById(R.id.textView21);
            canceldialog = mydialog.findViewById(R.id.textView22);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String username = edtusername.getText().toString();

                    if (username.equals("")) {
                        edtusername.requestFocus();
                        edtusername.setError(getResources().getString(R.string.usernameerroer));
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserName", username);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Utils.haveNetworkConnection(MainActivity.activity)) {
                            mydialog.dismiss();
                            callApi(jsonObject);

                        } else {
                            Toast.makeText(MainActivity.activity, R.string.Internetconnection, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            });


            canceldialog.setOnClickListener(new View.OnClickListener() {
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
     * Posts the JSON body to Constant.RESENDACTIVATION and shows the reply's error field as a
     * toast. Every successful reply takes this toast path, so a reply without an error key
     * produces an empty toast.
     */
    public void callApiResendActivation(JSONObject jsonObject) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constant.RESENDACTIVATION, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                Toast.makeText(MainActivity.activity, responceParser(response.toString()), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception es) {
                                    es.printStackTrace();
                                }
                            }
                        }
                        try {
                            if (pb != null) {
                                pb.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == 500) {
                            String body;
                            body = new String(error.networkResponse.data, "utf-8");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Timeouts and missing connections get the connection message, and server, network
                // and parse errors share the server-error message. An AuthFailureError shows
                // nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context, context.getResources().getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError)  {
                } else if (error instanceof ServerError) {

                    Toast.makeText(context, context.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(context, context.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(context, context.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();

                }
            }
        });
        // Sets a 9-second first timeout and one retry. With Volley's default backoff multiplier of
        // 1, the timeout doubles, so the retry waits up to 18 s, about 27 s in total.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Uses the same request, retry and reply handling as callApiResendActivation but posts to
     * Constant.RESETPASSWORD, and it overwrites the same jsonObjReq field.
     */
    public void callApi(JSONObject jsonObject) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constant.RESETPASSWORD, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                Toast.makeText(MainActivity.activity, responceParser(response.toString()), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception es) {
                                    es.printStackTrace();
                                }
                            }
                        }
                        try {
                            if (pb != null) {
                                pb.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == 500) {
                            String body;
                            body = new String(error.networkResponse.data, "utf-8");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context, context.getResources().getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError)  {

                } else if (error instanceof ServerError) {

                    Toast.makeText(context, context.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {

                    Toast.makeText(context, context.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {

                    Toast.makeText(context, context.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();

                }
            }
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Returns the value of the reply's error key, or an empty string when that key is missing or
     * null, or when the text is not JSON. For {"error":"User not found"} it returns "User not
     * found"; for {"status":"ok"} it returns "".
     */
    public String responceParser(String jsonString) {
        String message = "";
        try {
            JSONObject jsonObjects = new JSONObject(jsonString);

            if (jsonObjects.has("error") && !jsonObjects.isNull("error")) {
                message = jsonObjects.getString("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Adds nothing beyond the base call, since all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
