/*
 * Mutable latitude/longitude pair stored as integer degrees times a million, which can be written
 * to and read back from an Android Parcel. equals compares both integers exactly.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint implements Parcelable {
    private int latE6;

    private int lonE6;

    /**
     * In the default point, each value is one below the lower edge (-35 and -165 degrees) of the
     * default region in MapBounds, so a fresh point lies just outside it.
     */
    public GeoPoint() {
        latE6 = -35000001;
        lonE6 = -165000001;
    }

    public GeoPoint(GeoPoint point) {
        this();
        latE6 = point.latE6;
        lonE6 = point.lonE6;
    }

    public GeoPoint(int latE6, int lonE6) {
        this.latE6 = latE6;
        this.lonE6 = lonE6;
    }

    public int getLatE6() {
        return latE6;
    }

    public int getLonE6() {
        return lonE6;
    }

    public void setLatE6(int latE6) {
        this.latE6 = latE6;
    }

    public void setLonE6(int lonE6) {
        this.lonE6 = lonE6;
    }

    public void copyFrom(GeoPoint point) {
        latE6 = point.getLatE6();
        lonE6 = point.getLonE6();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GeoPoint) {
            GeoPoint point = (GeoPoint) obj;
            return latE6 == point.latE6 && lonE6 == point.lonE6;
        }
        return false;
    }

    @Override
    public String toString() {
        return latE6 + "," + lonE6;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written before longitude; the private Parcel constructor must read them in
        // the same order.
        dest.writeInt(latE6);
        dest.writeInt(lonE6);
    }

    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };

    private GeoPoint(Parcel in) {
        latE6 = in.readInt();
        lonE6 = in.readInt();
    }

}
