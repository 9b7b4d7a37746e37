/*
 * Turns one pptx4j Shape, plus the slide's timing tree for animation questions, into display
 * strings: Chinese labels, point and centimetre figures, or raw OOXML tokens. Every public method
 * except getAniationInfo takes the same (Shape, CTSlideTiming) pair, and most of them ignore the
 * timing argument. The animation readers hand the timing's time-node list to the recursive
 * getAniationInfo walk with a keyword ("type", "function", "dur", "delay" or "direction") that
 * picks which field comes back. The text-box readers walk the body's paragraphs and runs, and most
 * decide from the first paragraph or run that carries the property. Colour, fill and unit work is
 * delegated to SlideUtils, Transition, HexColorUtils, PtToEmuConverter and PtToCmConverter.
 */
package com.example.exam.exam.service.wpspptx.pptx4j;

import com.example.exam.exam.service.wpspptx.pptx4j.utils.HexColorUtils;
import com.example.exam.exam.service.wpspptx.pptx4j.utils.PtToCmConverter;
import com.example.exam.exam.service.wpspptx.pptx4j.utils.PtToEmuConverter;
import com.example.exam.exam.service.wpspptx.pptx4j.utils.Transition;

import java.math.BigInteger;
import java.util.List;

import org.docx4j.dml.CTDashStop;
import org.docx4j.dml.CTEffectList;
import org.docx4j.dml.CTLineProperties;
import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.CTReflectionEffect;
import org.docx4j.dml.CTRegularTextRun;
import org.docx4j.dml.CTSRgbColor;
import org.docx4j.dml.CTScRgbColor;
import org.docx4j.dml.CTSchemeColor;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTSoftEdgesEffect;
import org.docx4j.dml.CTSolidColorFillProperties;
import org.docx4j.dml.CTTextAutonumberBullet;
import org.docx4j.dml.CTTextBlipBullet;
import org.docx4j.dml.CTTextBody;
import org.docx4j.dml.CTTextBodyProperties;
import org.docx4j.dml.CTTextCharBullet;
import org.docx4j.dml.CTTextCharacterProperties;
import org.docx4j.dml.CTTextParagraph;
import org.docx4j.dml.CTTransform2D;
import org.docx4j.dml.STCompoundLine;
import org.docx4j.dml.STPresetLineDashVal;
import org.docx4j.dml.STTextAnchoringType;
import org.docx4j.dml.STTextVerticalType;
import org.docx4j.dml.STTextWrappingType;
import org.pptx4j.pml.CTSlideTiming;
import org.pptx4j.pml.CTTLAnimateBehavior;
import org.pptx4j.pml.CTTLAnimateEffectBehavior;
import org.pptx4j.pml.CTTLCommonTimeNodeData;
import org.pptx4j.pml.CTTLSetBehavior;
import org.pptx4j.pml.CTTLTimeAnimateValue;
import org.pptx4j.pml.CTTLTimeCondition;
import org.pptx4j.pml.CTTLTimeNodeParallel;
import org.pptx4j.pml.CTTLTimeNodeSequence;
import org.pptx4j.pml.CTTimeNodeList;
import org.pptx4j.pml.Shape;

/**
 * Holds only static readers and has no fields, so each result depends solely on the Shape and
 * timing passed in and not on the order of calls.
 */
public class ShapePage {

    // 获取页眉页脚 P
    public static String getShapeHeaderFooterText(Shape sp, CTSlideTiming timing) {
        // Each regular text run adds its text followed by one space, across all paragraphs, so
        // "页脚" and "1" in two paragraphs give "页脚 1 " with the trailing space left in place. Field
        // runs and line breaks are not CTRegularTextRun, so they add nothing.
        CTTextBody ctTextBody = sp.getTxBody();
        String text = "";
        if (ctTextBody != null) {
            List<CTTextParagraph> pList = ctTextBody.getP();
            for (CTTextParagraph p : pList) {
                List<Object> objectList = p.getEGTextRun();
                for (Object o : objectList) {
                    if (o instanceof CTRegularTextRun) {
                        text = text + ((CTRegularTextRun) o).getT() + " ";
                    }
                }
            }
        }
        // Empty text when the shape has no text body.
        return text;
    }

    // 获取形状尺寸高度 Pt(磅) 只考虑绝对值 TODO
    public static String getShapeSizeHeight(Shape sp, CTSlideTiming timing) {
        // spPr and its xfrm must both be present. The height is ext.cy converted from EMU through
        // emuToPt.
        CTTransform2D xfrm = sp.getSpPr().getXfrm();
        CTPositiveSize2D ext = xfrm.getExt();
        double heightPt = emuToPt(ext.getCy());
        // Rounds to two decimals by scaling by 100, rounding to the nearest long and scaling back:
        // 72.456 becomes 7245.6, then 7246, then 72.46. The centimetre figure is computed from
        // this rounded value, not the raw one.
        double heightRounded = Math.round(heightPt * 100.0) / 100.0;

        double heightCm = PtToCmConverter.pointsToCm(heightRounded);

        // The result pairs both units, as in "72.46磅（…厘米）", with the centimetre part printed
        // exactly as PtToCmConverter returns it.
        return heightRounded + "磅（" + heightCm + "厘米）";
    }

    // 获取形状尺寸宽度 Pt(磅) 只考虑绝对值 TODO
    public static String getShapeSizeWidthPt(Shape sp, CTSlideTiming timing) {
        // Same steps as the height reader, but using ext.cx.
        CTTransform2D xfrm = sp.getSpPr().getXfrm();
        CTPositiveSize2D ext = xfrm.getExt();

        double widthPt = emuToPt(ext.getCx());
        double widthRounded = Math.round(widthPt * 100.0) / 100.0; // 保留两位小数
        // Converted from the already rounded point value, so the two numbers in the result agree
        // with each other.
        double widthCm = PtToCmConverter.pointsToCm(widthRounded);

        return widthRounded + "磅（" + widthCm + "厘米）";
    }

    // 获取形状尺寸锁定 Lock 待开发
    public static String getShapeSizeLockAspectRatio(Shape sp, CTSlideTiming timing) {
        CTTransform2D xfrm = sp.getSpPr().getXfrm();
        CTPositiveSize2D ext = xfrm.getExt();
        Boolean lockAspectRatio = null ;
        // The search runs only when the shape has a preset geometry with an adjustment list. Any
        // other shape falls through to the null result.
        if (sp.getSpPr().getPrstGeom() != null && sp.getSpPr().getPrstGeom().getAvLst() != null) {
            if (sp.getSpPr().getExtLst() != null) {
                // Matches on the toString text of the extension list rather than on parsed
                // attributes. Both the 1/0 and the true/false spellings of the attribute are
                // accepted.
                String xml = (sp.getSpPr().getExtLst()).toString();
                if (xml.contains("lockAspectRatio=\"1\"") || xml.contains("lockAspectRatio=\"true\"")) {
                    lockAspectRatio = true;
                } else if (xml.contains("lockAspectRatio=\"0\"") || xml.contains("lockAspectRatio=\"false\"")) {
                    lockAspectRatio = false;
                }
            }
        }
        // String.valueOf on a null Boolean gives the text "null", which callers see when no
        // attribute matched; otherwise the result is "true" or "false".
        return String.valueOf(lockAspectRatio);
    }


    // EMU 转 Pt 工具方法
    private static double emuToPt(long emu) {
        // Used by the height, width and reflection-distance readers. The result is the EMU count
        // divided by PtToEmuConverter.EMU.
        return emu / PtToEmuConverter.EMU;
    }

    // 获取形状尺寸旋转 TODO 待开发
    public static String getShapeSizeRotate(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取形状位置左 TODO
    public static String getShapePositionLeft(Shape sp, CTSlideTiming timing) {
        // Offsets come from xfrm.off. A shape without its own xfrm returns an empty string instead
        // of a number.
        CTTransform2D xfrm = sp.getSpPr().getXfrm();
        if (xfrm != null) {
            long x = xfrm.getOff().getX();
            // Divides the raw x offset by 9525.0 in floating point, so 952500 gives "100.0" and a
            // fractional result keeps its decimals.
            return String.valueOf(x / 9525.0);
        } else {
            return "";
        }
    }

    // 获取形状位置上 TODO
    public static String getShapePositionTop(Shape sp, CTSlideTiming timing) {
        CTTransform2D xfrm = sp.getSpPr().getXfrm();
        if (xfrm != null) {
            // Same conversion for the y offset: 476250 gives "50.0".
            long y = xfrm.getOff().getY();
            return String.valueOf(y / 9525.0);
        } else {
            return "";
        }
    }

    // 获取形状文本 TODO
    public static String getShapeText(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取形状填充类型 公共调用
    public static String getShapeFillType(Shape sp, CTSlideTiming timing) {
        // Fill classification is left entirely to SlideUtils.getFillType, so the labels are
        // whatever that helper returns.
        CTShapeProperties spPr = sp.getSpPr();
        String type = SlideUtils.getFillType(spPr);
        return type;
    }

    // 获取形状填充实色 待开发 颜色应该是 rgb ，而不是单一的 rgb str
    public static String getShapeFillSolidColor(Shape sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        String color = "";
        // Only solid fills are read. A shape with a gradient, picture or no fill, or with no spPr,
        // returns an empty string.
        if (spPr != null && spPr.getSolidFill() != null) {
            // 实色填充
            color = SlideUtils.getSolidFillColor(spPr.getSolidFill());
        }
        return color;
    }

    // 获取形状填充渐变 待开发
    public static String getShapeFillGradientType(Shape sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        String type = "";
        if (spPr != null && spPr.getGradFill() != null) {
            // Prints the shape name to standard output first; nvSpPr and cNvPr must exist. The
            // returned text is the result of SlideUtils.printGradientFill.
            System.out.println("形状: " + sp.getNvSpPr().getCNvPr().getName());
            type = SlideUtils.printGradientFill(spPr.getGradFill());
        }
        return type;
    }

    // 获取形状填充图片 公共调用
    public static String getShapeFillPictureType(Shape sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        // Only picture (blip) fills are read; without one the result is empty.
        if (spPr != null && spPr.getBlipFill() != null) {
            System.out.println("形状: " + sp.getNvSpPr().getCNvPr().getName());
            return SlideUtils.printImageFill(spPr.getBlipFill());
        }
        return "";
    }

    // 获取形状填充纹理 公共调用 获取纹理名称
    public static String getShapeFillTextureType(Shape sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        // Reads the same pattern-fill element as getShapeFillPatternType, but returns
        // SlideUtils.printPatternFill's description instead of the bare preset token.
        if (spPr != null && spPr.getPattFill() != null) {
            return SlideUtils.printPatternFill(spPr.getPattFill());
        }
        return "";
    }

    // 获取形状填充图案 公共调用
    public static String getShapeFillPatternType(Shape sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        if (spPr != null && spPr.getPattFill() != null) {
             // Returns the preset token as stored, such as "pct50". prst must be set whenever
             // pattFill is present.
             return spPr.getPattFill().getPrst().value();
        }
        return "";
    }

    // 获取形状填充幻灯片背景 公共调用 TODO
    public static String getShapeFillSlideBackgroundType(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取形状填充不透明度
    public static String getShapeFillOpacity(Shape sp, CTSlideTiming timing) {
        String opacity = "";
        CTShapeProperties ctShapeProperties = sp.getSpPr();
        // spPr must be present, because getSolidFill is called on it directly. Only solid fills
        // report an opacity; other fills leave the result empty.
        if (ctShapeProperties.getSolidFill() != null) {

            // Divides the alpha from SlideUtils.getAlpha by 1000 and appends a percent sign. With
            // an integer alpha this is whole-number division, so 60000 gives "60%" and 62500 gives
            // "62%". The figure shown is alpha itself, not transparency.
            opacity = (SlideUtils.getAlpha(ctShapeProperties.getSolidFill()) / 1000) + "%";
        }
        return opacity;
    }

    // 获取轮廓是否绘制 公共调用 TODO
    public static String getShapeLineDraw(Shape sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        String draw = "";
        if(spPr != null){
            if(spPr.getLn() != null) {
                CTLineProperties ln = spPr.getLn();
                // A missing w is treated as 0. The width feeds only the console line below and
                // never reaches the returned value.
                double width = (ln.getW() == null ? 0 : ln.getW()) / PtToEmuConverter.EMU;  // 线宽

                // Console output of the shape name, width, sRGB colour, dash and cap; none of it
                // changes the result.
                System.out.println("形状: " + sp.getNvSpPr().getCNvPr().getName());
                System.out.println("线宽: " + width + "磅");

                // 线条样式
                if(ln.getSolidFill() != null) {
                    if(ln.getSolidFill().getSrgbClr() != null) {
                        CTSRgbColor rgb = ln.getSolidFill().getSrgbClr();  // 2D 形状的线条颜色
                        System.out.println("线条颜色: #" + rgb.getVal());
                    }

                }

                if(ln.getPrstDash() != null) {

                    System.out.println("线型: " + ln.getPrstDash().getVal().value());
                }

                if(ln.getCap() != null) {

                    System.out.println("端点: " + ln.getCap().value());
                }

                // Any ln element counts as drawn, whatever its fill or width, including an
                // explicit noFill. A shape without ln, or without spPr, gives an empty string, not
                // 否.
                draw = "是";
            }
        }
        return draw;
    }

    // 获取轮廓线条颜色 TODO
    public static String getShapeLineColor(Shape sp, CTSlideTiming timing) {
        // Lookup order inside the line's solid fill is sRGB hex, then scRGB components, then the
        // scheme colour name. A non-solid line fill, or a solid fill with none of these, gives
        // empty text.
        CTShapeProperties spPr = sp.getSpPr();
        String color = "";
        if (spPr != null) {
            if (spPr.getLn() != null) {
                CTLineProperties ln = spPr.getLn();
                if (ln.getSolidFill() != null) {
                    CTSRgbColor rgb = ln.getSolidFill().getSrgbClr();
                    if (rgb != null) {
                        color = rgb.getVal();
                    } else {
                        CTScRgbColor scrgb = ln.getSolidFill().getScrgbClr();
                        if (scrgb != null) {
                            // scRGB components are printed as stored, so r=100000, g=0, b=0 gives
                            // "RGB(100000,0,0)"; they are not scaled to 0–255.
                            color = "RGB(" + scrgb.getR() + "," + scrgb.getG() + "," + scrgb.getB() + ")";
                        } else {
                            CTSchemeColor ctSchemeColor = ln.getSolidFill().getSchemeClr();
                            if (ctSchemeColor != null) {
                                // A scheme colour returns its slot name, such as "accent1", not a
                                // resolved RGB value.
                                color = ctSchemeColor.getVal().value();
                            }
                        }
                    }
                }
            }
        }
        return color;
    }

    // 获取轮廓线条宽度 公共调用
    public static String getShapeLineWidth(Shape sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        if(spPr != null){
            // Both ln and its w attribute must be present; otherwise the result is empty.
            if(spPr.getLn() != null && spPr.getLn().getW() != null) {
                CTLineProperties ln = spPr.getLn();
                // Divides the EMU width by PtToEmuConverter.EMU and prints it without a unit,
                // unlike the 磅-suffixed values elsewhere.
                double width = ln.getW().intValue() / PtToEmuConverter.EMU;  // 线宽
                return String.valueOf(width);
            }
        }
        return "";
    }

    // 获取轮廓线条不透明度
    public static String getShapeLineOpacity(Shape sp, CTSlideTiming timing) {
        return "";
    }

    // 获取轮廓线条类型 形状线条类型 复合线条 默认是单线 (sng)
    public static String getStrokeCompound(Shape sp, CTSlideTiming timing) {
        // A missing shape, spPr or ln yields 未定义. The single-line default applies only when ln
        // exists.
        if (sp == null || sp.getSpPr() == null) return "未定义";

        var spPr = sp.getSpPr();
        var ln = spPr.getLn();
        if (ln == null) return "未定义";

        STCompoundLine cmpd = ln.getCmpd();

        // An ln without a cmpd attribute counts as a single line, so a plain outline reports 单线
        // (sng).
        String v = (cmpd != null) ? cmpd.value() : "sng";

        return switch (v) {
            case "sng" -> "单线 (sng)";
            case "dbl" -> "双线 (dbl)";
            case "thickThin" -> "粗-细双线 (thickThin)";
            case "thinThick" -> "细-粗双线 (thinThick)";
            case "tri" -> "三重线 (tri)";
            // Any token outside the listed five also falls back to the single-line label.
            default -> "单线 (sng)";
        };
    }

    // 获取轮廓线条类型 形状线条类型 但是是虚线类型 默认为 solid
    public static String getStrokeDash(Shape sp, CTSlideTiming timing) {
        // Unlike the compound reader, a missing spPr or ln yields solid rather than an undefined
        // label.
        if (sp == null || sp.getSpPr() == null) return "solid";

        var spPr = sp.getSpPr();
        var ln = spPr.getLn();
        if (ln == null) return "solid";


        if (ln != null) {
            // 1) 预设值优先
            if (ln.getPrstDash() != null && ln.getPrstDash().getVal() != null) {
                // A preset dash takes priority over a custom one, and its label comes from
                // SlideUtils.mapPreset.
                STPresetLineDashVal val = ln.getPrstDash().getVal();
                return SlideUtils.mapPreset(val);
            }

            // 2) 自定义 dash
            if (ln.getCustDash() != null && ln.getCustDash().getDs()!=null && !ln.getCustDash().getDs().isEmpty()) {
                // Each dash stop becomes "[d=…, sps=…]" in list order. Stops (300000,100000) and
                // (100000,100000) give "custom [d=300000, sps=100000] [d=100000, sps=100000]";
                // trim removes the last trailing space.
                StringBuilder sb = new StringBuilder("custom ");
                for (CTDashStop ds : ln.getCustDash().getDs()) {
                    int d = ds.getD();
                    int sps = ds.getSp();
                    sb.append("[d=").append(d).append(", sps=").append(sps).append("] ");
                }
                return sb.toString().trim();
            }
        }
        // Reached when ln has neither a preset with a value nor a non-empty custom dash list.
        return "solid";
    }

    // 获取轮廓线条起始箭头 始终为起始
    public static String getShapeLineStartArrow(Shape sp, CTSlideTiming timing) {
        // Returns the head end's type token, such as "triangle", and a headEnd that is present
        // must carry a type. A missing spPr, ln or headEnd gives 无箭头; sp itself must be non-null.
        CTShapeProperties spPr = sp.getSpPr();
        if (spPr != null) {
            if (spPr.getLn() != null) {
                CTLineProperties ln = spPr.getLn();

                return ln.getHeadEnd() != null ? ln.getHeadEnd().getType().value() : "无箭头";

            }
        }
        return "无箭头";
    }

    // 获取轮廓线条起始箭头宽度 TODO 待开发
    public static String getShapeLineStartArrowWidth(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取轮廓线条末尾箭头 TODO 待开发
    public static String getShapeLineEndArrow(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取轮廓线条末尾箭头宽度 TODO 待开发
    public static String getShapeLineEndArrowWidth(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取阴影是否绘制 公共调用
    public static String getShapeShadowDraw(Shape sp, CTSlideTiming timing) {
        // spPr must be non-null. Any one of the three shadow kinds counts, and its parameters are
        // not inspected.
        CTShapeProperties spPr = sp.getSpPr();
        CTEffectList effList = spPr.getEffectLst();

        if (effList == null) return "否";

        // 内阴影 / 外阴影 / 预设阴影 任一存在即绘制
        if (effList.getOuterShdw() != null || effList.getInnerShdw() != null || effList.getPrstShdw() != null)
            return "是";

        return "否";
    }

    // 获取阴影阴影调用 （实际上是阴影弹框中的预设选项） 公共调用
    public static String getShapeShadowEffect(Shape sp, CTSlideTiming timing) {
        if (sp == null || sp.getSpPr() == null) return "否";

        var spPr = sp.getSpPr();
        var effList = spPr.getEffectLst();

        if (effList == null) return "否";

        // Checked in a fixed order, so an effect list holding both an outer and an inner shadow
        // reports 外阴影. The null checks above return 否 rather than throwing.
        if (effList.getOuterShdw() != null) return "外阴影";
        if (effList.getInnerShdw() != null) return "内阴影";
        if (effList.getPrstShdw() != null) return "预设阴影";

        return "否";
    }

    // 获取倒影是否绘制 公共调用
    public static String getShapeReflectionDraw(Shape sp, CTSlideTiming timing) {
        // spPr must be present. The mere presence of a reflection element means 是.
        CTShapeProperties spPr = sp.getSpPr();
        CTEffectList effList = spPr.getEffectLst();
        if (effList == null) return "否";

        // 倒影
        CTReflectionEffect reflection = effList.getReflection();
        if (reflection != null) {
           return "是";
        }

        return "否";
    }

    // 获取倒影倒影调用 TODO 细节还好去优化
    public static String getShapeReflectionEffect(Shape sp, CTSlideTiming timing) {
        // SlideUtils.getReflection supplies the element, and null means 否. SlideUtils.to100k then
        // receives the start and end positions with 0 and 100000 as its second argument, on the
        // 100000-based position scale.
        CTReflectionEffect r = SlideUtils.getReflection(sp);
        if (r == null) return "否";

        // 以百分比理解为可见范围
        double st  = SlideUtils.to100k(BigInteger.valueOf(r.getStPos()), 0);           // 开始可见位置
        double ed  = SlideUtils.to100k(BigInteger.valueOf(r.getEndPos()), 100000);     // 结束可见位置
        // Visible span on a 0–1 scale, kept from going negative: st 0 and ed 90000 give 0.9, while
        // st 20000 and ed 10000 give 0.
        double coverage = Math.max(0, ed - st) / 100000.0; // 0~1

        String coverageLabel;
        // With these thresholds, 0.9 gives 全倒影, 0.5 gives 半倒影 (at least 0.45 but below 0.85), and
        // 0.3 gives 紧密倒影.
        if (coverage >= 0.85) {
            coverageLabel = "全倒影";
        } else if (coverage >= 0.45) {
            coverageLabel = "半倒影";
        } else {
            coverageLabel = "紧密倒影";
        }

        // 距离（EMU）→ 磅
        double distPt = emuToPt(r.getDist());
        // dist is EMU converted by emuToPt. Anything under one point reads as 接触; otherwise the
        // text is SlideUtils.fmt1's output followed by 磅 偏移. A space joins this to the coverage
        // label, as in "半倒影 接触".
        String offsetLabel = (distPt < 1.0) ? "接触" : (SlideUtils.fmt1(distPt) + "磅 偏移");

        return coverageLabel + " " + offsetLabel;
    }

    // 获取辉光是否绘制 公共调用
    public static String getShapeGlow(Shape sp, CTSlideTiming timing) {
        // Returns null, not 否, when the shape or spPr is missing, so callers see three possible
        // outcomes.
        if (sp == null || sp.getSpPr() == null) return null;

        var spPr = sp.getSpPr();
        var eff = spPr.getEffectLst();
        return eff != null && eff.getGlow() != null ? "是" : "否";
    }

    // 获取辉光辉光调用 TODO 待开发
    public static String getShapeGlowEffect(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取柔化边缘是否绘制 公共调用
    public static String getShapeSoftEdgesDraw(Shape sp, CTSlideTiming timing) {
        // Both soft-edge readers go through getSoftEdge, which tolerates a missing shape, spPr or
        // effect list.
        CTSoftEdgesEffect se = getSoftEdge(sp);
        return (se != null) ? "是" : "否";
    }

    // 获取柔化边缘尺寸 公共调用
    public static String getShapeSoftEdgesSize(Shape sp, CTSlideTiming timing) {
        CTSoftEdgesEffect se = getSoftEdge(sp);
        // Returns the rad attribute as stored, with no unit conversion, and null when there is no
        // soft edge.
        return (se != null) ? String.valueOf(se.getRad()) : null;
    }

    // 获取三维格式是否绘制 公共调用 TODO 待开发
    public static String getShape3DEffectDraw(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取三维格式调用 TODO 待开发
    public static String getShape3DEffect(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取三维格式三位旋转 TODO 待开发
    public static String getShape3DRotation(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 柔化边缘返回 私有方法
    private static CTSoftEdgesEffect getSoftEdge(Shape shape) {
        // Returns the softEdge element, or null as soon as any level on the way is missing.
        if (shape == null || shape.getSpPr() == null) return null;
        var spPr = shape.getSpPr();
        var eff = spPr.getEffectLst();
        return (eff != null) ? eff.getSoftEdge() : null;
    }

    // PPT中具有的动画效果总结
    // 进入 --> 强调 --> 退出 --> 动作路径
    // 动画存在于 sld.xml 中 <p:timing>元素，这些元素中是动画数据
    // 每个独立的动画均有<p:par>包裹，动画对象通过 <p:spTgt spid=""> 指定

    // 动画效果时间统计 onclick  afterPrevious withPrevious delay  动画持续时长 duration
    // <p:cTn id="14" dur="500"            fill="hold">
    //    <p:stCondLst>
    //        <p:cond delay="0" />
    //    </p:stCondLst>
    // </p:cTn>

    // 获取动画动画调用 封条(效果类型)--闪烁(效果子类型) 公共调用
    public static String getAnimation(Shape sp,CTSlideTiming timing){
        // The shape's cNvPr id is compared, as text, with the spid of the set behaviours in the
        // timing tree. timing itself must be non-null.
        long spId = sp.getNvSpPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        // A slide with no tnLst reports 无动画, while a tree that never targets this shape gives an
        // empty string.
        if(ctTimeNodeList == null){
            return "无动画";
        }
        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        // The "type" lookup returns "subtype-class-ID" text taken from the cTn that groups the
        // shape's behaviours, such as "4-entr-10". The parent-list argument is null at the top
        // level.
        String value = getAniationInfo(parOrSeqOrExcl,null,String.valueOf(spId),"type");
        if(!value.isEmpty()){
            // Index 1 is the preset class and index 2 the preset id, so "4-entr-10" becomes
            // Transition.presetClass("entr") followed by "->10"; the subtype at index 0 is
            // dropped. A null subtype prints as "null", which still gives three parts.
            String presetClass = value.split("-")[1];
            String presetClassCn = Transition.presetClass(presetClass);
            String presetID = value.split("-")[2];
            return presetClassCn + "->" + presetID;
        }

        return "";
    }
    // 采用递归,可适用于动画嵌套、多层嵌套 直到找到满足条件为止 return ""
    public static String getAniationInfo(List<Object> objects,List<Object> upObjects,String spId,String parameter){

        // Depth-first search in which objects is the current child list and upObjects is the list
        // holding its parent node, so a match found in objects can look back one level. parameter
        // picks the answer ("type", "function", "delay", "dur" or "direction"), and an empty
        // string means nothing in this subtree matched.
        boolean isDur = false;
        // These flags record that the target shape's set behaviour has already been passed in this
        // same list, so the siblings after it are read as that shape's effect behaviours.
        boolean isDirection = false;
        // 捕获objects中的所有内容
        for(Object object:objects) {
            // 动画持续时间

            if(isDur && object instanceof CTTLAnimateEffectBehavior){
                // After the shape's set has been passed, the first following animEffect or anim
                // sibling supplies the dur attribute of its own cTn.
                return ((CTTLAnimateEffectBehavior) object).getCBhvr().getCTn().getDur();
            }
            if(isDur && object instanceof CTTLAnimateBehavior){
                return ((CTTLAnimateBehavior) object).getCBhvr().getCTn().getDur();
            }

            // For direction, an animEffect sibling after the set is described by
            // Transition.effectWithDirToChinese from its filter string.
            if(isDirection){
                if(object instanceof CTTLAnimateEffectBehavior) {
                    return Transition.effectWithDirToChinese(((CTTLAnimateEffectBehavior) object).getFilter());
                }else {
                    // Otherwise every anim behaviour in the whole list, including those before the
                    // set, is scanned for position formulas in its time-animate values. Each value
                    // must hold a string value.
                    for (Object ob : objects){
                        if (ob instanceof CTTLAnimateBehavior) {
                            List<CTTLTimeAnimateValue> cttlTimeAnimateValues = ((CTTLAnimateBehavior) ob).getTavLst().getTav();
                            // 根据动画值中的位置表达式判断方向，匹配需要宽松一些以兼容不规范的pptx
                            for(CTTLTimeAnimateValue cttlTimeAnimateValue:cttlTimeAnimateValues){

                                // Checked in the order top, bottom, right, left, and the first hit
                                // wins. "0-#ppt_h/2" gives 自顶部, "1+#ppt_h/2" gives 自底部 through
                                // "+#ppt_h", and "0-#ppt_w/2" gives 自左侧. A value with none of
                                // these fragments moves on to the next value.
                                if(cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("0-#ppt_h/") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("-#ppt_h")){

                                    return "自顶部";
                                } else if (cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("#ppt_h+") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("+#ppt_h")) {
                                    return "自底部";
                                } else if (cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("+#ppt_w") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("#ppt_w+")) {
                                    return "自右侧";
                                } else if (cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("0-#ppt_w/") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("-#ppt_w") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("-N")) {
                                    return "自左侧";
                                }else {
                                continue;
                                }
                            }
                        }
                    }
                }
            }

            // 获取当前动画spID
            if(object instanceof CTTLSetBehavior){
                // The set's tgtEl must hold an spTgt, and its spid is compared with the shape id
                // as text.
                String spIds = ((CTTLSetBehavior) object).getCBhvr().getTgtEl().getSpTgt().getSpid();
                if(spIds.equals(spId)){
                    if(parameter.equals("dur")){
                        isDur = true;
                        // The set's own dur counts only when the set is the last element of its
                        // list. Otherwise isDur stays set and the loop reads the next behaviour,
                        // even if this dur is non-null.
                        String dur = ((CTTLSetBehavior) object).getCBhvr().getCTn().getDur();
                        // set 只在没有后续效果行为时才代表动画时长
                        if(dur != null && objects.indexOf(object) == objects.size() - 1){
                            return dur;
                        }
                    }
                    if(parameter.equals("direction")){
                        isDirection = true;
                    }

                    // 在上级节点中查找对应的时间节点信息
                    for (Object upObject : upObjects) {
                        // Finds, in the parent-level list, the par whose child list is this very
                        // list object (a reference comparison). That par's cTn holds the preset
                        // data and start conditions. upObjects is null only at the top level, so a
                        // matching set must sit below at least one par or seq.
                        if(upObject instanceof CTTLTimeNodeParallel && ((CTTLTimeNodeParallel) upObject).getCTn().getChildTnLst().getParOrSeqOrExcl() == objects){
                            // In that par, "type" returns subtype-class-ID text (subtype 4, class
                            // entr and id 10 give "4-entr-10") and needs a presetClass. "function"
                            // returns the cTn nodeType token, such as "clickEffect". Any other
                            // keyword scans the start-condition list, which must exist.
                            if(parameter.equals("type")){
                                Integer type = ((CTTLTimeNodeParallel) upObject).getCTn().getPresetSubtype();
                                String presetClass = ((CTTLTimeNodeParallel) upObject).getCTn().getPresetClass().value();
                                Integer presetID = ((CTTLTimeNodeParallel) upObject).getCTn().getPresetID();
                                return type + "-" + presetClass + "-" + presetID;
                            }else if(parameter.equals("function")){

                                // 触发条件
                                return  ((CTTLTimeNodeParallel) upObject).getCTn().getNodeType().value();
                            }else{
                                // stCond 获取Delay ...
                                for(Object condObject:((CTTLTimeNodeParallel) upObject).getCTn().getStCondLst().getCond()){
                                    // Only "delay" returns here, taking the first condition's
                                    // delay. For "dur" and "direction" the scan finds nothing, and
                                    // the outer loop goes on to the siblings after the set.
                                    if(condObject instanceof CTTLTimeCondition){
                                        if(parameter.equals("delay")){
                                            return ((CTTLTimeCondition)condObject).getDelay();
                                        }
                                    }
                                }
                            }
                        }

                        // A CTTLCommonTimeNodeData in the parent list also answers "type", with
                        // the same subtype-class-ID text.
                        if(upObject instanceof CTTLCommonTimeNodeData){
                            if(parameter.equals("type")){
                                Integer type = ((CTTLCommonTimeNodeData) upObject).getPresetSubtype();
                                String presetClass = ((CTTLCommonTimeNodeData) upObject).getPresetClass().value();
                                Integer presetID = ((CTTLCommonTimeNodeData) upObject).getPresetID();
                                return type + "-" + presetClass + "-" + presetID;
                            }
                        }
                    }

                }
            }

            // A common-time-node entry in the current list answers "type" at once, with no spid
            // comparison, so the first such entry reached in traversal order wins.
            if(object instanceof CTTLCommonTimeNodeData){
                if(parameter.equals("type")) {
                    Integer type = ((CTTLCommonTimeNodeData) object).getPresetSubtype();
                    String presetClass = ((CTTLCommonTimeNodeData) object).getPresetClass().value();
                    Integer presetID = ((CTTLCommonTimeNodeData) object).getPresetID();
                    return type + "-" + presetClass + "-" + presetID;
                }
            }

            // Recurses into a par's children, passing the current list as the parent list. A
            // non-empty result ends the whole search; an empty one lets later siblings be tried.
            if(object instanceof CTTLTimeNodeParallel){
                String result = getAniationInfo(((CTTLTimeNodeParallel) object).getCTn().getChildTnLst().getParOrSeqOrExcl(),objects,spId,parameter);
                if(!result.isEmpty()) {
                    return result;
                }
            }

            // Sequences are searched the same way as parallel nodes.
            if(object instanceof CTTLTimeNodeSequence){
               String result = getAniationInfo(((CTTLTimeNodeSequence) object).getCTn().getChildTnLst().getParOrSeqOrExcl(),objects,spId,parameter);
               if(!result.isEmpty()) {
                   return result;
               }
            }
        }

        // Empty when nothing in this list or below it matched.
        return "";
    }

    // 获取动画动画调用方向  公共调用
    public static String getAnimateDirection(Shape sp, CTSlideTiming timing) {
        // Same top-level steps as getAnimation but with the "direction" keyword. The helper's text
        // is returned unchanged, and no match gives an empty string.
        long spId = sp.getNvSpPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if(ctTimeNodeList == null){
            return "无动画";
        }
        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        // 方向判断
        String value = getAniationInfo(parOrSeqOrExcl,null,String.valueOf(spId),"direction");
        if(!value.isEmpty()){
            return value;
        }
        return "";
    }

    // 获取动画动画调用触发 单击时 上一动画之后 从上一动画开始之后  公共调用
    public static String getAnimateTrigger(Shape sp, CTSlideTiming timing) {
        long spId = sp.getNvSpPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if(ctTimeNodeList == null){
            return "无动画";
        }
        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        // The "function" lookup returns the grouping cTn's nodeType token, which Transition.toCn
        // turns into the trigger label.
        String value = getAniationInfo(parOrSeqOrExcl,null,String.valueOf(spId),"function");
        if(!value.isEmpty()){
            return Transition.toCn(value);
        }
        return "";
    }

    // 获取动画动画调用持续时间  计时语句 用dur
    public static String getAnimationDuration(Shape sp, CTSlideTiming timing) {
        long spId = sp.getNvSpPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if(ctTimeNodeList == null){
            return "无动画";
        }
        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        // The "dur" lookup yields milliseconds as text, taken either from the set when it is the
        // last behaviour or from the effect behaviour that follows it.
        String value = getAniationInfo(parOrSeqOrExcl,null,String.valueOf(spId),"dur");
        if(!value.isEmpty()){
            // Integer.parseInt needs a plain number of milliseconds: 500 becomes 0.5秒 and 2000
            // becomes 2.0秒.
            return (Integer.parseInt(value)/1000.0) + "秒";
        }
        return "";
    }

    // 获取动画动画调用延迟时间 计时条件语句stcond 中的delay 公共调用
    public static String getAnimationDelay(Shape sp, CTSlideTiming timing) {
        long spId = sp.getNvSpPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if(ctTimeNodeList == null){
            return "无动画";
        }
        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        String value = getAniationInfo(parOrSeqOrExcl,null,String.valueOf(spId),"delay");
        if(!value.isEmpty()){
            // The delay is the first start condition's delay on the grouping par, in milliseconds,
            // so 250 becomes 0.25秒.
            return (Integer.parseInt(value)/1000.0) + "秒";
        }
        return "";
    }

    // 获取文本框文本 TODO
    public static String getTextBoxText(Shape sp, CTSlideTiming timing){
        // Regular runs are joined with no separator inside a paragraph, and each paragraph ends
        // with a newline, so paragraphs "A" and "B" give "A\nB\n" before trimming. Runs with null
        // text are skipped.
        StringBuilder textContent = new StringBuilder();
        // 遍历所有段落
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                // 遍历段落中的run
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun textRun = (CTRegularTextRun) obj;
                        if(textRun.getT() != null) {
                            textContent.append(textRun.getT());
                        }
                    }
                }
                // 每个段落后添加换行符
                textContent.append("\n");
            }
        }

        // trim drops the final newline and any blank paragraphs at either end. Blank paragraphs in
        // the middle stay as empty lines.
        return textContent.toString().trim();
    }

    // 获取文本框垂直对齐 获取 anchor 属性
    public static String getTextBoxVerticalAlign(Shape sp, CTSlideTiming timing) {
        // 判空操作
        if(sp.getTxBody() != null){
            // When a text body exists, bodyPr and its anchor must be present. The tokens t, ctr,
            // b, just and dist map to labels, and any other value falls through to empty.
            CTTextBodyProperties textBody = sp.getTxBody().getBodyPr();
            STTextAnchoringType anchor = textBody.getAnchor();

            if(anchor.value().equals("t")){
                return "顶部对齐";
            } else if (anchor.value().equals("ctr")) {
                return "居中对齐";
            } else if (anchor.value().equals("b")) {
                return "底部对齐";
            } else if (anchor.value().equals("just")) {
                return "两端对齐";
            } else if (anchor.value().equals("dist")) {
                return "分散对齐";
            }
        }
        return "";
    }

    // 获取文本框文字方向 vert TODO
    public static String getTextBoxAlign(Shape sp, CTSlideTiming timing) {
        // Needs a text body with bodyPr. The vert token is returned as stored, such as "vert" or
        // "horz", and a missing attribute gives the fixed fallback text.
        STTextVerticalType stTextVerticalType = sp.getTxBody().getBodyPr().getVert();
        if(stTextVerticalType != null){
            return stTextVerticalType.value();
        }
        return "无垂直对齐设置";

    }

    // 获取文本框尺寸自适应 TODO
    public static String getTextBoxSizeAdjust(Shape sp, CTSlideTiming timing) {
        // Checks noAutofit, then normAutofit, then spAutoFit. When none is set, or bodyPr is
        // missing, the answer is noAutofit, so absence and an explicit noAutofit look the same.
        if(sp.getTxBody() != null &&  sp.getTxBody().getBodyPr() != null){
            CTTextBodyProperties bodyPr = sp.getTxBody().getBodyPr();
            if(bodyPr.getNoAutofit() != null){
                return "noAutofit";
            } else if (bodyPr.getNormAutofit() != null) {
                return "normAutofit";
            } else if (bodyPr.getSpAutoFit() != null) {
                return "spAutofit";
            }
            return "noAutofit";
        }
        return "noAutofit";
    }

    // 获取文本框上边距 公共调用
    public static String getTextBoxTopMargin(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null &&  sp.getTxBody().getBodyPr() != null) {
            CTTextBodyProperties bodyPr = sp.getTxBody().getBodyPr();
            // Returns the stored top inset as text, with no unit conversion. The getter must
            // return a non-null value, because toString is called on it directly.
            Integer top = bodyPr.getTIns();
            return top.toString();
        }
        return "";
    }

    // 获取文本框下边距 公共调用
    public static String getTextBoxBottomMargin(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null &&  sp.getTxBody().getBodyPr() != null) {
            CTTextBodyProperties bodyPr = sp.getTxBody().getBodyPr();
            // Same as the top-margin reader, using bIns.
            Integer bottom = bodyPr.getBIns();
            return bottom.toString();
        }
        return "";
    }

    // 获取文本框左边距 公共调用
    public static String getTextBoxLeftMargin(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null &&  sp.getTxBody().getBodyPr() != null) {
            CTTextBodyProperties bodyPr = sp.getTxBody().getBodyPr();
            // Same as the top-margin reader, using lIns.
            Integer left = bodyPr.getLIns();
            return left.toString();
        }
        return "";
    }

    // 获取文本框右边距 公共调用
    public static String getTextBoxRightMargin(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null &&  sp.getTxBody().getBodyPr() != null) {
            CTTextBodyProperties bodyPr = sp.getTxBody().getBodyPr();
            // Same as the top-margin reader, using rIns.
            Integer right = bodyPr.getRIns();
            return right.toString();
        }
        return "";
    }

    // 获取文本框文本是否自动换行 公共调用
    public static String getTextBoxAutoWrap(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null &&  sp.getTxBody().getBodyPr() != null) {
            // The wrap attribute must be present. Its token, such as "square" or "none", is
            // returned as stored.
            STTextWrappingType stTextWrappingType = sp.getTxBody().getBodyPr().getWrap();
            return stTextWrappingType.value();
        }
        return "";
    }

    // 获取文本框字形 公共调用
    public static String getTextBoxFontFamily(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                // Looks at the first element of each paragraph's run list and stops at the first
                // paragraph whose first element is a regular run. get(0) needs every visited
                // paragraph to have at least one element, and the chosen run's rPr and latin font
                // must exist.
                Object obj = paragraph.getEGTextRun().get(0);
                if (obj instanceof CTRegularTextRun) {
                    CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                    return ctRegularTextRun.getRPr().getLatin().getTypeface();
                }
            }
        }
        return "";
    }

    // 获取文本框中文字字形 公共调用
    public static String getTextBoxFontFamilyChinese(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                Object obj = paragraph.getEGTextRun().get(0);
                if (obj instanceof CTRegularTextRun) {
                    CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                    // Same first-run walk as the Latin reader, but returns the East Asian (ea)
                    // typeface.
                    return ctRegularTextRun.getRPr().getEa().getTypeface();
                }
            }
        }
        return "";
    }

    // 获取文本框字号 公共调用
    public static String getTextBoxFontSize(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                Object obj = paragraph.getEGTextRun().get(0);
                if (obj instanceof CTRegularTextRun) {
                    CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                    // sz is in hundredths of a point and is divided as an int, so both 1800 and
                    // 1850 give "18".
                    return String.valueOf(ctRegularTextRun.getRPr().getSz().intValue() / 100);
                }
            }
        }
        return "";
    }

    // 获取文本框加粗 公共调用 注意在xml布尔值不存在时默认否
    public static String getTextBoxFontBold(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                Object obj = paragraph.getEGTextRun().get(0);
                if (obj instanceof CTRegularTextRun) {
                    CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                    // Boolean.TRUE.equals treats a missing b attribute as 否, so only an explicit
                    // true gives 是.
                    if(Boolean.TRUE.equals(ctRegularTextRun.getRPr().isB())){
                        return "是";
                    }else{
                        return "否";
                    }
                }
            }
        }
        return "";
    }

    // 获取文本框倾斜 公共调用 注意在xml布尔值不存在时默认否
    public static String getTextBoxFontItalic(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                Object obj = paragraph.getEGTextRun().get(0);
                if (obj instanceof CTRegularTextRun) {
                    CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                    // Same rule as for bold, using the i attribute.
                    if(Boolean.TRUE.equals(ctRegularTextRun.getRPr().isI())){
                        return "是";
                    }else{
                        return "否";
                    }
                }
            }
        }
        return "";
    }

    // 获取文本框颜色 公共调用
    public static String getTextBoxFontColor(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                Object obj = paragraph.getEGTextRun().get(0);
                if (obj instanceof CTRegularTextRun) {
                    CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                    // The first run's solid fill must be an sRGB colour. Its hex value is turned
                    // into the returned text by HexColorUtils.hexToColorString.
                    return HexColorUtils.hexToColorString(ctRegularTextRun.getRPr().getSolidFill().getSrgbClr().getVal());
                }
            }
        }
        return "";
    }

    // 获取文本框下划线 公共调用
    public static String getTextBoxFontUnderline(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                Object obj = paragraph.getEGTextRun().get(0);
                if (obj instanceof CTRegularTextRun) {
                    CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                    // Returns the underline token as stored, such as "sng". The first run must
                    // carry a u attribute.
                    return ctRegularTextRun.getRPr().getU().value();
                }
            }
        }
        return "";
    }

    // 获取文本框下划线颜色 公共调用
    public static String getTextBoxFontUnderlineColor(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                // Unlike the first-run readers, this scans every run of every paragraph. The first
                // run whose underline fill is solid returns its hex value, and that solid fill
                // must be sRGB.
                for (Object obj : paragraph.getEGTextRun()) {
                    if (obj instanceof CTRegularTextRun) {
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        if (rPr != null && rPr.getUFill() != null && rPr.getUFill().getSolidFill() != null) {
                            return rPr.getUFill().getSolidFill().getSrgbClr().getVal();
                        }
                    }
                }
            }
        }
        return "";
    }

    // 获取文本框删除线
    public static String getTextBoxFontStrike(Shape sp, CTSlideTiming timing) {
        if(sp.getTxBody() != null) {
            CTTextBody textBody = sp.getTxBody();
            for (CTTextParagraph paragraph : textBody.getP()) {
                for (Object obj : paragraph.getEGTextRun()) {
                    if (obj instanceof CTRegularTextRun) {
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        // Any run with a strike attribute counts, whatever its value, so strike
                        // set to "noStrike" also yields 是. With no such run the answer is 否.
                        if (rPr != null && rPr.getStrike() != null) {
                            return "是";
                        }
                    }
                }
            }
        }
        return "否";
    }

    // 获取文本框双删除线
    public static String getTextBoxFontDoubleStrike(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取文本框上标
    public static String getTextBoxFontSuperscript(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取文本框下标
    public static String getTextBoxFontSubscript(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取文本框偏移量
    public static String getTextBoxFontOffset(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取文本框小型大写字母样式
    public static String getTextBoxFontSmallCaps(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取文本框全部大写字母
    public static String getTextBoxFontAllCaps(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取文本框固定宽度
    public static String getTextBoxFontFixedWidth(Shape sp, CTSlideTiming timing) {
        return "待开发";
    }

    // 获取文本框段落对齐方式 公共调用
    public static String getTextBoxParagraphAlign(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                // The first paragraph with an algn attribute decides, returning a token such as
                // "ctr". Every paragraph visited needs a pPr.
                if(paragraph.getPPr().getAlgn() != null){
                    return paragraph.getPPr().getAlgn().value();
                }
            }
        }
        return "";
    }

    // 获取文本框文字缩进 前  公共调用
    public static String getTextBoxParagraphIndentBefore(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
               // The first paragraph with marL decides; its value goes through
               // PtToEmuConverter.emuToPt. With no marL anywhere the result is "0", with no unit.
               if(paragraph.getPPr().getMarL() != null){
                   // EMU --> 磅
                   double pt = PtToEmuConverter.emuToPt(paragraph.getPPr().getMarL().intValue());
                   return pt + "磅";
               }
            }
        }
        return "0";
    }

    // 公共调用
    public static String getTextBoxParagraphIndentSpecial(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                if(paragraph.getPPr().getIndent() != null){
                    // The first paragraph with an indent decides. A positive value means 首行缩进 and
                    // zero or negative means 悬挂缩进, so an indent of 0 reports 悬挂缩进.
                    return paragraph.getPPr().getIndent().intValue() > 0 ? "首行缩进" : "悬挂缩进";
                }
            }
        }
        return "0";
    }

    /**
     * Reports the same first indent that getTextBoxParagraphIndentSpecial finds, in centimetres
     * and keeping its sign. With no indent anywhere the answer is "0".
     */
    public static String getTextBoxParagraphIndentMeasure(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                // Divides the EMU indent by 360000.0 and formats it to two decimals, so -457200
                // gives "-1.27厘米". String.format uses the default locale, which decides the
                // decimal separator.
                if(paragraph.getPPr().getIndent() != null){
                    // EMU-->厘米
                    String formattedNumber = String.format("%.2f", (paragraph.getPPr().getIndent().intValue() / 360000.0));
                    return formattedNumber + "厘米";
                }
            }
        }
        return "0";
    }

    // 获取文本框段前间距 公共调用
    public static String getTextBoxParagraphSpaceBefore(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                if(paragraph.getPPr().getSpcBef() != null){
                    // spcBef must use spcPts. Its value, in hundredths of a point, is divided by
                    // 100, so 1200 gives "12磅".
                    return (paragraph.getPPr().getSpcBef().getSpcPts().getVal() / 100) + "磅";
                }
            }
        }
        return "";
    }

    // 获取文本框段后间距 公共调用
    public static String getTextBoxParagraphSpaceAfter(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                if(paragraph.getPPr().getSpcAft() != null){
                    // Same as the space-before reader, using spcAft: 600 gives "6磅".
                    return (paragraph.getPPr().getSpcAft().getSpcPts().getVal() / 100) + "磅";
                }
            }
        }
        return "";
    }

    // 获取文本框行距 公共调用
    public static String getTextBoxParagraphSpaceLine(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                // Every paragraph visited needs lnSpc. A percentage is divided by 100000.0, so
                // 150000 gives "1.5倍行距", while point-based spacing reports only 固定行距.
                if(paragraph.getPPr().getLnSpc().getSpcPct() != null){
                    return paragraph.getPPr().getLnSpc().getSpcPct().getVal() / 100000.0 + "倍行距";
                }else if(paragraph.getPPr().getLnSpc().getSpcPts() != null){
                    return "固定行距";
                }
            }
        }
        return "";
    }

    // 获取文本框行距值 公共调用
    public static String getTextBoxParagraphSpaceLineValue(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                if(paragraph.getPPr().getLnSpc().getSpcPct() != null){
                    // Percentage spacing is reported as in getTextBoxParagraphSpaceLine. Point
                    // spacing gives its value instead, so 2400 hundredths become "24.0磅".
                    return paragraph.getPPr().getLnSpc().getSpcPct().getVal() / 100000.0 + "倍行距";
                }else if(paragraph.getPPr().getLnSpc().getSpcPts() != null){
                    return ((paragraph.getPPr().getLnSpc().getSpcPts().getVal()) / 100.0) + "磅";
                }
            }
        }
        return "";
    }

    // 获取文本框项目符号.编号 公共调用 只检查第一个段落
    public static String getTextBoxParagraphSymbol(Shape sp,CTSlideTiming timing) {
        CTTextBody ctTextBody = sp.getTxBody();
        // Only the first paragraph is checked, and it must have a pPr. Character bullets and
        // picture bullets both report 项目符号, and auto-numbering reports 编号.
        CTTextCharBullet ctTextCharBullet= ctTextBody.getP().get(0).getPPr().getBuChar();
        if(ctTextCharBullet != null){
            return "项目符号";
        }
        CTTextBlipBullet ctTextBlipBullet= ctTextBody.getP().get(0).getPPr().getBuBlip();
        if(ctTextBlipBullet != null){
            return "项目符号";
        }
        CTTextAutonumberBullet numberingLevel =ctTextBody.getP().get(0).getPPr().getBuAutoNum();
        if(numberingLevel != null){
            return "编号";
        }
        return "待开发";
    }


    // 段落填充
    // 段落填色取自文本 run 的属性，填色方式与形状填充一样（固体、渐变、图案、无、图片、纹理）

    // 获取填充类型
    public static String getTextBoxParagraphFillType(Shape sp,CTSlideTiming timing) {
        // Returns at the first regular run whose rPr sets one of the checked items, tested in the
        // order solid, gradient, blip, pattern, a non-null altLang (reported as 纹理填充), then
        // noFill. Runs setting none of them are passed over, and every regular run needs an rPr.
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        if(rPr.getSolidFill() != null){
                            return "纯色填充";
                        } else if (rPr.getGradFill() != null) {
                            return "渐变填充";
                        } else if (rPr.getBlipFill() != null) {
                            return "图片填充";
                        } else if (rPr.getPattFill() != null) {
                            return "图案填充";
                        } else if (rPr.getAltLang() != null) {
                            return "纹理填充";
                        } else if (rPr.getNoFill() != null) {
                            return "无填充";
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the colour of the first regular run with a solid fill: its sRGB hex, else its scheme
     * slot name, else its system colour value, else 暂未查询到. Runs without a solid fill are passed
     * over.
     */
    public static String getTextBoxParagraphFillColor(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            CTTextBody textBody = sp.getTxBody();
            for(CTTextParagraph paragraph:textBody.getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        if(rPr.getSolidFill() != null){
                            if(rPr.getSolidFill().getSrgbClr() != null){
                                return rPr.getSolidFill().getSrgbClr().getVal();
                            }else if(rPr.getSolidFill().getSchemeClr() != null){
                                return rPr.getSolidFill().getSchemeClr().getVal().value();
                            }else if(rPr.getSolidFill().getSysClr() != null){
                                return rPr.getSolidFill().getSysClr().getVal();
                            }else {
                                return "暂未查询到";
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    // TODO 段落渐变填充 待开发
    public static String getTextBoxParagraphFillGradient(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    public static String getTextBoxParagraphFillImage(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    public static String getTextBoxParagraphFillTexture(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    public static String getTextBoxParagraphFillPattern(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    // TODO 段落填充不透明度
    public static String getTextBoxParagraphFillOpacity(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    // 段落轮廓
    public static String getTextBoxParagraphOutlineColor(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            for(CTTextParagraph paragraph:sp.getTxBody().getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        // Only the first regular run found is examined. Its rPr must have an ln
                        // with an sRGB solid fill, whose hex value is returned.
                        CTLineProperties ctLineProperties = rPr.getLn();
                        return ctLineProperties.getSolidFill().getSrgbClr().getVal();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads the outline of the first regular run, which must exist. An outline without a solid
     * fill reports 不透明.
     */
    public static String getTextBoxParagraphOutlineOpacity(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            for(CTTextParagraph paragraph:sp.getTxBody().getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        CTLineProperties ctLineProperties = rPr.getLn();
                        CTSolidColorFillProperties fill = ctLineProperties.getSolidFill();
                        if (fill == null) {
                            return "不透明";
                        }

                        // 从 srgbClr / schemeClr 的颜色变换中取 alpha
                        int alpha = SlideUtils.getAlpha(fill);
                        // Reports the complement of alpha as a percentage, so alpha 40000 gives
                        // "60.0". getShapeFillOpacity reports alpha itself instead.
                        return String.valueOf((100000 - alpha) / 1000.0);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Converts the first regular run's outline w from EMU to points by dividing by
     * PtToEmuConverter.EMU and appends 磅. The run needs an ln with a w attribute.
     */
    public static String getTextBoxParagraphOutlineWidth(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            for(CTTextParagraph paragraph:sp.getTxBody().getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        CTLineProperties ctLineProperties = rPr.getLn();
                        long widthEmu = ctLineProperties.getW().intValue(); // EMU 单位
                        double widthPt = widthEmu / PtToEmuConverter.EMU;            // 转换为点
                        return widthPt + "磅";
                    }
                }
            }
        }
        return "";
    }

    public static String getTextBoxParagraphOutlineHeight(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            for(CTTextParagraph paragraph:sp.getTxBody().getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        // sz is in hundredths of a point and must be set, because it unboxes to
                        // int. The height is an estimate of 0.12 times the font size, so 1200
                        // gives about 1.44磅; it is not read from the file.
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        // 获取字体大小
                        int fontSize = rPr.getSz(); // 单位是 1/100 点，如 1200 = 12pt
                        double fontSizePt = fontSize / 100.0;

                        // 估算高度（经验比例 0.1~0.15）
                        double outlineHeightPt = fontSizePt * 0.12; // 这里用中间值
                        return outlineHeightPt + "磅";
                    }
                }
            }
        }
        return "";
    }

    // TODO 轮廓填色不确定段落与形状填充之间的属性相互嵌套
    public static String getTextBoxParagraphOutlineType(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    // TODO 填色不确定段落与形状填充之间的属性相互嵌套
    public static String getTextBoxParagraphOutlineDashType(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    // 段落阴影是否绘制
    public static String getTextBoxParagraphShadowDraw(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            for(CTTextParagraph paragraph:sp.getTxBody().getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        CTEffectList ctEffectList = rPr.getEffectLst();
                        // Only the first regular run decides. Its rPr must carry an effect list,
                        // and any of the three shadow kinds gives 是.
                        if(ctEffectList.getInnerShdw() == null && ctEffectList.getOuterShdw() == null && ctEffectList.getPrstShdw() == null){
                            return "否";
                        }else {
                            return "是";
                        }
                    }
                }
            }
        }
        return "";
    }

    // TODO 段落阴影调用
    public static String getTextBoxParagraphShadowEffect(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    // 段落倒影是否绘制
    public static String getTextBoxParagraphReflectionDraw(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            for(CTTextParagraph paragraph:sp.getTxBody().getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        CTEffectList ctEffectList = rPr.getEffectLst();
                        // Only the first regular run decides. A missing effect list or reflection
                        // gives 否.
                        if(ctEffectList != null && ctEffectList.getReflection() != null){
                            return "是";
                        }else{
                            return "否";
                        }
                    }
                }
            }
        }
        return "";
    }

    // 段落倒影调用，同阴影
    public static String getTextBoxParagraphReflectionEffect(Shape sp,CTSlideTiming timing) {
        if(sp.getTxBody() != null){
            for(CTTextParagraph paragraph:sp.getTxBody().getP()){
                for(Object obj:paragraph.getEGTextRun()){
                    if(obj instanceof CTRegularTextRun){
                        CTRegularTextRun ctRegularTextRun = (CTRegularTextRun) obj;
                        CTTextCharacterProperties rPr = ctRegularTextRun.getRPr();
                        CTEffectList ctEffectList = rPr.getEffectLst();
                        CTReflectionEffect ctReflectionEffect = ctEffectList.getReflection();
                        // The first regular run's effect list must exist. Its reflection, which
                        // may be null, is described by SlideUtils.getShadowLikeDescription.
                        return SlideUtils.getShadowLikeDescription(ctReflectionEffect);
                    }
                }
            }
        }
        return "";
    }

    // 段落辉光调用
    public static String getTextBoxParagraphGlowDraw(Shape sp, CTSlideTiming timing) {
        // Reads the shape's own spPr effect list, the same source as getShapeGlow, not the run
        // properties. A missing shape or spPr gives null.
        if (sp == null || sp.getSpPr() == null) return null;

        var spPr = sp.getSpPr();
        var eff = spPr.getEffectLst();
        return (eff != null && eff.getGlow() != null) ? "是" : "否";
    }

    public static String getTextBoxParagraphGlowEffect(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    // TODO 段落转换曲线
    public static String getTextBoxParagraphConvertCurve(Shape sp,CTSlideTiming timing) {
        return "待开发";
    }

    // 段落鼠标单击 需要结合 p:timing 与形状 id 比对
    public static String getTextBoxParagraphMouseClick(Shape sp,CTSlideTiming timing) {
        // TODO 需要等待p:timing 待开发
        System.out.println(timing);
        return "待开发";
    }
}
