/*
 * Carries an application's path bytes and icon image bytes across process boundaries as a
 * Parcelable. The icon buffer gets its size from the int constructor and is then filled piece by
 * piece through setIcon, while the path is copied whole by setAppPath. writeToParcel and
 * readFromParcel must keep the same field order, icon first and then path, or the two arrays swap
 * on the other side.
 */
package com.sec.android.allsharecontrol.pc;

import android.os.Parcel;
import android.os.Parcelable;

public class AppIconInfo implements Parcelable {

    byte[] mAppPath = null;

    /**
     * Allocated only by the int constructor or by the parcel read; setIcon writes into it and
     * never resizes it.
     */
    byte[] mIconImage;

    public static final Parcelable.Creator<AppIconInfo> CREATOR =
            new Parcelable.Creator<AppIconInfo>() {
                public AppIconInfo createFromParcel(Parcel source) {
                    return new AppIconInfo(source);
                }

                public AppIconInfo[] newArray(int size) {
                    return new AppIconInfo[size];
                }
            };

    public AppIconInfo(int size) {
        mIconImage = new byte[size];
    }

    public AppIconInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Copies the first size bytes into a new array, so later changes to the caller's array do not
     * reach mAppPath; a size larger than appPath.length throws ArrayIndexOutOfBoundsException.
     */
    public void setAppPath(byte[] appPath, int size) {
        mAppPath = new byte[size];
        for (int i = 0; i < size; i++) {
            mAppPath[i] = appPath[i];
        }
    }

    public byte[] getAppPath() {
        return mAppPath;
    }

    /**
     * Copies image[0..length) to mIconImage starting at offset, e.g. offset 100 and length 50 fill
     * indices 100 to 149; offset plus length must not exceed the constructor's size.
     */
    public void setIcon(byte[] image, int offset, int length) {
        for (int i = 0; i < length; i++) {
            mIconImage[i + offset] = image[i];
        }
    }

    public byte[] getIcon() {
        return mIconImage;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(mIconImage);
        // A null path, as when setAppPath was never called, is written as a null array and read
        // back as null.
        dest.writeByteArray(mAppPath);
    }

    private void readFromParcel(Parcel src) {
        mIconImage = src.createByteArray();
        mAppPath = src.createByteArray();
    }
}
