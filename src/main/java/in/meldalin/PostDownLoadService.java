/*
 * Downloads the blog list once per start and turns it into a BlogGtStSave stored in preferences.
 * It then stops itself whether the request succeeds or fails. ParseJson builds the list, and
 * onStartCommand decides whether to save it.
 */
package in.meldalin;

import SetterGetter.BlogGtStNew;
import SetterGetter.BlogGtStSave;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.PreferenceHelper;

/**
 * Fetches the list of blogs and saves it as the BlogGtStSave that the Post tab builds its tabs
 * from, then stops itself.
 */
public class PostDownLoadService extends Service {

    StringRequest jsonObjReq;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        jsonObjReq = new StringRequest(Request.Method.GET, Constant.GETBLOGLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BlogGtStSave gstobj = ParseJson(response);
                            // An empty list or a reply that fails to parse leaves the previously
                            // saved object as it was.
                            if (gstobj != null && !gstobj.getBlogTagArrayList().isEmpty()) {
                                PreferenceHelper.SaveBlogobject(PostDownLoadService.this, gstobj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Also reached after a parse or save exception, so the service does not
                        // stay running once a response arrives.
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSelf();
            }
        });
        // A 30-second timeout and no retries: a slow or failed request is tried once and ends in
        // onErrorResponse.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        // If the system kills the service it is not restarted; the next download waits for the
        // next start.
        return START_NOT_STICKY;
    }

    // The blogs come as an array of objects with "Slug" and "Title".
    public BlogGtStSave ParseJson(String response) {
        // An element without Slug or Title is still added with that field unset; an element that
        // is not an object makes getJSONObject throw, and the whole result is null.
        try {
            JSONArray blogs = new JSONArray(response);
            ArrayList<BlogGtStNew> blogGtStNewArrayList = new ArrayList<BlogGtStNew>();
            for (int i = 0; i < blogs.length(); i++) {
                JSONObject blogJson = blogs.getJSONObject(i);
                BlogGtStNew bgsn = new BlogGtStNew();
                if (blogJson.has("Slug") && !blogJson.isNull("Slug")) {
                    bgsn.setSlug(blogJson.getString("Slug"));
                }
                if (blogJson.has("Title") && !blogJson.isNull("Title")) {
                    bgsn.setTitle(blogJson.getString("Title"));
                }
                blogGtStNewArrayList.add(bgsn);
            }
            BlogGtStSave gstobj = new BlogGtStSave();
            gstobj.setBlogTagArrayList(blogGtStNewArrayList);
            return gstobj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
