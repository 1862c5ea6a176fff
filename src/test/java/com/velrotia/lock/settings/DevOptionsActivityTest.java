/*
 * Makes the app report the medusa_dev Umeng channel, then opens the developer options by tapping
 * item_dev on the settings screen. tapOpens returns the intent the tap started. The test builds
 * that activity itself, because Robolectric does not launch started activities. Each
 * picture-source switch must turn off only its own preference. Each folder row must open
 * ShowPicturesActivity with CURRENT_PATH set to its matching AppEnvironment directory.
 */
package com.velrotia.lock.settings;

import static com.velrotia.lock.settings.SettingsTestSupport.tapOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.velrotia.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppEnvironment;
import unnamed.LockPreferences;

/** The developer options of a medusa_dev build: picture sources on/off and their folders. */
@RunWith(RobolectricTestRunner.class)
public class DevOptionsActivityTest {

    private Application app;

    /** Builds the app as the given Umeng channel. */
    static void setChannel(Application app, String channel) {
        // Edits the package info the shadow package manager hands out, so later metadata reads by
        // the app see the channel.
        android.content.pm.ApplicationInfo info = org.robolectric.Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares no meta-data, so a bundle is created before
        // writing to it.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("UMENG_CHANNEL", channel);
    }

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
        // The channel is set before any activity is built.
        setChannel(app, "medusa_dev");
    }

    private DevOptionsActivity open() {
        SettingsTestSupport.grantNotificationAccess(app);
        LockSettingsActivity settings = Robolectric.buildActivity(LockSettingsActivity.class,
                new Intent(app, LockSettingsActivity.class)).setup().get();
        Intent intent = tapOpens(settings, R.id.item_dev, DevOptionsActivity.class);
        return Robolectric.buildActivity(DevOptionsActivity.class, intent).setup().get();
    }

    @Test
    public void eachSourceSwitchSavesItsOwnSource() {
        DevOptionsActivity dev = open();
        LockPreferences prefs = LockPreferences.getInstance(app);

        // Every source starts on. After each click, the next source is still on, which shows that
        // the click changed only its own switch.
        dev.findViewById(R.id.setting_dev_show_dailypic).performClick();
        assertFalse(prefs.isDevShowDailyPic());
        assertTrue(prefs.isDevShowLockPic());
        dev.findViewById(R.id.setting_dev_show_lockpic).performClick();
        assertFalse(prefs.isDevShowLockPic());
        assertTrue(prefs.isDevShowUserPic());
        dev.findViewById(R.id.setting_dev_show_userpic).performClick();
        assertFalse(prefs.isDevShowUserPic());
        assertTrue(prefs.isDevShowFavPic());
        dev.findViewById(R.id.setting_dev_show_favpic).performClick();
        assertFalse(prefs.isDevShowFavPic());
        dev.findViewById(R.id.setting_dev_show_adpic).performClick();
        // The ad switch is read from default shared preferences under the key in
        // pref_dev_show_adpic, defaulting to true, not through LockPreferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.pref_dev_show_adpic), true));
    }

    @Test
    public void eachFolderRowBrowsesItsOwnFolder() {
        DevOptionsActivity dev = open();
        assertEquals(AppEnvironment.dailyPicDir, folder(dev, R.id.setting_dev_view_dailypic));
        assertEquals(AppEnvironment.lockPicDir, folder(dev, R.id.setting_dev_view_lockpic));
        assertEquals(AppEnvironment.userPicDir, folder(dev, R.id.setting_dev_view_userpic));
        assertEquals(AppEnvironment.favPicDir, folder(dev, R.id.setting_dev_view_favpic));
        assertEquals(AppEnvironment.adPicDir, folder(dev, R.id.setting_dev_view_adpic));
    }

    private static String folder(DevOptionsActivity dev, int row) {
        // Each folder row passes its directory as the CURRENT_PATH string extra.
        return tapOpens(dev, row, ShowPicturesActivity.class).getStringExtra("CURRENT_PATH");
    }
}
