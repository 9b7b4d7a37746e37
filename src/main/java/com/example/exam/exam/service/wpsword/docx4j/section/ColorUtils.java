/*
 * Maps six-digit hex colour codes to Chinese colour names using a fixed table of common colours.
 * Input is upper-cased first, and anything outside the table gets the same fallback label.
 */
package com.example.exam.exam.service.wpsword.docx4j.section;

import java.util.HashMap;
import java.util.Map;

public class ColorUtils {

    // 颜色映射表（key: 大写 Hex 颜色码，value: 中文颜色名）
    private static final Map<String, String> colorMap = new HashMap<>();

    static {
        colorMap.put("FF0000", "红色");
        colorMap.put("000000", "黑色");
        colorMap.put("FFFFFF", "白色");
        colorMap.put("00FF00", "绿色");
        colorMap.put("0000FF", "蓝色");
        colorMap.put("FFFF00", "黄色");
        colorMap.put("FFA500", "橙色");
        colorMap.put("800080", "紫色");
        colorMap.put("808080", "灰色");
        colorMap.put("FFC0CB", "粉色");
        colorMap.put("A52A2A", "棕色");
        colorMap.put("00FFFF", "青色");
        colorMap.put("ADD8E6", "淡蓝色");
        colorMap.put("FFD700", "金色");
        colorMap.put("008000", "深绿色");
        colorMap.put("4B0082", "靛蓝色");
        colorMap.put("FF1493", "深粉色");
        colorMap.put("696969", "暗灰色");
        colorMap.put("D3D3D3", "浅灰色");
    }

    /**
     * 将颜色编码转换为中文描述（仅支持预设色）
     *
     * @param hex 字体颜色编码，不带 #，如 "FF0000"
     * @return 中文颜色名称，如 "红色"；如果不在预设表中或 hex 为 null，返回 "未知颜色"
     */
    public static String colorCodeToChinese(String hex) {
        if (hex == null) {
            return "未知颜色";
        }

        // 统一转为大写格式
        String cleanHex = hex.toUpperCase();

        return colorMap.getOrDefault(cleanHex, "未知颜色");
    }

}
