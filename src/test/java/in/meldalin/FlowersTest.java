/*
 * Drives the flower screens end to end: each test starts the app from its Splash, runs the service
 * it starts, follows into MainActivity, then moves between tabs, lists and dialogs the way a user
 * taps. List rows are found by scrolling each position into view and searching its views, since a
 * ListView holds views only for visible rows. Photo searches go through the "Add Photo!" dialog,
 * answer a permission request if one is made and hand back a picked file or a camera bitmap.
 * NATIVE graphics mode and the DeviceMediaImages shadow give real pixels, so Palette finds colours
 * in the pictures.
 */
package in.meldalin;

import static in.meldalin.AppTestSupport.app;
import static in.meldalin.AppTestSupport.followActivity;
import static in.meldalin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The flowers: description, Browse, Significances, favourites, Home, search by colour, search by photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FlowersTest.DeviceMediaImages.class)
public class FlowersTest {

    /** MediaStore.Images.Media.getBitmap decodes the picked file, as on a device (Robolectric's own gives a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaImages {
        /**
         * Replaces the framework method for every test in this class; decodeStream returns null
         * for data it cannot decode, and the stream is closed either way.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void online() {
        // Runs before each test, since the screens and servedImage all fetch from the server.
        AppTestSupport.goOnline();
    }

    // ------------------------------------------------------------------ screens

    @Test
    public void browseRowOpensTheFlowersDescription() {
        ListView list = browse(mainScreen());
        // In a Browse row, btnshare opens the flower's description screen.
        click(row(list, "Lotus"), R.id.btnshare);
        Flow_desc desc = followActivity();
        assertEquals("Lotus", text(desc, R.id.txtname));
        assertEquals("Botanical name: Nelumbo nucifera", text(desc, R.id.txtbotname));
        assertEquals("Family: Nelumbonaceae", text(desc, R.id.txtfamily));
        assertEquals("Significance: Purity", text(desc, R.id.txtsignificance));
        // The picture loads after the text, so it is polled.
        waitFor(() -> ((ImageView) desc.findViewById(R.id.imgflower)).getDrawable() != null);

        click(row(list, "Hibiscus"), R.id.btnshare);
        // A flower without a significance shows N/A.
        assertEquals("Significance: N/A", text(followActivity(), R.id.txtsignificance));
    }

    @Test
    public void browseListsTogglesSharesAndShowsThePalette() {
        MainActivity main = mainScreen();
        ListView list = browse(main);
        // Browse lists twelve flowers.
        assertEquals(12, list.getAdapter().getCount());

        View rose = row(list, "Rose");
        click(rose, R.id.imgfav);
        // The icon's colour is read from its centre pixel; adding gives one colour, and removing
        // in the step below gives another.
        assertEquals(0xFFE91E63, favColour(rose));
        assertEquals("Rose is Successfully added to favourite list", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.actionfav);
        // After one add, the favourites list holds a single flower.
        assertEquals(1, ((ListView) followActivity().findViewById(R.id.favlist)).getAdapter().getCount());
        click(rose, R.id.imgfav);
        assertEquals(0xFFBDBDBD, favColour(rose));

        click(rose, R.id.imageView4);
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND with the flower's
        // address.
        Intent send = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://blooms.example/flowers/rose", send.getStringExtra(Intent.EXTRA_TEXT));

        click(rose, R.id.btngetpalette);
        // The palette dialog appears only after the colours are computed, so it is polled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog palette = ShadowDialog.getLatestDialog();
        TextView vibrant = palette.findViewById(R.id.textView13);
        assertEquals(View.VISIBLE, vibrant.getVisibility());
        // The vibrant swatch must be within the tolerance of close() of the given colour.
        assertTrue(close(0xCB0000, ((ColorDrawable) vibrant.getBackground()).getColor()));
        // a one-colour image has no muted swatch (a missing light vibrant one left the rest as they were)
        assertEquals(View.GONE, palette.findViewById(R.id.textView16).getVisibility());
    }

    @Test
    public void significancesListTheWordsAndOpenAFlower() {
        MainActivity main = mainScreen();
        // Position 2 is the Significances tab.
        tab(main, 2);
        waitFor(() -> main.findViewById(R.id.simple_expandable_listview) != null
                && ((ExpandableListView) main.findViewById(R.id.simple_expandable_listview)).getExpandableListAdapter() != null);
        ExpandableListView words = main.findViewById(R.id.simple_expandable_listview);
        assertEquals(3, words.getExpandableListAdapter().getGroupCount());
        assertEquals("Peace", ((TextView) words.getChildAt(1)).getText().toString());
        // Clicking group 1 expands it; settle then lets the list draw its children.
        words.performItemClick(words.getChildAt(1), 1, 1);
        settle();
        assertTrue(words.isGroupExpanded(1));
        View tulip = find(words, v -> v instanceof TextView && "Tulip".contentEquals(((TextView) v).getText()));
        ((View) tulip.getParent()).performClick();
        assertEquals("Significance: Faith", text(followActivity(), R.id.txtsignificance));
    }

    @Test
    public void favouritesListOpensAndUnfavourites() {
        MainActivity main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.actionfav);
        // With no favourites a toast is shown and no screen is started.
        assertEquals("Please add flower to favourite.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(row(browse(main), "Tulip"), R.id.imgfav);
        shadowOf(main).clickMenuItem(R.id.actionfav);
        FavList fav = followActivity();
        ListView list = fav.findViewById(R.id.favlist);
        View tulip = row(list, "Tulip");
        click(tulip, R.id.ImgFlowThmb);
        assertEquals("Tulip", text(followActivity(), R.id.txtname));

        click(tulip, R.id.imgfav);
        assertEquals("Tulip is Successfully removed from favourite list", ShadowToast.getTextOfLatestToast());
        settle();
        // Removing the last favourite empties the list once its update has run.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void homeEntryOpensSearchByColour() {
        MainActivity main = mainScreen();
        // Browse is opened first, so Home is reached by switching back rather than being the first
        // tab shown.
        browse(main);
        tab(main, 0);
        waitFor(() -> main.findViewById(R.id.txtsearchbycolor) != null);
        main.findViewById(R.id.txtsearchbycolor).performClick();
        // Only the started class is checked; the screen itself is not built.
        assertEquals(SearchByColor.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchByColourFindsTheFlowersOfAPickedPhoto() throws Exception {
        SearchByColor search = searchByColor();
        // The gallery path hands over a file URI in the result's data.
        pick(search, "Choose from Library", new Intent().setData(servedImage("rose")));
        assertEquals("Rose", colourSearch(search));
    }

    /** The camera's photo had no palette, so the colour search could not start from it. */
    @Test
    public void searchByColourFindsTheFlowersOfATakenPhoto() {
        SearchByColor search = searchByColor();
        // The camera path hands over a Bitmap in the "data" extra.
        pick(search, "Take Photo", new Intent().putExtra("data", solid(0x7048D0)));
        assertEquals("Lavender", colourSearch(search));
    }

    @Test
    public void photoOfAServedFlowerFindsItAndAnyOtherPhotoNothing() throws Exception {
        MainActivity main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.actioncamera);
        UploadImageDemo upload = followActivity();
        pick(upload, "Choose from Library", new Intent().setData(servedImage("hibiscus")));
        // The result screen starts only after the photo has been matched by the server, so the
        // queue is peeked without taking the intent.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        VisionSearchResult result = followActivity();
        assertEquals("Hibiscus", result.getIntent().getStringExtra("query"));
        ListView list = result.findViewById(R.id.visionsearch);
        waitFor(() -> list.getAdapter() != null && row(list, "Hibiscus") != null);
        click(row(list, "Hibiscus"), R.id.btnshare);
        assertEquals("Hibiscus", text(followActivity(), R.id.txtname));

        // Reopens the "Add Photo!" dialog for a second search on the same screen.
        upload.findViewById(R.id.btnSelectPhoto).performClick();
        pick(upload, "Take Photo", new Intent().putExtra("data", solid(0x9E265D)));
        waitFor(() -> "No results found.".equals(ShadowToast.getTextOfLatestToast()));
        // No results gives a toast and starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void searchResultsLoadTheNextPageAtTheEnd() {
        Intent i = new Intent(app(), VisionSearchResult.class).putExtra("query", "e");
        ListView list = Robolectric.buildActivity(VisionSearchResult.class, i).setup().get().findViewById(R.id.visionsearch);
        // A query of "e" gives a first page of ten flowers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Selecting the last loaded row is expected to load the next page, making twelve.
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 12);
    }

    // ------------------------------------------------------------------ helpers

    /** First run: the splash builds the database and opens the main screen on its Home tab. */
    static MainActivity mainScreen() {
        // Splash starts the service that builds the database; the main screen is started only
        // after it runs.
        Robolectric.buildActivity(Splash.class).setup();
        AppTestSupport.followService();
        // Peeking leaves the intent queued for followActivity.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity main = followActivity();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) != null);
        return main;
    }

    /** Taps the bottom navigation's tab at the position, as a user does. */
    static void tab(MainActivity main, int position) {
        View nav = main.findViewById(R.id.BottomNavigation);
        // Takes the first view whose class name ends in ItemView; its parent holds all the items
        // in order, so position indexes them from 0.
        ViewGroup items = (ViewGroup) find(nav, v -> v.getClass().getSimpleName().endsWith("ItemView")).getParent();
        items.getChildAt(position).performClick();
    }

    static ListView browse(MainActivity main) {
        tab(main, 1);
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
            // Waits until Browse is the shown fragment and its list has an adapter.
            return f instanceof fragments.BrowsFragment && f.getView() != null
                    && ((ListView) f.getView().findViewById(R.id.FlowerList)).getAdapter() != null;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.FlowerList);
    }

    static SearchByColor searchByColor() {
        MainActivity main = mainScreen();
        main.findViewById(R.id.txtsearchbycolor).performClick();
        return followActivity();
    }

    /** Taps the colour found in the photo and returns the names listed, comma separated. */
    static String colourSearch(SearchByColor search) {
        TextView vibrant = search.findViewById(R.id.textView13);
        // The tag is set once a colour is found in the photo; before that a tap would search
        // nothing.
        waitFor(() -> vibrant.getTag() != null);
        vibrant.performClick();
        ListView list = search.findViewById(R.id.searchbycolor);
        waitFor(() -> list.getAdapter() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are FlowerListGtSt objects; their names are joined without spaces, for
            // example "Rose" or "A,B".
            names.append(i > 0 ? "," : "").append(((jalvavik.FlowerListGtSt) list.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    /** Chooses the source in the "Add Photo!" dialog, allows the camera when asked, and returns the photo as the picker would. */
    static void pick(Activity screen, String source, Intent photo) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Photo!", shadowOf(dialog).getTitle().toString());
        // Item 0 is Take Photo and item 1 Choose from Library; no view is needed for the click.
        dialog.getListView().performItemClick(null, "Take Photo".equals(source) ? 0 : 1, 0);
        Intent next = shadowOf(app()).getNextStartedActivity();
        // If the app asked for runtime permissions, Robolectric records an intent with this
        // action; they are granted and answered before the real picker intent is taken.
        if (next.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] granted = new int[asked.length]; // all PERMISSION_GRANTED (0)
            shadowOf(app()).grantPermissions(asked);
            shadowOf(screen).receiveResult(next, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
            // The intent after the permission request is the camera or gallery one.
            next = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull(next);
        // Delivers the photo as the picker's result to the intent just taken.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, photo);
    }

    /** One of the server's flower images, saved as a file the gallery hands over. */
    static Uri servedImage(String slug) throws Exception {
        // The file goes in the cache directory under the slug's name and is filled from the
        // server, which goOnline must have started.
        File file = new File(app().getCacheDir(), slug + ".png");
        try (InputStream in = new URL("https://assets.example/img/" + slug + ".png").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return Uri.fromFile(file);
    }

    /** A camera thumbnail of one colour. */
    static Bitmap solid(int rgb) {
        // 64 by 48 pixels in ARGB_8888.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The alpha bits are set, so the bitmap is opaque whatever rgb holds.
        b.eraseColor(0xFF000000 | rgb);
        return b;
    }

    /** The list row showing the flower name, scrolled into view; null if there is none. */
    static View row(ListView list, String name) {
        // Each position is selected and settled so that its row becomes a child view; the name's
        // parent is returned as the row.
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            settle();
            View v = find(list, c -> c instanceof TextView && c.getId() == R.id.TxtViewflowerName
                    && name.contentEquals(((TextView) c).getText()));
            if (v != null) {
                return (View) v.getParent();
            }
        }
        return null;
    }

    static void click(View row, int id) {
        // Settling afterwards lets toasts and list changes caused by the click take effect.
        row.findViewById(id).performClick();
        settle();
    }

    static void settle() {
        // Moves the looper clock 50 ms ahead and runs what becomes due, including delayed posts
        // that a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int favColour(View row) {
        Bitmap icon = ((BitmapDrawable) row.findViewById(R.id.imgfav).getBackground()).getBitmap();
        // The centre pixel is used so that transparent edges of the icon do not decide the colour.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** Palette quantises colours a little. */
    static boolean close(int rgb, int argb) {
        // Each channel must differ by at most 11; alpha is ignored. For example 0xCB0000 against a
        // colour with red 0xD2 and green and blue 0x05 passes, since red differs by 7 and the
        // others by 5.
        return Math.abs(Color.red(argb) - (rgb >> 16 & 0xFF)) < 12 && Math.abs(Color.green(argb) - (rgb >> 8 & 0xFF)) < 12
                && Math.abs(Color.blue(argb) - (rgb & 0xFF)) < 12;
    }

    /** The first view under root (depth first) that matches. */
    static View find(View root, Predicate<View> match) {
        // Pre-order: the root is tested before its children, and the first match ends the search.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
