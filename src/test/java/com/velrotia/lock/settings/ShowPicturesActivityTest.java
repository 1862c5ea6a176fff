/*
 * Checks ShowPicturesActivity as the developer options screen opens it for the favourite folder.
 * Only that folder's pictures are listed, and deleting a selected picture removes its file and
 * reloads the grid. The intent is taken from DevOptionsActivity's click rather than built by hand,
 * so the test also covers the title and folder that the row passes along.
 */
package com.velrotia.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velrotia.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.AppEnvironment;
import unnamed.PicturesTestSupport;
import unnamed.SelectableFile;

@RunWith(RobolectricTestRunner.class)
public class ShowPicturesActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        PicturesTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aSourceFolderIsShownAndTheSelectedPicturesDeleted() throws Exception {
        // The two favourites are written in different colours so their files differ.
        File one = PicturesTestSupport.writePicture(new File(AppEnvironment.favPicDir, "one"), 0xff0000);
        File two = PicturesTestSupport.writePicture(new File(AppEnvironment.favPicDir, "two"), 0x00ff00);
        // A picture in the daily folder must not appear; the count of 2 below shows the grid lists
        // only the favourite folder.
        PicturesTestSupport.writePicture(new File(AppEnvironment.dailyPicDir, "elsewhere"), 0x0000ff);
        // opened from the developer options' favourite folder row
        DevOptionsActivity dev = Robolectric.buildActivity(DevOptionsActivity.class).setup().get();
        dev.findViewById(R.id.setting_dev_view_favpic).performClick();
        Intent intent = shadowOf(dev).getNextStartedActivity();
        ShowPicturesActivity activity = Robolectric.buildActivity(ShowPicturesActivity.class, intent).setup().get();

        assertEquals(app.getString(R.string.setting_name_dev_view_favpic),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final GridView grid = (GridView) activity.findViewById(R.id.setting_lockpic_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        Button delete = (Button) activity.findViewById(R.id.tv_button);
        assertEquals(View.GONE, delete.getVisibility());

        // The adapter's order is not assumed: the position of file one is looked up so that
        // exactly that file is selected.
        int position = ((SelectableFile) grid.getAdapter().getItem(0)).file.equals(one) ? 0 : 1;
        // getView builds the item view that is handed to the click, as a real tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Once a picture is selected the delete button shows the selected count, here 1.
        assertEquals(app.getString(R.string.lock_pic_delete_num, 1), delete.getText().toString());
        delete.performClick();

        // The reload has not finished when performClick returns, so the test waits for the count
        // to drop to 1 instead of asserting at once.
        PicturesTestSupport.waitFor("the grid reloaded", () -> grid.getAdapter().getCount() == 1);
        assertFalse(one.exists());
        assertTrue(two.exists());
        // After the reload nothing is selected, so the delete button is hidden again.
        assertEquals(View.GONE, delete.getVisibility());
    }
}
