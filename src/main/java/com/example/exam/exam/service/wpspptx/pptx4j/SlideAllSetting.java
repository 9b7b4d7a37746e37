/*
 * Answers presentation-wide queries as display strings. Each public static method takes the main
 * presentation part and the presentation properties. It reads either the slide size, notes size
 * and first slide number from the main part, or the show settings from the properties. SlideMaster
 * looks these methods up by name with exactly this two-parameter signature and calls them through
 * reflection, so a NullPointerException from a missing element becomes "no result" instead of a
 * failure. No state is shared; each call reads the model afresh.
 */
package com.example.exam.exam.service.wpspptx.pptx4j;

import com.example.exam.exam.service.wpspptx.pptx4j.utils.PptxUtils;
import com.example.exam.exam.service.wpspptx.pptx4j.utils.PtToCmConverter;
import com.example.exam.exam.service.wpspptx.pptx4j.utils.PtToEmuConverter;

import org.docx4j.openpackaging.parts.PresentationML.MainPresentationPart;
import org.pptx4j.pml.CTShowInfoKiosk;
import org.pptx4j.pml.Presentation;
import org.pptx4j.pml.PresentationPr;

/**
 * 整个PPT的全局配置
 * 1.幻灯片主题(getAllSlideTheme)
 * 2.放映方式(getAllSlideShowType)
 * 3.循环放映(getAllSlideShowLoop)
 * 4.放映范围(getAllSlideShowRange)
 * 5.排版方向(getAllSlideSizeOrientation,getAllSlideSizeNoteOrientation)
 * 6.幻灯片尺寸(getAllSlideSize)
 * 7.幻灯片长宽(getAllSlideSizeCx,getAllSlideSizeCy)
 * 8.起始编号(getAllSlideSizeStartNum)
 */
public class SlideAllSetting {

    /**
     * 获取全局主题(固定返回WPS)
     * @param mpp
     * @param presentationPr
     * @return
     */
    public static String getAllSlideTheme(MainPresentationPart mpp, PresentationPr presentationPr){
        // The arguments are not read, so every call yields the same label whatever the file holds.
        return "WPS";
    }

    /**
     * 获取全局放映方式
     * @param mpp
     * @param presentationPr
     * @return
     */
    public static String getAllSlideShowType(MainPresentationPart mpp, PresentationPr presentationPr){
        // A missing showPr element throws NullPointerException here, which the reflective caller
        // treats as no answer. Only the presence of the kiosk child decides the mode, so a showPr
        // without it always reports presenter mode.
        CTShowInfoKiosk ctShowInfoKiosk = presentationPr.getShowPr().getKiosk();
        if(ctShowInfoKiosk != null) return "在展台浏览(全屏)";

        return "演示者放映(全屏)";
    }

    /**
     * 获取是否循环放映
     * @param mpp
     * @param presentationPr
     * @return
     */
    public static String getAllSlideShowLoop(MainPresentationPart mpp, PresentationPr presentationPr){
        return presentationPr.getShowPr().isLoop()?"是":"否";
    }
    /**
     * Reports the configured slide range as text; for example, st=2 and end=5 give 第2页-第5页. When
     * no sldRg element is present the getter returns null and the chained call throws, so the
     * caller records nothing.
     */
    public static String getAllSlideShowRange(MainPresentationPart mpp, PresentationPr presentationPr){
        long st = presentationPr.getShowPr().getSldRg().getSt();
        long end = presentationPr.getShowPr().getSldRg().getEnd();

        return "第" + st + "页-第" + end + "页";
    }

    /**
     * 获取幻灯片尺寸类型
     * @param mpp
     * @param presentationPr
     * @return
     */
    public  static String getAllSlideSize(MainPresentationPart mpp, PresentationPr presentationPr){
        Presentation pres = mpp.getJaxbElement();
        int cx = pres.getSldSz().getCx();
        int cy = pres.getSldSz().getCy();

        return PptxUtils.detectAspectName(cx, cy);
    }
    /**
     * 获取幻灯片的长和宽
     * @param mpp
     * @param presentationPr
     * @return
     */
    public static String getAllSlideSizeCx(MainPresentationPart mpp, PresentationPr presentationPr){
        Presentation pres = mpp.getJaxbElement();
        int cx = pres.getSldSz().getCx();
        // The point value is computed twice, once for display and once as input to the centimetre
        // conversion, so both halves of the string come from the same EMU width.
        return PtToEmuConverter.emuToPt(cx) + "磅(" + PtToCmConverter.pointsToCm(PtToEmuConverter.emuToPt(cx)) + "厘米)";
    }
    public static String getAllSlideSizeCy(MainPresentationPart mpp, PresentationPr presentationPr){
        Presentation pres = mpp.getJaxbElement();
        int cy = pres.getSldSz().getCy();
        return PtToEmuConverter.emuToPt(cy) + "磅(" + PtToCmConverter.pointsToCm(PtToEmuConverter.emuToPt(cy)) + "厘米)";
    }

    /**
     * 获取起始第一张幻灯片编号
     * @param mpp
     * @param presentationPr
     * @return
     */
    public static String getAllSlideSizeStartNum(MainPresentationPart mpp, PresentationPr presentationPr){
        Presentation pres = mpp.getJaxbElement();
        int firstNum = pres.getFirstSlideNum();
        return String.valueOf(firstNum);
    }

    /**
     * 排版方向信息
     * @return
     */
    public static String getAllSlideSizeOrientation(MainPresentationPart mpp, PresentationPr presentationPr){
        Presentation pres = mpp.getJaxbElement();
        int cy = pres.getSldSz().getCy();
        int cx = pres.getSldSz().getCx();
        // Equal sides count as landscape here, so cx=cy=100 gives 横向, whereas the notes check
        // below reports the same square as 纵向.
        return cy > cx ? "纵向" : "横向";
    }
    public static String getAllSlideSizeNoteOrientation(MainPresentationPart mpp, PresentationPr presentationPr){
        Presentation pres = mpp.getJaxbElement();
        long cy = pres.getNotesSz().getCy();
        long cx = pres.getNotesSz().getCx();
        // Notes size is read as long and compared the other way round, so only a strictly wider
        // notes page is landscape.
        return cx > cy ? "横向" : "纵向";
    }

}
