// Stand-in for the GDT ad SDK's app wall (com.qq.e.ads.appwall.APPWall): showing the wall only notes
// that it was asked for.
package com.qq.e.ads.appwall;

import android.app.Activity;

public class APPWall {

    /** The last wall that was asked to show, or null. */
    public static APPWall lastShown;

    public final Activity activity;
    public final String appId;
    public final String posId;
    public int screenOrientation;

    public APPWall(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    public void doShowAppWall() {
        lastShown = this;
    }
}
