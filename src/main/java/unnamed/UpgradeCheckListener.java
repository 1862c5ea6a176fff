/*
 * Handles the result of an update check from the Umeng update agent. When an update exists and a
 * response came back, it stores the response on the receiver. It then either starts a download or,
 * if a downloaded package is already present, hands the stored response to the receiver at once.
 */
package unnamed;

import com.velrotia.lock.control.receiver.AutoUpgradeReceiver;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UpgradeCheckListener implements UmengUpdateListener {

    private final AutoUpgradeReceiver receiver;

    public UpgradeCheckListener(AutoUpgradeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

        switch (updateStatus) {
            case 0: //has update
                AutoUpgradeReceiver.logDebug("++++++++++++has update   ");
                if(updateInfo != null ){
                    AutoUpgradeReceiver.setUpdateResponse(receiver, updateInfo);
                    //存在已下载好的包
                    if(UmengUpdateAgent.downloadedFile(AutoUpgradeReceiver.getAppContext(receiver), updateInfo) == null)
                        UmengUpdateAgent.startDownload(AutoUpgradeReceiver.getAppContext(receiver), updateInfo);
                     else{
                        AutoUpgradeReceiver.logDebug("++++++++++++has downloaded File");
                         AutoUpgradeReceiver.handleUpdateResponse(receiver, AutoUpgradeReceiver.getUpdateResponse(receiver));
                    }
                }

                break;
            // Every other status is ignored.
            default:
                break;
        }
    }
}
