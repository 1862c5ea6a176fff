/*
 * Shared helpers for the settings screens' Robolectric tests. reset() must run first in each
 * test's setup. It clears statics that could still hold the previous test's application, then
 * returns the current one. The grant helpers write the same secure-setting values the system
 * stores when a user enables a service. The tap helpers empty the started-activity queue before
 * clicking, so the intent they return was started by that click.
 */
package com.velrotia.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.qq.e.ads.appwall.APPWall;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.umeng.analytics.MobclickAgent;
import com.velrotia.lock.control.CoreState;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.SoundPlayer;
import unnamed.WXApiHolder;

/**
 * What the settings screens' tests share: a fresh app for each test, the permissions the system
 * would grant, and the route from a tapped row to the screen it starts.
 */
public class SettingsTestSupport {

    /**
     * Component strings in the form secure settings use, package and class joined by a slash.
     */
    public static final String NL = "com.velrotia.lock/com.velrotia.lock.notification.NLService";
    public static final String WX = "com.velrotia.lock/com.velrotia.lock.accessibility.WXAccessibilityService";

    /** Drops the statics that would carry the last test's app into this one. */
    public static Application reset() throws Exception {
        CoreState.reset();
        // Set to null through reflection because the fields are private to their classes.
        clearStatic(WXApiHolder.class, "api");
        clearStatic(SoundPlayer.class, "instance");
        // Cleared so a test sees only the ad wall shown during that test.
        APPWall.lastShown = null;
        MobclickAgent.events.clear();
        return RuntimeEnvironment.getApplication();
    }

    private static void clearStatic(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, and a wrong name throws
        // NoSuchFieldException. Setting with a null target works only for static fields.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static Object field(Object target, String name) throws Exception {
        // Looks only at fields declared on the target's runtime class, so a field inherited from a
        // superclass is not found.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    public static void grantNotificationAccess(Application app) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", NL);
    }

    public static void enableRedPacketService(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, WX);
    }

    public static void installWeChat(Application app) {
        PackageInfo info = new PackageInfo();
        // A PackageInfo carrying WeChat's package name is enough for the shadow package manager to
        // list the app as installed.
        info.packageName = WXApiImpl.WECHAT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The request the app last gave the WeChat API. */
    public static SendMessageToWX.Req lastWeChatRequest() {
        // Both casts assume the holder's API is a WXApiImpl and that its last request was a
        // SendMessageToWX.Req; anything else throws ClassCastException.
        return (SendMessageToWX.Req) ((WXApiImpl) WXApiHolder.getApi()).getLastReq();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the view and returns the next activity the app started, which must be of that class. */
    public static Intent tapOpens(Activity activity, int id, Class<?> target) {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so an activity left over in the queue is not mistaken for the one this tap
        // starts.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(new ComponentName(app, target), next.getComponent());
        return next;
    }

    /** Taps the view and returns the next activity the app started, of any kind. */
    public static Intent tapStarts(Activity activity, int id) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        // Returns null if the tap started nothing, whereas tapOpens() fails the test in that case.
        return shadowOf(app).getNextStartedActivity();
    }
}
