/*
 * Collects device, storage, network, account and app facts into the inherited TerminalInfo fields
 * and turns them into a URL query string. getInstance keeps two lazily built cached instances, one
 * for the "sms" request type and one for every other type. The constructor therefore runs at most
 * once per kind until reset() drops both. The "sms" build gathers extra data: the SMS center and
 * its verification flag, is182User, the cheatMerchant check, the WebView user agent, and the GSM
 * cell id and lac.
 */
package com.mellario.pay.opplugin.v2005.common.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.mellario.pay.opplugin.v2005.common.util.AccountSystemPrefs;
import com.mellario.pay.opplugin.v2005.common.util.LogTag;
import com.mellario.pay.opplugin.v2005.common.util.ResourceHelper;
import com.mellario.pay.opplugin.v2005.common.util.SimCardUtil;
import com.mellario.pay.opplugin.v2005.common.util.SmsCenterHelper;
import com.mellario.pay.opplugin.v2005.common.util.SpCancelInfoHelper;
import com.mellario.pay.opplugin.v2005.common.util.UnicomLog;
import com.mellario.payment.android.model.auth.UserAuthInfo;
import com.mellario.payment.android.model.common.TerminalInfo;

import java.io.File;
import java.util.List;

public class PhoneInfo extends TerminalInfo {
    private static LogTag log = LogTag.forTag("[PhoneInfo]");

    private static PhoneInfo defaultInstance;
    private static PhoneInfo smsInstance;

    public static synchronized PhoneInfo getInstance(Context context,
            String reqType) {
        // Any reqType other than "sms", including null, shares the default instance; once an
        // instance exists, the context passed on later calls is ignored.
        if ("sms".equals(reqType)) {
            if (smsInstance == null) {
                smsInstance = new PhoneInfo(context, reqType);
            }
            return smsInstance;
        }

        if (defaultInstance == null) {
            defaultInstance = new PhoneInfo(context, reqType);
        }
        return defaultInstance;
    }

    /**
     * Gives the application's label from the package manager, or null when the package manager is
     * absent or the package info is missing or not found; the local named versionName only ever
     * holds null.
     */
    public static String getAppName(Context context) {
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();
        if (pm != null) {
            PackageInfo pinfo;
            try {
                pinfo = pm.getPackageInfo(packName, 0);
                if (pinfo == null) {
                    return versionName;
                }
                ApplicationInfo applicationInfo = pinfo.applicationInfo;
                String name = applicationInfo.loadLabel(pm).toString();
                return name;
            } catch (NameNotFoundException e) {
                return versionName;
            }
        }
        return versionName;
    }

    /**
     * Drops both cached instances so the next getInstance call rebuilds from current device data;
     * instances already handed out keep their old values.
     */
    public static synchronized void reset() {
        if (smsInstance != null) {
            smsInstance = null;
        }
        if (defaultInstance != null) {
            defaultInstance = null;
        }
    }

    private PhoneInfo(Context context, String reqType) {

        cap = "000000011";

        {
            // Sizes are in bytes, found by multiplying the block size by the total or available
            // block count; blockSize is a long, so the product is computed in long. For example,
            // 4096-byte blocks and 1,000,000 blocks give 4,096,000,000.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            totalRomSize = blockSize * stat.getBlockCount();
            availRomSize = blockSize * availableBlocks;
        }

        // Sdcard sizes are assigned only when external storage reports mounted; otherwise this
        // constructor leaves those fields unassigned.
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            totalSdcardSize = totalBlocks * blockSize;
            availSdcardSize = availableBlocks * blockSize;
        }

        // Brand and model are cut to at most 20 characters, so a 25-character model keeps only
        // characters 0 to 19.
        haman = Build.BRAND;
        if (haman.length() > 20) {
            haman = haman.substring(0, 20);
        }
        hstype = Build.MODEL;
        if (hstype.length() > 20) {
            hstype = hstype.substring(0, 20);
        }
        sdk = Build.VERSION.SDK;

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        imsi = SimCardUtil.getSubscriberId2(context);
        // When the telephony manager gives no device id, the secure ANDROID_ID setting fills imei
        // instead.
        imei = tm.getDeviceId();
        if (imei == null) {
            imei = Secure.getString(context.getContentResolver(),
                    Secure.ANDROID_ID);
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        // A missing default display leaves height or width at 0; the window manager is asked again
        // before the width is read.
        height = display != null ? display.getHeight() : 0;
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        width = display != null ? display.getWidth() : 0;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // networkType ends up "wifi" for Wi-Fi and the extra info string for mobile. It is the
        // text "null" when there is no active network, when the mobile extra info is null, or when
        // the type is neither of these.
        String netType = "null";
        if (netInfo != null) {
            int netWorkType = netInfo.getType();
            if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                String extraTypeInfo = netInfo.getExtraInfo();
                netType = extraTypeInfo == null ? "null" : extraTypeInfo;
            } else if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            }
        }

        networkType = netType;
        isNetworkRoaming = tm.isNetworkRoaming();

        appPackageName = context.getPackageName();

        UserAuthInfo accountInfo = null;

        // For non-"sms" requests the lookup with false runs first. The lookup with true runs when
        // reqType is "sms", when the first lookup gives null, or when its phone number is null.
        // Because || stops at the first true operand, the assignment inside the condition never
        // runs for "sms".
        if ("sms".equals(reqType)
                || (accountInfo = AccountSystemPrefs.getAccountInfo(context,
                        false)) == null
                || accountInfo.getUserUUID().getPhoneNum() == null) {
            accountInfo = AccountSystemPrefs.getAccountInfo(context, true);
        }
        // userUUID stays unassigned when the final lookup gives null.
        if (accountInfo != null) {
            userUUID = accountInfo.getUserUUID();
        }

        // The dex digest and APK size are read only when the context really is an Activity; any
        // other context makes the cast throw, and the empty catch leaves both fields unassigned.
        try {
            Activity ac = (Activity) context;
            if ((ac instanceof Activity)) {
                dexMD5 = ResourceHelper.getDexMd5();
                apkSize = ResourceHelper.getApkSize(ac);
            }
        } catch (Exception e) {
        }

        if ("sms".equals(reqType)) {
            smsc = "";
            smsc = SmsCenterHelper.getServiceCenter(context);
            isVerifySmsc = SmsCenterHelper.isVerified(context);

            // is182User is only ever set to true here, never reset to false.
            if (SpCancelInfoHelper.is182User(context)) {
                is182User = true;
            }

            // 增加cheatMerchant的检测，用于恶意调用
            this.checkCheatMerchant(context);

            // 保存 WebView 的 User-Agent
            if (UnicomLog.getUserAgent(context) == null) {
                // A WebView is created only when UnicomLog has no stored user agent; any
                // exception, including a null agent string, is swallowed and nothing is saved.
                try {
                    WebView myWebView = new WebView(context);
                    String browserInfo = myWebView.getSettings()
                            .getUserAgentString();
                    // Keeps the text after "zh-cn;" and one more char. If the marker is absent,
                    // nothing is saved.
                    int marker = browserInfo.indexOf("zh-cn;");
                    String userAgent = marker < 0 ? null : browserInfo.substring(marker + 7);
                    if (userAgent != null && userAgent.length() > 0) {
                        UnicomLog.saveUserAgent(context, userAgent);
                    }
                } catch (Exception e) {

                }
            }

            // 增加cellId,lac
            try {
                // Any exception is swallowed, including a failed cast when the cell location is
                // not a GsmCellLocation, and cellId and lac then stay unassigned.
                GsmCellLocation location = (GsmCellLocation) tm
                        .getCellLocation();
                if (location != null) {
                    this.cellId = location.getCid();
                    this.lac = location.getLac();
                }
            } catch (Exception e) {
            }

        }

        // These values are fixed for every instance and describe the plugin; readAppVersion and
        // readAppName instead come from the host package the context belongs to.
        charver = 2005;
        readAppVersion = getVersionCode(context);
        readAppName = getAppName(context);
        charmodelid = 100;

        charPackageName = "com.mellario.pay.opplugin";
        thirdPayChannelVer = "1171";

        surpportAuth = true;

    }

    /**
     * Gives the host package's versionCode, or 0 when the package manager is absent or the package
     * info is missing or not found.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();
        if (pm != null) {
            PackageInfo pinfo;
            try {
                pinfo = pm.getPackageInfo(packName, 0);
                if (pinfo == null) {
                    return versionCode;
                }
            } catch (NameNotFoundException e) {
                return versionCode;
            }
            versionCode = pinfo.versionCode;
        }
        return versionCode;
    }

    /**
     * date is read at each call, so two calls on one instance differ there, while every other
     * value is what the constructor set. Null fields are written as the text "null". The package
     * name and channel version are literals matching the constructor's values. userUUID, dexMD5,
     * apkSize, readAppName and readAppVersion do not appear in the string.
     */
    public final String toQueryString() {
        return "charver=" + charver + "&charmodelid=" + charmodelid
                + "&date=" + System.currentTimeMillis() +

                "&totalRomSize=" + totalRomSize + "&availRomSize="
                + availRomSize + "&totalSdcardSize=" + totalSdcardSize
                + "&availSdcardSize=" + availSdcardSize +

                "&height=" + height + "&width=" + width + "&haman=" + haman
                + "&hstype=" + hstype +

                "&imsi=" + imsi + "&imei=" + imei + "&mobileNumber="
                + mobileNumber + "&sdk=" + sdk + "&smsc=" + smsc
                + "&isVerifySmsc=" + isVerifySmsc +

                "&networkType=" + networkType + "&isNetworkRoaming="
                + isNetworkRoaming + "&cellId=" + cellId + "&lac=" + lac +

                "&is182User=" + is182User + "&cap=" + cap + "&cheatMerchant="
                + cheatMerchant + "&charPackageName=com.mellario.pay.opplugin" +

                "&appPackageName=" + appPackageName + "&thirdPayChannelVer=1171";
    }

    /**
     * Only ever sets cheatMerchant to true, never back to false. It stays false only for the
     * "com.mellario.pay" package or when the top running task is this package's SkyPayActivity.
     */
    public final void checkCheatMerchant(Context mContext) {
        boolean is_invoked_by_kstore = false;
        if (mContext.getPackageName().equals("com.mellario.pay")) {
            is_invoked_by_kstore = true;
        } else {
            // The expected text follows the ComponentName toString form
            // "ComponentInfo{package/class}", built from the host package and one fixed activity
            // class.
            String str_top_activity_component = "ComponentInfo{"
                    + mContext.getPackageName()
                    + "/com.mellario.pay.sdk.SkyPayActivity}";

            String str_current_activity_component = null;
            ActivityManager am = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is requested. A null list leaves is_invoked_by_kstore
            // false, so cheatMerchant is set.
            List<ActivityManager.RunningTaskInfo> tasks = am
                    .getRunningTasks(1);
            if (tasks != null) {
                str_current_activity_component = tasks.get(0).topActivity
                        .toString();
                if (str_current_activity_component != null) {
                    is_invoked_by_kstore = str_current_activity_component
                            .equals(str_top_activity_component);
                }
            }
        }
        if (!is_invoked_by_kstore) {
            cheatMerchant = true;
        }
    }

}
