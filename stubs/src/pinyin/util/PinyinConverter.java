/*
 * Stand-in for the pinyin.util library, which no registry serves. It is NOT that library; it gives
 * the same short pinyin as PinyinHelper. Only the member that the app calls is here.
 */
package pinyin.util;

public class PinyinConverter {

	public static String toShortPinyin(String text) {
		return PinyinHelper.getShortPinyin(text);
	}
}
