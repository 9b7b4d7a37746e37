/*
 * Grades an uploaded presentation against check items. The upload is parsed once and its first
 * resolvable slide master is found. Each item is then routed by its method field to
 * SlideAllSetting, ShapePage, ShapePic or SlideSetting, and its function field names the public
 * method that is called by reflection. A non-null string result becomes a JudgementSlidesVO with
 * score rate 1. A missing method, or a NullPointerException or IndexOutOfBoundsException from the
 * target, gives nothing, while other failures abort the whole call. Each item yields at most one
 * entry, so the output follows input order.
 */
package com.example.exam.exam.service.wpspptx.pptx4j;

import com.example.exam.exam.service.wpspptx.pptx4j.vo.JudgementSlidesVO;
import com.example.exam.exam.service.wpspptx.pptx4j.vo.WpsSlideInfoVo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.PresentationMLPackage;
import org.docx4j.openpackaging.parts.PresentationML.MainPresentationPart;
import org.docx4j.openpackaging.parts.PresentationML.SlideMasterPart;
import org.docx4j.openpackaging.parts.PresentationML.SlidePart;
import org.pptx4j.pml.CTSlideTiming;
import org.pptx4j.pml.GroupShape;
import org.pptx4j.pml.Pic;
import org.pptx4j.pml.PresentationPr;
import org.pptx4j.pml.Shape;
import org.springframework.web.multipart.MultipartFile;

public class SlideMaster {
    /**
     * Every entry needs a slideIndex of the form slide_shape; for example, 3_2 selects slide 3 and
     * its second shape-tree child. The shape half is split out even for whole-presentation items,
     * so a value without an underscore throws and, through the outer catch, fails the entire call.
     */
    public static List<JudgementSlidesVO> slideMaster(List<WpsSlideInfoVo> wpsSlideInfoVos, MultipartFile file) throws IOException, Docx4JException {
        List<JudgementSlidesVO> judgementSlidesVOS = new ArrayList<>();
        // The package is built once from this stream and then reused for every item, so the file
        // is parsed only once per call.
        try(InputStream inputStream = file.getInputStream()) {
            PresentationMLPackage ppt = (PresentationMLPackage) OpcPackage.load(inputStream);
            // Resolved once before the loop and handed to every slideSetting call; it is null when
            // no master relationship resolves.
            SlideMasterPart slideMasterPart =  SlideMasterUtils.getSlideMaster(ppt);
            for (WpsSlideInfoVo wpsSlideInfoVo : wpsSlideInfoVos) {
                String slideIndex = wpsSlideInfoVo.getSlideIndex().split("_")[0];
                String shapeIndex = wpsSlideInfoVo.getSlideIndex().split("_")[1];
                String firstName = wpsSlideInfoVo.getFirstName();
                String function = wpsSlideInfoVo.getFunction();
                String examName = wpsSlideInfoVo.getExamName();
                String examCode = wpsSlideInfoVo.getExamCode();
                String method = wpsSlideInfoVo.getMethod();
                // The key joins the item's own fields with @ as
                // slideIndex@firstName@function@examName@examCode@method, and each result is later
                // appended after one more @.
                String content = wpsSlideInfoVo.getSlideIndex() + "@" + firstName + "@" + function + "@" + examName + "@" + examCode + "@" + method;
                //整个ppt设置
                if(method.equals("slideAllSetting")){
                    MainPresentationPart mpp = ppt.getMainPresentationPart();
                    // presentationPr is null when no properties part is found; SlideAllSetting
                    // methods that read it then throw NullPointerException, which is mapped to no
                    // result below.
                    PresentationPr presentationPr = SlideMasterUtils.getPresentationPr(ppt);
                    String value = null;
                    // The SlideAllSetting methods are static, so this instance only supplies the
                    // class for the lookup; Method.invoke ignores the receiver for static methods.
                    SlideAllSetting slideAllSettingFunction = new SlideAllSetting();
                    Class<?>[] paramTypes = {MainPresentationPart.class, PresentationPr.class};
                    Object[] arguments = {mpp,presentationPr};
                    try {
                        // 动态获取方法
                        Method methodWithArgs = slideAllSettingFunction.getClass().getMethod(function, paramTypes);
                        // 调用方法
                        value = (String) methodWithArgs.invoke(slideAllSettingFunction, arguments);
                    } catch (NoSuchMethodException e) {
                        System.out.println("方法不存在，跳过: " + function);
                    } catch (InvocationTargetException e) {
                        // 获取方法内部抛出的异常
                        Throwable target = e.getTargetException();
                        // Only these two exception types count as missing data; any other
                        // exception from the target escapes as a RuntimeException and, through the
                        // outer catch, stops grading of all remaining items.
                        if (
                                target instanceof NullPointerException ||
                                        target instanceof IndexOutOfBoundsException
                        ) {
                            // 空指针或越界在方法内部，不退出，直接跳过
                            value = null;
                        } else {
                            throw new RuntimeException(target);
                        }
                    } catch (Exception e) {
                        // Other reflection failures, such as IllegalAccessException, are printed
                        // and leave value null, so the item is skipped.
                        e.printStackTrace();
                    }
                    if(value != null){
                        JudgementSlidesVO judgementSlidesVO = new JudgementSlidesVO();
                        judgementSlidesVO.setContent(content + "@" + value);
                        // contentIn keeps only the first name, the exam name and the result,
                        // joined with no separator.
                        judgementSlidesVO.setContentIn(firstName + examName + value);
                        judgementSlidesVO.setScoreRate(1);
                        judgementSlidesVOS.add(judgementSlidesVO);
                    }
                }
                else {
                    // Slides are matched by their 1-based position in the main part's slide list,
                    // compared as a string against slideIndex.
                    List<SlidePart> slideParts = ppt.getMainPresentationPart().getSlideParts();
                    //获取slide第slideIndex张幻灯片
                    int slideIndexInFile = 0;
                    for (SlidePart slidePart : slideParts) {
                        slideIndexInFile++;
                        // Items whose method is neither shape nor slideSetting match no branch in
                        // this loop and add nothing.
                        if (method.equals("shape") && slideIndex.equals(String.valueOf(slideIndexInFile))) {
                            //获取shape第shapeIndex个元素
                            GroupShape spTree = slidePart.getJaxbElement().getCSld().getSpTree();

                            // The slide's timing element is passed with every shape and picture;
                            // JAXB gives null when the slide has none.
                            CTSlideTiming timing = slidePart.getJaxbElement().getTiming();
                            // shapeIndexInFile counts every top-level child of the shape tree, not
                            // only text shapes and pictures. For children [Shape, GraphicFrame,
                            // Pic], index 3 selects the picture, and index 2 selects nothing
                            // because no branch handles a graphic frame. Children nested inside
                            // groups are never visited.
                            List<Object> shapes = spTree.getSpOrGrpSpOrGraphicFrame();
                            int shapeIndexInFile = 0;
                            for (Object shapeObj : shapes) {
                                shapeIndexInFile++;
                                if (shapeObj instanceof Shape shape) {
                                    if (shapeIndex.equals(String.valueOf(shapeIndexInFile))) {
                                        //获取对应文本框shape
                                        ShapePage shapeFunction = new ShapePage();
                                        Class<?>[] paramTypes = {Shape.class, CTSlideTiming.class};
                                        Object[] arguments = {shape,timing};
                                        String value = null;
                                        try {
                                            // 动态获取方法
                                            Method methodWithArgs = shapeFunction.getClass().getMethod(function, paramTypes);
                                            // 调用方法
                                            value = (String) methodWithArgs.invoke(shapeFunction, arguments);
                                        } catch (NoSuchMethodException e) {
                                            System.out.println("方法不存在，跳过: " + function);
                                        } catch (InvocationTargetException e) {
                                            // 获取方法内部抛出的异常
                                            Throwable target = e.getTargetException();
                                            if (
                                                    target instanceof NullPointerException ||
                                                            target instanceof IndexOutOfBoundsException
                                            ) {
                                                // 空指针或越界在方法内部，不退出，直接跳过
                                                value = null;
                                            } else {
                                                throw new RuntimeException(target);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if(value != null){
                                            JudgementSlidesVO judgementSlidesVO = new JudgementSlidesVO();
                                            judgementSlidesVO.setContent(content + "@" + value);
                                            judgementSlidesVO.setContentIn(firstName + examName + value);
                                            judgementSlidesVO.setScoreRate(1);
                                            judgementSlidesVOS.add(judgementSlidesVO);
                                        }
                                    }
                                }else if(shapeObj instanceof Pic pic){
                                    if (shapeIndex.equals(String.valueOf(shapeIndexInFile))) {
                                        //获取对应图片pic
                                        ShapePic shapePicFunction = new ShapePic();
                                        Class<?>[] paramTypes = {Pic.class, CTSlideTiming.class};
                                        Object[] arguments = {pic,timing};
                                        String value = null;
                                        try {
                                            // 动态获取方法
                                            Method methodWithArgs = shapePicFunction.getClass().getMethod(function, paramTypes);
                                            // 调用方法
                                            value = (String) methodWithArgs.invoke(shapePicFunction, arguments);
                                        } catch (NoSuchMethodException e) {
                                            System.out.println("方法不存在，跳过: " + function);
                                        } catch (InvocationTargetException e) {
                                            // 获取方法内部抛出的异常
                                            Throwable target = e.getTargetException();
                                            if (
                                                    target instanceof NullPointerException ||
                                                            target instanceof IndexOutOfBoundsException
                                            ) {
                                                // 空指针或越界在方法内部，不退出，直接跳过
                                                value = null;
                                            } else {
                                                throw new RuntimeException(target);
                                            }
                                        }
                                        if(value != null){
                                            JudgementSlidesVO judgementSlidesVO = new JudgementSlidesVO();
                                            judgementSlidesVO.setContent(content + "@" + value);
                                            judgementSlidesVO.setContentIn(firstName + examName + value);
                                            judgementSlidesVO.setScoreRate(1);
                                            judgementSlidesVOS.add(judgementSlidesVO);
                                        }

                                    }
                                }
                            }
                        }
                        //每张幻灯片设置
                        if (method.equals("slideSetting") && slideIndex.equals(String.valueOf(slideIndexInFile))) {
                            SlideSetting slideSettingFunction = new SlideSetting();
                            // slideMasterPart is passed as getSlideMaster returned it, including
                            // null.
                            Class<?>[] paramTypes = {SlidePart.class, PresentationMLPackage.class, SlideMasterPart.class};
                            Object[] arguments = {slidePart, ppt, slideMasterPart};
                            String value = null;
                            try {
                                // 动态获取方法
                                Method methodWithArgs = slideSettingFunction.getClass().getMethod(function, paramTypes);
                                // 调用方法
                                value = (String) methodWithArgs.invoke(slideSettingFunction, arguments);
                            } catch (NoSuchMethodException e) {
                                System.out.println("方法不存在，跳过: " + function);
                            } catch (InvocationTargetException e) {
                                // 获取方法内部抛出的异常
                                Throwable target = e.getTargetException();
                                if (
                                        target instanceof NullPointerException ||
                                                target instanceof IndexOutOfBoundsException
                                ) {
                                    // 空指针或越界在方法内部，不退出，直接跳过
                                    value = null;
                                } else {
                                    throw new RuntimeException(target);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(value != null){
                                JudgementSlidesVO judgementSlidesVO = new JudgementSlidesVO();
                                judgementSlidesVO.setContent(content + "@" + value);
                                judgementSlidesVO.setContentIn(firstName + examName + value);
                                judgementSlidesVO.setScoreRate(1);
                                judgementSlidesVOS.add(judgementSlidesVO);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every exception is wrapped again here, including the RuntimeExceptions rethrown
            // above, load errors and stream close errors. As a result, the declared IOException
            // and Docx4JException never leave this method directly.
            throw new RuntimeException(e);
        }
        // An empty item list, or one where every lookup missed, yields an empty list.
        return judgementSlidesVOS;
    }

}
