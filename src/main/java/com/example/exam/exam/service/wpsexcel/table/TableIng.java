/*
 * Reads an Excel table's properties and turns each one into a display string, mostly "是"/"否" flags
 * or short Chinese descriptions. Each public method reads the table's CT_Table XML, either through
 * typed accessors or by walking its DOM attributes. The methods keep no shared state, so they can
 * be called in any order. getTableStyleName and hasTotalsRow also write diagnostic lines to
 * standard output.
 */
package com.example.exam.exam.service.wpsexcel.table;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSortCondition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSortState;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableIng {

    public String getName(XSSFTable table, Workbook wb) {

        return table.getName();
    }

    /**
     * Returns the raw range reference stored in the table XML, so it covers any header and totals
     * rows.
     */
    public String getAddress(XSSFTable table, Workbook wb) {
        // 获取表格的起始和结束单元格引用
        return table.getCTTable().getRef();
    }

    public String getRowCount(XSSFTable table, Workbook wb) {

        // Start and end cells are rebuilt from their A1 text to get zero-based row and column
        // indices; the count is inclusive, so a table spanning A1:C5 gives rows 0..4, that is
        // 4-0+1 = 5.
        CellReference start = new CellReference(table.getStartCellReference().formatAsString());
        CellReference end = new CellReference(table.getEndCellReference().formatAsString());
        int rowCount = end.getRow() - start.getRow() + 1;
        return String.valueOf(rowCount);
    }

    public String getColCount(XSSFTable table, Workbook wb) {

        // Same inclusive span on columns: for A1:C5, columns 0..2 give 2-0+1 = 3.
        CellReference start = new CellReference(table.getStartCellReference().formatAsString());
        CellReference end = new CellReference(table.getEndCellReference().formatAsString());
        int colCount = end.getCol() - start.getCol() + 1;
        return String.valueOf(colCount);
    }

    public String hasAutoFilter(XSSFTable table, Workbook wb) {
        // 检查是否有AutoFilter
            return table.getCTTable().isSetAutoFilter() ? "是" : "否";
    }

    /**
     * 获取表格的样式名称
     * 如果没有设置样式，则返回"无"
     *
     * @param table XSSFTable对象，表示Excel中的表格
     * @param wb    Workbook对象，表示当前的工作簿
     * @return 返回表格的样式名称，如果未设置则返回"无"
     */
    public String getTableStyleName(XSSFTable table, Workbook wb) {
        // 检查是否设置了表格样式
        if (!table.getCTTable().isSetTableStyleInfo()) {
            return "无";
        }

        // The name is read from the raw tableStyleInfo DOM attributes rather than a typed getter;
        // each attribute is printed first.
        XmlObject styleInfo = table.getCTTable().getTableStyleInfo();
        Node node = styleInfo.getDomNode();

        // 防止 null 节点
        if (node == null) {
            return "无";
        }

        if (node.getAttributes() == null) {
            return "无";
        }

        for (int i = 0; i < node.getAttributes().getLength(); i++) {
            Node attr = node.getAttributes().item(i);
            System.out.println(attr.getNodeName() + " = " + attr.getNodeValue());
        }
        // 获取 name 属性
        Node attr = node.getAttributes().getNamedItem("name");
        if (attr != null) {
            // Lower-cased before returning, so "TableStyleMedium2" comes back as
            // "tablestylemedium2"; callers comparing names must use lower case.
            String val = attr.getNodeValue().toLowerCase();
            return val;
        }

        return "无";
    }

    public String hasHeaderRow(XSSFTable table, Workbook wb) {
        // 检查是否有标题行
        try {
            // 1. 尝试获取标题行数量
            // 如果表格有标题行，通常返回1；否则返回0
            int headerRowCount = table.getHeaderRowCount();
            // Any positive header row count counts as having a header; an exception from the
            // lookup is treated as no header.
            return headerRowCount > 0 ? "是" : "否";
        } catch (Exception e) {
            // 2. 捕获可能的异常（如XML解析错误等）
            // 当出现异常时，我们假设表格没有标题行
            return "否";
        }
    }

    public String hasTotalsRow(XSSFTable table, Workbook wb) {
        // 检查是否包含总计行（页脚行）
        try {
            // 1. 获取表格的CT_Table对象（包含表格的XML结构信息）
            XmlObject xmlObject = table.getCTTable();
            Node node = xmlObject.getDomNode();
            // Prints the table's tableStyleInfo attributes to standard output before the checks
            // below; any exception in this try block ends in "否".
            printNodeDetails(node);
            // 2. 检查节点或其属性是否为空
            if (node == null || node.getAttributes() == null) {
                return "否";
            }
            
            // 3. 尝试获取 totalsRowCount 属性
            // 该属性表示表格中总计行(页脚行)的数量
            Node totalsAttr = node.getAttributes().getNamedItem("totalsRowCount");
            if (totalsAttr == null) {
                return "否";  // 没有该属性，默认为无页脚行
            }
            
            // 4. 如果 totalsRowCount 属性值为 1，则表示表格有页脚行
            return "1".equals(totalsAttr.getNodeValue()) ? "是" : "否";
        } catch (Exception e) {
            // 5. 捕获可能的异常
            // 打印异常堆栈以便调试
            e.printStackTrace();
            // 出现异常时返回默认值
            return "否";
        }
    }

    public String getSortConditions(XSSFTable table, Workbook wb) {
        // 检查是否设置了排序状态
        if (!table.getCTTable().isSetSortState()) {
            return "无排序条件";
        }
        // Each sort condition becomes one numbered line; for example, two conditions give "排序条件1:
        // 区域[...], 顺序[...]" and "排序条件2: ...".
        CTSortState sortState = table.getCTTable().getSortState();
            if (sortState == null) {
                return "无排序条件";
            }
            // 获取排序条件数组
            CTSortCondition[] conditions = sortState.getSortConditionArray();
            // 如果没有排序条件，返回默认信息
            if (conditions == null || conditions.length == 0) {
                return "无排序条件";
            }
            // 遍历所有排序条件
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < conditions.length; i++) {
                CTSortCondition cond = conditions[i];
                // 获取excel单元格区域
                String ref = cond.getRef() != null ? cond.getRef() : "未知区域";
                // 获取排序顺序
                String order = cond.getDescending() ? "降序" : "升序";
                // 拼接排序条件信息
                sb.append("排序条件").append(i + 1)
                        .append(": 区域[").append(ref)
                        .append("], 顺序[").append(order)
                        .append("]\n");
            }
            // Trim drops the newline after the last condition.
            return sb.toString().trim();
    }

    /**
     * Scans only the direct children of the given node and stops at the first one whose node name
     * is exactly "tableStyleInfo", then prints each of its attributes.
     */
    public void printNodeDetails(Node node) {
        Node tableStyleInfoNode = null;

        // 遍历子节点，查找 tableStyleInfo 节点
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);
            if ("tableStyleInfo".equals(child.getNodeName())) {
                tableStyleInfoNode = child;
                break;
            }
        }

        if (tableStyleInfoNode != null) {
            System.out.println("tableStyleInfo attributes:");
            NamedNodeMap attrs = tableStyleInfoNode.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Node attr = attrs.item(i);
                System.out.println(" - " + attr.getNodeName() + " = " + attr.getNodeValue());
            }
        } else {
            System.out.println("No tableStyleInfo node found");
        }
    }

    public String hasFirstColumnStyle(XSSFTable table, Workbook wb) {
        // 检查是否显示首列样式
        if (table.getCTTable().isSetTableStyleInfo()) {
            // Without tableStyleInfo, this and the three methods below all answer "否".
            return table.getCTTable().getTableStyleInfo().getShowFirstColumn() ? "是" : "否";
        }
        return "否";
    }

    public String hasLastColumnStyle(XSSFTable table, Workbook wb) {
        // 检查是否显示尾列样式
        if (table.getCTTable().isSetTableStyleInfo()) {
            return table.getCTTable().getTableStyleInfo().getShowLastColumn() ? "是" : "否";
        }
        return "否";

    }

    public String hasBandedRows(XSSFTable table, Workbook wb) {
        // 检查是否显示隔行样式
        if (table.getCTTable().isSetTableStyleInfo()) {
            return table.getCTTable().getTableStyleInfo().getShowRowStripes() ? "是" : "否";
        }
        return "否";
    }

    public String hasBandedColumns(XSSFTable table, Workbook wb) {
        if (table.getCTTable().isSetTableStyleInfo()) {
            return table.getCTTable().getTableStyleInfo().getShowColumnStripes() ? "是" : "否";
        }
        return "否";
    }

    public String hasSortConditions(XSSFTable table, Workbook wb) {
        // 检查是否有排序条件
        if (table.getCTTable().isSetSortState()) {
            return "有排序条件";
        }
        return "无排序条件";
    }
}
