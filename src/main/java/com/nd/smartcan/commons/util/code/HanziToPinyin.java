/*
 * Converts Chinese text to lowercase pinyin, one UTF-16 character at a time. A lazily created
 * singleton holds an ICU transliterator when the platform has one. toSyllables maps each character
 * to its syllable, getPinYin joins the syllables, and getPinYinFirstChar keeps the first letter of
 * each.
 */
package com.nd.smartcan.commons.util.code;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * 汉字转拼音（小写、无声调），用于联系人排序与搜索。例如 "张三" 得 "zhangsan"，首字母为 "zs"。
 * 非汉字原样保留（转为小写）。系统 ICU 转写在 API 24 以下不可用，此时返回小写原文。
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;

    private final Transliterator mTransliterator;

    private HanziToPinyin() {
        // android.icu arrived in API 24, so on older systems the field stays null and every
        // character is only lower-cased.
        mTransliterator = Build.VERSION.SDK_INT >= 24 ? Transliterator.getInstance("Han-Latin; Latin-ASCII") : null;
    }

    /**
     * synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /** 整个字符串的拼音，音节之间不加分隔。 */
    public String getPinYin(String input) {
        StringBuilder sb = new StringBuilder();
        for (String syllable : toSyllables(input)) {
            sb.append(syllable);
        }
        return sb.toString();
    }

    /** 每个汉字取拼音首字母，其他字符原样保留。 */
    public String getPinYinFirstChar(String input) {
        StringBuilder sb = new StringBuilder();
        for (String syllable : toSyllables(input)) {
            // A syllable can be empty when transliteration plus trim leaves nothing; it is skipped
            // rather than causing charAt to fail.
            if (syllable.length() > 0) {
                sb.append(syllable.charAt(0));
            }
        }
        return sb.toString();
    }

    private String[] toSyllables(String input) {
        if (input == null || input.length() == 0) {
            return new String[0];
        }
        // One slot per char, so a character outside the Basic Multilingual Plane uses two slots,
        // and each surrogate half is kept as is because its script is not HAN.
        String[] result = new String[input.length()];
        for (int i = 0; i < input.length(); i++) {
            String ch = String.valueOf(input.charAt(i));
            // Only HAN-script characters go through the transliterator; digits, Latin letters and
            // punctuation take the lower-case path directly.
            if (mTransliterator != null && Character.UnicodeScript.of(input.charAt(i)) == Character.UnicodeScript.HAN) {
                ch = mTransliterator.transliterate(ch).trim();
            }
            // Locale.US keeps lower-casing independent of the device locale, for example the
            // Turkish dotted and dotless i.
            result[i] = ch.toLowerCase(Locale.US);
        }
        return result;
    }
}
