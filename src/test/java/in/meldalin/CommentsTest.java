/*
 * Tests the comment thread of a post: each test opens the post's detail screen with the extras a
 * blog list card sends, taps its Discuss menu item into Postcomments, and waits until the expected
 * last comment is drawn in the tree. The controller kept in comments lets a test pause and resume
 * the thread, which brings back changes made in PostCommentActivity. logIn skips the UI, taking a
 * token straight from the server and writing the same preferences the Account screen does. row,
 * replies and isInside walk the tree view's nesting to check which comment sits under which.
 */
package in.meldalin;

import static in.meldalin.AppTestSupport.app;
import static in.meldalin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.johnkil.print.PrintView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import util.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Kept so that tests can drive the thread's lifecycle after opening it.
     */
    private ActivityController<Postcomments> comments;

    @Before
    public void online() {
        // Runs before each test, so every screen starts with a network and a running server.
        AppTestSupport.goOnline();
    }

    /** Logs in as the Account screen does: a token from /token, stored with the name and password. */
    private static void logIn(String user, String password) throws Exception {
        // setDoOutput makes the request a POST with a form body; the values are not URL-encoded,
        // so names and passwords used here must contain no & or =.
        HttpURLConnection c = (HttpURLConnection) new URL("http://blossom.example/token").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("grant_type=password&username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // getString throws a JSONException if the reply has no access_token, failing the test.
        PreferenceHelper.storeaccesstoken(app(), new JSONObject(body).getString("access_token"));
        PreferenceHelper.storeLoginstatus(app(), true);
        PreferenceHelper.StoreUsername(app(), user);
        // The password is stored as well, which adminsEditChangesTheText relies on once it
        // replaces the token.
        PreferenceHelper.StorePassword(app(), password);
    }

    /** Opens a post as its card in the blog list does, then its comments through Discuss. */
    private Postcomments openComments(String blog, String post, String lastComment) {
        Intent i = new Intent(app(), PostDetailActivity.class);
        // BASICURL is the post detail address for the blog with a trailing slash; STRING and
        // FILENAME both carry the post slug.
        i.putExtra("BASICURL", util.Constant.POSTDETAIL + blog + "/");
        i.putExtra("STRING", post);
        i.putExtra("FILENAME", post);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, i).setup().get();
        // The WebView is shown only once the post has loaded, after which the Discuss menu item
        // can be used.
        waitFor(() -> detail.findViewById(R.id.webViewChapter).getVisibility() == View.VISIBLE);
        shadowOf(detail).clickMenuItem(R.id.actopndiscuss);
        // Built from the intent the detail screen started; the controller is kept for later pause
        // and resume.
        comments = Robolectric.buildActivity(Postcomments.class, shadowOf(app()).getNextStartedActivity()).setup();
        Postcomments a = comments.get();
        // The thread loads asynchronously; waiting for its last comment means the comments before
        // it are drawn too.
        waitFor(() -> row(a, lastComment) != null);
        return a;
    }

    private Postcomments openComments() {
        return openComments("alex-blogs", "roses-and-rain", "Looking forward to the next one.");
    }

    /** The tree row (a comment's own view) whose text is the given comment. */
    private static View row(Activity a, String comment) {
        ArrayList<View> values = new ArrayList<>();
        // findViewsWithText matches any substring, ignoring case, so the loop below requires an
        // exact match on a node_value view.
        a.findViewById(R.id.commenttree).findViewsWithText(values, comment, View.FIND_VIEWS_WITH_TEXT);
        for (View v : values) {
            if (v.getId() == R.id.node_value && ((TextView) v).getText().toString().equals(comment)) {
                // The text sits two levels below its row, so the row is its parent's parent.
                return (View) v.getParent().getParent();
            }
        }
        return null;
    }

    /** The box that holds the replies of the comment shown in the given row. */
    private static ViewGroup replies(View row) {
        // The row's parent holds the row first and its replies box second, at index 1.
        ViewGroup wrapper = (ViewGroup) row.getParent();
        return (ViewGroup) wrapper.getChildAt(1);
    }

    private static boolean isInside(View v, ViewGroup box) {
        // Walks up from v and matches when any ancestor's parent is box, so a view at any depth
        // below box counts; it stops at the root, whose parent is not a View.
        for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() == box) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void discussShowsCommentsNestedByParentAndNodesCollapse() {
        Postcomments a = openComments();
        View top = row(a, "Lovely photos, the red is so deep.");
        View reply = row(a, "Thank you! They were taken just after the rain.");
        View replyOfReply = row(a, "Which rose is it?");
        // Each reply sits in the replies box of the comment it answers, two levels deep here.
        assertTrue(isInside(reply, replies(top)));
        assertTrue(isInside(replyOfReply, replies(reply)));
        // A top-level comment is not inside another comment's replies.
        assertFalse(isInside(row(a, "Looking forward to the next one."), replies(top)));
        assertEquals("maya", ((TextView) top.findViewById(R.id.user)).getText().toString());
        // INVISIBLE keeps the edit button's space; adminsEditChangesTheText expects it VISIBLE on
        // its post.
        assertEquals(View.INVISIBLE, top.findViewById(R.id.edit).getVisibility());

        PrintView arrow = top.findViewById(R.id.arrow_icon);
        assertEquals(a.getString(R.string.ic_keyboard_arrow_down), arrow.getIconText().toString());
        // Tapping the row collapses its replies to GONE and turns the arrow right; a second tap
        // restores both.
        top.performClick();
        assertEquals(View.GONE, replies(top).getVisibility());
        assertEquals(a.getString(R.string.ic_keyboard_arrow_right), arrow.getIconText().toString());
        top.performClick();
        assertEquals(View.VISIBLE, replies(top).getVisibility());
        // A comment without replies hides its arrow.
        assertEquals(View.GONE, row(a, "Which rose is it?").findViewById(R.id.arrow_icon).getVisibility());
    }

    @Test
    public void replyWhileLoggedOutSaysLoginFirst() {
        // Forces the logged-out state before the thread is opened.
        PreferenceHelper.storeLoginstatus(app(), false);
        Postcomments a = openComments();
        row(a, "Which rose is it?").findViewById(R.id.reply).performClick();
        assertEquals("Please Login first.", ShadowToast.getTextOfLatestToast());
        // Only the toast is shown; no reply screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void replyWhileLoggedInIsPostedAndShowsOnReturn() throws Exception {
        logIn("sam", "sam-pass1");
        Postcomments a = openComments();
        row(a, "Looking forward to the next one.").findViewById(R.id.reply).performClick();
        PostCommentActivity reply = AppTestSupport.followActivity();
        EditText text = reply.findViewById(R.id.edtcomment);
        reply.findViewById(R.id.btnpostcomment).performClick();
        // An empty comment is refused with an inline error before any request.
        assertEquals("Please enter comment", text.getError().toString());

        text.setText("Me too, what comes next?");
        reply.findViewById(R.id.btnpostcomment).performClick();
        // The reply screen closes once the server has accepted the comment.
        waitFor(reply::isFinishing);
        // Pausing and resuming the thread reloads it, bringing in the new reply.
        comments.pause().resume();
        waitFor(() -> row(a, "Me too, what comes next?") != null);
        // The new reply is nested under the comment replied to and shows the logged-in user's
        // name.
        assertTrue(isInside(row(a, "Me too, what comes next?"), replies(row(a, "Looking forward to the next one."))));
        assertEquals("sam", ((TextView) row(a, "Me too, what comes next?").findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void newCommentFromTheDialogIsPostedAndShowsOnRefresh() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a nonzero offset makes a date shifted by the offset show up; the default
        // zone is JVM-wide, so it is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            postFromTheDialog();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void postFromTheDialog() throws Exception {
        logIn("jane", "jane-pass1");
        Postcomments a = openComments();
        a.findViewById(R.id.btnaddcomment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.input_email);
        dialog.findViewById(R.id.signUpBtn).performClick();
        // An empty comment keeps the dialog open with an inline error.
        assertEquals("Please enter comment", text.getError().toString());
        assertTrue(dialog.isShowing());

        // The markup is expected to be rendered, so the tree shows the text without tags.
        text.setText("Such a <b>deep</b> red.");
        dialog.findViewById(R.id.signUpBtn).performClick();
        assertFalse(dialog.isShowing());
        View pb = dialog.findViewById(R.id.progressBar8);
        // The dialog's own progress bar is watched, still reachable after the dialog is dismissed,
        // until the post finishes.
        waitFor(() -> pb.getVisibility() == View.GONE);
        SwipeRefreshLayout refresh = a.findViewById(R.id.swipe_refresh_comments);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> row(a, "Such a deep red.") != null);
        // Three parents up from the row is the tree itself, so the dialog's comment is top level,
        // not a reply.
        assertEquals(a.findViewById(R.id.commenttree), row(a, "Such a deep red.").getParent().getParent().getParent());
        // Shown in the device's time, as posted: not off by the zone's offset
        String shown = ((TextView) row(a, "Such a deep red.").findViewById(R.id.date)).getText().toString();
        // Parsed in the default zone set above; it must lie within two minutes of now, while a
        // date shifted by the zone's offset would miss by hours.
        long postedAt = new SimpleDateFormat("EEEE,d MMMM, yyyy, hh:mm a").parse(shown).getTime();
        assertTrue(shown, Math.abs(System.currentTimeMillis() - postedAt) < 120000);
    }

    @Test
    public void adminsEditChangesTheText() throws Exception {
        logIn("jane", "jane-pass1");
        Postcomments a = openComments("jane-does-blog", "lotus-at-dawn", "I must try this at my pond.");
        View edit = row(a, "I must try this at my pond.").findViewById(R.id.edit);
        // On this post the logged-in user's edit button is shown.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        PostCommentActivity editor = AppTestSupport.followActivity();
        EditText text = editor.findViewById(R.id.edtcomment);
        // The editor opens holding the comment's current text.
        assertEquals("I must try this at my pond.", text.getText().toString());

        // The token is replaced by one the server does not know; the edit is still expected to
        // land.
        PreferenceHelper.storeaccesstoken(app(), "expired");
        text.setText("I must try this at my own pond.");
        editor.findViewById(R.id.btnpostcomment).performClick();
        waitFor(editor::isFinishing);
        comments.pause().resume();
        waitFor(() -> row(a, "I must try this at my own pond.") != null);
        // The edit replaces the old text instead of adding a second comment.
        assertNull(row(a, "I must try this at my pond."));
    }
}
