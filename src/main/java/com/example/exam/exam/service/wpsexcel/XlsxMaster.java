/*
 * Grades an uploaded spreadsheet by running named check methods against it and gathering one
 * result record for each non-null answer a check returns. The upload is read twice: docx4j lists
 * the sheets with their relationship ids, whose digits serve as sheet numbers, and Apache POI
 * supplies the workbook the handlers inspect. For each requested check, a sheet whose number
 * equals the check's index is passed to handler classes chosen by keywords in the check's first
 * name. The handler method is found by name through reflection, with a fixed parameter list per
 * handler class. Each record joins the check fields, the reference and the returned value with "@"
 * into a key, alongside a readable sentence; the static helpers at the end read docx4j cells,
 * resolve A1 references to POI cells and expand ranges.
 */
package com.example.exam.exam.service.wpsexcel;

import com.example.exam.exam.service.wpsexcel.cell.CellIng;
import com.example.exam.exam.service.wpsexcel.chart.ChartHandler;
import com.example.exam.exam.service.wpsexcel.col.ColIng;
import com.example.exam.exam.service.wpsexcel.page.PagIng;
import com.example.exam.exam.service.wpsexcel.pivotTable.PivotTabling;
import com.example.exam.exam.service.wpsexcel.range.RangIng;
import com.example.exam.exam.service.wpsexcel.row.RowIng;
import com.example.exam.exam.service.wpsexcel.style.Style;
import com.example.exam.exam.service.wpsexcel.table.TableIng;
import com.example.exam.exam.service.wpsexcel.view.Viewing;
import com.example.exam.exam.service.wpsexcel.vo.JudgementXlsxVO;
import com.example.exam.exam.service.wpsexcel.vo.WpsXlsxInfoVo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.springframework.web.multipart.MultipartFile;
import org.xlsx4j.sml.STCellType;
import org.xlsx4j.sml.Sheet;

/**
 * Holds only static members and no fields, so each call to xlsxMaster works on its own list and
 * its own parsed workbooks.
 */
public class XlsxMaster {

    /**
     * Records come out ordered by check, then by sheet order, then by branch order, then by
     * reference order within a branch; an empty check list or one that matches no sheet yields an
     * empty list. A handler failure other than NullPointerException or IndexOutOfBoundsException
     * escapes as a RuntimeException and the records gathered so far are not returned, while a
     * missing method or other reflection failure drops just that one result.
     */
    public static List<JudgementXlsxVO> xlsxMaster(List<WpsXlsxInfoVo> wpsXlsxInfoVos,
                                                   MultipartFile file) throws IOException, Docx4JException {
        List<JudgementXlsxVO> judgementXlsxVOS = new ArrayList<>();
        try (InputStream is = file.getInputStream()) {
            // 先用 docx4j 解析 XML 结构用于 ID 映射
            SpreadsheetMLPackage xlsxWps = SpreadsheetMLPackage.load(is);
            WorkbookPart wb = xlsxWps.getWorkbookPart();
            org.xlsx4j.sml.Workbook xlsInfo = wb.getJaxbElement();

            // The sheet list follows workbook.xml in tab order, and each entry carries the display
            // name and relationship id used by the loops below.
            List<Sheet> sheets = xlsInfo.getSheets().getSheet();

            // 重新获取输入流供 POI 使用
            InputStream poiInputStream = file.getInputStream();
            // WorkbookFactory picks the format from the stream's content; an .xlsx upload gives an
            // XSSFWorkbook, which the table, pivot and chart branches require.
            org.apache.poi.ss.usermodel.Workbook workbook = org.apache.poi.ss.usermodel.WorkbookFactory.create(poiInputStream);

            // A check adds nothing when its index, compared as text with equals, matches none of
            // the sheet numbers derived below.
            for (WpsXlsxInfoVo wpsXlsxInfoVo : wpsXlsxInfoVos) {
                var firstName = wpsXlsxInfoVo.getFirstName();
                var indexParm = wpsXlsxInfoVo.getIndex();
                var function = wpsXlsxInfoVo.getFunction(); //方法

                var examName = wpsXlsxInfoVo.getExamName();
                var examCode = wpsXlsxInfoVo.getExamCode();

                // For first name "X", index "2", function "f", exam name "E" and exam code "C"
                // this gives "X@2@f@E@C"; the branches then append the reference and value, for
                // example "X@2@f@E@C@A1@v".
                var xlsxFunction = firstName + "@" + indexParm + "@" + function + "@" + examName + "@" + examCode;


                // The keyword tests inside this loop are separate ifs, not else-ifs, so a first
                // name containing several keywords runs every matching branch for the same sheet.
                for (Sheet s : sheets) {
                    String sheetName = s.getName();
                    String rId = s.getId();  // 这是 <sheet> 中的 r:id，如 "rId3"
                    // Every non-digit is stripped, so the id in the comment above becomes "3";
                    // this string is both compared with the check index and parsed as the 1-based
                    // sheet number handed on to the handlers.
                    String number = rId.replaceAll("\\D+", "");

                    // 处理 单元格搜索 (CellIng)
                    if (firstName.contains("单元格") && indexParm.equals(number)) {

                        int i = Integer.parseInt(number);   //Sheet数字
                        Part part = wb.getRelationshipsPart().getPart(rId);
                        WorksheetPart wsp = (WorksheetPart) part;

                        // Cell checks are the one branch that first resolves each reference to a
                        // POI Cell; the range, row and column branches pass the raw reference
                        // string plus the sheet number.
                        CellIng cellIng = new CellIng();

                        // CellIng 的方法需接受 Cell、Workbook 和 KeyWords
                        Class<?>[] paramTypes = {
                                org.apache.poi.ss.usermodel.Cell.class,
                                org.apache.poi.ss.usermodel.Workbook.class,
                                String.class // KeyWords 参数
                        };

                        // A null or empty reference list skips the branch, so no record is
                        // produced for this check on this sheet.
                        if (wpsXlsxInfoVo.getCell() != null && !wpsXlsxInfoVo.getCell().isEmpty()) {
                            for (String cellRef : wpsXlsxInfoVo.getCell()) {
                                // 从 POI Workbook 中获取对应引用的真实单元格
                                Cell poiCell = getPoiCellFromRef(workbook, sheetName, cellRef);

                                // A reference whose sheet, row or cell does not exist in the POI
                                // workbook is passed over without a record.
                                if (poiCell == null) continue;

                                String value = null;
                                try {
                                    // getMethod finds a public method, inherited ones included,
                                    // with exactly this parameter list; the lookup is repeated for
                                    // each reference.
                                    Method methodWithArgs = cellIng.getClass().getMethod(function, paramTypes);
                                    // 反射调用: 方法(Cell, Workbook, KeyWords)
                                    value = (String) methodWithArgs.invoke(cellIng, poiCell, workbook, wpsXlsxInfoVo.getKeyWords());
                                } catch (NoSuchMethodException e) {
                                    // A function name with no matching public method is logged to
                                    // standard output and skipped, and the loop still moves on to
                                    // the remaining references.
                                    System.out.println("方法不存在，跳过: " + function);
                                } catch (java.lang.reflect.InvocationTargetException e) {
                                    Throwable cause = e.getTargetException();
                                    // A NullPointerException or IndexOutOfBoundsException thrown
                                    // by the handler is treated as "no answer" and leaves value
                                    // null; any other cause ends the whole grading call.
                                    if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                        value = null;
                                    } else {
                                        // Wrapping lets a checked cause leave the loop; the outer
                                        // catch prints it and rethrows it to the caller.
                                        throw new RuntimeException(cause);
                                    }
                                } catch (Exception e) {
                                    // Reached on IllegalAccessException, an argument mismatch, or
                                    // a ClassCastException when the method returns something other
                                    // than a String; value stays null and no record is added.
                                    e.printStackTrace();
                                }

                                if (value != null) {
                                    if ("getCellDataFormat".equals(function)) {
                                        judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + cellRef + "@" + value, firstName + "【" + cellRef + "】" + examName + "是");
                                    } else {
                                        // The readable text runs first name, bracketed reference,
                                        // exam name and value together, e.g. "X【A1】Ev" for
                                        // reference "A1" and value "v".
                                        judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + cellRef + "@" + value, firstName + "【" + cellRef + "】" + examName + value);
                                    }
                                }
                            }
                        }
                    }

                    // 处理 范围搜索 (RangIng)
                    if (firstName.contains("范围") && indexParm.equals(number)) {
                        // Range, row and column checks share one call shape: the reference string,
                        // the workbook and the parsed sheet number, with each entry of the check's
                        // list handled in turn.
                        RangIng rangingFunctions = new RangIng();
                        // 使用 POI Workbook 和 sheet 序号
                        Class<?>[] paramTypes = {
                                String.class,
                                org.apache.poi.ss.usermodel.Workbook.class,
                                int.class
                        };

                        int i = Integer.parseInt(number);

                        if (wpsXlsxInfoVo.getCell() != null && !wpsXlsxInfoVo.getCell().isEmpty()) {
                            for (String rangeStr : wpsXlsxInfoVo.getCell()) {
                                String value = null;
                                try {
                                    Method methodWithArgs = rangingFunctions.getClass().getMethod(function, paramTypes);
                                    value = (String) methodWithArgs.invoke(rangingFunctions, rangeStr, workbook, i);
                                } catch (NoSuchMethodException e) {
                                    System.out.println("方法不存在，跳过: " + function);
                                } catch (java.lang.reflect.InvocationTargetException e) {
                                    Throwable cause = e.getTargetException();
                                    if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                        value = null;
                                    } else {
                                        throw new RuntimeException(cause);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (value != null) {
                                    // printCellFormatNumStyle gets the same fixed "是" ending that
                                    // getCellDataFormat gets in the cell branch; other range
                                    // functions put the value into the text.
                                    if ("printCellFormatNumStyle".equals(function)) {
                                        judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + rangeStr + "@" + value, firstName + "【" + rangeStr + "】" + examName + "是");
                                    } else {
                                        judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + rangeStr + "@" + value, firstName + "【" + rangeStr + "】" + examName + value);
                                    }
                                }
                            }
                        }
                    }

                    // 处理 行搜索 (RowIng)
                    if (firstName.contains("行") && indexParm.equals(number)) {
                        // Row checks have no special-cased function name: every non-null value
                        // goes into both the key and the readable text.
                        RowIng rowIng = new RowIng();
                        Class<?>[] paramTypes = {String.class, org.apache.poi.ss.usermodel.Workbook.class, int.class};

                        int i = Integer.parseInt(number);
                        if (wpsXlsxInfoVo.getCell() != null && !wpsXlsxInfoVo.getCell().isEmpty()) {
                            for (String rowRef : wpsXlsxInfoVo.getCell()) {
                                String value = null;
                                try {
                                    Method methodWithArgs = rowIng.getClass().getMethod(function, paramTypes);
                                    value = (String) methodWithArgs.invoke(rowIng, rowRef, workbook, i);
                                } catch (NoSuchMethodException e) {
                                    System.out.println("方法不存在，跳过: " + function);
                                } catch (java.lang.reflect.InvocationTargetException e) {
                                    Throwable cause = e.getTargetException();
                                    if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                        value = null;
                                    } else {
                                        throw new RuntimeException(cause);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (value != null) {
                                    judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + rowRef + "@" + value, firstName + "【" + rowRef + "】" + examName + value);
                                }
                            }
                        }
                    }

                    // 处理 列搜索 (ColIng)
                    if (firstName.contains("列") && indexParm.equals(number)) {
                        ColIng colIng = new ColIng();
                        Class<?>[] paramTypes = {String.class, org.apache.poi.ss.usermodel.Workbook.class, int.class};

                        // The number reaches ColIng as parsed, without the minus one that the
                        // Style branch applies further down.
                        int i = Integer.parseInt(number);
                        if (wpsXlsxInfoVo.getCell() != null && !wpsXlsxInfoVo.getCell().isEmpty()) {
                            for (String colRef : wpsXlsxInfoVo.getCell()) {
                                String value = null;
                                try {
                                    Method methodWithArgs = colIng.getClass().getMethod(function, paramTypes);
                                    value = (String) methodWithArgs.invoke(colIng, colRef, workbook, i);
                                } catch (NoSuchMethodException e) {
                                    System.out.println("方法不存在，跳过: " + function);
                                } catch (java.lang.reflect.InvocationTargetException e) {
                                    Throwable cause = e.getTargetException();
                                    if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                        value = null;
                                    } else {
                                        throw new RuntimeException(cause);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (value != null) {
                                    judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + colRef + "@" + value, firstName + "【" + colRef + "】" + examName + value);
                                }
                            }
                        }
                    }

                    // 处理 页面搜索 (PagIng)
                    if (firstName.contains("页面") && indexParm.equals(number)) {
                        // Page checks run once per matching sheet and ignore the check's reference
                        // list entirely.
                        PagIng pagIng = new PagIng();
                        Class<?>[] paramTypes = {
                                org.apache.poi.ss.usermodel.Workbook.class,
                                int.class
                        };

                        int i = Integer.parseInt(number);
                        String value = null;
                        try {
                            Method methodWithArgs = pagIng.getClass().getMethod(function, paramTypes);
                            value = (String) methodWithArgs.invoke(pagIng, workbook, i);
                        } catch (NoSuchMethodException e) {
                            System.out.println("方法不存在，跳过: " + function);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            Throwable cause = e.getTargetException();
                            if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                value = null;
                            } else {
                                throw new RuntimeException(cause);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (value != null) {
                            // With no reference involved, the key ends with the value directly,
                            // e.g. "X@2@f@E@C@v", and the readable text has no bracketed part.
                            judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + value, firstName + examName + value);
                        }
                    }

                    // 处理 表格搜索 (TableIng)
                    if (firstName.contains("表格")) {
                        // The pattern is compiled on every sheet iteration and extracts the
                        // 1-based table number from a marker such as "【表格:2】" inside the first
                        // name.
                        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("【表格:(\\d+)】");
                        java.util.regex.Matcher matcher = pattern.matcher(firstName);

                        // 未标明表格序号时跳过当前 sheet 的其余处理
                        if (!matcher.find()) continue;

                        // The marker test comes before the sheet-number test, so a name with the
                        // keyword but no marker skips the later branches on every sheet, not just
                        // the one whose number matches.
                        String tableIdStr = matcher.group(1);
                        // A digit run too long for a long makes parseLong throw
                        // NumberFormatException, which reaches the outer catch and aborts the
                        // call.
                        long tableIndex = Long.parseLong(tableIdStr);

                        if (indexParm.equals(number)) {
                            int i = Integer.parseInt(number);
                            // 需要 XSSFSheet 才能获取 Tables
                            org.apache.poi.ss.usermodel.Sheet poiSheet = workbook.getSheetAt(i - 1);
                            // A sheet that is not an XSSFSheet, as in an .xls upload, is skipped
                            // without a record.
                            if (poiSheet instanceof org.apache.poi.xssf.usermodel.XSSFSheet xssfSheet) {
                                java.util.List<org.apache.poi.xssf.usermodel.XSSFTable> tables = xssfSheet.getTables();

                                for (int tableIdx = 0; tableIdx < tables.size(); tableIdx++) {
                                    // Picks the table at position tableIndex in getTables order; 0
                                    // or a number above the table count selects nothing, e.g.
                                    // "【表格:3】" on a sheet holding two tables adds no record.
                                    if (tableIdx + 1 == tableIndex) {
                                        TableIng tableIng = new TableIng();
                                        Class<?>[] paramTypes = {
                                                org.apache.poi.xssf.usermodel.XSSFTable.class,
                                                org.apache.poi.ss.usermodel.Workbook.class
                                        };

                                        String value = null;
                                        try {
                                            Method methodWithArgs = tableIng.getClass().getMethod(function, paramTypes);
                                            // Table handlers receive the selected XSSFTable and
                                            // the workbook, not a sheet number.
                                            value = (String) methodWithArgs.invoke(tableIng, tables.get(tableIdx), workbook);
                                        } catch (NoSuchMethodException e) {
                                            System.out.println("方法不存在，跳过: " + function);
                                        } catch (java.lang.reflect.InvocationTargetException e) {
                                            Throwable cause = e.getTargetException();
                                            if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                                value = null;
                                            } else {
                                                throw new RuntimeException(cause);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (value != null) {
                                            judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + value, firstName + examName + value);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 处理 视图搜索 (Viewing)
                    if (firstName.contains("视图") && indexParm.equals(number)) {
                        // View checks share the page branch's shape: the workbook and the
                        // unadjusted sheet number, called once per matching sheet.
                        Viewing viewing = new Viewing();
                        Class<?>[] paramTypes = {
                                org.apache.poi.ss.usermodel.Workbook.class,
                                int.class
                        };

                        int i = Integer.parseInt(number);
                        String value = null;
                        try {
                            Method methodWithArgs = viewing.getClass().getMethod(function, paramTypes);
                            value = (String) methodWithArgs.invoke(viewing, workbook, i);
                        } catch (NoSuchMethodException e) {
                            System.out.println("方法不存在，跳过: " + function);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            Throwable cause = e.getTargetException();
                            if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                value = null;
                            } else {
                                throw new RuntimeException(cause);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (value != null) {
                            judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + value, firstName + examName + value);
                        }
                    }

                    // 处理 数据透视表搜索 (PivotTabling)
                    if (firstName.contains("数据透视表")) {
                        // Follows the table scheme with the marker "【数据透视表:n】", counted against
                        // the order of getPivotTables.
                        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("【数据透视表:(\\d+)】");
                        java.util.regex.Matcher matcher = pattern.matcher(firstName);

                        // Without a marker this ends the current sheet's iteration, so the chart
                        // and style branches below are not reached for that sheet.
                        if (!matcher.find()) continue;

                        String tableIdStr = matcher.group(1);
                        long tableIndex = Long.parseLong(tableIdStr);

                        if (indexParm.equals(number)) {
                            int i = Integer.parseInt(number);
                            // 需要 XSSFSheet 才能获取 PivotTables
                            org.apache.poi.ss.usermodel.Sheet poiSheet = workbook.getSheetAt(i - 1);
                            if (poiSheet instanceof org.apache.poi.xssf.usermodel.XSSFSheet xssfSheet) {
                                java.util.List<org.apache.poi.xssf.usermodel.XSSFPivotTable> pivotTables = xssfSheet.getPivotTables();

                                for (int pivotIdx = 0; pivotIdx < pivotTables.size(); pivotIdx++) {
                                    // Position n picks the n-th pivot table, which is passed to
                                    // the handler together with the workbook.
                                    if (pivotIdx + 1 == tableIndex) {
                                        PivotTabling pivotTabling = new PivotTabling();
                                        Class<?>[] paramTypes = {
                                                org.apache.poi.xssf.usermodel.XSSFPivotTable.class,
                                                org.apache.poi.ss.usermodel.Workbook.class
                                        };

                                        String value = null;
                                        try {
                                            Method methodWithArgs = pivotTabling.getClass().getMethod(function, paramTypes);
                                            value = (String) methodWithArgs.invoke(pivotTabling, pivotTables.get(pivotIdx), workbook);
                                        } catch (NoSuchMethodException e) {
                                            System.out.println("方法不存在，跳过: " + function);
                                        } catch (java.lang.reflect.InvocationTargetException e) {
                                            Throwable cause = e.getTargetException();
                                            if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                                value = null;
                                            } else {
                                                throw new RuntimeException(cause);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (value != null) {
                                            judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + value, firstName + examName + value);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 处理 图表搜索 (ChartHandler)
                    if (firstName.contains("图表")) {
                        // Same marker scheme again, here "【图表:n】", counted over the charts of the
                        // sheet's drawing.
                        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("【图表:(\\d+)】");
                        java.util.regex.Matcher matcher = pattern.matcher(firstName);

                        if (!matcher.find()) continue;

                        String chartIdStr = matcher.group(1);
                        long chartIndex = Long.parseLong(chartIdStr);

                        if (indexParm.equals(number)) {
                            int i = Integer.parseInt(number);
                            org.apache.poi.ss.usermodel.Sheet poiSheet = workbook.getSheetAt(i - 1);
                            // ChartHandler 需要 XSSFChart 对象
                            if (poiSheet instanceof org.apache.poi.xssf.usermodel.XSSFSheet xssfSheet) {
                                // A sheet without a drawing has no chart list; the null check
                                // turns that case into no record instead of an exception.
                                java.util.List<org.apache.poi.xssf.usermodel.XSSFChart> charts =
                                        xssfSheet.getDrawingPatriarch() != null ?
                                                xssfSheet.getDrawingPatriarch().getCharts() : null;

                                if (charts != null) {
                                    for (int chartIdx = 0; chartIdx < charts.size(); chartIdx++) {
                                        // Chart numbering follows the order that getCharts
                                        // returns, starting at 1.
                                        if (chartIdx + 1 == chartIndex) {
                                            ChartHandler chartHandler = new ChartHandler();
                                            Class<?>[] paramTypes = {
                                                    org.apache.poi.xssf.usermodel.XSSFChart.class,
                                                    org.apache.poi.xssf.usermodel.XSSFSheet.class
                                            };

                                            String value = null;
                                            try {
                                                // ChartHandler is the one handler that receives the
                                                // sheet itself instead of the workbook.
                                                Method methodWithArgs = chartHandler.getClass().getMethod(function, paramTypes);
                                                // 传入 XSSFChart 和 XSSFSheet
                                                value = (String) methodWithArgs.invoke(chartHandler, charts.get(chartIdx), xssfSheet);
                                            } catch (NoSuchMethodException e) {
                                                System.out.println("方法不存在，跳过: " + function);
                                            } catch (java.lang.reflect.InvocationTargetException e) {
                                                Throwable cause = e.getTargetException();
                                                if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                                    value = null;
                                                } else {
                                                    throw new RuntimeException(cause);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (value != null) {
                                                judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + value, firstName + examName + value);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 处理 属性搜索 (Style)
                    if (firstName.contains("属性") && indexParm.equals(number)) {
                        Style style = new Style();
                        Class<?>[] paramTypes = {
                                org.apache.poi.ss.usermodel.Workbook.class,
                                int.class
                        };

                        int i = Integer.parseInt(number);
                        String value = null;
                        try {
                            // For example, sheet number "3" is passed as 2, the same numbering
                            // that getSheetAt uses in the branches above.
                            Method methodWithArgs = style.getClass().getMethod(function, paramTypes);
                            // Style 的方法第二个参数是从 0 开始的 sheet 索引
                            value = (String) methodWithArgs.invoke(style, workbook, i - 1);
                        } catch (NoSuchMethodException e) {
                            System.out.println("方法不存在，跳过: " + function);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            Throwable cause = e.getTargetException();
                            if (cause instanceof NullPointerException || cause instanceof IndexOutOfBoundsException) {
                                value = null;
                            } else {
                                throw new RuntimeException(cause);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (value != null) {
                            judgementXlsxVOS = setJudgementXlsx(judgementXlsxVOS, xlsxFunction + "@" + value, firstName + examName + value);
                        }
                    }

                }
            }

        } catch (Exception e) {
            // Any failure, including a wrapped handler error or a number that fails to parse, is
            // printed and rethrown unchanged; precise rethrow keeps the declared checked
            // exceptions valid.
            e.printStackTrace();
            throw e;
        }

        // Reached only when every check finished without an escaping exception.
        return judgementXlsxVOS;
    }

    /**
     * Appends one record and returns the same list instance, so the reassignments at the call
     * sites keep referring to the original list.
     */
    private static List<JudgementXlsxVO> setJudgementXlsx(List<JudgementXlsxVO> judgementXlsxVOList,
                                                          String content, String contentIn) {
        var judgementXlsxVO = new JudgementXlsxVO();
        judgementXlsxVO.setContent(content);
        judgementXlsxVO.setContentIn(contentIn);
        judgementXlsxVOList.add(judgementXlsxVO);
        return judgementXlsxVOList;
    }

    /**
     * 能同时处理：
     * - 数值单元格（直接取 v）
     * - 字符串单元格（查 sharedStrings）
     */
    private static String readCellValue(org.xlsx4j.sml.Cell cell, WorkbookPart wb) {
        // 处理字符串类型
        if (cell.getT() == STCellType.S) {
            // 使用共享字符串表
            if (wb.getSharedStrings() != null && cell.getV() != null) {
                // For a shared-string cell v holds a 0-based index into the shared string table,
                // e.g. "4" selects the fifth entry; a non-numeric v throws NumberFormatException
                // and an index past the end throws IndexOutOfBoundsException.
                int idx = Integer.parseInt(cell.getV());
                org.xlsx4j.sml.CTRst si = wb.getSharedStrings().getJaxbElement()
                        .getSi().get(idx);
                // A plain entry keeps its text in t; a rich-text entry has no t and stores its
                // text in runs.
                if (si.getT() != null) {
                    return si.getT().getValue();
                } else if (!si.getR().isEmpty() && si.getR().get(0).getT() != null) {
                    // Returns the first run's text alone, so a rich string split across several
                    // runs yields just its first part.
                    return si.getR().get(0).getT().getValue();
                }
            }
            // Also reached when there is no shared string table, v is missing, or the entry has
            // neither t nor a first run with text.
            return "";
        }

        // 其他类型直接读 v
        return cell.getV() == null ? "" : cell.getV();
    }

    /**
     * 辅助方法：通过 Sheet 名称和单元格引用 (如 "A1") 获取 POI 的 Cell 对象
     */
    private static org.apache.poi.ss.usermodel.Cell getPoiCellFromRef(org.apache.poi.ss.usermodel.Workbook poiWorkbook, String sheetName, String cellRefStr) {
        // The lookup uses the name docx4j read from workbook.xml, so a reference resolves only
        // when POI reports the same sheet name.
        org.apache.poi.ss.usermodel.Sheet sheet = poiWorkbook.getSheet(sheetName);
        if (sheet == null) return null;

        // CellReference turns "B3" into row 2 and column 1, both 0-based, and accepts "$" markers
        // such as "$B$3".
        org.apache.poi.ss.util.CellReference ref = new org.apache.poi.ss.util.CellReference(cellRefStr);
        // getRow gives null for a row that holds no data in the file.
        org.apache.poi.ss.usermodel.Row row = sheet.getRow(ref.getRow());
        if (row == null) return null;

        // Also yields null when the row exists but no cell was ever created at that column.
        return row.getCell(ref.getCol());
    }


    /**
     * Expands an A1-style range into every reference it covers, top row first and left to right
     * within a row; e.g. "A1:C2" gives A1, B1, C1, A2, B2, C2.
     */
    public static List<String> getCellRefsInRange(String rangeStr) {
        List<String> refList = new ArrayList<>();
        String[] parts = rangeStr.split(":");
        // Input that does not split into exactly two parts, such as a single reference or
        // "A1:B2:C3", is returned unchanged as the only entry.
        if (parts.length != 2) {
            // 单元格
            refList.add(rangeStr);
            return refList;
        }

        org.apache.poi.ss.util.CellReference start = new org.apache.poi.ss.util.CellReference(parts[0]);
        org.apache.poi.ss.util.CellReference end = new org.apache.poi.ss.util.CellReference(parts[1]);

        // Corners are normalized, so "B2:A1" expands exactly like "A1:B2".
        int startRow = Math.min(start.getRow(), end.getRow());
        int endRow = Math.max(start.getRow(), end.getRow());
        int startCol = Math.min(start.getCol(), end.getCol());
        int endCol = Math.max(start.getCol(), end.getCol());

        // The list holds rows times columns entries, e.g. "A1:J100" produces 1000 references.
        for (int r = startRow; r <= endRow; r++) {
            for (int c = startCol; c <= endCol; c++) {
                // References built from numeric indexes are relative, so the output carries no "$"
                // even when the input range had one.
                org.apache.poi.ss.util.CellReference cellRef = new org.apache.poi.ss.util.CellReference(r, c);
                refList.add(cellRef.formatAsString()); // 把数字索引转换为 "A1" 样式
            }
        }
        return refList;
    }
}
