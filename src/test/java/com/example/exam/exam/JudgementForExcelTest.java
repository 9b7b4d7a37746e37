/*
 * Builds student workbooks in a <root>/表格/<quNum> folder and posts the root to the Excel grader.
 * It then checks the reply, the recorded score and the error book. Answer content is '@'-separated
 * and ends in the expected text. Its fields name the target (a cell, row, column or range, or a
 * numbered chart or pivot table) and the check to run by name. For cells, rows and columns they
 * also give the reference. Workbooks are written so the first sheet keeps relationship id rId1.
 */
package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.DataConsolidateFunction;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFNumericalDataSource;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.poi.xssf.usermodel.XSSFPivotTable;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.xlsx4j.jaxb.Context;
import org.xlsx4j.sml.Cell;
import org.xlsx4j.sml.Col;
import org.xlsx4j.sml.Cols;
import org.xlsx4j.sml.ObjectFactory;
import org.xlsx4j.sml.Row;

class JudgementForExcelTest extends ApiTestBase {

    @Test
    void gradesCellRowAndColumnAnswersOfTheWorkbook(@TempDir Path dir) throws Exception {
        String quId = id + "-x", quNum = id + "-xn";
        insertPaper();
        insertQuestion(quId, quNum, "表格", "6", 1, "wps_excel");
        // A1 holds 100 and row 3 is 30 high, both as built below. Column B is built 20 wide, so
        // the third answer, expecting 25, fails.
        insertAnswer(quId, quId + "a", "单元格@1@getCellValue@值@x1@A1@100", "A1 的值是 100", "1", 1);
        insertAnswer(quId, quId + "b", "行@1@getRowHeight@行高@x2@3@30.0", "第 3 行行高 30", "1", 2);
        insertAnswer(quId, quId + "c", "列@1@getColumnWidth@列宽@x3@B@25.0", "B 列列宽 25", "1", 3);
        File folder = dir.resolve("表格").resolve(quNum).toFile();
        folder.mkdirs();
        // docx4j saves the first sheet as r:id="rId1", as Excel and WPS do (POI would give it rId3)
        SpreadsheetMLPackage xlsx = SpreadsheetMLPackage.createPackage();
        WorksheetPart sheet = xlsx.createWorksheetPart(new PartName("/xl/worksheets/sheet1.xml"), "Sheet1", 1);
        ObjectFactory sml = Context.getsmlObjectFactory();
        // Rows and cells carry their references (r = 1, A1) as sheet XML stores them.
        Row row1 = sml.createRow();
        row1.setR(1L);
        Cell a1 = sml.createCell();
        a1.setR("A1");
        a1.setV("100");
        row1.getC().add(a1);
        Row row3 = sml.createRow();
        row3.setR(3L);
        row3.setHt(30.0);
        row3.setCustomHeight(true);
        sheet.getContents().getSheetData().getRow().add(row1);
        sheet.getContents().getSheetData().getRow().add(row3);
        Col colB = sml.createCol();
        // min and max are 1-based column numbers, so 2 to 2 is column B alone.
        colB.setMin(2);
        colB.setMax(2);
        colB.setWidth(20.0);
        colB.setCustomWidth(true);
        Cols cols = sml.createCols();
        cols.getCol().add(colB);
        sheet.getContents().getCols().add(cols);
        xlsx.save(new File(folder, "学生文档.xlsx"));

        // Two of three equal weights give 6 × 2/3 = 4, and the failed width puts the question in
        // the error book.
        assertEquals(4.0, post("/exam/auto/judgementForExcel", stuInfo(dir.toString())).get("data").asDouble());
        assertEquals(4.0, recordedScore(quId));
        assertEquals(1, errorBookRows(quId));
    }

    @Test
    void gradesChartsPivotTablesBordersAndConditionalFormatsOfTheRightChartOrCell(@TempDir Path dir) throws Exception {
        String quId = id + "-y", quNum = id + "-yn", badId = id + "-z", badNum = id + "-zn";
        insertPaper();
        // The question is worth 13, so each earned weight is one point. The second question is
        // graded from its own root below.
        insertQuestion(quId, quNum, "表格", "13", 1, "wps_excel");
        insertQuestion(badId, badNum, "表格", "1", 2, "wps_excel");
        String[] answers = {"单元格@1@noSuchFunction@值@y0@B2@2.5", "单元格@1@getCellValue@值@y1@B2@2.5",
                "单元格@1@getLeftBorderStyle@左边框@y2@B2@中等虚线", "范围@1@getRangeBorderStyles@边框@y3@B2@中等虚线",
                "范围@1@printCellFormats@条件格式@y4@B2@蓝色,RGB(0,0,255)",
                "范围@1@printCellFormatFontColor@条件格式字体@y5@B2@绿色,RGB(0,255,0)",
                "【图表:1】@1@getChartType@类型@y6@组合图", "单元格@1@getCellValue@值@y7@A2@2020",
                "【图表:1】@1@getLegendVisible@图例@y8@显示", "【图表:2】@1@getChartRelPosition@位置@y9@G6:K21",
                "【图表:2】@1@getChartHeight@高度@y10@20.00磅(0.71厘米)", "【图表:2】@1@getChartWidth@宽度@y11@40.00磅(1.41厘米)",
                "【数据透视表:1】@1@getDataSource@来源@y12@src", "【数据透视表:1】@1@getDisplayFormat@显示@y13@S:percentOfTotal;"};
        for (int i = 0; i < answers.length; i++) {
            // the unknown function is skipped, the blank weight counts 0: 12 of the 13 weights are earned
            insertAnswer(quId, quId + i, answers[i], answers[i], i == 7 ? "" : "1", i + 1);
        }
        // 1A is not a cell reference, so grading this answer fails.
        insertAnswer(badId, badId + "a", "单元格@1@getCellValue@值@z1@1A@1", "1A", "1", 1);

        XSSFWorkbook wb = workbookWithFirstSheetAsRId1();
        XSSFSheet sheet = wb.getSheetAt(0);
        // A header of Y and V over the years 2020 and 2021 in column A and the values 2.5 and 4 in
        // column B.
        XSSFRow head = sheet.createRow(0), r2 = sheet.createRow(1), r3 = sheet.createRow(2);
        head.createCell(0).setCellValue("Y");
        head.createCell(1).setCellValue("V");
        r2.createCell(0).setCellValue(2020);
        r3.createCell(0).setCellValue(2021);
        r2.createCell(1).setCellValue(2.5);
        r3.createCell(1).setCellValue(4);
        XSSFCellStyle border = wb.createCellStyle();
        // The left border of B2, which both the single-cell answer and the range answer expect as
        // medium dashed.
        border.setBorderLeft(BorderStyle.MEDIUM_DASHED);
        r2.getCell(1).setCellStyle(border);
        XSSFSheetConditionalFormatting cf = sheet.getSheetConditionalFormatting();
        // A red rule on E1 sits beside the blue-fill, green-font rule on B2, so the format answers
        // must pick B2's own rule.
        conditionalFormat(cf, "E1", new byte[] {(byte) 255, 0, 0}, new byte[] {(byte) 255, 0, 0});
        conditionalFormat(cf, "B2", new byte[] {0, 0, (byte) 255}, new byte[] {0, (byte) 255, 0});

        XSSFDrawing drawing = sheet.createDrawingPatriarch();
        XSSFChart combo = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 0, 5, 4, 15));
        XDDFNumericalDataSource<Double> years = XDDFDataSourcesFactory.fromNumericCellRange(sheet, CellRangeAddress.valueOf("A2:A3"));
        XDDFNumericalDataSource<Double> values = XDDFDataSourcesFactory.fromNumericCellRange(sheet, CellRangeAddress.valueOf("B2:B3"));
        // A bar plot and a line plot on the same chart make chart 1 a combination chart.
        for (ChartTypes type : new ChartTypes[] {ChartTypes.BAR, ChartTypes.LINE}) {
            XDDFChartData data = combo.createData(type, combo.createCategoryAxis(AxisPosition.BOTTOM), combo.createValueAxis(AxisPosition.LEFT));
            data.addSeries(years, values);
            combo.plot(data);
        }
        // Adding the legend makes it visible for the legend answer.
        combo.getOrAddLegend().setOverlay(true);
        // Chart 2 spans columns 6 to 10 and rows 5 to 20, 0-based, which reads as G6:K21, as in
        // its position answer.
        drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 6, 5, 10, 20));
        XSSFGraphicFrame second = (XSSFGraphicFrame) drawing.getShapes().get(1);
        // Sizes are in EMU, 12700 to a point and 360000 to a centimetre. So 254000 is 20 pt (0.71
        // cm) high and 508000 is 40 pt (1.41 cm) wide, matching the answers.
        second.getCTGraphicalObjectFrame().getXfrm().getExt().setCy(254000);
        second.getCTGraphicalObjectFrame().getXfrm().getExt().setCx(508000);

        // The named range src is the pivot source that the data-source answer expects.
        Name src = wb.createName();
        src.setNameName("src");
        src.setRefersToFormula("Sheet1!$A$1:$B$3");
        // The pivot table is placed at D20.
        XSSFPivotTable pivot = sheet.createPivotTable(src, new CellReference("D20"));
        // Sums column index 1 (V) under the name S. The attribute set next shows it as percent of
        // total, which reads back as S:percentOfTotal;.
        pivot.addColumnLabel(DataConsolidateFunction.SUM, 1, "S");
        ((Element) pivot.getCTPivotTableDefinition().getDataFields().getDataFieldArray(0).getDomNode()).setAttribute("showDataAs", "percentOfTotal");
        // Each question gets its own root, dir/a here and dir/b below.
        File folder = dir.resolve("a").resolve("表格").resolve(quNum).toFile();
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "学生文档.xlsx"))) {
            wb.write(out);
        }
        // 12 of 13 weights on a 13-point question give 13 × 12/13 = 12.
        assertEquals(12.0, post("/exam/auto/judgementForExcel", stuInfo(folder.getParentFile().getParent())).get("data").asDouble());
        assertEquals(12.0, recordedScore(quId));

        // a failure inside the grading (a cell reference that is none) is not reported as a graded 0
        File bad = dir.resolve("b").resolve("表格").resolve(badNum).toFile();
        bad.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(bad, "学生文档.xlsx"))) {
            workbookWithFirstSheetAsRId1().write(out);
        }
        // The reply's status field must read 500 instead of carrying a graded score.
        assertEquals(500, post("/exam/auto/judgementForExcel", stuInfo(bad.getParentFile().getParent())).path("status").asInt());
    }

    /**
     * Adds a rule that always applies (formula TRUE) to one range, with the given fill and font
     * colours as RGB bytes.
     */
    private static void conditionalFormat(XSSFSheetConditionalFormatting cf, String ref, byte[] fill, byte[] font) {
        XSSFConditionalFormattingRule rule = cf.createConditionalFormattingRule("TRUE");
        rule.createPatternFormatting().setFillBackgroundColor(new XSSFColor(fill, null));
        rule.createFontFormatting().setFontColor(new XSSFColor(font, null));
        cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf(ref)}, rule);
    }

    /** POI keeps the sheet's r:id of a package it reads, so the sheet stays rId1 as in Excel's files. */
    private static XSSFWorkbook workbookWithFirstSheetAsRId1() throws Exception {
        SpreadsheetMLPackage xlsx = SpreadsheetMLPackage.createPackage();
        xlsx.createWorksheetPart(new PartName("/xl/worksheets/sheet1.xml"), "Sheet1", 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        xlsx.save(bytes);
        return new XSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
