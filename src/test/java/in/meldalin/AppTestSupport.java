/*
 * Static helpers for the Robolectric tests: they switch the shadowed ConnectivityManager between a
 * connected Wi-Fi network and none, start the backend server, run the main looper until a
 * condition holds, and turn the app's last recorded activity or service start into a running
 * component. Tests call goOnline before building activities, so the app's first requests see a
 * network. followActivity and followService each take an intent off Robolectric's queue, so each
 * start can be followed once.
 */
package in.meldalin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Runs the app under Robolectric as a device would: follows the intents it starts, waits for its replies. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Takes the device off the network: no connected Wi-Fi or mobile network is left. */
    public static void goOffline() {
        // The active network info is kept apart from the network list, so it is nulled too;
        // otherwise getActiveNetworkInfo would still report a connection.
        shadowOf(connectivity()).clearAllNetworks();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    /** Puts the device on Wi-Fi, named as a device names it ("WIFI"), and starts the backend stand-in. */
    public static void goOnline() {
        // Clearing first means repeated calls leave a single network.
        goOffline();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // NetworkInfo has no public setter for its type name, so the field is written by
        // reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity()).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(connectivity()).setActiveNetworkInfo(wifi);
        BackendServer.ensureStarted();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Runs the main looper until the condition holds (Volley and the app's threads post their results there). */
    public static void waitFor(BooleanSupplier condition) {
        // A 20 second deadline on the wall clock; on timeout fail throws an AssertionError that
        // ends the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every task already posted to the main looper, then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                // Gives background threads time to post their results before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the app asked for last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T followActivity() {
        // getNextStartedActivity removes the intent from the queue, so the same start cannot be
        // followed twice.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            // The class comes from the intent's explicit component; an implicit intent has no
            // component and would fail here with a NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume, with the intent delivered as the activity's
            // getIntent().
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the service that the app asked for last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T followService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent == null) {
            fail("no service was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // create then startCommand with flags 0 and start id 1, as the system delivers
            // onStartCommand.
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
