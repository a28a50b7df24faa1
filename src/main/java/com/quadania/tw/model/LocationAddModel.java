/*
 * Collects a location picked on the map as two coordinates, a name and an address. Each is set one
 * by one and read back through its getter.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A location picked on the map, to be added to a document.
 */
public class LocationAddModel implements Serializable {

    /**
     * locationX and locationY are plain doubles with no range checks. An unset one reads as 0.0,
     * which cannot be told apart here from a real zero coordinate.
     */
    private double locationX;
    private double locationY;
    private String locationName;
    private String locationAddress;

    public LocationAddModel() {
    }

    public void setLocationX(double locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(double locationY) {
        this.locationY = locationY;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public double getLocationX() {
        return locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }
}
