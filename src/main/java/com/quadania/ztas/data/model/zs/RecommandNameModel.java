/*
 * Field-only row with no logic; every value comes from whoever fills it, and sex is a plain int
 * code.
 */
package com.quadania.ztas.data.model.zs;

/**
 * One row of the recommended role name sheet: the name parts, the library and row numbers and the
 * sex the name suits.
 */
public class RecommandNameModel {
    public int no;
    public int lib;
    public String before;
    public String middle;
    public String after;
    public int sex;
}
