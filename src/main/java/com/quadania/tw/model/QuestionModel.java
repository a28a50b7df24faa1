/*
 * Carries a question text and its order code between components as a Parcelable, with getters
 * only.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A security question.
 */
public class QuestionModel implements Parcelable {

    private String question;
    private String orderCode;

    public QuestionModel() {
    }

    /**
     * Must read in writeToParcel's order: question, then orderCode. Both are strings, so a swap
     * would not fail but would silently exchange the two values.
     */
    protected QuestionModel(Parcel in) {
        question = in.readString();
        orderCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(orderCode);
    }

    public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel in) {
            return new QuestionModel(in);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
