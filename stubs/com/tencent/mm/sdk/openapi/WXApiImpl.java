// Stand-in for the old WeChat SDK's IWXAPI implementation. WeChat (com.tencent.mm) is an app that is
// not here: a request is handed on to it as a plain share intent only when it is installed, and the
// last request is kept.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXApiImpl implements IWXAPI {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;
    private String appId;
    private BaseReq lastReq;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return isWeChatInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        if (!isWeChatInstalled() || !(req instanceof SendMessageToWX.Req)) {
            return false;
        }
        SendMessageToWX.Req send = (SendMessageToWX.Req) req;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appId", appId);
        intent.putExtra("transaction", send.transaction);
        intent.putExtra("scene", send.scene);
        if (send.message != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, send.message.title);
            String text = send.message.description;
            if (send.message.mediaObject instanceof WXWebpageObject) {
                text = text + " " + ((WXWebpageObject) send.message.mediaObject).webpageUrl;
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The last request given to sendReq, handed on or not. */
    public BaseReq getLastReq() {
        return lastReq;
    }

    private boolean isWeChatInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
