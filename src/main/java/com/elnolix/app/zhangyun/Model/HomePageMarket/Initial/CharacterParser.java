/*
 * Converts text to lowercase pinyin without tones through pinyin4j, one character at a time. A
 * single shared instance keeps the output format set once in the private constructor.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Initial;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换为拼音（pinyin4j），其他字符原样保留
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 把一个词语转换为拼音 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A character with several readings takes the first one, and a character with no pinyin,
		// such as a Latin letter or a digit, is copied unchanged.
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] spell = null;
			try {
				// A format error leaves spell null, so the character is copied as it is.
				spell = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			if (spell != null && spell.length > 0) {
				buffer.append(spell[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
