/*
 * Turns a column given as a 1-based number or as letters into a 0-based index, then reads that
 * column's width from the chosen sheet. POI stores widths in 1/256 of a character, so the result
 * is that value divided by 256 and returned as a one-decimal string, or null on any error.
 */
package com.example.exam.exam.service.wpsexcel.col;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 列相关的判分
 */
public class ColIng {

    /**
     * 获取指定列的宽度（单位：字符宽度）
     * @param col   列标（如 "B"）或索引（如 2）
     * @param idx    工作表索引（从1开始）
     */
    public  String getColumnWidth(String col, Workbook workbook, int idx) {
        try {
            int columnIndex;
            if (col.matches("\\d+")) {
                columnIndex = Integer.parseInt(col) - 1;
            } else {
                columnIndex = colLetterToIndex(col);
            }

            Sheet sheet = workbook.getSheetAt(idx-1);
            int widthUnits = sheet.getColumnWidth(columnIndex);
            double width = widthUnits / 256.0;

            return String.format("%.1f", width);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null instead of a width, including a bad sheet index, bad
            // letters or a null workbook.
            return null;
        }

    }
    /**
     * Reads the letters as base 26 with A as 1, then subtracts one. For example, "AB" gives 1,
     * then 1*26+2 = 28, so the index is 27.
     */
    private  int colLetterToIndex(String col) {
        col = col.toUpperCase();
        int result = 0;
        for (int i = 0; i < col.length(); i++) {
            result *= 26;
            result += (col.charAt(i) - 'A' + 1);
        }
        return result - 1; // 转换为0-based索引
    }
}
