/*
 * Reads formatting facts from a WordprocessingML table through an XmlBeans cursor and turns them
 * into Chinese text labels. Every public method expects the cursor to sit on a table element. Each
 * one runs a relative XPath with the w namespace declared inline, reads attributes from the first
 * match or from every match, and converts units or codes into readable labels. Each method pushes
 * the cursor position before selecting and pops it in a finally block, so callers can pass the
 * same cursor to the methods one after another in any order. Missing data yields null, "否" or a
 * placeholder label, depending on the method.
 */
package com.example.exam.exam.service.wpsword.docx4j.table;

import com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.docx4j.wml.CTEndnotes;

public class TableIng {
    /**
     * The WordprocessingML main namespace is bound to prefix w in each XPath and used in every
     * QName, because attributes such as w:val are namespace-qualified and an unqualified lookup
     * would not find them.
     */
    private static final String W_NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    //获取表格的对齐方式
    public static String getTableAlignment(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        try {
            // 通过 XPath 查找对齐方式（注意：必须包含命名空间前缀）
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tblPr/w:jc";
            tblCursor.selectPath(xpath);

            // Only the first w:jc under a descendant w:tblPr is read, and the search starts from
            // the cursor's current node.
            if (tblCursor.toNextSelection()) {
                // 获取 w:val 属性
                String align = tblCursor.getAttributeText(new QName(W_NAMESPACE, "val"));
                // A jc element without w:val passes null through, so the method then returns null.
                return convertAlignToChinese(align); // 转换为中文描述
            }
            return null; // 未找到对齐方式
        } finally {
            tblCursor.pop(); // 恢复游标位置
        }
    }

    //获取每一列的宽度
    public static String getTableColumnWidths(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        List<String> widths = new ArrayList<>();

        try {
            // 查找所有 w:gridCol 元素（表格网格定义）
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tblGrid/w:gridCol";
            tblCursor.selectPath(xpath);

            // colIndex counts every gridCol, including unreadable ones, so each label keeps the
            // position of its grid column.
            int colIndex = 0;
            while (tblCursor.toNextSelection()) {
                colIndex++;
                String wAttr = tblCursor.getAttributeText(new QName(W_NAMESPACE, "w"));
                if (wAttr != null) {
                    try {
                        int twips = Integer.parseInt(wAttr);
                        // Widths are in twips, 1440 per inch; for example, w="2880" gives 2880 ×
                        // 2.54 / 1440 = 5.08, printed as "第1列宽度=5.08cm" for the first column.
                        double cm = twips * 2.54 / 1440.0;
                        widths.add(String.format("第%d列宽度=%.2fcm", colIndex, cm));
                    } catch (NumberFormatException e) {
                        widths.add("第" + colIndex + "列宽度=未知");
                    }
                } else {
                    widths.add("第" + colIndex + "列宽度=未知");
                }
            }

            // A table without w:tblGrid produces this fixed message instead of null.
            if (widths.isEmpty()) {
                return "表格无列宽信息";
            }
            return String.join("；", widths);

        } finally {
            tblCursor.pop();
        }
    }

    //获取表格中所有行的高度
    public static String getTableRowHeights(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        List<String> heights = new ArrayList<>();

        try {
            // 遍历每一行
            String rowXpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tr";
            tblCursor.selectPath(rowXpath);

            int rowIndex = 0;
            while (tblCursor.toNextSelection()) {
                rowIndex++;
                // A separate cursor starts at the current row, so its selectPath does not replace
                // the row selection still being walked on tblCursor; it is disposed at the end of
                // each iteration.
                XmlCursor rowCursor = tblCursor.newCursor();

                // 查找 w:trHeight 元素
                String heightXpath = "declare namespace w='" + W_NAMESPACE + "' .//w:trPr/w:trHeight";
                rowCursor.selectPath(heightXpath);

                String heightStr = null;
                if (rowCursor.toNextSelection()) {
                    String val = rowCursor.getAttributeText(new QName(W_NAMESPACE, "val"));
                    if (val != null) {
                        try {
                            // This uses the same twip conversion as the column widths: val="567"
                            // gives 567 × 2.54 / 1440 ≈ 1.0001, formatted as "1.00cm".
                            int twips = Integer.parseInt(val);
                            double cm = twips * 2.54 / 1440.0;
                            heightStr = String.format("%.2fcm", cm);
                        } catch (NumberFormatException e) {
                            heightStr = "未知";
                        }
                    }
                }

                // 默认行高（如果未设置）
                if (heightStr == null) {
                    heightStr = "未设置";
                }

                heights.add("第" + rowIndex + "行高度=" + heightStr);

                rowCursor.dispose();
            }

            // With no rows the list is empty, so the result is an empty string rather than null.
            return String.join("；", heights);

        } finally {
            tblCursor.pop();
        }
    }

    //获取表格边框的样式
    public static String getTableBorderStyle(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        try {
            // 查找表格边框元素（可能的边框：左、上、右、下、内部横线、内部竖线）
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tblPr/w:tblBorders/*";
            tblCursor.selectPath(xpath);

            // Only the first child of tblBorders in document order is inspected, whichever side it
            // describes.
            if (tblCursor.toNextSelection()) {
                // 获取边框元素的 val 属性
                String val = tblCursor.getAttributeText(new QName(W_NAMESPACE, "val"));
                if (val != null) {
                    // 转换为中文描述
                    switch (val) {
                        case "single":
                            return "单实线";
                        case "double":
                            return "双实线";
                        case "dotted":
                            return "点线";
                        case "dashed":
                            return "虚线";
                        case "thick":
                            return "粗线";
                        case "thickThinSmallGap":
                            return "粗细小间隔线";
                        case "thinThickSmallGap":
                            return "细粗小间隔线";
                        case "nil":
                            return "无边框";
                        default:
                            return val; // 其他样式保留原值
                    }
                }
                return null; // 边框样式未指定
            }
            return null; // 未找到边框元素（可能继承样式或默认）
        } finally {
            tblCursor.pop();
        }
    }

    //表格边框的颜色
    public static String getTableBorderColor(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        try {
            // 查找表格边框元素（可能的边框：左、上、右、下、内部横线、内部竖线）
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tblPr/w:tblBorders/*";
            tblCursor.selectPath(xpath);

            // The border is chosen the same way as in getTableBorderStyle; the color attribute is
            // null when absent and is passed unchanged to ColorUtils.
            if (tblCursor.toNextSelection()) {
                String val = tblCursor.getAttributeText(new QName(W_NAMESPACE, "color"));
                System.out.println(val);
                System.out.println(ColorUtils.getChineseColorName(val));
                // 将 w:color 属性值转换为中文颜色名称
                return ColorUtils.getChineseColorName(val);
            }
            return null; // 未找到边框元素
        } finally {
            tblCursor.pop();
        }
    }

    //表格边框的粗细
    public static String getTableBorderWidth(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        try {
            // 查找表格边框元素（可能的边框：左、上、右、下、内部横线、内部竖线）
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tblPr/w:tblBorders/*";
            tblCursor.selectPath(xpath);

            if (tblCursor.toNextSelection()) {
                // 获取 w:sz 属性（单位：磅的1/8）
                String val = tblCursor.getAttributeText(new QName(W_NAMESPACE, "sz"));
                if (val != null) {
                    try {
                        // w:sz is in eighths of a point: sz="12" gives "1.5磅", and sz="8" gives
                        // "1.0磅" because the float is concatenated directly.
                        int szValue = Integer.parseInt(val);
                        // 转换为磅（Point）单位（磅 = szValue / 8）
                        float ptValue = szValue / 8.0f;
                        return ptValue + "磅";
                    } catch (NumberFormatException e) {
                        return null; // 解析失败返回null
                    }
                }
                return null; // 属性值不存在
            }
            return null; // 未找到边框元素
        } finally {
            tblCursor.pop();
        }
    }

    //表格左边框是否绘制（是/否）
    public static String getTableBorderLeft(XmlCursor tblCursor, CTEndnotes endnotes) {
        // The four side methods share getBorderDrawFlag and differ only in the element name they
        // pass.
        return getBorderDrawFlag(tblCursor, "left");
    }

    //表格上边框是否绘制（是/否）
    public static String getTableBorderTop(XmlCursor tblCursor, CTEndnotes endnotes) {
        return getBorderDrawFlag(tblCursor, "top");
    }

    //表格右边框是否绘制（是/否）
    public static String getTableBorderRight(XmlCursor tblCursor, CTEndnotes endnotes) {
        return getBorderDrawFlag(tblCursor, "right");
    }

    //表格下边框是否绘制（是/否）
    public static String getTableBorderBottom(XmlCursor tblCursor, CTEndnotes endnotes) {
        return getBorderDrawFlag(tblCursor, "bottom");
    }

    //判断边框是否绘制的通用方法
    private static String getBorderDrawFlag(XmlCursor tblCursor, String borderName) {
        tblCursor.push();
        try {
            // 查找指定名称的边框元素
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tblPr/w:tblBorders/w:" + borderName;
            tblCursor.selectPath(xpath);

            // 如果存在该边框元素
            if (tblCursor.toNextSelection()) {
                String val = tblCursor.getAttributeText(new QName(W_NAMESPACE, "val"));
                // 只有当val属性不存在、为"nil"或"none"时才视为未绘制
                return val == null || "nil".equals(val) || "none".equals(val) ? "否" : "是";
            }
            // A table whose own tblPr sets no border for this side reports "否".
            return "否"; // 未找到该边框元素
        } finally {
            tblCursor.pop();
        }
    }

    //获取表格总列数
    public static String getTableColumnCount(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        try {
            // 查找第一行表格的所有单元格
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tr[1]/w:tc";
            tblCursor.selectPath(xpath);

            int colCount = 0;
            while (tblCursor.toNextSelection()) {
                colCount++;
            }

            // Returns null rather than "0 列" when no first-row cell is found.
            return colCount > 0 ? colCount + " 列" : null; // 无列数返回null
        } finally {
            tblCursor.pop();
        }
    }

    // 获取表格总行数
    public static String getTableRowCount(XmlCursor tblCursor, CTEndnotes endnotes) {
        tblCursor.push();
        try {
            // 查找所有表格行
            String xpath = "declare namespace w='" + W_NAMESPACE + "' .//w:tr";
            tblCursor.selectPath(xpath);

            int rowCount = 0;
            // Counts every matched w:tr; for example, three rows give "3 行".
            while (tblCursor.toNextSelection()) {
                rowCount++;
            }

            return rowCount > 0 ? rowCount + " 行" : null; // 无行数返回null
        } finally {
            tblCursor.pop();
        }
    }

    // 辅助方法：将Word对齐方式转换为中文描述
    public static String convertAlignToChinese(String align) {
        if (align == null) return null;
        // Matching is case-insensitive, so "Center" becomes 居中对齐, while unlisted values such as
        // "start" are returned unchanged.
        switch (align.toLowerCase()) {
            case "left": return "左对齐";
            case "center": return "居中对齐";
            case "right": return "右对齐";
            case "both": return "两端对齐";
            default: return align;
        }
    }

}
