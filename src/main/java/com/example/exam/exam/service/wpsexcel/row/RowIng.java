/*
 * Reads a row height from a POI workbook for grading, as a one-decimal string, or null on any
 * failure.
 */
package com.example.exam.exam.service.wpsexcel.row;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 行相关的判分
 */
public class RowIng {

    /**
     * 获取指定行的行高（单位：磅）
     * @param row 行号（从1开始，如 "3"）
     * @param idx 工作表索引（从1开始）
     */
    public String getRowHeight(String row, Workbook workbook, int idx) {
        try {
            Sheet sheet = workbook.getSheetAt(idx - 1);
            // Row and sheet numbers are 1-based while POI counts from 0, so row "3" reads POI row
            // 2. The trim lets " 3 " parse.
            Row poiRow = sheet.getRow(Integer.parseInt(row.trim()) - 1);
            // POI returns null for a row that was never written, and that row has the sheet's
            // default height.
            float height = poiRow == null ? sheet.getDefaultRowHeightInPoints() : poiRow.getHeightInPoints();
            // For example, 15 points becomes "15.0".
            return String.format("%.1f", height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
