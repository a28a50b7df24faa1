/*
 * Identifies one participant by userId alone. The field has only a getter, so it is read-only once
 * filled.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One participant of a square activity.
 */
public class SquareParticipantsModel implements Serializable {

    private String userId;

    public SquareParticipantsModel() {
    }

    public String getUserId() {
        return userId;
    }
}
