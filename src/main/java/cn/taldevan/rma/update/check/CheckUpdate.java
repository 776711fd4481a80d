/*
 * Asks an update server for release records, picks the one for package cn.taldevan.rma and
 * compares its version code with the installed one. The constructor starts an asynchronous OkHttp
 * GET. The callback cleans the body, parses it as a JSON array, fills a FunUpLoadData and saves
 * the server code and type in SPUtils. When the server code is higher, parseJson shows a
 * notification or a dialog, chosen by the type given at construction.
 */
package cn.taldevan.rma.update.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.taldevan.rma.update.FunUpLoadData;
import cn.taldevan.rma.update.NotificationTools;
import cn.taldevan.rma.update.UpdateDialog;
import cn.taldevan.rma.view.base.login.LoginActivity;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.nio.charset.StandardCharsets;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckUpdate {

    private Context mContext;

    private ProgressDialog dialog;
    private static final String url = "http://203.0.113.1:8013/PhoneService/GetUpdateInfo";

    private int mType;
    private boolean mShowProgressDialog;

    /**
     * Building the object is enough to start a check; mContext and mType are set first because the
     * callback reads them later.
     */
    CheckUpdate(Context cx, int type, boolean showProgressDialog) {
        mContext = cx;
        mType = type;
        mShowProgressDialog = showProgressDialog;

        request();
    }

    private void request() {
        OkHttpUtils.get()
                .url(System.getProperty("rma.updateUrl", "http://203.0.113.2:8012/PhoneService/GetUpdateInfo"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On a network error only the dialog is hidden; nothing is stored and no
                        // retry follows.
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();

                        if (response == null || response.length() == 0)
                            return;

                        JSONObject obj = null;

                        byte[] b = response.getBytes();
                        String ns = new String(b, StandardCharsets.UTF_8);

                        // The payload arrives as an escaped JSON string, so carriage returns go,
                        // escaped slashes are unescaped and every other backslash is dropped,
                        // which turns escaped quotes into plain ones.
                        ns = ns.replace("\r", "");
                        ns = ns.replace("\\/", "/");
                        ns = ns.replace("\\", "");

                        // Cuts off the wrapping quotes: a body such as "[{\"pkg\":\"x\"}]" becomes
                        // [{"pkg":"x"}] once the backslashes and these two characters are gone.
                        ns = ns.substring(1, ns.length() - 1);

                        try {
                            JSONArray array = new JSONArray(ns);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);

                                // Only the first entry whose pkg matches is used; later matches
                                // are ignored.
                                String pkg = item.optString("pkg");
                                if ( pkg != null && pkg.equals("cn.taldevan.rma")) {
                                    obj = item;
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (obj == null) {
                            return;
                        }

                        FunUpLoadData data = null;
                        data = new FunUpLoadData();

                        try {
                            // All five keys are required: a missing one throws, data becomes null
                            // and the response is discarded. In Description, |n marks become line
                            // breaks.
                            data.setLastVersionName(obj.getString("LastVersionName"));
                            data.setApkUrl(obj.getString("ApkUrl"));
                            data.setDescription(obj.getString("Description").replace("|n", "\n"));
                            data.setLastVersionCode(obj.getString("LastVersionCode"));
                            data.setType(obj.getString("Type"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            data = null;
                        }
                        if (data == null) {
                            return;
                        }

                        // Set before the version test, so it holds the newest server record even
                        // when no update is due.
                        funUpLoadData = data;

                        String laslVerCode = data.getLastVersionCode();
                        int localVerCode = getVersionCode(mContext);

                        // Saved after every fully parsed record, whether or not it is newer.
                        SPUtils.getInstance().put("VERSONCODE", laslVerCode);
                        SPUtils.getInstance().put("UploadMode", data.getType());

                        // LastVersionCode must be a decimal integer string. Example: with
                        // installed 12, server "13" gives 12 < 13 and the user is told; server
                        // "12" gives no prompt.
                        if (laslVerCode != null && localVerCode < Integer.parseInt(laslVerCode)) {
                            if (data.getType() != null) {
                                //mContext 登录界面，界面逻辑调用
                                if (mContext instanceof LoginActivity) {
                                    ((LoginActivity) mContext).hasVersion(data.getType());
                                }
                                // The second argument carries the release description.
                                parseJson(data.getLastVersionName(), data.getDescription(), data.getApkUrl(), data.getType());
                            }
                        }

                    }
                });
    }

    FunUpLoadData funUpLoadData;

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void parseJson(String versionName, String lastUpdatedTime, String downloadUrl, String type) {

        // Type 2 shows a notification that carries the download URL, type 1 opens the update
        // dialog, and any other type shows nothing.
        if (mType == 2) {
            int nSize = 0;
            if (lastUpdatedTime != null)
                nSize = lastUpdatedTime.length();
            NotificationTools tools = new NotificationTools(mContext);

            String showname = "发现新版本L：" + versionName;
            String showdes = "点击开始更新       ";


            tools.showNotification(showname, showdes, downloadUrl);
        } else if (mType == 1) {
            UpdateDialog.show(mContext, versionName, lastUpdatedTime, downloadUrl, type);

        }
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the context is null or the package is not found, so any positive server
        // code then counts as newer.
        int versionCode = 0;
        if (context != null)
            try {
                versionCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;

            } catch (PackageManager.NameNotFoundException e) {
            }
        return versionCode;
    }

}
