package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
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
        insertAnswer(quId, quId + "a", "单元格@1@getCellValue@值@x1@A1@100", "A1 的值是 100", "1", 1);
        insertAnswer(quId, quId + "b", "行@1@getRowHeight@行高@x2@3@30.0", "第 3 行行高 30", "1", 2);
        insertAnswer(quId, quId + "c", "列@1@getColumnWidth@列宽@x3@B@25.0", "B 列列宽 25", "1", 3);
        File folder = dir.resolve("表格").resolve(quNum).toFile();
        folder.mkdirs();
        // docx4j saves the first sheet as r:id="rId1", as Excel and WPS do (POI would give it rId3)
        SpreadsheetMLPackage xlsx = SpreadsheetMLPackage.createPackage();
        WorksheetPart sheet = xlsx.createWorksheetPart(new PartName("/xl/worksheets/sheet1.xml"), "Sheet1", 1);
        ObjectFactory sml = Context.getsmlObjectFactory();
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
        colB.setMin(2);
        colB.setMax(2);
        colB.setWidth(20.0);
        colB.setCustomWidth(true);
        Cols cols = sml.createCols();
        cols.getCol().add(colB);
        sheet.getContents().getCols().add(cols);
        xlsx.save(new File(folder, "学生文档.xlsx"));

        assertEquals(4.0, post("/exam/auto/judgementForExcel", stuInfo(dir.toString())).get("data").asDouble());
        assertEquals(4.0, recordedScore(quId));
        assertEquals(1, errorBookRows(quId));
    }
}
