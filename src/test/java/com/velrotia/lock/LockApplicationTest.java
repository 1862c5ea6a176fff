package com.velrotia.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockApplicationTest {

    @Test
    public void startFillsAppContextAndEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LockApplication);
        assertSame(app, LockApplication.getAppContext());
        assertTrue(AppEnvironment.density > 0);
        assertEquals(35, AppEnvironment.sdkVersion);
        assertTrue(AppEnvironment.userPicDir.endsWith("/medusalock/userpic/"));
    }
}
