/*
 * Holds static helpers for describing paragraph formatting read through docx4j. They turn OOXML
 * alignment and outline-level values into Chinese labels, find an abstract numbering definition by
 * id, print border settings to standard output, read the font of a paragraph's first run, and
 * build random ten-character strings. The methods keep no shared state and do not call each other.
 */
package com.example.exam.exam.service.wpsword.docx4j.paragraph;

import java.math.BigInteger;
import java.util.List;
import java.util.Random;

import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;

public class Convert {


    /**
     * 生成长度为 10 的随机字符串
     *
     * @return 生成的随机字符串
     */
    public static String getStringRandom() {
        // 定义字符集，包含大写字母，小写字母，数字
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        // A new Random is created on every call. Each of the 10 positions draws an index from 0 to
        // 61 across the 62-character set.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            int randomIndex = random.nextInt(characters.length());
            sb.append(characters.charAt(randomIndex));
        }
        return sb.toString();
    }


    /**
     * 将 OOXML 中的段落对齐方式（w:jc 的 val 值）转换为中文描述
     *
     * @param val 对齐方式原始值（如 "left", "center", "right", "both"，"distribute" 等）
     * @return 对应中文描述，如 "左对齐"、"居中对齐"、"两端对齐" 等；
     * 若无法识别，返回 "未知对齐方式（原始值）"
     */
    public static String convertJc(String val) {
        // A switch on a null String throws NullPointerException. Matching is case-sensitive, so
        // "Center" falls to the default and yields 未知对齐方式（Center）.
        switch (val) {
            case "left":
                return "左对齐";
            case "center":
                return "居中对齐";
            case "right":
                return "右对齐";
            case "both":
                return "两端对齐";
            case "distribute":
                return "分散对齐";
            default:
                // 兜底：附带原始值
                return "未知对齐方式（" + val + "）";
        }
    }

    /**
     * 将 OOXML 中 w:outlineLvl 的 val 值转换为中文模块名称。
     *
     * @param val w:outlineLvl 的 val 属性值（字符串形式，如 "0", "1", ..."8"）
     * @return 对应的大纲级别中文描述，如 "一级"、"二级" 等；若超出范围，返回 "正文"
     */
    public static String convertOutlineLvl(String  val) {
        // Only "0" through "8" get a level label. Any other text, such as "9" or "", gives 正文,
        // while null throws NullPointerException.
        switch (val) {
            case "0":
                return "一级";
            case "1":
                return "二级";
            case "2":
                return "三级";
            case "3":
                return "四级";
            case "4":
                return "五级";
            case "5":
                return "六级";
            case "6":
                return "七级";
            case "7":
                return "八级";
            case "8":
                return "九级";
            default:
                return "正文";
        }
    }

    /**
     * Scans the abstract numbering list in order and returns the first entry whose id is equal by
     * BigInteger value. It returns null when none matches, so callers must check for null.
     */
    public static Numbering.AbstractNum getAbstractNumById(
            NumberingDefinitionsPart ndp, BigInteger abstractNumId) {

        // ndp.getJaxbElement() 返回 Numbering
        List<Numbering.AbstractNum> absList = ndp.getJaxbElement().getAbstractNum();
        for (Numbering.AbstractNum abs : absList) {
            if (abs.getAbstractNumId().equals(abstractNumId)) {
                return abs;
            }
        }
        return null;
    }


    /**
     * Prints nothing for a null border. The size is in eighths of a point, so a value of 12 is 1.5
     * pt.
     */
    public static void printBorder(String prefix, CTBorder border) {
        if (border != null) {
            System.out.println(prefix + " 样式: " + border.getVal());
            System.out.println(prefix + " 颜色: #" + border.getColor());
            System.out.println(prefix + " 宽度: " + border.getSz() + " 八分之一磅");
            System.out.println(prefix + " 间距: " + border.getSpace());
        }
    }


    public static String getFirstRunFont(P paragraph) {
        List<Object> content = paragraph.getContent();
        // Items that are not runs, such as bookmarks, are passed over until the first R is found.
        for (Object obj : content) {
            if (obj instanceof R) {
                R run = (R) obj;
                RPr rPr = run.getRPr();
                if (rPr != null && rPr.getRFonts() != null) {
                    RFonts rFonts = rPr.getRFonts();
                    // 优先取 ASCII 字体，其次 hAnsi
                    if (rFonts.getAscii() != null) {
                        return rFonts.getAscii();
                    } else if (rFonts.getHAnsi() != null) {
                        return rFonts.getHAnsi();
                    }
                }
                // The loop stops after the first run even when that run has no font settings, so
                // later runs are never checked and null is returned.
                break; // 只检查第一个 run
            }
        }
        return null;
    }


}
