/*
 * Holds one IWXAPI instance, created and registered on first use; getApi falls back to the
 * application context when registerApi was never called.
 */
package unnamed;

import android.content.Context;

import com.velrotia.lock.LockApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXApiHolder {

    private static IWXAPI api;

    public static synchronized void registerApi(Context context) {
        // The null check runs under the class lock, so concurrent callers create and register only
        // once.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
        }
    }

    public static IWXAPI getApi() {
        if (api == null) {
            registerApi(LockApplication.getAppContext());
        }
        return api;
    }

}
