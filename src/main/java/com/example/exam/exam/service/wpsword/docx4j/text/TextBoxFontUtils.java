/*
 * Reads a docx4j drawing anchor and, when it holds a Word text-box shape, walks that box's
 * paragraphs and runs to collect each run's text with its font, color, bold, italic and underline
 * settings. The shape's box and its content list are reached by reflection on fields named txbx
 * and txbxContent. Any other graphic gives an empty list.
 */
package com.example.exam.exam.service.wpsword.docx4j.text;

import jakarta.xml.bind.JAXBElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.docx4j.TextUtils;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.wml.CTTxbxContent;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;

public class TextBoxFontUtils {


    /**
     * Mutable holder filled once per run; a run without run properties keeps only its text, with
     * the other strings null and both flags false.
     */
    public static class TextBoxFontInfo {
        public String text;
        public String font;
        public String color;
        public boolean bold;
        public boolean italic;
        public String underlineStyle;
        public String underlineColor;

        @Override
        public String toString() {
            return String.format("文字: %s, 字体: %s, 颜色: %s, 加粗: %b, 倾斜: %b, 下划线类型: %s, 下划线颜色: %s",
                    text, font, color, bold, italic, underlineStyle, underlineColor);
        }
    }


    /**
     * 从 Anchor 对象中提取文本框内各文字段的文本与字体相关信息
     *
     * @param anchor            文本框的 Anchor
     * @return List<TextBoxFontInfo> 文本框内所有文字段的文本及字体信息
     */
    public static List<TextBoxFontInfo> getTextBoxFontInfoList(List<?> judgementWordsVOS, Anchor anchor, int drawingIndex, Object wordMLPackage) throws Exception {
        List<TextBoxFontInfo> result = new ArrayList<>();
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return result;
        }
        // Only the first element of the graphic data is examined, and an empty list throws
        // IndexOutOfBoundsException.
        Object graphicDataObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object graphicData;
        // Unwrapping the JAXBElement lets the class-name check below see the shape object itself
        // rather than its wrapper.
        if (graphicDataObj instanceof JAXBElement) {
            graphicData = ((JAXBElement<?>) graphicDataObj).getValue();
        } else {
            graphicData = graphicDataObj;
        }

        // 只处理文本框（WordprocessingShape）
        if (!graphicData.getClass().getSimpleName().equals("CTWordprocessingShape")) {
            return result;
        }

        // 反射获取 txbx 属性（即文本框内容 TextboxContent）
        Field txbxField = graphicData.getClass().getDeclaredField("txbx");
        txbxField.setAccessible(true);
        Object txbx = txbxField.get(graphicData);
        if (txbx == null) return result;

        // 获取 TextboxContent 下的 w:txbxContent 段落列表
        Field contentField = txbx.getClass().getDeclaredField("txbxContent");
        contentField.setAccessible(true);
        List<?> paras = ((CTTxbxContent) contentField.get(txbx)).getContent();
        for (Object pObj : paras) {
            if (!(pObj instanceof P)) continue;
            P p = (P) pObj;
            // Only direct run children are read; runs wrapped inside other paragraph elements are
            // not visited.
            for (Object rObj : p.getContent()) {
                if (rObj instanceof R) {
                    R r = (R) rObj;
                    RPr rPr = r.getRPr();
                    TextBoxFontInfo info = new TextBoxFontInfo();
                    info.text = TextUtils.getText(r);
                    if (rPr != null) {
                        // Only the ASCII font slot is reported; a missing element gets a
                        // placeholder string instead of null.
                        info.font = rPr.getRFonts() != null ? rPr.getRFonts().getAscii() : "默认字体";
                        info.color = rPr.getColor() != null ? rPr.getColor().getVal() : "默认颜色";
                        info.bold = rPr.getB() != null && rPr.getB().isVal();
                        info.italic = rPr.getI() != null && rPr.getI().isVal();
                        info.underlineStyle = rPr.getU() != null ? rPr.getU().getVal().toString() : "无";
                        info.underlineColor = rPr.getU() != null && rPr.getU().getColor() != null ? rPr.getU().getColor() : "默认颜色";
                    }
                    result.add(info);
                }
            }
        }
        return result;
    }


}
