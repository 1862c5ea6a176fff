/*
 * Drives the whole add-pictures path with a fake media provider. The settings screen's add tile
 * starts the album list, an album opens its image grid, two images are marked and confirmed, and
 * the result codes are passed back by hand through each screen. Pictures are real files under a
 * temporary folder, registered as MediaStore rows so the album list can group them by bucket. The
 * test ends by checking that the settings grid grew and that each chosen file was copied byte for
 * byte into the user picture folder, under the md5 of its source path.
 */
package com.velrotia.lock.settings.lockpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.velrotia.lock.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.AppEnvironment;
import unnamed.PicturesTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    /**
     * Holds the source pictures; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context app;

    @Before
    public void setUp() throws Exception {
        PicturesTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore's authority, so the app's content resolver queries and the
        // inserts below reach FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a one-colour picture to root/bucket/name and inserts its MediaStore row; images that
     * share a bucketId form one album. The file is returned so its path can be matched later.
     */
    private File image(String bucketId, String bucket, String name, int rgb) throws Exception {
        File file = PicturesTestSupport.writePicture(new File(new File(folder.getRoot(), bucket), name), rgb);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Test
    public void picturesChosenInAnAlbumAreCopiedIntoMyPictures() throws Exception {
        // Three pictures in bucket 1 and one in bucket 2 give two albums, holding 3 and 1 images.
        // The distinct colours keep the files' bytes apart, so the final byte comparison can tell
        // the copies from each other.
        File first = image("1", "Camera", "first.png", 0xff0000);
        image("1", "Camera", "second.png", 0x00ff00);
        File third = image("1", "Camera", "third.png", 0x0000ff);
        image("2", "Screenshots", "shot.png", 0xffffff);
        final LockPicSettingActivity settings = LockPicSettingActivityTest.open();
        GridView myGrid = (GridView) settings.findViewById(R.id.setting_lockpic_gridview);
        // Position 0 is the add tile; with no user pictures it is the grid's only item.
        myGrid.getAdapter().getView(0, null, myGrid).findViewById(R.id.image_item).performClick();
        ShadowActivity.IntentForResult toAlbums = shadowOf(settings).getNextStartedActivityForResult();

        // the albums
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, toAlbums.intent).setup().get();
        final GridView albumGrid = (GridView) albums.findViewById(R.id.album_gridview);
        // The album list fills its grid after its query finishes, so the count is polled rather
        // than read at once.
        PicturesTestSupport.waitFor("the albums", () -> albumGrid.getAdapter().getCount() == 2);
        // The albums' order is not assumed. Each label is compared with the formatted
        // name-and-count string, and the label that is not Camera with 3 must be Screenshots with
        // 1.
        int camera = -1;
        for (int i = 0; i < 2; i++) {
            String label = ((TextView) albumGrid.getAdapter().getView(i, null, albumGrid).findViewById(R.id.name)).getText().toString();
            if (label.equals(app.getString(R.string.album_list_item_name, "Camera", "3"))) {
                camera = i;
            } else {
                assertEquals(app.getString(R.string.album_list_item_name, "Screenshots", "1"), label);
            }
        }
        LockPicSettingActivityTest.tap(albumGrid, camera);
        ShadowActivity.IntentForResult toImages = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(101, toImages.requestCode);

        // one album's images: mark first and third
        AlbumItemActivity images = Robolectric.buildActivity(AlbumItemActivity.class, toImages.intent).setup().get();
        GridView imageGrid = (GridView) images.findViewById(R.id.album_item_gridv);
        // Only the three Camera images appear; the Screenshots picture is left out by bucket.
        assertEquals(3, imageGrid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Images are chosen by path, not by position, because the grid's order is not fixed
            // here.
            String path = ((PhotoUpImageItem) imageGrid.getAdapter().getItem(i)).getImagePath();
            if (path.equals(first.getAbsolutePath()) || path.equals(third.getAbsolutePath())) {
                LockPicSettingActivityTest.tap(imageGrid, i);
            }
        }
        // The confirm button's text carries the number of marked images, here 2.
        assertEquals(app.getString(R.string.album_add_num, 2),
                ((TextView) images.findViewById(R.id.tv_button)).getText().toString());
        images.findViewById(R.id.tv_button).performClick();
        assertEquals(201, shadowOf(images).getResultCode());

        // the results travel back: images -> albums -> my pictures
        shadowOf(albums).receiveResult(toImages.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        // Robolectric does not carry results between activities it built, so each result is handed
        // on with receiveResult in the order the app would return them: images to albums, then
        // albums to settings. On the image grid's 201, the album list finishes and passes the same
        // code to its own caller.
        assertTrue(albums.isFinishing());
        assertEquals(201, shadowOf(albums).getResultCode());
        shadowOf(settings).receiveResult(toAlbums.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        // Copies are named by the md5 of the source file's absolute path, which lets the expected
        // file names be computed here.
        final File copy1 = new File(AppEnvironment.userPicDir, PicturesTestSupport.md5(first.getAbsolutePath()));
        final File copy3 = new File(AppEnvironment.userPicDir, PicturesTestSupport.md5(third.getAbsolutePath()));
        // The settings grid reloads after the copying; its 3 items are the add tile plus the two
        // copies.
        PicturesTestSupport.waitFor("both copies in my pictures", () -> myGrid.getAdapter().getCount() == 3);
        assertTrue(Arrays.equals(Files.readAllBytes(first.toPath()), Files.readAllBytes(copy1.toPath())));
        assertTrue(Arrays.equals(Files.readAllBytes(third.toPath()), Files.readAllBytes(copy3.toPath())));
    }
}
