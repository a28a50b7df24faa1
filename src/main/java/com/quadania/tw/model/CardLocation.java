/*
 * A Parcelable chat card for a location. It holds latitude and longitude as doubles, a name, a
 * title and an int zoom level, all written and read in one fixed order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location card shared in chat.
 */
public class CardLocation implements Parcelable {

    /**
     * Doubles keep full coordinate precision through the Parcel.
     */
    private double latitude;
    private double longitude;
    private String locationName;
    private String locationTitle;
    /**
     * An int, 0 by default when never set.
     */
    private int zoom;

    public CardLocation() {
    }

    /**
     * Reads the two doubles, the two strings, then zoom, the same order writeToParcel uses.
     * Reading zoom earlier would misread every later value.
     */
    protected CardLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationName = in.readString();
        locationTitle = in.readString();
        zoom = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a matching read at the same position in the Parcel
        // constructor.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(locationName);
        dest.writeString(locationTitle);
        dest.writeInt(zoom);
    }

    /**
     * Parcelable factory. newArray returns an array of null slots.
     */
    public static final Creator<CardLocation> CREATOR = new Creator<CardLocation>() {
        @Override
        public CardLocation createFromParcel(Parcel in) {
            return new CardLocation(in);
        }

        @Override
        public CardLocation[] newArray(int size) {
            return new CardLocation[size];
        }
    };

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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
