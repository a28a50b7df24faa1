/*
 * Abstract Parcelable base that holds an id and a name for its subclasses.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of list models that carry an id and a display name. The id and name are filled from JSON
 * and are not part of the parcel: subclasses write and read their own fields only.
 */
public abstract class BaseModel implements Parcelable {

    private String id;
    private String name;

    /**
     * Returns 0, meaning the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the id and name are lost across a Parcel unless a subclass writes them
     * itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
