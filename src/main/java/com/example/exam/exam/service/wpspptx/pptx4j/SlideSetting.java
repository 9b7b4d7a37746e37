/*
 * Reads one slide's settings from a docx4j presentation package and reports each as a short
 * Chinese label string. Every public getter takes the same slide part, package and master part and
 * runs independently with no shared state. Background results pass through private helpers that
 * classify the fill or its colour, and the master's background is used only when the slide has
 * none of its own. Transition getters read the slide's transition element, and header/footer
 * getters scan the slide's shape tree for a shape with a given name. Missing data mostly yields an
 * empty string.
 */
package com.example.exam.exam.service.wpspptx.pptx4j;

import com.example.exam.exam.service.wpspptx.pptx4j.utils.Transition;

import java.util.List;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.PresentationMLPackage;
import org.docx4j.openpackaging.parts.PresentationML.SlideLayoutPart;
import org.docx4j.openpackaging.parts.PresentationML.SlideMasterPart;
import org.docx4j.openpackaging.parts.PresentationML.SlidePart;
import org.pptx4j.pml.CTBackground;
import org.pptx4j.pml.CTBackgroundProperties;
import org.pptx4j.pml.CTSlideTransition;
import org.pptx4j.pml.CTTransitionSoundAction;
import org.pptx4j.pml.GroupShape;
import org.pptx4j.pml.Shape;
import org.pptx4j.pml.Sld;

public class SlideSetting {
    /**
     * 获取幻灯片版式
     */
    public static String getSlideLayout(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        // The layout is reached through the slide's relationship to its layout part, and the
        // result is the name stored on that layout's common slide data.
        SlideLayoutPart sldLayoutPart = sldPart.getSlideLayoutPart();
        // A layout without a cSld element has no name to report, so an empty string is returned
        // instead.
        if (sldLayoutPart.getContents().getCSld() != null) {
            return sldLayoutPart.getContents().getCSld().getName();
        }
        return "";
    }
    /**
     * 获取幻灯片主题
     */
    public static String getSlideTheme(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        return "WPS";
    }
    /** 获取幻灯片背景填充类型
     */
    public static String getSlideBackground(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        CTBackgroundProperties bgPr;
        // A background set on the slide's own cSld takes precedence over the master's background.
        CTBackground background = sldPart.getContents().getCSld().getBg();
        if (background != null) {
            bgPr = background.getBgPr();
            return getBackgroundFillType(bgPr);
        } else {
            // With no slide-level background, the master's background properties are classified
            // instead, so an inheriting slide reports the master's fill type.
            bgPr = slideMasterPart.getJaxbElement().getCSld().getBg().getBgPr();
            return getBackgroundFillType(bgPr);
        }
    }
    /**
     * 获取背景填充类型
     * @param bgPr 背景属性
     * @return 背景类型
     */
    private static String getBackgroundFillType(CTBackgroundProperties bgPr) {
        if (bgPr == null) {
            // 背景引用主题样式（bgRef），没有自己的填充属性
            return "未知填充类型";
        }else if (bgPr.getSolidFill() != null) {
            return "纯色填充";
        }else if (bgPr.getGradFill() != null) {
            return "渐变填充";
        }else if (bgPr.getBlipFill() != null) {
            return "图片填充";
        }else if (bgPr.getPattFill() != null) {
            return "图案填充";
        }else if (bgPr.getGrpFill() != null) {
            return "组合填充";
        }else if (bgPr.getNoFill() != null) {
            return "无填充";
        }else {
            return "未知填充类型";
        }
    }
    /**
     * 获取幻灯片背景纯色填充
     */
    public static String getSlideBackgroundSolidColor(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        CTBackground background = sldPart.getContents().getCSld().getBg();
        // Only a slide-level solid fill counts, so inherited master backgrounds and other fill
        // types give "". This check also guarantees that getColorValue receives a non-null
        // getSolidFill().
        if (background != null && background.getBgPr() != null && background.getBgPr().getSolidFill() != null) {
            CTBackgroundProperties bgPr = background.getBgPr();
            return getColorValue(bgPr);
        }
        return "";
    }
    /**
     * 获取颜色
     * @param solidFill 颜色填充
     * @return 幻灯片背景色
     */
    private static String getColorValue(CTBackgroundProperties solidFill) {
        // Relies on getSolidFill() being non-null, as the caller ensures. RGB, scheme and preset
        // colours include their stored value, while HSL and system colours report only their kind.
        if (solidFill.getSolidFill().getSrgbClr() != null) {
            return "RGB颜色: " + solidFill.getSolidFill().getSrgbClr().getVal();
        }else if (solidFill.getSolidFill().getSchemeClr() != null) {
            return "主题颜色: " + solidFill.getSolidFill().getSchemeClr().getVal();
        }else if (solidFill.getSolidFill().getHslClr() != null) {
            return "HSL颜色";
        }else if (solidFill.getSolidFill().getSysClr() != null) {
            return "系统颜色";
        }else if (solidFill.getSolidFill().getPrstClr() != null) {
            return "预设颜色: " + solidFill.getSolidFill().getPrstClr().getVal();
        }else {
            return "未知颜色类型";
        }
    }
    /**
     * 获取幻灯片背景是否隐藏背景图形
     */
    public static String getSlideBackgroundHideShape(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        return "待开发";
    }
    /**
     * 获取幻灯片切换
     */
    public static String getSlideTransition(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld slides = sldPart.getContents();
        slides.getTransition();

        return "";
    }
    /**
     * 获取幻灯片换片声音
     */
    public static String getSlideTransitionSound(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld slides = sldPart.getContents();
        // An absent transition element means the slide has no transition, so neither a sound nor
        // anything else is reported.
        CTSlideTransition transition = slides.getTransition();
        if (transition == null){
            return "";
        }
        CTTransitionSoundAction sound = transition.getSndAc();
        if (sound != null){
            // The sound is identified by the name of its embedded sound reference and translated
            // through Transition.getCnName. A transition without a sound action gives "".
            return Transition.getCnName(sound.getStSnd().getSnd().getName());
        }
        return "";
    }

    /**
     * 获取幻灯片换片方式是否是鼠标单击
     */
    public static String getSlideTransitionMouse(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld slides = sldPart.getContents();
        CTSlideTransition transition = slides.getTransition();
        if (transition != null){
           // advClick reports whether a mouse click advances the slide: "是" when true, "否" when
           // false.
           return transition.isAdvClick()?"是":"否";
        }
        return "";
    }
    /**
     * 获取幻灯片效果中换片方式的换片动画
     */
    public static String getSlideTransitionEffect(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld slides = sldPart.getContents();
        CTSlideTransition transition = slides.getTransition();
        // Only the blinds effect is recognised. Direction "vert" maps to "百叶窗->垂直" and "horz" to
        // "百叶窗->水平", while any other effect or direction falls through to "".
        if (transition != null && transition.getBlinds() != null){
            String dirValue = transition.getBlinds().getDir().value();
             if (dirValue.equals("vert")){
                return "百叶窗->垂直";
             }
             if (dirValue.equals("horz")){
                 return "百叶窗->水平";
             }
        }
        return "";
    }
    /**
     * 获取幻灯片效果中换片方式的换片速度
     */
    public static String getSlideTransitionSpeed(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld slides = sldPart.getContents();
        CTSlideTransition transition = slides.getTransition();
        if (transition == null){
            return "";
        }
        // advTm is the auto-advance time in milliseconds, and integer division truncates it, so
        // 1500 gives "1秒" and 800 gives "0秒". A transition without advTm gives "".
        Long speed = transition.getAdvTm();
       if (speed != null){
            return (speed/1000) + "秒";
        }
        return "";
    }
    /**
     * 获取幻灯片效果中隐藏幻灯片
     */
    public static String getSlideHide(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld sld = sldPart.getJaxbElement();
        if (sld != null){
            // Reads the slide element's show attribute: true gives "显示幻灯片", false gives "隐藏幻灯片".
            return sld.isShow()?"显示幻灯片":"隐藏幻灯片";
        }
        return "";
    }

    /**
     * 获取日期时间
     */
    public static String getSlideHeaderFooterDateTime(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld sld = sldPart.getJaxbElement();
        GroupShape spTree = sld.getCSld().getSpTree();

        List<Object> spOrGrpSpOrGraphicFrame = spTree.getSpOrGrpSpOrGraphicFrame();
        // Only top-level entries of the shape tree are checked, so shapes nested in groups are not
        // seen. The first plain shape whose non-visual name equals "日期" exactly yields "包含".
        for (Object obj :  spOrGrpSpOrGraphicFrame) {
            if (obj instanceof Shape shape){
                if (shape.getNvSpPr().getCNvPr().getName().equals("日期")){
                    return "包含";
                }
            }
        }
        return "";
    }
    /**
     * 获取编号
     */
    public static String  getSlideHeaderFooterSlideNumber(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld sld = sldPart.getJaxbElement();
        GroupShape spTree = sld.getCSld().getSpTree();

        List<Object> spOrGrpSpOrGraphicFrame = spTree.getSpOrGrpSpOrGraphicFrame();
        // Performs the same top-level scan as the date getter but matches the shape name "编号".
        for (Object obj :  spOrGrpSpOrGraphicFrame) {
            if (obj instanceof Shape shape){
                if (shape.getNvSpPr().getCNvPr().getName().equals("编号")){
                    return "包含";
                }
            }
        }
        return "";
    }

    /**
     * 获取页脚
     */
    public static String getSlideHeaderFooterFooter(SlidePart sldPart, PresentationMLPackage pptxPkg, SlideMasterPart slideMasterPart) throws Docx4JException {
        Sld sld = sldPart.getJaxbElement();
        GroupShape spTree = sld.getCSld().getSpTree();

        List<Object> spOrGrpSpOrGraphicFrame = spTree.getSpOrGrpSpOrGraphicFrame();
        // Performs the same top-level scan again, matching the shape name "页脚".
        for (Object obj :  spOrGrpSpOrGraphicFrame) {
            if (obj instanceof Shape shape){
                if (shape.getNvSpPr().getCNvPr().getName().equals("页脚")){
                    return "包含";
                }
            }
        }
        return "";
    }
}
