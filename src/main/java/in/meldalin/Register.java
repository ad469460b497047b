/*
 * Runs a registration screen that collects a username, name, email, password and confirmation,
 * checks them, and posts them as JSON to Constant.REGISTER through the shared AppController
 * request queue. A button click calls validation(), which either returns the request body or marks
 * the first bad field and returns null. Only a non-null body with a network connection reaches
 * callApi(), which shows the progress bar and queues the request. The response listener toasts the
 * server's "error" text and closes the screen on success. The error listener hides the bar and
 * picks a toast from the Volley error type.
 */
package in.meldalin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

public class Register extends AppCompatActivity {
    ActionBar ab;
    EditText EdtPassword,EdtConfirmPassword,EdtMailId,EdtName,Edtusername;
    Button btnSignUp;
    ProgressBar pb;
    TextView txttitle;
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
    /**
     * Needs at least one digit anywhere, and the whole string must be 6 to 25 characters long.
     */
    public final Pattern NEWADDRESSPATTERN = Pattern.compile("((?=.*\\d).{6,25})");
    /**
     * Needs at least one digit and one ASCII letter, and the whole string must be 4 to 8
     * characters long; checknewpassword() applies it.
     */
    public final Pattern ONEDIGIT = Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{4,8}$");
    public final Pattern UPPERCASEPASS = Pattern.compile("(?=.*?[A-Z])");


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_form);

        txttitle = findViewById(R.id.textView);

        ab = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(this, "Register", getSupportActionBar());

        pb = findViewById(R.id.Signupprogress);
        btnSignUp = findViewById(R.id.btn_login);
        Edtusername = findViewById(R.id.inputusername);
        EdtName = findViewById(R.id.inputname);
        EdtMailId = findViewById(R.id.inputaddress);
        EdtPassword = findViewById(R.id.inputpassword);
        // The font is set explicitly before masking so that both password fields use the default
        // typeface; the transformation method shows each character as a dot.
        EdtPassword.setTypeface(Typeface.DEFAULT);
        EdtPassword.setTransformationMethod(new PasswordTransformationMethod());
        EdtConfirmPassword = findViewById(R.id.inputretypepassword);
        EdtConfirmPassword.setTypeface(Typeface.DEFAULT);
        EdtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

               // A failing typeface lookup is caught here, so the title keeps its layout font and
               // setup goes on.
               try{
            if (Typefaces.get(Register.this, "magmaw04_light")!= null) {

              txttitle.setTypeface(Typefaces.get(Register.this, "BerkshireSwash_Regular"));

            }} catch (Exception e) {
            e.printStackTrace();
        }

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A null result means a field error is already shown, so nothing is sent.
                JSONObject obj = validation();
                if (obj != null) {
                    if (Utils.haveNetworkConnection(Register.this)) {
                        callApi(obj);
                    } else {
                        Toast.makeText(Register.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public void callApi(final JSONObject obj) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The request is kept in the jsonObjReq field and sends obj as the POST body; Volley
        // delivers both callbacks on the main thread, so they can touch views directly.
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constant.REGISTER, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {

                        // The toast text comes only from the JSON "error" field; a reply without
                        // that field gives an empty toast and leaves the screen open.
                        String reg_responce = responceParser(response.toString());

                        Toast.makeText(Register.this, reg_responce, Toast.LENGTH_LONG).show();

                        // Only a message containing "Successfully" closes the screen. For example,
                        // "User Registered Successfully" finishes the activity, while "Email
                        // already exists" keeps the form open for correction.
                        if(reg_responce.contains("Successfully")) {

                            finish();
                        }


                    } catch (Exception e) {
                        // Any exception while handling the reply also closes the screen.
                        try {
                            e.printStackTrace();
                            finish();
                        } catch (Exception e1) {

                            e1.printStackTrace();
                        }
                    }
                }


                // The bar is hidden whether or not the response was null.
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
                String responseBody = null;

                try
                {
                    // The body is decoded as UTF-8 only for a status 500 reply; a decode failure
                    // is caught so that the bar is still hidden below.
                    if ((error.networkResponse != null) && (error.networkResponse.statusCode == 500)) {
                        responseBody = new String(error.networkResponse.data, "utf-8");

                    }
                }
                catch (Exception ee)
                {
                    ee.printStackTrace();
                }

                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }




                // The order of checks matters: in Volley, NoConnectionError is a subclass of
                // NetworkError, so testing it first gives the internet message instead of the
                // server one. An AuthFailureError shows no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Register.this,getResources().getString(R.string.InternetConnection),Toast.LENGTH_LONG).show();
                }else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {

                    Toast.makeText(Register.this,getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {

                    Toast.makeText(Register.this,getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(Register.this,getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();
                  }
            }
        });
        int socketTimeout = 9000;
        // No retry: a retry would send the same registration POST again. The error listener runs
        // after 9 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);


    }

    /**
     * Returns an empty string when the "error" key is missing or JSON null, or when the text can't
     * be parsed.
     */
    public String responceParser(String response) {
        String error = "";
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && !jsonObject.isNull("error")) {
                error = jsonObject.getString("error");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }


    /**
     * Checks the fields in a fixed order: username, name, email empty, email format, password
     * empty, password length, then the match with the confirmation. The first failure focuses that
     * field, sets its error and returns null. Only username and name are trimmed. For example,
     * password "abc12" has 5 characters and stops at the length check; "abc123" against
     * confirmation "abc124" stops at the match check.
     */
    public JSONObject validation() {
        String username = Edtusername.getText().toString();
        username = username.trim();

        String name = EdtName.getText().toString();
        name = name.trim();

        String emailid = EdtMailId.getText().toString();

        String password = EdtPassword.getText().toString();

        String confirmpassword = EdtConfirmPassword.getText().toString();

        if(username.equals("")){
            Edtusername.requestFocus();
            Edtusername.setError(getResources().getString(R.string.usernameerroer));
            return null;

        } else if (name.equals("")) {
            EdtName.requestFocus();
            EdtName.setError(getResources().getString(R.string.name_error));
            return null;

        } else if (emailid.equals("")) {
            EdtMailId.requestFocus();
            EdtMailId.setError(getResources().getString(R.string.email_error));
            return null;

        }else if (!(checkEmail(emailid))) {
            EdtMailId.requestFocus();
            EdtMailId.setError(getResources().getString(R.string.email_error_1));
            return null;

        }else if (password.equals("")) {
            EdtPassword.requestFocus();
            EdtPassword.setError(getResources().getString(R.string.password_error));
            return null;

        }else if (password.length() < 6) {
            EdtPassword.requestFocus();
            EdtPassword.setError(getResources().getString(R.string.password_must_six));
            return null;
        }

        else if (!password.equals(confirmpassword)) {
            EdtConfirmPassword.requestFocus();
            EdtConfirmPassword.setError(getResources().getString(R.string.password_error_1));
            return null;

        } else {
            // These keys (UserName, Email, Name, Password) form the body posted to the register
            // endpoint.
            JSONObject obj = new JSONObject();
            try {
                obj.put("UserName", username);
                obj.put("Email", emailid);
                obj.put("Name", name);
                obj.put("Password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj;
        }

    }
    private boolean uppercasepassword(String password) {

        return UPPERCASEPASS.matcher(password).matches();
    }

    private boolean checknewpassword(String password) {

        return ONEDIGIT.matcher(password).matches();
    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
    /**
     * Sets the title with the TypefaceSpan font across the whole text when that font loads, and as
     * plain text otherwise; any exception is caught, which can leave the title unset.
     */
    public void setActionBarTitle(Context context, String actiontitle, ActionBar actionBar) {
        try {


            if (Typefaces.get(context, "magmaw04_light")!= null) {
                SpannableString spanString = new SpannableString(actiontitle);
                spanString.setSpan(new TypefaceSpan(context, "magmaw04_light"), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(spanString);

            } else {
                actionBar.setTitle(actiontitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate acts as back; any other item returns false, so the
        // default handling applies.
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }

        return false;
    }

    /**
     * Replaced on each callApi() call; the queue keeps its own reference once the request is
     * added.
     */
    JsonObjectRequest jsonObjReq ;
    JsonObjectRequest jsonObjReqs ;
}
