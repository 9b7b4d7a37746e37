/*
 * Reports sheet properties of a POI workbook as strings: the name, whether the sheet is hidden or
 * protected as "是" or "否", and the default column width. Sheet indices here are 0-based, unlike
 * the 1-based sheet number in RowIng.
 */
package com.example.exam.exam.service.wpsexcel.style;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 工作表属性 - 属于sheet
 */
public class Style {

    /**
     * 获取工作表名称
     *
     * @param workbook   当前打开文档的 Workbook 对象
     * @param sheetIndex 工作表编号（从0开始）
     */
    public String getSheetName(Workbook workbook, int sheetIndex) {
        return workbook.getSheetName(sheetIndex);
    }

    /**
     * 工作表是否隐藏
     */
    public String isSheetHidden(Workbook workbook, int sheetIndex) {
        return workbook.isSheetHidden(sheetIndex) ? "是" : "否";
    }

    /**
     * 工作表是否保护
     */
    public String isSheetProtected(Workbook workbook, int sheetIndex) {
        // getSheetAt throws for an index outside the workbook, and this method does not catch it.
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        return sheet.getProtect() ? "是" : "否";
    }

    /**
     * 默认列宽（单位：字符宽度，与 ColIng 一样保留一位小数）
     */
    public String getDefaultColumnWidth(Workbook workbook, int sheetIndex) {
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        // The width is a whole number of characters, so 8 becomes "8.0".
        return String.format("%.1f", (double) sheet.getDefaultColumnWidth());
    }
}
