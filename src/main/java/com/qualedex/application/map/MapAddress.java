/*
 * Carries an address, its label and its coordinates between Android components through Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same four values in the same
 * order: address, desc, latitude, longitude. Changing one without the other shifts every later
 * value.
 */
package com.qualedex.application.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A merchant address with its label (desc) and map position; 0/0 means no position.
 */
public class MapAddress implements Parcelable {

    private String address;
    private String desc;
    private double latitude;
    private double longitude;

    /**
     * Leaves latitude and longitude at 0, the value that marks no position.
     */
    public MapAddress() {
    }

    protected MapAddress(Parcel in) {
        address = in.readString();
        desc = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(desc);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * The platform uses this to rebuild instances from a parcel, so it must stay public static
     * final and keep the name CREATOR.
     */
    public static final Creator<MapAddress> CREATOR = new Creator<MapAddress>() {
        @Override
        public MapAddress createFromParcel(Parcel in) {
            return new MapAddress(in);
        }

        @Override
        public MapAddress[] newArray(int size) {
            return new MapAddress[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
