/*
 * Holds four strings (a description, button text, a store URL and a logo value) and one boolean
 * flag, and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. CREATOR is what Android uses to rebuild
 * instances from a Parcel.
 */
package com.lorsaria.smartbackuprestore.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeStatus implements Parcelable {
    public static final Creator<ChangeStatus> CREATOR = new Creator<ChangeStatus>() {
        @Override
        public ChangeStatus createFromParcel(Parcel source) {
            return new ChangeStatus(source);
        }

        @Override
        public ChangeStatus[] newArray(int size) {
            return new ChangeStatus[size];
        }
    };
    private String description;
    private String buttonText;
    private String playStoreUrl;
    private String appLogo;
    private boolean isStatusChanged;
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getButtonText() {
        return buttonText;
    }
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }
    public String getAppLogo() {
        return appLogo;
    }
    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
    /**
     * The flag is stored in isStatusChanged but is exposed under the IsSuspended names.
     */
    public boolean getIsSuspended() {
        return isStatusChanged;
    }
    public void setIsSuspended(boolean suspended) {
        isStatusChanged = suspended;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.buttonText);
        dest.writeString(this.playStoreUrl);
        dest.writeString(this.appLogo);
        // The flag is written as byte 1 or 0, and the constructor below reads any nonzero byte as
        // true.
        dest.writeByte(this.isStatusChanged ? (byte) 1 : (byte) 0);
    }
    public ChangeStatus() {
    }
    protected ChangeStatus(Parcel in) {
        // Reads must follow the write order exactly. Swapping two readString calls would put
        // values into the wrong fields without any error.
        this.description = in.readString();
        this.buttonText = in.readString();
        this.playStoreUrl = in.readString();
        this.appLogo = in.readString();
        this.isStatusChanged = in.readByte() != 0;
    }
}
