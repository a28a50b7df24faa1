/*
 * Mutable pair with no logic; count is 0 until set.
 */
package com.quadania.ztas.data.model.zs;

/**
 * A family member in the sept question ranking: the name and how many questions they answered.
 */
public class SeptAnswerUser {
    public String name;
    public int count;
}
