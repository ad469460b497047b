package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.meldalin.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void networkConnectionFollowsTheDevice() {
        AppTestSupport.goOnline();
        assertTrue(Utils.haveNetworkConnection(AppTestSupport.app()));
        AppTestSupport.goOffline();
        assertFalse(Utils.haveNetworkConnection(AppTestSupport.app()));
    }
}
