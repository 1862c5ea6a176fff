package com.velrotia.lock.settings.lockpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.velrotia.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
            paths.add(PicturesTestSupport.writePicture(new File(AppEnvironment.userPicDir, name), 0x808080).getAbsolutePath());
        }
        // it is reached from the lock picture settings, whose result handling deletes what it returns
        final LockPicSettingActivity settings = LockPicSettingActivityTest.open();
        LockPicEditActivity edit = Robolectric.buildActivity(LockPicEditActivity.class,
                new Intent(settings, LockPicEditActivity.class).putStringArrayListExtra("lockPicList", paths)).setup().get();
        GridView grid = (GridView) edit.findViewById(R.id.album_item_gridv);
        assertEquals(3, grid.getAdapter().getCount());

        LockPicSettingActivityTest.tap(grid, 0);
        LockPicSettingActivityTest.tap(grid, 1);
        LockPicSettingActivityTest.tap(grid, 1);
        LockPicSettingActivityTest.tap(grid, 2);
        edit.findViewById(R.id.tv_button).performClick();

        assertEquals(202, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), result.getStringArrayListExtra("deletePicList"));

        settings.onActivityResult(103, 202, result);
        final GridView myGrid = (GridView) settings.findViewById(R.id.setting_lockpic_gridview);
        PicturesTestSupport.waitFor("the grid reloaded", () -> myGrid.getAdapter().getCount() == 2);
        assertFalse(new File(paths.get(0)).exists());
        assertTrue(new File(paths.get(1)).exists());
        assertFalse(new File(paths.get(2)).exists());
    }
}
