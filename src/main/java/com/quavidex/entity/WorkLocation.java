/*
 * Mutable Parcelable holding a place's type, address text and coordinates, filled through setters
 * and carried across a Parcel. The two strings are written first and the two doubles after, and
 * the parcel constructor reads them back in that same order.
 */
package com.quavidex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved place: its type (one of location_type_list), address and coordinates. 0 means unset.
 */
public class WorkLocation implements Parcelable {
    private String type;
    private String detail;
    private double latitude;
    private double longitude;

    public WorkLocation() {
    }

    /**
     * The reading order must stay type, detail, latitude, longitude to match writeToParcel; a swap
     * would put one value into another field.
     */
    protected WorkLocation(Parcel in) {
        type = in.readString();
        detail = in.readString();
        // Coordinates that were never set stay 0 and travel through the parcel as 0.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<WorkLocation> CREATOR = new Creator<WorkLocation>() {
        @Override
        public WorkLocation createFromParcel(Parcel in) {
            return new WorkLocation(in);
        }

        @Override
        public WorkLocation[] newArray(int size) {
            return new WorkLocation[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(detail);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
