/*
 * Static text helpers for display and storage. They cover newline cleanup, camel/underscore case
 * conversion, file-name and emoji checks, comma joining, phone-number dashes, substrings that are
 * safe for single-byte and multi-byte characters, and bracket-based highlight spans.
 * `containsEmoji` and `getContactSubString` share the character-range test `isValidXmlChar`, and
 * `getContactSubString` also uses `checkChar` to find where a run of single-byte characters ends.
 * No state is kept.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.Pair;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.utils.BirthdayUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class StringUtils {

    public static final char UNDERLINE = '_';

    /**
     * Null or empty input is returned unchanged. Otherwise the text is trimmed and each "\n"
     * becomes a space.
     */
    public static String handleString(String source) {
        String destination = source;
        if (!TextUtils.isEmpty(source)) {
            destination = source.trim().replaceAll("\n", " ");
        }
        return destination;
    }
    
    /**
     * Returns "" instead of throwing for a null or empty array or an out-of-range index.
     */
    public static final String getStringArraySafe(String[] list, int indext) {
		String res = "";
		try {
			if (list == null || list.length == 0 || indext < 0 || indext >= list.length) {
				return res;
			}
			res = list[indext];
		} catch (Exception e) {
		}
		return res;
	}
    
    /**
     * Example: "userName" becomes "user_name". A leading capital also gets an underscore, so
     * "Name" becomes "_name". Blank input gives "".
     */
    public static String camelToUnderline(String param) {
        if (param == null || "".equals(param.trim())) {
            return "";
        }
        int len = param.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = param.charAt(i);
            if (Character.isUpperCase(c)) {
                sb.append(UNDERLINE);
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Example: "user_name" becomes "userName". A trailing underscore is dropped because no
     * character follows it.
     */
    public static String underlineToCamel(String param) {
        if (param == null || "".equals(param.trim())) {
            return "";
        }
        int len = param.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = param.charAt(i);
            if (c == UNDERLINE) {
                if (++i < len) {
                    sb.append(Character.toUpperCase(param.charAt(i)));
                }
            } else {
                sb.append(c);
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Matches run over the original `param` while edits shrink `sb` by one character each, so `i`
     * counts earlier edits to map each match into `sb`. Example "a_b_c": the first match ends at
     * 2, which turns "_b" into "B" and gives "aB_c". The second ends at 4, and 4 - 1 = 3 turns
     * "_c" into "C", giving "aBC".
     */
    public static String underlineToCamel2(String param) {
        if (param == null || "".equals(param.trim())) {
            return "";
        }
        StringBuilder sb = new StringBuilder(param);
        Matcher mc = Pattern.compile("_").matcher(param);
        int i = 0;
        while (mc.find()) {
            int position = mc.end() - (i++);
            if (position < sb.length()) {
                sb.replace(position - 1, position + 1, sb.substring(position, position + 1).toUpperCase());
            } else {
                sb.deleteCharAt(position - 1);
            }
        }
        return sb.toString();
    }
    
    /**
     * True when the whole name fails the pattern. The first character must be a letter, digit,
     * underscore or CJK ideograph, and later ones may also be '-'. So "my-file" is false, while
     * "-abc", "a.txt" and "" are true.
     */
    public static boolean containsIllegalFileNameChar(String filename) {
    	Pattern p = Pattern.compile("^[A-Za-z_0-9\u4e00-\u9fa5]+[-A-Za-z_0-9\u4e00-\u9fa5]*");
    	Matcher m = p.matcher(filename);
        return !m.matches();
	}
	
	/**
	 * Any UTF-16 surrogate half lies outside the allowed ranges, so any supplementary character
	 * such as most emoji returns true. So do control characters below 0x20 other than tab, LF and
	 * CR.
	 */
	public static boolean containsEmoji(String source) {    
		int len = source.length();
	    
	    for (int i = 0; i < len; i++) {
	    	char codePoint = source.charAt(i);
	
	    	if (!isValidXmlChar(codePoint)) {
	    		return true;
	    	}
	    }
	    
	    return false;
	}
	
	private static boolean isValidXmlChar(char c){
		return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
				|| (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF);
	}
	
	/**
	 * The check order matters: any `CharSequence` is returned as text before the model types are
	 * tried. A `Pair` whose first element is not a `String` throws `ClassCastException`.
	 */
	public static String  parseObj(Object obj) {
		if (obj == null) {
			return null;
		} else if (obj instanceof CharSequence) {
			return obj.toString();
		} else if (obj instanceof TagModel) {
			return ((TagModel) obj).getTagName();
		} else if (obj instanceof Pair) {
			return (String) ((Pair<?, ?>) obj).first;
		} else if (obj instanceof ContactTagModel) {
			return ((ContactTagModel) obj).getTagName();
		} else {
			return obj.toString();
		}
	}
	
	public static String getBirthStr(Context mContext,BirthdayModel birthdayData){
		String dateStr;
		// A month of 0 is treated as "no birthday set" and yields "".
		if (birthdayData == null || birthdayData.getMonth() == 0) {
			dateStr = "";
		} else {
			String[] dayInfo = DateUtils.buildLunarAndGregorianString(
					birthdayData.getYear(), birthdayData.getMonth(),
					birthdayData.getDay(), birthdayData.getIsHideYear(),
					birthdayData.getDateType(), birthdayData.getLeapMonth());
			dateStr = BirthdayUtils.buildBirthdayString(mContext,
					birthdayData.getDateType(), dayInfo[0], dayInfo[1])
					.toString();
		}
		return dateStr;
	}
	
	/**
	 * Null gives null, an empty list gives "", and ["a","b"] gives "a,b". Null elements are
	 * appended as "null".
	 */
	public static String listToString(List<String> list){
		if(list == null){
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean first = false;
		//第一个前面不拼接","
		for(String string :list){
			if(first){
				result.append(",");
			}else{
				first = true;
			}
			result.append(string);
		}
		return result.toString();
	}
	
	/**
	 * Only null or a zero-length `CharSequence` counts as empty. Any other non-null object gives
	 * false.
	 */
	public static boolean isEmpty(Object str){
		 boolean check = false;
		 if(str!=null){
			 if(str instanceof CharSequence){
				 check = ((CharSequence)str).length() ==0; 
			 }
		 }else {//null
			 check = true;
		 }
		return check;
	}
	
	/*
	 * 字符过滤
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {     
		// Removes slash, colon, '*', '?', '<', '>', '|', double quote, newline, tab and space; for
		// example, "a b/c.txt" becomes "abc.txt". A null `str` throws from `matcher`.
		String regex="[/\\:*?<>|\"\n\t ]";
        Pattern p = Pattern.compile(regex);     
        Matcher m = p.matcher(str);       
        return m.replaceAll("");  	
    } 
	
	public static boolean isAbc(int c){
		// ASCII 'A' to 'Z' (65 to 90) and 'a' to 'z' (97 to 122).
		if((c >=65&& c<=90)||(c>=97 && c<=122))
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	public static String subString(String str, int start, int end){
		if(TextUtils.isEmpty(str)){
			return str;
		}
		// A negative start is clamped to 0. Any other out-of-range bound returns null rather than
		// throwing.
		if(start < 0){
			start = 0;
		}
		if(start > end || start > str.length() || end > str.length()){
			return null;
		}
		return str.substring(start, end);
	}
	
	/**
	 * 将对象转换成以，分隔的字符串
	 * @param objs
	 * @return
	 */
	public static String buildObjectsString(Object... objs) {
		
		String result = "[]";
		if (objs != null && objs.length > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			for (Object object : objs) {
				// Null elements and empty collections become empty fields. Example: (1, null,
				// emptyList, "x") gives "[1,,,x]".
				if (object != null && (!(object instanceof Collection) || !((Collection<?>) object).isEmpty())) {
					sb.append(object).append(",");
				} else {
					sb.append("").append(",");
				}
			}
			// Overwrites the trailing comma left by the last element.
			sb.replace(sb.length() - 1, sb.length(), "]"); //把最后的,替换成]
			Logger.i(sb.toString());
			result = sb.toString();
		} else {
			Logger.i(result);
		}
		return result;
	}
	
	/**
	 * 为电话号码插入"-"
	 * @param phoneNumber
	 * @return
	 */
	public static String formatPhoneNumber(String phoneNumber){
		// Text that is empty, already contains '-', or is 3 characters or shorter is returned as
		// is.
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.contains("-")) {
			return phoneNumber;
		}
		int length = phoneNumber.length();
		if (length > 3) {
			// "010" and "02" prefixes split after 3 digits, for example "01012345678" becomes
			// "010-12345678". Other leading-zero numbers split after 4 digits, for example
			// "05711234567" becomes "0571-1234567".
			if(phoneNumber.startsWith("010") || phoneNumber.startsWith("02")){
				phoneNumber = phoneNumber.substring(0,3)+ "-" + phoneNumber.substring(3,length);
				return phoneNumber;
			}
			if(length==4){
				return phoneNumber;
			}
			if(phoneNumber.startsWith("0")){
				phoneNumber = phoneNumber.substring(0,4)+ "-" + phoneNumber.substring(4,length);
				return phoneNumber;
			}
			// Numbers without a leading zero: "1234567" becomes "123-4567", and "13812345678"
			// becomes "138-1234-5678".
			if(length <= 7){
				phoneNumber = phoneNumber.substring(0,3)+ "-" + phoneNumber.substring(3,length);
			}else{
				phoneNumber = phoneNumber.substring(0,3)+ "-" + phoneNumber.substring(3,7)+"-"+phoneNumber.substring(7,length);
			}
			
		}
		return phoneNumber;
	}
	
	public static boolean checkChar(char c){
		// Encodes with the platform default charset, which on Android is UTF-8, so only ASCII
		// characters normally give 1 byte.
		return (c+"").getBytes().length == 1;
	}
	
	/**
	 * 获取字符串的一部分（中英文兼容）
	 * @param str
	 * @param start
	 * @param end
	 * @return
	 */
	public static String getContactSubString(String str, int start, int end){
		if(TextUtils.isEmpty(str)){
			return str;
		}
		if(start < 0){
			start = 0;
		}
		if(end > str.length()){
			end = str.length();
		}
		if(start > end || start > str.length() ){
			return null;
		}
		// Scans from `start` for the first character that is multi-byte or a surrogate. For
		// example, "abc中d" with start 0 stops at index 3.
		int isByteUnicode = start;
		boolean isByte = false;
		for (; isByteUnicode < end; isByteUnicode++) {
			char c = str.charAt(isByteUnicode);
			if (!isValidXmlChar(c)) {
				isByte = true;
			} else {
				isByte = false;
			}
			if (!checkChar(c) || isByte) {
				break;
			}
		}
		// no stopping character found in range
		if (isByteUnicode >= end) {
			isByteUnicode = -1;
		}
		// A stopper found at `start` itself is returned alone: one char, or two chars for a
		// surrogate so the pair stays together. A later stopper returns the single-byte run before
		// it, so the example above gives "abc". When `start` equals `end`, the result is "".
		if (isByteUnicode == start) {
			if (isByte == false) {
				return str.substring(start, start + 1);
			}
			return str.substring(start, start + 2);
		} else if (isByteUnicode < end && isByteUnicode != -1) {
			return str.substring(start, isByteUnicode);
		} else {
			return str.substring(start, end);
		}
	}
	
	/**
	 * 构建高亮的SpannableStringBuilder
	 * 
	 * @param content
	 * @param hasBrackets
	 *            是否有[]包含关键字。 如果有去掉[]，并且只高亮关键字
	 * @param spans
	 *            高亮样式
	 * @return
	 */
	public static SpannableStringBuilder buildSpannableString(String content,
			boolean hasBrackets, CharacterStyle... spans) {
		SpannableStringBuilder builder;
		if (!TextUtils.isEmpty(content) && spans != null) {
			int start = 0;
			int end = content.length();
			// Indices come from the first '[' and ']' of the original text. Removing the '['
			// shifts the keyword left by one, hence `end - 1`. Example "ab[cd]e": start 2, end 5,
			// content "abcde", and end becomes 4, so "cd" is highlighted.
			if (hasBrackets) {
				start = content.indexOf("[");
				end = content.indexOf("]");

				content = content.replace("[", "");
				content = content.replace("]", "");
				end = end - 1;
				// Missing or misordered brackets leave the text unstyled with an empty 0..0 span.
				if (end < 0 || start < 0 || end < start
						|| end > content.length()) {
					start = 0;
					end = 0;
				}
			}
			
			builder = new SpannableStringBuilder(content);
			for (CharacterStyle span : spans) {
				builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// Empty content or null `spans` give an empty builder rather than null.
			builder = new SpannableStringBuilder("");
		}
		return builder;
	}
}
