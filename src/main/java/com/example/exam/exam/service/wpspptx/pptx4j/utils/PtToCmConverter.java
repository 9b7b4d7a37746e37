/*
 * Converts points to centimetres and back, using 72 points and 2.54 cm per inch.
 */
package com.example.exam.exam.service.wpspptx.pptx4j.utils;

public class PtToCmConverter {
    public static final double POINTS_PER_INCH = 72.0;
    public static final double CM_PER_INCH = 2.54;
    public static final double PT_TO_CM = CM_PER_INCH / POINTS_PER_INCH;

    /**
     * Rounds to whole centimetres: 72 pt gives 2.54, which is returned as 3.
     */
    public static int pointsToCm(double points) {
        return (int)Math.round(points * PT_TO_CM);
    }

    public static double cmToPoints(double cm) {
        return cm / PT_TO_CM;
    }
}
