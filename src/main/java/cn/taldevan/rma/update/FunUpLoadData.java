/*
 * Holds one update entry parsed by FunUpDataService: version code and name, description, APK
 * address and update type, all kept as strings set through the setters.
 */
package cn.taldevan.rma.update;

import android.os.Parcel;
import android.os.Parcelable;

public class FunUpLoadData implements Parcelable {
    private String LastVersionCode;
    private String LastVersionName;
    private String Description;
    private String ApkUrl;
    private String Type;

    /**
     * Never returns null: an unset code becomes "0" and is stored, so a missing server code never
     * counts as newer than a positive local code.
     */
    public String getLastVersionCode() {
        if (LastVersionCode == null){
            LastVersionCode = "0";
        }
        return LastVersionCode;
    }

    public void setLastVersionCode(String lastVersionCode) {
        LastVersionCode = lastVersionCode;
    }

    public String getLastVersionName() {
        return LastVersionName;
    }

    public void setLastVersionName(String lastVersionName) {
        LastVersionName = lastVersionName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getApkUrl() {
        return ApkUrl;
    }

    public void setApkUrl(String apkUrl) {
        ApkUrl = apkUrl;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
