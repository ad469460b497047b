/*
 * Drives the account screen of the main activity: each test opens it through the bottom bar's last
 * item and its Account entry, then types into fields and taps buttons, checking inline field
 * errors, toasts and which of the login or logout views is shown. The helpers share the activity
 * held in main, so openAccount must run before account(), page() or firstSubscription() are used.
 * Server replies arrive asynchronously, so every check of a result goes through
 * AppTestSupport.waitFor or waitForToast, which run the main looper until the expected state
 * appears. Each registration makes a new user, so no test depends on accounts made by another.
 */
package in.meldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fragments.Account;
import fragments.ChangePasswordFragment;
import fragments.SubscriptionFragment;
import util.PreferenceHelper;
import it.sephiroth.android.library.bottomnavigation.ItemsLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/** The account screen reached from More -> Account, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set by openAccount and read by every fragment lookup; a second openAccount replaces it with
     * a new activity, so later lookups search only that new one.
     */
    private MainActivity main;

    /** Starts the main screen, taps More on the bottom bar and then its Account entry. */
    private View openAccount() {
        // Network and server come up before the activity is built, so its first requests already
        // see a connection.
        AppTestSupport.goOnline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> items = new ArrayList<>();
        // The bar fills its items after setup, so the list is rebuilt on each poll; clearing it
        // first keeps items from being counted twice across polls.
        AppTestSupport.waitFor(() -> {
            items.clear();
            collectItems(main.findViewById(R.id.BottomNavigation), items);
            return items.size() == 5;
        });
        // Index 4 is the fifth and last of the items counted above.
        items.get(4).performClick();
        // The Account entry exists only once the page opened by that tap has its view.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.txtaccount) != null);
        main.findViewById(R.id.txtaccount).performClick();
        // account() is null until container_body holds an Account fragment, and its view is
        // created later still, so both are polled.
        AppTestSupport.waitFor(() -> account() != null && account().getView() != null);
        return account().getView();
    }

    /**
     * Depth first; at the first ItemsLayoutContainer it takes the direct children (the tappable
     * items) and does not look deeper, while other groups are searched and plain views are
     * ignored.
     */
    private static void collectItems(View v, List<View> out) {
        if (v instanceof ItemsLayoutContainer) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.add(((ViewGroup) v).getChildAt(i));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectItems(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns null while the container shows any other fragment, so callers can poll until the
     * Account page is committed.
     */
    private Fragment account() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        return f instanceof Account ? f : null;
    }

    /** The view of the newest page of this type in the logged-in area. */
    private View page(Class<?> type) {
        View found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                found = f.getView();
            }
        }
        return found;
    }

    private CheckBox firstSubscription() {
        // Polls because the subscription list is filled from a server reply after login.
        AppTestSupport.waitFor(() -> {
            View p = page(SubscriptionFragment.class);
            ListView l = p == null ? null : p.findViewById(R.id.subscriptionlist);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        ListView list = page(SubscriptionFragment.class).findViewById(R.id.subscriptionlist);
        // Robolectric does not lay out a ListView on its own; populateItems creates the row views
        // so getChildAt(0) returns a real row.
        shadowOf(list).populateItems();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alex's Blog", ((CheckBox) list.getChildAt(0)).getText().toString());
        return (CheckBox) list.getChildAt(0);
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Null when the field passed its check, since the screens set an error only on a failing
     * field.
     */
    private static CharSequence error(View root, int id) {
        return ((EditText) root.findViewById(id)).getError();
    }

    /**
     * Only the newest toast is compared, so a toast with the same text left over from an earlier
     * step satisfies it at once; tests that repeat a text reset the toasts between rounds.
     */
    private static void waitForToast(String text) {
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Does not wait; callers wait for the toast that tells the outcome.
     */
    private void login(View v, String user, String password) {
        type(v, R.id.input_email, user);
        type(v, R.id.input_password, password);
        v.findViewById(R.id.btn_login).performClick();
    }

    /** Registers a new user through Sign up and returns its name (password "secret1"). */
    private String register(View v) {
        // The nanoTime suffix gives a new name on each call, so the server never sees a duplicate
        // user, even across tests in one JVM.
        String user = "user" + System.nanoTime();
        v.findViewById(R.id.signup).performClick();
        Register reg = AppTestSupport.followActivity();
        View r = reg.findViewById(android.R.id.content);
        type(r, R.id.inputusername, user);
        type(r, R.id.inputname, "New User");
        // The address is built from the name, so each new user also has its own email.
        type(r, R.id.inputaddress, user + "+flowers@my-mail.example.com");
        type(r, R.id.inputpassword, "secret1");
        type(r, R.id.inputretypepassword, "secret1");
        r.findViewById(R.id.btn_login).performClick();
        waitForToast("Registration done Successfully, please check your email to activate the account");
        // A successful sign-up closes Register, leaving the account view v as the screen to use
        // next.
        assertTrue(reg.isFinishing());
        return user;
    }

    @Test
    public void loginChecksFieldsAndRefusesAWrongPassword() {
        View v = openAccount();
        // With both fields empty only the username error is reported; the password error appears
        // only once a username is filled in.
        v.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter username", error(v, R.id.input_email));
        type(v, R.id.input_email, "alex");
        v.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter password", error(v, R.id.input_password));
        // Offline, the request is refused before reaching the server, giving the connection toast
        // instead of a login reply.
        AppTestSupport.goOffline();
        login(v, "alex", "wrong-pass");
        waitForToast("Please check your internet connection.");
        AppTestSupport.goOnline();
        // The fields still hold the values typed by login(), so a second tap sends them again, now
        // to the server.
        v.findViewById(R.id.btn_login).performClick();
        waitForToast("Username or password is incorrect");
        // A refused login leaves the login view in place.
        assertEquals(View.VISIBLE, v.findViewById(R.id.loginview).getVisibility());
    }

    @Test
    public void registerChecksEachFieldThenTheNewUserLogsIn() {
        View v = openAccount();
        v.findViewById(R.id.signup).performClick();
        Register reg = AppTestSupport.followActivity();
        assertEquals("Register", reg.getSupportActionBar().getTitle().toString());
        View r = reg.findViewById(android.R.id.content);
        View signUp = r.findViewById(R.id.btn_login);
        // Each tap reports only the first failing field, in the order username, name, email,
        // password, retype, so the fields are filled one at a time.
        signUp.performClick();
        assertEquals("Please enter username", error(r, R.id.inputusername));
        // Two spaces count as empty, so the username is checked after trimming.
        type(r, R.id.inputusername, "  ");
        signUp.performClick();
        assertEquals("Please enter username", error(r, R.id.inputusername));
        type(r, R.id.inputusername, "newuser");
        signUp.performClick();
        assertEquals("Please enter name", error(r, R.id.inputname));
        type(r, R.id.inputname, "New User");
        signUp.performClick();
        assertEquals("Please enter email", error(r, R.id.inputaddress));
        // An address without a dotted domain part is refused as invalid.
        type(r, R.id.inputaddress, "newuser@example");
        signUp.performClick();
        assertEquals("Please enter a valid email", error(r, R.id.inputaddress));
        type(r, R.id.inputaddress, "newuser@example.com");
        signUp.performClick();
        assertEquals("Please enter password", error(r, R.id.inputpassword));
        // Five characters are refused and six accepted, so the minimum is six.
        type(r, R.id.inputpassword, "12345");
        signUp.performClick();
        assertEquals("Password must be at least 6 characters", error(r, R.id.inputpassword));
        type(r, R.id.inputpassword, "123456");
        type(r, R.id.inputretypepassword, "123457");
        signUp.performClick();
        assertEquals("Password and confirm password do not match", error(r, R.id.inputretypepassword));
        // After a failed check Register stays open.
        assertTrue(!reg.isFinishing());

        // The first Register is still open; register(v) taps Sign up again and follows the newer
        // one.
        String user = register(v);
        login(v, user, "secret1");
        waitForToast("Login Successfully");
        assertEquals("Welcome " + user, ((TextView) v.findViewById(R.id.textViewn)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.logoutview).getVisibility());
        TabLayout tabs = v.findViewById(R.id.tabs);
        // Tab titles read in capitals.
        assertEquals("CHANGE PASSWORD", tabs.getTabAt(0).getText().toString());
        assertEquals("MANAGE SUBSCRIPTIONS", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void changePasswordShowsTheServerReplyAndLogsOutOnSuccess() {
        View v = openAccount();
        String user = register(v);
        login(v, user, "secret1");
        waitForToast("Login Successfully");
        AppTestSupport.waitFor(() -> page(ChangePasswordFragment.class) != null);
        View c = page(ChangePasswordFragment.class);
        // the password was changed elsewhere: the silent login is refused, and the user is told
        PreferenceHelper.StorePassword(AppTestSupport.app(), "changed-elsewhere");
        type(c, R.id.inputaddress, "secret1");
        type(c, R.id.inputpassword, "secret2");
        type(c, R.id.inputretypepassword, "secret2");
        c.findViewById(R.id.btn_login).performClick();
        // The server refused the request, and the spinner must be hidden again afterwards.
        waitForToast("Server error. Please try again later.");
        assertEquals(View.GONE, c.findViewById(R.id.Signupprogress).getVisibility());
        // Restoring the stored password lets the next request reach the old-password check.
        PreferenceHelper.StorePassword(AppTestSupport.app(), "secret1");
        type(c, R.id.inputaddress, "not-it");
        type(c, R.id.inputpassword, "secret2");
        type(c, R.id.inputretypepassword, "secret2");
        c.findViewById(R.id.btn_login).performClick();
        waitForToast("Old password is incorrect");
        // A wrong old password keeps the user logged in.
        assertEquals(View.VISIBLE, v.findViewById(R.id.logoutview).getVisibility());
        type(c, R.id.inputaddress, "secret1");
        // Only the old password is retyped; the new and confirm fields still hold the values from
        // the previous attempt.
        c.findViewById(R.id.btn_login).performClick();
        waitForToast("Password changed Successfully");
        // A successful change logs the user out, showing the login view.
        assertEquals(View.VISIBLE, v.findViewById(R.id.loginview).getVisibility());
        // The new password is now the one the server accepts.
        login(v, user, "secret2");
        waitForToast("Login Successfully");
    }

    @Test
    public void subscriptionsListTheBlogsAndKeepAChangeThenLogout() {
        View v = openAccount();
        String user = register(v);
        login(v, user, "secret1");
        waitForToast("Login Successfully");
        CheckBox first = firstSubscription();
        // A new user starts with no subscriptions.
        assertTrue(!first.isChecked());
        // The tap alone sends the change; there is no separate save step.
        first.performClick();
        waitForToast("Subscriptions updated Successfully");

        // the app opened again, still logged in but with a token the server no longer knows:
        // More -> Account logs in again silently and shows the kept change
        PreferenceHelper.storeaccesstoken(AppTestSupport.app(), "stale");
        // A new MainActivity replaces main, and v now points at its account view.
        v = openAccount();
        assertEquals("Welcome " + user, ((TextView) v.findViewById(R.id.textViewn)).getText().toString());
        assertTrue(firstSubscription().isChecked());

        // The logout button sits on the change password page.
        page(ChangePasswordFragment.class).findViewById(R.id.btnlogout).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.loginview).getVisibility());
        // After logout the logged-in view is hidden again.
        assertEquals(View.GONE, v.findViewById(R.id.logoutview).getVisibility());
    }

    @Test
    public void forgotPasswordAndResendActivationShowTheServerReply() {
        View v = openAccount();
        // textView19 opens the forgot password dialog, whose textView21 sends the request.
        v.findViewById(R.id.textView19).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.textView21).performClick();
        assertEquals("Please enter username", ((EditText) d.findViewById(R.id.inputusername)).getError());
        ((EditText) d.findViewById(R.id.inputusername)).setText("jane");
        d.findViewById(R.id.textView21).performClick();
        waitForToast("Password reset link has been sent to your email");

        v.findViewById(R.id.resendactivaction).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.inputusername)).setText("jane");
        d.findViewById(R.id.textView21).performClick();
        waitForToast("Activation link has been sent to your email");

        // a request that fails after the user has gone back to Home still tells so
        String reset = util.Constant.RESETPASSWORD, resend = util.Constant.RESENDACTIVATION;
        // Both requests go to the same path, so both rounds below expect the same error toast.
        util.Constant.RESETPASSWORD = util.Constant.RESENDACTIVATION = util.Constant.domainuser + "user/gone";
        try {
            for (int link : new int[] {R.id.textView19, R.id.resendactivaction}) {
                // Each round starts from a new main screen, opening the dialog named by link.
                v = openAccount();
                v.findViewById(link).performClick();
                d = ShadowDialog.getLatestDialog();
                ((EditText) d.findViewById(R.id.inputusername)).setText("jane");
                d.findViewById(R.id.textView21).performClick();
                List<View> items = new ArrayList<>();
                collectItems(main.findViewById(R.id.BottomNavigation), items);
                // Item 0 leaves the account page before the reply arrives; the error toast must
                // still appear.
                items.get(0).performClick();
                waitForToast("Server error. Please try again later.");
                // Cleared so the next round cannot be satisfied by this round's identical toast.
                ShadowToast.reset();
            }
        } finally {
            util.Constant.RESETPASSWORD = reset;
            util.Constant.RESENDACTIVATION = resend;
        }
    }
}
