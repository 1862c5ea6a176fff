// Stand-in for Umeng's APK download listener (com.umeng.update.UmengDownloadListener).
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    /** percent: 0 to 100. */
    void OnDownloadUpdate(int percent);

    /** result: 1 success (file is the APK's path), 0 failure (file is null). */
    void OnDownloadEnd(int result, String file);
}
