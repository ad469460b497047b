/*
 * Shows a post's comments as a tree and reloads it on every resume and on swipe. fetchComments
 * checks the network and makeJsonArrayRequest downloads the list. ParseJson turns the reply into
 * CommentStGt objects, and ShowTree nests them by parentof and replaces the tree on screen. The
 * static posturl, taken from the "from" extra, completes the download URL.
 */
package in.meldalin;

import SetterGetter.CommentStGt;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import holder.IconTreeItemHolder;
import holder.SlectableHolderComment;
import model.TreeNode;
import model.TreeView;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.PreferenceHelper;
import util.Utils;

public class Postcomments extends AppCompatActivity {
    /**
     * The post the comments belong to (its Url); new comments are posted to it.
     */
    public static String posturl;
    LinearLayout commenttree;
    ProgressBar pb;
    SwipeRefreshLayout swipeRefreshLayout;
    StringRequest jsonObjReqString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcomments);
        commenttree = findViewById(R.id.commenttree);
        pb = findViewById(R.id.progressBarcomments);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_comments);
        Button addcomment = findViewById(R.id.btnaddcomment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // Set on every onCreate, so the comment screen opened last decides which post new
            // replies go to.
            posturl = getIntent().getStringExtra("from");
            // The "id" extra is used only as the toolbar title.
            getSupportActionBar().setTitle(getIntent().getStringExtra("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped in both callbacks of the request, or at once when
                // there is no network.
                fetchComments();
            }
        });
        addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the saved login flag is checked; the token itself is tested when
                // PostCommentActivity sends the comment.
                if (PreferenceHelper.checkloginstate(Postcomments.this)) {
                    new SlectableHolderComment(Postcomments.this).showcommentdialog("");
                } else {
                    Toast.makeText(Postcomments.this, "Please Login first.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from PostCommentActivity, so a posted or edited comment shows.
        fetchComments();
    }

    public void fetchComments() {
        if (Utils.haveNetworkConnection(Postcomments.this)) {
            // The post's Url is appended as it is to the comment endpoint.
            makeJsonArrayRequest(Constant.GETCOMMENT + posturl);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(Postcomments.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
        }
    }

    public void makeJsonArrayRequest(String url) {
        pb.setVisibility(View.VISIBLE);
        jsonObjReqString = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pb.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                ArrayList<CommentStGt> list = ParseJson(response);
                // A reply that is not a JSON array gives null, and the tree already on screen is
                // left unchanged.
                if (list != null) {
                    ShowTree(list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(Postcomments.this, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReqString);
    }

    private ArrayList<CommentStGt> ParseJson(String response) {
        try {
            JSONArray arr = new JSONArray(response);
            ArrayList<CommentStGt> list = new ArrayList<CommentStGt>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                CommentStGt c = new CommentStGt();
                // optString turns a missing key into "", so a comment without parentof has "" as
                // its parent key.
                c.setPostid(obj.optString("postid"));
                c.setCm(obj.optString("cm"));
                c.setParentof(obj.optString("parentof"));
                c.setUserName(obj.optString("UserName"));
                c.setEmail(obj.optString("Email"));
                c.setCreatedAt(obj.optString("CreatedAt"));
                list.add(c);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A comment goes under the comment its parentof names; one without a parent, or whose parent is
     * not in the list, is at the top.
     */
    private void ShowTree(ArrayList<CommentStGt> list) {
        TreeNode root = TreeNode.root();
        HashMap<String, TreeNode> nodes = new HashMap<String, TreeNode>();
        for (CommentStGt c : list) {
            // Each node carries the comment's fields joined by "###" in a fixed order: cm, postid,
            // parentof, UserName, CreatedAt.
            TreeNode node = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_comment,
                    c.getCm() + "###" + c.getPostid() + "###" + c.getParentof() + "###" + c.getUserName() + "###" + c.getCreatedAt()))
                    .setViewHolder(new SlectableHolderComment(Postcomments.this));
            node.setExpanded(true);
            // All nodes are built and indexed by postid before any is linked, so a reply that
            // comes before its parent in the list still finds it.
            nodes.put(c.getPostid(), node);
        }
        for (CommentStGt c : list) {
            // Example: a comment with parentof "3" goes under the node for postid "3"; one with
            // parentof "" finds no node and goes under root.
            TreeNode parent = nodes.get(c.getParentof());
            (parent != null ? parent : root).addChild(nodes.get(c.getPostid()));
        }
        // Clearing first makes each refresh replace the old tree instead of stacking a second one
        // under it.
        commenttree.removeAllViews();
        commenttree.addView(new TreeView(Postcomments.this, root).getView());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's Up arrow acts like the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
