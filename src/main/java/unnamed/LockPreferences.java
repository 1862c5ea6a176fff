/*
 * Central settings store for the lock screen, built on the default SharedPreferences with keys
 * taken from string resources. A few flags are read once into fields at construction. Setters for
 * those flags update the field and the stored value together, so their getters never touch
 * storage, while every other getter reads storage on each call. All writes go through one shared
 * Editor and are committed synchronously. The class also answers device and network queries
 * through TelephonyManager, ConnectivityManager and WifiManager, and is normally reached through
 * the getInstance singleton.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velrotia.lock.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class LockPreferences {
    /**
     * Created on the first getInstance call; the Context given then is the one kept from that
     * point on.
     */
    private static LockPreferences instance = null;

    private Context appContext;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private SharedPreferences prefs;
    /**
     * One Editor shared by every setter, so each commit writes whatever edits are pending on it,
     * not only the caller's own.
     */
    private SharedPreferences.Editor editor;

    /**
     * Loaded once in the constructor and changed only by their own setters here; a write to the
     * same key made any other way is not seen until a new instance is built.
     */
    private boolean showNotification;
    private boolean lightenScreenForNotification;
    private boolean accurateLightenScreenForNotification;
    private boolean numLockEnabled;
    private boolean userPicEnabled;
    private int userPicNum;
    private long lastDailyPingbackTime;
    private String numPassword;

    private String cachedText = "";

    static void logError(String info) {
    }

    /**
     * Each cached flag is read with the same default that initDefaults writes, so a key that is
     * still absent gives the same value either way.
     */
    public LockPreferences(Context appContext) {
        this.appContext = appContext;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.appContext);
        this.editor = this.prefs.edit();

        this.telephonyManager = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager) this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.showNotification = prefs.getBoolean(this.appContext.getString(R.string.pref_show_notification), true);
        this.lightenScreenForNotification = prefs.getBoolean(this.appContext.getString(R.string.pref_lighten_screen_for_notification), true);
        this.accurateLightenScreenForNotification = prefs.getBoolean(this.appContext.getString(R.string.pref_accurate_lighten_screen_for_notification), true);
        this.numLockEnabled = prefs.getBoolean(this.appContext.getString(R.string.pref_num_lock_enabled), false);
        this.userPicEnabled = prefs.getBoolean(this.appContext.getString(R.string.pref_user_pic_enabled), false);
        this.userPicNum = prefs.getInt(this.appContext.getString(R.string.pref_user_pic_num), 0);
        // If the default or the read throws, numPassword stays null. When the key is absent, the
        // default is the digest Md5Utils.md5 returns for a fixed string.
        try {
            this.numPassword = prefs.getString(this.appContext.getString(R.string.pref_num_password), Md5Utils.md5("1234"));
        } catch (Exception e) {
            // ignore
        }
        this.lastDailyPingbackTime = prefs.getLong(this.appContext.getString(R.string.pref_last_daily_pingback_time), 0);
        // Zero means nothing is stored yet and is kept as is. A non-zero value must fall on a
        // local day boundary: the value plus the raw zone offset, modulo 86400000 ms, must be
        // zero. With offset 28800000, 57600000 gives a remainder of 0 and is kept, while 57600001
        // leaves 1, so it is replaced by AppEnvironment.nextMidnightMillis of it and committed at
        // once.
        if (this.lastDailyPingbackTime != 0) {
            if (((this.lastDailyPingbackTime + TimeZone.getDefault().getRawOffset()) % 86400000) != 0) {
                this.lastDailyPingbackTime = AppEnvironment.nextMidnightMillis(this.lastDailyPingbackTime);
                this.editor.putLong(this.appContext.getString(R.string.pref_last_daily_pingback_time), this.lastDailyPingbackTime);
                this.editor.commit();
            }
        }
    }

    /**
     * Synchronized so two threads cannot build two instances; once one exists, the appContext
     * passed to later calls is ignored.
     */
    public static synchronized LockPreferences getInstance(Context appContext) {
        if (instance == null) {
            instance = new LockPreferences(appContext);
        }
        return instance;
    }

    // 检测并替代升级新功能的缺省值
    public void initDefaults() {
        // A default is written only where the key is missing, so values the user already chose
        // survive. The cached fields are not reloaded; they agree with storage because these
        // defaults match the constructor's.
        String key = appContext.getString(R.string.pref_show_notification);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = appContext.getString(R.string.pref_lighten_screen_for_notification);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = appContext.getString(R.string.pref_num_lock_enabled);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = appContext.getString(R.string.pref_only_show_userpic);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        // One commit covers all four puts and is made even when nothing was put.
        editor.commit();
    }

    public void setLockState(boolean isOn) {
        editor.putBoolean(appContext.getString(R.string.lock_state), isOn);
        editor.commit();
    }

    public boolean getLockState() {
        // Defaults to true, so with nothing stored the lock reports as on.
        return prefs.getBoolean(appContext.getString(R.string.lock_state), true);
    }

    // 标题栏常驻
    public void setLockStayStatusBar(boolean isStay) {
        editor.putBoolean(appContext.getString(R.string.lock_stay_status_bar), isStay);
        editor.commit();
    }

    public boolean isLockStayStatusBar() {
        return prefs.getBoolean(appContext.getString(R.string.lock_stay_status_bar), true);
    }

    public void setLastGetNewLockPicListTime(long time) {
        editor.putLong(appContext.getString(R.string.last_get_new_lock_pic_list_time), time);
        editor.commit();
    }

    public long getLastGetNewLockPicListTime() {
        // Returns 0 until the first setLastGetNewLockPicListTime call.
        return prefs.getLong(appContext.getString(R.string.last_get_new_lock_pic_list_time), 0);
    }

    public void setHasGetNewUserList(boolean hasGet) {
        editor.putBoolean(appContext.getString(R.string.has_get_new_user_list), hasGet);
        editor.commit();
    }

    public boolean hasGetNewUserList() {
        return prefs.getBoolean(appContext.getString(R.string.has_get_new_user_list), false);
    }

    public void setLastGetAdLockPicListTime(long time) {
        editor.putLong(appContext.getString(R.string.last_get_ad_lock_pic_list_time), time);
        editor.commit();
    }

    public long getLastGetAdLockPicListTime() {
        return prefs.getLong(appContext.getString(R.string.last_get_ad_lock_pic_list_time), 0);
    }

    public void setLastAdLockPicListTimeStamp(String time) {
        editor.putString(appContext.getString(R.string.last_ad_lock_pic_list_time_stamp), time);
        editor.commit();
    }

    public String getLastAdLockPicListTimeStamp() {
        // Null until a stamp has been stored, as is getLastLockPicListTimeStamp below; callers
        // must handle that case.
        return prefs.getString(appContext.getString(R.string.last_ad_lock_pic_list_time_stamp), null);
    }

    public void setLastLockPicListTimeStamp(String stamp) {
        editor.putString(appContext.getString(R.string.last_lock_pic_list_time_stamp), stamp);
        editor.commit();
    }

    public String getLastLockPicListTimeStamp() {
        return prefs.getString(appContext.getString(R.string.last_lock_pic_list_time_stamp), null);
    }

    public void setLastCheckUpdateTime(long time) {
        editor.putLong(appContext.getString(R.string.last_check_update_time), time);
        editor.commit();
    }

    public long getLastCheckUpdateTime() {
        return prefs.getLong(appContext.getString(R.string.last_check_update_time), 0);
    }

    public void setLatestUpdateVersion(String version) {
        editor.putString(appContext.getString(R.string.latest_update_version), version);
        editor.commit();
    }

    public String getLatestUpdateVersion() {
        return prefs.getString(appContext.getString(R.string.latest_update_version), null);
    }

    public void setUpdateNotifyTime(int time) {
        editor.putInt(appContext.getString(R.string.update_notify_time), time);
        editor.commit();
    }

    public int getUpdateNotifyTime() {
        return prefs.getInt(appContext.getString(R.string.update_notify_time), 0);
    }

    public void setBootCompleted(boolean completed) {
        editor.putBoolean(appContext.getString(R.string.pref_is_boot_completed), completed);
        editor.commit();
    }

    public boolean isBootCompleted() {
        // Defaults to true when nothing is stored.
        return prefs.getBoolean(appContext.getString(R.string.pref_is_boot_completed), true);
    }

    public void setLastDailyPingbackTime(long time) {
        // The cached field is updated too, because getLastDailyPingbackTime returns the field
        // rather than reading storage. The value is stored as given; the day-boundary adjustment
        // runs only in the constructor.
        lastDailyPingbackTime = time;
        editor.putLong(appContext.getString(R.string.pref_last_daily_pingback_time), time);
        editor.commit();
    }

    public void setRedPacketSound(int soundIndex) {
        editor.putInt(appContext.getString(R.string.pref_red_packet_sound), soundIndex);
        editor.commit();
    }

    public int getRedPacketSound() {
        int soundIndex = prefs.getInt(appContext.getString(R.string.pref_red_packet_sound), 1);
        // An index outside soundResIds falls back to 1; for example, a stored 9 with a four-entry
        // array gives entry 1. The method returns the resource id at that index, not the index
        // itself.
        if (soundIndex < 0 || soundIndex >= SoundOptions.soundResIds.length) {
            soundIndex = 1;
        }
        return SoundOptions.soundResIds[soundIndex];
    }

    public long getLastDailyPingbackTime() {
        return lastDailyPingbackTime;
    }

    public String getAppVersionName() {
        PackageInfo info = null;
        String versionName = null;
        try {
            info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the result stays null and the error goes to logError.
            logError(e.toString());
        }
        return versionName;
    }

    public String getUmengChannel() {
        String channel = "";
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Returns "" when anything throws, including when the app has no meta-data bundle.
            // Returns null when the bundle exists but lacks the UMENG_CHANNEL key.
            channel = (String) appInfo.metaData.get("UMENG_CHANNEL");
        } catch (Exception e) {
            // ignore
        }
        return channel;
    }

    public boolean isMedusaDev() {
        // Calling equals on the literal keeps a null channel from throwing.
        return "medusa_dev".equals(getUmengChannel());
    }

    public String getApiVersion() {
        return "2";
    }

    public String getSdkVersion() {
        return android.os.Build.VERSION.SDK;
    }

    public String getDeviceId() {
        String deviceId = telephonyManager.getDeviceId();
        // When telephony gives no id, the Wi-Fi MAC address is used instead; the result is still
        // null if that is null too.
        if (deviceId == null) {
            deviceId = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        }
        return deviceId;
    }

    public String getSimSubscriberId() {
        String simSubscriberId = telephonyManager.getSubscriberId();
        if (simSubscriberId == null) {
            // A null subscriber id is replaced by a fixed fifteen-digit string, so callers always
            // get a non-null value.
            simSubscriberId = "310260000000000";
        }
        return simSubscriberId;
    }

    public String getMacAddress() {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Never returns null: the result is "" when the Wi-Fi info or its address is missing,
            // or when the lookup throws.
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    public String getAndroidId() {
        String id = "";
        try {
            // Returns "" only when the lookup throws; a null returned by Settings is passed
            // through.
            id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public int getActiveNetworkType() {
        // Returns -1 when no network is active, otherwise the ConnectivityManager type constant.
        return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().getType() : -1;
    }

    public String getNetworkName() {
        int networkType = getActiveNetworkType();
        // Gives "wifi"; "mobile-" followed by the number from getTelephonyNetworkType; or
        // "unknown" for every other type, including -1 for no connection.
        return networkType == ConnectivityManager.TYPE_WIFI ? "wifi" : (networkType == ConnectivityManager.TYPE_MOBILE ? "mobile-" + getTelephonyNetworkType() : "unknown");
    }

    public boolean isWifiConnected() {
        return getActiveNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    public int getTelephonyNetworkType() {
        return telephonyManager.getNetworkType();
    }

    public void setSettingsGuideDone(boolean done) {
        editor.putBoolean(appContext.getString(R.string.pref_settings_guide_acomplish), done);
        editor.commit();
    }

    public boolean isSettingsGuideDone() {
        return prefs.getBoolean(appContext.getString(R.string.pref_settings_guide_acomplish), false);
    }

    public void setShowNotification(boolean show) {
        this.showNotification = show;
        editor.putBoolean(appContext.getString(R.string.pref_show_notification), show);
        editor.commit();
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotificationTip(boolean show) {
        editor.putBoolean(appContext.getString(R.string.pref_show_notification_tip), show);
        editor.commit();
    }

    public boolean isShowNotificationTip() {
        return prefs.getBoolean(appContext.getString(R.string.pref_show_notification_tip), true);
    }

    public void setShowNotificationSlideTip(boolean show) {
        editor.putBoolean(appContext.getString(R.string.pref_show_notification_slide_tip), show);
        editor.commit();
    }

    public boolean isShowNotificationSlideTip() {
        return prefs.getBoolean(appContext.getString(R.string.pref_show_notification_slide_tip), true);
    }

    public void setLightenScreenForNotification(boolean enabled) {
        this.lightenScreenForNotification = enabled;
        editor.putBoolean(appContext.getString(R.string.pref_lighten_screen_for_notification), enabled);
        editor.commit();
    }

    public boolean isLightenScreenEnabled() {
        // Lightening counts as enabled only while notifications are shown, so turning
        // showNotification off disables both lighten checks without changing their stored values.
        return showNotification && lightenScreenForNotification;
    }

    public boolean isAccurateLightenScreenEnabled() {
        // accurateLightenScreenForNotification is read only in the constructor, so this uses its
        // stored value as of that moment.
        return showNotification && lightenScreenForNotification && accurateLightenScreenForNotification;
    }

    public void setNumLockEnabled(boolean enabled) {
        this.numLockEnabled = enabled;
        editor.putBoolean(appContext.getString(R.string.pref_num_lock_enabled), enabled);
        editor.commit();
    }

    public boolean isNumLockEnabled() {
        return numLockEnabled;
    }

    public void setUserPicEnabled(boolean enabled) {
        this.userPicEnabled = enabled;
        editor.putBoolean(appContext.getString(R.string.pref_user_pic_enabled), enabled);
        editor.commit();
    }

    public boolean isUserPicEnabled() {
        return userPicEnabled;
    }

    public void setUserPicNum(int num) {
        this.userPicNum = num;
        editor.putInt(appContext.getString(R.string.pref_user_pic_num), num);
        editor.commit();
    }

    public int getUserPicNum() {
        return userPicNum;
    }

    public int getLocalUserPicCount() {
        // Counts the entries of AppEnvironment.favPicDir that FavPicCountFilter accepts. Gives 0
        // when the directory is missing, when listFiles returns null, or when anything throws.
        int localCount = 0;
        try {
            File dir = new File(AppEnvironment.favPicDir);
            File[] pics = null;
            if (dir.exists()) {
                pics = dir.listFiles(new FavPicCountFilter(this));
            }
            if (pics != null) {
                localCount = pics.length;
            }
        } catch (Exception e) {
        }
        return localCount;
    }

    public void setNumPassword(String password) {
        // Stored exactly as given; getNumPassword returns the field, not storage.
        this.numPassword = password;
        editor.putString(appContext.getString(R.string.pref_num_password), password);
        editor.commit();
    }

    public String getNumPassword() {
        return numPassword;
    }

    public void setLockModeAndReport(boolean lockMode, boolean shouldReport) {
        // The mode is committed before the optional report, so a throwing tracker call cannot undo
        // the setting. When shouldReport is true, one "tool" event is sent with key_tool_passwd
        // set to "open" or "close".
        editor.putBoolean(appContext.getString(R.string.pref_setting_lock_mode), lockMode);
        editor.commit();
        if (shouldReport) {
            if (lockMode) {
                Map<String, String> eventAttrs = new HashMap<String, String>();
                eventAttrs.put("key_tool_passwd", "open");
                AnalyticsTracker.getInstance(appContext).trackEventWithAttributes("tool", eventAttrs);
            } else {
                Map<String, String> eventAttrs = new HashMap<String, String>();
                eventAttrs.put("key_tool_passwd", "close");
                AnalyticsTracker.getInstance(appContext).trackEventWithAttributes("tool", eventAttrs);
            }
        }
    }

    public boolean isLockMode() {
        // Until the mode has been set explicitly, it follows the cached numLockEnabled flag.
        boolean defaultValue = isNumLockEnabled();
        return prefs.getBoolean(appContext.getString(R.string.pref_setting_lock_mode), defaultValue);
    }

    public void setFirstSettingLockMode(boolean firstSetting) {
        editor.putBoolean(appContext.getString(R.string.pref_first_setting_lock_mode), firstSetting);
        editor.commit();
    }

    public boolean isFirstSettingLockMode() {
        // Defaults to true, so the first-setting state holds until it is cleared.
        return prefs.getBoolean(appContext.getString(R.string.pref_first_setting_lock_mode), true);
    }

    public void setDevShowDailyPic(boolean show) {
        editor.putBoolean(appContext.getString(R.string.pref_dev_show_dailypic), show);
        editor.commit();
    }

    public boolean isDevShowDailyPic() {
        return prefs.getBoolean(appContext.getString(R.string.pref_dev_show_dailypic), true);
    }

    public void setDevShowLockPic(boolean show) {
        editor.putBoolean(appContext.getString(R.string.pref_dev_show_lockpic), show);
        editor.commit();
    }

    public boolean isDevShowLockPic() {
        return prefs.getBoolean(appContext.getString(R.string.pref_dev_show_lockpic), true);
    }

    public void setDevShowUserPic(boolean show) {
        editor.putBoolean(appContext.getString(R.string.pref_dev_show_userpic), show);
        editor.commit();
    }

    public boolean isDevShowUserPic() {
        return prefs.getBoolean(appContext.getString(R.string.pref_dev_show_userpic), true);
    }

    public void setDevShowFavPic(boolean show) {
        editor.putBoolean(appContext.getString(R.string.pref_dev_show_favpic), show);
        editor.commit();
    }

    public boolean isDevShowFavPic() {
        return prefs.getBoolean(appContext.getString(R.string.pref_dev_show_favpic), true);
    }

    public void setDevShowAdPic(boolean show) {
        editor.putBoolean(appContext.getString(R.string.pref_dev_show_adpic), show);
        editor.commit();
    }

    public boolean isDevShowAdPic() {
        return prefs.getBoolean(appContext.getString(R.string.pref_dev_show_adpic), true);
    }

    // 只展示用户自定义的图片
    public void setOnlyShowUserPic(boolean show) {
        // Sets the daily, favourite and lock picture flags to the opposite of show and leaves the
        // user and ad picture flags untouched. Each nested setter commits on its own, so one call
        // makes four commits.
        editor.putBoolean(appContext.getString(R.string.pref_only_show_userpic), show);
        editor.commit();
        if (show) {
            setDevShowDailyPic(false);
            setDevShowFavPic(false);
            setDevShowLockPic(false);
        } else {
            setDevShowDailyPic(true);
            setDevShowFavPic(true);
            setDevShowLockPic(true);
        }
    }

    public boolean isOnlyShowUserPic() {
        return prefs.getBoolean(appContext.getString(R.string.pref_only_show_userpic), false);
    }

    public void setAdHasShown(boolean shown) {
        editor.putBoolean(appContext.getString(R.string.pref_ad_has_shown), shown);
        editor.commit();
    }

    public boolean isAdHasShown() {
        return prefs.getBoolean(appContext.getString(R.string.pref_ad_has_shown), false);
    }

    public void incrementTryShowAdTimes() {
        // Read, add one, write back: a missing key counts as 0 and becomes 1.
        int times = prefs.getInt(appContext.getString(R.string.pref_try_show_ad_times), 0);
        editor.putInt(appContext.getString(R.string.pref_try_show_ad_times), times + 1);
        editor.commit();
    }

    public void resetTryShowAdTimes() {
        editor.putInt(appContext.getString(R.string.pref_try_show_ad_times), 0);
        editor.commit();
    }

    public int getTryShowAdTimes() {
        return prefs.getInt(appContext.getString(R.string.pref_try_show_ad_times), 0);
    }

    public boolean isAutoGetRedPacket() {
        // Defaults to true, as does isAutoGetRedPacketOnlyLock, while the all-the-time and
        // delay-random flags default to false.
        return prefs.getBoolean(appContext.getString(R.string.pref_auto_get_red_packet), true);
    }

    public void setAutoGetRedPacket(boolean autoGet) {
        editor.putBoolean(appContext.getString(R.string.pref_auto_get_red_packet), autoGet);
        editor.commit();
    }

    public boolean isAutoGetRedPacketOnlyLock() {
        return prefs.getBoolean(appContext.getString(R.string.pref_auto_get_red_packet_only_lock), true);
    }

    public void setAutoGetRedPacketOnlyLock(boolean autoGetOnlyLock) {
        editor.putBoolean(appContext.getString(R.string.pref_auto_get_red_packet_only_lock), autoGetOnlyLock);
        editor.commit();
    }

    public boolean isAutoGetRedPacketAllTheTime() {
        return prefs.getBoolean(appContext.getString(R.string.pref_auto_get_red_packet_all_the_time), false);
    }

    public void setAutoGetRedPacketAllTheTime(boolean autoGetAllTheTime) {
        editor.putBoolean(appContext.getString(R.string.pref_auto_get_red_packet_all_the_time), autoGetAllTheTime);
        editor.commit();
    }

    public boolean isAutoGetRedPacketDelayRandom() {
        return prefs.getBoolean(appContext.getString(R.string.pref_auto_get_red_packet_delay_random), false);
    }

    public void setAutoGetRedPacketDelayRandom(boolean delayRandom) {
        editor.putBoolean(appContext.getString(R.string.pref_auto_get_red_packet_delay_random), delayRandom);
        editor.commit();
    }

    public boolean isSharedToTimeline() {
        return prefs.getBoolean(appContext.getString(R.string.pref_has_shared_to_timeline), false);
    }

    public void setSharedToTimeline(boolean hasShared) {
        editor.putBoolean(appContext.getString(R.string.pref_has_shared_to_timeline), hasShared);
        editor.commit();
    }

    public float getTotalRedPacketStatistics() {
        // Returns 0 when no total has been stored.
        return prefs.getFloat(appContext.getString(R.string.pref_total_red_packet_statistics), 0);
    }

    public void setTotalRedPacketStatistics(float total) {
        editor.putFloat(appContext.getString(R.string.pref_total_red_packet_statistics), total);
        editor.commit();
    }
}
