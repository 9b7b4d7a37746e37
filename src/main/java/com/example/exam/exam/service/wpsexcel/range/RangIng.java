/*
 * Reads values and formatting from a rectangular cell range of an Apache POI workbook and reports
 * them as strings, most of them Chinese labels. Every public reader first expands the range text
 * with getCellRefsInRange into single references in row-major order. It then turns the caller's
 * 1-based sheet index into POI's 0-based one and resolves cells through getPoiCellFromRef, which
 * yields null for absent rows or cells. Value readers walk the whole range and join the non-empty
 * results with "|". Most style readers inspect only the first cell, while the border,
 * border-colour and fill readers return the first match found in range order. Colours become
 * RRGGBB hex strings that ColorUtils turns into names, and no state is kept between calls.
 */
package com.example.exam.exam.service.wpsexcel.range;

import com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.ConditionalFormatting;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFFontFormatting;
import org.apache.poi.xssf.usermodel.XSSFPatternFormatting;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The class declares no fields, so its instance methods and static methods behave the same and can
 * be called in any order on the same workbook.
 */
public class RangIng {

    /**
     * Builds the text of every populated cell in the range through getCellValue, skipping missing
     * rows, missing cells and cells whose text is empty, such as blank, error and failed formula
     * cells. For A1:A3 holding "x", nothing and TRUE, the result is "x|true". Numbers appear in
     * Java double form, so 5 becomes "5.0". An empty string means no cell produced text.
     */
    public String getValue(String cellRef, Workbook workbook, int sheetIndex) {
        // 1. 解析单元格引用范围，获取所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 2. 遍历所有单元格，提取有效值并拼接
        StringBuilder cellValueBuilder = new StringBuilder();
        // Cells are visited in the order getCellRefsInRange produces, row by row and left to right
        // inside each row, so the joined text follows that order.
        for (String ref : cellRefs) {
            // 3. 获取 POI 单元格对象
            Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, ref);
            if (cell == null) {
                continue; // 单元格为空，跳过
            }

            // 4. 提取显示值，判断是否有效（非空）
            String cellText = getCellValue(cell);
            // Only non-empty text is added, so skipped cells leave no empty slot between
            // separators; "a", "" and "b" give "a|b", not "a||b".
            if (cellText != null && !cellText.isEmpty()) {
                // 5. 拼接有效值，用"|"分割
                if (cellValueBuilder.length() > 0) {
                    cellValueBuilder.append("|"); // 首个元素前不添加分隔符
                }
                cellValueBuilder.append(cellText);
            }
        }

        return cellValueBuilder.toString();
    }


    /**
     * Returns the range's text as the spreadsheet would display it, joined with "|". One
     * DataFormatter and one FormulaEvaluator are shared by every cell, so formula cells show their
     * evaluated result formatted by the cell's number format. For example, 0.5 under a percent
     * format shows as "50%".
     */
    public String getText(String cellRef, Workbook workbook,int sheetIndex) {
        // 1. 解析单元格引用范围，获取所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRef);

        StringBuilder cellValueBuilder = new StringBuilder();
        DataFormatter formatter = new DataFormatter();
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

        for (int i = 0; i < cellRefs.size(); i++) {
            String ref = cellRefs.get(i);

            // 3. 获取 POI 单元格对象
            Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, ref);
            if (cell == null) continue;

            // The display value applies the cell's data format to the evaluated value. The raw
            // value is computed for every cell as a fallback, which evaluates a formula cell a
            // second time.
            String displayValue = formatter.formatCellValue(cell, evaluator);
            String rawValue = getRawCellValue(cell, evaluator);

            // The raw value is used only when the formatted text is empty. The same "|" rule
            // applies to both branches, so the separator appears only between kept values.
            if (displayValue != null && !displayValue.isEmpty()) {
                if (cellValueBuilder.length() > 0) cellValueBuilder.append("|");
                cellValueBuilder.append(displayValue);
            } else if (rawValue != null && !rawValue.isEmpty()) {
                if (cellValueBuilder.length() > 0) cellValueBuilder.append("|");
                cellValueBuilder.append(rawValue);
            }
        }

        return cellValueBuilder.toString();
    }


    /**
     * Reports the first non-NONE border style found, checking cells in range order and, inside
     * each cell, the sides in the order top, bottom, left, right. The label comes from the map
     * below. A style missing from the map is returned as its enum name, and "无边框" is returned when
     * no checked side has a border.
     */
    public static String getRangeBorderStyles(String cellRef, Workbook workbook, int sheetIndex) {
        // 边框样式映射（不可变 Map）
        Map<String, String> borderStyleChineseMap = Map.ofEntries(
                Map.entry("NONE", "无边框"),
                Map.entry("THIN", "细线"),
                Map.entry("MEDIUM", "中等线"),
                Map.entry("DASHED", "虚线"),
                Map.entry("DOTTED", "点线"),
                Map.entry("THICK", "粗线"),
                Map.entry("DOUBLE", "双线"),
                Map.entry("HAIR", "头发线"),
                Map.entry("MEDIUM_DASHED", "中等虚线"),
                Map.entry("DASH_DOT", "点划线"),
                Map.entry("MEDIUM_DASH_DOT", "中等点划线"),
                Map.entry("DASH_DOT_DOT", "双点划线"),
                Map.entry("MEDIUM_DASH_DOT_DOT", "中等双点划线"),
                Map.entry("SLANTED_DASH_DOT", "斜点划线")
        );

        List<String> cellRefs = getCellRefsInRange(cellRef);

        for (String ref : cellRefs) {
            Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, ref);
            if (cell == null) continue;

            CellStyle style = cell.getCellStyle();
            if (style == null) continue;

            // The array order decides which side wins when a cell's sides differ; a cell with a
            // THIN top and a THICK bottom reports "细线".
            BorderStyle[] borders = {
                    style.getBorderTop(),
                    style.getBorderBottom(),
                    style.getBorderLeft(),
                    style.getBorderRight()
            };

            for (BorderStyle border : borders) {
                // A cell whose four sides are all NONE does not end the search; the loop moves on
                // to the next cell in the range.
                if (border != BorderStyle.NONE) {
                    String borderName = border.name();
                    return borderStyleChineseMap.getOrDefault(borderName, borderName);
                }
            }
        }
        // Reached when the range has no resolvable cells or every side of every cell is NONE.
        return "无边框";
    }



    /**
     * Returns the colour name of the first border colour found in range order. Sides are checked
     * top, bottom, left, right, and the colour is read whether or not that side has a border
     * style. When nothing qualifies, the method returns "无颜色".
     */
    public static String getRangeBorderColors(String cellRef, Workbook workbook, int sheetIndex) {
        // 获取范围内所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRef);

        for (String ref : cellRefs) {
            // 获取单元格对象
            Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, ref);
            if (cell == null) continue;

            // 获取单元格样式
            CellStyle style = cell.getCellStyle();
            if (style == null) continue;

            // XLSX 支持 XSSFColor，HSSF 支持 IndexedColors
            if (style instanceof XSSFCellStyle xssfStyle) {
                // For XLSX styles, each side's XSSFColor must carry explicit RGB bytes; sides with
                // no colour object or no RGB are skipped and the next side is tried.
                XSSFColor[] colors = {
                        xssfStyle.getTopBorderXSSFColor(),
                        xssfStyle.getBottomBorderXSSFColor(),
                        xssfStyle.getLeftBorderXSSFColor(),
                        xssfStyle.getRightBorderXSSFColor()
                };

                for (XSSFColor color : colors) {
                    if (color != null && color.getRGB() != null) {
                        byte[] rgb = color.getRGB(); // [r, g, b]
                        // Formatter prints a negative byte as its unsigned two-digit value, so
                        // bytes {-1, 0, 0} become "FF0000" without masking.
                        String colorName = String.format("%02X%02X%02X",
                                rgb[0], rgb[1], rgb[2]); // 转十六进制 RRGGBB
                        return ColorUtils.getChineseColorName(colorName); // 返回中文颜色名称
                    }
                }
            } else {
                // 兼容 XLS (旧版 HSSFCellStyle)
                short[] borders = {
                        style.getTopBorderColor(),
                        style.getBottomBorderColor(),
                        style.getLeftBorderColor(),
                        style.getRightBorderColor()
                };

                // For XLS-style styles, the side colour is a palette index. The AUTOMATIC index
                // counts as "no colour" and is skipped; any other index is turned into an
                // IndexedColors constant, and that constant's name is passed to ColorUtils instead
                // of a hex value.
                for (short borderIdx : borders) {
                    if (borderIdx != IndexedColors.AUTOMATIC.getIndex()) {
                        IndexedColors color = IndexedColors.fromInt(borderIdx);
                        if (color != null) {
                            return ColorUtils.getChineseColorName(color.name()); // 返回中文颜色名称
                        }
                    }
                }
            }
        }

        // Reached when no cell in the range has a usable border colour on any side.
        return "无颜色";
    }


    /**
     * Returns the font name of the first cell in the range only. The font is looked up in the
     * workbook's font table by the style's font index. The method returns null when the first
     * cell's row or cell is absent.
     */
    public String getFontName(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅检查第一个单元格的字体名称
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return null; // 单元格为空，返回null
        }

        // 获取单元格样式，进而获取字体信息
        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return null; // 样式为空，返回null
        }

        // 获取单元格使用的字体
        Font font = workbook.getFontAt(style.getFontIndex());

        // 获取字体名称，若字体为null返回null
        return font != null ? font.getFontName() : null;
    }


    /**
     * Classifies the first cell's font by its bold and italic flags. Underline, strike-through and
     * other attributes do not affect the result, and null means the first cell or its font could
     * not be resolved.
     */
    public String getFontType(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅检查第一个单元格的字体类型
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return null; // 单元格为空，返回null
        }

        // 获取单元格样式，进而获取字体信息
        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return null; // 样式为空，返回null
        }

        // 获取单元格使用的字体
        Font font = workbook.getFontAt(style.getFontIndex());
        if (font == null) {
            return null; // 字体为空，返回null
        }

        // 判断是否为粗体和斜体，组合描述字体类型
        boolean isBold = font.getBold();
        boolean isItalic = font.getItalic();

        // Both flags are tested before either alone, so a font that is both bold and italic gets
        // the combined label rather than "粗体".
        if (isBold && isItalic) {
            return "粗体 + 斜体";
        } else if (isBold) {
            return "粗体";
        } else if (isItalic) {
            return "斜体";
        } else {
            return "正常";
        }
    }


    /**
     * Returns the first cell's font height in whole points as text, for example "11". Null means
     * the first cell, its style or its font was not found.
     */
    public String getFontSize(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅检查第一个单元格的字体大小
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return null; // 单元格为空，返回null
        }

        // 获取单元格样式，进而获取字体信息
        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return null; // 样式为空，返回null
        }

        // 获取单元格使用的字体
        Font font = workbook.getFontAt(style.getFontIndex());

        // 获取字体大小（单位：磅），若字体为null返回null，并转换为String
        return font != null ? String.valueOf(font.getFontHeightInPoints()) : null;
    }


    /**
     * Names the first cell's font colour. The lookup depends on the workbook class, and null is
     * returned when the colour cannot be determined.
     */
    public String getFontColor(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅检查第一个单元格的字体颜色
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return null; // 单元格为空，返回null
        }

        // 获取单元格样式，进而获取字体信息
        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return null; // 样式为空，返回null
        }

        // 获取单元格使用的字体
        Font font = workbook.getFontAt(style.getFontIndex());
        if (font == null) {
            return null; // 字体为空，返回null
        }

        // 优先获取 XSSF 字体颜色（RGB）
        if (workbook instanceof XSSFWorkbook) {
            // The font can be cast to XSSFFont because an XSSFWorkbook's font table holds XSSF
            // fonts. A colour with no RGB bytes, such as one with no explicit RGB value, falls
            // through to the final null.
            XSSFColor color = ((XSSFFont) font).getXSSFColor();
            if (color != null && color.getRGB() != null) {
                byte[] rgb = color.getRGB(); // [r, g, b]
                // Masking with 0xFF turns each signed byte into 0 to 255, so bytes {-1, 0, 0}
                // print as "FF0000".
                String format = String.format("%02X%02X%02X",
                        rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
                System.out.println(format);
                return ColorUtils.getChineseColorName(format); // 返回中文颜色名称
            }
        }
        // HSSF 获取字体颜色
        else if (workbook instanceof HSSFWorkbook) {  // XLS 处理
            // In XLS files the font colour is an index into the workbook palette. The custom
            // palette resolves both the standard entries and any entries the file has redefined.
            short colorIndex = font.getColor();  // 获取字体颜色索引
            HSSFPalette palette = ((HSSFWorkbook) workbook).getCustomPalette();  // 获取 HSSF 调色板
            HSSFColor hssfColor = palette.getColor(colorIndex);  // 根据索引获取颜色

            if (hssfColor != null) {
                short[] triplet = hssfColor.getTriplet();  // 获取 RGB 颜色三元组（红、绿、蓝）
                // Triplet entries are 0 to 255, so they format straight to two hex digits each;
                // the triplet {255, 0, 0} becomes "FF0000".
                String format = String.format("%02X%02X%02X", triplet[0], triplet[1], triplet[2]);
                System.out.println(format+"   System.out.println(format);");
                return ColorUtils.getChineseColorName(format);
            }
        }

        // Also reached for workbooks that are neither XSSF nor HSSF, and for XSSF fonts without an
        // RGB colour.
        return null; // 未找到颜色时返回 null
    }


    /**
     * Returns the number-format string of the first cell's style, such as "General" or "0.00". "无"
     * means the cell was not found; only the first cell of the range is looked at.
     */
    public String printCellFormatNumStyle(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 只检查第一个单元格的数字格式
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return "无"; // 单元格为空，返回"无"
        }

        // 获取单元格样式，进而获取数字格式
        CellStyle style = cell.getCellStyle();
        // The format string is resolved from the style's data-format index through the workbook's
        // format table.
        String dataFormatString = style.getDataFormatString(); // 获取格式字符串

        // 如果格式字符串存在，则返回该字符串；否则返回"无"
        return (dataFormatString != null) ? dataFormatString : "无";
    }


    /**
     * Answers "是" only when every cell of the range lies inside one and the same merged region.
     * That region is the first one, in sheet order, that contains the range's first cell. For a
     * merged region A1:C1, the range A1:B1 gives "是" and A1:D1 gives "否". A single cell inside any
     * merged region also gives "是".
     */
    public String isMergedRegion(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格的坐标
        List<String> cellRefs = getCellRefsInRange(cellRef);
        if (cellRefs == null || cellRefs.isEmpty()) {
            return "否"; // 无单元格，不合并
        }

        // 获取对应的工作表
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (sheet == null) {
            return "否"; // 工作表不存在，不合并
        }

        // 获取工作表的所有合并区域
        int mergedRegionsCount = sheet.getNumMergedRegions();
        if (mergedRegionsCount == 0) {
            return "否"; // 工作表无合并区域，不合并
        }

        // 解析第一个单元格的坐标，用于定位合并区域
        CellReference firstCr = new CellReference(cellRefs.get(0));
        // Stays null when the first cell lies in no merged region; the loop stops at the first
        // region that contains it.
        CellRangeAddress targetRange = null;

        // 找到第一个单元格所在的合并区域
        for (int i = 0; i < mergedRegionsCount; i++) {
            CellRangeAddress range = sheet.getMergedRegion(i);
            if (range.isInRange(firstCr.getRow(), firstCr.getCol())) {
                targetRange = range; // 找到目标合并区域
                break;
            }
        }

        // Without a region holding the first cell, the range cannot be a single merged block, so
        // no further checks are needed.
        if (targetRange == null) {
            return "否"; // 第一个单元格不在任何合并区域，不合并
        }

        // 检查所有单元格是否都在目标合并区域内
        for (String ref : cellRefs) {
            // Each reference is parsed afresh into row and column indexes. Cells in the range that
            // have no row or cell object are still checked by position.
            CellReference cr = new CellReference(ref);
            if (!targetRange.isInRange(cr.getRow(), cr.getCol())) {
                return "否"; // 存在单元格不在同一合并区域，不合并
            }
        }

        return "是"; // 所有单元格都在同一个合并区域，合并
    }



    /**
     * Reports the fill colour of the first conditional-formatting rule with a fill that applies to
     * the range's first cell, as "名称,RGB(r,g,b)". Only XLSX sheets are examined. The rule's
     * condition is not evaluated, so the colour is reported whether or not the condition currently
     * holds.
     */
    public String printCellFormats(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格的坐标
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅处理第一个单元格的格式
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return "无"; // 单元格为空，返回"无"
        }

        // 获取工作表对象
        Sheet sheet = cell.getSheet();
        // Conditional formats on non-XSSF sheets are not read here; such sheets always produce
        // "无".
        if (!(sheet instanceof XSSFSheet)) {
            return "无"; // 非XLSX格式，不支持条件格式解析
        }

        // 获取条件格式对象
        XSSFSheet xssfSheet = (XSSFSheet) sheet;
        XSSFSheetConditionalFormatting condFmt = xssfSheet.getSheetConditionalFormatting();
        // Formatting blocks are scanned in sheet order, and the rules inside each block in rule
        // order. The first rule that has any fill formatting decides the result.
        int numCF = condFmt.getNumConditionalFormattings();

        // 遍历所有条件格式
        for (int i = 0; i < numCF; i++) {
            XSSFConditionalFormatting cf = condFmt.getConditionalFormattingAt(i);
            // A block counts when any of its ranges contains the cell; blocks that apply elsewhere
            // on the sheet are skipped.
            if (Arrays.stream(cf.getFormattingRanges()).noneMatch(range -> range.isInRange(cell))) continue; // 只看作用于该单元格的条件格式
            int numRules = cf.getNumberOfRules();

            // 遍历条件规则
            for (int j = 0; j < numRules; j++) {
                // The rule's condition type is printed to standard output for every rule visited,
                // including rules that have no fill.
                XSSFConditionalFormattingRule rule = cf.getRule(j);
                System.out.println("条件格式类型: " + rule.getConditionType());

                // 检查填充格式
                if (rule.getPatternFormatting() != null) {
                    // The fill's background colour is read because conditional-format fills store
                    // their colour there.
                    XSSFPatternFormatting pf = rule.getPatternFormatting();
                    XSSFColor xssfColor = pf.getFillBackgroundColorColor();
                    if (xssfColor != null) {
                        // Only a four-byte ARGB value is used; the alpha byte at index 0 is
                        // dropped. For {FF, FF, C7, CE} the hex is "FFC7CE" and the result ends
                        // ",RGB(255,199,206)".
                        byte[] argb = xssfColor.getARGB();
                        if (argb != null && argb.length == 4) {
                            // ARGB格式：[A, R, G, B]，提取RGB部分
                            String hex = String.format("%02X%02X%02X",
                                    argb[1], argb[2], argb[3]);
                            String chineseColorName = ColorUtils.getChineseColorName(hex);

                            // 转换为RGB整数值
                            int r = argb[1] & 0xFF;
                            int g = argb[2] & 0xFF;
                            int b = argb[3] & 0xFF;

                            // 返回颜色名称和RGB信息
                            return String.format(chineseColorName + ",RGB(%d,%d,%d)", r, g, b);
                        }
                    }
                    // The search stops at the first rule with fill formatting even when its colour
                    // is missing, so later rules are never consulted.
                    return "无"; // 无填充颜色，返回"无"
                }
            }
        }

        return "无"; // 未找到条件格式，返回"无"
    }

    /**
     * Works like printCellFormats but reads the font colour of the first matching
     * conditional-formatting rule instead of its fill. It reports "名称,RGB(r,g,b)" or "无", and only
     * XLSX sheets and the range's first cell are considered.
     */
    public String printCellFormatFontColor(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格的坐标
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅处理第一个单元格的格式
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return "无"; // 单元格为空，返回"无"
        }

        // 获取工作表对象
        Sheet sheet = cell.getSheet();
        if (!(sheet instanceof XSSFSheet)) {
            return "无"; // 非XLSX格式，不支持条件格式解析
        }

        // 获取条件格式对象
        XSSFSheet xssfSheet = (XSSFSheet) sheet;
        XSSFSheetConditionalFormatting condFmt = xssfSheet.getSheetConditionalFormatting();
        int numCF = condFmt.getNumConditionalFormattings();

        // 遍历所有条件格式
        for (int i = 0; i < numCF; i++) {
            XSSFConditionalFormatting cf = condFmt.getConditionalFormattingAt(i);
            // Only blocks whose ranges contain the first cell are considered, in the sheet's
            // order.
            if (Arrays.stream(cf.getFormattingRanges()).noneMatch(range -> range.isInRange(cell))) continue; // 只看作用于该单元格的条件格式
            int numRules = cf.getNumberOfRules();

            // 遍历条件规则
            for (int j = 0; j < numRules; j++) {
                XSSFConditionalFormattingRule rule = cf.getRule(j);
                System.out.println("条件格式类型: " + rule.getConditionType());

                // 检查字体格式
                if (rule.getFontFormatting() != null) {
                    // The first rule carrying any font formatting decides the result, even if that
                    // formatting only changes boldness and has no colour.
                    XSSFFontFormatting ff = rule.getFontFormatting();
                    XSSFColor xssfColor = ff.getFontColor();
                    if (xssfColor != null) {
                        byte[] argb = xssfColor.getARGB();
                        if (argb != null && argb.length == 4) {
                            // ARGB格式：[A, R, G, B]，提取RGB部分
                            String hex = String.format("%02X%02X%02X",
                                    argb[1], argb[2], argb[3]);
                            String chineseColorName = ColorUtils.getChineseColorName(hex);

                            // 转换为RGB整数值
                            int r = argb[1] & 0xFF;
                            int g = argb[2] & 0xFF;
                            int b = argb[3] & 0xFF;

                            // 返回颜色名称和RGB信息
                            return String.format(chineseColorName + ",RGB(%d,%d,%d)", r, g, b);
                        }
                    }
                    // A font-formatting rule without a four-byte ARGB colour ends the search with
                    // "无" rather than moving on to later rules.
                    return "无"; // 无字体颜色，返回"无"
                }
            }
        }

        return "无"; // 未找到条件格式，返回"无"
    }



    /**
     * Reports the top border colour of the range's first cell. For XLSX it returns a colour name
     * built from the ARGB hex; for other styles it returns the raw palette index as a decimal
     * string, for example "8". The other three sides are only printed to standard output and never
     * affect the result.
     */
    public String printCellTableColor(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格的坐标
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅处理第一个单元格的格式
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return "无"; // 单元格为空，返回"无"
        }

        // 获取单元格样式
        CellStyle style = cell.getCellStyle();

        // 处理XLSX格式
        if (style instanceof XSSFCellStyle) {
            // For XSSF styles, all four side colours are read so they can be printed, but only the
            // top side is turned into a return value.
            XSSFCellStyle xssfStyle = (XSSFCellStyle) style;

            // 获取边框颜色
            XSSFColor borderColorTop = xssfStyle.getTopBorderXSSFColor();
            XSSFColor borderColorBottom = xssfStyle.getBottomBorderXSSFColor();
            XSSFColor borderColorLeft = xssfStyle.getLeftBorderXSSFColor();
            XSSFColor borderColorRight = xssfStyle.getRightBorderXSSFColor();

            System.out.println("上边框颜色: " + (borderColorTop != null ? borderColorTop.getARGBHex() : "无"));
            System.out.println("下边框颜色: " + (borderColorBottom != null ? borderColorBottom.getARGBHex() : "无"));
            System.out.println("左边框颜色: " + (borderColorLeft != null ? borderColorLeft.getARGBHex() : "无"));
            System.out.println("右边框颜色: " + (borderColorRight != null ? borderColorRight.getARGBHex() : "无"));

            // 返回上边框颜色
            if (borderColorTop != null && borderColorTop.getARGBHex() != null) {
                // getARGBHex yields the colour as hex text; an eight-character value carries alpha
                // first.
                String hex = borderColorTop.getARGBHex();
                // 如果是8位ARGB格式（含透明度），裁剪前2位
                if (hex != null && hex.length() == 8) {
                    // Dropping the first two characters turns "FFFF0000" into "FF0000", the RRGGBB
                    // form ColorUtils receives. Text of any other length is passed on unchanged.
                    hex = hex.substring(2);
                }
                if (hex != null) {
                    return ColorUtils.getChineseColorName(hex);
                }
            }
        } else {
            // 处理旧版XLS格式（索引颜色）
            System.out.println("边框颜色索引(旧版HSSF): " +
                    "top=" + style.getTopBorderColor() + ", " +
                    "bottom=" + style.getBottomBorderColor() + ", " +
                    "left=" + style.getLeftBorderColor() + ", " +
                    "right=" + style.getRightBorderColor());

            // 返回上边框颜色索引
            return style != null ? String.valueOf(style.getTopBorderColor()) : "无";
        }

        // Reached only for XSSF styles whose top border has no colour or no hex value; the other
        // sides are not used as a fallback.
        return "无"; // 无边框颜色，返回"无"
    }


    /**
     * Returns the formula text of the first cell in the range, as POI stores it without the
     * leading "=", for example "SUM(A1:A3)". Null means the first cell is missing or does not hold
     * a formula.
     */
    public String getFormulaExpression(String cellRef, Workbook workbook, int sheetIndex) {
        // 解析单元格引用，获取所有单元格的坐标
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 仅处理第一个单元格的公式
        String firstRef = cellRefs.get(0);

        // 获取 POI 单元格对象
        Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, firstRef);
        if (cell == null) {
            return null; // 单元格为空，返回null
        }

        // 检查单元格是否为公式类型，获取公式表达式
        if (cell.getCellType() == CellType.FORMULA) {
            // Only the formula text is returned; the formula is not evaluated and its cached
            // result is ignored.
            return cell.getCellFormula();
        } else {
            return null; // 非公式单元格，返回null
        }
    }



    /**
     * Evaluates every formula cell in the range and joins the results with "|". Cells that are not
     * formulas are skipped entirely, even when they hold a value. Evaluation stores each result in
     * the cell's cached value, so the in-memory workbook is updated by this call.
     */
    public String getFormulaResult(String cellRef, Workbook workbook, int sheetIndex) {
        // 1. 解析单元格引用，获取所有单元格
        List<String> cellRefs = getCellRefsInRange(cellRef);

        // 2. 遍历所有单元格，提取有效值并拼接
        StringBuilder sb = new StringBuilder(); // 减少拼接次数

        // 获取公式求值器，只创建一次
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

        for (String ref : cellRefs) {
            // 3. 获取 POI 单元格对象
            Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, ref);
            if (cell == null) {
                continue; // 单元格为空，跳过
            }

            // The cell type stays FORMULA after evaluation, and the typed getters below read the
            // cached result that evaluateFormulaCell just stored.
            if (cell.getCellType() == CellType.FORMULA) {
                // The returned type is that of the result, not of the cell, which is why the
                // switch dispatches on it.
                CellType evaluatedType = evaluator.evaluateFormulaCell(cell);
                String val = null;
                switch (evaluatedType) {
                    case NUMERIC:
                        // A numeric result is shown as a date when the cell's number format is a
                        // date format. The pattern writes year/month/day with no zero padding on
                        // month or day.
                        if (DateUtil.isCellDateFormatted(cell)) {

                            Date date = cell.getDateCellValue();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d"); // 年/月/日 格式
                            val = sdf.format(date); // 格式化为 "2025/7/4"
                        } else {
                            // Plain numbers use Java double text, so a result of 3 becomes "3.0"
                            // and 0.1 stays "0.1".
                            val = String.valueOf(cell.getNumericCellValue()); // 普通数字
                        }
                        break;
                    case STRING:
                        val = cell.getStringCellValue();
                        break;
                    case BOOLEAN:
                        val = String.valueOf(cell.getBooleanCellValue());
                        break;
                    case ERROR:
                        val = "错误值";
                        break;
                    default:
                        break;
                }
                // Results that map to no string, such as a blank result, add nothing, so they
                // leave no empty slot between separators.
                if (val != null) {
                    if (sb.length() > 0) sb.append("|"); // 非首个元素前添加分隔符
                    sb.append(val);
                }
            }
        }

        // 4. 返回拼接后的值
        return sb.toString();
    }


    /**
     * Returns the colour name of the first XLSX cell in the range whose style has a fill
     * foreground colour. The foreground colour is the one a solid fill displays. Cells with
     * non-XSSF styles are skipped, so an XLS range always yields null.
     */
    public String getFillBgColors(String cellRefRange, Workbook workbook, int sheetIndex) {
        // 获取所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRefRange);

        for (String cellRef : cellRefs) {
            // 获取单元格对象
            Cell cell = getPoiCellFromRef(workbook, sheetIndex - 1, cellRef);
            if (cell == null) continue;

            // 获取单元格样式
            CellStyle style = cell.getCellStyle();

            // XLSX 格式（XSSFCellStyle）
            if (style instanceof XSSFCellStyle) {
                XSSFCellStyle xssfStyle = (XSSFCellStyle) style;
                // Cells without a foreground colour do not stop the search; the loop continues
                // with the next cell in range order.
                XSSFColor fillColor = xssfStyle.getFillForegroundXSSFColor();  // 获取填充背景色
                if (fillColor != null && fillColor.getARGBHex() != null) {
                    String hex = fillColor.getARGBHex();
                    // ARGB 转 RGB（去掉前两位透明度）
                    if (hex != null && hex.length() == 8) {
                        hex = hex.substring(2);
                    }
                    if (hex != null) {
                        return ColorUtils.getChineseColorName(hex);
                    }
                }
            }
        }

        // Null, not "无", signals that no cell in the range had a usable fill colour.
        return null;
    }

    /**
     * Returns the height in points of the row holding the range's first cell, as float text such
     * as "15.0". A row that has never been created returns "无" rather than the sheet's default
     * height.
     */
    public String getRowHeight(String cellRefRange, Workbook workbook, int sheetIndex) {
        // 获取所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRefRange);
        if (cellRefs.isEmpty()) {
            return "无";
        }
        String firstCellRef = cellRefs.get(0);
        // 解析出第一个单元格的行号
        CellReference cr = new CellReference(firstCellRef);
        // Only the row index is used; the column of the first cell does not matter here.
        int rowIndex = cr.getRow(); // 获取行索引，从0开始
        // 获取Sheet对象
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1); // sheetIndex从1开始，POI从0开始
        Row row = sheet.getRow(rowIndex);
        if (row == null) {
            // 行不存在，返回"无"
            return "无";
        }
        // 获取行高（单位：磅，1磅 = 1/72英寸）
        return String.valueOf(row.getHeightInPoints());
    }

    /**
     * Returns the width of the first cell's column in whole characters. POI stores widths in 1/256
     * of a character, and integer division drops the fraction: 2048 becomes "8", and 2300 (about
     * 8.98) also becomes "8". Columns with no explicit width report the sheet default.
     */
    public static String getColumnWidth(String cellRefRange,Workbook workbook,int sheetIndex){
        // 获取所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRefRange);
        if (cellRefs.isEmpty()) {
            return "无";
        }
        String firstCellRef = cellRefs.get(0);
        // 解析出第一个单元格的列号
        CellReference cr = new CellReference(firstCellRef);
        int colIndex = cr.getCol(); // 获取列索引，从0开始
        // 获取Sheet对象
        Sheet sheet = workbook.getSheetAt(sheetIndex -1); // sheetIndex从1开始，POI从0开始
        if (sheet == null) {
            return "无";
        }
        // 获取列宽（单位：字符宽度的1/256）
        int width = sheet.getColumnWidth(colIndex);
        // 转换为字符宽度
        int charWidth = width / 256;
        // 返回列宽值，单位为字符宽度
        return String.valueOf(charWidth);
    }


    /**
     * 获取单元格的水平对齐方式
     */
    public static String getCellHorizontalAlignment(String cellRefRange,Workbook workbook,int sheetIndex) {
        // 获取所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRefRange);
        // Returns the first cell's horizontal alignment as a Chinese label. "无" means the row or
        // cell is absent, and "默认" means no style or alignment was returned.
        if (cellRefs.isEmpty()) {
            return "无";
        }
        // The range is reduced to its first cell; other cells in a multi-cell range do not affect
        // the answer.
        String firstCellRef = cellRefs.get(0);
        // 解析出第一个单元格的行号和列号
        CellReference cr = new CellReference(firstCellRef);
        // 获取Sheet对象
        Sheet sheet = workbook.getSheetAt(sheetIndex -1); // sheetIndex从1开始，POI从0开始
        // 获取行对象（索引从0开始）
        Row row = sheet.getRow(cr.getRow());
        if (row == null) {
            return "无";
        }
        // 获取单元格对象（索引从0开始）

        Cell cell = row.getCell(cr.getCol());

        // Unlike getPoiCellFromRef, this method reads the row and cell inline and reports "无" for
        // a missing row or cell.
        if (cell == null) {
            return "无";
        }
        // 获取单元格样式
        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return "默认";  // 无样式时，返回默认对齐方式
        }
        // 获取水平对齐方式（枚举类型）
        HorizontalAlignment ha = style.getAlignment();
        if (ha == null) {
            return "默认";  // 无对齐方式时，返回默认对齐方式
        }
        // 返回对齐方式的中文描述
        switch (ha) {
            case LEFT:
                return "左对齐";
            case CENTER:
                return "居中";
            case RIGHT:
                return "右对齐";
            case FILL:
                return "填充";
            case JUSTIFY:
                return "两端对齐";
            case CENTER_SELECTION:
                return "跨列居中";
            // Alignments with no case of their own, such as GENERAL and DISTRIBUTED, all fall here
            // and share the "其他" label.
            default:
                return "其他";  // 其余对齐方式（如 GENERAL）
        }
    }

    /**
     * 获取单元格的垂直对齐方式
     */
    public static String getCellVerticalAlignment(String cellRefRange,Workbook workbook,int sheetIndex) {
        // 获取所有单元格引用
        List<String> cellRefs = getCellRefsInRange(cellRefRange);
        // Returns the first cell's vertical alignment as a Chinese label. The first-cell lookup
        // and the "无" and "默认" rules are the same as in the horizontal version.
        if (cellRefs.isEmpty()) {
            return "无";
        }
        String firstCellRef = cellRefs.get(0);
        // 解析出第一个单元格的行号和列号
        CellReference cr = new CellReference(firstCellRef);
        // 获取Sheet对象
        Sheet sheet = workbook.getSheetAt(sheetIndex -1); // sheetIndex从1开始，POI从0开始
        // 获取行对象（索引从0开始）
        Row row = sheet.getRow(cr.getRow());
        if (row == null) {
            return "无";
        }
        // 获取单元格对象（索引从0开始）

        Cell cell = row.getCell(cr.getCol());

        // A missing cell is reported as "无" even though its row exists.
        if (cell == null) {
            return "无";
        }
        // 获取单元格样式
        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return "默认";  // 无样式时，返回默认对齐方式
        }
        // 获取垂直对齐方式（枚举类型）
        VerticalAlignment va = style.getVerticalAlignment();
        if (va == null) {
            return "默认";  // 无对齐方式时，返回默认对齐方式
        }
        // 返回对齐方式的中文描述
        switch (va) {
            case TOP:
                return "顶端对齐";
            case CENTER:
                return "垂直居中";
            case BOTTOM:
                return "底端对齐";
            case JUSTIFY:
                return "两端对齐";
            case DISTRIBUTED:
                return "分散对齐";
            // Reached only for a vertical alignment value not listed in the cases above.
            default:
                return "其他";
        }
    }

    /**
     * 辅助方法：获取第一个匹配的条件格式规则
     */
    private static ConditionalFormattingRule getFirstMatchingRule(String cellRefRange, Workbook workbook, int sheetIndex) {
        // Finds the first rule of the first conditional-formatting block, in sheet order, that
        // covers the range's first cell. It uses the format-neutral SheetConditionalFormatting
        // interface, so XLS and XLSX sheets both work.
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1); // sheetIndex从1开始，POI从0开始
        List<String> cellRefs = getCellRefsInRange(cellRefRange);
        if (cellRefs.isEmpty()) {
            return null;
        }

        // 获取条件格式对象
        SheetConditionalFormatting cf = sheet.getSheetConditionalFormatting();
        // A sheet without conditional formatting returns null at once, which the callers read as
        // "not applied".
        int numCF = cf.getNumConditionalFormattings();
        if (numCF == 0) {
            return null; // 无条件格式
        }

        // 使用第一个单元格进行规则判断（简化逻辑）
        CellReference cr = new CellReference(cellRefs.get(0));

        for (int i = 0; i < numCF; i++) {
            ConditionalFormatting formatting = cf.getConditionalFormattingAt(i);
            // A block can cover several ranges; any one of them containing the cell makes the
            // block match.
            for (CellRangeAddress range : formatting.getFormattingRanges()) {
                // 如果范围包含单元格，并且有规则，则返回第一个规则
                if (range.isInRange(cr.getRow(), cr.getCol())) {
                    // Only rule 0 of the matching block is returned. A block with no rules is
                    // passed over, and the search continues with the next range and block.
                    if (formatting.getNumberOfRules() > 0) {
                        return formatting.getRule(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 是否显示数值
     */
    public static String isDataLabelVisible(String cellRefRange, Workbook workbook, int sheetIndex) {
        // "显示" is returned whenever any conditional-formatting rule covers the first cell,
        // whatever the rule's type; "隐藏" means no rule covers it.
        ConditionalFormattingRule rule = getFirstMatchingRule(cellRefRange, workbook, sheetIndex);
        return rule != null ? "显示" : "隐藏";
    }

    /**
     * 数据格式：获取单元格的原始数字格式字符串
     * （此方法不依赖条件格式）
     */
    public static String getConditionalFormatDataFormat(String cellRefRange, Workbook workbook, int sheetIndex) {
        // Reads the first cell's number-format string directly from its style, the same way
        // printCellFormatNumStyle does, but with the row and cell looked up inline.
        List<String> cellRefs = getCellRefsInRange(cellRefRange);
        if (cellRefs.isEmpty()) {
            return "无";
        }
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        CellReference cr = new CellReference(cellRefs.get(0));
        Row row = sheet.getRow(cr.getRow());
        if (row == null) {
            return "无";
        }
        Cell cell = row.getCell(cr.getCol());
        if (cell == null) {
            return "无";
        }

        CellStyle style = cell.getCellStyle();
        if (style != null) {
            // The format string comes straight from the style, so a plain cell yields "General".
            return style.getDataFormatString();
        }
        return "无";
    }

    /**
     * 数据条
     */
    public static String getConditionalFormatDataBar(String cellRefRange, Workbook workbook, int sheetIndex) {
        // Only rule 0 of the first matching block is inspected. A data bar stored as a later rule,
        // or in a later block covering the same cell, reports "未应用".
        ConditionalFormattingRule rule = getFirstMatchingRule(cellRefRange, workbook, sheetIndex);
        if (rule != null && rule.getDataBarFormatting() != null) {
            return "已应用";
        }
        return "未应用";
    }

    /**
     * 色阶
     */
    public static String getConditionalFormatColorScale(String cellRefRange, Workbook workbook, int sheetIndex) {
        // Like the data-bar check, this sees only the first rule of the first matching block; a
        // colour scale anywhere else reports "未应用".
        ConditionalFormattingRule rule = getFirstMatchingRule(cellRefRange, workbook, sheetIndex);
        if (rule != null && rule.getColorScaleFormatting() != null) {
            return "已应用";
        }
        return "未应用";
    }

    /**
     * 图标集：不检查条件格式，总是返回"未应用"
     */
    public static String getConditionalFormatIconSet(String cellRefRange, Workbook workbook, int sheetIndex) {
        // All three parameters are ignored and no sheet is read.
        return "未应用";
    }


    /**
     * Resolves one reference to a cell on the sheet at the given 0-based index; public callers
     * pass their 1-based index minus one. Any sheet name inside the reference is parsed but
     * ignored, since the sheet comes only from the index.
     */
    private static Cell getPoiCellFromRef(Workbook workbook, int sheetIndex, String cellRef) {
        // 获取指定索引的工作表
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        if (sheet == null) {
            return null; // 工作表不存在，返回null
        }

        // 解析单元格引用，获取行和列的索引
        CellReference ref = new CellReference(cellRef);

        // 获取指定行对象，若行为null返回null
        Row row = sheet.getRow(ref.getRow());
        // Rows and cells that were never written do not exist in POI, so both a missing row and a
        // missing cell give null. Callers treat null as "skip" or as "no value".
        if (row == null) {
            return null; // 行为空，返回null
        }

        // 获取指定列的单元格对象
        return row.getCell(ref.getCol());
    }




    /**
     * Turns a cell into text by its stored type: dates, plain numbers, strings, booleans and
     * evaluated formulas. Blank cells, error cells, formula errors and any exception during
     * evaluation all become an empty string, which getValue then drops.
     */
    private static String getCellValue(Cell cell) {
        if (cell == null) return null;

        switch (cell.getCellType()) {
            case NUMERIC:
                // 处理日期类型
                if (DateUtil.isCellDateFormatted(cell)) {
                    // Date.toString renders in the JVM's default time zone with the full day,
                    // month, time and zone layout, not in the cell's display format.
                    return cell.getDateCellValue().toString();
                }
                // Plain numbers use double text, so an integer 42 in the sheet comes out as
                // "42.0".
                return String.valueOf(cell.getNumericCellValue());
            case STRING:
                return cell.getStringCellValue();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case FORMULA:
                try {
                    // A new evaluator is created for each formula cell. The CellValue it returns
                    // is only read here, so the cell's cached value is not updated.
                    FormulaEvaluator evaluator = cell.getSheet()
                            .getWorkbook()
                            .getCreationHelper()
                            .createFormulaEvaluator();
                    CellValue cellValue = evaluator.evaluate(cell);

                    switch (cellValue.getCellType()) {
                        case NUMERIC:
                            return String.valueOf(cellValue.getNumberValue());
                        case STRING:
                            return cellValue.getStringValue();
                        case BOOLEAN:
                            return String.valueOf(cellValue.getBooleanValue());
                        default:
                            return "";
                    }
                } catch (Exception e) {
                    // Any failure during evaluation, such as an unsupported function, becomes an
                    // empty string instead of propagating to the caller.
                    return "";
                }
            default:
                return "";
        }
    }

    /**
     * Expands "A1:B2" into every single reference of the rectangle in row-major order: A1, B1, A2,
     * B2. Text without exactly one colon is returned as a one-element list unchanged, so the list
     * always has at least one entry, even for an empty string.
     */
    public static List<String> getCellRefsInRange(String range) {
        List<String> refs = new ArrayList<>();
        // Splitting on ":" means any sheet prefix stays attached to the first part, and
        // CellReference parses it along with the cell.
        String[] parts = range.split(":");
        // Zero colons (a single cell) or two or more colons both take this path; the whole text
        // becomes the only reference.
        if (parts.length != 2) {
            refs.add(range);
            return refs;
        }

        CellReference start = new CellReference(parts[0]);
        CellReference end = new CellReference(parts[1]);

        // Corners may be given in either order; "B3:A1" is normalised to rows 0 to 2 and columns 0
        // to 1, the same cells as "A1:B3".
        int startRow = Math.min(start.getRow(), end.getRow());
        int endRow = Math.max(start.getRow(), end.getRow());
        int startCol = Math.min(start.getCol(), end.getCol());
        int endCol = Math.max(start.getCol(), end.getCol());

        // The number of references is rows × columns, so a whole-column range such as
        // "A1:A1048576" produces over a million strings.
        for (int r = startRow; r <= endRow; r++) {
            for (int c = startCol; c <= endCol; c++) {
                // References built from indexes are relative and carry no sheet name, so
                // "$A$1:$B$1" yields "A1" and "B1".
                refs.add(new CellReference(r, c).formatAsString());
            }
        }
        return refs;
    }


    /**
     * Returns the cell as DataFormatter displays it. Without an evaluator, a formula cell shows
     * its formula text rather than its result.
     */
    private String getCellTextValue(Cell cell) {
        if (cell == null) return null;

        // 创建 DataFormatter 来处理单元格值的格式化显示
        DataFormatter formatter = new DataFormatter();
        // A null cell yields null, while DataFormatter returns an empty string for a blank cell.
        return formatter.formatCellValue(cell);  // 返回格式化后的单元格内容
    }



    /**
     * Returns the cell's value without its number format, used by getText when the formatted text
     * is empty. The caller's evaluator resolves formula cells, and empty, error and unknown types
     * give "".
     */
    private String getRawCellValue(Cell cell, FormulaEvaluator evaluator) {
        if (cell == null) return "";
        CellType type = cell.getCellType();
        if (type == CellType.FORMULA) {
            // evaluate only returns a CellValue and leaves the cell's cached result as it is.
            CellValue cv = evaluator.evaluate(cell);
            if (cv == null) return "";
            switch (cv.getCellType()) {
                case NUMERIC:
                    // BigDecimal.valueOf plus stripTrailingZeros and toPlainString drop the ".0"
                    // and never use exponent form; 100.0 becomes "100", 1.50 becomes "1.5", and
                    // 1.0E10 becomes "10000000000".
                    return BigDecimal.valueOf(cv.getNumberValue()).stripTrailingZeros().toPlainString();
                case STRING:
                    return cv.getStringValue();
                case BOOLEAN:
                    return String.valueOf(cv.getBooleanValue());
                default:
                    return "";
            }
        } else {
            switch (type) {
                case NUMERIC:
                    if (DateUtil.isCellDateFormatted(cell)) {
                        // A date-formatted number that is not a formula result is rendered with
                        // Date.toString in the default time zone, while a formula producing a date
                        // returns its bare serial number through the numeric branch above.
                        return cell.getDateCellValue().toString();
                    }
                    return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
                case STRING:
                    return cell.getStringCellValue();
                case BOOLEAN:
                    return String.valueOf(cell.getBooleanCellValue());
                default:
                    return "";
            }
        }
    }
}
