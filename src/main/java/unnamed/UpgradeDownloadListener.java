/*
 * Download callbacks for an update package, where only the end callback acts. Result 1 passes the
 * response previously stored on the receiver to its handler. Any other result does nothing, and
 * the start and progress callbacks do nothing either.
 */
package unnamed;

import com.velrotia.lock.control.receiver.AutoUpgradeReceiver;
import com.umeng.update.UmengDownloadListener;

public class UpgradeDownloadListener implements UmengDownloadListener {

    private final AutoUpgradeReceiver receiver;


    public UpgradeDownloadListener(AutoUpgradeReceiver receiver) {

        this.receiver = receiver;
    }

    @Override
    public void OnDownloadStart() {


    }

    @Override
    public void OnDownloadUpdate(int progress) {

    }

    @Override
    public void OnDownloadEnd(int result, String file) {

        AutoUpgradeReceiver.logDebug("++++++++++++OnDownloadEnd");
        switch (result) {
            case 1:
                AutoUpgradeReceiver.handleUpdateResponse(receiver, AutoUpgradeReceiver.getUpdateResponse(receiver));
                break;
            default:
        }
    }
}
