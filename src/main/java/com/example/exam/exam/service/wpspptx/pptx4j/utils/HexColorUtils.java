/*
 * Turns a hex colour string into a label of the form "name RGB(r,g,b)", taking the name from a
 * fixed table when the colour is listed. The static block fills COLOR_NAME_MAP once at class load.
 * hexToColorString parses the input, rebuilds a canonical key from the parsed RGB channels and
 * looks that key up in the map.
 */
package com.example.exam.exam.service.wpspptx.pptx4j.utils;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class HexColorUtils {
    /**
     * Keys must be "#" plus six upper-case hex digits, the form hexToColorString builds, so a key
     * written any other way is never found. Several keys share a name, for example #0000FF and
     * #0070C0.
     */
    private static final Map<String, String> COLOR_NAME_MAP = new HashMap<>();

    static {
        // 基础颜色
        COLOR_NAME_MAP.put("#000000", "黑色");
        COLOR_NAME_MAP.put("#FFFFFF", "白色");
        COLOR_NAME_MAP.put("#FF0000", "红色");
        COLOR_NAME_MAP.put("#00FF00", "亮绿色");
        COLOR_NAME_MAP.put("#0000FF", "蓝色");
        COLOR_NAME_MAP.put("#FFFF00", "黄色");
        COLOR_NAME_MAP.put("#00FFFF", "青色");
        COLOR_NAME_MAP.put("#FF00FF", "洋红色");

        // 专业用色
        COLOR_NAME_MAP.put("#0070C0", "蓝色");
        COLOR_NAME_MAP.put("#00B050", "绿色");
        COLOR_NAME_MAP.put("#7030A0", "紫罗兰色");
        COLOR_NAME_MAP.put("#C00000", "深红色");
        COLOR_NAME_MAP.put("#FFC000", "橙黄色");

        // 常用灰色系
        COLOR_NAME_MAP.put("#808080", "灰色");
        COLOR_NAME_MAP.put("#C0C0C0", "银色");
        COLOR_NAME_MAP.put("#A9A9A9", "深灰色");
        COLOR_NAME_MAP.put("#D3D3D3", "浅灰色");
        COLOR_NAME_MAP.put("#F5F5F5", "白烟色");

        // 其他PPT常用颜色
        COLOR_NAME_MAP.put("#800000", "栗色");
        COLOR_NAME_MAP.put("#808000", "橄榄色");
        COLOR_NAME_MAP.put("#800080", "紫色");
        COLOR_NAME_MAP.put("#008080", "水鸭色");
        COLOR_NAME_MAP.put("#FFA500", "橙色");
        COLOR_NAME_MAP.put("#A52A2A", "棕色");
        COLOR_NAME_MAP.put("#F5F5DC", "米色");
        COLOR_NAME_MAP.put("#FFC0CB", "粉红色");
        COLOR_NAME_MAP.put("#ADD8E6", "浅蓝色");
        COLOR_NAME_MAP.put("#90EE90", "浅绿色");
        COLOR_NAME_MAP.put("#FFD700", "金色");
        COLOR_NAME_MAP.put("#FA8072", "鲑鱼色");
        COLOR_NAME_MAP.put("#FF4500", "橙红色");
        COLOR_NAME_MAP.put("#4682B4", "钢蓝色");
        COLOR_NAME_MAP.put("#2E8B57", "海绿色");
        COLOR_NAME_MAP.put("#B22222", "耐火砖红");
        COLOR_NAME_MAP.put("#6B8E23", "橄榄褐色");
        COLOR_NAME_MAP.put("#DAA520", "秋麒麟色");
        COLOR_NAME_MAP.put("#5F9EA0", "军服蓝");
        COLOR_NAME_MAP.put("#D2691E", "巧克力色");

        // Office 主题常用色
        COLOR_NAME_MAP.put("#1F497D", "深蓝色");
        COLOR_NAME_MAP.put("#4F81BD", "中蓝色");
        COLOR_NAME_MAP.put("#9BBB59", "草绿色");
        COLOR_NAME_MAP.put("#8064A2", "紫罗兰色");
        COLOR_NAME_MAP.put("#F79646", "杏橙色");
        COLOR_NAME_MAP.put("#C0504D", "砖红色");

        // Office 其它主题
        COLOR_NAME_MAP.put("#31869B", "蓝绿色");
        COLOR_NAME_MAP.put("#E46C0A", "深橙色");
        COLOR_NAME_MAP.put("#77933C", "苔藓绿");
        COLOR_NAME_MAP.put("#963634", "褐红色");
        COLOR_NAME_MAP.put("#4BACC6", "湖蓝色");
        COLOR_NAME_MAP.put("#604A7B", "深紫色");

        // 浅色系列
        COLOR_NAME_MAP.put("#B6DDE8", "浅湖蓝色");
        COLOR_NAME_MAP.put("#E6B8B7", "浅褐红色");
        COLOR_NAME_MAP.put("#D8E4BC", "浅草绿色");
        COLOR_NAME_MAP.put("#CCC0DA", "浅紫色");
        COLOR_NAME_MAP.put("#F2DCDB", "浅玫瑰色");
        COLOR_NAME_MAP.put("#B8CCE4", "浅蓝灰色");

    }

    /**
     * Text that is not valid hexadecimal makes Integer.parseInt throw NumberFormatException, which
     * propagates to the caller.
     */
    public static String hexToColorString(String hex) {
        if (hex == null || hex.isEmpty()) {
            return "无效颜色";
        }

        // 去除#号
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }

        // 转换为RGB
        Color color = new Color(Integer.parseInt(hex, 16));
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();

        // 查找颜色名称
        String hexKey = String.format("#%02X%02X%02X", r, g, b);
        String name = COLOR_NAME_MAP.getOrDefault(hexKey, "未知颜色");

        // An unlisted colour gets an empty name, so the result starts with a space, for example "
        // RGB(18,52,86)" for "123456".
        if (name.equals("未知颜色")){
            name = "";
        }
        return String.format("%s RGB(%d,%d,%d)", name, r, g, b);
    }
}
