/*
 * Drives the service's running notification. Message 10 shows it stamped with the current time and
 * re-posts itself after 3600000 ms, one hour, so it refreshes hourly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.control.LockService;

public class ServiceHandler extends Handler {

    private final LockService service;

    public ServiceHandler(LockService service) {

        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                LockService.showRunningNotification(service, System.currentTimeMillis());
                sendEmptyMessageDelayed(10, 3600000L);

                break;
            case 11:
                // This cancels the notification but leaves any queued message 10 in place.
                LockService.cancelServiceNotification(service);
                break;

        }
    }
}
