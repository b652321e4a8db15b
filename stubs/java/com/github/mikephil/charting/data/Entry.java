/*
 * Stand-in for MPAndroidChart 2.1.x's Entry (com.github.mikephil.charting.data), which is not on
 * Maven Central: one value at an x index (the index into the data's x-value labels).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
