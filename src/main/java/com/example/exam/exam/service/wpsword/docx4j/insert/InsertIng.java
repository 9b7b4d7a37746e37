/*
 * Reads the instruction text of a Word field from the w:instrText element a cursor points at, and
 * splits it into a type and an argument. getFieldType takes the first word of the trimmed text and
 * looks it up in a static table of Chinese labels. getFieldAttribute returns the first
 * double-quoted value, or else everything after the first word. The two methods read the cursor
 * text independently, share only the lookup table, and can be called in any order.
 */
package com.example.exam.exam.service.wpsword.docx4j.insert;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlbeans.XmlCursor;

public class InsertIng {
    // 域类型 -> 中文模块映射
    private static final Map<String, String> FIELD_TYPE_MAP = new HashMap<>();
    static {
        FIELD_TYPE_MAP.put("HYPERLINK", "连接和引用 → 打开并跳到指定文件");
        FIELD_TYPE_MAP.put("REF", "交叉引用 → 引用书签");
        FIELD_TYPE_MAP.put("PAGEREF", "交叉引用 → 引用页码");
        FIELD_TYPE_MAP.put("PAGE", "页码");
        FIELD_TYPE_MAP.put("NUMPAGES", "页总数");
        FIELD_TYPE_MAP.put("DATE", "当前日期");
        FIELD_TYPE_MAP.put("TIME", "当前时间");
        FIELD_TYPE_MAP.put("FILENAME", "文档文件名");
        FIELD_TYPE_MAP.put("AUTHOR", "作者");
        FIELD_TYPE_MAP.put("TITLE", "标题");
        FIELD_TYPE_MAP.put("SUBJECT", "主题");
        FIELD_TYPE_MAP.put("CREATEDATE", "创建日期");
        FIELD_TYPE_MAP.put("LASTSAVEDATE", "修改日期");
        FIELD_TYPE_MAP.put("FORMTEXT", "文本表单域");
        FIELD_TYPE_MAP.put("FORMLIST", "列表表单域");
        FIELD_TYPE_MAP.put("FORMCHECKBOX", "复选框表单域");
        FIELD_TYPE_MAP.put("TOC", "目录域");
        FIELD_TYPE_MAP.put("EQ", "公式域");
        FIELD_TYPE_MAP.put("SEQ", "序列域");
        FIELD_TYPE_MAP.put("TC", "目录项域");
        FIELD_TYPE_MAP.put("MERGEFIELD", "邮件合并字段域"); // 邮件合并字段域
    }

    /**
     * 通过 XmlCursor 指向的 w:instrText 获取域类型（中文）
     *
     * @param instrTextCursor 指向 w:instrText 元素的游标
     * @return 域类型的中文描述，如 "连接和引用 → 打开并跳到指定文件"，若未知则返回原始键（如 "UNKNOWN"）
     */
    public static String getFieldType(XmlCursor instrTextCursor) {
        if (instrTextCursor == null) {
            return "";
        }

        // 获取实际文本内容
        String instrText = instrTextCursor.getTextValue();
        if (instrText == null || instrText.trim().isEmpty()) {
            return ""; // 空内容
        }

        // 提取域类型关键词（取第一个非空白词）
        String typeKey = instrText.trim().split("\\s+")[0].toUpperCase();
        if(typeKey==null){
            return null;
        }
        // 查表返回中文，未知类型返回原始标识符
        return FIELD_TYPE_MAP.getOrDefault(typeKey, typeKey);
    }

    /**
     * 通过 XmlCursor 指向的 w:instrText 获取域的属性部分内容
     *
     * @param instrTextCursor 指向 w:instrText 元素的游标
     * @return 域的属性部分（如 "百度" 或 "https://www.baidu.com"），若无属性则返回空字符串或 null
     */
    public static String getFieldAttribute(XmlCursor instrTextCursor) {
        if (instrTextCursor == null) {
            return "";
        }

        // 获取实际指令文本
        String instrText = instrTextCursor.getTextValue();
        if (instrText == null || instrText.trim().isEmpty()) {
            return ""; // 空指令，无属性部分
        }

        // 尝试提取引号内的属性（优先支持双引号）
        Pattern quotePattern = Pattern.compile("\"([^\"]+)\"");
        Matcher matcher = quotePattern.matcher(instrText);

        if (matcher.find()) {
            return matcher.group(1); // 返回引号内的内容
        }

        // 如果无引号，尝试提取第一个空格后的后续内容（简单切分）
        String[] parts = instrText.trim().split("\\s+", 2);
        // The fallback keeps any switches, so PAGEREF _Toc1 \h gives "_Toc1 \h". A single word
        // such as PAGE gives null, whereas blank text gives "".
        return parts.length > 1 ? parts[1] : null; // 返回第一部分之后的全部内容
    }



}
