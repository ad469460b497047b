/*
 * Checks the main screen with Robolectric. The launcher's first run goes through the splash and
 * the database service to the main activity, and a later run goes straight to the main activity.
 * The tests also cover the bottom tabs and their toolbar titles, the navigation drawer, and the
 * flower search with its paging, empty-result, empty-text, offline and clear cases. Every test
 * starts online. The helpers reach the views the way a user would and idle the main looper, so
 * that posted work runs before the assertions.
 */
package in.meldalin;

import static in.meldalin.AppTestSupport.app;
import static in.meldalin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fragments.BrowsFragment;
import fragments.HomeFragment;
import fragments.MoreFragment;
import fragments.Post;
import fragments.SignificanceFragment;
import io.realm.Realm;
import it.sephiroth.android.library.bottomnavigation.BottomNavigation;
import jalvavik.FlowerListGtSt;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void online() {
        AppTestSupport.goOnline();
    }

    @Test
    public void firstLaunchBuildsTheDatabaseAndLaterLaunchesGoStraightToTheMainScreen() {
        // Back before the wait ends closes the launcher, and nothing opens afterwards
        Robolectric.buildActivity(LauncherActivity.class).setup().get().onBackPressed();
        // Wall-clock time, not the scheduler clock: nothing may be queued during these four real
        // seconds.
        long waited = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > waited);
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // A second launcher, left alone, moves on to the splash.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Splash splash = AppTestSupport.followActivity();
        // The test runs the service the splash started; when the service ends, the splash queues
        // the main activity and is finishing.
        AppTestSupport.followService();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        MainActivity main = AppTestSupport.followActivity();
        waitFor(() -> shown(main) instanceof HomeFragment);
        assertEquals("Home", main.getSupportActionBar().getTitle().toString());
        // The build stored twelve FlowerListGtSt records in the default Realm.
        assertEquals(12, Realm.getDefaultInstance().where(FlowerListGtSt.class).findAll().size());

        // With the database configured, a third launcher skips the splash and starts MainActivity
        // directly.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabOpensItsScreenAndTheToolbarTogglesTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(main) instanceof HomeFragment);
        Class<?>[] screens = {HomeFragment.class, BrowsFragment.class, SignificanceFragment.class, Post.class, MoreFragment.class};
        String[] titles = {"Home", "Browse", "Significances", "Post", "More"};
        BottomNavigation bottom = main.findViewById(R.id.BottomNavigation);
        // The last child of BottomNavigation holds the tab views, in the same order as screens and
        // titles.
        ViewGroup tabs = (ViewGroup) bottom.getChildAt(bottom.getChildCount() - 1);
        // Visiting tabs 1 to 4 and ending on 0 proves Home opens by a tap and not only as the
        // default.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tabs.getChildAt(i).performClick();
            waitFor(() -> screens[i].isInstance(shown(main)));
            assertEquals(titles[i], main.getSupportActionBar().getTitle().toString());
        }

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The toolbar's only ImageButton is its navigation icon, the drawer toggle.
        View toggle = navigationButton(main.findViewById(R.id.toolbar));
        toggle.performClick();
        // A click only starts the slide; slide runs it to the end.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        toggle.performClick();
        slide(drawer);
        // isDrawerVisible is false only once the drawer is fully closed, whereas isDrawerOpen
        // would already be false during the slide.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void searchListsFlowersOpensOneLoadsTheNextPageOnScrollAndClears() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ListView results = main.findViewById(R.id.SearchlistView);
        search(main, "rose");
        // The list is hidden until results arrive; visible with a row means the first search came
        // back.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0);
        View row = results.getChildAt(0);
        assertEquals("Rose", ((TextView) row.findViewById(R.id.TxtViewflowerName)).getText().toString());
        // The thumbnail is waited for before the share button is used on the same row.
        waitFor(() -> ((ImageView) row.findViewById(R.id.ImgFlowThmb)).getDrawable() != null);
        row.findViewById(R.id.btnshare).performClick();
        Intent description = shadowOf(app()).getNextStartedActivity();
        assertEquals(Flow_desc.class.getName(), description.getComponent().getClassName());
        // Flow_desc receives the searched name in URLNAME, in lower case as it was typed.
        assertEquals("rose", description.getStringExtra("URLNAME"));

        // A search with no results toasts, hides the list and drops its adapter.
        search(main, "orchid");
        waitFor(() -> "No results found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, results.getVisibility());
        assertNull(results.getAdapter());

        search(main, "flower");
        // The first page of this search holds ten rows; reaching the last one asks for the next
        // page.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 10);
        // Laid out at once, the scroll sends the next page, and a pause cancels it on its way;
        // back on the screen, the next scroll loads it.
        results.setSelection(9);
        results.measure(View.MeasureSpec.makeMeasureSpec(results.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(results.getHeight(), View.MeasureSpec.EXACTLY));
        results.layout(results.getLeft(), results.getTop(), results.getRight(), results.getBottom());
        screen.pause().resume();
        // Going to 8 first makes 9 a real change of position, so the scroll listener sees a new
        // scroll.
        results.setSelection(8);
        results.setSelection(9);
        // Twelve rows: ten from page 1 and two from page 2.
        waitFor(() -> results.getAdapter().getCount() == 12);
        results.setSelection(11);
        waitFor(() -> results.getLastVisiblePosition() == 11);
        View last = results.getChildAt(results.getChildCount() - 1);
        // The last row's name shows that page 2 was appended after page 1.
        assertEquals("Jade Vine", ((TextView) last.findViewById(R.id.TxtViewflowerName)).getText().toString());

        main.findViewById(R.id.clear_list).performClick();
        // The clear's posted work runs before the checks that the list is emptied and hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(results.getAdapter());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void anEmptySearchAsksForTextAndAnOfflineOneSaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty text is refused while still online, so the toast is about the text and not the
        // connection.
        search(main, "");
        assertEquals("Please enter text.", ShadowToast.getTextOfLatestToast());
        AppTestSupport.goOffline();
        search(main, "rose");
        // Offline, the search stops with the app's InternetConnection string.
        assertEquals(main.getString(R.string.InternetConnection), ShadowToast.getTextOfLatestToast());
    }

    private static Fragment shown(MainActivity main) {
        // container_body is where MainActivity places the fragment of the current tab.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static void search(MainActivity main, String text) {
        EditText box = main.findViewById(R.id.searchedittext);
        box.setText(text);
        // IME_ACTION_SEARCH is the action the keyboard's search key sends; the idle then runs the
        // search's main-thread work.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide frame by frame (nothing draws the window here, and drawing is what moves it). */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about 960 ms, give the slide time to finish; computeScroll moves
        // the drawer's scroller one step per frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // A missing toggle fails here with its own message, not later as a drawer that never
        // moves.
        throw new AssertionError("no drawer toggle on the toolbar");
    }
}
