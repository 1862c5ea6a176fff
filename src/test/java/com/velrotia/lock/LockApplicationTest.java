/*
 * Checks startup in one test. The application Robolectric builds must be the app's own class and
 * must report itself as the app context. AppEnvironment's static density, SDK level and picture
 * directory must be filled in. The manifest's launcher entry must resolve to SettingGuideActivity,
 * which shows its welcome view right after setup.
 */
package com.velrotia.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppEnvironment;

/**
 * The app's start: Robolectric creates LockApplication from the manifest, then the launcher opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LockApplicationTest {

    @Test
    public void startFillsEnvironmentAndOpensTheLauncherGuide() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LockApplication);
        assertSame(app, LockApplication.getAppContext());
        assertTrue(AppEnvironment.density > 0);
        assertEquals(35, AppEnvironment.sdkVersion);
        assertTrue(AppEnvironment.userPicDir.endsWith("/medusalock/userpic/"));

        // getLaunchIntentForPackage reads the manifest's launcher entry, so this checks the
        // manifest itself and not just that the class exists.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SettingGuideActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible. Nothing advances
        // the looper afterwards, so the welcome view is checked before any delayed step can hide
        // it.
        Activity launcher = Robolectric.buildActivity(SettingGuideActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.new_guide_welcome).getVisibility());
    }
}
