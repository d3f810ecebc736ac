/*
 * Checks under Robolectric that AppStart.launch() returns a MainActivity, so a launcher start
 * reaches the home screen.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartReachesHomeScreen() throws Exception {
        assertTrue(AppStart.launch() instanceof MainActivity);
    }
}
