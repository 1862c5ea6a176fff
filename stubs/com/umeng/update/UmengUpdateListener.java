// Stand-in for Umeng's update check listener (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {

    /** status: 0 a newer version, 1 none, 2 not on Wi-Fi (check skipped), 3 network error. */
    void onUpdateReturned(int status, UpdateResponse response);
}
