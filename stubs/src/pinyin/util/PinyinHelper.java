/*
 * Stand-in for the pinyin.util library, which no registry serves. It is NOT that library; it hands
 * on to pinyin4j (com.belerweb:pinyin4j). Only the member that the app calls is here.
 */
package pinyin.util;

public class PinyinHelper {

	/** 简拼：每个汉字取拼音的首字母，其他字符照原样保留 */
	public static String getShortPinyin(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		return sb.toString();
	}
}
