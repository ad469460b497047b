/*
 * Exercises the blog screens with Robolectric: the Post tab's per-blog pages with paging and
 * refresh, the built-in blogs offline, a post's detail and the screens its links open, silent
 * token renewal, series lists with sorting, and an author's timeline. Network results arrive
 * asynchronously, so openPostTab, blogList and row wait on views rather than reading them at once.
 * openNewestPost combines them to open the top post of the first blog. tapImage fakes a WebView
 * hit test so that a touch reaches the image handler. assertFullScreenImage then follows the
 * viewer that opens and idles the looper until the image is set.
 */
package in.meldalin;

import static in.meldalin.AppTestSupport.app;
import static in.meldalin.AppTestSupport.followActivity;
import static in.meldalin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import SetterGetter.BlogGtStNew;
import SetterGetter.BlogGtStSave;
import SetterGetter.SeriesAllListGtSt;
import fragments.SuperAwesomeCardFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import util.PreferenceHelper;

/** The blog posts: Post tab, post detail, series, full-screen images and the author's timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PostsTest {

    /** Opens the main screen and taps Post in the bottom navigation. */
    private static MainActivity openPostTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_post).performClick();
        // R.id.tabs exists only once the Post fragment's view is up, so its presence marks the
        // switch done.
        waitFor(() -> main.findViewById(R.id.tabs) != null);
        return main;
    }

    private static String[] tabTitles(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] t = new String[tabs.getTabCount()];
        // String.valueOf turns a null tab text into "null" rather than throwing.
        for (int i = 0; i < t.length; i++) t[i] = String.valueOf(tabs.getTabAt(i).getText());
        return t;
    }

    /** The list of a blog's tab, once its first page is in. */
    private static ListView blogList(MainActivity main, String slug) {
        // A one-element array lets the lambda pass the found list out, since captured locals must
        // be effectively final.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof SuperAwesomeCardFragment && f.getView() != null
                        && slug.equals(((BlogGtStNew) f.getArguments().getSerializable("BLOG")).getSlug())) {
                    list[0] = f.getView().findViewById(R.id.listViewVender);
                    // For the matching fragment the wait goes on until an adapter is set and rows
                    // are laid out.
                    return list[0].getAdapter() != null && list[0].getChildCount() > 0;
                }
            }
            return false;
        });
        return list[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // The decor view spans the whole window, so ids in both the toolbar and the content are
        // found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits for the list to show rows, then returns the row whose title is given. */
    private static View row(ListView list, int titleId, String title) {
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The scan continues past a match, so with duplicate titles the last matching row
                // is returned.
                if (text(list.getChildAt(i), titleId).equals(title)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Opens the newest post of Alex's blog from the Post tab and waits for it to show. */
    private static PostDetailActivity openNewestPost() {
        MainActivity main = openPostTab();
        // card_books is the row's tappable card; the tap starts PostDetailActivity, which is then
        // followed.
        row(blogList(main, "alex-blogs"), R.id.txtpostheading, "Roses and Rain").findViewById(R.id.card_books).performClick();
        PostDetailActivity post = followActivity();
        waitFor(() -> text(post, R.id.txtposttitle).equals("Roses and Rain"));
        return post;
    }

    /** A tap on an image in the post's WebView, which reports that image under the finger. */
    private static void tapImage(Activity a, String url) {
        WebView web = a.findViewById(R.id.postdetailcontentwebview);
        // The shadow WebView reports no hit on its own; an IMAGE_TYPE result carrying url lets the
        // post's touch handling see an image under the finger.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down, then up 50 ms later and one pixel over, forms a short tap.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 11, 10, 0));
    }

    private static void assertFullScreenImage(String title, String url) {
        FullScreenImagePost full = followActivity();
        assertEquals(title, full.getSupportActionBar().getTitle().toString());
        ViewPager pager = full.findViewById(R.id.myfivepanelpager);
        // One page only: tapping an image opens just that image.
        assertEquals(1, pager.getAdapter().getCount());
        // Picasso hands decoded images over in batches after a delay on its own looper's clock,
        // which Robolectric moves only when told to.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() != null;
        });
        // The Array extra carries the image URLs; the first must be the tapped one.
        assertEquals(url, full.getIntent().getStringArrayListExtra("Array").get(0));
    }

    @Test
    public void postTabHasTheServersBlogsPagedAndRefreshed() {
        AppTestSupport.goOnline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main activity starts a service that fetches the blogs; the test runs it and waits
        // until the saved blog object appears in preferences.
        AppTestSupport.followService();
        waitFor(() -> PreferenceHelper.getBlogObject(app(), BlogGtStSave.class) != null);
        main.findViewById(R.id.tab_post).performClick();
        // Three tabs come from the server's list, where offline there are two built-in ones.
        waitFor(() -> main.findViewById(R.id.tabs) != null && tabTitles(main).length == 3);
        assertEquals("Garden Notes", tabTitles(main)[2]);

        ListView list = blogList(main, "alex-blogs");
        // The list's grandparent is the tab page, which holds the page counter and the swipe
        // layout.
        View page = (View) list.getParent().getParent();
        assertEquals("On page 1 of 2", text(page, R.id.textView11));
        assertEquals(10, list.getAdapter().getCount());
        // A video post's thumbnail takes the video id from a watch-page link as from a short one.
        SuperAwesomeCardFragment.PostAdapter posts = (SuperAwesomeCardFragment.PostAdapter) list.getAdapter();
        assertEquals("rosevid008", posts.extractYTId("https://www.youtube.com/watch?v=rosevid008"));
        assertEquals("rosevid008", posts.extractYTId("https://youtu.be/rosevid008"));

        Object before = list.getAdapter();
        SwipeRefreshLayout swipe = page.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The refresh listener is taken from SwipeRefreshLayout's private mListener field and
        // called directly, as no pull gesture is simulated.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A new adapter and a stopped spinner together mark the end of the reload.
        waitFor(() -> list.getAdapter() != before && !swipe.isRefreshing());
        assertEquals(10, list.getAdapter().getCount());

        // Reaching the tenth row loads page 2: 10 rows plus 3 makes 13.
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 13 && text(page, R.id.textView11).equals("On page 2 of 2"));
        list.setSelection(12);
        row(list, R.id.txtpostheading, "Morning Tea in the Garden");

        // Coming back to the tab, and a refresh, show page 1 again; page 2 then loads at the end once more.
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Both ways of reloading must give the same result: a fresh page 1 of ten rows starting
        // with the newest post, then page 2 again when the end is reached.
        for (Runnable reload : new Runnable[] {
                () -> { tabs.getTabAt(1).select(); tabs.getTabAt(0).select(); },
                () -> { // a pull starts at the top
                    list.setSelection(0);
                    // The refresh starts only after the list is back at the top.
                    waitFor(() -> list.getFirstVisiblePosition() == 0);
                    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh(); }}) {
            Object shown = list.getAdapter();
            reload.run();
            // The child count is waited for too, so that the first row can be read.
            waitFor(() -> list.getAdapter() != shown && !swipe.isRefreshing() && list.getChildCount() > 0);
            assertEquals(10, list.getAdapter().getCount());
            assertEquals("Roses and Rain", text(list.getChildAt(0), R.id.txtpostheading));
            assertEquals("On page 1 of 2", text(page, R.id.textView11));
            list.setSelection(9);
            waitFor(() -> list.getAdapter().getCount() == 13 && text(page, R.id.textView11).equals("On page 2 of 2"));
            list.setSelection(12);
        }
    }

    @Test
    public void offlineThePostTabHasTheBuiltInBlogs() {
        AppTestSupport.goOffline();
        MainActivity main = openPostTab();
        // Offline only the two built-in blogs appear, along with the connection toast.
        waitFor(() -> tabTitles(main).length == 2);
        assertEquals("Alex's Blog", tabTitles(main)[0]);
        assertEquals("Jane Doe's Blog", tabTitles(main)[1]);
        assertEquals(main.getString(R.string.InternetConnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostShowsItsContentAndLeadsOn() {
        AppTestSupport.goOnline();
        PostDetailActivity post = openNewestPost();
        assertEquals("Roses Through the Year", text(post, R.id.txtseriestitle));
        // The byline is matched by a pattern, so the weekday, day number and time are not fixed.
        assertTrue(text(post, R.id.txtpostsharedby).matches("By Alex on \\w+day, \\d+ November, 2024, .*"));
        // The HTML the activity handed to the WebView shows how the content was rendered: heading,
        // bold text, image tag and embedded video frame.
        String html = shadowOf((WebView) post.findViewById(R.id.postdetailcontentwebview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h2>November</h2>"));
        assertTrue(html.contains("The last <strong>roses</strong> of the year"));
        assertTrue(html.contains("<img src=\"http://blossom.example/img/rose.png\" alt=\"Rose in the rain\" />"));
        assertTrue(html.contains("<iframe width=\"350\" height=\"335\" src=\"https://www.youtube.com/embed/roseRain013\">"));

        // Previous then next moves to the neighbouring post and back in the same screen.
        post.findViewById(R.id.btnprev).performClick();
        waitFor(() -> text(post, R.id.txtposttitle).equals("Roses in October"));
        post.findViewById(R.id.btnnext).performClick();
        waitFor(() -> text(post, R.id.txtposttitle).equals("Roses and Rain"));

        tapImage(post, "http://blossom.example/img/rose.png");
        assertFullScreenImage("Roses and Rain", "http://blossom.example/img/rose.png");

        // The byline opens UserTimeLine with the author's id in userid.
        post.findViewById(R.id.txtpostsharedby).performClick();
        Intent author = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserTimeLine.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("userid"));

        // The discuss menu item opens Postcomments with the post's slug in from.
        shadowOf(post).clickMenuItem(R.id.actopndiscuss);
        Intent discuss = shadowOf(app()).getNextStartedActivity();
        assertEquals(Postcomments.class.getName(), discuss.getComponent().getClassName());
        assertEquals("roses-and-rain", discuss.getStringExtra("from"));

        // txtseries opens AllSeriesList for this blog, passing the blog's slug as postslug.
        post.findViewById(R.id.txtseries).performClick();
        Intent all = shadowOf(app()).getNextStartedActivity();
        assertEquals(AllSeriesList.class.getName(), all.getComponent().getClassName());
        assertEquals("alex-blogs", all.getStringExtra("postslug"));

        // Offline, the series title only toasts and starts nothing; back online the same tap opens
        // SeriesPost.
        AppTestSupport.goOffline();
        post.findViewById(R.id.txtseriestitle).performClick();
        assertEquals(post.getString(R.string.InternetConnection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        AppTestSupport.goOnline();
        post.findViewById(R.id.txtseriestitle).performClick();
        SeriesPost series = followActivity();
        waitFor(() -> ((ListView) series.findViewById(R.id.serieslist)).getChildCount() > 0);
        assertEquals("Series list of:- Roses Through the Year", text(series, R.id.txtseriestitle));
    }

    @Test
    public void aPostShowsAfterTheStaleTokenIsRenewedSilently() {
        AppTestSupport.goOnline();
        // A stored token together with saved login details sets up the case where opening a post
        // renews the token from those details.
        PreferenceHelper.storeaccesstoken(app(), "stale-token");
        PreferenceHelper.storeLoginstatus(app(), true);
        PreferenceHelper.StoreUsername(app(), "alex");
        PreferenceHelper.StorePassword(app(), "alex-pass1");
        openNewestPost();
        // A changed token and the admin flag both come from the renewed login, while the post
        // still opened, since openNewestPost waited for its title.
        assertTrue(!"stale-token".equals(PreferenceHelper.getaccesstoken(app())));
        assertTrue(PreferenceHelper.checkisadmin(app()));
    }

    @Test
    public void allSeriesSortAndASeriesPostOpensReadOnly() {
        AppTestSupport.goOnline();
        PostDetailActivity post = openNewestPost();
        post.findViewById(R.id.txtseries).performClick();
        AllSeriesList all = followActivity();
        ListView series = all.findViewById(R.id.serieslistview);
        // Each row shows the series name with its post count in brackets.
        row(series, R.id.txtheading, "Roses Through the Year (11)");
        assertEquals("Quiet Mornings (2)", text(series.getChildAt(1), R.id.txtheading));
        assertTrue(text(series.getChildAt(0), R.id.txtupdatedandby).equals("Last Updated on 05-Nov-2024 by Alex"));

        shadowOf(all).clickMenuItem(R.id.actionsettongsorting);
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton4).performClick();
        // After radioButton4 is chosen, the two-post series leads the list.
        waitFor(() -> text(series.getChildAt(0), R.id.txtheading).equals("Quiet Mornings (2)"));
        ShadowDialog.getLatestDialog().dismiss();
        // A series that comes without a count, author or letter sorts first by each.
        for (int key = 2; key <= 4; key++) {
            // ParseJson reads the sd array, where B has every field and A only a slug; for each
            // key from 2 to 4, A must come out first.
            List<SeriesAllListGtSt> bare = all.sort(key, all.ParseJson(
                    "{\"sd\":[{\"slug\":\"B\",\"Author\":\"b\",\"Letter\":\"B\",\"count\":2},{\"slug\":\"A\"}]}"));
            assertEquals("A", bare.get(0).getSlug());
        }

        row(series, R.id.txtheading, "Roses Through the Year (11)").findViewById(R.id.card_books).performClick();
        SeriesPost seriesPost = followActivity();
        ListView list = seriesPost.findViewById(R.id.serieslist);
        row(list, R.id.txtpostheading, "Roses and Rain");
        assertEquals("Alex's Blog", text(seriesPost, R.id.txttitle));
        list.setSelection(9);
        // Reaching the tenth row loads the rest: eleven posts, matching the count in the series
        // heading.
        waitFor(() -> list.getAdapter().getCount() == 11);
        list.setSelection(10);
        row(list, R.id.txtpostheading, "Roses in January").findViewById(R.id.card_books).performClick();

        PostDetailDisableFucntions readOnly = followActivity();
        waitFor(() -> text(readOnly, R.id.txtposttitle).equals("Roses in January"));
        // The read-only detail hides the next/previous bar and the series link, but still renders
        // content and opens images.
        assertEquals(View.GONE, readOnly.findViewById(R.id.NxtPrv).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.txtseries).getVisibility());
        assertTrue(shadowOf((WebView) readOnly.findViewById(R.id.postdetailcontentwebview)).getLastLoadDataWithBaseURL().data
                .contains("<strong>jasmine</strong>"));
        tapImage(readOnly, "http://blossom.example/img/jasmine.png");
        assertFullScreenImage("Roses in January", "http://blossom.example/img/jasmine.png");
    }

    @Test
    public void theAuthorsTimelineListsTheirPosts() {
        AppTestSupport.goOnline();
        MainActivity main = openPostTab();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // txtpostuser, the row's byline, opens the author's timeline rather than the post.
        row(blogList(main, "jane-does-blog"), R.id.txtpostheading, "A Yellow Week").findViewById(R.id.txtpostuser).performClick();
        UserTimeLine timeline = followActivity();
        assertEquals("Jane Doe", ((AppCompatActivity) timeline).getSupportActionBar().getTitle().toString());
        ListView list = timeline.findViewById(R.id.timelinelist);
        assertEquals("By Jane Doe on 22-Apr-2024", text(row(list, R.id.txtpostheading, "A Yellow Week"), R.id.txtpostuser));
        // The timeline lists four posts by that author.
        assertEquals(4, list.getAdapter().getCount());

        row(list, R.id.txtpostheading, "Pond Edges").findViewById(R.id.card_books).performClick();
        PostDetailActivity post = followActivity();
        waitFor(() -> text(post, R.id.txtposttitle).equals("Pond Edges"));
        // A post opened from the timeline shows its own series title.
        assertEquals("Water Gardens", text(post, R.id.txtseriestitle));
    }
}
