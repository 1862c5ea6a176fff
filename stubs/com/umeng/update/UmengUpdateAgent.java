// Stand-in for Umeng's update agent (com.umeng.update.UmengUpdateAgent). Umeng's update server can't
// be had: a check fetches an update description from the address in the system property
// "umeng.update.url" (JSON: {"version":"1.1","update_log":"...","path":"<APK address>"}), compares its
// version with the installed versionName and answers the listener on the main thread.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

    /** System property holding the address of the update description. */
    public static final String URL_PROPERTY = "umeng.update.url";

    private static final int STYLE_NOTIFICATION = 1;
    private static final int NOTIFICATION_ID = 0x7570;
    private static final String CHANNEL_ID = "umeng_update";
    private static final int TIMEOUT = 15000;

    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;
    private static int uiStyle = 0;
    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;

    /** Back to the defaults: auto popup on, Wi-Fi only, dialog style, no listeners. */
    public static void setDefault() {
        autoPopup = true;
        onlyWifi = true;
        uiStyle = 0;
        updateListener = null;
        downloadListener = null;
    }

    /** The description names one full APK, so there are no delta updates to turn on or off. */
    public static void setDeltaUpdate(boolean delta) {
    }

    /** Whether a found update is shown to the user when no update listener takes the answer. */
    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    /** update and silentUpdate skip the check (status 2) when not on Wi-Fi; forceUpdate always checks. */
    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    /** 0 shows a found update in a dialog, 1 in a notification. */
    public static void setUpdateUIStyle(int style) {
        uiStyle = style;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void update(Context context) {
        check(context, onlyWifi, autoPopup);
    }

    public static void silentUpdate(Context context) {
        check(context, onlyWifi, false);
    }

    public static void forceUpdate(Context context) {
        check(context, false, autoPopup);
    }

    /** The downloaded APK of that version, or null when it has not been downloaded. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        if (response == null || response.version == null) {
            return null;
        }
        File file = apkFile(context, response.version);
        return file.exists() ? file : null;
    }

    /** Fetches the APK on a background thread, reporting to the download listener on the main thread. */
    public static void startDownload(Context context, final UpdateResponse response) {
        final Context appContext = context.getApplicationContext();
        final UmengDownloadListener listener = downloadListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                postDownloadStart(listener);
                File file = apkFile(appContext, response.version);
                File tmp = new File(file.getPath() + ".tmp");
                boolean ok;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = open(response.path);
                    try {
                        long total = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(tmp);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int lastPercent = -1;
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    postDownloadUpdate(listener, percent);
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    ok = tmp.renameTo(file);
                } catch (Exception e) {
                    ok = false;
                }
                if (!ok) {
                    tmp.delete();
                }
                postDownloadEnd(listener, ok ? 1 : 0, ok ? file.getPath() : null);
            }
        }).start();
    }

    /** A plain dialog with the version and its log; OK starts the download. */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(response.version)
                .setMessage(response.updateLog)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(context, response);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Outside an activity there is no window to attach to, so the dialog goes over the others.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    /**
     * Fetches the description on a background thread. The listener and settings are those in force
     * now. A found update pops up only when asked to and no listener takes the answer.
     */
    private static void check(Context context, boolean wifiOnly, boolean popup) {
        final Context appContext = context.getApplicationContext();
        final UmengUpdateListener listener = updateListener;
        final boolean show = popup && listener == null;
        final int style = uiStyle;
        if (wifiOnly && !isWifiConnected(appContext)) {
            postUpdateReturned(listener, 2, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = fetchDescription();
                    String installed = appContext.getPackageManager()
                            .getPackageInfo(appContext.getPackageName(), 0).versionName;
                    status = isNewer(response.version, installed) ? 0 : 1;
                } catch (Exception e) {
                    // In Umeng's SDK status 3 means the check timed out. Here every failure gives
                    // 3, including a missing address, an HTTP error, bad JSON or a failed version
                    // lookup.
                    status = 3;
                }
                postUpdateReturned(listener, status, response);
                if (status == 0 && show) {
                    final UpdateResponse found = response;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (style == STYLE_NOTIFICATION) {
                                showUpdateNotification(appContext, found);
                            } else {
                                showUpdateDialog(appContext, found);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static UpdateResponse fetchDescription() throws Exception {
        String address = System.getProperty(URL_PROPERTY);
        if (address == null) {
            throw new IOException("no update address in " + URL_PROPERTY);
        }
        HttpURLConnection conn = open(address);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            InputStream in = conn.getInputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        JSONObject json = new JSONObject(body.toString("UTF-8"));
        UpdateResponse response = new UpdateResponse();
        response.version = json.getString("version");
        response.updateLog = json.optString("update_log");
        response.path = json.optString("path");
        return response;
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " from " + address);
        }
        return conn;
    }

    /** Compares dotted versions number by number, e.g. 1.10 is newer than 1.9. */
    private static boolean isNewer(String version, String installed) {
        String[] a = version.split("\\.");
        String[] b = installed == null ? new String[0] : installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    private static File apkFile(Context context, String version) {
        return new File(new File(context.getFilesDir(), "umeng_update"), version + ".apk");
    }

    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Tapping the notification opens the app, whose own start runs the check again. */
    private static void showUpdateNotification(Context context, UpdateResponse response) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(response.version)
                .setContentText(response.updateLog)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch,
                    PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    private static void postUpdateReturned(final UmengUpdateListener listener, final int status,
                                           final UpdateResponse response) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(status, response);
            }
        });
    }

    private static void postDownloadStart(final UmengDownloadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnDownloadStart();
            }
        });
    }

    private static void postDownloadUpdate(final UmengDownloadListener listener, final int percent) {
        if (listener == null || percent < 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnDownloadUpdate(percent);
            }
        });
    }

    private static void postDownloadEnd(final UmengDownloadListener listener, final int result,
                                        final String file) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnDownloadEnd(result, file);
            }
        });
    }
}
