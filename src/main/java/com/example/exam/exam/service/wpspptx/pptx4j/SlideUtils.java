/*
 * Static helpers that turn DrawingML shape properties into readable text or plain numbers. Fill
 * helpers classify a shape's fill and describe its solid colour, gradient stops, picture mode or
 * pattern preset. Reflection helpers pull the reflection effect from a shape or picture and
 * summarise it as a shadow-like label. The remaining methods convert units, read alpha transforms
 * and format numbers. The methods keep no state, and several return a default such as 0, "000000"
 * or null for absent input.
 */
package com.example.exam.exam.service.wpspptx.pptx4j;

import com.example.exam.exam.service.wpspptx.pptx4j.utils.PtToEmuConverter;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.List;

import org.docx4j.dml.CTBlipFillProperties;
import org.docx4j.dml.CTEffectList;
import org.docx4j.dml.CTGradientFillProperties;
import org.docx4j.dml.CTGradientStop;
import org.docx4j.dml.CTGradientStopList;
import org.docx4j.dml.CTPatternFillProperties;
import org.docx4j.dml.CTPositiveFixedPercentage;
import org.docx4j.dml.CTPresetColor;
import org.docx4j.dml.CTReflectionEffect;
import org.docx4j.dml.CTSRgbColor;
import org.docx4j.dml.CTSchemeColor;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTSolidColorFillProperties;
import org.docx4j.dml.CTStretchInfoProperties;
import org.docx4j.dml.CTTileInfoProperties;
import org.docx4j.dml.STPresetLineDashVal;
import org.pptx4j.pml.Pic;
import org.pptx4j.pml.Shape;

public class SlideUtils {

    /**
     * Fills are checked as none, solid, gradient, picture, pattern, and the first present one is
     * returned. Null properties give "未知", while properties with none of these fills give "其他/未知".
     */
    public static String getFillType(CTShapeProperties spPr) {
        if (spPr == null) {
            return "未知";
        }
        if (spPr.getNoFill() != null) {
            return "无填充";
        }

        if (spPr.getSolidFill() != null) {
            return "纯色填充";
        }
        if (spPr.getGradFill() != null) {
            return "渐变填充";
        }
        if (spPr.getBlipFill() != null) {
            return "图片填充";
        }
        if (spPr.getPattFill() != null) {
            return "图案填充";
        }
        return "其他/未知";
    }

    /**
     * Checks sRGB first, then scheme, then preset, and scheme and preset colours report their
     * enum's XML value. HSL or system colours fall through to "未知颜色".
     */
    public static String getSolidFillColor(CTSolidColorFillProperties solidFill) {
        if (solidFill.getSrgbClr() != null) {
            CTSRgbColor srgbClr =  solidFill.getSrgbClr();
            return "#" + srgbClr.getVal();
        } else if (solidFill.getSchemeClr() != null) {
            CTSchemeColor schemeClr = solidFill.getSchemeClr();
            return "主题色: " +  schemeClr.getVal().value();
        } else if (solidFill.getPrstClr() != null) {
            CTPresetColor prstClr = solidFill.getPrstClr();
            return "预设色: " + prstClr.getVal().value();
        }
        return "未知颜色";
    }
    public static String printGradientFill(CTGradientFillProperties gradFill) {
        CTGradientStopList gsList = gradFill.getGsLst();
        StringBuilder stops = new StringBuilder();
        if (gsList != null) {
            // Each stop appends its position and colour, with the position in thousandths of a
            // percent, so pos 50000 prints "50.0%". Stops whose colour is neither sRGB nor scheme
            // are labelled "未知颜色".
            for (CTGradientStop gs : gsList.getGs()) {
                String color = "未知颜色";
                if (gs.getSrgbClr() != null) {
                    CTSRgbColor srgbClr = gs.getSrgbClr();
                    color = "#" + srgbClr.getVal();
                } else if (gs.getSchemeClr() != null) {
                    CTSchemeColor schemeClr =  gs.getSchemeClr();
                    color = "主题色: " + schemeClr.getVal().value();
                }
                stops.append("渐变点 位置: ").append(gs.getPos() / 1000.0).append("%  颜色: ").append(color).append("; ");
            }
        }
        if (gradFill.getLin() != null) {
            // Linear angles are stored in 60000ths of a degree, so ang 5400000 becomes 90.0°.
            // Linear wins if both lin and path are set, and the stop text always precedes the type
            // text.
            double angle = gradFill.getLin().getAng().intValue() / 60000.0;
            return stops + "渐变类型: 线性  角度: " + angle + "°";
        } else if (gradFill.getPath() != null) {
            return stops + "渐变类型: " + gradFill.getPath().getPath().value();
        }
        return stops + "未知渐变类型";
    }
    public static String printImageFill(CTBlipFillProperties blipFill) {

        // Tiling is checked before stretching, so a fill with both reports "平铺".
        CTTileInfoProperties tile = blipFill.getTile();
        if (tile != null) {
            return "填充模式: 平铺";
        }
        CTStretchInfoProperties stretch = blipFill.getStretch();
        if (stretch != null) {
            return "填充模式: 拉伸";
        }
        return "未知填充模式";
    }
    public static String printPatternFill(CTPatternFillProperties pattFill) {
        return pattFill.getPrst().value();
    }
    /**
     * Each listed dash preset maps to its camelCase name, and any other value falls back to the
     * enum's own XML value.
     */
    public static String mapPreset(STPresetLineDashVal v) {
        switch (v) {
            case SOLID:         return "solid";
            case DASH:          return "dash";
            case DOT:           return "dot";
            case DASH_DOT:      return "dashDot";
            case LG_DASH:       return "lgDash";
            case LG_DASH_DOT:   return "lgDashDot";
            case LG_DASH_DOT_DOT:return "lgDashDotDot";
            case SYS_DASH:      return "sysDash";
            case SYS_DOT:       return "sysDot";
            case SYS_DASH_DOT:  return "sysDashDot";
            case SYS_DASH_DOT_DOT: return "sysDashDotDot";
        }
        return v.value();
    }

    
    /**
     * 获取形状的反射效果（参数为空时返回null）
     */
    public static CTReflectionEffect getReflection(Shape shape) {
        // A null shape, null properties or a missing effect list all yield null, and passing that
        // null to getShadowLikeDescription gives "无阴影效果".
        if (shape == null || shape.getSpPr() == null) return null;
        CTShapeProperties spPr = shape.getSpPr();
        CTEffectList eff = spPr.getEffectLst();
        return (eff != null) ? eff.getReflection() : null;
    }
    /**
     * 获取图片的反射效果（参数为空时返回null）
     */
    public static CTReflectionEffect getReflectionPic(Pic shape) {
        // Follows the same null-tolerant lookup as getReflection, but for a picture's shape
        // properties.
        if (shape == null || shape.getSpPr() == null) return null;
        CTShapeProperties spPr = shape.getSpPr();
        CTEffectList eff = spPr.getEffectLst();
        return (eff != null) ? eff.getReflection() : null;
    }

    /**
     * 将EMU值转换为磅(PT)单位
     */
    public static double emuToPt(BigInteger emu) {
        // A missing size gives 0.0 instead of throwing.
        if (emu == null) return 0d;
        // 1 pt = 12700 EMU, 1 inch = 914400 EMU
        return emu.doubleValue() / PtToEmuConverter.EMU;
    }
    /**
     * 取 BigInteger 的数值，为 null 时返回默认值
     */
    public static double to100k(BigInteger v, int def) {
        // The value is returned unscaled, and def is used only when v is null.
        return v == null ? def : v.doubleValue();
    }
    /**
     * 最多保留两位小数的格式化数值
     */
    public static String fmt1(double d) {
        // The "#.##" pattern drops trailing zeros, so 2.10 gives "2.1", 2.0 gives "2" and 3.456
        // gives "3.46".
        return new DecimalFormat("#.##").format(d);
    }

    /**
     * 将 3 字节的 RGB 颜色值转换为十六进制字符串（如 FF0000 表示红色）
     */
    public static String rgbBytesToHex(byte[] val) {
        // Masking with 0xFF turns signed bytes into 0–255, so byte -1 becomes 255 and prints "FF".
        // Null input or a length other than 3 gives "000000".
        if (val == null || val.length != 3) return "000000";
        return String.format("%02X%02X%02X",
                val[0] & 0xFF, val[1] & 0xFF, val[2] & 0xFF);
    }
    /**
     * 从 alpha 列表中提取透明度值并转换为百分比字符串
     */
    public static String extractAlpha(List<CTPositiveFixedPercentage> alphas) {
        // Only the first alpha is read, so 50000 becomes 50.0 and then "50%". A null or empty list
        // returns null, not a string.
        if (alphas == null || alphas.isEmpty()) return null;
        // 取第一个 alpha，单位是 %*1000（如100000=100%）
        double pct = alphas.get(0).getVal() / 1000.0;
        return String.format("%.0f%%", pct);
    }
    /**
     * 纯色填充颜色（srgbClr / schemeClr / prstClr）的 alpha，单位是 %*1000，无 alpha 时为 100000（不透明）
     */
    public static int getAlpha(CTSolidColorFillProperties fill) {
        // The colour source is chosen as sRGB, then scheme, then preset. With none of them there
        // are no transforms to scan, so the result is 100000.
        List<JAXBElement<?>> transforms = fill.getSrgbClr() != null ? fill.getSrgbClr().getEGColorTransform()
                : fill.getSchemeClr() != null ? fill.getSchemeClr().getEGColorTransform()
                : fill.getPrstClr() != null ? fill.getPrstClr().getEGColorTransform() : List.of();
        for (JAXBElement<?> transform : transforms) {
            // The first transform whose local name is "alpha" wins, so for example 40000 means 40%
            // opacity.
            if (transform.getName().getLocalPart().equals("alpha")) {
                return ((CTPositiveFixedPercentage) transform.getValue()).getVal();
            }
        }
        return 100000;
    }
    /**
     * 将 BigInteger 转换为 int，若为 null 则返回 0
     */
    public static int iOr0(BigInteger bi) {
        // Values beyond the int range keep only their low 32 bits, as BigInteger.intValue does.
        return bi == null ? 0 : bi.intValue();
    }
    /**
     * 四舍五入保留两位小数
     */
    public static String fmt(double d) {
        // 四舍五入保留两位小数
        String s = "" + Math.round(d * 100.0) / 100.0;
        // Unlike fmt1, the text comes from the double's own string form, so 2 gives "2.0" and
        // 3.14159 gives "3.14".
        return s;
    }
    /**
     * 生成阴影效果的简单描述（参数为空时返回提示信息）
     */
    public static String getShadowLikeDescription(CTReflectionEffect reflection) {
        // A missing reflection returns early, before any field is read.
        if (reflection == null) return "无阴影效果";
            // 判断是否为向下阴影效果
            boolean isBottomReflection = reflection.getAlgn().value().equals("b")
                    || reflection.getSy() < 0;
            // A reflection counts as a downward shadow if it is bottom-aligned or vertically
            // flipped (negative sy). Anything else returns "特殊反射效果" without further detail.
            if (!isBottomReflection) return "特殊反射效果";

            // 分析其他参数
            StringBuilder desc = new StringBuilder();
            desc.append("阴影效果-");

            // 判断模糊程度（基于BlurRad）
            double blurPt = reflection.getBlurRad() / PtToEmuConverter.EMU; // 转换为磅单位
            // The blur radius is converted to points, then a value above 5 gives "强模糊", above 2
            // gives "模糊", and 5 or less but not above 2 gives "清晰".
            if (blurPt > 5) {
                desc.append("强模糊");
            } else if (blurPt > 2) {
                desc.append("模糊");
            } else {
                desc.append("清晰");
            }

            // 判断距离（基于EndPos）
            double distance = reflection.getEndPos() / 1000.0; // 转换为百分比
            // endPos is in thousandths of a percent, so 45000 becomes 45 and gives "-大距离", while
            // 30000 gives "-中距离".
            if (distance > 40) {
                desc.append("-大距离");
            } else if (distance > 20) {
                desc.append("-中距离");
            } else {
                desc.append("-小距离");
            }

            // 判断透明度
            int alpha = reflection.getStA();
            // stA is the reflection's starting alpha, and at 60000 or above no transparency label
            // is added.
            if (alpha < 30000) { // 小于30%
                desc.append("-高透明");
            } else if (alpha < 60000) { // 小于60%
                desc.append("-半透明");
            }

        // For example, a bottom reflection with a blur of 3 pt, endPos 30000 and stA 50000 yields
        // "阴影效果-模糊-中距离-半透明".
        return desc.toString();
    }
}
