/*
 * Lets a logged-in user change their password in two network steps that share one progress bar.
 * The update button checks the three fields in order and builds a JSON body with the old and new
 * password. UpdatePasswordsilentlogin then logs in again with the stored credentials. jsonParsing
 * saves the returned access token and decides whether UpdatePassword runs. That request reads the
 * same stored token for its Authorization header, so the login reply must be handled before the
 * change request is built. ParseupdatepasswordResponce turns the reply into a status whose type 1
 * clears the login state and returns the user to the login screen.
 */
package fragments;

import SetterGetter.SusscesserrorresponceGtST;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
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

import in.meldalin.MainActivity;
import in.meldalin.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.PreferenceHelper;

public class ChangePasswordFragment extends Fragment {


    View view;
    EditText edtconfirmpassword,edtnewpassword,edtoldpassword;
    ProgressBar pb;
    Button btnupdate;
    StringRequest postRequest;
    AppCompatButton logout;
    JsonObjectRequest jsonObjReq;



    /**
     * Inflates the changepassword layout and binds the fields by their layout ids. The old
     * password is read from inputaddress, the new one from inputpassword and the confirmation from
     * inputretypepassword.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.changepassword, container, false);

        edtoldpassword = view.findViewById(R.id.inputaddress);
        edtnewpassword = view.findViewById(R.id.inputpassword);
        edtconfirmpassword = view.findViewById(R.id.inputretypepassword);
        btnupdate = view.findViewById(R.id.btn_login);
        pb = view.findViewById(R.id.Signupprogress);
        logout=view.findViewById(R.id.btnlogout);

        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                   String oldPassword = edtoldpassword.getText().toString();
                    String newPassword = edtnewpassword.getText().toString();
                    String Confirmpassword = edtconfirmpassword.getText().toString();
                    // The checks form an else-if chain, so only the first failure gets focus and
                    // an error. For example, with old and new both empty, only the old password
                    // field is marked.
                    boolean isValid = true;
                    if (oldPassword.equals("")) {
                        edtoldpassword.requestFocus();
                        edtoldpassword.setError("Please enter old password");
                        isValid = false;
                    } else if (newPassword.equals("")) {
                        edtnewpassword.requestFocus();
                        edtnewpassword.setError("Please enter new password");
                        isValid = false;
                    } else if (Confirmpassword.equals("")) {
                        edtconfirmpassword.requestFocus();
                        edtconfirmpassword.setError("Please enter confirm password");
                        isValid = false;
                    } else if (!newPassword.equals(Confirmpassword)) {
                        edtconfirmpassword.requestFocus();
                        edtconfirmpassword.setError(getResources().getString(R.string.password_error_1));
                        isValid = false;
                    }
                    if(isValid){
                        // Only the old and new passwords go into the body; the confirmation is
                        // used only for the check above.
                        final JSONObject object = new JSONObject();
                        try {
                            object.put("OldPassword",oldPassword);
                            object.put("NewPassword",newPassword);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The same bar is passed on so both requests in the chain show and hide
                        // one indicator.
                        UpdatePasswordsilentlogin(object, pb);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Logout hands navigation to MainActivity. If the fragment is detached or hosted by
        // another activity, the cast or null activity throws, and the catch only prints the stack
        // trace.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ((MainActivity) getActivity()).callLoginFragmentMethod();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;

    }



    /**
     * Step one of two. It sends a form-encoded login to Constant.LOGIN, and UpdatePassword runs
     * only when jsonParsing returns true. When parsing returns false, the stored login status is
     * set to false, the bar is hidden and the change is not sent. A null body does nothing. A
     * failed login hides the bar and shows the same messages as a failed change.
     */
    public void UpdatePasswordsilentlogin(final JSONObject object, final ProgressBar pb) {
        // The bar stays visible through both requests. It is hidden only by a failed login, a
        // rejected login or UpdatePassword's callbacks.
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postRequest = new StringRequest(Request.Method.POST, Constant.LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A true result chains straight into the change request, so the bar is not
                        // hidden here on success.
                        if (response != null) {
                            try {
                                if(jsonParsing(response))
                                    UpdatePassword(object,pb);
                                else {
                                    // A rejected login is stored as logged out even if jsonParsing
                                    // had just stored true. This happens when a reply carries both
                                    // access_token and error_description.
                                    PreferenceHelper.storeLoginstatus(MainActivity.activity, false);
                                    pb.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it must
                        // be tested first to get the connection message rather than the server
                        // one. Auth and parse failures hide the bar and show no message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(MainActivity.activity,MainActivity.activity.getResources().getString(R.string.InternetConnection),Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ServerError) {
                            Toast.makeText(MainActivity.activity,MainActivity.activity.getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(MainActivity.activity,MainActivity.activity.getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                        }

                    }
                }
        ) {
            // Passing the stored login credentials as form parameters
            @Override
            protected Map<String, String> getParams() {
                // The field names follow the OAuth 2.0 password grant. Its token reply carries the
                // access_token, token_type and error_description fields that jsonParsing reads.
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "password");
                params.put("username", PreferenceHelper.GetUsername(MainActivity.activity));
                params.put("password", PreferenceHelper.GetPassword(MainActivity.activity));
                return params;
            }

        };

        // The request runs asynchronously on the app-wide queue, so this method returns before any
        // callback fires.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Returns true only when access_token is present and not null and error_description is absent
     * or null. For {"access_token":"t","error_description":"e"}, the token and a true login status
     * are stored but false is returned. Text that is not a JSON object returns false with nothing
     * stored. token_type is stored whenever it is present, whatever the result.
     */
    public boolean jsonParsing(String response){
        boolean isloginvalid=false;
        try {
            JSONObject object= new JSONObject(response);
            if(object.has("access_token") && !object.isNull("access_token")) {
                PreferenceHelper.storeaccesstoken(MainActivity.activity,object.getString("access_token"));
                PreferenceHelper.storeLoginstatus(MainActivity.activity, true);
                isloginvalid=true;
            }
            if(object.has("token_type") && !object.isNull("token_type")) {
                PreferenceHelper.storeTokenType(MainActivity.activity, object.getString("token_type"));
            }
            if(object.has("error_description") && !object.isNull("error_description")) {
                isloginvalid=false;

            }





        }catch (Exception e){
            e.printStackTrace();
        }

        return isloginvalid;

    }

    /**
     * Sends the JSON body built by the click handler. The bearer token comes from preferences, so
     * it must run after the login step has stored a token.
     */
    public void UpdatePassword(final JSONObject object, final ProgressBar pb) {

        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constant.UPDATEPASSWORD ,
                object,
                new Response.Listener< JSONObject >() {
                    @Override
                    public void onResponse( JSONObject response) {
                        if (response!= null) {
                            try {
                                // The reply is turned back into text so the same parser can also
                                // handle a failure, which yields null.
                                SusscesserrorresponceGtST status=ParseupdatepasswordResponce(response.toString());
                                if(status!= null){
                                    // Type 1 is the only case that logs the user out and opens the
                                    // login screen. The server's error text is shown as the
                                    // message in every case where a status was parsed.
                                    if(status.getType()==1){
                                        PreferenceHelper.storeLoginstatus(MainActivity.activity, false);
                                        ((MainActivity) getActivity()).callLoginFragmentMethod();
                                        Toast.makeText(MainActivity.activity,status.getError(),Toast.LENGTH_SHORT).show();
                                    }else
                                        Toast.makeText(MainActivity.activity,status.getError(),Toast.LENGTH_SHORT).show();
                                }else{
                                    // Reached only when the reply could not be parsed as a JSON
                                    // object or its type was not an integer.
                                    Toast.makeText(MainActivity.activity,"Something went wrong please try again later",Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after the try, so the bar is hidden even when handling the reply
                        // threw.
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same mapping as the login step: timeouts and lost connections get the
                        // connection message, server and other network errors get the server
                        // message, and auth and parse failures stay silent.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(MainActivity.activity,MainActivity.activity.getResources().getString(R.string.InternetConnection),Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ServerError) {
                            Toast.makeText(MainActivity.activity,MainActivity.activity.getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(MainActivity.activity,MainActivity.activity.getResources().getString(R.string.servererror),Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                        }

                    }
                }
        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds the header value as "bearer " followed by the token saved by jsonParsing.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization","bearer "+PreferenceHelper.getaccesstoken(MainActivity.activity));
                return headers;
            }


        };
        AppController.getInstance().addToRequestQueue( jsonObjReq);

    }
    /**
     * Returns null only if the text is not a JSON object or "type" cannot be read as an int;
     * org.json's getInt also accepts a numeric string such as "1". Keys that are missing or null
     * are left unset on the returned status.
     */
    public SusscesserrorresponceGtST ParseupdatepasswordResponce(String response){
        SusscesserrorresponceGtST status= null;
        try {
            JSONObject object= new JSONObject(response);
            status=new SusscesserrorresponceGtST();
            if(object.has("error") && !object.isNull("error")){
                status.setError(object.getString("error"));
            }
            if(object.has("type") && !object.isNull("type")){
                status.setType(object.getInt("type"));
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return  status;
    }

}
