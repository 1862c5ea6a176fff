/*
 * Finds installed activities that accept an image (or text) ACTION_SEND and belong to a fixed list
 * of packages and activity names, storing each match under its index in shareActivityNames. It
 * then compacts the keys so the found targets fill slots 0 upward. An icon comes from a drawable
 * in this app named after the activity, falling back to the app icon. A target is launched with an
 * explicit intent whose MIME type and stream extra depend on whether an image file exists.
 * getInstance keeps one manager, whose constructor loads the image targets once.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.List;

public class ShareTargetManager {
    /**
     * Created on the first getInstance call with that call's context; later contexts are ignored.
     */
    private static ShareTargetManager instance;
    private static final String[] sharePackageNames = new String[]{
        "com.tencent.mm", "com.tencent.mobileqq", "com.qzone", "com.sina.weibo", "com.facebook.orca", "jp.naver.line.android", "com.whatsapp", "kik.android"};
    /**
     * Order matters: an activity's index here is its key before compaction, and getCustomIcon
     * picks drawable names by these positions.
     */
    public static final String[] shareActivityNames = new String[]{ "com.tencent.mobileqq.activity.JumpActivity", "com.qzonex.module.operation.ui.QZonePublishMoodActivity", "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.sina.weibo.composerinde.ComposerDispatchActivity", "com.facebook.messenger.intents.ShareIntentHandler", "com.whatsapp.ContactPicker", "kik.android.chat.activity.KikPlatformLanding", "jp.naver.line.android.activity.selectchat.SelectChatActivity"};

    private final String addFavoriteActivity  = "com.tencent.mm.ui.tools.AddFavoriteUI";
    private final String qfileActivity = "com.tencent.mobileqq.activity.qfileJumpActivity";
    private final String qfavActivity =  "cooperation.qqfav.widget.QfavJumpActivity";
    private final String qlinkActivity = "cooperation.qlink.QlinkShareJumpActivity";

    /**
     * Not cleared before loading, so a second loadShareTargets merges with the entries already
     * here.
     */
    public SparseArray<ShareTarget> shareTargets = new SparseArray<>();

    public ShareTargetManager(Context context) {
        loadShareTargets(context, true);
    }

    public static synchronized ShareTargetManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareTargetManager(context);
        }
        return instance;
    }

    public void loadShareTargets(Context context, boolean isLoadImageShareTarget) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String mimeType = getDefaultMimeType(isLoadImageShareTarget);
            Intent intent = new Intent("android.intent.action.SEND", null);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType(mimeType);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            if (resolveInfoList != null) {

                for (int i = 0; i < resolveInfoList.size(); i++) {
                    ResolveInfo resolveInfo = resolveInfoList.get(i);
                    // The package must be listed first; its activity is then kept only if its
                    // class name is in shareActivityNames, so a listed package with other
                    // activities adds nothing.
                    for (String sharePackageName : sharePackageNames) {
                        if (sharePackageName.equals(resolveInfo.activityInfo.packageName)) {
                            // A failing lookup here throws to the outer catch, which ends the
                            // whole load and skips compaction, keeping the entries found so far.
                            PackageInfo packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 1);
                            Drawable drawable = getCustomIcon(context, resolveInfo);
                            if (drawable == null) {
                                drawable = packageInfo.applicationInfo.loadIcon(packageManager);
                            }
                            for (int j = 0; j < shareActivityNames.length; j++) {
                                if (shareActivityNames[j].equals(resolveInfo.activityInfo.name)) {
                                    shareTargets.put(j, new ShareTarget(this, resolveInfo, drawable));
                                }
                            }
                            // Stops checking package names once one matches.
                            break;
                        }

                    }

                }

                // Move found targets down into empty lower slots
                int j = 1;
                // Compacts keys: j scans ahead of i for the next filled slot and moves it into
                // each empty slot i. E.g. targets at keys 2 and 5: key 2 moves to 0 (j becomes 3),
                // key 5 moves to 1 (j becomes 6), and slot 2 finds nothing past 5, leaving keys 0
                // and 1.
                int i;
                for (i = 0;i < shareActivityNames.length - 1;i++) {
                    if (shareTargets.get(i) != null) {
                        j++;
                    } else {
                        boolean searching = true;

                        for (;j < shareActivityNames.length && searching;j++) {
                            ShareTarget shareTarget = shareTargets.get(j);
                            if (shareTarget != null) {
                                shareTargets.put(i, shareTarget);
                                shareTargets.remove(j);
                                searching = false;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) { }
    }

    /**
     * Returns null when the activity is not one of the named ones, when no drawable with that name
     * exists (id 0), or when loading it throws.
     */
    private static Drawable getCustomIcon(Context context, ResolveInfo resolveInfo) {
        Drawable drawable = null;
        String drawableName = null;
        if (shareActivityNames[0].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_qq";
        } else if (shareActivityNames[1].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_qzone";
        } else if (shareActivityNames[2].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_weixin";
        } else if (shareActivityNames[3].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_picasa";
        } else if (shareActivityNames[4].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_weibo";
        } else if (shareActivityNames[5].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_facebook";
        } else if (shareActivityNames[6].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_whatsapp";
        } else if (shareActivityNames[7].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_kik";
        } else if (shareActivityNames[8].equals(resolveInfo.activityInfo.name)) {
            drawableName = "share_line";
        }

        if (drawableName != null) {
            try {
                // The drawable is looked up by name at runtime, so only resources with exactly
                // these names are found.
                int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                if (id != 0) {
                    drawable = context.getResources().getDrawable(id);
                }
            } catch (Exception e) { }
        }
        return drawable;
    }

    /**
     * Launches the given activity directly; any failure, such as the activity not being found, is
     * swallowed.
     */
    public void startShare(Context context, String packageName, String activityName, boolean atBegining, String sharePic, String text) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityName));
            intent.setAction("android.intent.action.SEND");

            // setFlags replaces all flags, and configureShareIntent calls setFlags again, so the
            // intent is started with only FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            configureShareIntent(intent, atBegining, sharePic, text);
            context.startActivity(intent);
        } catch (Exception e) { }
    }

    private void configureShareIntent(Intent intent, boolean atBegining, String sharePic, String text) {

        String mimeType = getMimeType(atBegining, sharePic);
        intent.setType(mimeType);
        // A stream extra is added only for the image type and only when the file exists, as a file
        // URI.
        if ("image/*".equals(mimeType)) {
            try {
                File file = new File(sharePic);
                if (file.exists()) {
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
            } catch (Exception e) { }
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public String getMimeType(boolean atBegining, String sharePic) {
        String mimeType;
        if (atBegining) {
            mimeType = "image/*";
        } else if (TextUtils.isEmpty(sharePic) || !new File(sharePic).exists()) {
            mimeType = "text/*";
        } else {
            mimeType = "image/*";
        }
        return mimeType;
    }

    public String getDefaultMimeType(boolean isLoadImageShareTarget) {
        String mimeType;
        if (isLoadImageShareTarget) {
            mimeType = "image/*";
        } else {
            mimeType = "text/*";
        }
        return mimeType;
    }

    public void shareToTarget(Context context, ShareTarget shareTarget, String sharePic) {
        startShare(context, shareTarget.resolveInfo.activityInfo.packageName, shareTarget.resolveInfo.activityInfo.name, true, sharePic, null);
    }
}
