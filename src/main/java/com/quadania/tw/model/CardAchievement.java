/*
 * A chat card with exactly the fields of CardTask, with its own CREATOR so it is restored as this
 * type.
 */
package com.quadania.tw.model;

import android.os.Parcel;

/**
 * An achievement card shared in chat: the task card's fields.
 */
public class CardAchievement extends CardTask {

    public CardAchievement() {
    }

    /**
     * All reading is done by CardTask's Parcel constructor, since there are no extra fields.
     */
    protected CardAchievement(Parcel in) {
        super(in);
    }

    public static final Creator<CardAchievement> CREATOR = new Creator<CardAchievement>() {
        @Override
        public CardAchievement createFromParcel(Parcel in) {
            return new CardAchievement(in);
        }

        @Override
        public CardAchievement[] newArray(int size) {
            return new CardAchievement[size];
        }
    };
}
