/*
 * Runs one update check per start request. onHandleIntent copies the caller's extras (server
 * address, package name, local version code, notification icon) into static fields and posts the
 * HTTP fetch to the main thread. The response is cleaned into a JSON array, and the entry whose
 * pkg equals the package is parsed into a FunUpLoadData. Message 2 on the main-thread handler then
 * compares version codes, and when the server's code is higher, message 0 or 1 opens the optional
 * or forced update screen. The static fields are the state that UnForceUpDataActivity and
 * FunUpdataController read later, and clear() resets them.
 */
package cn.taldevan.rma.update;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.taldevan.rma.R;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunUpDataService extends IntentService {
    /**
     * Server address for the check, filled from the URI_KEY extra in onHandleIntent before
     * getServerGson reads it.
     */
    private static String URI = "";
    public static String URI_KEY = "updata_uri";
    public static int NOTIFICATION_ICON = R.mipmap.refresh_listview_arrow;
    public static String NOTIFICATION_KEY = "notification_icon";
    public static String APKPACKAGE = "apk_package";
    public static String apk_package = "";
    public static String VERSION = "version";
    /**
     * Local version code as a string, parsed with Integer.parseInt in message 2, so it must hold
     * digits, e.g. "12".
     */
    public static String LOCAL_VER = "";
    /**
     * One listener shared by every instance; it gets onBack("") when an update is found and
     * onErrorBack on request or parse failure.
     */
    public static OnFunUpdataListener onFunUpdataListener;
    private FunUpLoadData funUpLoadData;
    /**
     * Filled by toVersions from the matched entry and read by the update screen and the download
     * step; APK_RRI is the APK address handed to the downloader.
     */
    public static String UPDATA_FUN_CONTENT = "";
    public static String SERVER_VERSION_NAME = "";
    public static String APK_RRI = "";

    /**
     * Bound to the main looper, so activity starts and the version check run on the UI thread, not
     * on the IntentService worker: what 0 opens the optional screen, 1 the forced screen, 2
     * compares versions.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Intent unintent = new Intent();
                    unintent.setClass(FunUpDataService.this,UnForceUpDataActivity.class);
                    unintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(unintent);
                    break;
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(FunUpDataService.this,ForceUpDataActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 2:
                    // Message 2 is only sent after funUpLoadData is set, so null here means no
                    // parsed result and the service stops.
                    if (funUpLoadData == null){
                        stopSelf();
                        return;
                    }
                    // Copies description, version name and APK address into the static fields
                    // before any screen opens, because the screens read them in onCreate.
                    toVersions();
                    String LastVersionCode = funUpLoadData.getLastVersionCode();
                    // getLastVersionCode never returns null (it defaults to "0"), so this test in
                    // practice catches a LOCAL_VER left null by a missing extra or by clear().
                    if (LastVersionCode == null || LOCAL_VER == null){
                        stopSelf();
                        return;
                    }
                    // Codes compare as integers, not strings: local "9" and server "10" give 9 <
                    // 10, an update, where a string comparison would not. A non-numeric value
                    // throws NumberFormatException.
                    int l = Integer.parseInt(LOCAL_VER);
                    int server = Integer.parseInt(LastVersionCode);
                    if (l < server){
                        if (funUpLoadData.getType() == null){
                            return;
                        }
                        if (funUpLoadData.getType().equals("0")){//不强制更新
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                        }else if (funUpLoadData.getType().equals("1")){//强制更新
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                        // When the server is newer the listener hears of it for any non-null Type,
                        // including values other than "0" and "1" that open no screen.
                        if (onFunUpdataListener != null){
                            onFunUpdataListener.onBack("");
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        private void toVersions(){
            if (funUpLoadData != null){
                UPDATA_FUN_CONTENT = funUpLoadData.getDescription();
                SERVER_VERSION_NAME = funUpLoadData.getLastVersionName();
                APK_RRI = funUpLoadData.getApkUrl();
            }
        }
    };

    public static void setOnFunUpdataListener(OnFunUpdataListener onFunUpdataListener) {
        FunUpDataService.onFunUpdataListener = onFunUpdataListener;
    }

    public FunUpDataService(){
        super("never");
    }

    /**
     * Resets the shared static state after an install starts or the notification is cancelled; it
     * also nulls the extra-name fields VERSION and NOTIFICATION_KEY and sets the icon to 0.
     */
    public static void clear(){
        VERSION = null;
        LOCAL_VER = null;
        NOTIFICATION_KEY = null;
        NOTIFICATION_ICON = 0;
        UPDATA_FUN_CONTENT = null;
        SERVER_VERSION_NAME = null;
        APK_RRI = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void getServerGson() {
        try {
            OkHttpUtils.get()
                    .url(URI)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e,int i) {
                            mStopSelf();
                            if (onFunUpdataListener != null){
                                onFunUpdataListener.onErrorBack();
                            }
                        }

                        @Override
                        public void onResponse(String response,int i) {
                            if (response == null){
                                mStopSelf();
                                return;
                            }
                            // An empty body returns without stopping the service or calling the
                            // listener.
                            if ("".equals(response)){
                                return;
                            }
                            byte[] b = response.getBytes();
                            String newStr;
                            JSONObject jsonObject=null;
                            try {
                                newStr = new String(b, "utf-8");
                                // Order matters: escaped slashes become plain slashes first, then
                                // every other backslash goes, then the first and last characters
                                // are cut. For a body such as "[{\"pkg\":\"x\"}]" with its quotes,
                                // this gives [{"pkg":"x"}].
                                newStr = newStr.replace("\r","");
                                newStr = newStr.replace("\\/","/");
                                newStr = newStr.replace("\\","");
                                newStr = newStr.substring(1,newStr.length()-1);

                                // pick the entry whose "pkg" matches this app's package
                                JSONArray arr=new JSONArray(newStr);
                                // The first matching entry wins; with no match jsonObject stays
                                // null and the method returns below without stopping the service.
                                for(int j=0;j<arr.length();j++) {
                                    JSONObject item=arr.getJSONObject(j);
                                    String pkg=item.optString("pkg");
                                    if(pkg!=null && pkg.equals(apk_package)) {
                                        jsonObject=item;
                                        break;
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                mStopSelf();
                                e.printStackTrace();
                            }catch (JSONException e) {
                                mStopSelf();
                                e.printStackTrace();
                                if (onFunUpdataListener != null){
                                    onFunUpdataListener.onErrorBack();
                                }
                                return;
                            }
                            if (jsonObject==null)
                                return;
                            funUpLoadData = new FunUpLoadData();
                            try {
                                funUpLoadData.setLastVersionName(jsonObject.getString("LastVersionName"));
                                funUpLoadData.setApkUrl(jsonObject.getString("ApkUrl"));
                                // Line breaks arrive as the two characters |n and become real
                                // newlines. getString throws if any of the five keys is missing,
                                // which takes the error path below.
                                funUpLoadData.setDescription(jsonObject.getString("Description").replace("|n","\n"));
                                funUpLoadData.setLastVersionCode(jsonObject.getString("LastVersionCode"));
                                funUpLoadData.setType(jsonObject.getString("Type"));
                            } catch (JSONException e) {
                                mStopSelf();
                                e.printStackTrace();
                                if (onFunUpdataListener != null){
                                    onFunUpdataListener.onErrorBack();
                                }
                                return;
                            }
                            Message message = Message.obtain();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null){
            mStopSelf();
            return;
        }
        NOTIFICATION_ICON = intent.getIntExtra(NOTIFICATION_KEY,R.mipmap.refresh_listview_arrow);
        apk_package = intent.getStringExtra(APKPACKAGE);
        LOCAL_VER = intent.getStringExtra(VERSION);
        URI = intent.getStringExtra(URI_KEY);
        // The request is posted to the main thread instead of made here, so onHandleIntent returns
        // at once without waiting for the response.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getServerGson();
            }
        });

    }

    private void mStopSelf(){
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
