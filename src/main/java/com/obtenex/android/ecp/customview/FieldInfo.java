/*
 * Mutable holder for a title, an array of item strings and an int array of types, with an isUp
 * flag that starts as true.
 */
package com.obtenex.android.ecp.customview;

public class FieldInfo {
    public String   fieldTitle;
    public String[] fieldItems;
    public int[]    fieldTypes;
    public boolean  isUp = true;

    public FieldInfo(String fieldTitle, String[] fieldItems, int[] fieldTypes) {
        this.fieldTitle = fieldTitle;
        this.fieldItems = fieldItems;
        this.fieldTypes = fieldTypes;
    }

}
