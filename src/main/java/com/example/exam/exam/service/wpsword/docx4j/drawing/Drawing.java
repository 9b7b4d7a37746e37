/*
 * Reads layout and formatting properties of a floating picture from a docx4j Anchor and turns each
 * one into a short Chinese label, a number with a unit, or a percentage. Most public methods share
 * one parameter list (result list, anchor, drawing index, package) and return one String. They
 * walk anchor → graphic → graphicData → pic → spPr and then into the line, fill, effect-list or
 * positioning elements, returning placeholder labels such as 未知, 无 or 否 when a level is absent.
 * EMU lengths are divided by 360000 for centimetres or 12700 for points, 1/60000-degree angles by
 * 60000, and 1/1000-percent values by 1000. Private helpers find the shape properties, each shadow
 * kind and the reflection effect, and map raw schema tokens to Chinese names. The class keeps no
 * state between calls; several methods also marshal the picture to XML, printing it or searching
 * it as text.
 */
package com.example.exam.exam.service.wpsword.docx4j.drawing;

import com.example.exam.exam.service.wpsword.docx4j.paragraph.Convert;
import com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils;
import com.example.exam.exam.service.wpsword.docx4j.vo.JudgementWordsVO;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.docx4j.XmlUtils;
import org.docx4j.dml.CTBlip;
import org.docx4j.dml.CTColor;
import org.docx4j.dml.CTEffectList;
import org.docx4j.dml.CTInnerShadowEffect;
import org.docx4j.dml.CTLineProperties;
import org.docx4j.dml.CTOuterShadowEffect;
import org.docx4j.dml.CTPatternFillProperties;
import org.docx4j.dml.CTPresetColor;
import org.docx4j.dml.CTPresetGeometry2D;
import org.docx4j.dml.CTPresetShadowEffect;
import org.docx4j.dml.CTReflectionEffect;
import org.docx4j.dml.CTSRgbColor;
import org.docx4j.dml.CTSchemeColor;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTSolidColorFillProperties;
import org.docx4j.dml.picture.Pic;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

/**
 * Holds only static methods and no fields, so each call works only from the arguments it receives.
 * Most readers accept the list, index and package parameters but take their result from the anchor
 * alone; the list-returning methods hand back the same list reference they were given.
 */
public class Drawing {


    /**
     * 【布局】
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static List<JudgementWordsVO> getLayout(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // The label prefix is built from the drawing index, so index 2 gives 【第2个图形】【图片】; the
        // section names below are built the same way from fixed 【布局】 tags.
        String name = "【第" + drawingIndex + "个图形】" + "【图片】";

        Convert.getStringRandom();


        String parName = "【布局】" + "【锁定横纵比】";

        String layoutHuanRaoName = "【布局】" + "【环绕方式】";
        // getWrapSquare() is dereferenced with no null check, so this method needs an anchor whose
        // wrap element is wrapSquare; any other wrap kind makes the chain throw
        // NullPointerException. The raw token, e.g. bothSides, is then mapped by
        // getLayoutHuanRaoName to 两侧.
        String layoutHuanRaoValue = anchor.getWrapSquare().getWrapText().value(); // 例如 "bothSides"
        layoutHuanRaoValue = getLayoutHuanRaoName(layoutHuanRaoValue);

        anchor.getCNvGraphicFramePr().getGraphicFrameLocks().isNoChangeAspect();

        String heightName = "【布局】" + "【高度】";
        // Integer division of the EMU extent by 360000 truncates to whole centimetres: a height of
        // 1260000 EMU (3.5 cm) yields 3, giving 3cm. getLayoutHeight and getLayoutWeight divide by
        // 360000.0 instead and keep two decimals.
        String height = (anchor.getExtent().getCy() / 360000L) + "cm";

        String weightName = "【布局】" + "【宽度】";
        String weight = (anchor.getExtent().getCx() / 360000L) + "cm";


        return judgementWordsVOS;
    }


    /**
     * 获取布局高度值（示例返回值：3.50cm）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getLayoutHeight(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取高度值（单位：EMU）
        long heightEMU = anchor.getExtent().getCy();

        // 转换为厘米（360000 EMU=1厘米）
        double heightCm = heightEMU / 360000.0;

        // 格式化输出（保留2位小数）
        return String.format("%.2fcm", heightCm);
    }

    /**
     * 获取布局宽度值（示例返回值：5.20cm）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getLayoutWeight(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取宽度值（单位：EMU）
        long widthEMU = anchor.getExtent().getCx();

        // 转换为厘米（360000 EMU=1厘米）
        double widthCm = widthEMU / 360000.0;

        // 格式化输出（保留2位小数）
        return String.format("%.2fcm", widthCm);
    }

    /**
     * 判断是否锁定图片比例
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getLayoutLock(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {

        // The answer comes from the noChangeAspect flag on the frame locks. cNvGraphicFramePr and
        // graphicFrameLocks are reached without null checks, so the anchor must carry both
        // elements for this call to return.
        boolean lock = anchor.getCNvGraphicFramePr().getGraphicFrameLocks().isNoChangeAspect();
        if (lock) {
            return "是";
        }
        return "否";
    }


    /**
     * 获取图片的环绕方式
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return 环绕方式名称，取值：紧密型、浮于文字上方型、四周型、无、上下型、穿越型、衬于文字下方型
     */
    public static String getLayoutHuanRao(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // A null anchor short-circuits to 未知 before any wrap element is inspected.
        if (anchor == null) {
            return "未知";
        }

        // Wrap elements are tested in a fixed order (tight, square, through, topAndBottom, none)
        // and the first present one decides. The anchor schema allows one wrap element, so the
        // order matters only for input that holds several.
        String wrapType = null;
        // 紧密型
        if (anchor.getWrapTight() != null) {
            wrapType = "紧密型";
        }
        // 四周型
        else if (anchor.getWrapSquare() != null) {
            wrapType = "四周型";
        }
        // 穿越型
        else if (anchor.getWrapThrough() != null) {
            wrapType = "穿越型";
        }
        // 上下型
        else if (anchor.getWrapTopAndBottom() != null) {
            wrapType = "上下型";
        }
        // 无环绕
        else if (anchor.getWrapNone() != null) {
            // wrapNone maps to 浮于文字上方型 whatever behindDoc says, because behindDoc is only
            // consulted below while wrapType is still null.
            wrapType = "浮于文字上方型";
        }

        // 若以上都不是，判断是否为“衬于文字下方型”（通过behindDoc=true判断）
        if (wrapType == null) {
            // With no wrap element at all, behindDoc=true yields 衬于文字下方型 and false yields 无.
            if (anchor.isBehindDoc()) {
                wrapType = "衬于文字下方型";
            } else {
                wrapType = "无";
            }
        }

        return wrapType;
    }

    /**
     * 获取图片的水平对齐方式详情
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 水平对齐方式名称：左对齐、居中、右对齐
     */
    public static String getLayoutHorizontalAlign(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // A null anchor or missing positionH gives 未知. A positionH placed by posOffset instead of
        // align has a null align and gets 未知 at the next check.
        if (anchor == null || anchor.getPositionH() == null) {
            return "未知";
        }

        // 获取水平对齐方式（left=靠左、center=居中、right=靠右）
        if (anchor.getPositionH().getAlign() == null) {
            return "未知";
        }
        String alignText = "";
        // Only LEFT, CENTER and RIGHT get names; the other schema values, INSIDE and OUTSIDE, fall
        // to default and yield 未知.
        switch (anchor.getPositionH().getAlign()) {
            case LEFT:
                alignText = "左对齐";
                break;
            case CENTER:
                alignText = "居中";
                break;
            case RIGHT:
                alignText = "右对齐";
                break;
            default:
                alignText = "未知";
        }

        return alignText;
    }

    /**
     * 获取图片的水平绝对位置信息
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 水平绝对定位描述，格式：相对于右侧Xcm
     */
    public static String getLayoutHorizontalAbsolute(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (anchor == null || anchor.getPositionH() == null) {
            return "未知";
        }

        // 获取EMU值并转换为厘米（EMU→厘米：÷360000）
        long offsetEmu = anchor.getPositionH().getPosOffset().intValue(); // 水平偏移量（EMU单位）
        // posOffset is taken via intValue and divided by 360000, so an offset of 1800000 EMU gives
        // 5.00. The method expects positionH to carry a posOffset: an align-positioned drawing
        // leaves posOffset null, and intValue then throws NullPointerException.
        double offsetCm = offsetEmu / 360000.0; // 转换为厘米

        // The number is formatted with two decimals after the fixed text 相对于右侧, e.g. 相对于右侧5.00cm.
        // The reference frame itself is reported separately by getLayoutHorizontalRelativeTo.
        return String.format("相对于右侧%.2fcm", offsetCm);
    }

    /**
     * 获取图片的水平对齐相对对象
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 水平对齐相对对象详细名称：页边距、列、页面、字符
     */
    public static String getLayoutHorizontalRelativeTo(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Missing positionH gives 未知 here as well, matching the other horizontal readers.
        if (anchor == null || anchor.getPositionH() == null) {
            return "未知"; // 无水平对齐信息或为嵌入式图片
        }

        // 获取水平对齐的相对对象
        if (anchor.getPositionH().getRelativeFrom() == null) {
            return "未知";
        }
        // Four relativeFrom values get names. LEFT_MARGIN, RIGHT_MARGIN, INSIDE_MARGIN and
        // OUTSIDE_MARGIN land in default and give 未知.
        switch (anchor.getPositionH().getRelativeFrom()) {
            case COLUMN:
                return "列";
            case MARGIN:
                return "页边距";
            case PAGE:
                return "页面";
            case CHARACTER:
                return "字符";
            default:
                return "未知"; // 其他特殊类型
        }
    }

    /**
     * 获取图片的垂直对齐方式详情
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 垂直对齐方式名称：顶端对齐、居中、底端对齐
     */
    public static String getLayoutVerticalAlign(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // A null anchor or missing positionV gives 未知. An offset-positioned drawing has a null
        // align and is caught by the next check.
        if (anchor == null || anchor.getPositionV() == null) {
            return "未知";
        }

        // 获取垂直对齐方式（top=顶端、center=居中、bottom=底端）
        if (anchor.getPositionV().getAlign() == null) {
            return "未知";
        }
        String alignText = "";
        // TOP, CENTER and BOTTOM get names; INSIDE and OUTSIDE go to default and yield 未知.
        switch (anchor.getPositionV().getAlign()) {
            case TOP:
                alignText = "顶端对齐";
                break;
            case CENTER:
                alignText = "居中";
                break;
            case BOTTOM:
                alignText = "底端对齐";
                break;
            default:
                alignText = "未知";
        }

        return alignText;
    }

    /**
     * 获取图片垂直绝对位置信息
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getLayoutVerticalAbsolute(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (anchor == null || anchor.getPositionV() == null) {
            return "未知";
        }

        // 获取EMU值并转换为厘米（EMU→厘米：÷360000）
        long offsetEmu = anchor.getPositionV().getPosOffset().intValue(); // 垂直偏移量（EMU单位）
        // The vertical posOffset is also converted with intValue and ÷360000, so 720000 EMU gives
        // 2.00. As with the horizontal reader, an align-positioned drawing has no posOffset and
        // the intValue call throws.
        double offsetCm = offsetEmu / 360000.0; // 转换为厘米

        // Output always carries the fixed prefix 相对于下侧, e.g. 相对于下侧2.00cm; the vertical reference
        // frame comes from getLayoutVerticalRelativeTo.
        return String.format("相对于下侧%.2fcm", offsetCm);
    }

    /**
     * 获取图片的垂直对齐相对对象
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 垂直对齐相对对象详细名称：页边距、页面、段落、行
     */
    public static String getLayoutVerticalRelativeTo(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (anchor == null || anchor.getPositionV() == null) {
            return "未知"; // 无垂直对齐信息或为嵌入式图片
        }

        // 获取垂直对齐的相对对象
        if (anchor.getPositionV().getRelativeFrom() == null) {
            return "未知";
        }
        // PAGE, MARGIN, PARAGRAPH and LINE get names. TOP_MARGIN, BOTTOM_MARGIN, INSIDE_MARGIN and
        // OUTSIDE_MARGIN fall to default and give 未知.
        switch (anchor.getPositionV().getRelativeFrom()) {
            case PAGE:
                return "页面";
            case MARGIN:
                return "页边距";
            case PARAGRAPH:
                return "段落";
            case LINE:
                return "行";
            default:
                return "未知"; // 其他特殊类型
        }
    }

    /**
     * 获取形状的样式
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 判断文字集合
     */
    public static List<JudgementWordsVO> getStyles(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Same index-based prefix as getLayout; parName names the shape section.
        String name = "【第" + drawingIndex + "个图形】" + "【图片】";
        String parName = "【形状和样式】" + "【自选图形->形状】";

        // 获取包含形状属性的对象
        Pic picture = anchor.getGraphic().getGraphicData().getPic();
        // 获取形状属性
        CTShapeProperties shapeProps = picture.getSpPr();

        Convert.getStringRandom();

        // 获取形状类型
        if (shapeProps != null && shapeProps.getPrstGeom() != null) {
            // getPrst() returns the preset-geometry enum, whose value() is the schema token such
            // as rect. getShapeName turns rect into 矩形 and leaves unmapped tokens unchanged.
            String prst = shapeProps.getPrstGeom().getPrst().value(); // 例如 "rect"
            prst = getShapeName(prst);
        }
        return judgementWordsVOS;
    }


    /**
     * 获取图片中形状类型名称（如矩形、圆形等）
     *
     * @param judgementWordsVOS 判断文字集合
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 形状类型名称，未知类型返回原始值，无预设几何形状时返回null
     */
    public static String getStylesAndType(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Only the first element of graphicData's any list is examined. An empty list makes get(0)
        // throw IndexOutOfBoundsException.
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);

        Object value = anyObj;
        // JAXB can hold the pic:pic content either wrapped in a JAXBElement or as the bound object
        // itself, so the wrapper is removed before the type test.
        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue();  // 解包得到 Pic 对象
        }

        // Anything other than a Pic, or a Pic whose spPr lacks prstGeom (for example one using
        // custGeom), reaches the final return null instead of a label.
        if (value instanceof Pic) {
            Pic pic = (Pic) value;
            CTShapeProperties spPr = pic.getSpPr();
            if (spPr != null) {
                CTPresetGeometry2D prstGeom = spPr.getPrstGeom();
                if (prstGeom != null) {
                    // Example: prst ellipse is mapped to 椭圆/圆形, while a token with no mapping such
                    // as octagon is returned as is.
                    String prst = prstGeom.getPrst().value();
                    prst = getShapeName(prst);
                    return prst; // 例如 "矩形"、"圆形"等
                }
            }
        }
        return null;
    }


    /**
     * 获取形状外轮廓
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 判断文字集合
     */
    public static List<JudgementWordsVO> getShapeProfile(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // The outline section labels all share the 【形状轮廓】 prefix joined with a sub-item name.
        String name = "【第" + drawingIndex + "个图形】" + "【图片】";
        String firstName = "【形状轮廓】";
        // 第一个子集的名称
        String huiZhiName = firstName + "【绘制】";
        String yanSeName = firstName + "【颜色】";
        String kuanDuName = firstName + "【宽度(粗细)】";
        String xianXingName = firstName + "【线型(复合类型)】";
        String xuXianName = firstName + "【虚线(短划线类型)】";
        String touMingName = firstName + "【透明度】";

        Convert.getStringRandom();

        // 获取包含形状属性的对象
        Pic picture = anchor.getGraphic().getGraphicData().getPic();

        // 获取线条属性
        if (picture.getSpPr() != null && picture.getSpPr().getLn() != null) {
            // Everything below needs spPr with an ln child; a picture with no outline skips
            // straight to returning the list.
            CTLineProperties outline = picture.getSpPr().getLn();

            // 线宽（单位：EMU）
            long widthEMU = outline.getW().intValue();
            // The width in EMU divided by 360000 gives centimetres as an unformatted double: 12700
            // EMU (one point) becomes about 0.0353 followed by 厘米. getShapeProfileKuanDu reports
            // the same width in points instead.
            String widthValue = widthEMU / 360000.0 + " 厘米";

            // 外轮廓颜色
            if (outline.getSolidFill() != null) {
                if (outline.getSolidFill().getSrgbClr() != null) {
                    outline.getSolidFill().getSrgbClr().getVal();
                } else if (outline.getSolidFill().getSchemeClr() != null) {
                    outline.getSolidFill().getSchemeClr().getVal().value();
                }
            }

            // 虚线(短划线类型)
            if (outline.getPrstDash() != null) {
                // prstDash value() is a token such as sysDash, which getDashStyleName maps to
                // 系统虚线.
                String val = outline.getPrstDash().getVal().value();
                val = getDashStyleName(val);
            }
        }

        return judgementWordsVOS;
    }

    /**
     * 获取图片的绘制(形状轮廓)（示例返回值：是、否）
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 绘制
     */
    public static String getShapeProfileHuiZhi(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 获取图片的Pic对象（适配JAXBElement/直接引用两种场景）
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        // Holds the unwrapped picture; it stays null when the first element is neither a Pic nor a
        // JAXBElement around one.
        Pic pic = null;

        // Same unwrapping as the other readers, except that a non-Pic value leaves pic null
        // instead of reaching a cast.
        if (anyObj instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) anyObj).getValue();
            if (value instanceof Pic) {
                pic = (Pic) value;
            }
        } else if (anyObj instanceof Pic) {
            pic = (Pic) anyObj;
        }

        // 2. 若Pic对象为空，直接返回"否"
        if (pic == null) {
            // No picture means no outline, so the answer is 否.
            return "否";
        }

        // 3. 检查是否存在形状属性（spPr）及outline（ln）
        if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
            // 存在outline即表示显示外框线
            return "是";
        } else {
            // 不存在spPr或outline，不显示外框线
            return "否";
        }
    }


    /**
     * 获取图片外轮廓的颜色
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShapeProfileColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // As in the other outline readers, only the first any element is used, and an empty list
        // throws.
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Pic pic = null;

        if (anyObj instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) anyObj).getValue();
            if (value instanceof Pic) {
                pic = (Pic) value;
            }
        } else if (anyObj instanceof Pic) {
            pic = (Pic) anyObj;
        }

        if (pic == null) {
            return "无";
        }

        // Both spPr and its ln must exist; otherwise the method ends at 无.
        if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
            CTLineProperties outline = pic.getSpPr().getLn();
            if (outline.getSolidFill() != null) {
                // sRGB colours pass their hex string (e.g. FF0000) to ColorUtils, and scheme
                // colours pass the token from value() (e.g. accent1). Preset colours, gradient
                // fills and noFill outlines are not read and end at 无.
                if (outline.getSolidFill().getSrgbClr() != null) {
                    return ColorUtils.getChineseColorName(outline.getSolidFill().getSrgbClr().getVal());
                } else if (outline.getSolidFill().getSchemeClr() != null) {
                    return ColorUtils.getChineseColorName(outline.getSolidFill().getSchemeClr().getVal().value());

                }
            }
        }
        return "无";
    }

    /**
     * 获取图片外轮廓的宽度(粗细)（示例返回值：1.00 磅）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShapeProfileKuanDu(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Pic pic = null;

        if (anyObj instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) anyObj).getValue();
            if (value instanceof Pic) {
                pic = (Pic) value;
            }
        } else if (anyObj instanceof Pic) {
            pic = (Pic) anyObj;
        }

        if (pic == null) {
            return "无";
        }

        if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
            CTLineProperties outline = pic.getSpPr().getLn();
            // 线宽（单位：EMU，1磅=12700 EMU）
            long widthEMU = outline.getW().intValue();
            // 转换为磅（1磅=1/72英寸，1英寸=914400EMU，因此1磅=914400/72=12700EMU）
            double widthPoints = widthEMU / 12700.0;
            // w is in EMU and one point is 12700 EMU, so 9525 gives 0.75 磅 and 28575 gives 2.25 磅.
            return String.format("%.2f 磅", widthPoints);
        }
        return "无";
    }

    /**
     * 获取图片外轮廓的线型(复合类型)
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShapeProfileXianXing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Pic pic = null;

        if (anyObj instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) anyObj).getValue();
            if (value instanceof Pic) {
                pic = (Pic) value;
            }
        } else if (anyObj instanceof Pic) {
            pic = (Pic) anyObj;
        }

        if (pic == null) {
            return "无";
        }

        if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
            CTLineProperties outline = pic.getSpPr().getLn();
            // cmpd holds the compound-line token. getLineTypeName names sng, dbl and tri and
            // returns others such as thickThin unchanged; an outline without cmpd reports 无.
            if (outline.getCmpd() != null) {
                String val = outline.getCmpd().value();
                return getLineTypeName(val);
            }
        }
        return "无";
    }

    /**
     * 获取图片外轮廓的虚线(短划线类型)（示例返回值：实线、虚线、点线等）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShapeProfileDashVal(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Pic pic = null;

        if (anyObj instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) anyObj).getValue();
            if (value instanceof Pic) {
                pic = (Pic) value;
            }
        } else if (anyObj instanceof Pic) {
            pic = (Pic) anyObj;
        }

        if (pic == null) {
            return "无";
        }

        if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
            CTLineProperties outline = pic.getSpPr().getLn();
            // Only preset dashes are read. A custom dash (custDash) leaves prstDash null and
            // yields 无; sysDot, for instance, becomes 系统点线.
            if (outline.getPrstDash() != null) {
                return getDashStyleName(outline.getPrstDash().getVal().value());
            }
        }
        return "无";

    }

    /**
     * 获取图片外轮廓的透明度（百分比）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShapeProfileTouMing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {

        // 1. 获取图片的Pic对象（兼容JAXBElement和直接引用）
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        // value is the unwrapped first graphicData element; it is used untested by the marshalling
        // block that follows.
        Object value = anyObj;
        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue();
        }
        // 将对象序列化为格式化的XML并打印
        try {

            // The whole picture element is marshalled with a context built for its runtime class
            // and printed to standard output. This block catches every exception, so a marshalling
            // failure only prints a stack trace and the lookup continues.
            JAXBContext context = JAXBContext.newInstance(value.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(value, writer);
            System.out.println(writer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Pic test comes after printing, so a non-Pic element is still marshalled and printed
        // before the method reports its class and returns 无.
        if (!(value instanceof Pic)) {
            System.out.println("value不是Pic类型，实际类型：" + value.getClass().getName());
            return "无";
        }

        Pic pic = (Pic) value;

        // 2. 获取线条属性（确保获取到有效值）
        if (pic.getSpPr() == null || pic.getSpPr().getLn() == null) {
            System.out.println("ln为空，无法获取轮廓透明度");
            return "无";
        }

        CTLineProperties ln = pic.getSpPr().getLn();
        // 3. 检查颜色填充并获取颜色
        CTSolidColorFillProperties solidFill = ln.getSolidFill();
        if (solidFill == null) {
            System.out.println("solidFill为空");
            return "无";
        }

        // 4. 获取sRGB颜色
        CTSRgbColor srgbColor = solidFill.getSrgbClr();
        // For sRGB outline colours only the first colour transform is read, through getVal,
        // whatever its element name. An alpha of 60000 (60% opaque, in 1/1000 percent) gives 100 -
        // 60 = 40.0%.
        if (srgbColor != null) {
            List<?> egColorTransformList = srgbColor.getEGColorTransform();
            if (egColorTransformList != null && !egColorTransformList.isEmpty()) {
                Object first = egColorTransformList.get(0);
                Object alphaObj = null;
                if (first instanceof JAXBElement) {
                    alphaObj = ((JAXBElement<?>) first).getValue();
                } else {
                    alphaObj = first;
                }
                if (alphaObj != null) {
                    try {
                        // getVal is found by name at runtime, so any transform class exposing it
                        // works. A class without it throws NoSuchMethodException, which the catch
                        // turns into 无.
                        Method getValMethod = alphaObj.getClass().getMethod("getVal");
                        Object valObj = getValMethod.invoke(alphaObj);
                        if (valObj instanceof Number) {
                            double val = ((Number) valObj).doubleValue(); // 不强制long
                            double opaquePercent = val / 1000.0;
                            double transparencyPercent = 100.0 - opaquePercent;
                            return String.format("%.1f%%", transparencyPercent);
                        } else {
                            // A non-numeric val only prints a message; control then reaches the
                            // final 无.
                            System.out.println("透明度值不是数字: " + valObj);
                        }
                    } catch (Exception e) {
                        System.out.println("反射调用 getVal() 失败：" + e.getMessage());
                        return "无";
                    }
                } else {
                    System.out.println("egColorTransform第一个元素的值为空");
                }
            } else {
                System.out.println("egColorTransform为空或无元素");
            }
        } else {
            // 处理schemeClr（主题色）的情况
            CTSchemeColor schemeColor = solidFill.getSchemeClr();
            // For scheme colours each transform is tried in turn, and the first with a numeric
            // getVal decides. Transparency is (100000 - val) / 1000, so a val of 75000 gives
            // 25.0%; transforms without getVal are passed over by the empty catch.
            if (schemeColor != null) {
                List<?> transforms = schemeColor.getEGColorTransform();
                if (transforms != null && !transforms.isEmpty()) {
                    for (Object transform : transforms) {
                        Object val = transform;
                        if (transform instanceof JAXBElement) {
                            val = ((JAXBElement<?>) transform).getValue();
                        }
                        if (val != null) {
                            try {
                                Method getValMethod = val.getClass().getMethod("getVal");
                                Object valObj = getValMethod.invoke(val);
                                if (valObj instanceof Number) {
                                    int alphaVal = ((Number) valObj).intValue();

                                    double transparencyPercent = (100000 - alphaVal) / 1000.0;
                                    return String.format("%.1f%%", transparencyPercent);
                                }
                            } catch (Exception ignored) {
                                // 忽略其他类型的transform元素
                            }
                        }
                    }
                    System.out.println("schemeClr中没有透明度val");
                } else {
                    System.out.println("schemeClr中颜色变换为空或无元素");
                }
            } else {
                System.out.println("solidFill中既没有srgbClr也没有schemeClr");
            }
            // Every scheme-colour path that finds no numeric value, and the case with neither
            // colour kind, ends here with 无.
            return "无";
        }
        return "无";

    }

    /**
     * 获取形状效果（阴影）
     *
     * @param judgementWordsVOS 判断文字集合（用于传递状态）
     * @param anchor            图片的Anchor对象（DrawingML锚点）
     * @param drawingIndex      图片序号（用于生成名称）
     * @param wordMLPackage     文档包对象
     * @return 判断文字集合
     */
    public static List<JudgementWordsVO> getShapeYinYing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {
        // Labels for the shadow section are built here, all prefixed with 【形状效果(阴影)】.
        String name = "【第" + drawingIndex + "个图形】" + "【图片】";
        String firstName = "【形状效果(阴影)】";
        // 第一个子集的名称
        String huiZhiName = firstName + "【绘制】";
        String yanSeName = firstName + "【颜色】";
        String touMingDuName = firstName + "【透明度】";
        String daXiaoName = firstName + "【大小】";
        String moHuName = firstName + "【模糊】";

        Convert.getStringRandom();

        // 1. 获取图片的Pic对象（兼容JAXBElement和直接引用）
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object value = anyObj;
        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue();
        }
        // This marshalling is not wrapped in a try, so a JAXBException reaches the caller, which
        // is why the method declares it. The printed XML appears before any type check.
        JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());

        // A non-Pic first element stops the method after printing its class name; the list is
        // returned as received.
        if (!(value instanceof Pic)) {
            System.out.println("value不是Pic类型，实际类型：" + value.getClass().getName());
            return judgementWordsVOS;
        }

        Pic pic = (Pic) value;

        // 2. 获取阴影效果（outerShdw）
        if (pic.getSpPr() == null) {
            System.out.println("pic.getSpPr()为空，无法获取形状效果");
            return judgementWordsVOS;
        }

        CTOuterShadowEffect shadow = null;

        // Only the outer shadow is examined. A picture with an inner or preset shadow leaves
        // shadow null and the method returns the list at the next check.
        if (pic.getSpPr().getEffectLst() != null) {
            shadow = pic.getSpPr().getEffectLst().getOuterShdw();
        }
        if (shadow == null) {
            return judgementWordsVOS;
        }

        // 提取阴影颜色（RGB或预设颜色）
        String shadowColor = "";
        String transparency = "";
        if (shadow.getPrstClr() != null) {
            CTPresetColor prstClr = shadow.getPrstClr();
            // A preset colour gives a token such as black through value(); the reflective block
            // that follows tries to add a transparency from the colour's transforms.
            shadowColor = prstClr.getVal().value(); // 如 "black"
            try {
                // 获取CTPresetColor的EGColorTransform
                Object egColorTransform = shadow.getPrstClr().getEGColorTransform();
                if (egColorTransform != null) {
                    // 反射获取alpha对象（包含透明度值）
                    Method getAlphaMethod = egColorTransform.getClass().getMethod("getAlpha");
                    Object alpha = getAlphaMethod.invoke(egColorTransform);

                    if (alpha != null) {
                        // 反射获取透明度值（以千分比为单位）
                        Method getValMethod = alpha.getClass().getMethod("getVal");
                        Object valObj = getValMethod.invoke(alpha);

                        if (valObj instanceof Number) {
                            double val = ((Number) valObj).doubleValue(); // 不强制long
                            double opaquePercent = val / 1000.0;
                            double transparencyPercent = 100.0 - opaquePercent;
                            transparency = String.format("%.1f%%", transparencyPercent);
                        }
                    }
                }
            } catch (Exception e) {
                // 捕获所有异常，避免因反射问题导致整个方法失败
                System.out.println("无法获取透明度信息: " + e.getMessage());
            }
        } else if (shadow.getSrgbClr() != null) {
            CTSRgbColor srgbClr = shadow.getSrgbClr();
            // An sRGB shadow colour yields the hex string; schemeClr and other colour kinds leave
            // shadowColor empty.
            shadowColor = srgbClr.getVal(); // RGB值，如 "FF0000"（红色）
        }

        // dist and blurRad are EMU divided by 360000, so a dist of 38100 EMU comes to about 0.106
        // cm.
        double sizeCm = shadow.getDist() / 360000.0;

        // 模糊效果（blurRad）
        double blurCm = shadow.getBlurRad() / 360000.0;

        return judgementWordsVOS;
    }

    /**
     * 获取图片阴影绘制
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowDraw(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        String firstName = "【形状效果(阴影)】";
        // 第一个子集的名称
        String huiZhiName = firstName + "【绘制】";
        // The full label joins the drawing-index prefix with the 绘制 sub-item, e.g.
        // 【第1个图形】【图片】【形状效果(阴影)】【绘制】.
        String name = "【第" + drawingIndex + "个图形】" + "【图片】" + huiZhiName;

        // 获取阴影效果对象
        CTOuterShadowEffect shadow = Drawing.getOuterShadow(anchor);       // 外部阴影
        // Each helper looks at one shadow kind in the picture's effect list and returns null when
        // that kind is missing.
        CTInnerShadowEffect innerShadow = Drawing.getInnerShadow(anchor); // 内部阴影
        CTPresetShadowEffect presetShadow = Drawing.getPresetShadow(anchor); // 预设阴影

        // 判断是否存在阴影
        if (shadow == null && innerShadow == null && presetShadow == null) {
            // Any of the three shadow kinds counts as drawn. getOuterShadow and getInnerShadow
            // also need docPr on the anchor, so without docPr only a preset shadow is reported.
            return "否"; // 无阴影效果
        } else {
            return "是"; // 存在阴影效果
        }
    }

    /**
     * 获取图片阴影颜色（示例返回值：黑色、白色、灰色、红色、绿色、蓝色、暗蓝色等）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取阴影效果对象
        CTOuterShadowEffect shadow = Drawing.getOuterShadow(anchor);       // 外部阴影
        CTInnerShadowEffect innerShadow = Drawing.getInnerShadow(anchor); // 内部阴影
        CTPresetShadowEffect presetShadow = Drawing.getPresetShadow(anchor); // 预设阴影

        // The outer shadow is checked first, then inner, then preset. Within each, a preset colour
        // name (e.g. black) wins over an sRGB hex value.
        if (shadow != null) {
            if (shadow.getPrstClr() != null) {
                // 预设颜色（如黑色、白色等）
                return ColorUtils.getChineseColorName(shadow.getPrstClr().getVal().value());
            } else if (shadow.getSrgbClr() != null) {
                // RGB颜色（十六进制值）
                return ColorUtils.getChineseColorName(shadow.getSrgbClr().getVal());
            }
        }
        if (innerShadow != null) {
            if (innerShadow.getPrstClr() != null) {
                // 预设颜色（如黑色、白色等）
                return ColorUtils.getChineseColorName(innerShadow.getPrstClr().getVal().value());
            } else if (innerShadow.getSrgbClr() != null) {
                // RGB颜色（十六进制值）
                return ColorUtils.getChineseColorName(innerShadow.getSrgbClr().getVal());
            }
        }
        // A shadow coloured by schemeClr or another colour kind matches neither branch, so the
        // next shadow kind is tried and the method can end at 无 even when a shadow exists.
        if (presetShadow != null) {
            if (presetShadow.getPrstClr() != null) {
                // 预设颜色（如黑色、白色等）
                return ColorUtils.getChineseColorName(presetShadow.getPrstClr().getVal().value());
            } else if (presetShadow.getSrgbClr() != null) {
                // RGB颜色（十六进制值）
                return ColorUtils.getChineseColorName(presetShadow.getSrgbClr().getVal());
            }
        }

        return "无";
    }

    /**
     * 获取图片阴影模糊（示例返回值：0.00 磅、4.00 磅）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowBlur(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {

        // 获取阴影效果对象
        CTOuterShadowEffect shadow = Drawing.getOuterShadow(anchor);       // 外部阴影
        // Only outer and inner shadows are consulted; a preset shadow alone gives 无.
        CTInnerShadowEffect innerShadow = Drawing.getInnerShadow(anchor); // 内部阴影

        if (shadow != null) {
            // 处理外部阴影模糊
            // 模糊半径（blurRad）单位是EMU，1磅 = 12700 EMU
            double blurPts = shadow.getBlurRad() / 12700.0;
            // blurRad is in EMU and one point is 12700 EMU, so 50800 gives 4.00 磅 and 0 gives 0.00
            // 磅.
            return String.format("%.2f 磅", blurPts);
        } else if (innerShadow != null) {
            // 处理内部阴影模糊
            double blurPts = innerShadow.getBlurRad() / 12700.0;
            return String.format("%.2f 磅", blurPts);
        }
        return "无";
    }

    /**
     * 获取图片阴影距离（示例返回值：3.00 磅、2.00 磅）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowDistance(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {

        // 获取阴影效果对象
        CTOuterShadowEffect shadow = Drawing.getOuterShadow(anchor);       // 外部阴影
        CTInnerShadowEffect innerShadow = Drawing.getInnerShadow(anchor); // 内部阴影
        CTPresetShadowEffect presetShadow = Drawing.getPresetShadow(anchor); // 预设阴影

        // The outer shadow wins over inner, and inner over preset, when more than one is present.
        if (shadow != null) {
            // 外部阴影距离（dist属性，单位EMU）
            // 转换为磅：1磅 = 12700 EMU
            double distPt = shadow.getDist() / 12700.0;
            // dist 38100 EMU / 12700 = 3.00 磅; 25400 gives 2.00 磅.
            return String.format("%.2f 磅", distPt);
        } else if (innerShadow != null) {
            // 内部阴影距离
            double distPt = innerShadow.getDist() / 12700.0;
            return String.format("%.2f 磅", distPt);
        } else if (presetShadow != null) {
            // 预设阴影距离
            double distPt = presetShadow.getDist() / 12700.0;
            return String.format("%.2f 磅", distPt);
        }
        return "无";
    }

    /**
     * 获取图片阴影大小（横向比例）（示例返回值：100.0%）
     * 阴影大小横向比例（即水平缩放比例sx）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowScaleX(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取阴影效果对象
        CTOuterShadowEffect shadow = Drawing.getOuterShadow(anchor);       // 外部阴影
        CTInnerShadowEffect innerShadow = Drawing.getInnerShadow(anchor); // 内部阴影
        CTPresetShadowEffect presetShadow = Drawing.getPresetShadow(anchor); // 预设阴影

        // sx is in 1/1000 percent, so 150000 gives 150.0% and 50000 gives 50.0%. Inner and preset
        // shadows return 无 even when present.
        if (shadow != null) {
            // 阴影的水平缩放比例（sx属性，千分之一百分比）
            double scaleXPercent = shadow.getSx() / 1000.0; // 200000 → 200%
            return String.format("%.1f%%", scaleXPercent); // 保留1位小数，如"100.0%"
        } else if (innerShadow != null) {
            // 内部阴影不取缩放属性
            return "无";
        } else if (presetShadow != null) {
            // 预设阴影不取缩放属性
            return "无";
        }
        return "无";
    }

    /**
     * 获取图片阴影方向（示例返回值：18.0°、45.0°）
     * 阴影投射角度
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowDirection(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取阴影效果对象
        CTOuterShadowEffect shadow = Drawing.getOuterShadow(anchor);       // 外部阴影
        CTInnerShadowEffect innerShadow = Drawing.getInnerShadow(anchor); // 内部阴影
        CTPresetShadowEffect presetShadow = Drawing.getPresetShadow(anchor); // 预设阴影

        // dir is in 1/60000 degree, so 2700000 gives 45.0° and 5400000 gives 90.0°; outer, inner
        // and preset are tried in that order.
        if (shadow != null) {
            // 外部阴影：角度来自dir属性（单位为60000分之一度）
            // 转换为实际角度：值 / 60000 = 度数（如607734 → 10.13度）
            double dirDegree = shadow.getDir() / 60000.0;
            return String.format("%.1f°", dirDegree); // 保留1位小数，如"10.1°"
        } else if (innerShadow != null) {
            // 内部阴影：角度来自dir属性（同上转换方式）
            double dirDegree = innerShadow.getDir() / 60000.0;
            return String.format("%.1f°", dirDegree);
        } else if (presetShadow != null) {
            // 预设阴影：角度来自dir属性（同上转换方式）
            double dirDegree = presetShadow.getDir() / 60000.0;
            return String.format("%.1f°", dirDegree);
        }
        return "无";
    }

    /**
     * 获取图片阴影透明度（示例返回值：0.0%）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowAlpha(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // A null anchor returns 无 before the try; every other failure is handled by the catch at
        // the end.
        if (anchor == null) {
            return "无";
        }

        // Everything runs inside one try, so a missing graphic, an empty any list or a reflection
        // failure prints a stack trace and gives 无 instead of throwing.
        try {
            // 1. 获取图片的Pic对象
            Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
            Object graphicData = anyObj;
            if (anyObj instanceof JAXBElement) {
                graphicData = ((JAXBElement<?>) anyObj).getValue();
            }

            // Non-picture graphic data has no shape properties to read, so the method gives 无.
            if (!(graphicData instanceof Pic)) {
                return "无";
            }

            Pic pic = (Pic) graphicData;

            // 2. 检查是否存在效果列表（effectLst）
            if (pic.getSpPr() == null || pic.getSpPr().getEffectLst() == null) {
                return "无";
            }

            CTEffectList effectLst = pic.getSpPr().getEffectLst();

            // 3. 检查是否存在外部阴影（outerShdw标签）
            CTOuterShadowEffect shadow = effectLst.getOuterShdw();
            if (shadow == null) {
                return "无";
            }

            // 4. 获取阴影中的预设颜色（prstClr标签）
            CTPresetColor prstClr = shadow.getPrstClr();
            // Only an outer shadow with a preset colour is examined; sRGB or scheme-coloured
            // shadows report 无 even when they carry alpha.
            if (prstClr == null) {
                return "无";
            }

            // 5. 尝试常见的方式获取alpha值
            // 方式1：直接获取alpha属性
            Object alphaObj = tryGetAlpha(prstClr);
            // When neither getAlpha nor getAlphaList exists, tryGetAlpha returns the string 无, not
            // null. tryGetVal then finds no getVal on String and returns null, and control moves
            // on to the transform list below.
            if (alphaObj != null) {
                Integer val = tryGetVal(alphaObj);
                if (val != null) {
                    return formatAlphaValue(val);
                }
            }

            // 方式2：从EGColorTransform列表中查找alpha
            List<?> transforms = prstClr.getEGColorTransform();
            if (transforms != null) {
                // Each transform is unwrapped and the first with a numeric getVal is used,
                // whatever its element name. An alpha of 40000 becomes 60.0% through
                // formatAlphaValue.
                for (Object t : transforms) {
                    Object valObj = t;

                    if (t instanceof JAXBElement) {
                        valObj = ((JAXBElement<?>) t).getValue();
                    }

                    Integer val = tryGetVal(valObj);
                    if (val != null) {
                        return formatAlphaValue(val);
                    }
                }
            }

            // No candidate produced a number, so the shadow is treated as having no readable
            // transparency.
            return "无";

        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }

    /**
     * 尝试从预设颜色类中直接获取alpha属性
     */
    private static Object tryGetAlpha(Object prstClr) {
        // Tries getAlpha first, then getAlphaList, taking its first element. Exceptions from
        // either lookup or invocation are swallowed.
        try {
            // 尝试反射获取getAlpha方法
            Method getAlphaMethod = prstClr.getClass().getMethod("getAlpha");
            return getAlphaMethod.invoke(prstClr);
        } catch (Exception e) {
            // 如果没有getAlpha方法，尝试获取alphaList
            try {
                Method getAlphaListMethod = prstClr.getClass().getMethod("getAlphaList");
                List<?> list = (List<?>) getAlphaListMethod.invoke(prstClr);
                if (list != null && !list.isEmpty()) {
                    return list.get(0);
                }
            } catch (Exception e2) {
                // 忽略
            }
        }
        // Reached when getAlphaList is missing, throws, or returns a null or empty list. The
        // caller receives the marker string 无, not null.
        return "无";
    }

    /**
     * 从alpha对象中提取val值
     */
    private static Integer tryGetVal(Object alphaObj) {
        // A null candidate, such as a getAlpha that returned null, ends here without reflection.
        if (alphaObj == null) {
            return null;
        }

        // Returns val as an int only when getVal exists and yields a Number. A missing method, a
        // failed invocation or a non-numeric value all give null, so the caller can try the next
        // candidate.
        try {
            Method getValMethod = alphaObj.getClass().getMethod("getVal");
            Object valObj = getValMethod.invoke(alphaObj);

            if (valObj instanceof Number) {
                return ((Number) valObj).intValue();
            }
        } catch (Exception e) {
            // 忽略
        }

        return null;
    }

    /**
     * 格式化alpha值为透明度百分比字符串
     */
    private static String formatAlphaValue(int val) {
        // val is opacity in 1/1000 percent, so transparency is 100 - val/1000: 100000 gives 0.0%
        // and 25000 gives 75.0%.
        double transparency = 100.0 - (val / 1000.0);

        // 限制在0-100范围内
        if (transparency < 0) {
            transparency = 0;
        }
        if (transparency > 100) {
            transparency = 100;
        }

        return String.format("%.1f%%", transparency);
    }

    /**
     * 检查是否为预设阴影
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowPresetType(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取阴影效果对象
        CTOuterShadowEffect shadow = Drawing.getOuterShadow(anchor);       // 外部阴影
        CTInnerShadowEffect innerShadow = Drawing.getInnerShadow(anchor); // 内部阴影
        CTPresetShadowEffect presetShadow = Drawing.getPresetShadow(anchor); // 预设阴影

        // Angles are compared by exact double equality after dividing dir by 60000, so only exact
        // values such as 2700000 (45°) match; 2760000 (46°) matches none of them.
        if (shadow != null) {
            Long blurRadObj = shadow.getBlurRad();
            Long distObj = shadow.getDist();
            Long dirObj = (long) shadow.getDir();
            long blurRad = (blurRadObj != null) ? blurRadObj : 0L;
            long dist = (distObj != null) ? distObj : 0L;
            long dir = (dirObj != null) ? dirObj : 0L;
            double angle = dir / 60000.0;
            // Outer shadows map to 偏移 labels by angle. Angle 0 counts as 偏移右 only when dist is
            // nonzero, and dist 0 at any other unmatched angle gives 中. An outer shadow at an
            // unlisted angle with nonzero dist falls through to the inner and preset checks.
            if (angle == 45) return "偏移右下";
            if (angle == 90) return "偏移下";
            if (angle == 135) return "偏移左下";
            if (angle == 0 && dist != 0) return "偏移右";
            if (angle == 180) return "偏移左";
            if (angle == 315) return "偏移右上";
            if (angle == 270) return "偏移上";
            if (angle == 225) return "偏移左上";
            if (dist == 0) return "中";
        }
        // Inner shadows follow the same rules with 内部 labels, so an inner shadow with dir 5400000
        // gives 内部下.
        if (innerShadow != null) {
            Long blurRadObj = innerShadow.getBlurRad();
            Long distObj = innerShadow.getDist();
            Long dirObj = (long) innerShadow.getDir();
            long blurRad = (blurRadObj != null) ? blurRadObj : 0L;
            long dist = (distObj != null) ? distObj : 0L;
            long dir = (dirObj != null) ? dirObj : 0L;
            double angle = dir / 60000.0;
            if (angle == 45) return "内部右下";
            if (angle == 90) return "内部下";
            if (angle == 135) return "内部左下";
            if (angle == 0 && dist != 0) return "内部右";
            if (angle == 180) return "内部左";
            if (angle == 315) return "内部右上";
            if (angle == 270) return "内部上";
            if (angle == 225) return "内部左上";
            if (dist == 0) return "中";
        }
        // Preset shadows use only their dist and dir; their label set is the narrowest of the
        // three.
        if (presetShadow != null) {
            // 提取阴影的关键属性
            Long blurRadObj = null;                                             // 阴影模糊半径（预设阴影无此项）
            Long distObj = presetShadow.getDist();                              // 阴影距离（中心：0）
            Long dirObj = (long) presetShadow.getDir();                    // 阴影方向
            long blurRad = (blurRadObj != null) ? blurRadObj : 0L;
            long dist = (distObj != null) ? distObj : 0L;
            long dir = dirObj != null ? dirObj : 0L;

            // 1. 明确的方向（精准匹配预设角度）
            double angle = dir / 60000.0;
            // Only five angles are recognised, tested before the dist check. 0°, 180° and 270°
            // with nonzero dist fall through to 无.
            if (angle == 225) return "透视左上";
            if (angle == 315) return "透视右上";
            if (angle == 90) return "透视下";
            if (angle == 135) return "透视左下";
            if (angle == 45) return "透视右下";
            // 2. 中：距离为0（无偏移，无论方向）
            if (dist == 0) return "中";
        }
        return "无"; // 非预设阴影或未知预设类型
    }

    /**
     * 获取图片填充类型（示例返回值：纯色填充、图片填充、图案填充、无）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getFillType(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {

        // 1. 获取图片的Pic对象（兼容JAXBElement和直接引用）
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object value = anyObj;
        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue();
        }
        // The picture element is marshalled and printed before the fill check. A JAXBException is
        // not caught here and reaches the caller.
        JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());

        // 2. 获取形状属性（spPr）
        CTShapeProperties spPr = Drawing.getShapeProperties(anchor);
        // getShapeProperties has already printed why it found nothing.
        if (spPr == null) {
            return "无";
        }
        // 3. 判断填充类型
        if (spPr.getSolidFill() != null) {
            // Checked in order: solid, picture, pattern. A gradient, group or noFill leaves all
            // three null and gives 无.
            return "纯色填充";
        } else if (spPr.getBlipFill() != null) {
            return "图片填充";
        } else if (spPr.getPattFill() != null) {
            return "图案填充";
        }
        return "无";
    }

    /**
     * 获取图片纯色填充颜色（示例返回值：绿色、紫色）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getSolidFillColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 获取形状属性（spPr）
        CTShapeProperties spPr = Drawing.getShapeProperties(anchor);
        // No shape properties means no fill to read, so the answer is 无.
        if (spPr == null) {
            return "无";
        }

        // 2. 处理纯色填充（solidFill）
        CTSolidColorFillProperties solidFill = spPr.getSolidFill();
        if (solidFill == null) {
            return "无";
        }
        if (solidFill.getSrgbClr() != null) {
            // sRGB颜色（直接提取RGB值）
            System.out.println("srgbClr = " + solidFill.getSrgbClr().getVal());

            // The sRGB hex string is passed to ColorUtils. The value is also printed to standard
            // output on each call.
            return ColorUtils.getChineseColorName(String.valueOf(solidFill.getSrgbClr().getVal()));
        } else if (solidFill.getSchemeClr() != null) {
            // 主题颜色
            System.out.println("schemeClr = " + solidFill.getSchemeClr().getVal().value());
            // Scheme colours pass the token from value(), e.g. accent6. Preset, system and HSL
            // colours match neither branch and give 无 below.
            return ColorUtils.getChineseColorName(solidFill.getSchemeClr().getVal().value());
        } else {
            System.out.println("全部颜色属性均为空！");
            return "无";
        }
    }

    /**
     * 获取图片纯色填充透明度（百分比）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getPictureFillTransparency(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 获取形状属性（spPr）
        CTShapeProperties spPr = Drawing.getShapeProperties(anchor);
        // No shape properties means no solid fill, so the answer is 无.
        if (spPr == null) {
            return "无";
        }
        // 2. 处理纯色填充
        CTSolidColorFillProperties solidFill = spPr.getSolidFill();
        if (solidFill == null) {
            return "无";
        }

        // 3. 获取颜色及透明度
        if (solidFill.getSrgbClr() != null) {
            CTSRgbColor srgbColor = solidFill.getSrgbClr();
            List<?> egColorTransformList = srgbColor.getEGColorTransform();
            if (egColorTransformList != null && !egColorTransformList.isEmpty()) {
                // Only transforms wrapped in a JAXBElement whose local name is alpha are read;
                // lumMod, shade and the like are passed over. An alpha of 75000 gives 25.0%.
                for (Object transform : egColorTransformList) {
                    // 解包JAXBElement
                    if (transform instanceof JAXBElement<?>) {
                        JAXBElement<?> jaxbElement = (JAXBElement<?>) transform;
                        Object alphaObj = jaxbElement.getValue();
                        if (jaxbElement.getName().getLocalPart().equals("alpha")) {
                            try {
                                Method getValMethod = alphaObj.getClass().getMethod("getVal");
                                Object valObj = getValMethod.invoke(alphaObj);
                                if (valObj instanceof Number) {
                                    double val = ((Number) valObj).doubleValue(); // 不强制long
                                    double opaquePercent = val / 1000.0;
                                    double transparencyPercent = 100.0 - opaquePercent;
                                    return String.format("%.1f%%", transparencyPercent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // No alpha element means fully opaque, reported as 0%. A reflection failure is
                // printed and the loop continues with later transforms before ending here.
                return "0%";
            } else {
                return "0%";
            }
        } else if (solidFill.getSchemeClr() != null) {
            // 处理schemeClr，方式同srgbClr
            CTSchemeColor schemeColor = solidFill.getSchemeClr();
            List<?> egColorTransformList = schemeColor.getEGColorTransform();
            if (egColorTransformList != null && !egColorTransformList.isEmpty()) {
                // Scheme colours are handled the same way: the element name must be alpha, and
                // 30000 there gives 70.0%.
                for (Object transform : egColorTransformList) {
                    if (transform instanceof JAXBElement<?>) {
                        JAXBElement<?> jaxbElement = (JAXBElement<?>) transform;
                        if (jaxbElement.getName().getLocalPart().equals("alpha")) {
                            Object alphaObj = jaxbElement.getValue();
                            try {
                                Method getValMethod = alphaObj.getClass().getMethod("getVal");
                                Object valObj = getValMethod.invoke(alphaObj);
                                if (valObj instanceof Number) {
                                    double val = ((Number) valObj).doubleValue(); // 不强制long
                                    double opaquePercent = val / 1000.0;
                                    double transparencyPercent = 100.0 - opaquePercent;
                                    return String.format("%.1f%%", transparencyPercent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return "0%";
            } else {
                return "0%";
            }
        }
        // A solid fill with neither an sRGB nor a scheme colour also counts as 0%.
        return "0%";
    }

    /**
     * 获取图片图片填充透明度（百分比）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getTextureFillTransparency(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception {
        // Every exception inside, including a missing reflective method, is caught and becomes
        // 读取异常, which keeps it distinct from the 无 returned when an element is absent.
        try {
            // 1. 获取图片的Pic对象
            Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
            Object value = anyObj;
            if (anyObj instanceof JAXBElement) {
                value = ((JAXBElement<?>) anyObj).getValue();
            }
            if (!(value instanceof Pic)) {
                return "无";
            }
            Pic pic = (Pic) value;

            // 2. 获取CTShapeProperties中的Blip
            if (pic.getSpPr() == null || pic.getSpPr().getBlipFill() == null) {
                return "无";
            }
            // Only a blipFill inside spPr is read; the blipFill that sits directly on the pic
            // element is not consulted here.
            Object blipObj = pic.getSpPr().getBlipFill().getBlip();
            if (blipObj == null) {
                return "无";
            }

            // 3. 反射调用getAlphaBiLevelOrAlphaCeilingOrAlphaFloor()
            Method getAlphaListMethod = blipObj.getClass().getMethod("getAlphaBiLevelOrAlphaCeilingOrAlphaFloor");
            // The effect-list getter is called by name through reflection. If the blip class lacks
            // it, NoSuchMethodException goes to the catch and gives 读取异常.
            List<?> alphaList = (List<?>) getAlphaListMethod.invoke(blipObj);

            if (alphaList != null) {
                for (Object alphaObj : alphaList) {
                    Object val = alphaObj;
                    if (alphaObj instanceof JAXBElement) {
                        val = ((JAXBElement<?>) alphaObj).getValue();
                    }
                    // Elements are matched by class simple name. amt is opacity in 1/1000 percent,
                    // so 70000 gives (1 - 0.7) × 100 = 30%, clamped to 0–100 and printed with no
                    // decimals.
                    if ("CTAlphaModulateFixedEffect".equals(val.getClass().getSimpleName())) {
                        Method getAmtMethod = val.getClass().getMethod("getAmt");
                        int amt = ((Number) getAmtMethod.invoke(val)).intValue();  // 安全拆箱
                        System.out.println("Found alpha modulate amt: " + amt);
                        double transparencyPercent = (1 - amt / 100000.0) * 100.0;
                        transparencyPercent = Math.max(0, Math.min(100, transparencyPercent));
                        return String.format("%.0f%%", transparencyPercent);
                    }
                }
            }
            // No alpha-modulate element among the effects means no transparency could be found.
            return "无";
        } catch (Exception e) {
            e.printStackTrace();
            return "读取异常";
        }
    }

    /**
     * Walks blipFill → blip → alphaModFix by reflection, falling back to scanning the blip's any
     * list for an element whose class simple name is CTAlphaModulateFixed. amt 40000 gives (1 -
     * 0.4) × 100 = 60.0%, clamped to 0–100. A missing getBlip on blipFill propagates as a checked
     * exception; failures on the blip are caught.
     */
    private static String getAlphaModFixTransparencyFromBlipFill(Object blipFill) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (blipFill == null) return "无";
        Method getBlipMethod = blipFill.getClass().getMethod("getBlip");
        Object blip = getBlipMethod.invoke(blipFill);
        if (blip == null) return "无";

        // 获取alphaModFix
        try {
            Method getAlphaModFixMethod = blip.getClass().getMethod("getAlphaModFix");
            Object alphaModFix = getAlphaModFixMethod.invoke(blip);
            if (alphaModFix == null) return "无";

            Method getAmtMethod = alphaModFix.getClass().getMethod("getAmt");
            // The amt result is cast to Long, so a getter returning another Number type raises
            // ClassCastException. The last catch handles it, and the method ends at 无.
            Long amt = (Long) getAmtMethod.invoke(alphaModFix);
            if (amt == null) return "无";

            double transparencyPercent = (1 - amt / 100000.0) * 100.0;
            transparencyPercent = Math.max(0, Math.min(100, transparencyPercent));
            return String.format("%.1f%%", transparencyPercent);
        } catch (NoSuchMethodException e) {
            // 没有alphaModFix方法，尝试获取any列表
            try {
                // Reached only when the blip has no getAlphaModFix method. Any failure in this
                // scan returns 无 at once.
                Method getAnyMethod = blip.getClass().getMethod("getAny");
                List<?> anyList = (List<?>) getAnyMethod.invoke(blip);
                if (anyList != null) {
                    for (Object obj : anyList) {
                        Object element = obj;
                        if (obj instanceof JAXBElement) {
                            element = ((JAXBElement<?>) obj).getValue();
                        }
                        if (element.getClass().getSimpleName().equals("CTAlphaModulateFixed")) {
                            Method getAmtMethod = element.getClass().getMethod("getAmt");
                            Long amt = (Long) getAmtMethod.invoke(element);
                            if (amt != null) {
                                double transparencyPercent = (1 - amt / 100000.0) * 100.0;
                                transparencyPercent = Math.max(0, Math.min(100, transparencyPercent));
                                return String.format("%.1f%%", transparencyPercent);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                return "无";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "无";
    }

    /**
     * Takes the CTBlip directly and walks its any list, matching elements by local name:
     * alphaModFix, alphaMod or alpha.
     */
    public static String getTextureFillTransparencyFromBlip(CTBlip blip) throws Exception {
        // 遍历blip的any列表查找alphaModFix/alphaMod/alpha相关元素
        Method getAnyMethod = blip.getClass().getMethod("getAny");
        List<?> anyList = (List<?>) getAnyMethod.invoke(blip);
        for (Object obj : anyList) {
            if (obj instanceof JAXBElement<?>) {
                JAXBElement<?> jaxbElement = (JAXBElement<?>) obj;
                String localName = jaxbElement.getName().getLocalPart();
                if ("alphaModFix".equals(localName) || "alphaMod".equals(localName) || "alpha".equals(localName)) {
                    Object valObj = jaxbElement.getValue();
                    try {
                        Method getAmtMethod = valObj.getClass().getMethod("getAmt");
                        Object amtObj = getAmtMethod.invoke(valObj);
                        // amt, or val when getAmt is missing, must come back as BigInteger; 50000
                        // then gives 100 - 50 = 50.0%. A value of another type is skipped, a
                        // missing getVal after a missing getAmt propagates, and no match at all
                        // gives 0%.
                        if (amtObj instanceof java.math.BigInteger) {
                            int amt = ((java.math.BigInteger) amtObj).intValue();
                            double opaquePercent = amt / 1000.0;
                            double transparencyPercent = 100.0 - opaquePercent;
                            return String.format("%.1f%%", transparencyPercent);
                        }
                    } catch (NoSuchMethodException nsme) {
                        // 没有getAmt()时尝试读取getVal()
                        Method getValMethod = valObj.getClass().getMethod("getVal");
                        Object val2 = getValMethod.invoke(valObj);
                        if (val2 instanceof java.math.BigInteger) {
                            int amt = ((java.math.BigInteger) val2).intValue();
                            double opaquePercent = amt / 1000.0;
                            double transparencyPercent = 100.0 - opaquePercent;
                            return String.format("%.1f%%", transparencyPercent);
                        }
                    }
                }
            }
        }
        return "0%";
    }

    /**
     * 获取图片图案填充图案
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getPatternFillPattern(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 获取图案填充属性
        CTPatternFillProperties pattFill = (Drawing.getShapeProperties(anchor) == null) ? null : Drawing.getShapeProperties(anchor).getPattFill();
        // getShapeProperties runs twice in the line above, so its console messages appear twice
        // per call.
        if (pattFill == null) return "无";
        // 2. 提取预设图案（prst属性）
        Object prst = pattFill.getPrst();
        // The label is the toString() of the preset pattern object, not a Chinese name; an absent
        // prst gives 无.
        return prst != null ? prst.toString() : "无";

    }

    /**
     * 获取图片图案填充前景色（示例返回值：黑色、蓝色、白色）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getPatternFillForeColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 获取图案填充属性
        CTPatternFillProperties pattFill = (Drawing.getShapeProperties(anchor) == null) ? null : Drawing.getShapeProperties(anchor).getPattFill();
        if (pattFill == null) return "无";

        // 2. 提取前景色（fgClr属性）
        if (pattFill.getFgClr() != null) {
            // extractColor runs twice, once for the console line and once for ColorUtils. Its
            // result can be an uppercase hex string, a scheme or preset token, 无色 or 未知色.
            System.out.println(extractColor(pattFill.getFgClr()));
            return ColorUtils.getChineseColorName(extractColor(pattFill.getFgClr()));
        }
        return "无";
    }

    /**
     * 获取图片图案填充背景色（示例返回值：水绿色）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getPatternFillBackColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 获取图案填充属性
        CTPatternFillProperties pattFill = (Drawing.getShapeProperties(anchor) == null) ? null : Drawing.getShapeProperties(anchor).getPattFill();
        if (pattFill == null) return "无";

        // 2. 提取背景色（bgClr属性）
        if (pattFill.getBgClr() != null) {
            // The background colour goes through the same extractColor and ColorUtils steps as the
            // foreground.
            System.out.println(extractColor(pattFill.getBgClr()));
            return ColorUtils.getChineseColorName(extractColor(pattFill.getBgClr()));
        }
        return "无";
    }

    //--------------------- 图片映像开始 ---------------------

    /**
     * 获取图片映像绘制（示例返回值：是、否）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowDrawing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 空值防护
        if (anchor == null || anchor.getGraphic() == null
                || anchor.getGraphic().getGraphicData() == null
                || anchor.getGraphic().getGraphicData().getPic() == null) {
            // Uses graphicData.getPic() with every level null-checked, so an anchor holding
            // something other than a picture answers 否 instead of throwing.
            return "否";
        }

        // 2. 获取Pic对象的形状属性
        Pic pic = anchor.getGraphic().getGraphicData().getPic();
        CTShapeProperties spPr = pic.getSpPr();
        if (spPr == null) {
            return "否"; // 无形状属性，无映像效果
        }

        // 3. 检查是否存在效果列表（EffectList）
        CTEffectList effectList = spPr.getEffectLst();
        if (effectList == null) {
            return "否"; // 无效果列表，无映像效果
        }

        // 4. 检查是否存在映像效果（Reflection）
        CTReflectionEffect reflection = effectList.getReflection();
        // Only the presence of a reflection element matters; its distance, blur and fade values
        // are not considered.
        if (reflection == null) {
            return "否"; // 无映像效果
        }

        // 存在映像效果
        return "是";
    }

    /**
     * 获取图片映像预设（返回映像方向dir的原始值）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowPreset(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取映像效果对象
        CTReflectionEffect reflection = getReflectionEffect(anchor);
        // No reflection returns 无预设, a label used by no other reader in the reflection group.
        if (reflection == null) {
            return "无预设"; // 无映像时返回默认值
        }

        BigInteger blurRad = BigInteger.valueOf(reflection.getBlurRad());
        BigInteger dist = BigInteger.valueOf(reflection.getDist());
        // 方向（单位为1/60000度）
        Long dirObj = (long) reflection.getDir();

        // Returns the raw dir in 1/60000 degree as digits, e.g. 5400000 for a 90° reflection. It
        // passes through String.format, which leaves a pattern with no % unchanged.
        return String.format(dirObj != null ? dirObj.toString() : "无");
    }

    /**
     * 获取图片映像透明度（百分比）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowTransparency(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 安全遍历所有可能的嵌套层级，避免空指针
        if (anchor == null || anchor.getGraphic() == null
                || anchor.getGraphic().getGraphicData() == null
                || anchor.getGraphic().getGraphicData().getPic() == null) {
            // The null chain mirrors getReflectionEffect, but each missing level gives 无.
            return "无";
        }
        CTShapeProperties spPr = anchor.getGraphic().getGraphicData().getPic().getSpPr();
        if (spPr == null) {
            return "无";
        }
        CTEffectList effectList = spPr.getEffectLst();
        if (effectList == null) {
            return "无";
        }
        CTReflectionEffect reflection = effectList.getReflection();
        if (reflection == null) {
            return "无";
        }

        // 2. 安全获取透明度（stA/endA可能为null）
        Integer stA = reflection.getStA();
        Integer endA = reflection.getEndA();

        // 起始和结束透明度均未设置时返回0%
        if (stA == null && endA == null) {
            // Neither stA nor endA being set means no fade information, which is reported as 0%.
            return "0%";
        }

        // 取起始透明度
        int stAVal = (stA != null) ? stA : 0;

        // Only stA is used; it is start opacity in 1/1000 percent, so 52000 gives 100 - 52 =
        // 48.0%. With only endA set, stAVal is 0 and the result is 100.0%.
        double stTransparencyPercent = 100.0 - (stAVal / 1000.0);
        return String.format("%.1f%%", stTransparencyPercent);
    }

    /**
     * 获取图片映像大小（示例返回值：100.0%）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowSize(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {

        // 1. 获取图片的Pic对象
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object value = anyObj;
        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue();
        }
        // The picture element is marshalled and printed first. A JAXBException propagates, which
        // is why the method declares it.
        JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());

        // 获取当前映像效果
        CTReflectionEffect reflection = getReflectionEffect(anchor);
        if (reflection == null) {
            return "无";
        }

        // 提取endPos值（映像结束位置）
        Integer endPos = reflection.getEndPos();
        // An unset endPos gives 无 instead of a percentage.
        if (endPos == null) {
            return "无";
        }

        // 转换为百分比形式 (100000表示100%)
        double percent = Math.abs(endPos) / 1000.0;
        // endPos is in 1/1000 percent. Math.abs makes 35000 and -35000 both 35.0%, and 100000
        // gives 100.0%.
        return String.format("%.1f%%", percent);
    }

    /**
     * 获取图片映像模糊（磅值）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowBlurs(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取当前映像效果
        CTReflectionEffect reflection = getReflectionEffect(anchor);
        if (reflection == null) {
            return "无";
        }

        // 提取blurRad值 (模糊半径，单位EMU)
        Integer blurRad = Math.toIntExact(reflection.getBlurRad());
        // Math.toIntExact throws ArithmeticException if blurRad exceeds the int range, before this
        // check is reached.
        if (blurRad == null) {
            return "无";
        }

        // 转换为磅 (1磅 = 12700 EMU)
        double blurPt = (blurRad * 72.0) / 914400.0;
        // (blurRad × 72) / 914400 equals blurRad / 12700, so 63500 EMU gives 5.00 磅.
        return String.format("%.2f 磅", blurPt);
    }

    /**
     * 获取图片映像距离（磅值）
     *
     * @param judgementWordsVOS
     * @param anchor
     * @param drawingIndex
     * @param wordMLPackage
     * @return
     */
    public static String getShadowDistances(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取当前映像效果
        CTReflectionEffect reflection = getReflectionEffect(anchor);
        if (reflection == null) {
            return "无";
        }

        // 提取dist值 (距离，单位EMU)
        Integer dist = Math.toIntExact(reflection.getDist());
        // As with blur, the toIntExact conversion above throws for a dist beyond int range.
        if (dist == null) {
            return "无";
        }

        // 转换为磅 (1磅 = 12700 EMU)
        double distPt = (dist * 72.0) / 914400.0;
        // Same conversion as the blur reader: 25400 EMU × 72 / 914400 = 2.00 磅.
        return String.format("%.2f 磅", distPt);
    }

    // 判断图片是否使用了柔化边缘
    public static String isSoftEdgeEnabled(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 空值防护
        if (anchor == null || anchor.getGraphic() == null ||
                anchor.getGraphic().getGraphicData() == null) {
            // A null anchor, graphic or graphicData answers 否. The next step also needs a
            // non-empty any list, because get(0) on an empty list throws
            // IndexOutOfBoundsException.
            return "否";
        }

        // 2. 处理JAXBElement包装
        // 获取原始内容
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object obj = anyObj;
        if (anyObj instanceof JAXBElement) {
            obj = ((JAXBElement<?>) anyObj).getValue();  // 解包得到 Pic 对象
        }

        // The object is serialized with docx4j XmlUtils and searched as text. The match works only
        // when the DrawingML namespace is written with the a prefix; any serializing exception is
        // printed and gives 否.
        try {
            // 3. 转换为XML字符串
            String xml = XmlUtils.marshaltoString(obj, true, true); // 带格式输出

            // 4. 查找柔化边缘标签
            if (xml.contains("<a:softEdge")) {
                return "是";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "否";
    }

    /*
     * 获取图片柔化边缘大小（磅）
     */
    public static String getSoftEdgeSize(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 1. 空值防护
        if (anchor == null || anchor.getGraphic() == null ||
                anchor.getGraphic().getGraphicData() == null) {
            // The guards match isSoftEdgeEnabled, but here a missing level yields 无.
            return "无";
        }

        // 2. 处理JAXBElement包装
        // 获取原始内容
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object obj = anyObj;
        if (anyObj instanceof JAXBElement) {
            obj = ((JAXBElement<?>) anyObj).getValue();  // 解包得到 Pic 对象
        }

        try {
            // 3. 转换为XML字符串
            String xml = XmlUtils.marshaltoString(obj, true, true); // 带格式输出

            // 4. 查找柔化边缘标签
            if (xml.contains("<a:softEdge")) {
                // 5. 解析XML提取大小值
                Pattern pattern = Pattern.compile("<a:softEdge\\s+rad=\"(\\d+)\"\\s*/>");
                // The pattern requires rad to be the only attribute and the element to be
                // self-closing, e.g. <a:softEdge rad="63500"/>; any other layout finds no match
                // and gives 无.
                Matcher matcher = pattern.matcher(xml);

                if (matcher.find()) {
                    // rad 63500 EMU × 72 / 914400 = 5.00 磅. A digit run too long for int throws
                    // NumberFormatException, which the catch prints before returning 无.
                    int rad = Integer.parseInt(matcher.group(1));
                    // EMU转磅：1磅 = 12700 EMU
                    double sizePt = (rad * 72.0) / 914400.0;
                    return String.format("%.2f 磅", sizePt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "无";
    }

    /**
     * Returns the reflection from pic → spPr → effectLst, or null at the first missing level.
     * getShadowPreset, getShadowSize, getShadowBlurs and getShadowDistances depend on that null to
     * answer 无 or 无预设.
     */
    private static CTReflectionEffect getReflectionEffect(Anchor anchor) {
        if (anchor == null || anchor.getGraphic() == null ||
                anchor.getGraphic().getGraphicData() == null ||
                anchor.getGraphic().getGraphicData().getPic() == null) {
            return null;
        }

        CTShapeProperties spPr = anchor.getGraphic().getGraphicData().getPic().getSpPr();
        if (spPr == null) {
            return null;
        }

        CTEffectList effectLst = spPr.getEffectLst();
        if (effectLst == null) {
            return null;
        }

        // 直接获取 Reflection 对象
        return effectLst.getReflection();
    }

    //--------------------- 图片映像结束 ---------------------
    // 以下是辅助方法
    /**
     * 获取形状属性
     *
     * @param anchor
     * @return
     */
    public static CTShapeProperties getShapeProperties(Anchor anchor) {

        // Used by the fill readers. Each failure prints its reason to standard output before
        // returning null.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            System.out.println("Anchor 或 Graphic 为空");
            return null;
        }

        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        if (anyList == null || anyList.isEmpty()) {
            System.out.println("GraphicData 中没有任何对象");
            return null;
        }

        // Scans every element and returns the spPr of the first Pic found, even when that spPr is
        // null. Non-Pic elements are printed by class name and skipped, so a list with no Pic ends
        // in null.
        for (Object obj : anyList) {
            // 解包 JAXBElement
            Object value = (obj instanceof JAXBElement) ? ((JAXBElement<?>) obj).getValue() : obj;

            if (value instanceof Pic) {
                CTShapeProperties spPr = ((Pic) value).getSpPr();
                if (spPr == null) {
                    System.out.println("Pic 中 spPr 为 null");
                } else {
                    System.out.println("成功获取 spPr");
                }
                return spPr;
            }

            // 打印类型信息，方便排查
            System.out.println("未识别的类型: " + value.getClass().getName());
        }

        return null;
    }

    /**
     * 提取颜色（兼容CTColor：可能为RGB、主题色、预设色）
     *
     * @param ctColor
     * @return
     */
    public static String extractColor(CTColor ctColor) {
        // A null colour gives 无色, which is distinct from the 未知色 returned when no supported colour
        // kind is present.
        if (ctColor == null) return "无色";
        // 处理RGB颜色（sRGB）
        if (ctColor.getSrgbClr() != null) {
            // CTSRgbColor的val为十六进制颜色字符串（如 FF0000），此处直接返回
            CTSRgbColor srgb = ctColor.getSrgbClr();
            String val = srgb.getVal();
            // An sRGB value is used only when it is exactly six characters long, and it is
            // uppercased, so ff0000 becomes FF0000. Other lengths fall through to the scheme and
            // preset checks.
            if (val != null && val.length() == 6) {
                return val.toUpperCase();
            }
        }

        // 处理主题颜色
        if (ctColor.getSchemeClr() != null) {
            // Scheme colours return the raw token, e.g. accent2, which ColorUtils receives as is.
            return ctColor.getSchemeClr().getVal().value();
        }

        // 处理预设颜色（如黑色、白色等）
        if (ctColor.getPrstClr() != null) {
            return ctColor.getPrstClr().getVal().value();
        }

        // HSL, system and scRGB colours end here as 未知色.
        return "未知色";
    }

    /**
     * Maps the prstShdw tokens shdw1 to shdw5 to labels and returns any other token unchanged;
     * null gives 未知.
     */
    private static String mapPresetShadowValueToLabel(String prstVal) {
        if (prstVal == null) return "未知";
        switch (prstVal) {
            case "shdw1":
                return "外部偏移下";
            case "shdw2":
                return "内部上";
            case "shdw3":
                return "内部下";
            case "shdw4":
                return "透视左上";
            case "shdw5":
                return "透视左下";
            default:
                return prstVal; // 返回原始值作为备选
        }
    }


    // 辅助方法：获取预设阴影
    private static CTPresetShadowEffect getPresetShadow(Anchor anchor) {
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return null;
        }

        // 预设阴影在图片形状属性的效果列表中
        Pic pic = anchor.getGraphic().getGraphicData().getPic();

        // No docPr is required here, unlike getOuterShadow and getInnerShadow, so a preset shadow
        // is found on anchors without docPr.
        if (pic != null && pic.getSpPr() != null && pic.getSpPr().getEffectLst() != null) {
            return pic.getSpPr().getEffectLst().getPrstShdw();
        }

        return null;
    }

    // 辅助方法：只获取外部阴影（outerShdw）
    private static CTOuterShadowEffect getOuterShadow(Anchor anchor) {
        // An anchor without docPr yields null before the effect list is looked at, so a shadow on
        // such an anchor is never reported by the outer-shadow readers.
        if (anchor == null || anchor.getDocPr() == null) {
            return null;
        }
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null || anchor.getGraphic().getGraphicData().getPic() == null) {
            return null;
        }
        CTShapeProperties spPr = anchor.getGraphic().getGraphicData().getPic().getSpPr();
        // Each missing level, or an absent outerShdw, gives null; the second getOuterShdw call
        // below returns the same element checked here.
        if (spPr == null || spPr.getEffectLst() == null || spPr.getEffectLst().getOuterShdw() == null) {
            return null;
        }
        return spPr.getEffectLst().getOuterShdw();
    }

    // 辅助方法：只获取内部阴影（innerShdw）
    private static CTInnerShadowEffect getInnerShadow(Anchor anchor) {
        // Mirrors getOuterShadow: docPr must be present, and then pic → spPr → effectLst →
        // innerShdw must all exist.
        if (anchor == null || anchor.getDocPr() == null) {
            return null;
        }
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null || anchor.getGraphic().getGraphicData().getPic() == null) {
            return null;
        }
        CTShapeProperties spPr = anchor.getGraphic().getGraphicData().getPic().getSpPr();
        if (spPr == null || spPr.getEffectLst() == null || spPr.getEffectLst().getInnerShdw() == null) {
            return null;
        }
        return spPr.getEffectLst().getInnerShdw();
    }


    /**
     * A switch on a String throws NullPointerException for null, so callers pass value() of a
     * present prstGeom. Unmapped tokens such as octagon come back unchanged.
     */
    private static String getShapeName(String shapeType) {
        switch (shapeType) {
            case "rect":
                return "矩形";
            case "roundRect":
                return "圆角矩形";
            case "ellipse":
                return "椭圆/圆形";
            case "triangle":
                return "三角形";
            case "diamond":
                return "菱形";
            case "hexagon":
                return "六边形";
            case "cloud":
                return "云形";
            case "star":
                return "星形";
            default:
                return shapeType;
        }
    }

    /**
     * solid becomes 实线 and sysDashDot becomes 系统点划线. Tokens such as lgDashDotDot pass through
     * unchanged, and null throws, as with any String switch.
     */
    private static String getDashStyleName(String val) {
        switch (val) {
            case "solid":
                return "实线";
            case "dot":
                return "点线";
            case "dash":
                return "虚线";
            case "lgDash":
                return "长虚线";
            case "dashDot":
                return "点划线";
            case "lgDashDot":
                return "长点划线";
            case "sysDash":
                return "系统虚线";
            case "sysDot":
                return "系统点线";
            case "sysDashDot":
                return "系统点划线";
            default:
                return val;

        }
    }

    /**
     * Null is treated like bothSides and gives 两侧. Any unlisted token gives 无 instead of passing
     * through, unlike the other mappers.
     */
    private static String getLayoutHuanRaoName(String wrapText) {
        if (wrapText == null) return "两侧";
        switch (wrapText) {
            case "bothSides":
                return "两侧";
            case "left":
                return "只在左侧";
            case "right":
                return "只在右侧";
            case "largest":
                return "最大边";
            default:
                return "无";
        }
    }

    /**
     * Covers sng, dbl and tri. thickThin and thinThick come back as raw tokens, and a null
     * argument throws NullPointerException.
     */
    private static String getLineTypeName(String val) {
        switch (val) {
            case "sng":
                return "单线";
            case "dbl":
                return "双线";
            case "tri":
                return "三重线";
            default:
                return val;
        }
    }

}
