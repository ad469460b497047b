/*
 * Sends one comment, either an edit of an existing comment or a reply to one, and closes once the
 * server accepts it. onCreate splits the "Data" extra into text and comment id and sets edit. The
 * post button's handler uses edit to pick the JSON fields, and callApi uses it to pick the URL.
 * callApi posts with the stored access token as a bearer header. On the first auth failure,
 * HttpPOSTRequestWithParameters logs in again with the saved credentials and then calls callApi
 * again with the same JSON. Replies are posted to the static Postcomments.posturl, so Postcomments
 * must have set it first.
 */
package in.meldalin;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.PreferenceHelper;
import util.Utils;

/**
 * Edits a comment (extra "Edit" = "Yes", "Data" = comment###id) or replies to one
 * ("Edit" = "No", "Data" = Reply On:- comment###id), then goes back to the comments.
 */
public class PostCommentActivity extends AppCompatActivity {
    EditText edtcomment;
    ProgressBar pb;
    /**
     * Set from the "Edit" extra before anything else can fail, so it holds even when "Data" is
     * missing or malformed.
     */
    boolean edit;
    /**
     * The id after "###" in the "Data" extra; it stays "" if the extra is missing or has no "###".
     */
    String commentid = "";
    /**
     * Allows at most one re-login per screen: it is set on the first auth failure and never reset,
     * so any later auth failure shows the server error instead.
     */
    boolean relogged = false;
    JsonObjectRequest jsonObjReq;
    StringRequest postRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        TextView txtreplyon = findViewById(R.id.txtreplyon);
        edtcomment = findViewById(R.id.edtcomment);
        pb = findViewById(R.id.progressBarpostcomment);
        Button btnpost = findViewById(R.id.btnpostcomment);
        try {
            // Only the exact string "Yes" means editing; null or any other value means a reply.
            edit = "Yes".equals(getIntent().getStringExtra("Edit"));
            // "text###42" splits into ["text", "42"]; without "###" data[1] throws, the catch only
            // logs, and the title and text stay unset.
            String[] data = getIntent().getStringExtra("Data").split("###");
            commentid = data[1];
            if (edit) {
                setTitle("Edit comment");
                txtreplyon.setVisibility(View.GONE);
                // The HTML is flattened to plain text, so the user edits words and not markup; a
                // reply instead shows the formatted text read-only.
                edtcomment.setText(Html.fromHtml(data[0]).toString());
            } else {
                setTitle("Reply");
                txtreplyon.setText(Html.fromHtml(data[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmnt = edtcomment.getText().toString();
                // Only a fully empty field is rejected; the handler stops here and sends nothing.
                if (cmnt.equals("")) {
                    edtcomment.requestFocus();
                    edtcomment.setError("Please enter comment");
                    return;
                }
                final JSONObject obj = new JSONObject();
                try {
                    // An edit reuses the comment's own id; a reply gets a new id, the decimal
                    // string of a number from 0 to 899999, e.g. nextInt returning 4217 gives
                    // "4217".
                    obj.put("postid", edit ? commentid : "" + new Random().nextInt(900000));
                    obj.put("cm", cmnt);
                    if (!edit) {
                        // Only a reply names the comment it answers; parentof is what Postcomments
                        // uses to place it under that comment.
                        obj.put("parentof", commentid);
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                    // The pattern's 'Z' is a literal letter, so the formatter must be set to UTC
                    // for the written time to match it.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    obj.put("CreatedAt", sdf.format(new Date()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Utils.haveNetworkConnection(PostCommentActivity.this)) {
                    callApi(obj);
                } else {
                    Toast.makeText(PostCommentActivity.this, R.string.InternetConnection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void callApi(final JSONObject jObj) {
        pb.setVisibility(View.VISIBLE);
        // The edit URL ends in the comment id; the post URL ends in the post Url that Postcomments
        // stored when it opened.
        String url = edit ? Constant.EDITCOMMENT + commentid : Constant.POSTCOMMENT + Postcomments.posturl;
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pb.setVisibility(View.GONE);
                        // A reply with an "error" key counts as refused even though the HTTP call
                        // succeeded; the message is shown and the screen stays open for another
                        // try.
                        if (response.has("error")) {
                            Toast.makeText(PostCommentActivity.this, response.optString("error"), Toast.LENGTH_LONG).show();
                        } else {
                            // Postcomments loads the comments again when it resumes.
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                // Only an auth failure gets a retry; timeouts and lost connections show the
                // connection message and anything else the server error.
                if (error instanceof AuthFailureError && !relogged) {
                    // Token expired: log in again once, then retry
                    relogged = true;
                    // The same JSON is resent after login, so a reply keeps the id and time it was
                    // first given.
                    HttpPOSTRequestWithParameters(jObj);
                } else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(PostCommentActivity.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PostCommentActivity.this, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The token is read when the request is sent, so the request built after a
                // re-login carries the new token.
                params.put("Authorization", "bearer " + PreferenceHelper.getaccesstoken(PostCommentActivity.this));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    public void HttpPOSTRequestWithParameters(final JSONObject jObj) {
        pb.setVisibility(View.VISIBLE);
        // Volley sends getParams as a form body; grant_type=password trades the saved username and
        // password for an access token.
        postRequest = new StringRequest(Request.Method.POST, Constant.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pb.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply without a usable access_token means the saved login no longer works,
                    // so the user is marked logged out and the comment is not resent.
                    if (obj.has("access_token") && !obj.isNull("access_token")) {
                        PreferenceHelper.storeaccesstoken(PostCommentActivity.this, obj.getString("access_token"));
                        // The token type is stored when present, but the header built in callApi
                        // always uses "bearer".
                        if (obj.has("token_type") && !obj.isNull("token_type")) {
                            PreferenceHelper.storeTokenType(PostCommentActivity.this, obj.getString("token_type"));
                        }
                        callApi(jObj);
                    } else {
                        PreferenceHelper.storeLoginstatus(PostCommentActivity.this, false);
                        Toast.makeText(PostCommentActivity.this, "Please Login first.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A reply that is not JSON ends here with only a log; the progress bar is
                    // already hidden and no message is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                // A failed login request ends the attempt; relogged stays true, so posting again
                // with an expired token goes straight to the server error.
                Toast.makeText(PostCommentActivity.this, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "password");
                params.put("username", PreferenceHelper.GetUsername(PostCommentActivity.this));
                params.put("password", PreferenceHelper.GetPassword(PostCommentActivity.this));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
