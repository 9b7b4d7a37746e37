/*
 * Translates a Word colour value into a Chinese display name. A lookup table built once when the
 * class loads maps lowercase keys to names; the single static method normalises its input, looks
 * it up, and falls back to the raw value when there is no match. Keys come in three kinds: English
 * colour words, six-digit hex codes, and theme-colour keys with an optional shade suffix.
 */
package com.example.exam.exam.service.wpsword.docx4j.utils;

import java.util.HashMap;
import java.util.Map;

public class ColorUtils {

    /**
     * Keyed only by lowercase strings, because the lookup lowercases its input first. It is filled
     * in the static block and only read afterwards. Several keys share one name: "gray" and
     * "grey", "6699ff" and "00b0f0", and each word name and its hex twin.
     */
    private static final Map<String, String> COLOR_MAP = new HashMap<>();

    static {
        // English colour words, so an input such as "Red" or "RED" resolves after lowercasing.
        COLOR_MAP.put("black", "黑色");
        COLOR_MAP.put("white", "白色");
        COLOR_MAP.put("blue", "蓝色");
        COLOR_MAP.put("red", "红色");
        COLOR_MAP.put("green", "绿色");
        COLOR_MAP.put("yellow", "黄色");
        COLOR_MAP.put("gray", "灰色");
        COLOR_MAP.put("grey", "灰色");
        COLOR_MAP.put("orange", "橙色");
        COLOR_MAP.put("purple", "紫色");
        COLOR_MAP.put("brown", "棕色");
        COLOR_MAP.put("pink", "粉色");
        COLOR_MAP.put("cyan", "青色");
        COLOR_MAP.put("magenta", "洋红");
        COLOR_MAP.put("lime", "酸橙绿");
        COLOR_MAP.put("maroon", "栗色");
        COLOR_MAP.put("navy", "藏青色");
        COLOR_MAP.put("olive", "橄榄绿");
        COLOR_MAP.put("teal", "水鸭色");
        COLOR_MAP.put("silver", "银色");
        COLOR_MAP.put("gold", "金色");

        // Six-digit hex codes without a leading '#'. Input with a '#' prefix is seven characters
        // long, is not trimmed, and so falls through to the uppercase fallback.
        COLOR_MAP.put("ee0000", "亮红色");
        COLOR_MAP.put("990000", "深红色");
        COLOR_MAP.put("6699ff", "浅蓝色");
        COLOR_MAP.put("006600", "深绿色");
        COLOR_MAP.put("99cc99", "浅绿色");
        COLOR_MAP.put("00b0f0", "浅蓝色");
        COLOR_MAP.put("0070c0", "蓝色");
        COLOR_MAP.put("002060", "深蓝色");

        COLOR_MAP.put("ff0000", "红色");
        COLOR_MAP.put("00ff00", "绿色");
        COLOR_MAP.put("0000ff", "蓝色");
        COLOR_MAP.put("ffff00", "黄色");
        COLOR_MAP.put("000000", "黑色");
        COLOR_MAP.put("ffffff", "白色");
        COLOR_MAP.put("808080", "灰色");
        COLOR_MAP.put("800000", "栗色");
        COLOR_MAP.put("ffa500", "橙色");
        COLOR_MAP.put("ffc0cb", "粉色");
        COLOR_MAP.put("00ffff", "青色");
        COLOR_MAP.put("800080", "紫色");
        COLOR_MAP.put("008000", "绿色");
        COLOR_MAP.put("000080", "藏青色");
        COLOR_MAP.put("808000", "橄榄绿");
        COLOR_MAP.put("008080", "水鸭色");
        COLOR_MAP.put("c0c0c0", "银色");
        COLOR_MAP.put("ffd700", "金色");

        COLOR_MAP.put("e54c5e", "金色");
        COLOR_MAP.put("00b050", "绿色");
        COLOR_MAP.put("ffc000", "橙色");

        // Theme-colour keys. A bare key such as "bg1" names the base colour, and the suffix after
        // '_' matches the percentage in the label, so "bg1_25" reads "背景 1 深色 25%".
        COLOR_MAP.put("bg1", "背景 1");
        COLOR_MAP.put("bg1_5", "背景 1 深色 5%");
        COLOR_MAP.put("bg1_15", "背景 1 深色 15%");
        COLOR_MAP.put("bg1_25", "背景 1 深色 25%");
        COLOR_MAP.put("bg1_35", "背景 1 深色 35%");
        COLOR_MAP.put("bg1_50", "背景 1 深色 50%");
        COLOR_MAP.put("tx1", "文字 1");
        COLOR_MAP.put("tx1_5", "文字 1 深色 5%");
        COLOR_MAP.put("tx1_15", "文字 1 深色 15%");
        COLOR_MAP.put("tx1_25", "文字 1 深色 25%");
        COLOR_MAP.put("tx1_35", "文字 1 深色 35%");
        COLOR_MAP.put("tx1_50", "文字 1 深色 50%");

        COLOR_MAP.put("bg2", "背景 2");
        COLOR_MAP.put("bg2_5", "背景 2 深色 5%");
        COLOR_MAP.put("bg2_15", "背景 2 深色 15%");
        COLOR_MAP.put("bg2_25", "背景 2 深色 25%");
        COLOR_MAP.put("bg2_35", "背景 2 深色 35%");
        COLOR_MAP.put("bg2_50", "背景 2 深色 50%");
        COLOR_MAP.put("tx2", "文字 2");
        COLOR_MAP.put("tx2_5", "文字 2 深色 5%");
        COLOR_MAP.put("tx2_15", "文字 2 深色 15%");
        COLOR_MAP.put("tx2_25", "文字 2 深色 25%");
        COLOR_MAP.put("tx2_35", "文字 2 深色 35%");
        COLOR_MAP.put("tx2_50", "文字 2 深色 50%");

        // The accent keys follow the same pattern for accents 1 to 6, each with the 5, 15, 25, 35
        // and 50 shade suffixes.
        COLOR_MAP.put("accent1", "个性色 1");
        COLOR_MAP.put("accent1_5", "个性色 1 深色 5%");
        COLOR_MAP.put("accent1_15", "个性色 1 深色 15%");
        COLOR_MAP.put("accent1_25", "个性色 1 深色 25%");
        COLOR_MAP.put("accent1_35", "个性色 1 深色 35%");
        COLOR_MAP.put("accent1_50", "个性色 1 深色 50%");

        COLOR_MAP.put("accent2", "个性色 2");
        COLOR_MAP.put("accent2_5", "个性色 2 深色 5%");
        COLOR_MAP.put("accent2_15", "个性色 2 深色 15%");
        COLOR_MAP.put("accent2_25", "个性色 2 深色 25%");
        COLOR_MAP.put("accent2_35", "个性色 2 深色 35%");
        COLOR_MAP.put("accent2_50", "个性色 2 深色 50%");

        COLOR_MAP.put("accent3", "个性色 3");
        COLOR_MAP.put("accent3_5", "个性色 3 深色 5%");
        COLOR_MAP.put("accent3_15", "个性色 3 深色 15%");
        COLOR_MAP.put("accent3_25", "个性色 3 深色 25%");
        COLOR_MAP.put("accent3_35", "个性色 3 深色 35%");
        COLOR_MAP.put("accent3_50", "个性色 3 深色 50%");

        COLOR_MAP.put("accent4", "个性色 4");
        COLOR_MAP.put("accent4_5", "个性色 4 深色 5%");
        COLOR_MAP.put("accent4_15", "个性色 4 深色 15%");
        COLOR_MAP.put("accent4_25", "个性色 4 深色 25%");
        COLOR_MAP.put("accent4_35", "个性色 4 深色 35%");
        COLOR_MAP.put("accent4_50", "个性色 4 深色 50%");

        COLOR_MAP.put("accent5", "个性色 5");
        COLOR_MAP.put("accent5_5", "个性色 5 深色 5%");
        COLOR_MAP.put("accent5_15", "个性色 5 深色 15%");
        COLOR_MAP.put("accent5_25", "个性色 5 深色 25%");
        COLOR_MAP.put("accent5_35", "个性色 5 深色 35%");
        COLOR_MAP.put("accent5_50", "个性色 5 深色 50%");

        COLOR_MAP.put("accent6", "个性色 6");
        COLOR_MAP.put("accent6_5", "个性色 6 深色 5%");
        COLOR_MAP.put("accent6_15", "个性色 6 深色 15%");
        COLOR_MAP.put("accent6_25", "个性色 6 深色 25%");
        COLOR_MAP.put("accent6_35", "个性色 6 深色 35%");
        COLOR_MAP.put("accent6_50", "个性色 6 深色 50%");
    }

    /**
     * Returns "无" for null and the mapped name on a hit. Otherwise it returns the original
     * argument uppercased, not the trimmed key, so "FF123456" comes back as "FF123456" and "abc"
     * as "ABC".
     */
    public static String getChineseColorName(String colorVal) {
        if (colorVal == null) {
            return "无";
        }
        String key = colorVal.toLowerCase();
        // An eight-character value loses its first two characters, so "FFEE0000" becomes "ee0000"
        // and maps to "亮红色". No key in the table is eight characters long, so this trim never
        // hides a direct match.
        if (key.length() == 8) {
            key = key.substring(2);
        }
        String chineseName = COLOR_MAP.get(key);
        return chineseName != null ? chineseName : colorVal.toUpperCase();
    }

}
