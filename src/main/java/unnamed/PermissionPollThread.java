/*
 * Polls one permission check every 200 ms on its own thread while the guide activity waits for the
 * user to return. Once the current step's check passes, it posts message 100 to the guide handler
 * and stops. Call setStep before start(): step 0 checks notification or accessibility, 1 checks
 * overlay and 2 checks the second accessibility service.
 */
package unnamed;

import com.velrotia.lock.settings.SettingGuideActivity;

public class PermissionPollThread extends Thread {

    private int step;

    final SettingGuideActivity activity;

    private PermissionPollThread(final SettingGuideActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler argument is ignored, and the handler is fetched from the activity when a check
     * passes.
     */
    public PermissionPollThread(final SettingGuideActivity activity, SettingGuideHandler handler) {
        this(activity);
    }

    public void setStep(int step) {
        this.step = step;
    }

    private boolean checkPermission() {
        // Starts true, so a step other than 0, 1 or 2 passes on the first poll and sends 100 after
        // one 200 ms sleep.
        boolean isEnable = true;

        if (step == 0) {
            isEnable = PermissionChecker.isNotificationOrNaEnabled(activity.getApplicationContext());
        } else if (step == 1) {
            isEnable = PermissionChecker.hasOverlayPermission(activity.getApplicationContext());
        } else if (step == 2) {
            isEnable = PermissionChecker.isWxAccessibilityEnabled(activity.getApplicationContext());
        }
        return isEnable;
    }

    @Override
    public void run() {
        while (SettingGuideActivity.isAwaitingReturn(activity)) {
            try {
                Thread.sleep(200);
                if (checkPermission()) {
                    SettingGuideActivity.getGuideHandler(activity).sendEmptyMessage(100);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.run();
    }
}
