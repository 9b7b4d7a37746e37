/*
 * Converts lengths between points and EMU with one shared factor of 12700 EMU per point, so 12 pt
 * gives 152400 EMU.
 */
package com.example.exam.exam.service.wpspptx.pptx4j.utils;

public class PtToEmuConverter {
    // 1 EMU = 1/914400 英寸
    // 1 pt = 1/72 英寸
    // 所以 1 pt = 914400 / 72 = 12700 EMU
    public static final double EMU = 914400d / 72d;

    public static double ptToEmu(double pt) {
        return pt * EMU;
    }

    public static double emuToPt(double emu) {
        return emu / EMU;
    }
}
