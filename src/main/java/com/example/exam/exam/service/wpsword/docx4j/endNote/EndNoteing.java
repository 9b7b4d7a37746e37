/*
 * Checks an endnote reference, read through an XmlCursor on the reference element, against the
 * document's endnotes. Both public methods parse the reference's w:id as a BigInteger and scan for
 * an endnote with an equal id. One answers 是 or 否; the other returns that endnote's text, gathered
 * by a recursive walk that unwraps JAXB wrappers and joins runs and paragraphs.
 */
package com.example.exam.exam.service.wpsword.docx4j.endNote;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.docx4j.wml.CTEndnotes;
import org.docx4j.wml.CTFtnEdn;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.Text;

/**
 * <h1>Word尾标</h1>
 * <h2>用于处理Word文档中的尾部标注</h2>
 */
public class EndNoteing {

    private static final String W_NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /**
     * Returns 是 only when the cursor's w:id parses as an integer and some endnote carries an equal
     * id; missing arguments, an unparsable id or an empty endnote list give 否.
     */
    public static String hasEndNote(XmlCursor endnoteRefCursor, CTEndnotes endnotes) {
        if (endnoteRefCursor == null || endnotes == null) {
            return "否";
        }
        // 获取endnoteReference元素的id属性
        String id = endnoteRefCursor.getAttributeText(new QName(W_NAMESPACE, "id"));

        // 将字符串形式的id转换为BigInteger
        BigInteger targetId;
        try {
            // An empty id string also fails to parse here and yields 否.
            targetId = new BigInteger(id);
        } catch (NumberFormatException e) {
            return "否"; // id格式异常则返回否
        }
        List<CTFtnEdn> endnoteList = endnotes.getEndnote();
        if (endnoteList == null || endnoteList.isEmpty()) {
            return "否"; // 没有尾注内容则返回否
        }
        // 遍历尾注列表，查找id匹配的尾注对象
        for (CTFtnEdn endnote : endnoteList) {
            BigInteger endnoteId = endnote.getId();
            // Ids are matched by numeric value, so an attribute of "03" still matches endnote id
            // 3.
            if (endnoteId != null && endnoteId.equals(targetId)) {
                return "是"; // 找到匹配的尾注则返回是
            }
        }

        // 未找到匹配项则返回否
        return "否";
    }

    /**
     * On a match, returns the endnote's text rather than a flag; every no-match case returns null
     * instead of 否.
     */
    public static String getEndNoteContent(XmlCursor endnoteRefCursor, CTEndnotes endnotes) {
        if (endnoteRefCursor == null || endnotes == null) {
            return null;
        }
        // 获取 endnoteReference 元素的 w:id 属性（XML中存储id值）
        String id = endnoteRefCursor.getAttributeText(new QName(W_NAMESPACE, "id"));
        if (id == null || id.isEmpty()) {
            return null;
        }

        // 将字符串形式的id转换为BigInteger
        BigInteger targetId;
        try {
            targetId = new BigInteger(id);
        } catch (NumberFormatException e) {
            return null; // id格式异常则返回null
        }
        List<CTFtnEdn> endnoteList = endnotes.getEndnote();

        // 遍历尾注列表找到匹配的尾注
        for (CTFtnEdn endnote : endnoteList) {
            BigInteger endnoteId = endnote.getId();
            if (endnoteId != null && endnoteId.equals(targetId)) {
                // 提取该尾注的内容
                StringBuilder sb = new StringBuilder();
                for (Object o : endnote.getContent()) {
                    // 递归提取 Object 中的文本
                    String text = extractTextFromObject(o);
                    if (text != null) {
                        sb.append(text);
                    }
                }
                // Each paragraph ends with a newline, so trim drops the last one: paragraphs "A"
                // and "B" give "A\nB\n", returned as "A\nB".
                return sb.toString().trim();
            }
        }
        return null;
    }

    /**
     * Returns null for null input and for any type other than JAXBElement, Text, R or P, so
     * callers skip such content.
     */
    private static String extractTextFromObject(Object o) {
        if (o == null) {
            return null;
        }
        // 如果是JAXBElement，解包
        if (o instanceof JAXBElement) {
            // Elements such as w:t may arrive wrapped in a JAXBElement; the wrapped value is
            // classified again.
            return extractTextFromObject(((JAXBElement) o).getValue());
        }
        // 如果直接是Text，取值
        if (o instanceof Text) {
            return ((Text) o).getValue();
        }
        // 如果是R（Run），递归处理其内容
        if (o instanceof R) {
            StringBuilder sb = new StringBuilder();
            for (Object child : ((R) o).getContent()) {
                String t = extractTextFromObject(child);
                if (t != null) sb.append(t);
            }
            return sb.toString();
        }
        // 如果是P（段落），递归处理其内容，并在末尾添加换行
        if (o instanceof P) {
            StringBuilder sb = new StringBuilder();
            for (Object child : ((P) o).getContent()) {
                String t = extractTextFromObject(child);
                if (t != null) sb.append(t);
            }
            return sb.toString() + "\n";
        }
        return null;
    }

}
