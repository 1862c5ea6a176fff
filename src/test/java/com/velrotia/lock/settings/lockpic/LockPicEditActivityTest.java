/*
 * Checks the edit screen's round trip. The screen is started with a list of picture paths, the
 * user toggles marks in its grid, and its confirm button returns the marked paths with result 202.
 * That intent is then handed straight to the settings screen's onActivityResult, which must delete
 * exactly those files and reload its grid.
 */
package com.velrotia.lock.settings.lockpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrotia.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppEnvironment;
import unnamed.PicturesTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LockPicEditActivityTest {

    @Before
    public void setUp() throws Exception {
        PicturesTestSupport.reset();
    }

    @Test
    public void markedPicturesAreReturnedForDeletion() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : new String[] {"a", "b", "c"}) {
            // The three pictures are written straight into the user picture folder, so the
            // settings screen later finds them there.
            paths.add(PicturesTestSupport.writePicture(new File(AppEnvironment.userPicDir, name), 0x808080).getAbsolutePath());
        }
        // a fresh process that opens (restores) the edit screen before any other picture screen
        if (ImageLoader.getInstance().isInited()) {
            // Destroying the shared loader makes the edit screen start without an initialised
            // ImageLoader.
            ImageLoader.getInstance().destroy();
        }
        LockPicEditActivity edit = Robolectric.buildActivity(LockPicEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockPicEditActivity.class).putStringArrayListExtra("lockPicList", paths)).setup().get();
        GridView grid = (GridView) edit.findViewById(R.id.album_item_gridv);
        assertEquals(3, grid.getAdapter().getCount());

        // Position 1 is tapped twice, which unmarks it again; only positions 0 and 2 stay marked,
        // and they come back in that order.
        LockPicSettingActivityTest.tap(grid, 0);
        LockPicSettingActivityTest.tap(grid, 1);
        LockPicSettingActivityTest.tap(grid, 1);
        LockPicSettingActivityTest.tap(grid, 2);
        edit.findViewById(R.id.tv_button).performClick();

        assertEquals(202, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), result.getStringArrayListExtra("deletePicList"));

        // the lock picture settings, which opened it, delete what it returns
        final LockPicSettingActivity settings = LockPicSettingActivityTest.open();
        // Called directly with request 103 and the edit screen's result, as if the edit screen it
        // had started had just returned.
        settings.onActivityResult(103, 202, result);
        final GridView myGrid = (GridView) settings.findViewById(R.id.setting_lockpic_gridview);
        // Deletion and reload finish after the call returns, hence the poll; the 2 items are the
        // add tile and the one remaining picture.
        PicturesTestSupport.waitFor("the grid reloaded", () -> myGrid.getAdapter().getCount() == 2);
        assertFalse(new File(paths.get(0)).exists());
        assertTrue(new File(paths.get(1)).exists());
        assertFalse(new File(paths.get(2)).exists());
    }
}
