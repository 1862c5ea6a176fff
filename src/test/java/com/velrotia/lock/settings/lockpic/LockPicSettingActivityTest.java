/*
 * Covers the user-pictures settings screen, reached the way the app reaches it, from the wallpaper
 * settings row. Its grid puts an add tile at position 0, followed by the files in the user picture
 * folder, newest first. Tapping pictures marks them and shows a delete button with a count, and
 * the add tile starts the album list for a result. The static open and tap helpers are shared with
 * the other picture-screen tests in this package.
 */
package com.velrotia.lock.settings.lockpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.WallpaperSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import unnamed.AppEnvironment;
import unnamed.LockPreferences;
import unnamed.PicturesTestSupport;
import unnamed.SelectableFile;

@RunWith(RobolectricTestRunner.class)
public class LockPicSettingActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        PicturesTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opened from the wallpaper settings' "my pictures" row, as the app does. */
    static LockPicSettingActivity open() {
        WallpaperSettingsActivity wallpaper = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        wallpaper.findViewById(R.id.setting_wallpaper_choose_userpic).performClick();
        Intent intent = shadowOf(wallpaper).getNextStartedActivity();
        // The started intent must name LockPicSettingActivity; that same intent then builds the
        // screen, so any extras the wallpaper screen adds reach it.
        assertEquals(LockPicSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LockPicSettingActivity.class, intent).setup().get();
    }

    /** Taps grid position i the way the grid does. */
    static void tap(GridView grid, int i) {
        // A freshly made item view is passed so the grid's click listener receives a view, the
        // position and an id together; the id is set equal to the position.
        View item = grid.getAdapter().getView(i, null, grid);
        grid.performItemClick(item, i, i);
    }

    @Test
    public void gridShowsMyPicturesNewestFirstAndDeletesTheMarkedOnes() throws Exception {
        File old = PicturesTestSupport.writePicture(new File(AppEnvironment.userPicDir, "old"), 0xff0000);
        // Backdating old by a minute gives the two files different modification times, so the
        // newest-first order does not depend on how fast they were written.
        old.setLastModified(System.currentTimeMillis() - 60000);
        File recent = PicturesTestSupport.writePicture(new File(AppEnvironment.userPicDir, "recent"), 0x00ff00);

        final LockPicSettingActivity activity = open();

        final GridView grid = (GridView) activity.findViewById(R.id.setting_lockpic_gridview);
        // Three items: the add tile at 0, then recent at 1 and old at 2.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(recent, ((SelectableFile) grid.getAdapter().getItem(1)).file);
        assertEquals(old, ((SelectableFile) grid.getAdapter().getItem(2)).file);
        // Opening the screen with two pictures in the folder leaves the user-picture preference on
        // with a count of 2.
        assertTrue(LockPreferences.getInstance(app).isUserPicEnabled());
        assertEquals(2, LockPreferences.getInstance(app).getUserPicNum());

        Button delete = (Button) activity.findViewById(R.id.tv_button);
        // The delete button stays hidden until a picture is marked; marking old shows it with a
        // count of 1.
        assertEquals(View.GONE, delete.getVisibility());
        tap(grid, 2);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(app.getString(R.string.lock_pic_delete_num, 1), delete.getText().toString());

        delete.performClick();

        // The deletion and the reload finish after the click returns, so the count is polled.
        // Afterwards the stored count drops to 1, and the button hides again because no marks are
        // left.
        PicturesTestSupport.waitFor("the grid reloaded", () -> grid.getAdapter().getCount() == 2);
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertEquals(1, LockPreferences.getInstance(app).getUserPicNum());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void theAddTileOpensTheAlbumPicker() {
        LockPicSettingActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.setting_lockpic_gridview);
        // With an empty folder the grid holds only the add tile, and the preference stays off.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(LockPreferences.getInstance(app).isUserPicEnabled());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_item).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumListActivity.class.getName(), started.intent.getComponent().getClassName());
        // The album list is started for a result with request code 102.
        assertEquals(102, started.requestCode);
    }
}
