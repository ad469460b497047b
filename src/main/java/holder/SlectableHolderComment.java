/*
 * Renders one comment of a comment tree as a row, fills it from the node's "###"-separated text,
 * and sends Edit and Reply taps to PostCommentActivity with the comment text and an id carried on
 * the tapped view's tag. It can also open a dialog whose text is POSTed as JSON with a bearer
 * token. On an auth failure it logs in again with the stored username and password, stores the new
 * token and repeats the same post. The relogged field is shared by the post's success and error
 * handlers so that this re-login happens at most once until a later post succeeds. Server
 * timestamps are shown by trying three date formats in turn, each falling back to the next.
 */
package holder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.github.johnkil.print.PrintView;

import in.meldalin.PostCommentActivity;
import in.meldalin.Postcomments;
import in.meldalin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import model.TreeNode;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.PreferenceHelper;
import util.Typefaces;
import util.Utils;

/**
 * Row holder for tree nodes. Its view fields point at the views of the row built by
 * createNodeView, so toggle and toggleSelectionMode act on that row.
 */
public class SlectableHolderComment extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {


    private TextView tvValue;
    private PrintView arrowView;
    private CheckBox nodeSelector;
    private TextView txtpostedat;
    private TextView txtuser;
    private TextView edit;
    private TextView reply;
    /**
     * Holds the most recent comment-post request; each callApi call replaces it.
     */
    JsonObjectRequest jsonObjReq;
    StringRequest postRequest;
    /**
     * Set when an auth failure starts a re-login and cleared on a successful post, so a second
     * auth failure in a row does not start another login.
     */
    boolean relogged = false;
    public SlectableHolderComment(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_selectable_holder_comment, null, false);
        tvValue = view.findViewById(R.id.node_value);
        reply=view.findViewById(R.id.reply);
        edit=view.findViewById(R.id.edit);
        txtuser=view.findViewById(R.id.user);
        txtpostedat=view.findViewById(R.id.date);
        try {
            // Both fonts are applied only when the first typeface loads. Any exception is only
            // printed, and the row is still built with default fonts.
            if (Typefaces.get(context, "megmaIIW04_semibold") != null) {
              txtuser.setTypeface(Typefaces.get(context, "megmaIIW04_semibold"));
               tvValue.setTypeface(Typefaces.get(context, "magmaw04_light"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only admins see Edit. INVISIBLE rather than GONE keeps its layout space for everyone
        // else.
        if(PreferenceHelper.checkisadmin(context)){

            edit.setVisibility(View.VISIBLE);

        }else{

            edit.setVisibility(View.INVISIBLE);

        }
        try {
            // Item text: comment###id###parent id###user###posted at
            String[]data=  value.text.split("###");
            tvValue.setText(Html.fromHtml(data[0]));
            txtuser.setText(""+data[3]);
            txtpostedat.setText(StringtodateNew(data[4]));
            try {
                // A top-level comment has an empty parent id, so the reply targets its own id. A
                // nested one targets its parent. "Hi###15###12###..." gives "Reply On:- Hi###12",
                // and "Hi###12######..." also gives "Reply On:- Hi###12".
                if (data[2].equals("")){
                    reply.setTag("Reply On:- "+data[0]+"###"+data[1]);
                }else{
                    reply.setTag("Reply On:- "+data[0]+"###"+data[2]);

                }

            } catch (Exception e) {

            }

            try {
                // Edit always targets the comment's own id, unlike Reply.
                edit.setTag(data[0]+"###"+data[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        PrintView iconView = view.findViewById(R.id.icon);
        iconView.setIconText(context.getResources().getString(value.icon));
        arrowView = view.findViewById(R.id.arrow_icon);
        // Leaf rows hide the arrow, but toggle still sets its icon text.
        if (node.isLeaf()) {
            arrowView.setVisibility(View.GONE);
        }
        nodeSelector = view.findViewById(R.id.node_selector);
        // Checking or unchecking also selects or unselects the direct children through the tree
        // view. Attaching the listener before setChecked means restoring a selected node fires it
        // too.
        nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                node.setSelected(b);
                for (TreeNode n : node.getChildren()) {
                    getTreeView().selectNode(n, b);
                }
            }
        });
        nodeSelector.setChecked(node.isSelected());


        // The tag built from the node text becomes the "Data" extra, and "Edit" = "Yes" marks it
        // as an edit. A logged-out user only gets a toast.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (PreferenceHelper.checkloginstate(context)) {
                        Intent intent = new Intent(context, PostCommentActivity.class);
                        intent.putExtra("Data", edit.getTag().toString());

                        intent.putExtra("Edit", "Yes");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Login first.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow as Edit, but it sends the reply tag and "Edit" = "No".
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    try {
                        if (PreferenceHelper.checkloginstate(context)) {
                            Intent intent = new Intent(context, PostCommentActivity.class);
                            intent.putExtra("Data", reply.getTag().toString());
                            intent.putExtra("Edit", "No");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Please Login first.", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }
        });
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // The arrow points down while the node is expanded and right while it is collapsed.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        // The checkbox appears only in selection mode and is re-synced from mNode, which may have
        // changed while it was hidden.
        nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
        nodeSelector.setChecked(mNode.isSelected());
    }

    /**
     * Shows a dialog for a new comment and posts it with parentof as the parent id. Cancel just
     * dismisses it.
     */
    public void showcommentdialog(final String parentof) {
        try {
            final Dialog mydialog = new Dialog(context);
            mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mydialog.setContentView(R.layout.comment_dialog);
            mydialog.setCancelable(true);

            final EditText edtcomment = mydialog.findViewById(R.id.input_email);
            Button cancelButton=mydialog.findViewById(R.id.loginBtn);
            Button submitButton = mydialog.findViewById(R.id.signUpBtn);
            final ProgressBar pb = mydialog.findViewById(R.id.progressBar8);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String cmnt=edtcomment.getText().toString();

                    // Only an exactly empty string is rejected. Whitespace-only text is posted.
                    if(cmnt.equals("")){

                        edtcomment.requestFocus();
                        edtcomment.setError("Please enter comment");
                        return;

                    }else{

                        final JSONObject obj = new JSONObject();
                        try {
                            // postid is a random int from 0 to 899999 inclusive.
                            obj.put("postid",new Random().nextInt(900000));
                            obj.put("cm",cmnt);
                            obj.put("parentof",parentof);
                            // CreatedAt uses the same UTC pattern that StringtodateNew parses
                            // first, so posted times can be shown back.
                            obj.put("CreatedAt",GetCurrentDateFormat());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Without a connection the dialog stays open and the text is kept, so the
                        // user can retry.
                        if (Utils.haveNetworkConnection(context)) {
                            mydialog.dismiss();
                            callApi(obj, pb, mydialog);
                        } else {
                            Toast.makeText(context, R.string.Internetconnection, Toast.LENGTH_SHORT).show();
                        }



                    }


                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mydialog.dismiss();
                }


            });

            mydialog.show();


        }catch (Exception e){

        }

    }

    /**
     * POSTs the JSON to Constant.POSTCOMMENT followed by Postcomments.posturl. The spinner shows
     * until a response or error hides it.
     */
    public void callApi(final JSONObject jObj, final ProgressBar pb, final Dialog dialog){
        try {
            pb.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constant.POSTCOMMENT+ Postcomments.posturl, jObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any success clears relogged, so a later token expiry can trigger a
                        // re-login again.
                        relogged = false;

                        // The dialog is dismissed only for a non-null response. The spinner is
                        // hidden either way.
                        if (response != null) {
                            try {
                                dialog.dismiss();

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
                // NoConnectionError is a Volley subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get the connection message rather than the
                // server one.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.InternetConnection),
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError && !relogged) {
                    // Token expired: log in again once, then retry
                    relogged = true;
                    HttpPOSTRequestWithParameters(jObj, pb,dialog);

                } else if (error instanceof ServerError) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.servererror),
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.servererror),
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.servererror),
                            Toast.LENGTH_LONG).show();
                }
            }


        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Volley asks for headers when the request is sent, so a retry after re-login
                // reads the freshly stored token.
                params.put("Authorization",  "bearer " + PreferenceHelper.getaccesstoken(context));

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Posts a password-grant login to Constant.LOGIN. If jsonParsing accepts the reply, the same
     * comment JSON, spinner and dialog go back to callApi.
     */
    public void HttpPOSTRequestWithParameters(final JSONObject jObj, final ProgressBar pb, final Dialog dialog) {
        try {
            pb.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        postRequest = new StringRequest(Request.Method.POST, Constant.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {

                        // A rejected login clears the stored login status and hides the spinner
                        // without showing any message.
                        if (jsonParsing(response)) {

                            callApi(jObj, pb,dialog);

                        } else {

                            PreferenceHelper.storeLoginstatus(context, false);
                            pb.setVisibility(View.GONE);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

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

                // Same ordering as in callApi. Auth and parse failures here show nothing beyond
                // hiding the spinner.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.InternetConnection),
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.servererror),
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.servererror),
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "password");
                params.put("username", PreferenceHelper.GetUsername(context));
                params.put("password", PreferenceHelper.GetPassword(context));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Returns true only when a non-null access_token is present and there is no error_description;
     * malformed JSON returns false. The token and a true login status are stored before the error
     * check. So {"access_token":"x","error_description":"y"} stores "x" but returns false, and the
     * caller then resets the status to false.
     */
    public boolean jsonParsing(String response) {
        boolean loginstate = false;
        try {

            JSONObject obj = new JSONObject(response);

            if (obj.has("access_token") && !obj.isNull("access_token")) {
                PreferenceHelper.storeaccesstoken(context, obj.getString("access_token"));
                PreferenceHelper.storeLoginstatus(context, true);

                loginstate = true;
            }
            // token_type is stored whenever present, whatever the outcome.
            if (obj.has("token_type") && !obj.isNull("token_type")) {
                PreferenceHelper.storeTokenType(context, obj.getString("token_type"));
            }

            if(obj.has("error_description") && !obj.isNull("error_description")){
                loginstate = false;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return loginstate;
    }
    /**
     * First tries UTC seconds precision ending in Z and formats it in the device zone with the
     * full day name. Any failure falls through to StrToDate.
     */
    private String StringtodateNew(String date) {
        String convertedDate= "";
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datee = originalFormat.parse(date);
            SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE,d MMMM, yyyy, hh:mm a");
            targetFormat.setTimeZone(TimeZone.getDefault());
            convertedDate = targetFormat.format(datee);

        } catch (Exception e) {
            convertedDate = StrToDate(date);
        }



        return convertedDate;
    }

    /**
     * Second attempt: the same shape with milliseconds and a short month name. On failure it falls
     * to StringToDate.
     */
    private String StrToDate(String date) {
        String convertedDate= "";
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datee = originalFormat.parse(date);

            SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE, MMM d, yyyy, hh:mm a");
            targetFormat.setTimeZone(TimeZone.getDefault());
            convertedDate = targetFormat.format(datee);

        } catch (Exception e) {
            convertedDate = StringToDate(date);
        }



        return convertedDate;
    }


    /**
     * Last resort: keeps only the part before "T" and reformats it as day, short month and year.
     * If that part does not parse, date stays null, the format call throws, and the method returns
     * null.
     */
    public String StringToDate(String currentDate) {

        try {

            String[] separated = null;
            Date date = null;
            SimpleDateFormat formatter = null;

            separated = currentDate.split("T");

            // Locale.ENGLISH fixes the month abbreviations regardless of device language.
            formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                date = formatter.parse(separated[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            formatter.applyPattern("dd-MMM-yyyy");
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * Current time as UTC in the first format StringtodateNew parses. It returns null only if
     * formatting throws.
     */
    public String GetCurrentDateFormat() {
        try {
            Date yourDate=new Date();

            String format = "yyyy-MM-dd'T'HH:mm:ss'Z'";
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(yourDate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }


}
