/*
 * Reads the layout and appearance of an inline picture held in a docx4j Inline and turns each
 * property into a Chinese label or a formatted number string. Almost every public method takes the
 * same four arguments, the result list, the inline, the drawing index and the package, so callers
 * can invoke them the same way. Most of them read only the inline and return a String; four return
 * the list they were given. Shared helpers walk inline, graphic, graphicData, pic, spPr and
 * effectLst, and return null as soon as a step is missing. Raw values are converted with 360000
 * EMU per centimetre, 12700 EMU per point, 60000 units per degree and 1000 units per percent.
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
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.dml.CTBlip;
import org.docx4j.dml.CTBlipFillProperties;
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
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 内联图形信息查看器
 */
public class DrawingInline {

    /**
     * Reads the extent's cy value, which is in EMU, and divides it by 360000 to get centimetres.
     * For example, cy = 1800000 gives "5.00cm". String.format without a locale uses the default
     * locale, so the decimal separator follows the JVM's locale.
     */
    public static String getLayoutHeight(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 获取高度（单位：EMU，360000 EMU = 1 厘米）
        double heightCm = inline.getExtent().getCy() / 360000.0;
        // Rounds to two decimals, so very small heights such as 1000 EMU come out as "0.00cm".
        return String.format("%.2fcm", heightCm);
    }

    /**
     * Same conversion as the height method, applied to cx. For example, cx = 2160000 EMU is 6 cm
     * and gives "6.00cm".
     */
    public static String getLayoutWeight(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        
      // 获取宽度（单位：EMU，360000 EMU = 1 厘米）
        double widthCm = inline.getExtent().getCx() / 360000.0;
        return String.format("%.2fcm", widthCm);
    }

    /**
     * Maps the noChangeAspect flag of the graphic frame locks to 是 or 否. The call chain
     * dereferences cNvGraphicFramePr and graphicFrameLocks directly, so both must be present on
     * the inline.
     */
    public static String getLayoutLock(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        
        // 获取锁定属性（锁纵横比）
        boolean lock = inline.getCNvGraphicFramePr().getGraphicFrameLocks().isNoChangeAspect();
        if (lock) {
            return "是";
        } else {
            return "否";
        }
        
    }

    /**
     * Marshals the inline to a W3C DOM and looks for wrap child elements in a fixed order: tight,
     * square, through, top-and-bottom, then none. The first tag found decides the label, so a tree
     * holding both wrapTight and wrapSquare reports 紧密型. A null inline, or any exception during
     * marshalling or lookup, yields 未知.
     */
    public static String getLayoutHuanRao(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (inline == null) return "未知";
        try {
            // XmlUtils builds a fresh DOM on every call, so each layout method pays for a full
            // marshal of the inline.
            Element el = XmlUtils.marshaltoW3CDomDocument(inline).getDocumentElement();

            NodeList wrapTight = el.getElementsByTagNameNS("http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "wrapTight");
            if (wrapTight.getLength() > 0) return "紧密型";

            NodeList wrapSquare = el.getElementsByTagNameNS("http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "wrapSquare");
            if (wrapSquare.getLength() > 0) return "四周型";

            NodeList wrapThrough = el.getElementsByTagNameNS("http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "wrapThrough");
            if (wrapThrough.getLength() > 0) return "穿越型";

            NodeList wrapTopAndBottom = el.getElementsByTagNameNS("http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "wrapTopAndBottom");
            if (wrapTopAndBottom.getLength() > 0) return "上下型";

            NodeList wrapNone = el.getElementsByTagNameNS("http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "wrapNone");
            if (wrapNone.getLength() > 0) return "浮于文字上方型";

            NodeList behindDocNodes = el.getElementsByTagNameNS("http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "behindDoc");
            // behindDoc counts only when its text content is "1" or "true" in any case. Other
            // values fall through to the 无 result.
            if (behindDocNodes.getLength() > 0) {
                String val = behindDocNodes.item(0).getTextContent();
                if ("1".equals(val) || "true".equalsIgnoreCase(val)) {
                    return "衬于文字下方型";
                }
            }

            // Reached when none of the searched elements exists in that namespace.
            return "无";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未知";
    }

    /**
     * Finds the first positionH element anywhere under the inline's DOM, then the first align
     * element beneath it. The text is lower-cased before matching, so "Center" and "center" both
     * give 居中. A missing positionH, a missing align, an unrecognised value, a null inline or an
     * exception all give 未知.
     */
    public static String getLayoutHorizontalAlign(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        
        if (inline == null) return "未知";

        try {
            // 转 DOM
            Element el = XmlUtils.marshaltoW3CDomDocument(inline).getDocumentElement();

            // 查找 <wp:positionH>
            NodeList posHList = el.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionH");
            // getElementsByTagNameNS searches every depth, so a positionH nested at any level
            // counts. Only item(0) is used if several exist.
            if (posHList.getLength() <= 0) return "未知";

            Element posH = (Element) posHList.item(0);

            // 获取 <wp:align>
            NodeList alignList = posH.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "align");
            if (alignList.getLength() <= 0) return "未知";

            String align = alignList.item(0).getTextContent();
            switch (align.toLowerCase()) {
                case "left":
                    return "左对齐";
                case "center":
                    return "居中";
                case "right":
                    return "右对齐";
                default:
                    return "未知";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "未知";
    }

    public static String getLayoutHorizontalAbsolute(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        
        return "无";
        
    }

    public static String getLayoutVerticalAbsolute(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        
        return "无";
        
    }

    /**
     * Uses the same positionH lookup as the horizontal-align method but reads relativeFrom. It
     * maps column, margin, page and character to Chinese labels; any other relativeFrom value
     * gives 未知.
     */
    public static String getLayoutHorizontalRelativeTo(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (inline == null) return "未知";

        try {
            // 转 DOM
            Element el = XmlUtils.marshaltoW3CDomDocument(inline).getDocumentElement();

            // 查找 <wp:positionH>
            NodeList posHList = el.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionH");
            if (posHList.getLength() <= 0) return "未知";

            Element posH = (Element) posHList.item(0);

            // 获取 <wp:relativeFrom>
            NodeList relativeList = posH.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "relativeFrom");
            if (relativeList.getLength() <= 0) return "未知";

            // relativeFrom is read as the element's text content, so the mapping applies only when
            // it appears as a child element in the marshalled DOM.
            String relative = relativeList.item(0).getTextContent();

            switch (relative.toLowerCase()) {
                case "column":
                    return "列";
                case "margin":
                    return "页边距";
                case "page":
                    return "页面";
                case "character":
                    return "字符";
                default:
                    return "未知";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "未知";
    }

    
    /**
     * Mirrors the horizontal-align method for positionV. It maps top, center and bottom after
     * lower-casing, so "Bottom" gives 底端对齐; other values give 未知.
     */
    public static String getLayoutVerticalAlign(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (inline == null) return "未知";

        try {
            // 转 DOM
            Element el = XmlUtils.marshaltoW3CDomDocument(inline).getDocumentElement();

            // 查找 <wp:positionV>
            NodeList posVList = el.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionV");
            if (posVList.getLength() <= 0) return "未知";

            Element posV = (Element) posVList.item(0);

            // 获取 <wp:align>
            NodeList alignList = posV.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "align");
            if (alignList.getLength() <= 0) return "未知";

            String align = alignList.item(0).getTextContent();

            switch (align.toLowerCase()) {
                case "top":
                    return "顶端对齐";
                case "center":
                    return "居中";
                case "bottom":
                    return "底端对齐";
                default:
                    return "未知";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "未知";
    }

    /**
     * Reads relativeFrom under the first positionV element. It maps page, margin, paragraph and
     * line, and returns 未知 when the element or value is missing or unrecognised.
     */
    public static String getLayoutVerticalRelativeTo(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (inline == null) return "未知";

        try {
            // 转 DOM
            Element el = XmlUtils.marshaltoW3CDomDocument(inline).getDocumentElement();

            // 查找 <wp:positionV>
            NodeList posVList = el.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionV");
            if (posVList.getLength() <= 0) return "未知";

            Element posV = (Element) posVList.item(0);

            // 获取 <wp:relativeFrom>
            NodeList relativeList = posV.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "relativeFrom");
            if (relativeList.getLength() <= 0) return "未知";

            String relative = relativeList.item(0).getTextContent();

            switch (relative.toLowerCase()) {
                case "page":
                    return "页面";
                case "margin":
                    return "页边距";
                case "paragraph":
                    return "段落";
                case "line":
                    return "行";
                default:
                    return "未知";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "未知";
    }

    
    /**
     * Returns the list it was given. On the way it dereferences graphic, graphicData and pic
     * without null checks, so the inline must hold a picture.
     */
    public static List<JudgementWordsVO> getStyles(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        String name = "【第" + drawingIndex + "个图形】【图片】";
        String parName = "【形状和样式】【自选图形->形状】";
        
        Pic picture = inline.getGraphic().getGraphicData().getPic();
        CTShapeProperties shapeProps = picture.getSpPr();
        Convert.getStringRandom();
        String prst = null;
        // Both spPr and prstGeom are checked before prst is read, so a picture with no preset
        // geometry leaves prst null and no mapping happens.
        if (shapeProps != null && shapeProps.getPrstGeom() != null) {
            prst = shapeProps.getPrstGeom().getPrst().value();
            prst = getShapeName(prst);
        }
        
        return judgementWordsVOS;
    }
    
    /**
     * Takes only the first object in graphicData's any list; calling get(0) on an empty list
     * throws IndexOutOfBoundsException. The object is unwrapped if it is a JAXBElement. Returns
     * the Chinese shape name for a picture with preset geometry, for example prst "roundRect"
     * gives 圆角矩形. Returns null for non-pictures or when spPr or prstGeom is absent.
     */
    public static String getStylesAndType(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        
        Object anyObj = inline.getGraphic().getGraphicData().getAny().get(0);
        Object value = anyObj;
        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue(); // 解包
        }
        if (value instanceof Pic) {
            Pic pic = (Pic) value;
            CTShapeProperties spPr = pic.getSpPr();
            if (spPr != null) {
                CTPresetGeometry2D prstGeom = spPr.getPrstGeom();
                if (prstGeom != null) {
                    String prst = prstGeom.getPrst().value();
                    prst = getShapeName(prst);
                    return prst;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list it was given. It walks the outline (ln) of the picture's shape properties,
     * touching width, solid-fill colour and dash style.
     */
    public static List<JudgementWordsVO> getShapeProfile(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        String name = "【第" + drawingIndex + "个图形】【图片】";
        String firstName = "【形状轮廓】";
        String huiZhiName = firstName + "【绘制】";
        String yanSeName = firstName + "【颜色】";
        String kuanDuName = firstName + "【宽度(粗细)】";
        String xianXingName = firstName + "【线型(复合类型)】";
        String xuXianName = firstName + "【虚线(短划线类型)】";
        String touMingName = firstName + "【透明度】";
        Convert.getStringRandom();
        Pic picture = inline.getGraphic().getGraphicData().getPic();
        if (picture.getSpPr() != null && picture.getSpPr().getLn() != null) {
            CTLineProperties outline = picture.getSpPr().getLn();
            // 线宽
            long widthEMU = outline.getW().intValue();
            // Plain double division with no rounding, so 36000 EMU gives "0.1 厘米" while other
            // widths can carry many decimals.
            String widthValue = (widthEMU / 360000.0) + " 厘米";
            // 轮廓颜色
            if (outline.getSolidFill() != null) {
                // An sRGB colour takes precedence; a scheme colour is read only when no sRGB
                // colour is present.
                if (outline.getSolidFill().getSrgbClr() != null) {
                    outline.getSolidFill().getSrgbClr().getVal();
                } else if (outline.getSolidFill().getSchemeClr() != null) {
                    outline.getSolidFill().getSchemeClr().getVal().value();
                }
            }
            // 虚线线型
            if (outline.getPrstDash() != null) {
                String val = outline.getPrstDash().getVal().value();
                val = getDashStyleName(val);
            }
        }
        return judgementWordsVOS;
    }

    /**
     * Reports 是 whenever an ln element exists on the picture's spPr, whatever the outline
     * contains, and 否 when spPr or ln is missing. The pic itself must be non-null, because it is
     * dereferenced directly.
     */
    public static String getShapeProfileHuiZhi(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        Pic picture = inline.getGraphic().getGraphicData().getPic();
        if (picture.getSpPr() != null && picture.getSpPr().getLn() != null) {
            return "是";
        } else {
            return "否";
        }
    }

    /**
     * Picks the outline's sRGB hex value first, then the scheme colour name, and passes the chosen
     * string to ColorUtils for a Chinese name. When there is no ln, no solid fill or neither
     * colour kind, null is what ColorUtils receives.
     */
    public static String getShapeProfileColor(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        
        Pic picture = inline.getGraphic().getGraphicData().getPic();
        String colorValue = null;
        if (picture.getSpPr() != null && picture.getSpPr().getLn() != null) {
            CTLineProperties outline = picture.getSpPr().getLn();
            if (outline.getSolidFill() != null) {
                if (outline.getSolidFill().getSrgbClr() != null) {
                    colorValue = outline.getSolidFill().getSrgbClr().getVal();
                } else if (outline.getSolidFill().getSchemeClr() != null) {
                    colorValue = outline.getSolidFill().getSchemeClr().getVal().value();
                }
            }
        }
        return ColorUtils.getChineseColorName(colorValue);
    }

    /**
     * Converts the outline width from EMU to centimetres with unrounded double arithmetic, for
     * example 72000 EMU gives "0.2 厘米". Returns null when there is no ln. The width is unboxed
     * through intValue, so ln must carry a w value.
     */
    public static String getShapeProfileKuanDu(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        Pic picture = inline.getGraphic().getGraphicData().getPic();
        if (picture.getSpPr() != null && picture.getSpPr().getLn() != null) {
            CTLineProperties outline = picture.getSpPr().getLn();
            // 线宽
            long widthEMU = outline.getW().intValue();
            return (widthEMU / 360000.0) + " 厘米";
        }
        return null;
    }

    /**
     * Reads the compound line type of the outline and maps sng, dbl and tri to Chinese names. For
     * example, "dbl" gives 双线. Other compound values such as thickThin are returned in their raw
     * form. Returns null when ln or cmpd is absent.
     */
    public static String getShapeProfileXianXing(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        Pic picture = inline.getGraphic().getGraphicData().getPic();
        if (picture.getSpPr() != null && picture.getSpPr().getLn() != null) {
            CTLineProperties outline = picture.getSpPr().getLn();
            if (outline.getCmpd() != null ) {
                String val = outline.getCmpd().value();
                // 复合线型（可选）sng, dbl, tri
                return getLineTypeName(val);
            }
        }
        return null;
    }

    /**
     * Returns the Chinese name of the outline's preset dash, for example "lgDash" gives 长虚线.
     * Returns null when ln or prstDash is missing. getVal on prstDash is dereferenced, so a
     * prstDash with no val would throw.
     */
    public static String getShapeProfileDashVal(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        Pic picture = inline.getGraphic().getGraphicData().getPic();
        if (picture.getSpPr() != null && picture.getSpPr().getLn() != null) {
            CTLineProperties outline = picture.getSpPr().getLn();
            if (outline.getPrstDash() != null) {
                // 虚线线型
                return getDashStyleName(outline.getPrstDash().getVal().value());
            }
        }
        return null;
    }
    
/**
 * Returns the list it was given. It takes the first graphicData object, unwraps it, and prints its
 * XML to stdout. It then looks for an alpha transform on the outline's sRGB colour and prints a
 * diagnostic line at each step where the expected data is missing.
 */
public static List<JudgementWordsVO> getShapeProfileTouMing(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    String name = "【第" + drawingIndex + "个图形】【图片】";
    String firstName = "【形状轮廓】";
    String touMingName = firstName + "【透明度】";
    Convert.getStringRandom();
    
    Object anyObj = inline.getGraphic().getGraphicData().getAny().get(0);
    // 自动解包 JAXBElement
    Object value = anyObj;
    if (anyObj instanceof JAXBElement) {
        value = ((JAXBElement<?>) anyObj).getValue(); // 解包
    }
    
    try {
        // A new JAXBContext is built for the runtime class of the value on each call. Any
        // marshalling error is caught and printed, so the later inspection still runs.
        JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true); // 格式化

        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());
    } catch (Exception e) {
        e.printStackTrace();
    }
    
    if (value instanceof Pic) {
        Pic pic = (Pic) value;
        if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
            CTLineProperties ln = pic.getSpPr().getLn();
            CTSolidColorFillProperties solidFill = ln.getSolidFill();
            if (solidFill != null && solidFill.getSrgbClr() != null) {
                CTSRgbColor srgbColor = solidFill.getSrgbClr();
                // Only the first colour transform is inspected, so an alpha that follows another
                // transform such as lumMod is not reached here.
                List<?> egColorTransformList = srgbColor.getEGColorTransform();
                if (egColorTransformList != null && !egColorTransformList.isEmpty()) {
                    Object first = egColorTransformList.get(0);
                    if (first instanceof JAXBElement<?>) {
                        JAXBElement<?> jaxbElement = (JAXBElement<?>) first;
                        Object alphaObj = jaxbElement.getValue();
                        try {
                            // getVal is found by reflection, so any transform class with a numeric
                            // getVal is accepted. A transform without that method lands in the
                            // catch and prints the failure message.
                            Method getValMethod = alphaObj.getClass().getMethod("getVal");
                            Object valObj = getValMethod.invoke(alphaObj);
                            if (valObj instanceof Number) {
                                double val = ((Number) valObj).doubleValue();
                                // The alpha value is in thousandths of a percent of opacity. For
                                // example, 60000 means 60.0% opaque and therefore 40.0%
                                // transparent.
                                double opaquePercent = val / 1000.0;
                                double transparencyPercent = 100.0 - opaquePercent;
                                String.format("%.1f%%", transparencyPercent);
                            } else {
                                System.out.println("透明度值不是数字: " + valObj);
                            }
                        } catch (Exception e) {
                            System.out.println("反射调用 getVal() 失败：" + e.getMessage());
                        }
                    } else {
                        System.out.println("egColorTransform 第一个元素不是 JAXBElement，实际类型：" + first.getClass().getName());
                    }
                } else {
                    System.out.println("egColorTransform 为空或无元素");
                }
            } else {
                System.out.println("solidFill.getSrgbClr()为空");
            }
        } else {
            System.out.println("ln为空，无法获取轮廓透明度");
        }
    } else {
        System.out.println("value不是Pic类型，实际类型：" + value.getClass().getName());
    }
    
    return judgementWordsVOS;
}


/**
 * Returns the list it was given. It prints the first graphicData object's XML and then reads the
 * outer shadow's colour, alpha, distance and blur. JAXBException from marshalling is not caught
 * here and propagates to the caller. A picture whose effect list has no outer shadow returns early
 * after the XML is printed.
 */
public static List<JudgementWordsVO> getShapeYinYing(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {
    String name = "【第" + drawingIndex + "个图形】【图片】";
    String firstName = "【形状效果(阴影)】";
    String huiZhiName = firstName + "【绘制】";
    String yanSeName = firstName + "【颜色】";
    String touMingDuName = firstName + "【透明度】";
    String daXiaoName = firstName + "【大小】";
    String moHuName = firstName + "【模糊】";
    Convert.getStringRandom();
    
    
    Object anyObj = inline.getGraphic().getGraphicData().getAny().get(0);
    // 自动解包 JAXBElement
    Object value = anyObj;
    if (anyObj instanceof JAXBElement) {
        value = ((JAXBElement<?>) anyObj).getValue(); // 解包
    }
    JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true); // 格式化

        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());
    // 获取阴影对象
    if (value instanceof Pic) {
        Pic pic = (Pic) value;
        if (pic.getSpPr() != null) {
            CTOuterShadowEffect shadow = null;
            if (pic.getSpPr().getEffectLst() != null) {
                shadow = pic.getSpPr().getEffectLst().getOuterShdw();
            }
            // Returning here, before any shadow property is read, keeps the later getDist and
            // getBlurRad calls from running on a null shadow.
            if (shadow == null) {
                return judgementWordsVOS;
            }
            // 判断shadow是什么颜色
            if (shadow.getPrstClr() != null) {
                shadow.getPrstClr().getVal().value();
                Object egColorTransform = null;
                try {
                    // getAlpha is looked up by reflection on whatever object getEGColorTransform
                    // returns. Any reflective failure is caught and printed, so the method
                    // continues to the distance and blur steps.
                    egColorTransform = shadow.getPrstClr().getEGColorTransform();
                    if (egColorTransform != null) {
                        Method getAlphaMethod = egColorTransform.getClass().getMethod("getAlpha");
                        Object alpha = getAlphaMethod.invoke(egColorTransform);
                        if (alpha != null) {
                            Method getValMethod = alpha.getClass().getMethod("getVal");
                            Object valObj = getValMethod.invoke(alpha);
                            if (valObj instanceof Number) {
                                double val = ((Number) valObj).doubleValue();
                                double opaquePercent = val / 1000.0;
                                double transparencyPercent = 100.0 - opaquePercent;
                                String.format("%.1f%%", transparencyPercent);
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("无法获取透明度信息: " + e.getMessage());
                }
            } else if (shadow.getSrgbClr() != null) {
                shadow.getSrgbClr().getVal();
            }
            // 阴影大小和模糊
            double distCm = shadow.getDist() / 360000.0;
            double blurCm = shadow.getBlurRad() / 360000.0;
        } else {
        System.out.println("pic.getSpPr()为空，无法获取形状效果");
    }
    } else {
        System.out.println("value不是Pic类型，实际类型：" + value.getClass().getName());
    }
    
    return judgementWordsVOS;
}


/**
 * Reports 是 when getOuterShadow finds an outer shadow and 否 otherwise. That helper also returns
 * null when the inline has no docPr, so such an inline reports 否 even if its effect list holds a
 * shadow.
 */
public static String getShadowDraw(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    String firstName = "【形状效果(阴影)】";
    String huiZhiName = firstName + "【绘制】";
    String name = "【第" + drawingIndex + "个图形】【图片】" + huiZhiName;
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    if (shadow == null) {
        return "否";
    }
    return "是";
}

/**
 * Prefers the preset colour name, then the sRGB hex value, and maps either through ColorUtils. A
 * shadow with only a scheme colour, or with no colour, gives 未知; a missing shadow gives 无.
 */
public static String getShadowColor(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    if (shadow == null) {
        return "无";
    }
    if (shadow.getPrstClr() != null) {
        String v = shadow.getPrstClr().getVal().value();
        return ColorUtils.getChineseColorName(v);
    } else if (shadow.getSrgbClr() != null) {
        String srgb = shadow.getSrgbClr().getVal();
        return ColorUtils.getChineseColorName(srgb);
    } else {
        return "未知";
    }
}

/**
 * Converts the outer shadow's blur radius from EMU to points at 12700 EMU per point. For example,
 * blurRad 50800 gives "4.00 磅".
 */
public static String getShadowBlur(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    if (shadow == null) {
        return "无";
    }
    double blurPts = shadow.getBlurRad() / 12700.0;
    return String.format("%.2f 磅", blurPts);
}

/**
 * Converts the outer shadow's offset distance from EMU to points at 12700 EMU per point. For
 * example, dist 38100 gives "3.00 磅".
 */
public static String getShadowDistance(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    if (shadow == null) {
        return "无";
    }
    double distPt = shadow.getDist() / 12700.0;
    return String.format("%.2f 磅", distPt);
}

/**
 * sx is stored in thousandths of a percent, so 100000 gives "100.0%" and 50000 gives "50.0%".
 */
public static String getShadowScaleX(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    if (shadow == null) {
        return "无";
    }
    double scaleXPercent = shadow.getSx() / 1000.0;
    return String.format("%.1f%%", scaleXPercent);
}

/**
 * dir is stored in 60000ths of a degree, so 2700000 gives "45.0°" and 5400000 gives "90.0°".
 */
public static String getShadowDirection(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    if (shadow == null) {
        return "无";
    }
    double dirDegree = shadow.getDir() / 60000.0;
    return String.format("%.1f°", dirDegree);
}



/**
 * Looks for an alpha transform on the outer shadow's colour, checking the preset colour first and
 * the sRGB colour second. The first CTAlpha entry with a numeric val wins. Transparency is 100
 * minus val/1000, clamped to the 0–100 range; for example, val 60000 gives "40.0%". Returns 无 when
 * there is no shadow, when the shadow's colour is of another kind, or when no alpha is found.
 */
public static String getShadowAlpha(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    if (shadow == null) return "无";

    // 1. 预设色
    CTPresetColor prstClr = shadow.getPrstClr();
    if (prstClr != null) {
        List<?> transforms = prstClr.getEGColorTransform();
        if (transforms != null && !transforms.isEmpty()) {
            for (Object transformObj : transforms) {
                Object value = transformObj;
                if (transformObj instanceof JAXBElement) {
                    value = ((JAXBElement<?>) transformObj).getValue();
                }
                // Transforms are matched by simple class name rather than by type, and JAXBElement
                // wrappers are unwrapped first. A reflective failure on one entry is printed and
                // the loop moves on to the next transform.
                if (value.getClass().getSimpleName().equals("CTAlpha")) {
                    try {
                        java.lang.reflect.Method getValMethod = value.getClass().getMethod("getVal");
                        Object valObj = getValMethod.invoke(value);
                        if (valObj instanceof Number) {
                            double val = ((Number) valObj).doubleValue();
                            double transparencyPercent = 100.0 - (val / 1000.0);
                            if (transparencyPercent < 0) transparencyPercent = 0;
                            if (transparencyPercent > 100) transparencyPercent = 100;
                            return String.format("%.1f%%", transparencyPercent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    // 2. RGB色
    CTSRgbColor srgbClr = shadow.getSrgbClr();
    if (srgbClr != null) {
        List<?> transforms = srgbClr.getEGColorTransform();
        if (transforms != null && !transforms.isEmpty()) {
            for (Object transformObj : transforms) {
                Object value = transformObj;
                if (transformObj instanceof JAXBElement) {
                    value = ((JAXBElement<?>) transformObj).getValue();
                }
                if (value.getClass().getSimpleName().equals("CTAlpha")) {
                    try {
                        java.lang.reflect.Method getValMethod = value.getClass().getMethod("getVal");
                        Object valObj = getValMethod.invoke(value);
                        if (valObj instanceof Number) {
                            double val = ((Number) valObj).doubleValue();
                            double transparencyPercent = 100.0 - (val / 1000.0);
                            if (transparencyPercent < 0) transparencyPercent = 0;
                            if (transparencyPercent > 100) transparencyPercent = 100;
                            return String.format("%.1f%%", transparencyPercent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    return "无";
}

/**
 * Classifies the shadow by direction, checking outer, then inner, then preset shadows. For outer
 * and inner shadows, 0° counts as 右 only when dist is non-zero. A zero dist with an unlisted angle
 * gives 中. A shadow whose angle is not listed and whose dist is non-zero falls through to the next
 * shadow kind, and finally to 无.
 */
public static String getShadowPresetType(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTOuterShadowEffect shadow = getOuterShadow(inline);
    CTInnerShadowEffect innerShadow = getInnerShadow(inline);
    CTPresetShadowEffect presetShadow = getPresetShadow(inline);

    if (shadow != null) {
        Long blurRadObj = shadow.getBlurRad();
        Long distObj = shadow.getDist();
        Long dirObj = (long) shadow.getDir();
        long blurRad = (blurRadObj != null) ? blurRadObj : 0;
        long dist = (distObj != null) ? distObj : 0;
        long dir = (dirObj != null) ? dirObj : 0;
        // Angles are compared with exact equality after dividing by 60000. For example, dir
        // 8100000 gives exactly 135 and 偏移左下, while dir 2700001 matches no case.
        double angle = dir / 60000.0;
        if (angle == 45) return "偏移右下";
        if (angle == 90) return "偏移下";
        if (angle == 135) return "偏移左下";
        // At 0° with a non-zero distance the shadow is offset to the right; at 0° with zero
        // distance it falls to the dist == 0 check below and reports 中.
        if (angle == 0 && dist != 0) return "偏移右";
        if (angle == 180) return "偏移左";
        if (angle == 315) return "偏移右上";
        if (angle == 270) return "偏移上";
        if (angle == 225) return "偏移左上";
        if (dist == 0) return "中";
    }
    if (innerShadow != null) {
        Long blurRadObj = innerShadow.getBlurRad();
        Long distObj = innerShadow.getDist();
        Long dirObj = (long) innerShadow.getDir();
        long blurRad = (blurRadObj != null) ? blurRadObj : 0;
        long dist = (distObj != null) ? distObj : 0;
        long dir = (dirObj != null) ? dirObj : 0;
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

    // Preset shadows support only the five diagonal and downward directions listed here. For
    // example, dir 16200000 (270°) is not matched and reaches the dist check or 无.
    if (presetShadow != null) {
        Long blurRadObj = null;
        Long distObj = presetShadow.getDist();
        Long dirObj = (long) presetShadow.getDir();
        long blurRad = (blurRadObj != null) ? blurRadObj : 0;
        long dist = (distObj != null) ? distObj : 0;
        long dir = (dirObj != null) ? dirObj : 0;
        double angle = dir / 60000.0;
        if (angle == 225) return "透视左上";
        if (angle == 315) return "透视右上";
        if (angle == 90) return "透视下";
        if (angle == 135) return "透视左下";
        if (angle == 45) return "透视右下";
        if (dist == 0) return "中";
    }
    return "无";
}

/**
 * Prints the first graphicData object's XML, then reports the fill kind of the picture's shape
 * properties, checking solid, picture (blip) and pattern fills in that order. The first present
 * kind wins. get(0) runs before any null check, so the inline must have graphic data with at least
 * one object; JAXBException propagates to the caller.
 */
public static String getFillType(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {
    Object anyObj = inline.getGraphic().getGraphicData().getAny().get(0);
    Object value = anyObj;
    if (anyObj instanceof JAXBElement) {
        value = ((JAXBElement<?>) anyObj).getValue(); // 解包
    }
    JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true); // 格式化

        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());
    CTShapeProperties spPr = getShapeProperties(inline);
    // A missing spPr counts as 无填充. An spPr without any of the three checked fills gives 未知填充.
    if (spPr == null) return "无填充";
    if (spPr.getSolidFill() != null) return "纯色填充";
    if (spPr.getBlipFill() != null) return "图片填充";
    if (spPr.getPattFill() != null) return "图案填充";
    return "未知填充";
}

/**
 * Maps the solid fill colour of the picture's shape properties to a Chinese name, preferring sRGB
 * over a scheme colour. Returns 无形状属性 or 无纯色填充 when spPr or the solid fill is missing, and 未知颜色
 * when neither colour kind is set.
 */
public static String getSolidFillColor(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTShapeProperties spPr = getShapeProperties(inline);
    if (spPr == null) return "无形状属性";
    CTSolidColorFillProperties solidFill = spPr.getSolidFill();
    if (solidFill == null) return "无纯色填充";

    String v;
    if (solidFill.getSrgbClr() != null) {
        System.out.println("srgbClr = " + solidFill.getSrgbClr().getVal());
        // String.valueOf turns a null hex value into the text "null", which is then handed to
        // ColorUtils, so an sRGB colour element always ends the method here.
        v = String.valueOf(solidFill.getSrgbClr().getVal());
        if (v != null) {
            return ColorUtils.getChineseColorName(v);
        }
    }
    if (solidFill.getSchemeClr() != null) {
        System.out.println("schemeClr = " + solidFill.getSchemeClr().getVal().value());
        v = solidFill.getSchemeClr().getVal().value();
        if (v != null) {
            return ColorUtils.getChineseColorName(v);
        }
    }
    System.out.println("全部颜色属性均为空！");
    return "未知颜色";
}

/**
 * Reads the alpha transform of the solid fill colour, sRGB first and otherwise the scheme colour,
 * and returns 100 minus alpha/1000 as a percentage. For example, alpha 75000 gives "25.0%". An
 * sRGB colour ends the search even if it carries no alpha, returning "0%". A missing spPr or solid
 * fill gives 无纯色填充.
 */
public static String getPictureFillTransparency(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTShapeProperties spPr = getShapeProperties(inline);
    if (spPr == null) return "无纯色填充";
    CTSolidColorFillProperties solidFill = spPr.getSolidFill();
    if (solidFill == null) return "无纯色填充";
    if (solidFill.getSrgbClr() != null) {
        CTSRgbColor srgbColor = solidFill.getSrgbClr();
        List<?> egColorTransformList = srgbColor.getEGColorTransform();
        if (egColorTransformList != null && !egColorTransformList.isEmpty()) {
            for (Object transform : egColorTransformList) {
                if (transform instanceof JAXBElement<?>) {
                    JAXBElement<?> jaxbElement = (JAXBElement<?>) transform;
                    Object alphaObj = jaxbElement.getValue();
                    // Entries are matched by the XML local name alpha, so other transforms such as
                    // lumMod are skipped. The first alpha with a numeric val decides the result.
                    if (jaxbElement.getName().getLocalPart().equals("alpha")) {
                        try {
                            Method getValMethod = alphaObj.getClass().getMethod("getVal");
                            Object valObj = getValMethod.invoke(alphaObj);
                            if (valObj instanceof Number) {
                                double val = ((Number) valObj).doubleValue();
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
        }
        return "0%";
    }
    if (solidFill.getSchemeClr() != null) {
        CTSchemeColor schemeColor = solidFill.getSchemeClr();
        List<?> egColorTransformList = schemeColor.getEGColorTransform();
        if (egColorTransformList != null && !egColorTransformList.isEmpty()) {
            for (Object transform : egColorTransformList) {
                if (transform instanceof JAXBElement<?>) {
                    JAXBElement<?> jaxbElement = (JAXBElement<?>) transform;
                    if (jaxbElement.getName().getLocalPart().equals("alpha")) {
                        Object alphaObj = jaxbElement.getValue();
                        try {
                            Method getValMethod = alphaObj.getClass().getMethod("getVal");
                            Object valObj = getValMethod.invoke(alphaObj);
                            if (valObj instanceof Number) {
                                double val = ((Number) valObj).doubleValue();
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
        }
        return "0%";
    }
    return "0%";
}

/**
 * Checks that the picture's shape properties have a blip fill with a blip, returning 无纹理填充 at the
 * first missing step. Otherwise it prints the first graphicData object's XML and returns "0%".
 * Marshalling errors are declared and propagate to the caller.
 */
public static String getTextureFillTransparency(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception {
    CTShapeProperties spPr = getShapeProperties(inline);
     if (spPr == null) return "无纹理填充";
    CTBlipFillProperties blipFill = spPr.getBlipFill();
     if (blipFill == null) return "无纹理填充";
    CTBlip blip = blipFill.getBlip();
    if (blip == null) return "无纹理填充";
    Object anyObj = inline.getGraphic().getGraphicData().getAny().get(0);
    Object value = anyObj;
    if (anyObj instanceof JAXBElement) {
        value = ((JAXBElement<?>) anyObj).getValue(); // 解包
    }
    JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true); // 格式化

        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());
    return "0%";
}

/**
 * Scans the blip's any list, found by reflection, for elements named alphaModFix, alphaMod or
 * alpha. For each match it tries getAmt and falls back to getVal only when getAmt does not exist.
 * A BigInteger amount is converted from thousandths of a percent of opacity, for example 30000
 * gives "70.0%". Non-BigInteger values are skipped, and "0%" is returned when nothing matches. A
 * missing getAny or getVal method is thrown to the caller.
 */
public static String getTextureFillTransparencyFromBlip(CTBlip blip) throws Exception {
    Method getAnyMethod = blip.getClass().getMethod("getAny");
    List<?> anyList = (List<?>) getAnyMethod.invoke(blip);

    for (Object obj : anyList) {
        if (obj instanceof JAXBElement<?>) {
            JAXBElement<?> jaxbElement = (JAXBElement<?>) obj;
            String localName = jaxbElement.getName().getLocalPart();
            if ("alphaModFix".equals(localName) || "alphaMod".equals(localName) || "alpha".equals(localName)) {
                Object valObj = jaxbElement.getValue();
                // 1. 先尝试 getAmt
                try {
                    Method getAmtMethod = valObj.getClass().getMethod("getAmt");
                    Object amtObj = getAmtMethod.invoke(valObj);
                    if (amtObj instanceof BigInteger) {
                        // intValue keeps only the low 32 bits, so the amount is expected to be
                        // within int range, as opacity values in thousandths of a percent are.
                        int amt = ((BigInteger) amtObj).intValue();
                        double opaquePercent = amt / 1000.0;
                        double transparencyPercent = 100.0 - opaquePercent;
                        return String.format("%.1f%%", transparencyPercent);
                    }
                } catch (NoSuchMethodException e) {
                    // 2. getAmt 不存在，尝试 getVal
                    Method getValMethod = valObj.getClass().getMethod("getVal");
                    Object v = getValMethod.invoke(valObj);
                    if (v instanceof BigInteger) {
                        int amt = ((BigInteger) v).intValue();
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
 * Returns the pattern preset through toString rather than a Chinese label. getShapeProperties is
 * called twice here, so its diagnostic lines print twice. Returns 无图案填充 without a pattern fill and
 * 未知图案 when prst is null.
 */
public static String getPatternFillPattern(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTPatternFillProperties pattFill = getShapeProperties(inline) == null ? null : getShapeProperties(inline).getPattFill();
    if (pattFill == null) return "无图案填充";
    Object prst = pattFill.getPrst();
    if (prst != null) {
        // prst 可能是枚举，直接 toString() 即可
        return(prst.toString());
    }
    return "未知图案";
}

/**
 * Extracts the pattern's foreground colour code with extractColor, prints it, and maps it through
 * ColorUtils. Returns 无图案填充 or 无前景色 when the fill or foreground colour is absent.
 */
public static String getPatternFillForeColor(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTPatternFillProperties pattFill = getShapeProperties(inline) == null ? null : getShapeProperties(inline).getPattFill();
    if (pattFill == null) return "无图案填充";
    if (pattFill.getFgClr() != null) {
        System.out.println(extractColor(pattFill.getFgClr()));
        return ColorUtils.getChineseColorName(extractColor(pattFill.getFgClr()));
    }
    return "无前景色";
}

/**
 * Same path as the foreground method, applied to bgClr. For example, an sRGB background "ffffff"
 * is passed to ColorUtils as "FFFFFF".
 */
public static String getPatternFillBackColor(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    CTPatternFillProperties pattFill = getShapeProperties(inline) == null ? null : getShapeProperties(inline).getPattFill();
    if (pattFill == null) return "无图案填充";
    if (pattFill.getBgClr() != null) {
        System.out.println(extractColor(pattFill.getBgClr()));
        return ColorUtils.getChineseColorName(extractColor(pattFill.getBgClr()));
    }
    return "无背景色";
}

 /**
  * Reports 是 only when the picture's effect list contains a reflection effect. Every step from the
  * inline down to the effect list is null-checked and answers 否 when missing.
  */
 public static String getShadowDrawing(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
     if (inline == null || inline.getGraphic() == null ||
            inline.getGraphic().getGraphicData() == null ||
            inline.getGraphic().getGraphicData().getPic() == null) {
        return "否";
    }

    CTShapeProperties spPr = inline.getGraphic().getGraphicData().getPic().getSpPr();
    if (spPr == null) {
        return "否";
    }

    CTEffectList effectList = spPr.getEffectLst();
    if (effectList == null) {
        return "否";
    }

    CTReflectionEffect reflection = effectList.getReflection();
    if (reflection == null) {
        return "否";
    }

    return "是";
 }

/**
 * Returns the reflection's direction value as a raw number string, without converting it to
 * degrees. For example, dir 5400000 gives "5400000". 无预设 is returned when there is no reflection.
 */
public static String getShadowPreset(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
     CTReflectionEffect reflection = getReflectionEffect(inline);
    if (reflection == null) {
        return "无预设";
    }
    BigInteger.valueOf(reflection.getBlurRad());
    BigInteger.valueOf(reflection.getDist());
    Long dir = (long) reflection.getDir();

    // 仅输出方向数值
    return String.format(dir != null ? dir.toString() : "无");
}

/**
 * Returns the reflection's start opacity as a transparency percentage: 100 minus stA/1000. For
 * example, stA 50000 gives "50.0%". If only endA is set, stA is taken as 0 and the result is
 * "100.0%". If neither is set, the result is "0%"; a missing reflection at any step gives 无倒影.
 */
public static String getShadowTransparency(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
    if (inline == null || inline.getGraphic() == null ||
            inline.getGraphic().getGraphicData() == null ||
            inline.getGraphic().getGraphicData().getPic() == null) {
        return "无倒影";
    }

    CTShapeProperties spPr = inline.getGraphic().getGraphicData().getPic().getSpPr();
    if (spPr == null) {
        return "无倒影";
    }

    CTEffectList effectList = spPr.getEffectLst();
    if (effectList == null) {
        return "无倒影";
    }

    CTReflectionEffect reflection = effectList.getReflection();
    if (reflection == null) {
        return "无倒影";
    }

    Integer stA = reflection.getStA();
    Integer endA = reflection.getEndA();
    if (stA == null && endA == null) return "0%";
    int stAVal = stA != null ? stA : 0;
    double stTransparencyPercent = 100.0 - (stAVal / 1000.0);
    // 只返回起始透明度
    return String.format("%.1f%%", stTransparencyPercent);
}

/**
 * Prints the first graphicData object's XML, then reports the reflection's endPos as a percentage
 * of its absolute value. For example, endPos 90000 gives "90.0%". JAXBException from marshalling
 * propagates, and get(0) requires a non-empty any list.
 */
public static String getShadowSize(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {
    Object anyObj = inline.getGraphic().getGraphicData().getAny().get(0);
    Object value = anyObj;
    if (anyObj instanceof JAXBElement) {
        value = ((JAXBElement<?>) anyObj).getValue(); // 解包
    }
    JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true); // 格式化

        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());
     CTReflectionEffect reflection = getReflectionEffect(inline);
    if (reflection == null) {
        return "无大小";
    }

    // 以 endPos 表示倒影大小
    Integer endPos = reflection.getEndPos();
    if (endPos == null) return "无大小";

    double percent = Math.abs(endPos) / 1000.0;
    return String.format("%.1f%%", percent);
}

/**
 * Converts the reflection's blur radius from EMU to points. Multiplying by 72/914400 equals
 * dividing by 12700, so blurRad 25400 gives "2.00 磅". Math.toIntExact throws ArithmeticException
 * when the value is outside int range.
 */
public static String getShadowBlurs(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
     CTReflectionEffect reflection = getReflectionEffect(inline);
    if (reflection == null) {
        return "无模糊";
    }

    // CTReflectionEffect 有 blurRad 参数
    Integer blurRad = Math.toIntExact(reflection.getBlurRad());
    if (blurRad == null) return "无模糊";

    // blurRad 单位是 EMU，1pt=12700 EMU
    double blurPt = blurRad * 72.0 / 914400.0;
    return String.format("%.2f 磅", blurPt);
}

/**
 * Converts the reflection's distance from EMU to points the same way as the blur method. For
 * example, dist 12700 gives "1.00 磅". Values beyond int range make Math.toIntExact throw
 * ArithmeticException.
 */
public static String getShadowDistances(List<JudgementWordsVO> judgementWordsVOS, Inline inline, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
     CTReflectionEffect reflection = getReflectionEffect(inline);
    if (reflection == null) {
        return "无距离";
    }

    Integer dist = Math.toIntExact(reflection.getDist());
    if (dist == null) return "无距离";

    double distPt = dist * 72.0 / 914400.0;
    return String.format("%.2f 磅", distPt);
}

    /**
     * Reads a size value through a reflectively found getSz. Returns it only when it is a
     * BigInteger, and returns null for a null reflection, another type, or any reflective failure,
     * which is printed.
     */
    private static BigInteger getReflectionSize(CTReflectionEffect reflection) {
        if (reflection == null) return null;
        try {
            // 通过反射尝试读取 sz 字段
            Method m = reflection.getClass().getMethod("getSz");
            Object val = m.invoke(reflection);
            if (val instanceof BigInteger) {
                return (BigInteger) val;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取倒影效果对象
    private static CTReflectionEffect getReflectionEffect(Inline inline) {
        // Walks inline, graphic, graphicData, pic, spPr and effectLst, and returns the effect
        // list's reflection. A null at any step returns null, so callers need only one null check.
        if (inline == null || inline.getGraphic() == null ||
                inline.getGraphic().getGraphicData() == null ||
                inline.getGraphic().getGraphicData().getPic() == null) {
            return null;
        }
        CTShapeProperties spPr = inline.getGraphic().getGraphicData().getPic().getSpPr();
        if (spPr == null) {
            return null;
        }
        CTEffectList effectLst = spPr.getEffectLst();
        if (effectLst == null) {
            return null;
        }
        return effectLst.getReflection();
    }

    // 通用：反射获取 CTReflectionEffect 的透明度参数
    private static Integer getAlphaVal(CTReflectionEffect reflection) {
        // Scans every public getter whose lower-cased name contains alpha or amt and returns the
        // first non-null value it can turn into an Integer. BigInteger and Integer are taken
        // directly; CTPositiveFixedAngle and CTAlpha objects are unwrapped through getVal.
        // Class.getMethods has no defined order, so when several getters qualify, which one wins
        // is not fixed. Any exception ends the scan and gives null.
        if (reflection == null) return null;
        try {
            // 尝试找名称含 alpha/amt 的 getter
            for (Method method : reflection.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && (name.toLowerCase().contains("alpha") || name.toLowerCase().contains("amt"))) {
                    Object val = method.invoke(reflection);
                    if (val != null) {
                        if (val instanceof BigInteger) return ((BigInteger) val).intValue();
                        if (val instanceof Integer) return (Integer) val;
                        if (val.getClass().getName().contains("CTPositiveFixedAngle") ||
                                val.getClass().getName().contains("CTAlpha")) {
                            Method getValMethod = val.getClass().getMethod("getVal");
                            Object v = getValMethod.invoke(val);
                            if (v instanceof BigInteger) return ((BigInteger) v).intValue();
                            if (v instanceof Integer) return (Integer) v;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    
    
    /**
     * Unwraps each graphicData object and returns the spPr of the first Pic found, which can
     * itself be null. Objects that are not Pic are logged and skipped. A missing inline, graphic
     * or graphicData, an empty list, or a list with no Pic returns null. Every call prints
     * progress lines to stdout.
     */
    public static CTShapeProperties getShapeProperties(Inline inline) {
        if (inline == null || inline.getGraphic() == null || inline.getGraphic().getGraphicData() == null) {
            System.out.println("Inline 或 Graphic 为空");
            return null;
        }
        List<Object> anyList = inline.getGraphic().getGraphicData().getAny();
        if (anyList == null || anyList.isEmpty()) {
            System.out.println("GraphicData 中没有任何对象");
            return null;
        }
        for (Object obj : anyList) {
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
            System.out.println("未识别的类型: " + value.getClass().getName());
        }
        return null;
    }
    
    /**
     * Returns a six-character sRGB value in upper case, for example "ff0000" gives "FF0000". An
     * sRGB value of any other length falls through to the scheme colour and then the preset colour
     * names. Returns 无色 for null input and 未知色 when no colour kind is present.
     */
    public static String extractColor(CTColor ctColor) {
        if (ctColor == null) {
            return "无色";
        }
        if (ctColor.getSrgbClr() != null) {
            CTSRgbColor srgb = ctColor.getSrgbClr();
            String val = srgb.getVal();
            if (val != null && val.length() == 6) {
                // 标准RGB
                return val.toUpperCase();
            }
        }
        if (ctColor.getSchemeClr() != null) {
            return ctColor.getSchemeClr().getVal().value();
        }
        if (ctColor.getPrstClr() != null) {
            return ctColor.getPrstClr().getVal().value();
        }
        return "未知色";
    }
    
    // 辅助方法：预设阴影值转中文标签
    private static String mapPresetShadowValueToLabel(String prstVal) {
        // Maps the preset shadow names shdw1 to shdw5 to Chinese labels and returns any other name
        // unchanged. A null name gives 未知.
        if (prstVal == null) return "未知";
        switch (prstVal) {
            case "shdw1": return "外部偏移下";
            case "shdw2": return "内部上";
            case "shdw3": return "内部下";
            case "shdw4": return "透视左上";
            case "shdw5": return "透视左下";
            default: return prstVal;
        }
    }

    // 获取外阴影对象
    private static CTOuterShadowEffect getOuterShadow(Inline inline) {
        // Requires a docPr on the inline before looking further, so an inline without docPr yields
        // null here. Otherwise it follows pic, spPr and effectLst to the outer shadow.
        if (inline == null || inline.getDocPr() == null) return null;
        if (inline.getGraphic() != null && inline.getGraphic().getGraphicData() != null) {
            if (inline.getGraphic().getGraphicData().getPic() != null) {
                CTShapeProperties spPr = inline.getGraphic().getGraphicData().getPic().getSpPr();
                if (spPr != null && spPr.getEffectLst() != null && spPr.getEffectLst().getOuterShdw() != null) {
                    return spPr.getEffectLst().getOuterShdw();
                }
            }
        }
        return null;
    }

    // 获取内阴影对象
    private static CTInnerShadowEffect getInnerShadow(Inline inline) {
        // Same path and docPr requirement as the outer-shadow helper, returning the effect list's
        // inner shadow or null.
        if (inline == null || inline.getDocPr() == null) return null;
        if (inline.getGraphic() != null && inline.getGraphic().getGraphicData() != null) {
            if (inline.getGraphic().getGraphicData().getPic() != null) {
                CTShapeProperties spPr = inline.getGraphic().getGraphicData().getPic().getSpPr();
                if (spPr != null && spPr.getEffectLst() != null && spPr.getEffectLst().getInnerShdw() != null) {
                    return spPr.getEffectLst().getInnerShdw();
                }
            }
        }
        return null;
    }

    // 获取预设阴影对象
    private static CTPresetShadowEffect getPresetShadow(Inline inline) {
       // Unlike the outer and inner helpers, this one does not require docPr. It returns the
       // effect list's preset shadow, which may itself be null.
       if (inline == null || inline.getGraphic() == null || inline.getGraphic().getGraphicData() == null) return null;
        Pic pic = inline.getGraphic().getGraphicData().getPic();
        if (pic != null && pic.getSpPr() != null && pic.getSpPr().getEffectLst() != null) {
            return pic.getSpPr().getEffectLst().getPrstShdw();
        }
        return null;
    }


    // 工具方法：类型 -> 中文名映射
    private static String getShapeName(String shapeType) {
        // Maps a handful of preset geometry names to Chinese names and returns any other name
        // unchanged, for example "pentagon" stays "pentagon". Switching on a null String throws
        // NullPointerException, so callers pass a non-null name.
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
    
    private static String getDashStyleName(String val) {
        // Maps preset dash names to Chinese labels and returns unknown names unchanged. For
        // example, "sysDashDot" gives 系统点划线. A null name throws NullPointerException at the
        // switch.
        switch (val) {
            case "solid": return "实线";
            case "dot": return "点线";
            case "dash": return "虚线";
            case "lgDash": return "长虚线";
            case "dashDot": return "点划线";
            case "lgDashDot": return "长点划线";
            case "sysDash": return "系统虚线";
            case "sysDot": return "系统点线";
            case "sysDashDot": return "系统点划线";
            default: return val;
        }
    }
    
    private static String getLayoutHuanRaoName(String wrapText) {
        // 空值默认按“两侧”，未识别类型按“无”返回
        if (wrapText == null) return "两侧";
        // Unlike the other mappers, an unrecognised value gives 无 instead of the raw name.
        switch (wrapText) {
            case "bothSides": return "两侧";
            case "left": return "只在左侧";
            case "right": return "只在右侧";
            case "largest": return "最大边";
            default: return "无";
        }
    }
    
    private static String getLineTypeName(String val) {
        // Maps the compound line kinds sng, dbl and tri and returns other values unchanged. A null
        // value throws NullPointerException at the switch.
        switch (val) {
            case "sng": return "单线";
            case "dbl": return "双线";
            case "tri": return "三重线";
            default: return val;
        }
    }
    
    
    
    
    
}
