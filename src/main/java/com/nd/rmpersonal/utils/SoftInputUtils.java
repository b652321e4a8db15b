package com.nd.rmpersonal.utils;

/**
 * 另一处调用所用的名字，功能同 InputMethodUtils
 */
public class SoftInputUtils extends InputMethodUtils {
}
