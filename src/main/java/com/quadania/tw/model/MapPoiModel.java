/*
 * Carries a chosen map location: name, title and area code, plus a point and a current title. Only
 * locationName, locationTitle and areaCode go into the parcel, in that order, so point and
 * currentTitle come back null after unparcelling. getJson builds a JSON object from the same three
 * strings.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MapPoiModel implements Parcelable {

    private String locationName;
    private String locationTitle;
    /**
     * Has no setter and is not parcelled. toString prints it, and getJson does not read it.
     */
    private Object point;
    private String areaCode;

    private String currentTitle;

    /**
     * Reads the three strings in writeToParcel's order.
     */
    private MapPoiModel(Parcel in) {
        locationName = in.readString();
        locationTitle = in.readString();
        areaCode = in.readString();
    }

    public MapPoiModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationName);
        dest.writeString(locationTitle);
        dest.writeString(areaCode);
    }

    public static final Creator<MapPoiModel> CREATOR = new Creator<MapPoiModel>() {
        @Override
        public MapPoiModel[] newArray(int size) {
            return new MapPoiModel[size];
        }

        @Override
        public MapPoiModel createFromParcel(Parcel source) {
            return new MapPoiModel(source);
        }
    };

    public String getLocationName() {
        return locationName;
    }


    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public String toString() {
        // areaCode and currentTitle are not included.
        return "MapPoiModel [locationName=" + locationName + ", locationTitle="
                + locationTitle + ", point=" + point + "]";
    }

    /**
     * Writes locationName, locationTitle and areaCode, plus "point" as an empty object whatever
     * the field holds. For a null string, JSONObject.put removes the key. On a JSONException the
     * trace is printed and the object built so far is returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("locationName", locationName);
            json.put("locationTitle", locationTitle);
            JSONObject jsonObject = new JSONObject();
            json.put("point", jsonObject);
            json.put("areaCode", areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;

    }
}
