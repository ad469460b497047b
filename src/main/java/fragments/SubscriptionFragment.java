/*
 * Drives the subscription page through a small chain of Volley calls. onCreateView starts
 * GetSubscription, whose reply is parsed into the shared list arr and shown by the inner
 * SubscriptionAdapter. Each check box click changes its item in arr and sends it through
 * UpdateSubscription. Both calls send the stored token as a bearer header and pass failures to
 * showError, which may call Subscriptionsilentlogin. That call re-enters the failed request with
 * relogin false, so a retry never starts another login. Toasts and preference reads all go through
 * the static MainActivity.activity rather than the fragment's own context.
 */
package fragments;

import SetterGetter.SubscriptionGtSt;
import SetterGetter.SusscesserrorresponceGtST;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.PreferenceHelper;
import util.Utils;

/**
 * "MANAGE SUBSCRIPTIONS" page of the logged-in account area. It lists the user's blogs from
 * Constant.GETSUBSCRIPTION with one check box each and posts a changed box to
 * Constant.UPDATESUBSCRIPTION. A refused token (401) logs in again silently with the stored
 * credentials and repeats the call once.
 */
public class SubscriptionFragment extends Fragment {

    View view;
    ListView listView;
    ProgressBar pb;
    StringRequest getRequest, postRequest;
    JsonObjectRequest jsonObjReq;
    /**
     * Shared by the network reply and the adapter: GetSubscription replaces it wholesale, and rows
     * change its items in place. It starts empty, so nothing is listed until a reply parses.
     */
    ArrayList<SubscriptionGtSt> arr = new ArrayList<SubscriptionGtSt>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscriptionfragment, container, false);
        listView = view.findViewById(R.id.subscriptionlist);
        pb = view.findViewById(R.id.subscriptionprogress);

        // Without a connection, only a notice is shown and no request is made; the list stays
        // empty until the view is created again.
        if (Utils.haveNetworkConnection(MainActivity.activity)) {
            GetSubscription(true);
        } else {
            Toast.makeText(MainActivity.activity, R.string.Internetconnection, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * relogin says whether an auth failure may trigger one silent login. The first call passes
     * true, and the repeat after a login passes false.
     */
    public void GetSubscription(final boolean relogin) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRequest = new StringRequest(Request.Method.GET, Constant.GETSUBSCRIPTION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                // A parse failure throws before the assignment, so arr and the
                                // current adapter keep their previous contents.
                                arr = jsonParsing(response);
                                // A fresh adapter is set so the list redraws. It reads arr at call
                                // time instead of holding its own copy.
                                listView.setAdapter(new SubscriptionAdapter(MainActivity.activity));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after both a successful parse and a failed one, so the spinner is
                        // hidden whenever a reply arrives.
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
                        // null tells showError that the list read failed, so a silent login
                        // repeats GetSubscription.
                        showError(error, relogin, null);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + PreferenceHelper.getaccesstoken(MainActivity.activity));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(getRequest);
    }

    public void UpdateSubscription(final SubscriptionGtSt subscription, final boolean relogin) {
        // The body is the full item: the new isSubscribed from the check box, plus Blogid and
        // Csubscribed as they were parsed, e.g.
        // {"Blogid":3,"isSubscribed":false,"Csubscribed":true}.
        JSONObject object = new JSONObject();
        try {
            object.put("Blogid", subscription.getBlogid());
            object.put("isSubscribed", subscription.isSubscribed());
            object.put("Csubscribed", subscription.isCsubscribed());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constant.UPDATESUBSCRIPTION, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // Only "error" is read and "type" is left unset, so success and
                                // failure both end in a toast of whatever message the server sent.
                                SusscesserrorresponceGtST status = new SusscesserrorresponceGtST();
                                if (response.has("error") && !response.isNull("error")) {
                                    status.setError(response.getString("error"));
                                }
                                Toast.makeText(MainActivity.activity, status.getError(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Passing the item lets a silent login repeat exactly this change.
                        showError(error, relogin, subscription);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + PreferenceHelper.getaccesstoken(MainActivity.activity));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * A null subscription means the list was being read, otherwise that change was being sent.
     */
    public void showError(VolleyError error, boolean relogin, SubscriptionGtSt subscription) {
        try {
            // Volley's NoConnectionError is a subclass of NetworkError. It must be tested here,
            // before the NetworkError branch, to get the connection message.
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                Toast.makeText(MainActivity.activity, MainActivity.activity.getResources().getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
            } else if (error instanceof AuthFailureError) {
                // Volley raises AuthFailureError for 401 and 403 replies. A login runs only when
                // this call is allowed one and a login state is stored; on the repeat relogin is
                // false, so a second refusal ends without a message.
                if (relogin && PreferenceHelper.checkloginstate(MainActivity.activity)) {
                    Subscriptionsilentlogin(subscription);
                }
            } else if (error instanceof ServerError) {
                Toast.makeText(MainActivity.activity, MainActivity.activity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(MainActivity.activity, MainActivity.activity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
            } else if (error instanceof ParseError) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with the password grant and the stored username and password. On success it saves
     * the new token and repeats the failed call once.
     */
    public void Subscriptionsilentlogin(final SubscriptionGtSt subscription) {
        postRequest = new StringRequest(Request.Method.POST, Constant.LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // A reply without a token stores a logged-out status, and the
                                // failed call is not repeated.
                                if (object.has("access_token") && !object.isNull("access_token")) {
                                    PreferenceHelper.storeaccesstoken(MainActivity.activity, object.getString("access_token"));
                                    // null selects the list read, otherwise the stored change is
                                    // sent; relogin false limits this to one retry.
                                    if (subscription == null)
                                        GetSubscription(false);
                                    else
                                        UpdateSubscription(subscription, false);
                                } else
                                    PreferenceHelper.storeLoginstatus(MainActivity.activity, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed login is ignored: no message is shown, and the original call is not
                    // repeated.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "password");
                params.put("username", PreferenceHelper.GetUsername(MainActivity.activity));
                params.put("password", PreferenceHelper.GetPassword(MainActivity.activity));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Expects a top-level JSON array, and an empty array gives an empty list. Blogid is required:
     * getInt throws when it is missing, which fails the whole parse. The other keys are set only
     * when present and non-null; e.g. [{"Blogid":3,"Blogname":"Roses","isSubscribed":true}] gives
     * one item with id 3 and Csubscribed left unset.
     */
    public ArrayList<SubscriptionGtSt> jsonParsing(String response) throws JSONException {
        ArrayList<SubscriptionGtSt> list = new ArrayList<SubscriptionGtSt>();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            SubscriptionGtSt subscription = new SubscriptionGtSt();
            subscription.setBlogid(object.getInt("Blogid"));
            if (object.has("Blogname") && !object.isNull("Blogname"))
                subscription.setBlogname(object.getString("Blogname"));
            if (object.has("isSubscribed") && !object.isNull("isSubscribed"))
                subscription.setSubscribed(object.getBoolean("isSubscribed"));
            if (object.has("Csubscribed") && !object.isNull("Csubscribed"))
                subscription.setCsubscribed(object.getBoolean("Csubscribed"));
            list.add(subscription);
        }
        return list;
    }

    /**
     * An inner class that reads the fragment's arr at call time, so it always lists the current
     * contents; ids are row positions.
     */
    public class SubscriptionAdapter extends BaseAdapter {
        Context context;

        public SubscriptionAdapter(Context context) {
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
            // Recycled rows are reused; text, check state and listener are all set again below, so
            // a reused row shows its new item.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.subscription_row, parent, false);
            }
            CheckBox checkBox = convertView.findViewById(R.id.chksubscription);
            checkBox.setText(arr.get(position).getBlogname());
            checkBox.setChecked(arr.get(position).isSubscribed());
            // Set on every bind, so a recycled box acts on its current position.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SubscriptionGtSt subscription = arr.get(position);
                        // The item takes the box's new state before any request. It is not
                        // reverted when sending fails or there is no connection, so the box and
                        // arr keep the new value.
                        subscription.setSubscribed(((CheckBox) v).isChecked());
                        if (Utils.haveNetworkConnection(MainActivity.activity)) {
                            UpdateSubscription(subscription, true);
                        } else {
                            Toast.makeText(MainActivity.activity, R.string.Internetconnection, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }
    }
}
