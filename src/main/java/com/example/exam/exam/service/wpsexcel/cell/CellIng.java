/*
 * Reads formatting, content and layout properties of a single Apache POI spreadsheet cell and
 * reports each one as a short string, mostly Chinese labels such as 是, 否 or 无. Every public method
 * takes the same (cell, workbook, keyword) triple, so a caller can invoke any of them the same
 * way, and only the formula-contains check reads the keyword. Font methods resolve the style's
 * font index against the workbook. Colour methods turn POI colour objects into six-digit hex
 * strings and pass them to ColorUtils for a Chinese name, and the diagonal-border methods reach
 * the OOXML border record through reflection. Apart from the border-style lookup map, the methods
 * keep no state and can be called in any order.
 */
package com.example.exam.exam.service.wpsexcel.cell;

import com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTBorder;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTBorderPr;

public class CellIng {
    /**
     * Maps the left border enum through borderStyleChineseMap, so THIN becomes 细线. The
     * getOrDefault fallback returns the raw English constant name for any value not listed in the
     * map. The top, right and bottom getters below repeat this pattern for their own edge.
     */
    public String getLeftBorderStyle(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        BorderStyle border = style.getBorderLeft();
        return border != null ? borderStyleChineseMap.getOrDefault(border.name(), border.name()) : "无";
    }

    /**
     * Border colours are read only from XLSX styles through the XSSF colour object, so an .xls
     * style falls through to 无 even when its border is coloured. The colour is first formatted as
     * RRGGBB by getColorNameOrRGB and then named by ColorUtils.
     */
    public String getLeftBorderColor(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        if (style instanceof XSSFCellStyle xssfStyle) {
            return ColorUtils.getChineseColorName(getColorNameOrRGB(xssfStyle.getLeftBorderXSSFColor()));
        }
        return "无";
    }

    /**
     * Same lookup as the left border, reading the top edge.
     */
    public String getTopBorderStyle(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        BorderStyle border = style.getBorderTop();
        return border != null ? borderStyleChineseMap.getOrDefault(border.name(), border.name()) : "无";
    }

    /**
     * Same XSSF-only path as the left border colour, reading the top edge.
     */
    public String getTopBorderColor(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        if (style instanceof XSSFCellStyle xssfStyle) {
            return ColorUtils.getChineseColorName(getColorNameOrRGB(xssfStyle.getTopBorderXSSFColor()));
        }
        return "无";
    }

    /**
     * Same lookup as the left border, reading the right edge.
     */
    public String getRightBorderStyle(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        BorderStyle border = style.getBorderRight();
        return border != null ? borderStyleChineseMap.getOrDefault(border.name(), border.name()) : "无";
    }

    /**
     * Same XSSF-only path as the left border colour, reading the right edge.
     */
    public String getRightBorderColor(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        if (style instanceof XSSFCellStyle xssfStyle) {
            return ColorUtils.getChineseColorName(getColorNameOrRGB(xssfStyle.getRightBorderXSSFColor()));
        }
        return "无";
    }

    /**
     * Same lookup as the left border, reading the bottom edge.
     */
    public String getBottomBorderStyle(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        BorderStyle border = style.getBorderBottom();
        return border != null ? borderStyleChineseMap.getOrDefault(border.name(), border.name()) : "无";
    }

    /**
     * Same XSSF-only path as the left border colour, reading the bottom edge.
     */
    public String getBottomBorderColor(Cell cell, Workbook wb, String keyWords) {
        CellStyle style = cell.getCellStyle();
        if (style instanceof XSSFCellStyle xssfStyle) {
            return ColorUtils.getChineseColorName(getColorNameOrRGB(xssfStyle.getBottomBorderXSSFColor()));
        }
        return "无";
    }

    /**
     * 获取单元格的公式表达式。
     * <p>
     * 此方法检查给定单元格是否包含公式，如果是，则返回该公式的字符串表示。
     * 如果单元格为空或不包含公式，则返回默认值“无”。
     *
     * @param cell 要检查的Excel单元格，可以为null
     * @return 单元格的公式表达式，如果单元格为空或无公式则返回“无”
     */
    public String getFormulaExpression(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        // POI returns the formula text without the leading equals sign, so a cell showing
        // =SUM(A1:A3) yields SUM(A1:A3).
        if (cell.getCellType() == CellType.FORMULA) {
            return cell.getCellFormula();
        }

        return "无";
    }

    /**
     * 检查单元格公式是否包含指定内容。
     * <p>
     * 此方法用于检查给定单元格的公式中是否包含特定的关键字（不区分大小写）。如果包含，则返回匹配的关键字；
     * 否则返回"否"。
     *
     * @param cell     待检查的Excel单元格对象。
     * @param wb       Excel工作簿对象，此参数未使用。
     * @param keyWords 需要检查的关键字。
     * @return 如果包含关键字，返回匹配的关键字；不包含或单元格不是公式类型时返回"否"；单元格为空时返回"无"。
     */
    public String getFormulaExpressionContains(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        if (cell.getCellType() == CellType.FORMULA) {
            String formula = cell.getCellFormula();
            // Both sides are lower-cased, so the match ignores case, and the keyword is echoed
            // back exactly as it was passed in. For example, formula SUM(A1:A3) with keyword sum
            // returns sum, while keyword AVG returns 否.
            if (formula.toLowerCase().contains(keyWords.toLowerCase())) {
                return keyWords;
            }
            return "否";
        } else {
            return "否";
        }
    }

    /**
     * 获取单元格公式结果
     * <p>
     * 此方法用于解析并获取指定单元格中的公式计算结果。它首先检查单元格是否为空或者不是公式类型，
     * 如果是，则直接返回相应的错误信息或空值。如果是公式类型，则尝试解析该公式并返回计算结果。
     * 计算结果根据单元格值的类型进行转换，支持布尔型、数值型、字符串型、错误型和空白型的处理。
     *
     * @param cell 要解析的单元格实例，可以为null
     * @param wb   Excel文档实例，用于创建公式解析器
     * @return 计算结果的字符串表示，如果单元格为空、类型不匹配或解析失败，则返回相应的错误信息或空值
     */
    public String getFormulaResult(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        // A non-formula cell yields null rather than 无, so a caller can tell a missing cell (无)
        // apart from a plain value cell (null).
        if (cell.getCellType() != CellType.FORMULA) {
            return null;
        }

        // A fresh evaluator is built on every call from the workbook's creation helper. evaluate
        // computes the value and returns it without writing the result into the cell.
        FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
        CellValue cellValue = evaluator.evaluate(cell);

        if (cellValue == null) {
            return "无";
        }

        // 根据单元格值的类型转换为字符串
        switch (cellValue.getCellType()) {
            case BOOLEAN:
                return String.valueOf(cellValue.getBooleanValue());
            // Numbers go through String.valueOf(double), so a result of 3 is reported as 3.0.
            // getCellValue, by contrast, strips trailing zeros.
            case NUMERIC:
                return String.valueOf(cellValue.getNumberValue());
            case STRING:
                return cellValue.getStringValue();
            // Every error code collapses into this one label, so #DIV/0! and #N/A cannot be told
            // apart here.
            case ERROR:
                return "错误值";
            case BLANK:
                return "";
            default:
                return "无";
        }
    }

    /**
     * 获取单元格字体
     * <p>
     * 此方法用于获取指定单元格的字体名称。通过检查单元格的样式和字体索引，最终返回字体的名称。
     * 如果单元格、单元格样式或字体不存在，则返回"无"。
     *
     * @param cell     要查询的单元格对象。
     * @param wb       包含该单元格的工作簿对象。
     * @param keyWords 此参数未使用。
     * @return 返回单元格字体的名称，如果无法获取则返回"无"。
     */
    public String getFontName(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return "无";
        }

        // The style stores only an index into the workbook's font table, and the workbook resolves
        // that index to the Font. The workbook passed in must therefore be the one that owns the
        // cell.
        int fontIndex = style.getFontIndexAsInt();
        Font font = wb.getFontAt(fontIndex);
        if (font != null) {
            return font.getFontName();
        } else {
            return "无";
        }
    }

    /**
     * 获取单元格字号
     * <p>
     * 此方法用于获取指定单元格的字号字符串表示。如果单元格或其样式为空，或者字体对象为空，则返回"无"。
     *
     * @param cell     需要获取字号的单元格
     * @param wb       含有该单元格的工作簿实例
     * @param keyWords 此参数未使用
     * @return 返回单元格字号的字符串表示，如果无法获取字号，则返回"无"
     */
    public String getFontSize(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return "无";
        }

        int fontIndex = style.getFontIndexAsInt();
        Font font = wb.getFontAt(fontIndex);
        if (font != null) {
            // getFontHeightInPoints returns whole points as a short, derived from the height in
            // twentieths of a point. A 10.5 pt font (210 twentieths) is therefore reported as 10.
            return String.valueOf(font.getFontHeightInPoints());
        } else {
            return "无";
        }
    }

    /**
     * 获取单元格字体样式。
     * <p>
     * 此方法检查单元格及其样式和字体信息，以确定字体是否为粗体、斜体或两者兼有。如果单元格、样式或字体信息为空，
     * 它将返回"无"。如果字体既是粗体也是斜体，它将返回"粗体 + 斜体"；如果只是粗体，返回"粗体"；如果只是斜体，
     * 返回"斜体"；如果两者都不是，返回"正常"。
     *
     * @param cell     要检查的Excel单元格。
     * @param wb       包含单元格的Excel工作簿。
     * @param keyWords 此参数未使用。
     * @return 返回单元格字体的样式描述，如"粗体"、"斜体"或"正常"，如果无法确定则返回"无"。
     */
    public String getFontStyle(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return "无";
        }

        int fontIndex = style.getFontIndexAsInt();
        Font font = wb.getFontAt(fontIndex);
        if (font == null) {
            return "无";
        }

        boolean isBold = font.getBold();
        boolean isItalic = font.getItalic();

        // Bold and italic are tested together first, so a font with both gets the combined label
        // instead of stopping at 粗体.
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
     * 获取单元格的下划线类型。
     * <p>
     * 此方法用于获取Excel单元格中文本的下划线类型。支持识别单下划线、双下划线及会计用下划线类型。
     * 如果单元格或字体信息无效，或遇到未知类型的下划线，将返回相应的描述。
     *
     * @param cell     要检查的Excel单元格实例。
     * @param wb       Excel工作簿实例，用于获取字体信息。
     * @param keyWords 此参数未使用。
     * @return 字符串描述的下划线类型，如"单下划线"、"双下划线"等，或如果无法确定则为"无"。
     */
    public String getUnderline(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return "无";
        }

        int fontIndex = style.getFontIndexAsInt();
        Font font = wb.getFontAt(fontIndex);
        if (font == null) {
            return "无";
        }

        byte underline = font.getUnderline();

        // The underline code is a byte constant from Font, and any code outside the listed
        // constants is reported with its raw number, for example 未知类型(5). U_NONE also maps to 无,
        // so "no underline" and "no font" give the same answer.
        return switch (underline) {
            case Font.U_NONE -> "无";
            case Font.U_SINGLE -> "单下划线";
            case Font.U_DOUBLE -> "双下划线";
            case Font.U_SINGLE_ACCOUNTING -> "会计用单下划线";
            case Font.U_DOUBLE_ACCOUNTING -> "会计用双下划线";
            default -> "未知类型(" + underline + ")";
        };
    }

    /**
     * 获取单元格字体颜色。
     * 该方法从单元格中获取字体信息，并返回字体颜色的字符串表示。
     * 支持对不同类型的Excel工作簿（XSSFWorkbook 和 HSSFWorkbook）进行操作。
     *
     * @param cell 单元格对象，用于获取字体颜色
     * @param wb   工作簿对象，用于获取字体信息
     * @param keyWords 此参数未使用
     * @return 返回单元格字体颜色的字符串表示，如果无法获取颜色信息，则返回"无"
     */
    public String getFontColor(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) {
            return "无";
        }

        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return "无";
        }

        int fontIndex = style.getFontIndexAsInt();
        Font font = wb.getFontAt(fontIndex);
        if (font == null) {
            return "无";
        }

        // 处理 XSSF（.xlsx）
        if (font instanceof XSSFFont) {
            XSSFColor color = ((XSSFFont) font).getXSSFColor();
            return ColorUtils.getChineseColorName(getColorNameOrRGB(color));
        }

        // 处理 HSSF（.xls）
        if (font instanceof HSSFFont) {
            // An XLS font stores only a palette index, so the workbook's custom palette resolves
            // it to an RGB triplet. The cast to HSSFWorkbook relies on an HSSFFont having come
            // from an HSSF workbook. An index with no palette entry gives a null colour and
            // therefore 无.
            short colorIndex = font.getColor();
            HSSFPalette palette = ((HSSFWorkbook) wb).getCustomPalette();
            HSSFColor hssfColor = palette.getColor(colorIndex);
            return ColorUtils.getChineseColorName(getHSSFColorNameOrRGB(hssfColor));
        }
        // Reached only for Font implementations that are neither XSSF nor HSSF.
        return "无";
    }

    /**
     * 判断是否为删除线
     * <p>
     * 此方法用于检查指定的Excel单元格是否应用了删除线字体样式。
     * 它首先检查单元格及其样式是否存在，然后检查字体索引是否有效，并获取相应的字体。
     * 最后，它判断字体是否具有删除线属性，并返回相应的中文提示。
     *
     * @param cell     要检查的Excel单元格。
     * @param wb       包含该单元格的Excel工作簿。
     * @param keyWords 此参数未使用。
     * @return 如果单元格有删除线字体样式，返回"是"；否则返回"否"。
     */
    public static String getCellStrikeThrough(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "否";
        CellStyle style = cell.getCellStyle();
        // After this guard the result comes from a short-circuit chain. A negative font index
        // stops the chain before getFontAt is called; otherwise the font's strikeout flag decides
        // between 是 and 否.
        if (style == null) return "否";

        // 检查字体是否带删除线
        return style.getFontIndexAsInt() >= 0 &&
                wb.getFontAt(style.getFontIndexAsInt()).getStrikeout() ? "是" : "否";
    }

    /**
     * 判断单元格是否是上标
     * <p>
     * 此方法用于检查指定的Excel单元格是否应用了上标样式。
     * 它首先检查单元格是否存在以及是否有与单元格关联的样式。
     * 然后，它从工作簿中获取相应的字体，并检查该字体是否设置了上标样式。
     *
     * @param cell     需要检查的Excel单元格。
     * @param wb       包含该单元格的Excel工作簿。
     * @param keyWords 此参数未使用。
     * @return 如果单元格是上标返回"是"，否则返回"否"。
     */
    public static String getCellSuperScript(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "否";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "否";

        // 检查字体是否为上标
        short typeOffset = wb.getFontAt(style.getFontIndexAsInt()).getTypeOffset();
        // Only the SS_SUPER offset counts, so SS_NONE and SS_SUB both give 否. getCellSubScript
        // mirrors this test for SS_SUB.
        return typeOffset == Font.SS_SUPER ? "是" : "否";
    }

    /**
     * 判断单元格是否为下标
     * <p>
     * 该方法用于判断指定的Excel单元格样式是否应用了下标字体。它首先检查单元格是否为空，
     * 然后检查单元格是否有样式信息，最后验证字体是否设置为下标样式。
     *
     * @param cell     要检查的Excel单元格对象
     * @param wb       包含该单元格的Excel工作簿对象
     * @param keyWords 此参数未使用
     * @return 如果单元格字体为下标返回"是"，否则返回"否"。如果单元格为空或没有样式信息，也返回"否"。
     */
    public static String getCellSubScript(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "否";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "否";

        // 检查字体是否为下标
        short typeOffset = wb.getFontAt(style.getFontIndexAsInt()).getTypeOffset();
        return typeOffset == Font.SS_SUB ? "是" : "否";
    }

    /**
     * 获取斜线右下方向的边框样式
     * <p>
     * 此方法尝试通过反射获取指定单元格的样式中，斜线右下方向的边框样式。
     * 如果单元格为xssfCell类型，则进一步获取其边框样式信息。当单元格没有设置斜线边框或
     * 斜线边框的方向不是右下时，返回"无"。成功获取到边框样式后，将返回具体样式字符串。
     *
     * @param cell     需要获取边框样式的单元格对象
     * @param wb       工作簿对象
     * @param keyWords 此参数未使用
     * @return 返回边框样式字符串，如果单元格无边框样式或不满足条件则返回"无"
     */
    public static String getDiagonalDownBorderStyle(Cell cell, Workbook wb, String keyWords) {
        // The instanceof check guarantees that the cast on the next line yields an XSSFCellStyle,
        // so every .xls cell gets 无.
        if (cell == null || !(cell instanceof XSSFCell)) return "无";
        XSSFCellStyle style = ((XSSFCellStyle) cell.getCellStyle());
        try {
            // 通过反射获取 CTBorder
            Method method = XSSFCellStyle.class.getDeclaredMethod("getCTBorder");
            // getCTBorder is looked up with getDeclaredMethod and made accessible on every call.
            // Any reflection or XML failure lands in the catch below and also yields 无.
            method.setAccessible(true);
            CTBorder ctBorder = (CTBorder) method.invoke(style);
            // The OOXML border holds one diagonal element plus diagonalDown and diagonalUp flags.
            // The element must be present and the down flag set; otherwise there is no down
            // diagonal to report.
            if (ctBorder == null || !ctBorder.isSetDiagonal() || !ctBorder.getDiagonalDown()) {
                return "无";
            }
            // Both directions share this single diagonal element, so a cell with both flags set
            // reports the same style for up and down.
            CTBorderPr borderPr = ctBorder.getDiagonal();
            if (borderPr == null || borderPr.getStyle() == null) {
                return "无";
            }
            // The schema enum's string form is returned as is, for example thin. This is not a
            // Chinese label from borderStyleChineseMap, which is what the four edge getters
            // produce.
            return borderPr.getStyle().toString();
        } catch (Exception e) {
            // The stack trace is printed to standard error and the exception is swallowed, so a
            // failure in the reflective part never reaches the caller.
            e.printStackTrace();
            return "无";
        }
    }

    /**
     * 获取斜线右下方向的边框颜色
     * <p>
     * 此方法尝试通过反射获取指定单元格的右下方向斜线边框颜色。如果单元格为XSSFCell，
     * 则尝试获取其边框对象并提取颜色信息。当颜色信息获取失败或不存在时，返回"无"。
     *
     * @param cell     需要获取边框颜色的单元格
     * @param wb       工作簿对象，此处未使用
     * @param keyWords 关键词参数，此处未使用
     * @return 返回边框颜色的字符串表示，如果无法获取则返回"无"
     */
    public static String getDiagonalDownBorderColor(Cell cell, Workbook wb, String keyWords) {
        if (cell == null || !(cell instanceof XSSFCell)) return "无";
        XSSFCellStyle style = ((XSSFCellStyle) cell.getCellStyle());
        try {
            // 通过反射获取 CTBorder
            Method method = XSSFCellStyle.class.getDeclaredMethod("getCTBorder");
            method.setAccessible(true);
            CTBorder ctBorder = (CTBorder) method.invoke(style);
            // Same presence and down-flag test as getDiagonalDownBorderStyle; the colour lives on
            // the shared diagonal element.
            if (ctBorder == null || !ctBorder.isSetDiagonal() || !ctBorder.getDiagonalDown()) {
                return "无";
            }
            CTBorderPr borderPr = ctBorder.getDiagonal();
            // isSetColor is checked first, so a diagonal without a colour element gives 无 before
            // getColor is touched.
            if (borderPr == null || !borderPr.isSetColor()) {
                return "无";
            }
            // Only an explicit RGB attribute is read. When the colour has no rgb value, getRgb is
            // null, toRgbHex returns null, and the method answers 无.
            String color = toRgbHex(borderPr.getColor().getRgb());
            return color != null ? ColorUtils.getChineseColorName(color) : "无";
        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }

    /**
     * 获取斜线左上方向的边框样式
     * <p>
     * 此方法用于获取指定单元格的左上方向的边框样式。它首先检查单元格是否为XSSFCell，
     * 如果是，则通过反射技术尝试访问单元格边框的CT对象，并检查它是否设置为斜线边框，
     * 如果是，则返回左上方向的边框样式字符串。如果没有设置斜线边框或左上方向的边框样式，
     * 则返回"无"。
     *
     * @param cell     要检查边框样式的单元格对象
     * @param wb       工作簿对象，此参数未使用
     * @param keyWords 此参数未使用
     * @return 返回左上方向的边框样式字符串，如果未设置则返回"无"
     */
    public static String getDiagonalUpBorderStyle(Cell cell, Workbook wb, String keyWords) {
        if (cell == null || !(cell instanceof XSSFCell)) return "无";
        XSSFCellStyle style = (XSSFCellStyle) cell.getCellStyle();
        try {
            // 通过反射获取 CTBorder
            Method method = XSSFCellStyle.class.getDeclaredMethod("getCTBorder");
            method.setAccessible(true);
            CTBorder ctBorder = (CTBorder) method.invoke(style);
            // Identical to the down variant except that the diagonalUp flag is tested.
            if (ctBorder == null || !ctBorder.isSetDiagonal() || !ctBorder.getDiagonalUp()) {
                return "无";
            }
            CTBorderPr borderPr = ctBorder.getDiagonal();
            if (borderPr == null || borderPr.getStyle() == null) {
                return "无";
            }
            return borderPr.getStyle().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }

    /**
     * 获取斜线左上方向的边框颜色
     * <p>
     * 此方法通过反射获取指定单元格的左上方向的边框颜色。如果单元格为空或不是XSSFCell类型，则返回"无"。
     * 它尝试获取单元格样式的CTBorder对象，并检查是否包含边框信息。如果成功获取到边框信息，
     * 它会提取斜线边框的颜色并将其转换为中文颜色名称。
     *
     * @param cell     需要获取边框颜色的单元格
     * @param wb       含有此单元格的工作簿
     * @param keyWords 此参数未使用
     * @return 返回左上方向的边框颜色的中文名称，如果无法获取则返回"无"
     */
    public static String getDiagonalUpBorderColor(Cell cell, Workbook wb, String keyWords) {
        if (cell == null || !(cell instanceof XSSFCell)) return "无";
        XSSFCellStyle style = (XSSFCellStyle) cell.getCellStyle();
        try {
            // 通过反射获取 CTBorder
            Method method = XSSFCellStyle.class.getDeclaredMethod("getCTBorder");
            method.setAccessible(true);
            CTBorder ctBorder = (CTBorder) method.invoke(style);
            // Identical to getDiagonalDownBorderColor except that the diagonalUp flag is tested;
            // the colour comes from the same shared diagonal element.
            if (ctBorder == null || !ctBorder.isSetDiagonal() || !ctBorder.getDiagonalUp()) {
                return "无";
            }
            CTBorderPr borderPr = ctBorder.getDiagonal();
            if (borderPr == null || !borderPr.isSetColor()) {
                return "无";
            }
            String color = toRgbHex(borderPr.getColor().getRgb());
            return color != null ? ColorUtils.getChineseColorName(color) : "无";
        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }

    /**
     * 将RGB或ARGB字节数组转换为十六进制RGB字符串（取最后三个字节）。
     *
     * @param rgb 颜色字节数组，可以为null
     * @return 形如"RRGGBB"的字符串，无法转换时返回null
     */
    private static String toRgbHex(byte[] rgb) {
        // An array shorter than three bytes cannot form a colour, so null is returned.
        if (rgb == null || rgb.length < 3) return null;
        // Taking the last three bytes handles both 3-byte RGB and 4-byte ARGB arrays. For FF 12 34
        // 56 the offset is 1 and the result is 123456.
        int offset = rgb.length - 3;
        // Masking with 0xFF turns signed bytes into 0-255, so byte 0x80 prints as 80 rather than
        // as a negative value.
        return String.format("%02X%02X%02X", rgb[offset] & 0xFF, rgb[offset + 1] & 0xFF, rgb[offset + 2] & 0xFF);
    }

    /**
     * 获取单元格文本内容
     * <p>
     * 从指定的Excel单元格中获取文本内容。此方法使用{@link DataFormatter}来格式化单元格的值，
     * 即使单元格内容为空格或不可见字符也能正确处理。如果单元格为空，则返回"无"。
     *
     * @param cell     要获取文本内容的单元格
     * @param wb       单元格所在的工作簿
     * @param keyWords 此参数未使用
     * @return 单元格的文本内容，如果单元格为空则返回"无"
     */
    public String getCellText(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "无";

        // DataFormatter applies the cell's number format, so 0.5 under format 0% comes back as
        // 50%. Because no evaluator is supplied, formula cells are shown as their formula text
        // rather than their result.
        DataFormatter formatter = new DataFormatter();
        return formatter.formatCellValue(cell); // 支持有空格但视觉为空的单元格
    }

    /**
     * 获取Excel单元格的值
     * <p>
     * 此方法用于从Excel单元格中提取值。它支持多种类型的单元格值，包括布尔值、数字（包括日期）、字符串和公式。
     * 如果单元格为空，则返回空字符串。
     *
     * @param cell     Excel单元格对象
     * @param wb       Excel工作簿对象
     * @param keyWords 此参数未使用
     * @return 单元格的值以字符串形式返回
     */
    public String getCellValue(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "";

        // Unlike getCellText, this ignores number formats and returns the raw stored value. BLANK,
        // ERROR and any other type give an empty string, as does a null cell.
        switch (cell.getCellType()) {
            case BOOLEAN:  // 布尔值
                return String.valueOf(cell.getBooleanCellValue());

            case NUMERIC:  // 数字（包括日期）
                if (DateUtil.isCellDateFormatted(cell)) {
                    // Date.toString uses the JVM default time zone and a fixed English layout,
                    // whatever date format the cell displays.
                    return cell.getDateCellValue().toString();
                } else {
                    // BigDecimal.valueOf uses the double's shortest decimal text,
                    // stripTrailingZeros drops padding zeros, and toPlainString avoids exponent
                    // form. So 12.50 gives 12.5, and 100.0 gives 100 rather than 1E+2.
                    return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
                }

            case STRING:  // 字符串
                return cell.getStringCellValue();
            case FORMULA:  // 公式
                // Formula cells report their formula text, not the computed result;
                // getFormulaResult is the method that evaluates.
                return cell.getCellFormula();
            default:
                return "";
        }
    }

    /**
     * 将HSSF颜色转换为十六进制RGB字符串
     *
     * @param color 颜色对象
     * @return 形如"RRGGBB"的颜色字符串，无法获取时返回"无"
     */
    private String getHSSFColorNameOrRGB(HSSFColor color) {
        if (color == null) return "无";
        // The triplet holds 0-255 values as shorts, so they are formatted directly without
        // masking. For example, {255, 0, 0} gives FF0000.
        short[] rgb = color.getTriplet();
        if (rgb == null) return "无";
        return String.format("%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
    }

    /**
     * 将XSSF颜色转换为十六进制RGB字符串
     *
     * @param color 颜色对象
     * @return 形如"RRGGBB"的颜色字符串，无法获取时返回"无"
     */
    private String getColorNameOrRGB(XSSFColor color) {
        if (color == null) return "无";

        // getRGB returns red, green and blue without alpha for an ARGB colour. It is null when the
        // colour carries no RGB value.
        byte[] rgb = color.getRGB();
        if (rgb == null) return "无";

        // The first three bytes are used and masked with 0xFF, so negative bytes still print as
        // two hex digits.
        return String.format("%02X%02X%02X", rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
    }

    /**
     * Keys are BorderStyle constant names, which is why lookups pass BorderStyle.name().
     * Map.ofEntries builds an immutable map and would throw at construction if a key were
     * duplicated. As an instance field, it is initialised for each CellIng object before any
     * border getter can run, even though it is declared after them.
     */
    public final Map<String, String> borderStyleChineseMap = Map.ofEntries(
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

    /**
     * 获取单元格的数据格式。
     * 该方法从单元格样式中获取数据格式字符串。
     *
     * @param cell 单元格对象，用于获取其样式和数据格式。
     * @param wb 工作簿对象，此参数未使用。
     * @param keyWords 此参数未使用。
     * @return 返回单元格的数据格式字符串。
     */
    public static String getCellDataFormat(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "无";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "无";
        // Returns the format pattern itself, for example General or 0.00, not a formatted value.
        return style.getDataFormatString();
    }

    /**
     * 获取单元格的水平对齐方式。
     * 该方法从单元格样式中获取水平对齐方式字符串。
     *
     * @param cell 单元格对象，用于获取其样式和水平对齐方式。
     * @param wb 工作簿对象，此参数未使用。
     * @param keyWords 此参数未使用。
     * @return 返回单元格的水平对齐方式字符串。
     */
    public static String getCellHorizontalAlignment(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "无";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "无";
        // The enum constant name is returned in English, for example CENTER, unlike the Chinese
        // labels used elsewhere in this class.
        HorizontalAlignment alignment = style.getAlignment();
        return alignment != null ? alignment.name() : "无";
    }

    /**
     * 获取单元格的垂直对齐方式。
     * 该方法从单元格样式中获取垂直对齐方式字符串。
     *
     * @param cell 单元格对象，用于获取其样式和垂直对齐方式。
     * @param wb 工作簿对象，此参数未使用。
     * @param keyWords 此参数未使用。
     * @return 返回单元格的垂直对齐方式字符串。
     */
    public static String getCellVerticalAlignment(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "无";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "无";
        // Same English enum name, for example TOP or CENTER.
        VerticalAlignment alignment = style.getVerticalAlignment();
        return alignment != null ? alignment.name() : "无";
    }

    /**
     * 获取单元格的缩进级别。
     * 该方法从单元格样式中获取缩进级别，默认为 0。
     *
     * @param cell 单元格对象，用于获取其样式和缩进级别。
     * @param wb 工作簿对象，此参数未使用。
     * @param keyWords 此参数未使用。
     * @return 返回单元格的缩进级别字符串。
     */
    public static String getCellIndent(Cell cell, Workbook wb, String keyWords) {
        // A missing cell or style counts as zero indent rather than 无, matching the numeric form
        // of a normal result.
        if (cell == null) return "0";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "0";
        return String.valueOf(style.getIndention());
    }

    /**
     * 获取单元格的自动换行设置。
     * 该方法从单元格样式中获取自动换行设置（"是" 或 "否"）。
     *
     * @param cell 单元格对象，用于获取其样式和自动换行设置。
     * @param wb 工作簿对象，此参数未使用。
     * @param keyWords 此参数未使用。
     * @return 返回单元格的自动换行设置字符串。
     */
    public static String getCellWrapText(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "否";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "否";
        return style.getWrapText() ? "是" : "否";
    }

    /**
     * 是否缩小字体填充。
     * 该方法根据单元格样式判断单元格是否启用了缩小字体填充。
     *
     * @param cell 单元格对象，用于获取其样式和缩小字体填充设置。
     * @param wb 工作簿对象，此参数未使用。
     * @param keyWords 此参数未使用。
     * @return 返回单元格是否启用了缩小字体填充（"是" 或 "否"）。
     */
    public static String getCellShrinkToFit(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "否";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "否";
        return style.getShrinkToFit() ? "是" : "否";
    }

    /**
     * 获取单元格的合并信息。
     * 该方法检查单元格是否属于某个合并区域。
     *
     * @param cell 单元格对象，用于检查其合并信息。
     * @param wb 工作簿对象，为空时返回"否"。
     * @param keyWords 此参数未使用。
     * @return 返回单元格是否合并（"是" 或 "否"）。
     */
    public static String getCellMerged(Cell cell, Workbook wb, String keyWords) {
        // The workbook is only checked for null; the merged regions come from the cell's own
        // sheet.
        if (cell == null || wb == null) return "否";
        Sheet sheet = cell.getSheet();
        if (sheet == null) return "否";
        int row = cell.getRowIndex();
        int col = cell.getColumnIndex();
        // Merged regions are scanned one by one, so the cost grows with their number. Any cell
        // inside a region, including its top-left anchor, reports 是.
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            CellRangeAddress range = sheet.getMergedRegion(i);
            if (range.isInRange(row, col)) {
                return "是";
            }
        }
        return "否";
    }

    /**
     * 获取单元格的文字方向与旋转角度。
     * 该方法返回单元格内容的旋转角度（以度为单位）。
     *
     * @param cell 单元格对象，用于获取其样式和旋转角度。
     * @param wb 工作簿对象，此参数未使用。
     * @param keyWords 此参数未使用。
     * @return 返回单元格的旋转角度字符串。
     */
    public static String getCellTextRotation(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "0";
        CellStyle style = cell.getCellStyle();
        if (style == null) return "0";
        // The rotation is returned as the raw value stored in the style, with no conversion to
        // degrees or direction text.
        return String.valueOf(style.getRotation());
    }

    /**
     * 获取工作表中指定单元格的字体样式。
     * 此方法用于获取Excel工作表中指定单元格的字体样式，包括加粗、斜体和下划线样式。
     *
     * @param cell     指定的单元格对象，代表Excel工作表中的一个单元格。
     * @param wb       工作簿对象，代表一个Excel文件。
     * @param keyWords 此参数未使用。
     * @return 返回指定单元格的字体样式描述，如“加粗 斜体 下划线”或“常规”。
     */
    public static String getCellFontStyle(Cell cell, Workbook wb, String keyWords) {
        if (cell == null) return "无";
        CellStyle style = cell.getCellStyle(); // 获取单元格样式
        if (style == null) return "无";

        Font font;
        // Only the two concrete workbook classes are handled. Any other Workbook implementation
        // returns 无, even though the interface itself could resolve the font.
        if (wb instanceof XSSFWorkbook) {
            font = ((XSSFWorkbook) wb).getFontAt(style.getFontIndexAsInt());
        } else if (wb instanceof HSSFWorkbook) {
            font = ((HSSFWorkbook) wb).getFontAt(style.getFontIndexAsInt());
        } else {
            return "无";
        }

        StringBuilder sb = new StringBuilder();
        // Each flag appends its label followed by a space, so bold plus underline builds 加粗 下划线,
        // and trim removes the last space. Unlike getFontStyle, underline is included here, and
        // any code other than U_NONE counts.
        if (font.getBold()) sb.append("加粗 ");
        if (font.getItalic()) sb.append("斜体 ");
        if (font.getUnderline() != Font.U_NONE) sb.append("下划线 ");

        // When no flag is set the builder is still empty, so 常规 is used.
        if (sb.isEmpty()) sb.append("常规");

        return sb.toString().trim();
    }

    /**
     * 获取行的高度（磅单位）。
     * 此方法用于获取Excel工作表中指定单元格所在行的高度。
     * 它首先检查单元格和工作表是否存在，然后获取与单元格关联的行。
     * 如果行为空，将返回"默认"。否则，将返回行的高度（以磅为单位）。
     *
     * @param cell     要获取行高的单元格对象。
     * @param wb       包含单元格的工作簿对象。
     * @param keyWords 此参数未使用。
     * @return 返回行的高度（磅单位），或"默认"如果单元格、工作表或行为空。
     */
    public static String getCellRowHeight(Cell cell, Workbook wb, String keyWords) {
        if (cell == null || cell.getSheet() == null) return "默认"; // 检查单元格和工作表是否存在
        Row row = cell.getRow(); // 获取单元格所在行
        if (row == null) return "默认"; // 如果行为空，返回默认值
        // getHeight returns twentieths of a point, so 300 becomes 15.0 pt.
        return String.valueOf((row.getHeight() / 20.0)) + " pt"; // 获取行高并转换单位
    }

    /**
     * 获取指定单元格所在列的宽度（以磅值为单位）。
     * 如果单元格为空或单元格所在的工作表不存在，则返回"默认"。
     *
     * @param cell     需要获取列宽的Excel单元格对象。
     * @param wb       与单元格关联的Excel工作簿对象。
     * @param keyWords 此参数未使用。
     * @return 列宽的字符串表示，单位为"pt"，如果无法获取，则为"默认"。
     */
    public static String getCellColumnWidth(Cell cell, Workbook wb, String keyWords) {
        if (cell == null || cell.getSheet() == null) return "默认";
        // getColumnWidth is measured in 1/256ths of a character width. The value is divided by 256
        // and multiplied by 7, so 2048 gives 8 characters and 56.00 pt.
        int colWidth = cell.getSheet().getColumnWidth(cell.getColumnIndex());
        // String.format here uses the default locale, so the decimal separator follows that
        // locale.
        return String.format("%.2f pt", (colWidth / 256.0) * 7); // 转换为磅值
    }

}
