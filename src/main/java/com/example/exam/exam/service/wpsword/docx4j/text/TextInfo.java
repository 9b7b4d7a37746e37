/*
 * Reads properties of one floating drawing, a docx4j wp:anchor, and turns them into Chinese
 * display strings: size, wrap, outline, fill, outer shadow, reflection, text-box text and
 * direction, and first-run formatting. Most public methods share four parameters but read only the
 * anchor. They unwrap the first graphicData entry, test whether it is a picture (Pic) or a
 * text-box shape (CTWordprocessingShape), read its spPr, bodyPr or txbx, convert units, and map
 * codes to labels through the private helpers or ColorUtils. Some methods marshal the drawing and
 * use regular expressions or namespace-agnostic XPath to reach w14 effects. No state is kept, so
 * call order does not matter, and each method reports absence with its own sentinel.
 */
package com.example.exam.exam.service.wpsword.docx4j.text;

import com.example.exam.exam.service.wpsword.docx4j.paragraph.Convert;
import com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils;
import com.example.exam.exam.service.wpsword.docx4j.vo.JudgementWordsVO;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.docx4j.XmlUtils;
import org.docx4j.com.microsoft.schemas.office.word.x2010.wordprocessingShape.CTTextboxInfo;
import org.docx4j.com.microsoft.schemas.office.word.x2010.wordprocessingShape.CTWordprocessingShape;
import org.docx4j.dml.CTBlip;
import org.docx4j.dml.CTBlipFillProperties;
import org.docx4j.dml.CTColor;
import org.docx4j.dml.CTLineProperties;
import org.docx4j.dml.CTOuterShadowEffect;
import org.docx4j.dml.CTPatternFillProperties;
import org.docx4j.dml.CTReflectionEffect;
import org.docx4j.dml.CTSRgbColor;
import org.docx4j.dml.CTSchemeColor;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTSolidColorFillProperties;
import org.docx4j.dml.picture.Pic;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.CTTxbxContent;
import org.docx4j.wml.Color;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STVerticalAlignRun;
import org.docx4j.wml.Style;
import org.docx4j.wml.Styles;
import org.docx4j.wml.Text;
import org.docx4j.wml.U;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods and no fields. The sentinels differ from method to method: null, "无",
 * "否", "0%" and several longer labels all occur. A caller has to compare each result against the
 * sentinel of the method it called, not against one shared value.
 */
public class TextInfo {
    //获取图层高度
    public static String    getLayoutHeight(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage){
        // The anchor must be non-null because it is dereferenced before any check. Extent cy is
        // the height in EMU, and 360000 EMU make one centimetre, so cy 914400 gives 2.54 and the
        // result "2.54 厘米". Without an extent the result is null.
        if(anchor.getExtent()!=null){
            long hEmu = anchor.getExtent().getCy();
            double cm = hEmu / 360000.0;
            return String.format("%.2f 厘米", cm);
        }
        return null;
    }
    //获取图层宽度
    public static String getLayoutWeight(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        // Same conversion as the height method but on cx. For example, cx 1800000 / 360000 = 5.0,
        // formatted with two decimals as "5.00 厘米".
        if (anchor.getExtent() != null) {
            long wEmu = anchor.getExtent().getCx();
            double cm = wEmu / 360000.0;
            return String.format("%.2f 厘米", cm);
        }
        return null;
    }
    //获取锁定纵横比
    public static String getLayoutLock(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        // Each level of the chain is checked, so a missing graphicFrameLocks element yields "无".
        // That is kept distinct from "否", which means the element exists but does not lock the
        // aspect ratio.
        if (anchor != null && anchor.getCNvGraphicFramePr() != null && anchor.getCNvGraphicFramePr().getGraphicFrameLocks() != null) {
            // isNoChangeAspect returns a Boolean that may be null when the attribute is absent.
            // Boolean.TRUE.equals treats that null as false, so an unset attribute reports "否"
            // rather than throwing.
            Boolean lock = anchor.getCNvGraphicFramePr().getGraphicFrameLocks().isNoChangeAspect();
            if (Boolean.TRUE.equals(lock)) {
                return "是";
            } else {
                return "否";
            }
        }
        return "无";
    }
    //获取环绕
    public static String getLayoutHuanRao(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex,WordprocessingMLPackage wordMLPackage){
        if (anchor == null) {
            return "无";
        }
        // 衬于文字下方型 behindDoc = true
        boolean behindDoc = anchor.isBehindDoc();
        // Order matters here. behindDoc is tested before any wrap element because a behind-text
        // anchor also carries wrapNone, and testing wrapNone first would report it as in front of
        // text. After this test, the first non-null wrap element in the order none, square, tight,
        // through, topAndBottom decides the label.
        if (behindDoc) {
            return "衬于文字下方型";
        }
        // 浮于文字上方型：behindDoc=false 且有 wrapNone
        if (anchor.getWrapNone() != null) {
            return "浮于文字上方型";
        }
        // 四周型
        if (anchor.getWrapSquare() != null) {
            return "四周型";
        }
        // 紧密型
        if (anchor.getWrapTight() != null) {
            return "紧密型";
        }
        // 穿越型
        if (anchor.getWrapThrough() != null) {
            return "穿越型";
        }
        // 上下型
        if (anchor.getWrapTopAndBottom() != null) {
            return "上下型";
        }
        // Reached when behindDoc is false and none of the five wrap elements is present.
        return "无";
    }
    //获取形状轮廓绘制状态
    public static String getShapeProfileHuiZhi(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        // Returns "否" when the anchor or its graphic chain is missing. Note that absent data and
        // an undrawn outline give the same answer here.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return "否";
        }

        // Only the first graphicData entry is inspected. An empty any list throws
        // IndexOutOfBoundsException, because only the three objects above are null-checked.
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object wspObj;

        // 解包 JAXBElement
        if (anyObj instanceof JAXBElement) {
            // graphicData may hold the shape wrapped in a JAXBElement or as a bare object.
            // Unwrapping both cases lets the instanceof test below see the real type.
            wspObj = ((JAXBElement<?>) anyObj).getValue();
        } else {
            wspObj = anyObj;
        }

        if (wspObj instanceof CTWordprocessingShape) {
            CTWordprocessingShape wsp = (CTWordprocessingShape) wspObj;

            // The outline counts as drawn whenever an a:ln element exists under spPr, whatever it
            // contains. Pictures and other non-shape content always fall through to "否".
            if (wsp.getSpPr() != null && wsp.getSpPr().getLn() != null) {
                return "是";
            } else {
                return "否";
            }
        }

        return "否";
    }
    //获取形状轮廓颜色
    public static String getShapeProfileColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex,WordprocessingMLPackage wordMLPackage){
        // 判空
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            // Returns null rather than a label when the graphic chain is missing, so a caller must
            // handle null from this colour getter.
            return null;
        }
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object wspObj;
        if (anyObj instanceof JAXBElement) {
            wspObj = ((JAXBElement<?>) anyObj).getValue();
        } else {
            wspObj = anyObj;
        }

        if (wspObj instanceof CTWordprocessingShape) {
            CTWordprocessingShape wsp = (CTWordprocessingShape) wspObj;
            if (wsp.getSpPr() != null && wsp.getSpPr().getLn() != null) {
                CTLineProperties ln = wsp.getSpPr().getLn();
                // Only a solid line fill yields a colour. srgbClr is preferred over schemeClr. The
                // hex string or scheme name is handed to ColorUtils for the Chinese name. Gradient
                // or pattern outlines, and other colour models such as prstClr, end in null.
                if (ln.getSolidFill() != null) {
                    if (ln.getSolidFill().getSrgbClr() != null) {
                        return ColorUtils.getChineseColorName(ln.getSolidFill().getSrgbClr().getVal());
                    } else if (ln.getSolidFill().getSchemeClr() != null) {
                        return ColorUtils.getChineseColorName(ln.getSolidFill().getSchemeClr().getVal().value());
                    }
                }
            }
        }

        return null;
    }
    //获取形状轮廓宽度
    public static String getShapeProfileKuanDu(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return "无";
        }

        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object obj;

        // 自动解包JAXB
        if (anyObj instanceof JAXBElement) {
            obj = ((JAXBElement<?>) anyObj).getValue();
        } else {
            obj = anyObj;
        }

        // 先处理Pic类型（图片）
        if (obj instanceof Pic) {
            // Pictures are checked before text-box shapes. Both branches apply the same
            // EMU-to-point conversion, so whichever type the first graphicData entry has decides
            // the branch.
            Pic pic = (Pic) obj;
            if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
                CTLineProperties outline = pic.getSpPr().getLn();
                if (outline.getW() != null) {
                    // The line width w is in EMU, and 12700 EMU make one point. For example, w
                    // 28575 / 12700 = 2.25, returned as "2.25 磅". An outline without w falls
                    // through to "无" even though the outline exists.
                    long widthEMU = outline.getW().intValue();
                    double widthPoints = widthEMU / 12700.0;
                    return String.format("%.2f 磅", widthPoints);
                }
            }
        }

        // 再处理CTWordprocessingShape
        if (obj instanceof CTWordprocessingShape) {
            CTWordprocessingShape wsp = (CTWordprocessingShape) obj;
            if (wsp.getSpPr() != null && wsp.getSpPr().getLn() != null) {
                CTLineProperties outline = wsp.getSpPr().getLn();
                if (outline.getW() != null) {
                    long widthEMU = outline.getW().intValue();
                    double widthPoints = widthEMU / 12700.0;
                    return String.format("%.2f 磅", widthPoints);
                }
            }
        }

        return "无";
    }
    //获取形状轮廓线形
    public static String getShapeProfileXianXing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Returns null, not a label, when the graphic chain is missing or no compound type is set.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return null;
        }

        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object obj;

        // 自动解包JAXB
        if (anyObj instanceof JAXBElement) {
            obj = ((JAXBElement<?>) anyObj).getValue();
        } else {
            obj = anyObj;
        }

        // 先处理Pic类型
        if (obj instanceof Pic) {
            Pic pic = (Pic) obj;
            if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
                CTLineProperties outline = pic.getSpPr().getLn();
                // cmpd is the compound line type. Its schema value, such as sng or dbl, is mapped
                // by getLineTypeName, and values without a mapping, such as thickThin, come back
                // unchanged.
                if (outline.getCmpd() != null) {
                    String val = outline.getCmpd().value();
                    return getLineTypeName(val);
                }
            }
        }

        // 继续处理CTWordprocessingShape
        if (obj instanceof CTWordprocessingShape) {
            CTWordprocessingShape wsp = (CTWordprocessingShape) obj;
            if (wsp.getSpPr() != null && wsp.getSpPr().getLn() != null) {
                CTLineProperties outline = wsp.getSpPr().getLn();
                if (outline.getCmpd() != null) {
                    String val = outline.getCmpd().value();
                    return getLineTypeName(val);
                }
            }
        }

        return null;
    }
    //获取实虚线类型
    public static String getShapeProfileDashVal(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Returns null for a missing graphic chain, for content that is neither Pic nor shape, and
        // for an outline without a preset dash.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return null;
        }
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object obj;
        if (anyObj instanceof JAXBElement) {
            obj = ((JAXBElement<?>) anyObj).getValue();
        } else {
            obj = anyObj;
        }
        // 优先处理 Pic
        if (obj instanceof org.docx4j.dml.picture.Pic) {
            org.docx4j.dml.picture.Pic pic = (org.docx4j.dml.picture.Pic) obj;
            if (pic.getSpPr() != null && pic.getSpPr().getLn() != null) {
                CTLineProperties outline = pic.getSpPr().getLn();
                // Only prstDash is read, and its schema name goes through getDashStyleName. A
                // custom dash (custDash) leaves prstDash null, and the method returns null.
                if (outline.getPrstDash() != null) {
                    return getDashStyleName(outline.getPrstDash().getVal().value());
                }
            }
        }
        // 处理 CTWordprocessingShape
        if (obj instanceof CTWordprocessingShape) {
            CTWordprocessingShape wsp = (CTWordprocessingShape) obj;
            if (wsp.getSpPr() != null && wsp.getSpPr().getLn() != null) {
                CTLineProperties outline = wsp.getSpPr().getLn();
                if (outline.getPrstDash() != null) {
                    return getDashStyleName(outline.getPrstDash().getVal().value());
                }
            }
        }

        return null;
    }
    //获取透明度
    public static String getShapeProfileTouMing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage){
        // The input checks and every failure below both produce "0%", so this method cannot tell a
        // fully opaque shape from unreadable data.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return "0%";
        }
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object obj;
        if (anyObj instanceof JAXBElement) {
            obj = ((JAXBElement<?>) anyObj).getValue();
        } else {
            obj = anyObj;
        }

        // Exceptions from marshalling or parsing are caught at the end and reported as "0%". That
        // includes a null first graphicData entry, which fails at obj.getClass().
        try {
            // 用QName包成JAXBElement以便序列化
            JAXBElement<Object> jaxbObj = new JAXBElement<Object>(
                    new QName("http://schemas.openxmlformats.org/drawingml/2006/main", "shape"),
                    (Class<Object>) obj.getClass(),
                    obj
            );

            // The object is wrapped in a JAXBElement under a DrawingML QName so it can be
            // marshalled even if its class is not a root element. The element name chosen there is
            // not matched by the regex, which looks only for a:alpha.
            String xml = XmlUtils.marshaltoString(jaxbObj,true,true);

            // 正则匹配 <a:alpha val="xxx"/>
            Pattern pattern = Pattern.compile("<a:alpha\\s+val=\"(\\d+)\"\\s*/>");
            // The pattern needs the literal prefix a: and a val made only of digits. A marshaller
            // that chose another prefix for the DrawingML namespace would produce no match and the
            // result "0%".
            Matcher matcher = pattern.matcher(xml);

            // find() stops at the first a:alpha in document order, whichever colour it belongs to:
            // fill, line or effect.
            if (!matcher.find()) {
                return "0%";
            }

            int alphaVal = Integer.parseInt(matcher.group(1));
            // DrawingML alpha is opacity in thousandths of a percent, with 100000 fully opaque.
            // The transparency is (100000 - alpha) / 1000. For example, alpha 40000 gives 60000 /
            // 100000 * 100 = 60, returned as "60%".
            int percent = Math.round((100000 - alphaVal) / 100000.0f * 100);
            return percent + "%";
        } catch (Exception e) {
            e.printStackTrace();
            return "0%";
        }
    }
    //阴影
    public static List<JudgementWordsVO> getShapeYinYing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage) throws JAXBException {
        // 阴影相关字段名
        String name = "【第" + drawingIndex + "个图形】【图片】";
        String firstName = "【形状效果(阴影)】";
        String huiZhiName = firstName + "【绘制】";
        String yanSeName = firstName + "【颜色】";
        String touMingDuName = firstName + "【透明度】";
        String daXiaoName = firstName + "【大小】";
        String moHuName = firstName + "【模糊】";

        Convert.getStringRandom();

        // No null checks come first. The anchor must hold graphic data with at least one entry, or
        // this line throws.
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object value;

        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue();
        } else {
            value = anyObj;
        }
        // A new JAXBContext is built for the runtime class of the unwrapped object on every call.
        // The formatted XML is printed to standard output, and a JAXBException propagates to the
        // caller.
        JAXBContext context = JAXBContext.newInstance(value.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        System.out.println(writer.toString());
        // 确保value是Pic对象
        if (value instanceof Pic) {
            Pic pic = (Pic) value;
            // 1. 阴影绘制状态（判断OuterShdw节点是否存在）
            if (pic.getSpPr() != null) {
                // Only a Pic with spPr is examined. Without an effect list or an outer shadow, the
                // input list is returned as given.
                CTOuterShadowEffect shadow = null;
                if (pic.getSpPr().getEffectLst() != null) {
                    shadow = pic.getSpPr().getEffectLst().getOuterShdw();
                }
                // 阴影绘制状态
                if (shadow == null) {
                    return judgementWordsVOS;
                }

                // 2. 阴影颜色和透明度（仅当存在阴影时才获取）
                String shadowColor = "";
                String shadowTransparency = "0%";

                // prstClr is read before srgbClr. A scheme-coloured shadow leaves shadowColor
                // empty.
                if (shadow.getPrstClr() != null) {
                    shadowColor = shadow.getPrstClr().getVal().value();
                    // 尝试获取颜色修饰符中的alpha（透明度）
                    try {
                        // The transform object is probed by reflection for getAlpha and then
                        // getVal. When the object has no such method, the exception is caught, a
                        // message is printed, and the transparency stays "0%".
                        Object egColorTransform = shadow.getPrstClr().getEGColorTransform();
                        if (egColorTransform != null) {
                            // 使用反射获取alpha信息
                            java.lang.reflect.Method getAlphaMethod = egColorTransform.getClass().getMethod("getAlpha");
                            Object alpha = getAlphaMethod.invoke(egColorTransform);
                            if (alpha != null) {
                                // 使用反射获取val
                                java.lang.reflect.Method getValMethod = alpha.getClass().getMethod("getVal");
                                Object valObj = getValMethod.invoke(alpha);
                                if (valObj instanceof Number) {
                                    double val = ((Number) valObj).doubleValue();
                                    // 转换为百分比，注意这里与透明度计算相同
                                    double opaquePercent = val / 1000;
                                    double transparencyPercent = 100 - opaquePercent;
                                    shadowTransparency = String.format("%.1f%%", transparencyPercent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("无法获取透明度信息: " + e.getMessage());
                    }
                } else if (shadow.getSrgbClr() != null) {
                    shadowColor = shadow.getSrgbClr().getVal();
                }

                // 3. 阴影大小（单位EMU，转换为厘米：1厘米=360000EMU）
                // 偏移量大小
                double size = shadow.getDist() / 360000.0;
                // 模糊度
                double blur = shadow.getBlurRad() / 360000.0;

            } else {
                System.out.println("pic.getSpPr()为空，无法获取形状效果");
            }
        } else {
            System.out.println("value不是Pic类型，实际类型：" + value.getClass().getName());
        }
        return judgementWordsVOS;
    }
    //阴影绘制状态
    public static String getShadowDraw(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage){
        // 阴影相关字段名
        String firstName = "【形状效果(阴影)】";
        String huiZhiName = firstName + "【绘制】";
        String name = "【第" + drawingIndex + "个图形】【图片】" + huiZhiName;
        // getOuterShadow looks only at CTWordprocessingShape content, so a picture with an outer
        // shadow still reports "否" here. getShadowDrawing covers both types.
        CTOuterShadowEffect shadow = getOuterShadow(anchor);
        if (shadow == null) {
            return "否";
        } else {
            return "是";
        }
    }
    //阴影颜色
    public static String getShadowColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage){
        CTOuterShadowEffect shadow = getOuterShadow(anchor);
        if (shadow == null) return "无";

        // 优先schemeClr
        if (shadow.getSchemeClr() != null) {
            // The colour sources are tried in the order schemeClr, prstClr, srgbClr, and the first
            // one present is named through ColorUtils. Other colour models, such as hslClr, end in
            // "无".
            CTSchemeColor schemeColor = shadow.getSchemeClr();
            if (schemeColor.getVal() != null) {
                return ColorUtils.getChineseColorName(schemeColor.getVal().value());
            }
        }
        // 预设颜色PrstClr
        if (shadow.getPrstClr() != null) {
            return ColorUtils.getChineseColorName(shadow.getPrstClr().getVal().value());
        }
        // sRGB颜色
        if (shadow.getSrgbClr() != null) {
            return ColorUtils.getChineseColorName(shadow.getSrgbClr().getVal());
        }
        return "无";
    }
    //阴影模糊
    public static String getShadowBlur(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage){
        CTOuterShadowEffect shadow = getOuterShadow(anchor);
        if (shadow == null) return "无";
        // blurRad is in EMU, and 12700 EMU make one point. For example, 50800 / 12700 = 4.0,
        // returned as "4.00 磅". An outer shadow without blurRad reads as whatever default the
        // getter supplies.
        double blurPts = shadow.getBlurRad() / 12700.0;
        return String.format("%.2f 磅", blurPts);
    }
    //阴影距离
    public static String getShadowDistance(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage){
        CTOuterShadowEffect shadow = getOuterShadow(anchor);
        if (shadow == null) return "无";
        // dist is the shadow offset in EMU, converted like the blur. For example, 38100 / 12700
        // gives "3.00 磅".
        double distPt = shadow.getDist() / 12700.0;
        return String.format("%.2f 磅", distPt);
    }
    //阴影水平缩放
    public static String getShadowScaleX(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage){
        CTOuterShadowEffect shadow = getOuterShadow(anchor);
        if (shadow == null) return "无";
        // sx is the horizontal scale in thousandths of a percent. For example, 100000 / 1000 gives
        // "100.0%", meaning unscaled.
        double scaleXPercent = shadow.getSx() / 1000.0;
        return String.format("%.1f%%", scaleXPercent);
    }
    //阴影方向
    public static String getShadowDirection(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage){
        CTOuterShadowEffect shadow = getOuterShadow(anchor);
        if (shadow == null) return "无";
        // dir is the angle in 60000ths of a degree. For example, 2700000 / 60000 gives "45.0°".
        double dirDegree = shadow.getDir() / 60000.0;
        return String.format("%.1f°", dirDegree);
    }
    //阴影透明度
    public static String getShadowAlpha(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                         int drawingIndex,WordprocessingMLPackage wordMLPackage){
        // Only a null anchor is handled explicitly. Every other missing link, including an empty
        // any list, throws inside the try and ends as "无".
        if (anchor == null) return "无";
        try {
            Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
            if (anyObj instanceof JAXBElement) {
                anyObj = ((JAXBElement<?>) anyObj).getValue();
            }

            // 支持两种类型获取
            CTShapeProperties spPr = null;

            // Pictures expose spPr directly. Text-box shapes are recognised by class name, and
            // their getSpPr is called by reflection. Any other content leaves spPr null and gives
            // "无".
            if (anyObj instanceof Pic) {
                spPr = ((Pic) anyObj).getSpPr();
            } else if (anyObj.getClass().getName().contains("CTWordprocessingShape")) {
                // 用反射获取 spPr
                java.lang.reflect.Method getSpPrMethod = anyObj.getClass().getMethod("getSpPr");
                spPr = (CTShapeProperties) getSpPrMethod.invoke(anyObj);
            }

            if (spPr == null || spPr.getEffectLst() == null) return "无";

            CTOuterShadowEffect shadow = spPr.getEffectLst().getOuterShdw();
            if (shadow == null) return "无";

            // srgbClr is examined before schemeClr. If the colour has no alpha transform,
            // parseAlphaFromColor returns null and the result is "0%". A shadow coloured another
            // way, such as prstClr, gives "无".
            if (shadow.getSrgbClr() != null) {
                CTSRgbColor srgb = shadow.getSrgbClr();
                String alphaStr = parseAlphaFromColor(srgb.getEGColorTransform());
                return alphaStr != null ? alphaStr : "0%";
            }
            if (shadow.getSchemeClr() != null) {
                CTSchemeColor scheme = shadow.getSchemeClr();
                String alphaStr = parseAlphaFromColor(scheme.getEGColorTransform());
                return alphaStr != null ? alphaStr : "0%";
            }
            return "无";
        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }
    // 获取填充类型
    public static String getFillType(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {

        // Returns null for a missing graphic chain and for pictures or any other content. Only
        // text-box shapes get a fill label.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return null;
        }

        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);

        if (anyObj instanceof JAXBElement) {
            anyObj = ((JAXBElement<?>) anyObj).getValue();
        }

        if (anyObj instanceof CTWordprocessingShape) {
            CTWordprocessingShape shape = (CTWordprocessingShape) anyObj;

            CTShapeProperties spPr = shape.getSpPr();
            // A shape without spPr gives "无填充". That differs from the "无" returned further down,
            // when spPr exists but none of the three checked fills is set.
            if (spPr == null) return "无填充";

            // The fills are tested in the order solid, picture (blip), pattern. gradFill is not
            // checked, so a gradient-filled shape reports "无".
            CTSolidColorFillProperties solidFill = spPr.getSolidFill();
            if (solidFill != null) {
                return "纯色填充";
            }

            CTBlipFillProperties blipFill = spPr.getBlipFill();
            if (blipFill != null) {
                return "图片填充";
            }

            CTPatternFillProperties pattFill = spPr.getPattFill();
            if (pattFill != null) {
                return "图案填充";
            }

            return "无";
        }

        return null;
    }
    //纯色填充颜色
    public static String getSolidFillColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Unlike several siblings, this method also returns null on an empty any list instead of
        // throwing.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null
                || anchor.getGraphic().getGraphicData().getAny().isEmpty()) {
            return null;
        }
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        if (anyObj instanceof JAXBElement) {
            anyObj = ((JAXBElement<?>) anyObj).getValue();
        }
        if (!(anyObj instanceof CTWordprocessingShape)) {
            return null;
        }
        CTWordprocessingShape shape = (CTWordprocessingShape) anyObj;
        CTShapeProperties spPr = shape.getSpPr();
        if (spPr == null) return null;

        CTSolidColorFillProperties solidFill = spPr.getSolidFill();
        if (solidFill == null) return null;

        // 直接颜色
        CTSRgbColor rgbColor = solidFill.getSrgbClr();
        // srgbClr takes priority. Its hex value is printed and then named through ColorUtils.
        // schemeClr is used only when no usable srgbClr exists.
        if (rgbColor != null && rgbColor.getVal() != null) {
            String hex = rgbColor.getVal();
            System.out.println("文本框纯色填充 (srgbClr) = " + hex);
            return ColorUtils.getChineseColorName(hex);
        }

        // schemeClr，也是颜色
        CTSchemeColor schemeColor = solidFill.getSchemeClr();
        if (schemeColor != null && schemeColor.getVal() != null) {
            String schemeName = schemeColor.getVal().value();
            System.out.println("文本框纯色填充 (schemeClr) = " + schemeName);
            return ColorUtils.getChineseColorName(schemeName);
        }

        // A solidFill with neither srgbClr nor schemeClr, for example one holding prstClr, prints
        // a note and gives null.
        System.out.println("文本框纯色填充属性存在，但颜色值为空");
        return null;
    }
    //纯色填充透明度
    public static String getPictureFillTransparency(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Despite the name, this reads the alpha of a text-box shape's solid fill, not a picture
        // fill. Pictures and other content return null.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null
                || anchor.getGraphic().getGraphicData().getAny().isEmpty()) {
            return null;
        }

        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        if (anyObj instanceof JAXBElement) {
            anyObj = ((JAXBElement<?>) anyObj).getValue();
        }

        if (!(anyObj instanceof CTWordprocessingShape)) {
            return null;
        }

        CTWordprocessingShape shape = (CTWordprocessingShape) anyObj;
        CTShapeProperties spPr = shape.getSpPr();
        if (spPr == null) return null;

        CTSolidColorFillProperties solidFill = spPr.getSolidFill();
        if (solidFill == null) return null;

        // 处理 srgbClr 直接颜色
        if (solidFill.getSrgbClr() != null) {
            CTSRgbColor srgbColor = solidFill.getSrgbClr();
            // EGColorTransform holds the colour modifiers in order, such as lumMod and alpha, each
            // as a JAXBElement named after its element.
            List<?> egColorTransformList = srgbColor.getEGColorTransform();
            if (egColorTransformList == null || egColorTransformList.isEmpty()) {
                // 没有透明度信息，默认不透明
                return "0%";
            }
            // Entries are matched by element local name, so modifiers other than alpha are
            // skipped. The first alpha wins.
            for (Object transform : egColorTransformList) {
                if (transform instanceof JAXBElement) {
                    JAXBElement<?> jaxbElement = (JAXBElement<?>) transform;
                    Object alphaObj = jaxbElement.getValue();
                    if (jaxbElement.getName().getLocalPart().equals("alpha")) {
                        try {
                            // val is read by reflection so that the code does not depend on the
                            // concrete alpha class. For example, val 75000 gives 75 opaque and
                            // "25.0%" transparent.
                            java.lang.reflect.Method getValMethod = alphaObj.getClass().getMethod("getVal");
                            Object valObj = getValMethod.invoke(alphaObj);
                            if (valObj instanceof Number) {
                                double val = ((Number) valObj).doubleValue();
                                // val除以1000得到不透明百分比（0-100）
                                // 透明度就是 100 - 不透明百分比
                                double opaquePercent = val / 1000;
                                double transparencyPercent = 100 - opaquePercent;
                                return String.format("%.1f%%", transparencyPercent);
                            }
                        } catch (Exception e) {
                            // A reflection failure is printed and the loop moves on to the next
                            // modifier. If no alpha can be read, the result falls through to "0%".
                            e.printStackTrace();
                        }
                    }
                }
            }
            // 没有 alpha 修饰，默认透明度0%（完全不透明）
            return "0%";
        }

        // 处理 schemeClr 颜色（主题色），只支持 alpha 修饰
        if (solidFill.getSchemeClr() != null) {
            // Theme colours use the same scan as srgbClr. The first readable alpha gives 100 minus
            // val/1000, and otherwise the result is "0%".
            CTSchemeColor schemeColor = solidFill.getSchemeClr();
            List<?> egColorTransformList = schemeColor.getEGColorTransform();
            if (egColorTransformList == null || egColorTransformList.isEmpty()) {
                // 无透明度信息，默认不透明
                return "0%";
            }
            for (Object transform : egColorTransformList) {
                if (transform instanceof JAXBElement) {
                    JAXBElement<?> jaxbElement = (JAXBElement<?>) transform;
                    if (jaxbElement.getName().getLocalPart().equals("alpha")) {
                        Object alphaObj = jaxbElement.getValue();
                        try {
                            java.lang.reflect.Method getValMethod = alphaObj.getClass().getMethod("getVal");
                            Object valObj = getValMethod.invoke(alphaObj);
                            if (valObj instanceof Number) {
                                double val = ((Number) valObj).doubleValue();
                                double opaquePercent = val / 1000;
                                double transparencyPercent = 100 - opaquePercent;
                                return String.format("%.1f%%", transparencyPercent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return "0%";
        }

        // 其他情况无法判断，默认不透明
        return "0%";
    }
    //获取纹理填充透明度
    public static String getTextureFillTransparency(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception {
        // Every failure, including a null anchor or missing graphic data, is caught and returned
        // as "读取异常". That label differs from the "无纹理填充透明度" used when no such data is present.
        try {
            Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
            Object value;
            if (anyObj instanceof JAXBElement) {
                value = ((JAXBElement<?>) anyObj).getValue();
            } else {
                value = anyObj;
            }
            // Only pictures with a blipFill are examined. Text-box shapes and pictures without
            // blipFill both return "无纹理填充透明度".
            if (value instanceof org.docx4j.dml.picture.Pic) {
                org.docx4j.dml.picture.Pic pic = (org.docx4j.dml.picture.Pic) value;
                if (pic.getSpPr() != null && pic.getSpPr().getBlipFill() != null) {
                    // 取出 blip
                    Object blipObj = pic.getSpPr().getBlipFill().getBlip();
                    if (blipObj == null) return "无纹理填充透明度";

                    // 反射取 getAlphaBiLevelOrAlphaCeilingOrAlphaFloor()
                    java.lang.reflect.Method getAlphaListMethod = blipObj.getClass().getMethod("getAlphaBiLevelOrAlphaCeilingOrAlphaFloor");
                    // The blip's effect list is reached by reflection under its generated getter
                    // name. Each entry may be wrapped in a JAXBElement, so it is unwrapped before
                    // its class is tested.
                    List<?> alphaList = (List<?>) getAlphaListMethod.invoke(blipObj);
                    if (alphaList != null) {
                        for (Object alphaObj : alphaList) {
                            Object val = alphaObj;
                            // 有可能是 JAXBElement
                            if (alphaObj instanceof JAXBElement) {
                                val = ((JAXBElement<?>) alphaObj).getValue();
                            }
                            // 判断是不是 CTAlphaModulateFixedEffect
                            if ("CTAlphaModulateFixedEffect".equals(val.getClass().getSimpleName())) {
                                // 用反射取 getAmt()
                                java.lang.reflect.Method getAmtMethod = val.getClass().getMethod("getAmt");
                                // The effect class is matched by simple name, and getAmt is called
                                // by reflection. Only an alpha-modulate-fixed effect counts. Other
                                // effects in the list are skipped.
                                Number amtNum = (Number) getAmtMethod.invoke(val);
                                int amt = amtNum.intValue(); // 取值
                                System.out.println("Found alpha modulate amt: " + amt);

                                // amt is opacity on a 100000 scale, so transparency is (1 -
                                // amt/100000) * 100, clamped to 0..100. For example, amt 30000
                                // gives "70%", and amt 120000 clamps to "0%".
                                double transparencyPercent = (1 - (amt / 100000.0)) * 100;
                                if (transparencyPercent < 0) transparencyPercent = 0;
                                if (transparencyPercent > 100) transparencyPercent = 100;
                                return String.format("%.0f%%", transparencyPercent);
                            }
                        }

                    }
                    return "无纹理填充透明度";
                } else {
                    return "无纹理填充透明度";
                }
            } else {
                return "无纹理填充透明度";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "读取异常";
        }
    }
    /**
     * Takes the blipFill as a plain Object and works entirely by reflection: first getBlip, then
     * getAlphaModFix, and as a fallback a scan of getAny. A null fill, null blip or missing amount
     * gives "无".
     */
    private static String getAlphaModFixTransparencyFromBlipFill(Object blipFill) throws NoSuchMethodException, java.lang.reflect.InvocationTargetException, IllegalAccessException {
        if (blipFill == null) return "无";

        // 获取 blipFill.getBlip()
        java.lang.reflect.Method getBlipMethod = blipFill.getClass().getMethod("getBlip");
        Object blip = getBlipMethod.invoke(blipFill);
        if (blip == null) return "无";

        // 尝试 blip.getAlphaModFix()
        try {
            java.lang.reflect.Method getAlphaModFixMethod = blip.getClass().getMethod("getAlphaModFix");
            Object alphaModFix = getAlphaModFixMethod.invoke(blip);
            if (alphaModFix == null) return "无";

            // 读取 alphaModFix.getAmt()
            java.lang.reflect.Method getAmtMethod = alphaModFix.getClass().getMethod("getAmt");
            // The amount is cast to Long. A getter returning another Number type raises
            // ClassCastException, which the general catch below turns into "无".
            Long amt = (Long) getAmtMethod.invoke(alphaModFix);
            if (amt == null) return "无";

            // Same formula and clamping as the texture method, but with one decimal. For example,
            // amt 45000 gives "55.0%".
            double transparencyPercent = (1 - (amt / 100000.0)) * 100;
            if (transparencyPercent < 0) transparencyPercent = 0;
            if (transparencyPercent > 100) transparencyPercent = 100;
            return String.format("%.1f%%", transparencyPercent);

        } catch (NoSuchMethodException e) {
            // 没有 alphaModFix 方法，尝试从 blip.getAny() 里找 alphaModFix 节点
            try {
                // Reached only when the blip class has no getAlphaModFix method. It scans the
                // blip's extra children for an element whose simple class name is
                // CTAlphaModulateFixed and converts its amt the same way.
                java.lang.reflect.Method getAnyMethod = blip.getClass().getMethod("getAny");
                List<?> anyList = (List<?>) getAnyMethod.invoke(blip);
                if (anyList != null) {
                    for (Object obj : anyList) {
                        Object element = obj;
                        if (obj instanceof JAXBElement) {
                            element = ((JAXBElement<?>) obj).getValue();
                        }
                        if (element.getClass().getSimpleName().equals("CTAlphaModulateFixed")) {
                            java.lang.reflect.Method getAmtMethod = element.getClass().getMethod("getAmt");
                            Long amt = (Long) getAmtMethod.invoke(element);
                            if (amt != null) {
                                double transparencyPercent = (1 - (amt / 100000.0)) * 100;
                                if (transparencyPercent < 0) transparencyPercent = 0;
                                if (transparencyPercent > 100) transparencyPercent = 100;
                                return String.format("%.1f%%", transparencyPercent);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}
            // Any failure inside the fallback is swallowed, and the result is "无".
            return "无";
        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }


    /**
     * The blip must be non-null. Reflection and invocation errors outside the inner try propagate,
     * since the method declares throws Exception.
     */
    public static String getTextureFillTransparencyFromBlip(CTBlip blip) throws Exception {
        // 反射获取 blip.getAny()
        java.lang.reflect.Method getAnyMethod = blip.getClass().getMethod("getAny");
        @SuppressWarnings("unchecked")
        List<?> anyList = (List<?>) getAnyMethod.invoke(blip);

        // Looks at JAXBElements named alphaModFix, alphaMod or alpha, in list order. The first one
        // whose amount can be read as a BigInteger decides the result. Values of other Number
        // types are skipped.
        for (Object obj : anyList) {
            if (obj instanceof JAXBElement<?>) {
                JAXBElement<?> jaxbElement = (JAXBElement<?>) obj;
                String localName = jaxbElement.getName().getLocalPart();
                // 兼容 alphaModFix/alphaMod/alpha
                if ("alphaModFix".equals(localName) || "alphaMod".equals(localName) || "alpha".equals(localName)) {
                    Object valObj = jaxbElement.getValue();
                    // 反射获取 amt
                    try {
                        // getAmt is tried first. Only when the element class lacks that method
                        // does the code fall back to getVal. An exception raised by getVal itself
                        // propagates.
                        java.lang.reflect.Method getAmtMethod = valObj.getClass().getMethod("getAmt");
                        Object amtObj = getAmtMethod.invoke(valObj);
                        if (amtObj instanceof java.math.BigInteger) {
                            int amt = ((java.math.BigInteger) amtObj).intValue();
                            // For example, amt 40000 gives 40 opaque and "60.0%" transparent. With
                            // no matching element the method returns "0%", meaning opaque.
                            double opaquePercent = amt / 1000.0;
                            double transparencyPercent = 100 - opaquePercent;
                            return String.format("%.1f%%", transparencyPercent);
                        }
                    } catch (NoSuchMethodException nsme) {
                        // 没有 getAmt 时再尝试 getVal
                        java.lang.reflect.Method getValMethod = valObj.getClass().getMethod("getVal");
                        Object val2 = getValMethod.invoke(valObj);
                        if (val2 instanceof java.math.BigInteger) {
                            int amt = ((java.math.BigInteger) val2).intValue();
                            double opaquePercent = amt / 1000.0;
                            double transparencyPercent = 100 - opaquePercent;
                            return String.format("%.1f%%", transparencyPercent);
                        }
                    }
                }
            }
        }
        // 如果没找到，默认完全不透明
        return "0%";
    }
    //图案填充图案
    public static String getPatternFillPattern(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // getShapeProperties is called twice, so its diagnostic lines print twice. The preset
        // pattern is returned through toString, with no mapping to a label.
        CTPatternFillProperties pattFill = getShapeProperties(anchor)==null ? null : getShapeProperties(anchor).getPattFill();
        if (pattFill == null) return "无图案填充";
        Object prst = pattFill.getPrst();
        if (prst != null) return prst.toString();
        return "未知图案";
    }
    //图案填充前景色
    public static String getPatternFillForeColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        CTPatternFillProperties pattFill = getShapeProperties(anchor)==null ? null : getShapeProperties(anchor).getPattFill();
        if (pattFill == null) return "无图案填充";
        // extractColor reduces the foreground colour to an upper-case hex string, scheme name or
        // preset name. That string is printed and then named through ColorUtils.
        if (pattFill.getFgClr() != null) {
            System.out.println(extractColor(pattFill.getFgClr()));
            return ColorUtils.getChineseColorName(extractColor(pattFill.getFgClr()));
        }
        return "无前景色";
    }

    //图案填充背景色
    public static String getPatternFillBackColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Mirrors the foreground method but on bgClr, with "无背景色" when the pattern fill has no
        // background colour.
        CTPatternFillProperties pattFill = getShapeProperties(anchor)==null ? null : getShapeProperties(anchor).getPattFill();
        if (pattFill == null) return "无图案填充";
        if (pattFill.getBgClr() != null) {
            System.out.println(extractColor(pattFill.getBgClr()));
            return ColorUtils.getChineseColorName(extractColor(pattFill.getBgClr()));
        }
        return "无背景色";
    }
    //阴影绘制状态
    public static String getShadowDrawing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 判空，避免NPE
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return "否";
        }

        // Only the first entry is read, and an empty any list throws before the try below. This
        // method covers both pictures and text-box shapes, unlike getShadowDraw.
        Object graphicData = anchor.getGraphic().getGraphicData().getAny().get(0);
        if (graphicData instanceof JAXBElement) {
            graphicData = ((JAXBElement<?>) graphicData).getValue();
        }

        CTShapeProperties spPr = null;
        try {
            if (graphicData instanceof org.docx4j.dml.picture.Pic) {
                spPr = ((org.docx4j.dml.picture.Pic) graphicData).getSpPr();
            } else if (graphicData.getClass().getName().contains("CTWordprocessingShape")) {
                java.lang.reflect.Method getSpPrMethod = graphicData.getClass().getMethod("getSpPr");
                spPr = (CTShapeProperties) getSpPrMethod.invoke(graphicData);
            }

            if (spPr == null || spPr.getEffectLst() == null) {
                return "否";
            }

            // Presence of the outerShdw element alone decides the answer. Its colour, blur and
            // distance are not examined.
            CTOuterShadowEffect shadow = spPr.getEffectLst().getOuterShdw();
            if (shadow == null) {
                return "否";
            } else {
                return "是";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 异常时默认不显示阴影
            return "否";
        }
    }
    //阴影透明度
    public static String getShadowTransparency(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 判空，避免NPE
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            // Despite the name, this reads the reflection effect, and every missing-data path and
            // exception gives "无倒影".
            return "无倒影";
        }

        Object graphicData = anchor.getGraphic().getGraphicData().getAny().get(0);
        if (graphicData instanceof JAXBElement) {
            graphicData = ((JAXBElement<?>) graphicData).getValue();
        }

        CTShapeProperties spPr = null;
        try {
            if (graphicData instanceof org.docx4j.dml.picture.Pic) {
                spPr = ((org.docx4j.dml.picture.Pic) graphicData).getSpPr();
            } else if (graphicData.getClass().getName().contains("CTWordprocessingShape")) {
                java.lang.reflect.Method getSpPrMethod = graphicData.getClass().getMethod("getSpPr");
                spPr = (CTShapeProperties) getSpPrMethod.invoke(graphicData);
            }

            if (spPr == null || spPr.getEffectLst() == null) {
                return "无倒影";
            }

            // 获取倒影
            CTReflectionEffect reflection = spPr.getEffectLst().getReflection();
            if (reflection == null) {
                return "无倒影";
            }

            // stA 是起始透明度，取它作为倒影透明度
            Integer stA = reflection.getStA();
            // stA and endA are the start and end opacities of the reflection, in thousandths of a
            // percent.
            Integer endA = reflection.getEndA();
            // stA 与 endA 均未设置时，默认透明度为0
            if (stA == null && endA == null) {
                // When neither is set, the method reports "0%".
                return "0%";
            }

            // Only stA feeds the result. If only endA is set, stA counts as 0 and the result is
            // "100.0%".
            int stAVal = stA != null ? stA.intValue() : 0;
            // For example, stA 50000 gives 100 - 50 = "50.0%".
            double stTransparencyPercent = 100 - stAVal / 1000.0;

            return String.format("%.1f%%", stTransparencyPercent);
        } catch (Exception e) {
            e.printStackTrace();
            return "无倒影";
        }
    }

    //获取阴影大小
    public static String getShadowSize(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws JAXBException {
        // 取形状属性
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object value;

        if (anyObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) anyObj).getValue();
        } else {
            value = anyObj;
        }

        CTReflectionEffect reflection = getReflectionEffect(anchor);
        if (reflection == null) {
            return "无大小";
        }

        // endPos is where the reflection ends, in thousandths of a percent. Without it the result
        // is "无大小".
        Integer endPos = reflection.getEndPos();
        if (endPos == null) {
            return "无大小";
        }

        // endPos除以1000得到百分比
        double percent = Math.abs(endPos.intValue()) / 1000.0;

        // The absolute value is used, so a negative endPos reads the same as a positive one. For
        // example, endPos 35000 gives "35.0%".
        return String.format("%.1f%%", percent);
    }

    // 阴影模糊
    public static String getShadowBlurs(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        CTReflectionEffect reflection = getReflectionEffect(anchor);
        if (reflection == null) return "无模糊";

        // The reflection blurRad is a long in EMU. Math.toIntExact throws ArithmeticException for
        // values beyond the int range.
        Integer blurRad = Math.toIntExact(reflection.getBlurRad());
        if (blurRad == null) return "无模糊";

        // 914400 EMU make an inch and 72 points make an inch, so this equals dividing by 12700.
        // For example, 25400 gives "2.00 磅".
        double blurPt = blurRad * 72.0 / 914400.0;
        return String.format("%.2f 磅", blurPt);
    }

    // 阴影距离
    public static String getShadowDistances(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        CTReflectionEffect reflection = getReflectionEffect(anchor);
        if (reflection == null) return "无距离";

        // Same narrowing and conversion as the reflection blur. For example, dist 63500 gives
        // "5.00 磅".
        Integer dist = Math.toIntExact(reflection.getDist());
        if (dist == null) return "无距离";

        double distPt = dist * 72.0 / 914400.0;
        return String.format("%.2f 磅", distPt);
    }


    //=====================================================文本===============================================


    public static List<JudgementWordsVO> getTextInfo(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        // 文本框相关字段名
        String name = "【第" + drawingIndex + "个图形】【文本框】";
        String parName = "【文本】";
        String neiRongName = parName + "【文本内容】";
        String fangXiangName = parName + "【文字方向】";
        String val = Convert.getStringRandom();
        // 获取图形内容对象list(图片/文本框/表格/形状/shadow)
        Object graphicData = anchor.getGraphic().getGraphicData().getAny().get(0);
        // Only JAXBElement-wrapped graphic data is examined. For a text-box shape, bodyPr with a
        // vert value and spPr are dereferenced without checks, so they must be present.
        if (graphicData instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) graphicData).getValue();
            if (value.getClass().getName().contains("CTWordprocessingShape") && value instanceof CTWordprocessingShape) {
                CTWordprocessingShape textInfo = (CTWordprocessingShape) value;
                textInfo.getTxbx().getTxbxContent().getContent().toString();
                //获取文字方向
                String vertValue = textInfo.getBodyPr().getVert().value();
                vertValue = TextInfo.getTextDirection(vertValue);
                String tianChongName = parName + "【填充方式】";
                //获取文本框纯色填充
                if (textInfo.getSpPr().getSolidFill() != null) {
                    String typeValue = "纯色填充";
                    if (textInfo.getSpPr().getSolidFill().getSrgbClr() != null) {
                            String s = textInfo.getSpPr().getSolidFill().getSrgbClr().getVal();
                            tianChongName = tianChongName + "【颜色】";
                    } else if (textInfo.getSpPr().getSolidFill().getSchemeClr() != null) {
                            String s = textInfo.getSpPr().getSolidFill().getSchemeClr().getVal().value();
                            tianChongName = tianChongName + "【颜色】";
                    }
                }
                //获取文本框图片填充
                if (textInfo.getSpPr().getBlipFill() != null) {
                    tianChongName = tianChongName + "图片填充";
                }
                //获取文本框渐变填充
                if (textInfo.getSpPr().getGradFill() != null) {
                    tianChongName = tianChongName + "渐变填充";
                }
            }
            if (value.getClass().getName().contains("shadow")) {
                System.out.println(11);
                System.out.println(11);
            }
        }
        //获取环绕方式
        String layoutHuanRaoName = "【布局】【环绕方式】";
        // The anchor must carry wrapSquare with a wrapText value, or this line throws.
        String layoutHuanRaoValue = anchor.getWrapSquare().getWrapText().value();
        layoutHuanRaoValue = TextInfo.getTextDirection(layoutHuanRaoValue);

        // The list passed in is returned as is.
        return judgementWordsVOS;
    }
    public static String getTextValue(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // The anchor and its graphic data must be non-null and hold at least one entry. Only a
        // JAXBElement-wrapped text-box shape with text content produces text, and everything else
        // returns "无".
        Object graphicData = anchor.getGraphic().getGraphicData().getAny().get(0);
        if (graphicData instanceof JAXBElement) {
            Object value = ((JAXBElement<?>) graphicData).getValue();
            if (value instanceof CTWordprocessingShape) {
                CTWordprocessingShape textInfo = (CTWordprocessingShape) value;
                if (textInfo.getTxbx() != null && textInfo.getTxbx().getTxbxContent() != null) {
                    StringBuilder sb = new StringBuilder();
                    List<Object> contents = textInfo.getTxbx().getTxbxContent().getContent();
                    for (Object obj : contents) {
                        // Each level (block, run container, run content) may hold JAXBElement
                        // wrappers, so every child is unwrapped before its type is tested.
                        Object v = obj instanceof JAXBElement ? ((JAXBElement<?>) obj).getValue() : obj;
                        // Only paragraphs are read, so tables inside the text box contribute
                        // nothing.
                        if (v instanceof P) {
                            P p = (P) v;
                            List<Object> children = p.getContent();
                            for (Object child : children) {
                                Object childValue = child instanceof JAXBElement ? ((JAXBElement<?>) child).getValue() : child;
                                // Only direct runs of the paragraph are read. Runs nested inside
                                // hyperlinks, fields or similar containers are skipped.
                                if (childValue instanceof R) {
                                    R r = (R) childValue;
                                    List<Object> rContent = r.getContent();
                                    for (Object rChild : rContent) {
                                        Object texts = rChild instanceof JAXBElement ? ((JAXBElement<?>) rChild).getValue() : rChild;
                                        // Only w:t text is appended, so tabs and breaks inside a
                                        // run add no characters.
                                        if (texts instanceof org.docx4j.wml.Text) {
                                            org.docx4j.wml.Text textElem = (org.docx4j.wml.Text) texts;
                                            sb.append(textElem.getValue());
                                        }
                                    }
                                }
                            }
                            // A newline follows every paragraph, and the final trim removes the
                            // trailing one. For example, paragraphs "A" and "B" give "A\nB", and
                            // an empty text box gives an empty string.
                            sb.append("\n"); // 段落换行
                        }
                    }
                    return sb.toString().trim();
                }
            }
        }
        return "无";
    }
    public static String getTextVert(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                         int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Every link of the graphic chain and a non-empty any list are checked. Those failures and
        // non-shape content return null, while a shape with an unmatched combination returns
        // "未知方向".
        if (anchor != null && anchor.getGraphic() != null && anchor.getGraphic().getGraphicData() != null &&
                anchor.getGraphic().getGraphicData().getAny() != null &&
                !anchor.getGraphic().getGraphicData().getAny().isEmpty()) {
            Object graphicData = anchor.getGraphic().getGraphicData().getAny().get(0);
            if (graphicData instanceof JAXBElement<?>) {
                Object value = ((JAXBElement<?>) graphicData).getValue();
                if (value instanceof CTWordprocessingShape) {
                    CTWordprocessingShape textInfo = (CTWordprocessingShape) value;
                    // 获取 vert 和 rot 两个参数
                    String vertValue = textInfo.getBodyPr().getVert() != null ? textInfo.getBodyPr().getVert().value() : null;
                    // bodyPr itself must be present, because getBodyPr() is dereferenced without a
                    // check.
                    Integer rot = textInfo.getBodyPr().getRot();
                    // rot is in 60000ths of a degree, and the integer division truncates. For
                    // example, 5400000 gives 90, while 5399999 gives 89 and matches nothing below.
                    Long rotValue = rot != null ? rot.longValue() : null;  // 注意单位是1/60000度
                    // 把角度转成度数方便判断
                    int angle = rotValue != null ? (int) (rotValue.longValue() / 60000) : 0;
                    // 中文常见映射逻辑：
                    // 1. 水平显示：vert=horz && rot=0
                    if ("horz".equals(vertValue) && angle == 0) {
                        // The checks run top to bottom and the first match wins. For example,
                        // vert="vert270" with rot 0 matches none of them and gives "未知方向".
                        return "水平";
                    }
                    // 2. 垂直显示
                    if ("vert".equals(vertValue)) {
                        return "垂直";
                    }
                    // 3. 所有文字旋转90度
                    if (angle == 90) {
                        return "所有文字旋转90度";
                    }
                    // 4. 所有文字旋转270度
                    if (angle == 270) {
                        return "所有文字旋转270度";
                    }
                    // 5. 中文字符旋转270度
                    if ("eaVert".equals(vertValue) && angle == 270) {
                        return "中文字符旋转270度";
                    }
                    // 6. 竖排（eaVert+rot=0）
                    if ("eaVert".equals(vertValue) && angle == 0) {
                        return "竖排";
                    }
                    return "未知方向";
                }
            }
            return null;
        }
        return null;
    }
    //获取文本框填充类型
    public static String getTianChongValue(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // 防空处理
        if (anchor == null || anchor.getGraphic() == null) {
            // Every failure case, including exceptions caught below, collapses to "无填充".
            return "无填充";
        }
        try {
            // 获取第一个图形内容（通常是文本框/形状）
            Object graphicData = anchor.getGraphic().getGraphicData().getAny().get(0);
            // Bare (non-JAXBElement) graphic data is treated as having no fill.
            if (!(graphicData instanceof JAXBElement)) {
                return "无填充";
            }
            Object value = ((JAXBElement<?>) graphicData).getValue();
            if (!(value instanceof CTWordprocessingShape)) {
                return "无填充";
            }
            CTWordprocessingShape textShape = (CTWordprocessingShape) value;
            // 先判断文本框是否有内容
            if (textShape.getTxbx() == null || textShape.getTxbx().getTxbxContent() == null) {
                return "无填充";
            }
            // 遍历文本框段落、Run
            List<Object> blockLevelElts = textShape.getTxbx().getTxbxContent().getEGBlockLevelElts();
            // getEGBlockLevelElts entries are tested with instanceof directly, so only bare P
            // objects and bare R children are visited. JAXBElement-wrapped paragraphs or runs are
            // passed over.
            for (Object block : blockLevelElts) {
                if (block instanceof org.docx4j.wml.P) {
                    org.docx4j.wml.P paragraph = (org.docx4j.wml.P) block;
                    for (Object runObj : paragraph.getContent()) {
                        if (runObj instanceof org.docx4j.wml.R) {
                            org.docx4j.wml.R run = (org.docx4j.wml.R) runObj;
                            // A run without rPr is skipped entirely, including any drawing it
                            // contains.
                            if (run.getRPr() != null) {
                                org.docx4j.wml.RPr rPr = run.getRPr();
                                // Any explicit run colour counts as a solid fill and ends the
                                // search at the first such run.
                                if (rPr.getColor() != null && rPr.getColor().getVal() != null) {
                                    // 字体颜色，属于纯色填充
                                    return "纯色填充";
                                }
                                // 文本框内如有shape填充
                                // 判断纯色填充/渐变填充
                                for (Object drawingObj : run.getContent()) {
                                    if (drawingObj instanceof org.docx4j.wml.Drawing) {
                                        org.docx4j.wml.Drawing drawing = (org.docx4j.wml.Drawing) drawingObj;
                                        // Only inline drawings nested inside the text box are
                                        // examined; anchored ones are skipped. Among their
                                        // graphicData values, only CTShapeProperties objects are
                                        // tested, solid before gradient.
                                        for (Object inlineObj : drawing.getAnchorOrInline()) {
                                            if (inlineObj instanceof org.docx4j.dml.wordprocessingDrawing.Inline) {
                                                org.docx4j.dml.wordprocessingDrawing.Inline inline = (org.docx4j.dml.wordprocessingDrawing.Inline) inlineObj;
                                                if (inline.getGraphic() != null && inline.getGraphic().getGraphicData() != null) {
                                                    List<Object> anyList = inline.getGraphic().getGraphicData().getAny();
                                                    for (Object any : anyList) {
                                                        if (any instanceof JAXBElement) {
                                                            Object innerValue = ((JAXBElement<?>) any).getValue();
                                                            if (innerValue instanceof org.docx4j.dml.CTShapeProperties) {
                                                                org.docx4j.dml.CTShapeProperties shapeProps = (org.docx4j.dml.CTShapeProperties) innerValue;
                                                                if (shapeProps.getSolidFill() != null) {
                                                                    return "纯色填充";
                                                                }
                                                                if (shapeProps.getGradFill() != null) {
                                                                    return "渐变填充";
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 默认无填充
            return "无填充";
        } catch (Exception e) {
            e.printStackTrace();
            return "无填充";
        }
    }
    // 获取文本框的文字颜色
    public static String getTextBoxTextSolidFillColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,
                                                  int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        try {
            // All exceptions are caught at the end. The method then prints a note and returns
            // null, the same result as finding no colour.
            if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
                return null;
            }
            List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
            if (anyList == null || anyList.isEmpty()) return null;
            // Unlike most siblings, every graphicData entry is scanned, and the first one yielding
            // a valid run colour wins.
            for (Object obj : anyList) {
                Object value = (obj instanceof JAXBElement) ?
                        ((JAXBElement<?>) obj).getValue() : obj;
                // 判断是否为 CTWordprocessingShape
                if (!value.getClass().getName().endsWith("CTWordprocessingShape")) {
                    // Text-box shapes are recognised by class-name suffix, and their children are
                    // reached by reflection. A class without getTxbx is logged and skipped.
                    continue;
                }
                // 不强制转换类型，使用反射获取TXBX和TXBXContent
                java.lang.reflect.Method getTxbxMethod;
                try {
                    getTxbxMethod = value.getClass().getMethod("getTxbx");
                } catch (NoSuchMethodException e) {
                    System.out.println("当前 CTWordprocessingShape 没有 getTxbx() 方法");
                    continue;
                }
                Object txbxObj = getTxbxMethod.invoke(value);
                if (txbxObj == null) continue;

                java.lang.reflect.Method getTxbxContentMethod = txbxObj.getClass().getMethod("getTxbxContent");
                Object txbxContent = getTxbxContentMethod.invoke(txbxObj);
                // The text-box content must implement ContentAccessor so that its paragraphs can
                // be listed. Otherwise the entry is skipped.
                if (txbxContent == null || !(txbxContent instanceof org.docx4j.wml.ContentAccessor)) continue;

                org.docx4j.wml.ContentAccessor contentAccessor = (org.docx4j.wml.ContentAccessor) txbxContent;
                List<Object> paragraphs = contentAccessor.getContent();
                if (paragraphs == null || paragraphs.isEmpty()) continue;

                for (Object pObj : paragraphs) {
                    Object paragraph = (pObj instanceof JAXBElement) ?
                            ((JAXBElement<?>) pObj).getValue() : pObj;
                    if (!(paragraph instanceof org.docx4j.wml.P)) continue;

                    org.docx4j.wml.P p = (org.docx4j.wml.P) paragraph;
                    List<Object> runs = p.getContent();
                    for (Object rObj : runs) {
                        Object runVal = (rObj instanceof JAXBElement) ?
                                ((JAXBElement<?>) rObj).getValue() : rObj;
                        if (!(runVal instanceof org.docx4j.wml.R)) continue;

                        org.docx4j.wml.R run = (org.docx4j.wml.R) runVal;
                        org.docx4j.wml.RPr runPr = run.getRPr();
                        if (runPr == null || runPr.getColor() == null) continue;

                        String colorVal = runPr.getColor().getVal();
                        // Only six-character values are accepted. "auto" and null are skipped, and
                        // scanning continues with the next run.
                        if (colorVal == null || colorVal.length() != 6) continue;

                        try {
                            // Each pair of hex digits becomes one decimal channel. For example,
                            // "FF8000" gives "RGB(255,128,0)". A non-hex value is printed as a
                            // parse error and scanning continues.
                            int r = Integer.parseInt(colorVal.substring(0, 2), 16);
                            int g = Integer.parseInt(colorVal.substring(2, 4), 16);
                            int b = Integer.parseInt(colorVal.substring(4, 6), 16);
                            String rgb = "RGB(" + r + "," + g + "," + b + ")";
                            System.out.println("文本框文字颜色 = " + rgb);
                            return rgb;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("未找到文本框文字颜色");
        return null;
    }
    //文本框纯色填充透明度
    public static String getTextBoxSolidFillTransparency(List<JudgementWordsVO> judgementWordsVOS,
                                                         Anchor anchor, int drawingIndex,
                                                         WordprocessingMLPackage wordMLPackage){
        // A null anchor and any marshalling failure both give "无纯色填充", the same as finding no w14
        // solid-fill alpha.
        if (anchor == null) return "无纯色填充";
        try {
            // 将 anchor 对象转换为 XML 字符串，便于用正则分析
            JAXBElement<Anchor> jaxbElement = new JAXBElement<>(
                    new javax.xml.namespace.QName("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor"),
                    Anchor.class,
                    anchor
            );

            // The whole anchor is marshalled, so the search below covers every run in the drawing,
            // not just one text box.
            String xml = XmlUtils.marshaltoString(jaxbElement, true, true);

            // 默认无纯色填充
            String alpha = "无纯色填充";

            // 正则匹配 <w14:textFill><w14:solidFill><w14:alpha w14:val="xx"/>
            Pattern pattern = Pattern.compile(
                    "<w14:textFill>\\s*<w14:solidFill>.*?<w14:alpha\\s+w14:val=\"(\\d+)\"\\s*/>.*?</w14:solidFill>",
                    Pattern.DOTALL
            );
            // DOTALL lets .*? cross line breaks in the pretty-printed XML. The literal w14
            // prefixes must match the marshaller's output, and only the first textFill with a
            // solidFill alpha is used.
            Matcher matcher = pattern.matcher(xml);
            if (matcher.find()) {
                String alphaVal = matcher.group(1);
                try {
                    int alphaInt = Integer.parseInt(alphaVal);
                    // 注意Word的 alpha 以千分之一百分比计，30% => 30000
                    int percent = Math.round(alphaInt / 1000f);
                    // The w14 alpha value is reported directly, not subtracted from 100, and
                    // Math.round rounds halves up. For example, 30000 gives "30%" and 30500 gives
                    // 30.5, which rounds to "31%".
                    alpha = percent + "%";
                } catch (NumberFormatException e) {
                    // 解析失败
                }
            }
            return alpha;

        } catch (Exception e) {
            e.printStackTrace();
            return "无纯色填充";
        }
    }
    // 辅助方法获取透明度，Alpha以千分之一百分比计（100000=100%）
    private static int getAlphaFromColor(Object colorObj) {
        // Reflectively calls getAlpha and then getVal on the colour. The value must be a Long,
        // since any other type fails the cast and returns 0 like every other failure.
        try {
            Method getAlpha = colorObj.getClass().getMethod("getAlpha");
            Object alpha = getAlpha.invoke(colorObj);
            if (alpha == null) return 0;  // Alpha没设置为不透明
            Method getVal = alpha.getClass().getMethod("getVal");
            Long val = (Long) getVal.invoke(alpha);
            // Integer division truncates before inverting. For example, val 85500 gives 85 and a
            // transparency of 15.
            return 100 - (int)(val / 1000);  // 转百分比并反转为透明度
        } catch (Exception e) {
            return 0;
        }
    }
    //文字阴影
    public static String getTextShadowEffect(List<JudgementWordsVO> judgementWordsVOS,
                                             Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage)
            throws java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException,
            IllegalAccessException, javax.xml.xpath.XPathExpressionException {

        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return "否";
        }
        // Each graphicData entry is marshalled to its own DOM and searched in turn, so a shadow in
        // any entry counts.
        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        if (anyList == null || anyList.isEmpty()) {
            return "否";
        }

        // 遍历所有可能的节点
        for (Object jaxbObj : anyList) {
            // 注意XPath写法兼容有无命名空间
            org.w3c.dom.Document doc = org.docx4j.XmlUtils.marshaltoW3CDomDocument(jaxbObj);
            org.w3c.dom.Element root = doc.getDocumentElement();

            // XPath 方式查找阴影（兼容有无前缀）
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();

            // 只要有 shadow 节点就算有阴影
            String expression = "//*[local-name()='shadow']";
            // The expression matches any element whose local name is shadow, in any namespace and
            // at any depth. The first non-empty result ends the loop with "是".
            NodeList shadowNodes = (NodeList) xpath.evaluate(expression, root, javax.xml.xpath.XPathConstants.NODESET);

            if (shadowNodes.getLength() > 0) {
                return "是";
            }
        }
        return "否";
    }
    // 阴影预设颜色，增加节点属性打印用于调试
    public static String getTextShadowPresetColor(List<JudgementWordsVO> judgementWordsVOS,
                                                  Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception{
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return "无";
        }
        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        for (Object jaxbObj : anyList) {
            // Every entry is marshalled to a W3C DOM, and only the first shadow element in
            // document order is read. Its attributes are printed before the prst attribute is
            // read.
            org.w3c.dom.Document doc = org.docx4j.XmlUtils.marshaltoW3CDomDocument(jaxbObj);
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();

            org.w3c.dom.Node node = (org.w3c.dom.Node) xpath.evaluate(
                    "//*[local-name()='shadow']",
                    doc,
                    javax.xml.xpath.XPathConstants.NODE);

            if (node != null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                org.w3c.dom.Element ele = (org.w3c.dom.Element) node;

                // 打印所有属性，调试用
                org.w3c.dom.NamedNodeMap attrs = ele.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    org.w3c.dom.Node attr = attrs.item(i);
                    System.out.println(attr.getNodeName() + " = " + attr.getNodeValue());
                }

                // DOM getAttribute returns an empty string for a missing attribute, so the
                // emptiness test is what detects absence. The preset name is returned raw.
                String preset = ele.getAttribute("prst");
                if (preset != null && !preset.isEmpty()) {
                    return preset;
                }
            }
        }
        return "无";
    }

    // 阴影颜色
    public static String getTextShadowColor(List<JudgementWordsVO> judgementWordsVOS,
                                            Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception{
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null)
            return "无";

        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        for (Object jaxbObj : anyList) {
            org.w3c.dom.Document doc = org.docx4j.XmlUtils.marshaltoW3CDomDocument(jaxbObj);
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();

            // 找shadow下第一个srgbClr或schemeClr
            org.w3c.dom.Node node = (org.w3c.dom.Node) xpath.evaluate(
                    "//*[local-name()='shadow']/*[local-name()='srgbClr' or local-name()='schemeClr']",
                    doc,
                    javax.xml.xpath.XPathConstants.NODE);

            if (node != null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                org.w3c.dom.Element ele = (org.w3c.dom.Element) node;

                // 打印所有属性，调试用
                org.w3c.dom.NamedNodeMap attrs = ele.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    org.w3c.dom.Node attr = attrs.item(i);
                    System.out.println(attr.getNodeName() + " = " + attr.getNodeValue());
                }

                // The attribute is looked up by qualified name, first "w14:val" and then an
                // unprefixed "val", so it depends on the prefix the marshaller wrote.
                String colorVal = ele.getAttribute("w14:val");
                if (colorVal == null || colorVal.isEmpty()) {
                    colorVal = ele.getAttribute("val");
                }
                if (colorVal != null && !colorVal.isEmpty()) {
                    // The hex or scheme value is named through ColorUtils, and the first entry
                    // yielding one ends the loop.
                    return ColorUtils.getChineseColorName(colorVal);
                }
            }
        }
        return "无";
    }
    //  阴影透明度
    public static String getTextShadowAlpha(List<JudgementWordsVO> judgementWordsVOS,
                                            Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception{
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null)
            return "无";

        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        for (Object jaxbObj : anyList) {
            org.w3c.dom.Document doc = org.docx4j.XmlUtils.marshaltoW3CDomDocument(jaxbObj);
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();

            // 阴影颜色下的alpha节点
            org.w3c.dom.Node node = (org.w3c.dom.Node) xpath.evaluate(
                    "//*[local-name()='shadow']//*[local-name()='alpha']",
                    doc,
                    javax.xml.xpath.XPathConstants.NODE);

            if (node != null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                org.w3c.dom.Element ele = (org.w3c.dom.Element) node;

                // 打印所有属性，调试用
                org.w3c.dom.NamedNodeMap attrs = ele.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    org.w3c.dom.Node attr = attrs.item(i);
                    System.out.println(attr.getNodeName() + " = " + attr.getNodeValue());
                }

                String valStr = ele.getAttribute("w14:val");
                if (valStr == null || valStr.isEmpty()) {
                    valStr = ele.getAttribute("val");
                }
                if (valStr != null && !valStr.isEmpty()) {
                    try {
                        double val = Double.parseDouble(valStr);
                        // The value is reported as given, divided by 1000, without subtracting
                        // from 100 as the DrawingML alpha helpers above do. For example, 40000
                        // gives "40.0%".
                        double percent = val / 1000.0;
                        // The BigDecimal is built from the double and then rounded half-up to one
                        // decimal, so the printed form is stable. For example, 33333 gives 33.333,
                        // printed as "33.3%".
                        return new BigDecimal(percent).setScale(1, RoundingMode.HALF_UP) + "%";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "无";
    }

    // 阴影模糊
    public static String getTextShadowBlur(List<JudgementWordsVO> judgementWordsVOS,
                                           Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception{
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null)
            return "无";

        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        for (Object jaxbObj : anyList) {
            org.w3c.dom.Document doc = org.docx4j.XmlUtils.marshaltoW3CDomDocument(jaxbObj);
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();

            org.w3c.dom.Node node = (org.w3c.dom.Node) xpath.evaluate(
                    "//*[local-name()='shadow']",
                    doc,
                    javax.xml.xpath.XPathConstants.NODE);

            if (node != null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                org.w3c.dom.Element ele = (org.w3c.dom.Element) node;

                // blurRad is read from the first shadow element, prefixed first and then plain. A
                // shadow without it lets the loop go on to the next entry.
                String valStr = ele.getAttribute("w14:blurRad");
                if (valStr == null || valStr.isEmpty()) {
                    valStr = ele.getAttribute("blurRad");
                }
                if (valStr != null && !valStr.isEmpty()) {
                    try {
                        double blurRad = Double.parseDouble(valStr);
                        // 1磅 = 12700EMU
                        double blurPt = blurRad / 12700.0;
                        // 12700 EMU make one point. For example, 63500 gives 5.0, returned as
                        // "5.0磅" with no space, unlike the shape-shadow methods.
                        return new BigDecimal(blurPt).setScale(1, RoundingMode.HALF_UP).toPlainString() + "磅";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "无";
    }
    //  阴影距离
    public static String getTextShadowDistance(List<JudgementWordsVO> judgementWordsVOS,
                                               Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception{
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null)
            return "无";

        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        for (Object jaxbObj : anyList) {
            org.w3c.dom.Document doc = org.docx4j.XmlUtils.marshaltoW3CDomDocument(jaxbObj);
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();

            org.w3c.dom.Node node = (org.w3c.dom.Node) xpath.evaluate(
                    "//*[local-name()='shadow']",
                    doc,
                    javax.xml.xpath.XPathConstants.NODE);

            if (node != null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                org.w3c.dom.Element ele = (org.w3c.dom.Element) node;

                // dist is read from the first shadow element, prefixed first and then plain.
                String distVal = ele.getAttribute("w14:dist");
                if (distVal == null || distVal.isEmpty()) {
                    distVal = ele.getAttribute("dist");
                }
                if (distVal != null && !distVal.isEmpty()) {
                    try {
                        double distEmu = Double.parseDouble(distVal);
                        // 1磅 = 12700EMU
                        double distPt = distEmu / 12700.0;
                        // Same EMU-to-point conversion, but the unit suffix here is "pt". For
                        // example, 38100 gives "3.0pt".
                        return new BigDecimal(distPt).setScale(1, RoundingMode.HALF_UP).toPlainString() + "pt";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "无";
    }
    //  阴影大小（w14:sx）
    public static String getTextShadowSize(List<JudgementWordsVO> judgementWordsVOS,
                                           Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) throws Exception {
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null)
            return "无";

        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        for (Object jaxbObj : anyList) {
            org.w3c.dom.Document doc = org.docx4j.XmlUtils.marshaltoW3CDomDocument(jaxbObj);
            javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();

            org.w3c.dom.Node node = (org.w3c.dom.Node) xpath.evaluate(
                    "//*[local-name()='shadow']",
                    doc,
                    javax.xml.xpath.XPathConstants.NODE);

            if (node != null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                org.w3c.dom.Element ele = (org.w3c.dom.Element) node;

                // sx is the horizontal scale of the text shadow, read prefixed first and then
                // plain.
                String sxVal = ele.getAttribute("w14:sx");
                if (sxVal == null || sxVal.isEmpty()) {
                    sxVal = ele.getAttribute("sx");
                }
                if (sxVal != null && !sxVal.isEmpty()) {
                    try {
                        double sx = Double.parseDouble(sxVal);
                        // sx除以1000得到百分比
                        double percent = sx / 1000.0;
                        // Thousandths of a percent. For example, 100000 gives "100.0%".
                        return new BigDecimal(percent).setScale(1, RoundingMode.HALF_UP).toPlainString() + "%";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "无";
    }
    //  获取阴影文字字号
    public static String printFontSizesInTextbox(List<JudgementWordsVO> judgementWordsVOS,
                                                 Anchor anchor, int drawingIndex, WordprocessingMLPackage wordMLPackage) {
        // Returns null when the graphic chain is missing or empty, or when no run in any entry
        // resolves to a size. Each run's text and size are printed along the way.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            System.out.println("Anchor or GraphicData is null");
            return null;
        }
        org.docx4j.dml.GraphicData graphicData = anchor.getGraphic().getGraphicData();
        List<Object> anyList = graphicData.getAny();
        if (anyList == null || anyList.isEmpty()) {
            System.out.println("No content inside GraphicData");
            return null;
        }
        for (Object anyObj : anyList) {
            Object wspObj = anyObj;
            if (anyObj instanceof JAXBElement) {
                wspObj = ((JAXBElement<?>) anyObj).getValue();
            }
            if (wspObj == null) {
                continue;
            }
            // 反射调用 getTxbx()
            try {
                // getTxbx, getTxbxContent and getContent are all called by reflection. A class
                // lacking any of them throws, the exception is printed by the catch below, and the
                // search moves to the next entry.
                java.lang.reflect.Method getTxbxMethod = wspObj.getClass().getMethod("getTxbx");
                Object txbx = getTxbxMethod.invoke(wspObj);
                if (txbx == null) {
                    continue;
                }
                // 反射调用 getTxbxContent()
                java.lang.reflect.Method getTxbxContentMethod = txbx.getClass().getMethod("getTxbxContent");
                Object txbxContent = getTxbxContentMethod.invoke(txbx);
                if (txbxContent == null) {
                    continue;
                }
                // 反射调用 getContent()
                java.lang.reflect.Method getContentListMethod = txbxContent.getClass().getMethod("getContent");
                List<?> paragraphs = (List<?>) getContentListMethod.invoke(txbxContent);
                if (paragraphs == null || paragraphs.isEmpty()) {
                    continue;
                }
                for (Object pObj : paragraphs) {
                    // Only bare P and R objects are examined. JAXBElement-wrapped paragraphs or
                    // runs are skipped.
                    if (!(pObj instanceof P)) {
                        continue;
                    }
                    P paragraph = (P) pObj;
                    List<Object> pContent = paragraph.getContent();
                    if (pContent == null)
                        continue;

                    for (Object runObj : pContent) {
                        if (!(runObj instanceof R)) {
                            continue;
                        }
                        R run = (R) runObj;
                        String text = "";
                        List<Object> runContents = run.getContent();
                        if (runContents != null) {
                            for (Object rc : runContents) {
                                // Only bare Text objects in the run's content are collected. The
                                // text is used for printing alone and does not affect the result.
                                if (rc instanceof Text) {
                                    text += ((Text) rc).getValue();
                                }
                            }
                        }
                        // 用样式表查word字号名称
                        String fontSizeName = getFontSizeNameByRunAndStyles(run, wordMLPackage);
                        // The size from the run's character style takes precedence. The run's own
                        // sz is consulted only when the style lookup yields nothing.
                        if (fontSizeName == null) {
                            // 样式表查不到再从run本身读取
                            fontSizeName = getFontSizeFromRun(run);
                        }
                        System.out.println("文本内容: " + text);
                        System.out.println("字号: " + (fontSizeName == null ? "未设置" : fontSizeName));
                        System.out.println("-------");
                        // The first run with a resolvable size decides the result. Runs whose size
                        // cannot be found are printed and skipped.
                        if(fontSizeName!=null) return fontSizeName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    //获取阴影文字字体及颜色
    public static String getFontAndColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) throws Exception{
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) return "无";
        // The first entry is unwrapped, and its simple class name must be CTWordprocessingShape.
        // Any other type returns "无".
        Object graphicDataObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        Object graphicData = graphicDataObj instanceof JAXBElement ?
                ((JAXBElement<?>) graphicDataObj).getValue() : graphicDataObj;

        // 兼容类名检测
        if (!graphicData.getClass().getSimpleName().equals("CTWordprocessingShape")) return "无";

        // The private fields named txbx and txbxContent are read directly. A class without them
        // throws NoSuchFieldException, which propagates to the caller.
        Field txbxField = graphicData.getClass().getDeclaredField("txbx");
        txbxField.setAccessible(true);
        Object txbx = txbxField.get(graphicData);
        if (txbx == null) return "无";

        Field contentField = txbx.getClass().getDeclaredField("txbxContent");
        contentField.setAccessible(true);
        // The text-box content must be present, because it is cast and dereferenced without a
        // check.
        List<Object> paras = ((CTTxbxContent) contentField.get(txbx)).getContent();

        for (Object pObj : paras) {
            if (pObj instanceof P) {
                P p = (P) pObj;
                List<Object> runs = p.getContent();
                for (Object rObj : runs) {
                    if (rObj instanceof R) {
                        R r = (R) rObj;
                        RPr rPr = r.getRPr();
                        if (rPr != null) {
                            String font = rPr.getRFonts() != null ? rPr.getRFonts().getAscii() : "默认字体";
                            String color = rPr.getColor() != null ? rPr.getColor().getVal() : "默认颜色";
                            // The first run with rPr decides the result: the raw colour value,
                            // such as a hex string, or "默认颜色" when no colour is set. The value is
                            // not mapped through ColorUtils.
                            return color;
                        }
                    }
                }
            }
        }
        return "无";
    }
    //获取阴影文字颜色
    public static String getFontColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        // getRunProperties supplies the rPr of the first text run. A null result means no run or
        // properties were found.
        RPr rPr = getRunProperties(anchor);
        if (rPr != null && rPr.getColor() != null) {
            Color color = rPr.getColor();
            // String.valueOf turns a missing val into the text "null" before the ColorUtils
            // lookup.
            return ColorUtils.getChineseColorName(String.valueOf(color.getVal()));
        }
        return "默认颜色";
    }
    //获取阴影文字是否加粗
    public static String getBold(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        // Both the element and its value are checked. A bare w:b with no val counts as bold,
        // because docx4j's BooleanDefaultTrue treats a missing val as true.
        if (rPr != null && rPr.getB() != null && rPr.getB().isVal()) {
            return "加粗";
        }
        return "不加粗";
    }
    //获取阴影文字是否倾斜
    public static String getItalic(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        if (rPr != null && rPr.getI() != null && rPr.getI().isVal()) {
            return "倾斜";
        }
        return "不倾斜";
    }
    //获取阴影文字下划线类型
    public static String getUnderlineType(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        if (rPr != null && rPr.getU() != null) {
            U u = rPr.getU();
            if (u.getVal() != null) {
                // The underline kind comes back as the enum's toString text, not as a label.
                return u.getVal().toString();
            }
        }
        return "无下划线";
    }
    //获取阴影文字下划线颜色
    public static String getUnderlineColor(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        if (rPr != null && rPr.getU() != null && rPr.getU().getColor() != null) {
            // The underline colour attribute, usually hex, is named through ColorUtils.
            return ColorUtils.getChineseColorName(rPr.getU().getColor());
        }
        return "无";
    }
    //获取阴影文字强调
    public static String getEmphasis(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        // This and the presence checks that follow test only whether the element exists. For
        // example, an element carrying val="false" still reports "是".
        return (rPr != null && rPr.getEm() != null) ? "是" : "否";
    }
    //获取阴影文字删除线
    public static String getStrike(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        return (rPr != null && rPr.getStrike() != null) ? "是" : "否";
    }
    //获取阴影文字双删除线
    public static String getDstrike(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        return (rPr != null && rPr.getDstrike() != null) ? "是" : "否";
    }
    //获取阴影文字上标
    public static String getVertAlignSuperscript(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        // Enum identity comparison. A null vertAlign val simply fails the comparison and gives
        // "否".
        return (rPr != null && rPr.getVertAlign() != null && rPr.getVertAlign().getVal() == STVerticalAlignRun.SUPERSCRIPT) ? "是" : "否";
    }
    //获取阴影文字下标
    public static String getVertAlignSubscript(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        return (rPr != null && rPr.getVertAlign() != null && rPr.getVertAlign().getVal() == STVerticalAlignRun.SUBSCRIPT) ? "是" : "否";
    }
    //获取阴影文字小型大写
    public static String getSmallCaps(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        return (rPr != null && rPr.getSmallCaps() != null) ? "是" : "否";
    }
    //获取阴影文字大写
    public static String getCaps(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        return (rPr != null && rPr.getCaps() != null) ? "是" : "否";
    }
    //获取阴影文字缩放间距
    public static String getSpacingScale(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        // w is the character scale as a whole percent. For example, 150 gives "150%".
        return (rPr != null && rPr.getW() != null) ? rPr.getW().getVal() + "%" : "无";
    }
    //获取阴影文字间距
    public static String getSpacing(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        // spacing is in twentieths of a point. For example, 40 gives "2.0 磅", and a negative value
        // for condensed text gives a negative result. A spacing element without val throws here.
        return (rPr != null && rPr.getSpacing() != null) ?
                (rPr.getSpacing().getVal().doubleValue() / 20.0) + " 磅" : "无";
    }
    //获取阴影文字提升
    public static String getPosition(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        // position is in half-points. For example, 6 gives "3.0 磅", meaning text raised by three
        // points. A position element without val throws here.
        return (rPr != null && rPr.getPosition() != null) ?
                (rPr.getPosition().getVal().doubleValue() / 2.0) + " 磅" : "无";
    }
    //获取阴影文字中文字体
    public static String getEastAsiaFont(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage) {
        RPr rPr = getRunProperties(anchor);
        // Only the explicit eastAsia font name is returned. Theme font attributes are not
        // resolved.
        return (rPr != null && rPr.getRFonts() != null && rPr.getRFonts().getEastAsia() != null) ?
                rPr.getRFonts().getEastAsia() : "无";
    }
    //获取阴影文字西文
    public static String getAsciiFont(List<JudgementWordsVO> judgementWordsVOS, Anchor anchor,int drawingIndex,WordprocessingMLPackage wordMLPackage){
        RPr rPr = getRunProperties(anchor);
        return (rPr != null && rPr.getRFonts() != null && rPr.getRFonts().getAscii() != null) ?
                rPr.getRFonts().getAscii() : "无";
    }

    // ------ 工具方法 ------

    private static String getFontSizeNameByRunAndStyles(R run, WordprocessingMLPackage wordMLPackage) {
        // Returns null unless the run names a character style whose own rPr sets sz. basedOn
        // chains are not followed.
        if (run == null || wordMLPackage == null) return null;
        RPr rPr = run.getRPr();
        String styleId = null;
        if (rPr != null && rPr.getRStyle() != null) {
            styleId = rPr.getRStyle().getVal();
        }
        // 无样式
        if (styleId == null) return null;
        try {
            // A package without a style definitions part throws inside this try. The exception is
            // printed and the lookup gives null.
            Styles styles = wordMLPackage.getMainDocumentPart().getStyleDefinitionsPart().getJaxbElement();
            for (Style style : styles.getStyle()) {
                if (styleId.equals(style.getStyleId())
                        && style.getRPr() != null
                        && style.getRPr().getSz() != null) {
                    BigInteger sz = style.getRPr().getSz().getVal();
                    if (sz != null) {
                        // sz is in half-points. For example, 21 gives 10.5, which maps to "五号".
                        double pt = sz.intValue() / 2.0;
                        return ptToWordFontSizeName(pt);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getFontSizeFromRun(R run) {
        if (run == null) return null;
        RPr rPr = run.getRPr();
        if (rPr != null && rPr.getSz() != null) {
            BigInteger sz = rPr.getSz().getVal();
            if (sz != null) {
                // Same half-point conversion, applied to the run's direct formatting.
                double pt = sz.intValue() / 2.0;
                return ptToWordFontSizeName(pt);
            }
        }
        return null;
    }

    /**
     * Exact == comparisons work here because callers pass an integer divided by 2.0, which is
     * always a whole or half number. A size without a traditional name returns the points with "
     * pt", so sz 25 gives "12.5 pt".
     */
    private static String ptToWordFontSizeName(double pt) {
        if (pt == 42) return "初号";
        if (pt == 36) return "小初";
        if (pt == 28) return "一号";
        if (pt == 24) return "小一";
        if (pt == 22) return "二号";
        if (pt == 18) return "小二";
        if (pt == 16) return "三号";
        if (pt == 15) return "小三";
        if (pt == 14) return "四号";
        if (pt == 12) return "小四";
        if (pt == 10.5) return "五号";
        if (pt == 9) return "小五";
        if (pt == 7.5) return "六号";
        if (pt == 6) return "小六";
        return pt + " pt";
    }
    // ---------------------------------------- 从run中获取字体填充 ----------------------------------------
    public static List<JudgementWordsVO> getTextFillFromRun(List<JudgementWordsVO> judgementWordsVOS, R run, int drawingIndex,String firstId) throws JAXBException, org.apache.xmlbeans.XmlException {
        String xml = XmlUtils.marshaltoString(run, true);
        // The run is marshalled to a DOM node with docx4j's shared JAXB context and parsed into an
        // XmlBeans cursor, whose XML text is printed. Parsing errors propagate as XmlException.
        org.w3c.dom.Node node = Context.jc.createMarshaller().getNode(run);
        org.apache.xmlbeans.XmlCursor xmlCursor = org.apache.xmlbeans.XmlObject.Factory
                .parse(node).newCursor();
        System.out.println(xmlCursor.xmlText());

        // The list passed in is returned as is.
        return judgementWordsVOS;
    }

    // 辅助方法：从颜色对象中提取透明度信息（Alpha值转换为透明度百分比）
    private static String extractAlphaTransparency(Object colorObj) {
        // Everything is done by reflection, and any failure is printed and gives "0%".
        try {
            // 使用反射获取egColorTransform列表
            java.lang.reflect.Method getEgColorTransformMethod = colorObj.getClass().getMethod("getEGColorTransform");
            @SuppressWarnings("unchecked")
            List<?> egColorTransformList = (List<?>) getEgColorTransformMethod.invoke(colorObj);
            
            // The first alpha modifier wins. Other modifiers are skipped by element name.
            if (egColorTransformList != null && !egColorTransformList.isEmpty()) {
                for (Object transform : egColorTransformList) {
                    if (transform instanceof JAXBElement) {
                        JAXBElement<?> jaxbElement = (JAXBElement<?>) transform;
                        if ("alpha".equals(jaxbElement.getName().getLocalPart())) {
                            Object alphaObj = jaxbElement.getValue();
                            // 同样使用反射获取val值
                            java.lang.reflect.Method getValMethod = alphaObj.getClass().getMethod("getVal");
                            Object valObj = getValMethod.invoke(alphaObj);
                            if (valObj instanceof Number) {
                                double val = ((Number) valObj).doubleValue();
                                // val除以1000得到不透明百分比（0-100）
                                // 透明度就是 100 - 不透明百分比
                                double opaquePercent = val / 1000;
                                // For example, val 60000 gives 60 opaque and "40.0%" transparent.
                                double transparencyPercent = 100 - opaquePercent;
                                return String.format("%.1f%%", transparencyPercent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0%"; // 默认不透明
    }

    // 辅助方法：将wrapText属性转换为中文描述
    private static String getWrapTextDescription(String wrapText) {
        // A null wrapText counts as "两侧".
        if (wrapText == null) {
            return "两侧"; // 默认值
        }
        
        switch (wrapText) {
            case "bothSides":
                return "两侧";
            case "left":
                return "只在左侧";
            case "right":
                return "只在右侧";
            case "largest":
                return "最大边";
            // Any value outside the four known ones gives "无".
            default:
                return "无";
        }
    }

    // 辅助方法：获取OuterShadow对象
    private static org.docx4j.dml.CTOuterShadowEffect getOuterShadow(Anchor anchor) {
        // Returns null for a missing graphic chain, for non-shape content and for a shape without
        // spPr or effect list. Pictures are not inspected.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return null;
        }

        // 如果是包装过的对象就拆出来
        Object anyObj = anchor.getGraphic().getGraphicData().getAny().get(0);
        // Only the first graphicData entry is read, and an empty list throws.
        if (anyObj instanceof JAXBElement) {
            anyObj = ((JAXBElement<?>) anyObj).getValue();
        }

        if (anyObj instanceof CTWordprocessingShape) {
            CTWordprocessingShape shape = (CTWordprocessingShape) anyObj;
            CTShapeProperties spPr = shape.getSpPr();
            if (spPr != null && spPr.getEffectLst() != null) {
                return spPr.getEffectLst().getOuterShdw();
            }
        }

        return null;
    }
    //根据线型标签获取中文描述
    private static String getDashStyleName(String val){
        // Switching on a null string throws NullPointerException, so callers must pass the
        // non-null preset name.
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
            // Unmapped preset names, such as lgDashDotDot, are returned unchanged.
            default:
                return val;
        }
    }
    public static String getTextDirection(String vert) {
        // A null vert and any unknown value both read as "水平(默认)". Several distinct vertical modes
        // collapse to the same "垂直" label.
        if (vert == null) return "水平(默认)";
        switch (vert) {
            case "horz": return "水平";
            case "vert": return "垂直";
            case "vert270": return "垂直(270度)";
            case "eaVert": return "垂直";
            case "mongolianVert": return "垂直";
            case "wordArtVert": return "垂直";
            case "wordArtVertRtl": return "垂直";
            case "rot90": return "所有文字旋转90度";
            case "rot270": return "所有文字旋转270度";
            case "eaRot270": return "中文字符旋转270度";
            default: return "水平(默认)";
        }
    }
    // 反射读取 getVal 的数值
    private static Integer tryGetVal(Object alphaObj) {
        if (alphaObj == null) return null;
        // Any Number returned by getVal is narrowed to int. Missing methods, failures and
        // non-numeric values all give null.
        try {
            java.lang.reflect.Method getValMethod = alphaObj.getClass().getMethod("getVal");
            Object valObj = getValMethod.invoke(alphaObj);
            if (valObj instanceof Number) {
                return ((Number) valObj).intValue();
            }
        } catch (Exception ignored) {}
        return null;
    }
    private static CTReflectionEffect getReflectionEffect(Anchor anchor) {
        // Shared lookup for the reflection getters. It handles pictures directly and text-box
        // shapes by class name and reflection, and gives null on any gap or exception.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            return null;
        }

        // Only the first graphicData entry is read, and an empty list throws before the try.
        Object graphicData = anchor.getGraphic().getGraphicData().getAny().get(0);
        if (graphicData instanceof JAXBElement) {
            graphicData = ((JAXBElement<?>) graphicData).getValue();
        }

        CTShapeProperties spPr = null;

        try {
            if (graphicData instanceof org.docx4j.dml.picture.Pic) {
                spPr = ((org.docx4j.dml.picture.Pic) graphicData).getSpPr();
            } else if (graphicData.getClass().getName().contains("CTWordprocessingShape")) {
                java.lang.reflect.Method getSpPrMethod = graphicData.getClass().getMethod("getSpPr");
                spPr = (CTShapeProperties) getSpPrMethod.invoke(graphicData);
            }

            if (spPr == null || spPr.getEffectLst() == null) {
                return null;
            }

            return spPr.getEffectLst().getReflection();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object tryGetAlpha(Object prstClr) {
        try {
            // getAlpha is tried first. If it is missing or fails, the first element of
            // getAlphaList is used. An empty list or a second failure gives null.
            Method getAlphaMethod = prstClr.getClass().getMethod("getAlpha");
            return getAlphaMethod.invoke(prstClr);
        } catch (Exception ignore) {
            try {
                Method getAlphaListMethod = prstClr.getClass().getMethod("getAlphaList");
                List<?> list = (List<?>) getAlphaListMethod.invoke(prstClr);
                return (list == null || list.isEmpty()) ? null : list.get(0);
            } catch (Exception ignore2) {
                return null;
            }
        }
    }
    private static String formatAlphaValue(int val) {
        // val is opacity in thousandths of a percent. The result is clamped to 0..100, so val
        // 25000 gives "75.0%" and val 120000 gives "0.0%" instead of a negative value.
        double transparency = 100 - (val / 1000.0);
        if (transparency < 0) transparency = 0;
        if (transparency > 100) transparency = 100;
        return String.format("%.1f%%", transparency);
    }
    // 线型
    private static String getLineTypeName(String val) {
        // A null val throws, as with any switch on a string. Compound types beyond the three
        // mapped, such as thickThin, are returned unchanged.
        switch (val) {
            case "sng": return "单线";
            case "dbl": return "双线";
            case "tri": return "三重线";
            default: return val;
        }
    }
    //获取形状属性对象
    public static CTShapeProperties getShapeProperties(Anchor anchor) {
        // 1. 判空
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) {
            // Each early exit prints a diagnostic line before returning null.
            System.out.println("Anchor 或 Graphic 为空");
            return null;
        }

        // 2. getGraphicData().getAny() 是否有数据
        List<Object> anyList = anchor.getGraphic().getGraphicData().getAny();
        if (anyList == null || anyList.isEmpty()) {
            System.out.println("GraphicData 中没有任何对象");
            return null;
        }

        // 3. 遍历所有对象找 Pic 或文本框形状
        for (Object obj : anyList) {
            // JAXBElement解包
            Object value = (obj instanceof JAXBElement) ?
                    ((JAXBElement<?>) obj).getValue() : obj;

            // 只处理 Pic 与文本框形状
            if (value instanceof CTWordprocessingShape) {
                // The first entry that is a shape or a picture decides the result, even when its
                // spPr is null. Earlier entries of other types are only logged.
                return ((CTWordprocessingShape) value).getSpPr();
            } else if (value instanceof org.docx4j.dml.picture.Pic) {
                CTShapeProperties spPr = ((org.docx4j.dml.picture.Pic) value).getSpPr();
                if (spPr == null) {
                    System.out.println("Pic 中 spPr 为 null");
                } else {
                    System.out.println("成功获取 spPr");
                }
                return spPr;
            } else {
                // Unrecognised entries do not stop the scan. If no shape or picture follows, the
                // method returns null.
                System.out.println("未识别的类型: " + value.getClass().getName());
            }
        }
        return null;
    }
    public static String extractColor(CTColor ctColor) {
        // Returns "无色" for a null colour and "未知色" when none of the three colour models is set.
        if (ctColor == null) return "无色";
        if (ctColor.getSrgbClr() != null) {
            CTSRgbColor srgb = ctColor.getSrgbClr();
            String val = srgb.getVal();
            // Only six-character sRGB values are returned, upper-cased. For example, "ff8000"
            // gives "FF8000". Any other length falls through to the scheme and preset checks.
            if (val != null && val.length() == 6) {
                return val.toUpperCase();
            }
        }
        if (ctColor.getSchemeClr() != null) {
            // Scheme and preset colours return their schema names, such as accent1, and ColorUtils
            // is expected to map those names as well.
            return ctColor.getSchemeClr().getVal().value();
        }
        if (ctColor.getPrstClr() != null) {
            return ctColor.getPrstClr().getVal().value();
        }
        return "未知色";
    }
    private static String parseAlphaFromColor(List<?> transforms) {
        // A null list gives null, and callers turn null into "0%".
        if (transforms == null) {
            return null;
        }

        for (Object t : transforms) {
            Object valObj = t;

            // 如果是 JAXBElement，取出内部 value
            if (t instanceof JAXBElement<?>) {
                JAXBElement<?> jaxb = (JAXBElement<?>) t;
                valObj = jaxb.getValue();

                // JAXBElement entries must be named alpha. Bare entries are tried directly without
                // a name check, so a bare modifier with a numeric getVal also counts.
                if (!"alpha".equals(jaxb.getName().getLocalPart())) {
                    continue;
                }
            }

            try {
                Method getValMethod = valObj.getClass().getMethod("getVal");
                Object val = getValMethod.invoke(valObj);
                if (val instanceof Number) {
                    double alpha = ((Number) val).doubleValue();
                    // The first readable value wins. For example, 80000 gives "20.0%". Unreadable
                    // entries are skipped silently.
                    double transparency = 100 - (alpha / 1000.0);
                    return String.format("%.1f%%", transparency);
                }
            } catch (Exception ignore) {
            }
        }

        return null;
    }

    /** 解包 Anchor→GraphicData→文本框→首个Run的属性，兼容DOM元素与CTWordprocessingShape文本框 */
    private static RPr getRunProperties(Anchor anchor) {
        // Returns the rPr of the first text run found, or null when there is none or an exception
        // occurs.
        if (anchor == null || anchor.getGraphic() == null || anchor.getGraphic().getGraphicData() == null) return null;
        try {
            Object graphicDataObj = anchor.getGraphic().getGraphicData().getAny().get(0);
            Object graphicData = graphicDataObj instanceof JAXBElement ?
                    ((JAXBElement<?>) graphicDataObj).getValue() : graphicDataObj;
            // A DOM element in graphicData is searched for w:p elements at any depth. Within each
            // paragraph only the first w:r is examined, and the first w:rPr under it is
            // unmarshalled. A paragraph whose first run lacks rPr moves the search to the next
            // paragraph.
            if (graphicData instanceof Element) {
                Element element = (Element) graphicData;
                NodeList pList = element.getElementsByTagNameNS("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p");
                for (int i = 0; i < pList.getLength(); i++) {
                    Element p = (Element) pList.item(i);
                    NodeList rList = p.getElementsByTagNameNS("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r");
                    if (rList.getLength() > 0) {
                        Element r = (Element) rList.item(0);
                        NodeList rPrList = r.getElementsByTagNameNS("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");
                        if (rPrList.getLength() > 0) {
                            return (RPr) org.docx4j.XmlUtils.unmarshal(rPrList.item(0));
                        }
                    }
                }
            }
            //兼容CTWordprocessingShape文本框
            if (graphicData instanceof CTWordprocessingShape) {
                CTWordprocessingShape wsp = (CTWordprocessingShape) graphicData;
                CTTextboxInfo txbx = wsp.getTxbx();
                if (txbx != null && txbx.getTxbxContent() != null) {
                    CTTxbxContent content = txbx.getTxbxContent();
                    // Only bare P and R objects are considered. The first run found is returned
                    // even if its rPr is null, so later runs are never consulted.
                    for (Object obj : content.getEGBlockLevelElts()) {
                        if (obj instanceof P) {
                            P p = (P) obj;
                            for (Object o : p.getContent()) {
                                if (o instanceof R) {
                                    return ((R) o).getRPr();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
