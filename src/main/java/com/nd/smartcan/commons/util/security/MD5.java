/*
 * MD5 of a string's UTF-8 bytes, computed through StringUtils.getMD5.
 */
package com.nd.smartcan.commons.util.security;

import com.nd.smartcan.commons.util.language.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * MD5 摘要。
 */
public final class MD5 {

    private MD5() {
    }

    /** UTF-8 字节的 MD5，32 位小写十六进制；null 得 null。 */
    public static String getMD5(String source) {
        if (source == null) {
            return null;
        }
        try {
            // UTF-8 is always supported by Java, so the catch below is not expected to run.
            return StringUtils.getMD5(source.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
