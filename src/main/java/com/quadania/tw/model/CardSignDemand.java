/*
 * A sign-in request card that adds no fields to the task card, so it parcels exactly like CardTask
 * through the inherited writeToParcel.
 */
package com.quadania.tw.model;

import android.os.Parcel;

/**
 * A group sign-in request card shared in chat: the task card's fields.
 */
public class CardSignDemand extends CardTask {

    public CardSignDemand() {
    }

    protected CardSignDemand(Parcel in) {
        super(in);
    }

    /**
     * Declared here so that unparceling rebuilds a CardSignDemand, not a CardTask.
     */
    public static final Creator<CardSignDemand> CREATOR = new Creator<CardSignDemand>() {
        @Override
        public CardSignDemand createFromParcel(Parcel in) {
            return new CardSignDemand(in);
        }

        @Override
        public CardSignDemand[] newArray(int size) {
            return new CardSignDemand[size];
        }
    };
}
