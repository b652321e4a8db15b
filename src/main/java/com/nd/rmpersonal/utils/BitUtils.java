/*
 * Sets, clears and tests the bits of an int flag chosen by a mask, leaving all other bits
 * unchanged.
 */
package com.nd.rmpersonal.utils;

public class BitUtils {

    public static int setBit(int bit, int value, int flag) {
        // Example: mask 0110, value 0100 and flag 1011 give 1101.
        return (flag & (~bit)) | (bit & value);
    }

    public static boolean checkBit(int bit, int flag) {
        return (flag & bit) == bit;
    }

    public static int clearBit(int bit, int flag) {
        return setBit(bit, 0, flag);
    }

    public static int setBit(int bit, int flag) {
        return setBit(bit, bit, flag);
    }
}
