/*
 * Reads properties of one XSSF pivot table and reports each as a display string, so missing data,
 * and errors in the methods that catch them, come back as text. The source method and the four
 * field-list methods share one lookup chain. They take the table definition's cacheId, find the
 * workbook-level pivotCache entry with that id, follow its relationship id from the workbook
 * package part to the pivot cache definition part, and parse that part's XML. Field indices stored
 * in the table definition are then resolved by position against the cacheField elements of that
 * parsed definition. The summarization, display-format and number-format methods read the table's
 * data fields directly, using two private helpers to turn codes into labels, and no state is kept
 * between calls.
 */
package com.example.exam.exam.service.wpsexcel.pivotTable;

import java.io.InputStream;
import java.util.List;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFPivotTable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTColFields;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDataField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDataFields;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPageField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPageFields;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCache;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCacheDefinition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotTableDefinition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRowFields;

/**
 * Has no fields. Every public method takes the pivot table and its workbook, and all but
 * getFieldDataSorting answer a null pivotTable with a sentinel string before reading anything
 * else.
 */
public class PivotTabling {
    /**
     * 数据透视表是否存在：输出 "是" 或 "否"
     */
    public String isExist(XSSFPivotTable pivotTable, Workbook workbook) {
        // The workbook argument is not read; any non-null table yields 是, even one with no fields.
        return (pivotTable != null) ? "是" : "否";
    }
    /**
     * 获取数据透视表的数据来源（source），格式如 "Sheet1!$A$1:$E$100"，来源为已命名的区域或表格时即其名称
     */
    public String getDataSource(XSSFPivotTable pivotTable, Workbook workbook) {
        if (pivotTable == null) {
            return "无";
        }
        // The cast to XSSFWorkbook, the package lookups and the XML parse all sit inside this try,
        // so a workbook of another type or a failing lookup or parse ends in the catch below and
        // returns text starting with 异常:.
        try {
            // 获取 pivot 引用的 cache id
            long cacheId = pivotTable.getCTPivotTableDefinition().getCacheId();

            // 确保是 XSSFWorkbook
            XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;

            // 从 workbook.xml 中拿到 pivotCache 列表，找出对应 cacheId 的 rId
            if (!xssfWorkbook.getCTWorkbook().isSetPivotCaches()) {
                // A workbook with no pivotCaches element cannot map any cacheId, so the lookup
                // ends here with a text answer.
                return "无数据透视缓存";
            }
            java.util.List<CTPivotCache> pivotCaches =
                    xssfWorkbook.getCTWorkbook().getPivotCaches().getPivotCacheList();
            String relId = null;
            // Linear scan where the first entry whose cacheId equals the table's wins; for
            // example, table cacheId 5 with workbook entries 3 and 5 selects the second entry's
            // relationship id.
            for (CTPivotCache cache : pivotCaches) {
                if (cache.getCacheId() == cacheId) {
                    relId = cache.getId(); // 关系ID，如 "rId2"
                    break;
                }
            }
            // No entry matched, so the table names a cache that workbook.xml does not list.
            if (relId == null) {
                return "未找到匹配缓存";
            }

            // 用关系ID找到缓存定义所在的 PackagePart
            org.apache.poi.openxml4j.opc.PackageRelationship rel =
                    xssfWorkbook.getPackagePart().getRelationship(relId);
            // The relationship is resolved on the workbook's own package part, because the
            // pivotCache ids in workbook.xml belong to that part's relationship list.
            org.apache.poi.openxml4j.opc.PackagePart part =
                    xssfWorkbook.getPackagePart().getRelatedPart(rel);

            // 只在这里打开输入流，用完立刻关闭
            try (java.io.InputStream is = part.getInputStream()) {
                // The part is parsed into a separate XmlBeans object that is only read, so nothing
                // here is written back into the workbook.
                org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCacheDefinition def =
                        org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCacheDefinition.Factory.parse(is);

                // 从 cacheSource 中抽取 worksheetSource 的 sheet/ref
                org.apache.xmlbeans.XmlObject[] cacheSources = def.selectPath(
                        "declare namespace ns='http://schemas.openxmlformats.org/spreadsheetml/2006/main' " +
                                ".//ns:cacheSource");
                // The .// path searches all descendants, and only the first match of each query is
                // used.
                if (cacheSources != null && cacheSources.length > 0) {
                    org.apache.xmlbeans.XmlObject cacheSource = cacheSources[0];
                    org.apache.xmlbeans.XmlObject[] worksheetSources = cacheSource.selectPath(
                            "declare namespace ns='http://schemas.openxmlformats.org/spreadsheetml/2006/main' " +
                                    ".//ns:worksheetSource");
                    // A cache whose source is not a worksheet range, such as an external or
                    // consolidation source, has no worksheetSource child and falls through to
                    // 未知数据源.
                    if (worksheetSources != null && worksheetSources.length > 0) {
                        org.apache.xmlbeans.XmlObject worksheetSource = worksheetSources[0];
                        // 来源为已命名的区域或表格时只有 name 属性
                        org.w3c.dom.Node sourceName = worksheetSource.getDomNode().getAttributes().getNamedItem("name");
                        // When a name attribute is present it is returned as stored, and sheet and
                        // ref are not read.
                        if (sourceName != null) return sourceName.getNodeValue();
                        // If sheet or ref is absent, getNamedItem yields null and the chained
                        // getNodeValue throws, which the outer catch reports as an 异常: string.
                        String sheetName = worksheetSource.getDomNode()
                                .getAttributes().getNamedItem("sheet")
                                .getNodeValue();
                        String ref = worksheetSource.getDomNode()
                                .getAttributes().getNamedItem("ref")
                                .getNodeValue();
                        // For example, sheet Sheet1 and ref A1:E100 give Sheet1!A1:E100. The ref
                        // is copied as stored, so dollar signs appear only if the file contains
                        // them.
                        return String.format("%s!%s", sheetName, ref);
                    }
                }
                // 如果解析不到 worksheetSource
                return "未知数据源";
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and the message becomes part of the returned
            // string; an exception without a message gives 异常:null.
            e.printStackTrace();
            return "异常:" + e.getMessage();
        }
    }
    /**
     * 获取数据透视表的位置（location.ref），如 "B5:F30"
     */
    public String getPlacement(XSSFPivotTable pivotTable, Workbook workbook) {
        if (pivotTable == null) {
            return "无";
        }
        // POI 提供的 CTPivotTableDefinition
        CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
        // Only the table definition is read, so no cache lookup is needed and the workbook
        // argument is unused. A definition without a location element yields 未知.
        if (def != null && def.getLocation() != null) {
            return def.getLocation().getRef();
        }
        return "未知";
    }
    /**
     * 获取所有“报表筛选字段”（report filter fields），用分号分隔；
     * 找不到则返回“无”
     */
    public String getReportFilterFields(XSSFPivotTable pivotTable, Workbook workbook) {
        // 检查透视表是否存在
        if (pivotTable == null) {
            return "无";
        }

        // The empty-list checks come before the cache lookup, so a table without filters answers 无
        // without opening the cache part. The cast below sits inside this try, so a non-XSSF
        // workbook ends in the catch.
        try {
            // 获取底层透视表定义
            CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
            if (def == null) {
                return "无";
            }

            // 读取页筛选器（pageField）的定义：CTPageField[]
            CTPageFields pageFields = def.getPageFields();
            if (pageFields == null) {
                return "无";
            }
            // Each pageField's fld is a position in the cache definition's cacheField list and is
            // resolved against that list further down.
            CTPageField[] ctFields = pageFields.getPageFieldArray();
            if (ctFields == null || ctFields.length == 0) {
                return "无";
            }

            // 找到 cacheId，用来关联 XML 里对应的 pivotCacheDefinition
            long cacheId = def.getCacheId();

            // 确保是 XSSFWorkbook，这样才能访问 PackagePart
            XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
            // 从 workbook.xml 中找到 pivotCaches，列出所有 CTPivotCache
            if (!xssfWorkbook.getCTWorkbook().isSetPivotCaches()) {
                return "无数据透视缓存";
            }
            // This is the same cacheId-to-relationship lookup as getDataSource, written out
            // separately in each of the five methods, so any change to it has to be repeated in
            // every copy.
            List<CTPivotCache> pivotCaches = xssfWorkbook.getCTWorkbook().getPivotCaches().getPivotCacheList();

            // 找到 cacheId 对应的缓存记录，并获取其关系 ID（rId）
            String relId = null;
            for (CTPivotCache cache : pivotCaches) {
                if (cache.getCacheId() == cacheId) {
                    relId = cache.getId(); // 关系 ID，例如 "rId7"
                    break;
                }
            }
            if (relId == null) {
                return "未找到匹配缓存";
            }

            // 用关系 ID 找到缓存定义所在的 PackagePart
            PackageRelationship rel = xssfWorkbook.getPackagePart().getRelationship(relId);
            PackagePart part = xssfWorkbook.getPackagePart().getRelatedPart(rel);

            // 读取并解析 pivotCacheDefinition XML，拿到所有 CTCacheField
            try (InputStream is = part.getInputStream()) {
                // The cache definition is read from the package again on every call; no result is
                // kept between calls.
                CTPivotCacheDefinition cacheDef = CTPivotCacheDefinition.Factory.parse(is);

                // 从 cacheDef 中拿到所有 <cacheField> 定义
                XmlObject[] cacheFieldsArr = cacheDef.selectPath(
                        "declare namespace ns='http://schemas.openxmlformats.org/spreadsheetml/2006/main' "
                                + ".//ns:cacheField");
                // selectPath returns the cacheField elements in document order, and the fld
                // indices count from that order. A cache without any cacheField answers 无缓存字段.
                if (cacheFieldsArr == null || cacheFieldsArr.length == 0) {
                    return "无缓存字段";
                }

                StringBuilder sb = new StringBuilder();
                // 遍历所有页筛选字段，根据 ctPageField.getFld() 索引到 cacheFieldsArr
                for (CTPageField pageField : ctFields) {
                    int idx = (int) pageField.getFld();
                    // For example, with three cacheFields, fld 1 names the second one, while fld 5
                    // appends 索引超出范围 and the loop goes on to list the later filters.
                    if (idx >= 0 && idx < cacheFieldsArr.length) {
                        // If the cacheField has no name attribute, getNamedItem returns null and
                        // getNodeValue throws, so the whole method returns an 异常: string rather
                        // than a partial list.
                        XmlObject cacheFieldObj = cacheFieldsArr[idx];
                        // 读取 cacheField 的 name 属性
                        String name = cacheFieldObj.getDomNode()
                                .getAttributes()
                                .getNamedItem("name")
                                .getNodeValue();
                        sb.append(name).append("; ");
                    } else {
                        // 如果索引越界，就标记为“索引超出范围”
                        sb.append("索引超出范围; ");
                    }
                }

                // 去掉末尾多余的 "; "
                if (sb.length() > 2) {
                    // Each entry, including the out-of-range marker, adds a trailing "; ", so
                    // cutting two characters removes only the last separator. For example, 地区 and
                    // 产品 build "地区; 产品; " and return "地区; 产品". A single empty name leaves exactly
                    // "; ", which fails the length test and is returned unchanged.
                    sb.setLength(sb.length() - 2);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "异常:" + e.getMessage();
        }
    }
    /**
     * 获取所有“列标字段”（column label fields），用分号分隔；
     * 找不到则返回“无”
     */
    public String getColumnLabelFields(XSSFPivotTable pivotTable, Workbook workbook) {
        // 检查透视表是否存在
        if (pivotTable == null) {
            return "无";
        }

        // Follows the same steps as getReportFilterFields, but reads colFields and takes each
        // index from the field's x attribute instead of fld.
        try {
            // 拿到底层透视表定义
            CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
            if (def == null) {
                return "无";
            }

            // 读取列标字段 (colFields) 定义：CTField[]
            CTColFields colFields = def.getColFields();
            if (colFields == null) {
                return "无";
            }
            // The names come back in the order the colFields list holds them, with one entry per
            // field, so a repeated index repeats its name.
            CTField[] ctFields = colFields.getFieldArray();
            if (ctFields == null || ctFields.length == 0) {
                return "无";
            }

            // 找到 cacheId，用来关联到 pivot cache definition
            long cacheId = def.getCacheId();

            // 确保是 XSSFWorkbook，这样才能访问 PackagePart
            XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
            // 从 workbook.xml 中找到 pivotCaches，列出所有 CTPivotCache
            if (!xssfWorkbook.getCTWorkbook().isSetPivotCaches()) {
                return "无数据透视缓存";
            }
            java.util.List<CTPivotCache> pivotCaches =
                    xssfWorkbook.getCTWorkbook().getPivotCaches().getPivotCacheList();

            // 找到 cacheId 对应的缓存记录，并获取关系 ID（rId）
            String relId = null;
            for (CTPivotCache cache : pivotCaches) {
                if (cache.getCacheId() == cacheId) {
                    relId = cache.getId(); // 关系 ID，例如 "rId7"
                    break;
                }
            }
            if (relId == null) {
                return "未找到匹配缓存";
            }

            // 用关系 ID 找到缓存定义所在的 PackagePart
            org.apache.poi.openxml4j.opc.PackageRelationship rel =
                    xssfWorkbook.getPackagePart().getRelationship(relId);
            org.apache.poi.openxml4j.opc.PackagePart part =
                    xssfWorkbook.getPackagePart().getRelatedPart(rel);

            // 读取并解析 pivotCacheDefinition XML，拿到所有 CTCacheField
            try (java.io.InputStream is = part.getInputStream()) {
                CTPivotCacheDefinition cacheDef =
                        CTPivotCacheDefinition.Factory.parse(is);

                // 从 cacheDef 中拿到所有 <cacheField> 定义
                org.apache.xmlbeans.XmlObject[] cacheFieldsArr = cacheDef.selectPath(
                        "declare namespace ns='http://schemas.openxmlformats.org/spreadsheetml/2006/main' "
                                + ".//ns:cacheField"
                );
                if (cacheFieldsArr == null || cacheFieldsArr.length == 0) {
                    return "无缓存字段";
                }

                StringBuilder sb = new StringBuilder();
                // 遍历所有列标字段，根据 field.getX() 索引到 cacheFieldsArr
                for (CTField field : ctFields) {
                    // The loop treats a negative x the same as one past the end and appends 索引超出范围
                    // for it.
                    int idx = field.getX();
                    if (idx >= 0 && idx < cacheFieldsArr.length) {
                        org.apache.xmlbeans.XmlObject cacheFieldObj = cacheFieldsArr[idx];
                        // 读取 cacheField 的 name 属性
                        String name = cacheFieldObj.getDomNode()
                                .getAttributes()
                                .getNamedItem("name")
                                .getNodeValue();
                        sb.append(name).append("; ");
                    } else {
                        sb.append("索引超出范围; ");
                    }
                }

                // 去掉末尾多余的 "; "
                if (sb.length() > 2) {
                    sb.setLength(sb.length() - 2);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "异常:" + e.getMessage();
        }
    }
    /**
     * 获取所有“行标字段”（row label fields），用分号分隔；
     * 找不到则返回“无”
     */
    public String getRowLabelFields(XSSFPivotTable pivotTable, Workbook workbook) {
        // 检查透视表是否存在
        if (pivotTable == null) {
            return "无";
        }

        // Same resolution as getColumnLabelFields, applied to rowFields; the output keeps the
        // rowFields order.
        try {
            // 拿到底层透视表定义
            CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
            if (def == null) {
                return "无";
            }

            // 读取行标字段 (rowFields) 定义：CTField[]
            CTRowFields rowFields = def.getRowFields();
            if (rowFields == null) {
                return "无";
            }
            CTField[] ctFields = rowFields.getFieldArray();
            if (ctFields == null || ctFields.length == 0) {
                return "无";
            }

            // 找到 cacheId，用来关联到 pivot cache definition
            long cacheId = def.getCacheId();

            // 确保是 XSSFWorkbook，这样才能访问 PackagePart
            XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
            // 从 workbook.xml 中找到 pivotCaches，列出所有 CTPivotCache
            if (!xssfWorkbook.getCTWorkbook().isSetPivotCaches()) {
                return "无数据透视缓存";
            }
            java.util.List<CTPivotCache> pivotCaches =
                    xssfWorkbook.getCTWorkbook().getPivotCaches().getPivotCacheList();

            // 找到 cacheId 对应的缓存记录，并获取关系 ID（rId）
            String relId = null;
            for (CTPivotCache cache : pivotCaches) {
                if (cache.getCacheId() == cacheId) {
                    relId = cache.getId(); // 关系 ID，例如 "rId7"
                    break;
                }
            }
            if (relId == null) {
                return "未找到匹配缓存";
            }

            // 用关系 ID 找到缓存定义所在的 PackagePart
            org.apache.poi.openxml4j.opc.PackageRelationship rel =
                    xssfWorkbook.getPackagePart().getRelationship(relId);
            org.apache.poi.openxml4j.opc.PackagePart part =
                    xssfWorkbook.getPackagePart().getRelatedPart(rel);

            // 读取并解析 pivotCacheDefinition XML，拿到所有 CTCacheField
            try (java.io.InputStream is = part.getInputStream()) {
                CTPivotCacheDefinition cacheDef =
                        CTPivotCacheDefinition.Factory.parse(is);

                // 从 cacheDef 中拿到所有 <cacheField> 定义
                org.apache.xmlbeans.XmlObject[] cacheFieldsArr = cacheDef.selectPath(
                        "declare namespace ns='http://schemas.openxmlformats.org/spreadsheetml/2006/main' "
                                + ".//ns:cacheField"
                );
                if (cacheFieldsArr == null || cacheFieldsArr.length == 0) {
                    return "无缓存字段";
                }

                StringBuilder sb = new StringBuilder();
                // 遍历所有行标字段，根据 field.getX() 索引到 cacheFieldsArr
                for (CTField field : ctFields) {
                    // Example: rowFields with x values 0 and 2 over cacheFields 日期, 地区, 金额 give
                    // "日期; 金额".
                    int idx = field.getX();
                    if (idx >= 0 && idx < cacheFieldsArr.length) {
                        org.apache.xmlbeans.XmlObject cacheFieldObj = cacheFieldsArr[idx];
                        // 读取 cacheField 的 name 属性
                        String name = cacheFieldObj.getDomNode()
                                .getAttributes()
                                .getNamedItem("name")
                                .getNodeValue();
                        sb.append(name).append("; ");
                    } else {
                        sb.append("索引超出范围; ");
                    }
                }

                // 去掉末尾多余的 "; "
                if (sb.length() > 2) {
                    sb.setLength(sb.length() - 2);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "异常:" + e.getMessage();
        }
    }
    /**
     * 获取所有“数值字段”（data fields），用分号分隔；
     * 找不到则返回“无”
     */
    public String getValueFields(XSSFPivotTable pivotTable, Workbook workbook) {
        // 检查透视表是否存在
        if (pivotTable == null) {
            return "无";
        }

        // Same lookup chain, but over dataFields, whose fld points into the cacheField list.
        try {
            // 拿到底层透视表定义
            CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
            if (def == null) {
                return "无";
            }

            // 读取数值字段定义（dataFields）：CTDataField[]
            CTDataFields dataFields = def.getDataFields();
            if (dataFields == null) {
                return "无";
            }
            // The names listed here are the cache field names that the data fields point to, not
            // the data fields' own name attributes, which getValueFieldSummarization and the other
            // format methods print.
            CTDataField[] ctDataFields = dataFields.getDataFieldArray();
            if (ctDataFields == null || ctDataFields.length == 0) {
                return "无";
            }

            // 找到 cacheId，用来关联到 pivot cache definition
            long cacheId = def.getCacheId();

            // 确保是 XSSFWorkbook，这样才能访问 PackagePart
            XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
            // 从 workbook.xml 中找到 pivotCaches，列出所有 CTPivotCache
            if (!xssfWorkbook.getCTWorkbook().isSetPivotCaches()) {
                return "无数据透视缓存";
            }
            java.util.List<CTPivotCache> pivotCaches =
                    xssfWorkbook.getCTWorkbook().getPivotCaches().getPivotCacheList();

            // 找到 cacheId 对应的缓存记录，并获取关系 ID（rId）
            String relId = null;
            for (CTPivotCache cache : pivotCaches) {
                if (cache.getCacheId() == cacheId) {
                    relId = cache.getId(); // 关系 ID，例如 "rId7"
                    break;
                }
            }
            if (relId == null) {
                return "未找到匹配缓存";
            }

            // 用关系 ID 找到缓存定义所在的 PackagePart
            org.apache.poi.openxml4j.opc.PackageRelationship rel =
                    xssfWorkbook.getPackagePart().getRelationship(relId);
            org.apache.poi.openxml4j.opc.PackagePart part =
                    xssfWorkbook.getPackagePart().getRelatedPart(rel);

            // 读取并解析 pivotCacheDefinition XML，拿到所有 CTCacheField
            try (java.io.InputStream is = part.getInputStream()) {
                CTPivotCacheDefinition cacheDef =
                        CTPivotCacheDefinition.Factory.parse(is);

                // 从 cacheDef 中拿到所有 <cacheField> 定义
                org.apache.xmlbeans.XmlObject[] cacheFieldsArr = cacheDef.selectPath(
                        "declare namespace ns='http://schemas.openxmlformats.org/spreadsheetml/2006/main' "
                                + ".//ns:cacheField"
                );
                if (cacheFieldsArr == null || cacheFieldsArr.length == 0) {
                    return "无缓存字段";
                }

                StringBuilder sb = new StringBuilder();
                // 遍历所有数值字段，根据 dataField.getFld() 索引到 cacheFieldsArr
                for (CTDataField dataField : ctDataFields) {
                    // Example: a data field with fld 2 over cacheFields 日期, 地区, 金额 reports 金额,
                    // whatever the data field itself is named.
                    int idx = (int) dataField.getFld();
                    if (idx >= 0 && idx < cacheFieldsArr.length) {
                        org.apache.xmlbeans.XmlObject cacheFieldObj = cacheFieldsArr[idx];
                        // 读取 cacheField 的 name 属性
                        String name = cacheFieldObj.getDomNode()
                                .getAttributes()
                                .getNamedItem("name")
                                .getNodeValue();
                        sb.append(name).append("; ");
                    } else {
                        sb.append("索引超出范围; ");
                    }
                }

                // 去掉末尾多余的 "; "
                if (sb.length() > 2) {
                    sb.setLength(sb.length() - 2);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "异常:" + e.getMessage();
        }
    }
    /**
     * 获取“数值汇总方式”（value field summarization），例如 "求和" "平均值"，用分号分隔；找不到则返回“无”
     * 返回类似：name1:求和;name2:平均值;
     */
    public String getValueFieldSummarization(XSSFPivotTable pivotTable, Workbook workbook) {
        if (pivotTable == null) {
            return "无";
        }
        // Unlike the field-list methods there is no try block here, so any exception from reading
        // the definition reaches the caller.
        CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
        CTDataFields dataFields = def.getDataFields();
        // A data field count of zero, like a missing dataFields element, gives 无.
        if (dataFields == null || dataFields.sizeOfDataFieldArray() <= 0) {
            return "无";
        }
        StringBuilder sb = new StringBuilder();
        // Each data field adds name, a colon, the translated function and ";" with no space and no
        // trim, so two fields give a string ending in a semicolon, e.g. "A:求和;B:计数;". A field
        // without a name prints null before the colon.
        for (org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDataField df : dataFields.getDataFieldList()) {
            sb.append(df.getName()).append(":")
                    .append(translateSubtotal(df.getSubtotal())).append(";");
        }
        return sb.toString();
    }
    /**
     * 获取“显示格式”（display format），例如普通或百分比，用分号分隔；找不到则返回“无”
     * 返回类似：field1:普通; field2:百分比;
     */
    public String getDisplayFormat(XSSFPivotTable pivotTable, Workbook workbook) {
        if (pivotTable == null) {
            return "无";
        }
        CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
        CTDataFields dataFields = def.getDataFields();
        if(dataFields == null || dataFields.sizeOfDataFieldArray() == 0) {
            return "无";
        }
        StringBuilder sb = new StringBuilder();
        for (org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDataField df : dataFields.getDataFieldList()) {
            String fieldName = df.getName();
            String showAs = "普通"; // 默认值
            // An XmlCursor walks the raw attributes so showDataAs is found by its local name. Its
            // text, such as percentOfTotal, is returned untranslated, and 普通 remains only when the
            // attribute is absent.
            org.apache.xmlbeans.XmlCursor cursor = df.newCursor();
            if (cursor.toFirstAttribute()) {
                do {
                    if ("showDataAs".equals(cursor.getName().getLocalPart())) {
                        showAs = cursor.getTextValue();
                        break;
                    }
                } while (cursor.toNextAttribute());
            }
            // The break only leaves the do-while, so dispose still runs and releases the cursor
            // for each data field.
            cursor.dispose();
            sb.append(fieldName).append(":").append(showAs).append("; ");
        }
        // trim drops the final space but keeps the last semicolon, e.g. "A:普通; B:percentOfTotal;".
        return sb.toString().trim();
    }
    /**
     * 获取“数字格式”（number format），用分号分隔；找不到则返回“无”
     * 返回类似：sales:#,##0.00; qty:0;
     */

    public String getNumberFormat(XSSFPivotTable pivotTable, Workbook workbook) {
        if (pivotTable == null) return "无";
        CTPivotTableDefinition def = pivotTable.getCTPivotTableDefinition();
        if (def == null) return "无";
        CTDataFields dataFields = def.getDataFields();
        if (dataFields == null || dataFields.sizeOfDataFieldArray() == 0) return "无";

        // This check comes before the cast, so a workbook of another type gets a text answer
        // instead of an exception.
        if (!(workbook instanceof XSSFWorkbook)) return "仅支持XSSFWorkbook";
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;

        StringBuilder sb = new StringBuilder();
        for (CTDataField df : dataFields.getDataFieldList()) {
            String fieldName = df.getName();
            String formatString = null;
            long numFmtIdLong = df.getNumFmtId();
            // The id is narrowed to short because getNumberFormatAt takes a short; ids within the
            // short range pass unchanged.
            short numFmtId = (short) numFmtIdLong;

            try {
                // The styles table is asked first, so a custom format stored there under this id
                // is shown as its format code.
                formatString = xssfWorkbook.getStylesSource().getNumberFormatAt(numFmtId);
            } catch (Exception ignore) {
                // 样式表中取不到时按内置格式处理
            }

            // Reached when the styles lookup returned null or threw. Built-in ids are then named
            // from the local table, e.g. id 10 becomes 0.00%.
            if (formatString == null) {
                // 内置格式名称
                formatString = builtinNumFmtName(numFmtId);
            }
            // Entries are name, colon, format and "; ", and the final trim removes only the
            // trailing space.
            sb.append(fieldName).append(":").append(formatString == null ? "默认格式" : formatString).append("; ");
        }
        return sb.toString().trim();
    }
    /**
     * 获取“字段数据筛选条件”（field data filters）；
     * 透视表不存在时返回“无数据透视表”，否则返回 null
     */
    public String getFieldDataFilters(XSSFPivotTable pivotTable, Workbook workbook) {
        if (pivotTable == null) return "无数据透视表";
        // Any non-null table gets null here, so callers must handle a null result as well as the
        // string above.
        return null;
    }
    /**
     * 获取“字段数据排序”（field data sorting）；始终返回 null
     */
    public String getFieldDataSorting(XSSFPivotTable pivotTable, Workbook workbook) {
        // There is no null check and nothing is read, so the result is null for every input,
        // including a null table.
        return null;
    }

    //===== 辅助方法 =====//

    /**
     * 获取内置数字格式名称，扩展此方法以覆盖更多内置格式
     */
    private String builtinNumFmtName(int numFmtId) {
        // Covers only ids 0 to 4, 9, 10 and 14. Any other id, built-in or not, comes back as
        // 内置格式ID plus the number; for example, 5 gives 内置格式ID 5.
        switch (numFmtId) {
            case 0: return "常规";
            case 1: return "0";
            case 2: return "0.00";
            case 3: return "#,##0";
            case 4: return "#,##0.00";
            case 9: return "0%";
            case 10: return "0.00%";
            case 14: return "yyyy/m/d";
            default: return "内置格式ID " + numFmtId;
        }
    }

    /**
     * 把枚举Subtotal转中文描述
     */
    private String translateSubtotal(org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.Enum subtotal) {
        // A null subtotal maps to 无 before the switch, which would otherwise fail on intValue.
        if (subtotal == null) return "无";
        // Switching on intValue lets the generated INT_ constants serve as case labels. A value
        // without a case is shown by its schema token through toString.
        switch(subtotal.intValue()) {
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_SUM: return "求和";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_AVERAGE: return "平均值";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_COUNT: return "计数";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_COUNT_NUMS: return "数值计数";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_MAX: return "最大值";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_MIN: return "最小值";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_PRODUCT: return "乘积";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_STD_DEV: return "标准偏差";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_STD_DEVP: return "总体标准偏差";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_VAR: return "方差";
            case org.openxmlformats.schemas.spreadsheetml.x2006.main.STDataConsolidateFunction.INT_VARP: return "总体方差";
            default: return subtotal.toString();
        }
    }

}
