/*
 * Checks for an app update through UmengUpdateAgent and reminds the user of a new version with a
 * notification that opens LockSettingsActivity. The check action sets up the agent and registers
 * listener objects that are given this receiver. Static accessors expose the context and the
 * stored response, and handleUpdateResponse passes a result into handleNewVersion. A version not
 * seen before is stored, notified at once with the count set to 1, and an alarm a day later
 * re-sends the show-notification action here. That notifies again and raises the count to 2, after
 * which no further alarm is set.
 */
package com.velrotia.lock.control.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.LockSettingsActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import unnamed.AppEnvironment;
import unnamed.LockPreferences;
import unnamed.UpgradeCheckListener;
import unnamed.UpgradeDownloadListener;

public class AutoUpgradeReceiver extends BroadcastReceiver
{

    /**
     * Set on every onReceive before any action runs; the other methods and the static accessors
     * read it, so none of them work before a broadcast has arrived.
     */
    private Context appContext;
    /**
     * Cleared at the start of each check; outside that, it is read and written only through the
     * static getUpdateResponse and setUpdateResponse.
     */
    private UpdateResponse updateResponse = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Called only for its effect; the returned instance is discarded.
        AppEnvironment.getInstance(context);

        appContext = context;

        if (intent != null)
        {
            if ("com.velrotia.lock.action.auto.check.update".equals(intent.getAction()))
            {
                autoCheckUpdate();
            }

            // This is a separate if rather than an else-if, so the cancel branch below is tested
            // only when the action is not the show-notification one.
            if ("com.velrotia.lock.action.show.update.notification".equals(intent.getAction()))
            {
                // Without extras the alarm-fired action does nothing: no notification, no count
                // change and no new alarm.
                if (intent.getExtras() != null)
                {
                    // The response the alarm carries, put under this same key by
                    // scheduleNextUpdateAlarm.
                    UpdateResponse updateInfo = (UpdateResponse) intent.getExtras().getSerializable("updateInfo");
                    // Same id as the first notification, so the reminder replaces it and reuses
                    // its PendingIntent request code.
                    int id = 100;
                    showUpdateNotification(id, updateInfo);
                    int notifyTime = LockPreferences.getInstance(appContext).getUpdateNotifyTime();
                    // The count goes from 1 to 2 here, which makes scheduleNextUpdateAlarm stop
                    // setting alarms.
                    LockPreferences.getInstance(appContext).setUpdateNotifyTime(notifyTime + 1);
                    scheduleNextUpdateAlarm(id, updateInfo);
                }
            }
            else if ("com.velrotia.lock.action.cancel.running.notification".equals(intent.getAction()))
            {
                cancelRunningNotification();
            }
        }
    }


    private void autoCheckUpdate()
    {
        logDebug("++++++++++++auto check update");

        // Resets the agent before the settings below. Delta updates and the automatic popup are
        // turned off, so the agent shows no dialog of its own.
        UmengUpdateAgent.setDefault();

        UmengUpdateAgent.setDeltaUpdate(false);

        UmengUpdateAgent.setUpdateAutoPopup(false);

        // Forgets any response stored by an earlier check before the new one starts.
        updateResponse = null;

        UmengUpdateAgent.setUpdateListener(new UpgradeCheckListener(this));

        UmengUpdateAgent.setDownloadListener(new UpgradeDownloadListener(this));

        // Starts the check; results come back later through the listeners registered above, not as
        // a return value.
        UmengUpdateAgent.silentUpdate(appContext);
    }


    /**
     * Notifies once per version, using the stored latest version as a guard: a response with
     * version 2.1 while 2.1 is stored does nothing. A new version resets the count to 1 and
     * schedules one reminder.
     */
    private void handleNewVersion(UpdateResponse updateInfo)
    {
        if (updateInfo != null && updateInfo.version != null)
        {

            String versionName = updateInfo.version;

            if (!versionName.equals(LockPreferences.getInstance(appContext).getLatestUpdateVersion()))
            {
                LockPreferences.getInstance(appContext).setLatestUpdateVersion(versionName);
                int id = 100;
                showUpdateNotification(id, updateInfo);
                LockPreferences.getInstance(appContext).setUpdateNotifyTime(1);
                scheduleNextUpdateAlarm(id, updateInfo);
            }
        }
    }


    /**
     * A null response shows nothing. All of the app's notifications are cleared first, then one is
     * posted under id. Tapping it starts LockSettingsActivity in a fresh task with the response,
     * startFrom 1 and the id as extras, and auto-cancel removes it.
     */
    private void showUpdateNotification(int id, UpdateResponse updateInfo)
    {
        logDebug("++++++++++++showUpdateNotification");
        if (updateInfo != null)
        {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            Intent intent = new Intent(appContext, LockSettingsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("updateInfo", updateInfo);
            bundle.putInt("startFrom", 1);
            bundle.putInt("updateNotifyId", id);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // LockSettingsActivity is opened from it and cancels it by this id.
            PendingIntent pi = PendingIntent.getActivity(appContext, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // getNotification returns the built notification, as build does.
            Notification notification = new Notification.Builder(appContext)
                    .setSmallIcon(R.drawable.logo_s)
                    .setContentTitle(appContext.getString(R.string.app_name))
                    .setContentText(appContext.getString(R.string.update_notification_text, updateInfo.version))
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .getNotification();
            manager.notify(id, notification);
        }
    }


    /**
     * Any pending reminder is always cancelled first, so at most one exists. A new one is set only
     * while the count is below 2. RTC fires by wall-clock time a day from now and does not wake
     * the device.
     */
    private void scheduleNextUpdateAlarm(int id, UpdateResponse updateInfo)
    {
        logDebug("============setNextUpdateAliveTime=========");
        cancelUpdateAlarm();
        if (LockPreferences.getInstance(appContext).getUpdateNotifyTime() < 2)
        {
            Intent intent = new Intent(appContext, AutoUpgradeReceiver.class);
            intent.setAction("com.velrotia.lock.action.show.update.notification");
            Bundle bundle = new Bundle();
            bundle.putSerializable("updateInfo", updateInfo);
            bundle.putInt("startFrom", 1);
            bundle.putInt("updateNotifyId", id);
            intent.putExtras(bundle);
            // Request code 0 with this component and action matches what cancelUpdateAlarm builds;
            // extras play no part in that match.
            PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            long next = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
            AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, next, pi);
        }
    }


    /**
     * Builds an intent equal to the scheduled one by component and action, which is enough for
     * AlarmManager.cancel to find it.
     */
    public void cancelUpdateAlarm()
    {
        Intent intent = new Intent(appContext, AutoUpgradeReceiver.class);
        intent.setAction("com.velrotia.lock.action.show.update.notification");
        PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }


    /**
     * Removes only the notification with tag RUNNING and id 10001, leaving the untagged update
     * notification with id 100 alone.
     */
    public void cancelRunningNotification()
    {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel("RUNNING", 10001);
    }

    public static void logDebug(String msg)
    {
    }


    /**
     * These static accessors give classes holding this receiver access to its private state.
     */
    public static Context getAppContext(AutoUpgradeReceiver autoUpgradeReceiver)
    {
        return autoUpgradeReceiver.appContext;
    }

    public static UpdateResponse getUpdateResponse(AutoUpgradeReceiver autoUpgradeReceiver)
    {
        return autoUpgradeReceiver.updateResponse;
    }

    /**
     * Returns the value just stored.
     */
    public static UpdateResponse setUpdateResponse(AutoUpgradeReceiver autoUpgradeReceiver, UpdateResponse updateResponse)
    {
        autoUpgradeReceiver.updateResponse = updateResponse;
        return autoUpgradeReceiver.updateResponse;
    }


    /**
     * Runs the same once-per-version guard as handleNewVersion for a result supplied from outside.
     */
    public static void handleUpdateResponse(AutoUpgradeReceiver autoUpgradeReceiver, UpdateResponse updateInfo)
    {
        autoUpgradeReceiver.handleNewVersion(updateInfo);
    }
}
