/*
 * Names the aspect ratio of a slide size: 4:3 or 16:9 within a 1% tolerance, otherwise a custom
 * label.
 */
package com.example.exam.exam.service.wpspptx.pptx4j.utils;

public class PptxUtils {
    /**
     * 判断幻灯片纵横比名称：
     * - 常见 16:9（1280×720 -> 比率≈1.777...；或 1920×1080）
     * - 常见 4:3（1024×768 -> 比率≈1.333)
     * 用整数比例比较避免精度问题
     */
    public static String detectAspectName(long widthEmu, long heightEmu) {
        if (widthEmu <= 0 || heightEmu <= 0) return "自定";
        // Ordering the sides makes a portrait 720×1280 match 16:9 like a landscape one.
        long a = Math.max(widthEmu, heightEmu);   // 容错横竖版
        long b = Math.min(widthEmu, heightEmu);

        double tol = 0.01; // 1% 容差
        // 4:3      -> a/b ≈ 4/3
        if (Math.abs(a * 3 - b * 4) <= tol * Math.max(a * 3, b * 4)) {
            return "4:3";
        }
        // 16:9     -> a/b ≈ 16/9
        if (Math.abs(a * 9 - b * 16) <= tol * Math.max(a * 9, b * 16)) {
            return "16:9";
        }
        return "自定义";
    }
}
