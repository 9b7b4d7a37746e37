/*
 * Reads one picture element from a slide and renders its properties as display strings, mostly
 * Chinese labels such as "是" and "否". Nearly every public method takes the same (Pic,
 * CTSlideTiming) pair. The geometry, size, position, fill, line and effect readers look only at
 * the picture's shape properties and locks, and hand fill, colour and dash formatting to
 * SlideUtils. The media and animation readers walk the slide's timing tree and match the picture's
 * cNvPr id against each node's spid target. All animation readers call the recursive
 * getAniationInfo with a parameter key, then reformat its result. No state is kept between calls.
 */
package com.example.exam.exam.service.wpspptx.pptx4j;

import com.example.exam.exam.service.wpspptx.pptx4j.utils.PtToCmConverter;
import com.example.exam.exam.service.wpspptx.pptx4j.utils.PtToEmuConverter;
import com.example.exam.exam.service.wpspptx.pptx4j.utils.Transition;

import java.math.BigInteger;
import java.util.List;

import org.docx4j.dml.CTDashStop;
import org.docx4j.dml.CTEffectList;
import org.docx4j.dml.CTLineProperties;
import org.docx4j.dml.CTPictureLocking;
import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.CTPresetGeometry2D;
import org.docx4j.dml.CTReflectionEffect;
import org.docx4j.dml.CTSRgbColor;
import org.docx4j.dml.CTScRgbColor;
import org.docx4j.dml.CTSchemeColor;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTSoftEdgesEffect;
import org.docx4j.dml.CTTransform2D;
import org.docx4j.dml.STCompoundLine;
import org.docx4j.dml.STPresetLineDashVal;
import org.docx4j.dml.STShapeType;
import org.pptx4j.pml.CTSlideTiming;
import org.pptx4j.pml.CTTLAnimateBehavior;
import org.pptx4j.pml.CTTLAnimateEffectBehavior;
import org.pptx4j.pml.CTTLCommonTimeNodeData;
import org.pptx4j.pml.CTTLMediaNodeVideo;
import org.pptx4j.pml.CTTLSetBehavior;
import org.pptx4j.pml.CTTLTimeAnimateValue;
import org.pptx4j.pml.CTTLTimeCondition;
import org.pptx4j.pml.CTTLTimeNodeParallel;
import org.pptx4j.pml.CTTLTimeNodeSequence;
import org.pptx4j.pml.CTTimeNodeList;
import org.pptx4j.pml.Pic;

public class ShapePic {
    public static String getAddPic(Pic sp, CTSlideTiming timing) {
        return "是";
    }


    /**
     * Searches only two levels of the timing tree: top-level parallel nodes and their direct
     * children. Only video media nodes are checked, and the first one whose target spid matches
     * returns. It answers "否" (not hidden) when showWhenStopped is true and "是" otherwise.
     */
    public static String getMediaHide(Pic sp, CTSlideTiming timing) {

        //先取音/视频对象
        long id = sp.getNvPicPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        for (Object o : parOrSeqOrExcl) {
            if (o instanceof CTTLTimeNodeParallel) {
                CTTLTimeNodeParallel ctTLTimeNodeParallel = (CTTLTimeNodeParallel) o;
                CTTimeNodeList ctTimeNodeList1 = ctTLTimeNodeParallel.getCTn().getChildTnLst();
                List<Object> parOrSeqOrExcl2 = ctTimeNodeList1.getParOrSeqOrExcl();
                for (Object o2 : parOrSeqOrExcl2) {
                    if (o2 instanceof CTTLMediaNodeVideo) {
                        CTTLMediaNodeVideo mediaNode = (CTTLMediaNodeVideo) o2;
                        String spid = mediaNode.getCMediaNode().getTgtEl().getSpTgt().getSpid();
                        if (String.valueOf(id).equals(spid)) {
                            //开始判断音/视频是否隐藏
                            return mediaNode.getCMediaNode().isShowWhenStopped() ? "否" : "是";
                        }
                    }
                }
            }
        }

        // Empty means no video node at those two levels targets this picture.
        return "";
    }

    /**
     * Walks the tree exactly as getMediaHide does. Only the literal repeatCount "indefinite" gives
     * "是"; a numeric count or a null repeatCount gives "否", because the constant is on the left of
     * equals.
     */
    public static String getMediaLoop(Pic sp, CTSlideTiming timing) {
        //先取音/视频对象
        long id = sp.getNvPicPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        for (Object o : parOrSeqOrExcl) {
            if (o instanceof CTTLTimeNodeParallel) {
                CTTLTimeNodeParallel ctTLTimeNodeParallel = (CTTLTimeNodeParallel) o;
                CTTimeNodeList ctTimeNodeList1 = ctTLTimeNodeParallel.getCTn().getChildTnLst();
                List<Object> parOrSeqOrExcl2 = ctTimeNodeList1.getParOrSeqOrExcl();
                for (Object o2 : parOrSeqOrExcl2) {
                    if (o2 instanceof CTTLMediaNodeVideo) {
                        CTTLMediaNodeVideo mediaNode = (CTTLMediaNodeVideo) o2;
                        String spid = mediaNode.getCMediaNode().getTgtEl().getSpTgt().getSpid();
                        if (String.valueOf(id).equals(spid)) {
                            //开始判断音/视频是否无限循环
                            return "indefinite".equals(mediaNode.getCMediaNode().getCTn().getRepeatCount()) ? "是" : "否";
                        }
                    }
                }
            }
        }
        return "";

    }

    /**
     * Preset geometry is checked before custom geometry. Ten presets get Chinese names; any other
     * preset returns the prefix plus its schema token from value(), so CLOUD yields "预设形状：cloud".
     */
    public static String getShapeType(Pic sp, CTSlideTiming timing) {
        CTShapeProperties ctShapeProperties = sp.getSpPr();
        CTPresetGeometry2D prst = ctShapeProperties.getPrstGeom();

        if (prst != null && prst.getPrst() != null) {
            STShapeType t = prst.getPrst();
            switch (t) {
                case RECT:
                    return "矩形";
                case ROUND_RECT:
                    return "圆角矩形";
                case ELLIPSE:
                    return "椭圆";
                case TRIANGLE:
                    return "三角形";
                case DIAMOND:
                    return "菱形";
                case PARALLELOGRAM:
                    return "平行四边形";
                case TRAPEZOID:
                    return "梯形";
                case HEXAGON:
                    return "六边形";
                case OCTAGON:
                    return "八边形";
                case PENTAGON:
                    return "五边形";
                default:
                    return "预设形状：" + t.value();
            }
        }

        if (ctShapeProperties.getCustGeom() != null) {
            return "自定义几何（custGeom）";
        }

        // Reached when the shape properties carry neither prstGeom nor custGeom.
        return "未指定几何";
    }

    /**
     * Converts ext.cy from EMU to points, rounds it, then derives centimetres from the rounded
     * point value rather than the raw one, giving a result such as "123.46磅（…厘米）".
     */
    public static String getShapeSizeHeight(Pic sp, CTSlideTiming timing) {
        CTTransform2D xfrm = sp.getSpPr().getXfrm();
        CTPositiveSize2D ext = xfrm.getExt();

        //cy，高度
        double heightPt = emuToPt(ext.getCy());
        // Rounds to the nearest hundredth: 123.456 becomes 12345.6, rounds to 12346, and divides
        // back to 123.46.
        double pt = Math.round(heightPt * 100.0) / 100.0;
        double cm = PtToCmConverter.pointsToCm(pt);

        return pt + "磅（" + cm + "厘米）";
    }

    /**
     * Divides an EMU length by PtToEmuConverter.EMU. The height and width readers and the
     * reflection distance all use it.
     */
    private static double emuToPt(long emu) {
        return emu / PtToEmuConverter.EMU;
    }

    /**
     * Same steps as the height reader, but on ext.cx.
     */
    public static String getShapeSizeWidthPt(Pic sp, CTSlideTiming timing) {
        CTTransform2D xfrm = sp.getSpPr().getXfrm();
        CTPositiveSize2D ext = xfrm.getExt();

        //cx，宽度
        double widthPt = emuToPt(ext.getCx());
        double pt = Math.round(widthPt * 100.0) / 100.0;
        double cm = PtToCmConverter.pointsToCm(pt);
        return pt + "磅（" + cm + "厘米）";
    }

    /**
     * A picture with no picLocks element is reported as "否".
     */
    public static String getShapeSizeLockAspectRatio(Pic sp, CTSlideTiming timing) {
        //noChangeAspect
        CTPictureLocking ctPictureLocking = sp.getNvPicPr().getCNvPicPr().getPicLocks();
        if (ctPictureLocking != null) {
            return ctPictureLocking.isNoChangeAspect() ? "是" : "否";
        }

        return "否";
    }

    public static String getShapeSizeRotate(Pic sp, CTSlideTiming timing) {


        return "待开发";
    }

    /**
     * Divides off.x by 9525d as a double, so 952500 gives "100.0"; the value is not rounded. Empty
     * is returned when there is no transform.
     */
    public static String getShapePositionLeft(Pic sp, CTSlideTiming timing) {
        CTTransform2D xfrm = sp.getSpPr().getXfrm();

        if (xfrm != null) {
            long x = xfrm.getOff().getX();
            return String.valueOf(x / 9525d);
        }
        return "";
    }


    /**
     * Same as the left position, using off.y.
     */
    public static String getShapePositionTop(Pic sp, CTSlideTiming timing) {
        CTTransform2D xfrm = sp.getSpPr().getXfrm();

        if (xfrm != null) {
            long y = xfrm.getOff().getY();
            return String.valueOf(y / 9525d);
        }
        return "";
    }

    /**
     * The fill-kind classification is done entirely by SlideUtils.getFillType.
     */
    public static String getShapeFillType(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        return SlideUtils.getFillType(spPr);
    }

    // 实心填充
    public static String getShapeFillSolidColor(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getSolidFill() != null) {
            return SlideUtils.getSolidFillColor(spPr.getSolidFill());
        }
        return "";
    }

    // 渐变填充
    public static String getShapeFillGradientType(Pic sp, CTSlideTiming timing) {
        // Besides returning the SlideUtils description of the gradient, it prints the picture's
        // name to standard output.
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getGradFill() != null) {
            System.out.println("形状: " + sp.getNvPicPr().getCNvPr().getName());
            return SlideUtils.printGradientFill(spPr.getGradFill());
        }
        return "";
    }

    // 图片/纹理填充
    public static String getShapeFillPictureType(Pic sp, CTSlideTiming timing) {
        // Describes the blip fill through SlideUtils and also logs the shape name to standard
        // output.
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getBlipFill() != null) {
            System.out.println("形状: " + sp.getNvPicPr().getCNvPr().getName());
            return SlideUtils.printImageFill(spPr.getBlipFill());
        }
        return "";
    }

    // 图案填充
    public static String getShapeFillTextureType(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getPattFill() != null) {
            return SlideUtils.printPatternFill(spPr.getPattFill());
        }
        return "";
    }

    // 图案填充
    public static String getShapeFillPatternType(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getPattFill() != null) {
            // 获取图案填充的图案类型
            return spPr.getPattFill().getPrst().value();
        }
        return "";
    }

    // 背景填充
    public static String getShapeFillSlideBackgroundType(Pic sp, CTSlideTiming timing) {

        return "待开发";
    }

    // 不透明度
    public static String getShapeFillOpacity(Pic sp, CTSlideTiming timing) {
        //todo
        return "待开发";
    }

    /**
     * Returns "是" whenever an ln element exists, whatever its width or fill. Width, sRGB colour,
     * dash and cap are only printed to standard output, never returned.
     */
    public static String getShapeLineDraw(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getLn() != null) {
            CTLineProperties ln = spPr.getLn();

            // 线宽
            double widthPt = (ln.getW() == null ? 0 : ln.getW()) / PtToEmuConverter.EMU;
            System.out.println("形状: " + sp.getNvPicPr().getCNvPr().getName());
            System.out.println("线宽: " + widthPt + " pt");

            // 颜色
            if (ln.getSolidFill() != null && ln.getSolidFill().getSrgbClr() != null) {
                CTSRgbColor rgb = ln.getSolidFill().getSrgbClr();
                System.out.println("线条颜色: #" + rgb.getVal());
            }

            // 线型（实线/虚线）
            if (ln.getPrstDash() != null) {
                System.out.println("线型: " + ln.getPrstDash().getVal().value());
            }

            // 端点（圆头、方头等）
            if (ln.getCap() != null) {
                System.out.println("端点: " + ln.getCap().value());
            }
            return "是";

        }
        return "";
    }

    /**
     * Tries sRGB, then scRGB, then scheme colour, and the first one present wins. sRGB comes back
     * as bare hex with no "#"; a scheme colour comes back as its token, such as "accent1".
     * Non-solid line fills give empty.
     */
    public static String getShapeLineColor(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getLn() != null) {
            CTLineProperties ln = spPr.getLn();
            if (ln.getSolidFill() != null) {
                CTSRgbColor rgb = ln.getSolidFill().getSrgbClr();
                if (rgb != null) {
                    return rgb.getVal();
                }

                CTScRgbColor scrgb = ln.getSolidFill().getScrgbClr();
                if (scrgb != null) {
                    // The scRGB components are printed as stored integers, with no scaling.
                    return "RGB(" + scrgb.getR() + "," + scrgb.getG() + "," + scrgb.getB() + ")";

                }

                CTSchemeColor ctSchemeColor = ln.getSolidFill().getSchemeClr();
                if (ctSchemeColor != null) {
                    return ctSchemeColor.getVal().value();
                }
            }
        }
        return "";
    }

    /**
     * Empty is returned when w is absent, so a default width is never reported.
     */
    public static String getShapeLineWidth(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getLn() != null && spPr.getLn().getW() != null) {
            CTLineProperties ln = spPr.getLn();
            // 线宽
            double widthPt = ln.getW().intValue() / PtToEmuConverter.EMU;

            return String.valueOf(widthPt);
        }
        return "";
    }

    public static String getShapeLineOpacity(Pic sp, CTSlideTiming timing) {
        //todo
        return "";
    }

    /**
     * A missing cmpd is treated as "sng", and so is any token not in the switch. For example,
     * THICK_THIN has value "thickThin" and maps to "粗-细双线 (thickThin)".
     */
    public static String getStrokeCompound(Pic sp, CTSlideTiming timing) {
        if (sp == null || sp.getSpPr() == null) return "未定义";
        CTShapeProperties spPr = sp.getSpPr();
        CTLineProperties ln = spPr.getLn();

        // 未定义线条
        if (ln == null) return "未定义";

        // 复合类型（缺省为 sng）
        STCompoundLine cmpd = ln.getCmpd();
        String v = (cmpd != null) ? cmpd.value() : "sng";

        return switch (v) {
            case "sng" -> "单线 (sng)";
            case "dbl" -> "双线 (dbl)";
            case "thickThin" -> "粗-细双线 (thickThin)";
            case "thinThick" -> "细-粗双线 (thinThick)";
            case "tri" -> "三重线 (tri)";
            default -> "单线 (sng)";
        };
    }

    /**
     * A preset dash takes priority over a custom dash, and with neither the line is reported as
     * "solid".
     */
    public static String getStrokeDash(Pic sp, CTSlideTiming timing) {
        if (sp == null || sp.getSpPr() == null) return "solid";

        CTShapeProperties spPr = sp.getSpPr();
        CTLineProperties ln = spPr.getLn();

        if (ln == null) return "solid";

        // 优先：预设虚线
        if (ln.getPrstDash() != null && ln.getPrstDash().getVal() != null) {
            STPresetLineDashVal val = ln.getPrstDash().getVal();
            return SlideUtils.mapPreset(val);
        }

        // 自定义虚线：dash pattern = (长度, 间距) 可多段
        if (ln.getCustDash() != null && ln.getCustDash().getDs() != null && !ln.getCustDash().getDs().isEmpty()) {

            // 简单描述：custom [d=…, sps=…] …
            StringBuilder sb = new StringBuilder("custom ");
            // Two stops (300000,100000) and (100000,100000) produce "custom [d=300000, sps=100000]
            // [d=100000, sps=100000]". The trim drops the last trailing space.
            for (CTDashStop ds : ln.getCustDash().getDs()) {
                int d = ds.getD();    // 线段长度
                int sps = ds.getSp();  // 间隙长度
                sb.append("[d=").append(d).append(", sps=").append(sps).append("] ");
            }
            return sb.toString().trim();
        }

        // 默认当作实线
        return "solid";
    }


    /**
     * Returns the headEnd type token, such as "triangle", or "无箭头" when there is no line or no
     * headEnd.
     */
    public static String getShapeLineStartArrow(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();

        if (spPr != null && spPr.getLn() != null) {
            CTLineProperties ln = spPr.getLn();
            if (ln.getHeadEnd() != null) {
                return ln.getHeadEnd().getType().value();
            }
        }

        return "无箭头";
    }

    public static String getShapeLineStartArrowWidth(Pic sp, CTSlideTiming timing) {
        return "待开发";
    }

    public static String getShapeLineEndArrow(Pic sp, CTSlideTiming timing) {
        return "待开发";
    }

    public static String getShapeLineEndArrowWidth(Pic sp, CTSlideTiming timing) {
        return "待开发";
    }

    /**
     * Any one of the outer, inner or preset shadow elements is enough for "是".
     */
    public static String getShapeShadowDraw(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        CTEffectList effList = spPr.getEffectLst();
        if (effList == null) return "否";

        // 阴影是否绘制
        return (effList.getOuterShdw() != null ||
                effList.getInnerShdw() != null ||
                effList.getPrstShdw() != null) ? "是" : "否";
    }

    /**
     * When several shadows coexist, only the first in the order outer, inner, preset is reported.
     */
    public static String getShapeShadowEffect(Pic sp, CTSlideTiming timing) {
        if (sp == null || sp.getSpPr() == null) return "否";
        CTShapeProperties spPr = sp.getSpPr();
        CTEffectList effList = spPr.getEffectLst();
        if (effList == null) return "否";

        // 阴影效果（优先级：外阴影 / 内阴影 / 预设阴影）
        if (effList.getOuterShdw() != null) return "外阴影";
        if (effList.getInnerShdw() != null) return "内阴影";
        if (effList.getPrstShdw() != null) return "预设阴影";

        return "否";
    }


    /**
     * Only checks whether the effect list contains a reflection element.
     */
    public static String getShapeReflectionDraw(Pic sp, CTSlideTiming timing) {
        CTShapeProperties spPr = sp.getSpPr();
        CTEffectList effList = spPr.getEffectLst();
        if (effList == null) return "否";
        CTReflectionEffect r = effList.getReflection();
        if (r != null) return "是";
        return "否";
    }

    /**
     * The reflection is fetched through SlideUtils.getReflectionPic, not directly from the effect
     * list.
     */
    public static String getShapeReflectionEffect(Pic sp, CTSlideTiming timing) {
        //映像效果之一：映像效果：有
        CTReflectionEffect r = SlideUtils.getReflectionPic(sp);
        if (r == null) return "否";

        // st/end 起止位置，缺省分别为 0 和 100000
        double st = SlideUtils.to100k(BigInteger.valueOf(r.getStPos()), 0);
        double ed = SlideUtils.to100k(BigInteger.valueOf(r.getEndPos()), 100000);
        // Coverage is the span from st to ed as a fraction of 100000, clamped at 0. For example,
        // st 0 and ed 50000 give 0.5.
        double coverage = Math.max(0, ed - st) / 100000.0; // 覆盖范围

        // Coverage of 0.85 or more is "全倒影" and 0.45 or more is "半倒影"; anything less, including 0
        // from an inverted span, is "紧密倒影".
        String coverageLabel =
                (coverage >= 0.85) ? "全倒影" :
                        (coverage >= 0.45) ? "半倒影" :
                                "紧密倒影";

        // 距离（磅）
        double distPt = emuToPt(r.getDist());      // 距离 dist（EMU → 磅）接触/偏移
        // A distance under 1 pt counts as touching. Otherwise SlideUtils.fmt1 formats it, and the
        // return joins both labels, as in "半倒影 接触".
        String offsetLabel = (distPt < 1.0) ? "接触" : SlideUtils.fmt1(distPt) + "pt 偏移";


        return coverageLabel + " " + offsetLabel;
    }

    /**
     * Returns null when the picture or its shape properties are missing; otherwise "是" only when a
     * glow element is present.
     */
    public static String getShapeGlow(Pic sp, CTSlideTiming timing) {
        if (sp == null || sp.getSpPr() == null) return null;
        CTShapeProperties spPr = sp.getSpPr();
        CTEffectList eff = spPr.getEffectLst();
        return eff != null && eff.getGlow() != null ? "是" : "否";
    }

    public static String getShapeGlowEffect(Pic sp, CTSlideTiming timing) {
        return "待开发";
    }

    public static String getShapeSoftEdgesDraw(Pic sp, CTSlideTiming timing) {
        CTSoftEdgesEffect se = getSoftEdge(sp);
        return se != null ? "是" : "否";
    }

    /**
     * Returns the stored rad value as is, with no unit conversion, or null when there is no soft
     * edge.
     */
    public static String getShapeSoftEdgesSize(Pic sp, CTSlideTiming timing) {
        CTSoftEdgesEffect se = getSoftEdge(sp);

        return se != null ? String.valueOf(se.getRad()) : null;
    }

    public static String getShape3DEffectDraw(Pic sp, CTSlideTiming timing) {
        return "待开发";
    }

    public static String getShape3DEffect(Pic sp, CTSlideTiming timing) {
        return "待开发";
    }

    public static String getShape3DRotation(Pic sp, CTSlideTiming timing) {
        return "待开发";
    }

    /**
     * Shared by both soft-edge readers; it returns null at any missing level: shape, spPr or
     * effectLst.
     */
    private static CTSoftEdgesEffect getSoftEdge(Pic shape) {
        if (shape == null || shape.getSpPr() == null) return null;
        CTShapeProperties spPr = shape.getSpPr();
        CTEffectList eff = spPr.getEffectLst();
        return eff != null ? eff.getSoftEdge() : null;
    }

    /**
     * The "type" query returns "subtype-class-id", and the split keeps fields 1 and 2. A null
     * subtype concatenates as "null", so "null-entr-10" still gives Transition.presetClass("entr")
     * + "->10". Returns "无动画" without a node list and empty when the picture has no animation.
     */
    public static String getAnimation(Pic sp, CTSlideTiming timing) {
        //动画之一：effect
        //返回类别->预设编号
        long spId = sp.getNvPicPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if (ctTimeNodeList == null) {
            return "无动画";
        }

        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();

        String value = getAniationInfo(parOrSeqOrExcl, null, String.valueOf(spId), "type");
        if (!value.isEmpty()) {
            String presetClass = value.split("-")[1];
            String presetClassCn = Transition.presetClass(presetClass);
            String presetID = value.split("-")[2];
            return presetClassCn + "->" + presetID;
        }

        return "";
    }

    /**
     * Depth-first search over a timing node list. objects is the current list and upObjects is the
     * list that holds the par or seq owning objects; it is null at the top. Parallel and sequence
     * nodes recurse with objects as the new parent list. A set behavior whose spid matches marks
     * the hit. Duration and direction are then read from later siblings, while type, trigger and
     * delay are read from the parent par node. Empty means nothing was found, and the loop goes on
     * to the next sibling.
     */
    public static String getAniationInfo(List<Object> objects, List<Object> upObjects, String spId, String parameter) {

        boolean isDur = false;
        boolean isDirection = false;
        for (Object object : objects) {
            // isDur was set by a matching set behavior earlier in this list, so the first effect
            // or anim sibling after it supplies the duration.
            if (isDur && (object instanceof CTTLAnimateEffectBehavior)) {
                return ((CTTLAnimateEffectBehavior) object).getCBhvr().getCTn().getDur();
            }
            if (isDur && (object instanceof CTTLAnimateBehavior)) {
                return ((CTTLAnimateBehavior) object).getCBhvr().getCTn().getDur();
            }

            // Once the set behavior has matched, an animEffect sibling's filter is translated by
            // Transition. Any other next sibling makes it scan every anim behavior in the whole
            // list for position formulas.
            if (isDirection) {
                if (object instanceof CTTLAnimateEffectBehavior) {
                    return Transition.effectWithDirToChinese(((CTTLAnimateEffectBehavior) object).getFilter());
                } else {
                    for (Object animateObject : objects) {
                        if (animateObject instanceof CTTLAnimateBehavior) {
                            List<CTTLTimeAnimateValue> cttlTimeAnimateValues = ((CTTLAnimateBehavior) animateObject).getTavLst().getTav();
                            for (CTTLTimeAnimateValue cttlTimeAnimateValue : cttlTimeAnimateValues) {
                                // The first value that matches wins, and the checks run in order:
                                // top, bottom, right, left. "1+#ppt_h/2" contains "+#ppt_h" and
                                // gives "自底部"; "0-#ppt_w/2" fails the first six tests and gives
                                // "自左侧".
                                if (cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("0-#ppt_h/") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("-#ppt_h")) {
                                    return "自顶部";
                                } else if (cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("#ppt_h+") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("+#ppt_h")) {
                                    return "自底部";
                                } else if (cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("+#ppt_w") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("#ppt_w+")) {
                                    return "自右侧";
                                } else if (cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("0-#ppt_w/") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("-#ppt_w") || cttlTimeAnimateValue.getVal().getStrVal().getVal().contains("-N")) {
                                    return "自左侧";
                                }
                            }
                        }
                    }
                }
            }

            // Matching is plain string equality between the behavior's spid and the decimal id.
            if (object instanceof CTTLSetBehavior) {
                String spIds = ((CTTLSetBehavior) object).getCBhvr().getTgtEl().getSpTgt().getSpid();
                if (spIds.equals(spId)) {
                    if (parameter.equals("dur")) {
                        isDur = true;
                        String dur = ((CTTLSetBehavior) object).getCBhvr().getCTn().getDur();
                        // set 只在没有后续效果行为时才代表动画时长
                        if (dur != null && objects.indexOf(object) == objects.size() - 1) {
                            return dur;
                        }
                    }
                    if (parameter.equals("direction")) {
                        isDirection = true;
                    }
                    //先查找其他参数，查到之后返回
                    for (Object upObject : upObjects) {
                        //先判断类型，从上一层查type\function的\delay这些
                        if (upObject instanceof CTTLTimeNodeParallel && ((CTTLTimeNodeParallel) upObject).getCTn().getChildTnLst().getParOrSeqOrExcl() == objects) {
                            if (parameter.equals("type")) {
                                Integer type = ((CTTLTimeNodeParallel) upObject).getCTn().getPresetSubtype();
                                String presetClass = ((CTTLTimeNodeParallel) upObject).getCTn().getPresetClass().value();
                                Integer presetID = ((CTTLTimeNodeParallel) upObject).getCTn().getPresetID();
                                // Builds "subtype-class-id", which getAnimation splits on "-".
                                return type + "-" + presetClass + "-" + presetID;
                            } else if (parameter.equals("function")) {
                                //要自己实现一个逻辑，要么返回fs/afs，要么返回onclick
                                return ((CTTLTimeNodeParallel) upObject).getCTn().getNodeType().value();
                            } else {
                                // The delay of the first start condition is returned, even when it
                                // is null.
                                List<CTTLTimeCondition> cond = ((CTTLTimeNodeParallel) upObject).getCTn().getStCondLst().getCond();
                                for (Object condObject : cond) {
                                    if (condObject instanceof CTTLTimeCondition) {
                                        if (parameter.equals("delay")) {
                                            String delay = ((CTTLTimeCondition) condObject).getDelay();
                                            return delay;
                                        }
                                    }
                                }
                            }
                        }
                        // A common time node sitting in the parent list can also supply the type
                        // triple.
                        if (upObject instanceof CTTLCommonTimeNodeData) {
                            if (parameter.equals("type")) {
                                Integer type = ((CTTLCommonTimeNodeData) upObject).getPresetSubtype();
                                String presetClass = ((CTTLCommonTimeNodeData) upObject).getPresetClass().value();
                                Integer presetID = ((CTTLCommonTimeNodeData) upObject).getPresetID();
                                return type + "-" + presetClass + "-" + presetID;
                            }
                        }
                    }
                }
            }
            // For "type", a common time node directly in the current list answers without needing
            // a spid match.
            if (object instanceof CTTLCommonTimeNodeData) {
                if (parameter.equals("type")) {
                    Integer type = ((CTTLCommonTimeNodeData) object).getPresetSubtype();
                    String presetClass = ((CTTLCommonTimeNodeData) object).getPresetClass().value();
                    Integer presetID = ((CTTLCommonTimeNodeData) object).getPresetID();
                    return type + "-" + presetClass + "-" + presetID;
                }
            }
            if (object instanceof CTTLTimeNodeParallel) {
                CTTLTimeNodeParallel parallel = (CTTLTimeNodeParallel) object;
                // An empty result from the child list lets the search continue with the remaining
                // siblings.
                String result = getAniationInfo(parallel.getCTn().getChildTnLst().getParOrSeqOrExcl(), objects, spId, parameter);
                if (!result.isEmpty()) {
                    return result;
                }
            }
            if (object instanceof CTTLTimeNodeSequence) {
                CTTLTimeNodeSequence sequence = (CTTLTimeNodeSequence) object;
                String result = getAniationInfo(sequence.getCTn().getChildTnLst().getParOrSeqOrExcl(), objects, spId, parameter);
                if (!result.isEmpty()) {
                    return result;
                }
            }
        }
        // Empty tells the caller, or the enclosing recursion level, that this branch had no match.
        return "";
    }

    /**
     * Returns the direction label from getAniationInfo unchanged, "无动画" without a node list, or
     * empty when nothing was found.
     */
    public static String getAnimateDirection(Pic sp, CTSlideTiming timing) {
        long spId = sp.getNvPicPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if (ctTimeNodeList == null) {
            return "无动画";
        }

        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        String value = getAniationInfo(parOrSeqOrExcl, null, String.valueOf(spId), "direction");
        if (!value.isEmpty()) {
            return value;
        }

        return "";
    }

    /**
     * Translates the parent node's nodeType token through Transition.toCn.
     */
    public static String getAnimateTrigger(Pic sp, CTSlideTiming timing) {
        long spId = sp.getNvPicPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if (ctTimeNodeList == null) {
            return "无动画";
        }

        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        String value = getAniationInfo(parOrSeqOrExcl, null, String.valueOf(spId), "function");
        if (!value.isEmpty()) {
            return Transition.toCn(value);
        }

        return "";
    }

    /**
     * Divides the dur string by 1000 and appends "秒", so "2000" becomes "2.0秒".
     */
    public static String getAnimationDuration(Pic sp, CTSlideTiming timing) {
        long spId = sp.getNvPicPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if (ctTimeNodeList == null) {
            return "无动画";
        }

        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        String value = getAniationInfo(parOrSeqOrExcl, null, String.valueOf(spId), "dur");
        if (!value.isEmpty()) {
            return (Integer.parseInt(value) / 1000d) + "秒";
        }

        return "";
    }

    /**
     * Reads the start condition's delay and converts it like the duration, so "500" becomes
     * "0.5秒".
     */
    public static String getAnimationDelay(Pic sp, CTSlideTiming timing) {
        long spId = sp.getNvPicPr().getCNvPr().getId();
        CTTimeNodeList ctTimeNodeList = timing.getTnLst();
        if (ctTimeNodeList == null) {
            return "无动画";
        }

        List<Object> parOrSeqOrExcl = ctTimeNodeList.getParOrSeqOrExcl();
        String value = getAniationInfo(parOrSeqOrExcl, null, String.valueOf(spId), "delay");
        if (!value.isEmpty()) {
            return (Integer.parseInt(value) / 1000d) + "秒";
        }

        return "";
    }


}
