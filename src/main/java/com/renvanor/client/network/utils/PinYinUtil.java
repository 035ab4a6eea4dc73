/*
 * Turns a Chinese string into its pinyin initials with pinyin4j. Each character above code 128 is
 * looked up as lowercase, toneless pinyin and replaced by the first letter of that pinyin; every
 * other character passes through unchanged. A null input returns null.
 */
package com.renvanor.client.network.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYinUtil {

    /**
     * 汉字取拼音首字母（小写），其他字符原样保留，如 "张三a" 得 "zsa"
     */
    public static String getFirstSpell(String chinese) {
        if (chinese == null) {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] pinyin = null;
            // A polyphonic character uses its first listed reading. A character above 128 with no
            // reading, or one whose lookup throws, is copied as it is.
            if (c > 128) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        // The trim removes outer whitespace copied from the input, so " 张三 " becomes "zs".
        return sb.toString().trim();
    }
}
