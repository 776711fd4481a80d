// Stand-in for the SFIT CTP device-information SDK (com.sfit.ctp.info), written for this project: the
// real SDK collects and encodes terminal data for the trading login. This stand-in reports what the
// device (or the host running the app) says about itself, as UTF-8 text bytes.
package com.sfit.ctp.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;

public class DeviceInfoManager {
    public static byte[] getCollectInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String info = "OS=Android " + Build.VERSION.RELEASE
                + ";MANUFACTURER=" + Build.MANUFACTURER
                + ";MODEL=" + Build.MODEL
                + ";DEVICE=" + Build.DEVICE
                + ";ANDROID_ID=" + (androidId == null ? "" : androidId);
        return info.getBytes(StandardCharsets.UTF_8);
    }
}
