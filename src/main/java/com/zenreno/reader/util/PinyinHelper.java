package com.zenreno.reader.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinHelper {

	/**
	 * The upper-case first letter of the first character's pinyin ("北京" gives "B"), or "#" when
	 * the text is empty or its first character is not a Chinese character.
	 */
	public static String getFirstPinyin(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(text.charAt(0), format);
			if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
				return pinyins[0].substring(0, 1).toUpperCase();
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// a tone-free format is always valid
		}
		return "#";
	}
}
