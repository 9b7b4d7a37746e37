/*
 * Reports one worksheet's display settings as Chinese text. Every method takes a 1-based sheet
 * index, so index 1 reads the sheet at position 0. Most methods read the first sheetView element
 * in the XSSF worksheet XML and turn one of its attributes into "是"/"否", a number or a view name.
 * The three pane methods instead use the format-neutral Sheet.getPaneInformation. The methods
 * share no state and can be called in any order.
 */
package com.example.exam.exam.service.wpsexcel.view;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetView;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetViews;

/**
 * Holds no fields, so one instance can answer queries for any number of workbooks.
 */
public class Viewing {

    // 返回第一个视图的视图类型名称
    public String getViewName(Workbook workbook, int sheetIndex){

        // Only the XSSF (.xlsx) model exposes the raw sheetView XML, so other workbook types get a
        // message instead of a view name. The range check accepts 1 through the sheet count; for
        // example, a workbook with 3 sheets allows 1, 2 or 3.
        if (!(workbook instanceof XSSFWorkbook)) return "只支持XSSF格式的工作簿";
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
        if (sheetIndex<1||sheetIndex > xssfWorkbook.getNumberOfSheets()) return "页码超出范围";
        XSSFSheet sheet = xssfWorkbook.getSheetAt(sheetIndex - 1);
        if (sheet == null) {
            return "无";
        }
        CTSheetViews sheetViews = sheet.getCTWorksheet().getSheetViews();
        if (sheetViews == null || sheetViews.getSheetViewList().isEmpty()) return "无视图信息";
        CTSheetView sheetView = sheetViews.getSheetViewList().get(0); // 默认取第一个视图
        Object view = sheetView.getView();
        // String.valueOf turns the view type into its text form for matching. A null view becomes
        // the text "null" and falls to the default branch, which returns "未知视图类型：null".
        switch (String.valueOf(view)) {
            case "normal":
                return "普通视图";
            case "pageBreakPreview":
                return "分页预览";
            case "pageLayout":
                return "页面布局";
            default:
                return "未知视图类型：" + view;
        }
    }

    /**
     * Returns "是" only when the first view has showFormulas set, meaning cells show formulas
     * rather than their results. A sheet with no view list counts as "否".
     */
    public String isShowFormulas(Workbook workbook, int sheetIndex){

        if (!(workbook instanceof XSSFWorkbook)) return "只支持XSSF格式";
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
        XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(sheetIndex - 1);
        CTSheetViews sheetViews = xssfSheet.getCTWorksheet().getSheetViews();
        if (sheetViews == null || sheetViews.getSheetViewList().isEmpty()) return "否";
        CTSheetView sheetView = sheetViews.getSheetViewList().get(0); // 默认取第一个视图
        return sheetView.getShowFormulas() ? "是" : "否";
    }

    /**
     * Uses the same first-view lookup as isShowFormulas, but reads the showRuler flag. A missing
     * view list also yields "否".
     */
    public String isShowRuler(Workbook workbook, int sheetIndex){

        if (!(workbook instanceof XSSFWorkbook)) return "只支持XSSF格式";
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
        XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(sheetIndex - 1);
        CTSheetViews sheetViews = xssfSheet.getCTWorksheet().getSheetViews();
        if (sheetViews == null || sheetViews.getSheetViewList().isEmpty()) return "否";
        CTSheetView sheetView = sheetViews.getSheetViewList().get(0); // 默认取第一个视图
        return sheetView.getShowRuler() ? "是" : "否";
    }

    /**
     * Reads the first view's showGridLines flag, so the answer reflects only that view even when
     * the sheet has several.
     */
    public String isShowGridLines(Workbook workbook, int sheetIndex){

        if (!(workbook instanceof XSSFWorkbook)) return "只支持XSSF格式";
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
        XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(sheetIndex - 1);
        CTSheetViews sheetViews = xssfSheet.getCTWorksheet().getSheetViews();
        if (sheetViews == null || sheetViews.getSheetViewList().isEmpty()) return "否";
        CTSheetView sheetView = sheetViews.getSheetViewList().get(0); // 默认取第一个视图
        return sheetView.getShowGridLines() ? "是" : "否";
    }

    /**
     * Reports whether the first view shows row numbers and column letters. A missing view list
     * also yields "否".
     */
    public String isShowRowColHeaders(Workbook workbook, int sheetIndex){

        if (!(workbook instanceof XSSFWorkbook)) return "只支持XSSF格式";
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
        XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(sheetIndex - 1);
        CTSheetViews sheetViews = xssfSheet.getCTWorksheet().getSheetViews();
        if (sheetViews == null || sheetViews.getSheetViewList().isEmpty()) return "否";
        CTSheetView sheetView = sheetViews.getSheetViewList().get(0); // 默认取第一个视图
        return sheetView.getShowRowColHeaders() ? "是" : "否";
    }

    /**
     * Returns the first view's zoomScale as plain digits, so 100 becomes "100". With no view list,
     * the answer is "无" rather than a number.
     */
    public String getZoomScale(Workbook workbook, int sheetIndex){

        if (!(workbook instanceof XSSFWorkbook)) return "只支持XSSF格式";
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
        XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(sheetIndex - 1);
        CTSheetViews sheetViews = xssfSheet.getCTWorksheet().getSheetViews();
        if (sheetViews == null || sheetViews.getSheetViewList().isEmpty()) return "无";
        CTSheetView sheetView = sheetViews.getSheetViewList().get(0); // 默认取第一个视图
        return String.valueOf(sheetView.getZoomScale());
    }

    /**
     * Only a freeze pane counts; a plain split gives "无". The split positions count the frozen
     * rows above and the frozen columns to the left of the pane. A row position of 1 and a column
     * position of 0 gives "冻结首行". Positions of 2 and 2 give "冻结窗格（非首行首列）".
     */
    public String isPaneFrozen(Workbook workbook, int sheetIndex){

        org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (sheet == null) {
            return "无";
        }
        PaneInformation paneInfo = sheet.getPaneInformation();
        if (paneInfo == null || !paneInfo.isFreezePane()) {
            return "无";
        }else {
            boolean freezeFirstRow = paneInfo.getHorizontalSplitPosition() == 1;
            boolean freezeFirstColumn = paneInfo.getVerticalSplitPosition() == 1;

            if (freezeFirstRow && freezeFirstColumn) {
                return "冻结首行+冻结首列";
            } else if (freezeFirstRow) {
                return "冻结首行";
            } else if (freezeFirstColumn) {
                return "冻结首列";
            } else {
                return "冻结窗格（非首行首列）";
            }
        }
    }

    /**
     * Returns the horizontal split position whether the pane is frozen or only split. A position
     * of 0 means there is no row split and yields "无".
     */
    public String getSplitRow(Workbook workbook, int sheetIndex){

        org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (sheet == null) {
            return "无";
        }
        PaneInformation paneInfo = sheet.getPaneInformation();
        if (paneInfo == null) {
            return "无";
        }else {
            int ySplit = paneInfo.getHorizontalSplitPosition();
            return ySplit > 0 ? String.valueOf(ySplit) : "无";
        }

    }
    /**
     * Column counterpart of getSplitRow, using the vertical split position. A position of 3
     * returns "3", and a position of 0 returns "无".
     */
    public String getSplitColumn(Workbook workbook, int sheetIndex){

        org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (sheet == null) {
            return "无";
        }
        PaneInformation paneInfo = sheet.getPaneInformation();
        if (paneInfo == null) {
            return "无";
        }else {
            int xSplit = paneInfo.getVerticalSplitPosition();
            return xSplit > 0 ? String.valueOf(xSplit) : "无";
        }
    }
}
