/*
 * Reads character formatting from a paragraph's runs with docx4j and reports each property as a
 * display string, mostly Chinese labels such as 是/否, 无 or 默认. Most public methods share one
 * signature (run list, combined text, paragraph, style part) and resolve a value in a fixed order.
 * The first run in list order that sets the property wins, then for some properties the
 * paragraph's own run properties, then the style named by the paragraph's pStyle, then a fixed
 * fallback. Sizes and spacings are converted from Word's stored units to points, colours go
 * through ColorUtils, and text effects and run borders are found by searching each run's
 * marshalled XML. A few methods print to standard output instead of returning a value.
 */
package com.example.exam.exam.service.wpsword.docx4j.paragraph;

import com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils;

import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.wml.CTShd;
import org.docx4j.wml.CTVerticalAlignRun;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STShd;
import org.docx4j.wml.STVerticalAlignRun;
import org.docx4j.wml.Style;

/**
 * Holds only static lookups with no fields, so nothing is cached between calls; each call re-reads
 * the runs and, where used, looks the style up again in the style part.
 */
public class RunText {

    /**
     * 获取字体大小
     * 优先级：run -> 段落pPr -> 样式styles.xml -> 无
     */
    public static String getParagraphAlignment(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // An empty or null run list ends the lookup at once with 无, even if the paragraph or its
        // style would define a size.
        if (runs == null || runs.isEmpty()) return "无";

        // Runs are scanned in list order, and the first run with a size decides the result for the
        // whole paragraph, so a later run with a different size is not reported.
        for (R run : runs) {
            if (run == null) continue;
            RPr rPr = run.getRPr();
            if (rPr != null) {
                if (rPr.getSz() != null && rPr.getSz().getVal() != null) {
                    // w:sz is stored in half-points, hence the division by 2.0: a val of 21 gives
                    // 10.5 pt and a val of 24 gives 12.0 pt, since the double is always printed
                    // with a decimal part.
                    return rPr.getSz().getVal().intValue() / 2.0 + " pt";
                }
                // The complex-script size szCs is consulted only when this run has no usable sz.
                if (rPr.getSzCs() != null && rPr.getSzCs().getVal() != null) {
                    return rPr.getSzCs().getVal().intValue() / 2.0 + " pt";
                }
            }
        }

        // 段落 pPr 字体大小
        if (p != null && p.getPPr() != null && p.getPPr().getRPr() != null) {
            ParaRPr pRPr = p.getPPr().getRPr();
            if (pRPr.getSz() != null && pRPr.getSz().getVal() != null) {
                return pRPr.getSz().getVal().intValue() / 2.0 + " pt";
            }
            if (pRPr.getSzCs() != null && pRPr.getSzCs().getVal() != null) {
                return pRPr.getSzCs().getVal().intValue() / 2.0 + " pt";
            }
        }

        // 从样式定义获取字体大小
        if (p != null && stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            // The style id is used as written in the document, for example Heading1; only the
            // heading fallback below lowercases it.
            String styleId = p.getPPr().getPStyle().getVal();
            try {
                Style style = stylePart.getStyleById(styleId);
//            并不完整 可能获取不到样式
                if (style != null) {
                    if (style.getRPr() != null) {
                        RPr styleRPr = style.getRPr();
                        if (styleRPr.getSz() != null && styleRPr.getSz().getVal() != null) {
                            return styleRPr.getSz().getVal().intValue() / 2.0 + " pt";
                        }
                        if (styleRPr.getSzCs() != null && styleRPr.getSzCs().getVal() != null) {
                            return styleRPr.getSzCs().getVal().intValue() / 2.0 + " pt";
                        }
                    }
                }
                // 设置默认值
                if (!styleId.toLowerCase().startsWith("heading")) return "无";
                // 对于标题样式，根据样式ID设置不同的默认字体大小
                switch (styleId.toLowerCase()) {
                    case "heading1":
                        return "24 pt";
                    case "heading2":
                        return "18 pt";
                    case "heading3":
                        return "14 pt";
                    default:
                        return "12 pt"; // 其他标题样式的默认大小
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also reached when p, its pPr, its pStyle or stylePart is null.
        return "无";
    }

    /**
     * 获取中文字体
     * 优先级：run -> 段落pPr -> 样式styles.xml -> 无
     */
    public static String getParagraphEastAsiaFont(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Same order as the size lookup: runs first, then paragraph run properties, then the
        // paragraph style. Only the eastAsia attribute of rFonts counts, so a run that sets only
        // ascii does not stop the scan.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            RPr rPr = run.getRPr();
            if (rPr != null && rPr.getRFonts() != null && rPr.getRFonts().getEastAsia() != null) {
                // The font name is returned exactly as stored in the attribute.
                return rPr.getRFonts().getEastAsia();
            }
        }

        // 段落 pPr 中文字体
        if (p != null && p.getPPr() != null && p.getPPr().getRPr() != null) {
            ParaRPr pRPr = p.getPPr().getRPr();
            if (pRPr.getRFonts() != null && pRPr.getRFonts().getEastAsia() != null) {
                return pRPr.getRFonts().getEastAsia();
            }
        }

        // 从样式定义获取中文默认字体
        if (p != null && stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            try {
                Style style = stylePart.getStyleById(styleId);
                // Only the named style's own rPr is read; its basedOn chain is not followed here.
                if (style != null && style.getRPr() != null && style.getRPr().getRFonts() != null && style.getRPr().getRFonts().getEastAsia() != null) {
                    return style.getRPr().getRFonts().getEastAsia();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "无";
    }

    /**
     * 获取西文字体
     * 优先级：run -> 段落pPr -> 样式styles.xml -> 无
     */
    public static String getParagraphAsciiFont(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Mirrors the east-Asian lookup but reads the ascii attribute, so the two can report
        // different fonts for the same paragraph.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            RPr rPr = run.getRPr();
            if (rPr != null && rPr.getRFonts() != null && rPr.getRFonts().getAscii() != null) {
                return rPr.getRFonts().getAscii();
            }
        }

        // 段落 pPr 西文字体
        if (p != null && p.getPPr() != null && p.getPPr().getRPr() != null) {
            ParaRPr pRPr = p.getPPr().getRPr();
            if (pRPr.getRFonts() != null && pRPr.getRFonts().getAscii() != null) {
                return pRPr.getRFonts().getAscii();
            }
        }

        // 从样式定义获取西文默认字体
        if (p != null && stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            try {
                Style style = stylePart.getStyleById(styleId);
                if (style != null && style.getRPr() != null && style.getRPr().getRFonts() != null && style.getRPr().getRFonts().getAscii() != null) {
                    return style.getRPr().getRFonts().getAscii();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "无";
    }

    /**
     * 打印单个run的加粗/倾斜样式
     */
    public static void getParagraphFontStyle(R run, String allRunsText) {
        // Expects a non-null run; only this run's own properties are examined, not the paragraph
        // or its style.
        RPr rPr = run.getRPr();
        boolean isBold = false;
        boolean isItalic = false;

        if (rPr != null) {
            // A b or i element counts only when isVal() is true, so an element explicitly turned
            // off leaves the flag false.
            isBold = rPr.getB() != null && rPr.getB().isVal();
            isItalic = rPr.getI() != null && rPr.getI().isVal();
        }

        // The result goes to standard output only; callers that need a value use the
        // String-returning style methods below.
        System.out.println("文本: " + allRunsText);
        if (isBold && isItalic) {
            System.out.println("样式: 加粗 + 倾斜");
        } else if (isBold) {
            System.out.println("样式: 加粗");
        } else if (isItalic) {
            System.out.println("样式: 倾斜");
        } else {
            System.out.println("样式: 常规");
        }
        System.out.println("--------");
    }

    /**
     * 是否同时加粗和倾斜
     */
    public static String getParagraphFontStyleIsBoldAndIsItalic(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Bold and italic are resolved independently, so different runs may supply them: run 1
        // bold and run 3 italic still give 是.
        boolean isBold = isBold(runs, p, stylePart);
        boolean isItalic = isItalic(runs, p, stylePart);
        return isBold && isItalic ? "是" : "否";
    }

    public static String getParagraphFontStyleIsBold(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        return isBold(runs, p, stylePart) ? "是" : "否";
    }


    public static String getParagraphFontStyleIsItalic(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        return isItalic(runs, p, stylePart) ? "是" : "否";
    }

    /**
     * Normal means neither search found its property at any level, so a paragraph whose only bold
     * comes from its style gives 否.
     */
    public static String getParagraphFontStyleIsNormal(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        boolean isBold = isBold(runs, p, stylePart);
        boolean isItalic = isItalic(runs, p, stylePart);
        return (!isBold && !isItalic) ? "是" : "否";
    }

    /**
     * Returns true as soon as any level turns bold on. A run that explicitly turns bold off does
     * not stop the search, so a bold paragraph style still yields true. The run list must be
     * non-null because it is iterated without a check.
     */
    private static boolean isBold(List<R> runs, P p, StyleDefinitionsPart stylePart) {
        // Check run-level bold
        for (R run : runs) {
            if (run != null && run.getRPr() != null && run.getRPr().getB() != null && run.getRPr().getB().isVal()) {
                return true;
            }
        }
        // Check paragraph-level bold (rPr in pPr)
        if (p != null && p.getPPr() != null && p.getPPr().getRPr() != null) {
            // The rPr inside pPr holds the paragraph mark's run properties, which count here as
            // paragraph-level bold.
            ParaRPr pRPr = p.getPPr().getRPr();
            if (pRPr.getB() != null && pRPr.getB().isVal()) {
                return true;
            }
        }
        // Check style-level bold
        if (p != null && stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            try {
                Style style = stylePart.getStyleById(styleId);
                if (style != null && style.getRPr() != null && style.getRPr().getB() != null && style.getRPr().getB().isVal()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // false only when no run, paragraph rPr or style turns bold on.
        return false;
    }

    /**
     * Same three-level search as isBold, applied to the i element.
     */
    private static boolean isItalic(List<R> runs, P p, StyleDefinitionsPart stylePart) {
        // Check run-level italic
        for (R run : runs) {
            if (run != null && run.getRPr() != null && run.getRPr().getI() != null && run.getRPr().getI().isVal()) {
                return true;
            }
        }
        // Check paragraph-level italic (rPr in pPr)
        if (p != null && p.getPPr() != null && p.getPPr().getRPr() != null) {
            ParaRPr pRPr = p.getPPr().getRPr();
            if (pRPr.getI() != null && pRPr.getI().isVal()) {
                return true;
            }
        }
        // Check style-level italic
        if (p != null && stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            try {
                Style style = stylePart.getStyleById(styleId);
                if (style != null && style.getRPr() != null && style.getRPr().getI() != null && style.getRPr().getI().isVal()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取字体颜色
     * 优先级：run -> 样式styles.xml -> 默认
     */
    public static String getParagraphFontColor(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // The colour search has two levels only, runs and then the paragraph style;
        // paragraph-level run properties are not read, and no match gives 默认.
        if (runs == null || runs.isEmpty()) return "默认";

        for (R run : runs) {
            if (run == null) continue;
            RPr rPr = run.getRPr();
            if (rPr != null && rPr.getColor() != null && rPr.getColor().getVal() != null) {
                // The first run with a colour value wins, and that raw value is handed to
                // ColorUtils to obtain its Chinese name.
                return ColorUtils.getChineseColorName(rPr.getColor().getVal());
            }
        }

        // 段落样式中的颜色
        if (p != null && stylePart != null) {
            PPr pPr = p.getPPr();
            if (pPr != null && pPr.getPStyle() != null) {
                String styleId = pPr.getPStyle().getVal();
                try {
                    Style style = stylePart.getStyleById(styleId);
                    if (style != null && style.getRPr() != null && style.getRPr().getColor() != null) {
                        return ColorUtils.getChineseColorName(style.getRPr().getColor().getVal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "默认";
    }


    /**
     * 获取下划线
     * 优先级：run -> 样式styles.xml -> 无
     */
    public static String getParagraphFontUnderlineVal(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Absence is signalled with null rather than a label, both for an empty run list and when
        // no level sets an underline.
        if (runs == null || runs.isEmpty()) return null;

        String underlineVal = null;

        // 首先尝试从段落的run获取下划线信息
        for (R run : runs) {
            if (run == null) continue;
            RPr rPr = run.getRPr();
            if (rPr != null && rPr.getU() != null && rPr.getU().getVal() != null) {
                underlineVal = rPr.getU().getVal().value();
                break; // 找到第一个就退出循环
            }
        }

        // 如果段落run都没有下划线属性，则从样式定义获取
        if (underlineVal == null && p != null && stylePart != null) {
            PPr pPr = p.getPPr();
            if (pPr != null && pPr.getPStyle() != null) {
                String styleId = pPr.getPStyle().getVal();
                try {
                    Style style = stylePart.getStyleById(styleId);
                    if (style != null && style.getRPr() != null && style.getRPr().getU() != null) {
                        underlineVal = style.getRPr().getU().getVal().value();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 如果都没有下划线属性，返回null（表示无下划线）
        if (underlineVal == null) {
            return null;
        }

        // 将英文下划线类型转换为中文描述
        switch (underlineVal.toLowerCase()) {
            case "single":
                return "单下划线";
            case "double":
                return "双下划线";
            case "thick":
                return "粗下划线";
            case "dotted":
                return "点下划线";
            case "dottedheavy":
                return "粗点下划线";
            case "dash":
                return "虚线下划线";
            case "dashlong":
                return "长虚线下划线";
            case "dotdash":
                return "点划线下划线";
            case "dotdotdash":
                return "点点划线下划线";
            case "wavy":
                return "波浪线下划线";
            case "wavydouble":
                return "双波浪线下划线";
            case "wavyheavy":
                return "粗波浪线下划线";
            case "none":
                return "无下划线";
            default:
                // Any type not listed here is returned in its original spelling.
                return underlineVal; // 如果遇到其他类型，返回原始值
        }
    }


    /**
     * 获取下划线颜色
     * 优先级：run -> 样式styles.xml -> 无
     */
    public static String getParagraphFontUnderlineColor(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Only the color attribute of u is read, independent of the underline type, and the first
        // run that carries one decides the result.
        if (runs == null || runs.isEmpty()) return null;

        // 首先尝试从段落的run获取下划线颜色信息
        for (R run : runs) {
            if (run == null) continue;
            RPr rPr = run.getRPr();
            if (rPr != null && rPr.getU() != null && rPr.getU().getColor() != null) {
                return ColorUtils.getChineseColorName(rPr.getU().getColor());
            }
        }

        // 如果段落run都没有下划线颜色属性，则从样式定义获取
        if (p != null && stylePart != null) {
            PPr pPr = p.getPPr();
            if (pPr != null && pPr.getPStyle() != null) {
                String styleId = pPr.getPStyle().getVal();
                try {
                    Style style = stylePart.getStyleById(styleId);
                    if (style != null && style.getRPr() != null &&
                            style.getRPr().getU() != null && style.getRPr().getU().getColor() != null) {
                        return ColorUtils.getChineseColorName(style.getRPr().getU().getColor());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // null, not a label, marks that no underline colour was found at run or style level.
        return null;
    }

    /**
     * Prints strike, double strike and vertical alignment for one non-null run, using only that
     * run's own properties.
     */
    public static void getParagraphStrike(R run, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        RPr rPr = run.getRPr();
        boolean isStrike = false;
        boolean isDoubleStrike = false;
        // 正常 remains when the run has no vertAlign; otherwise the raw XML value, such as
        // superscript, is printed untranslated.
        String verticalAlign = "正常";

        if (rPr != null) {
            isStrike = rPr.getStrike() != null && rPr.getStrike().isVal();
            isDoubleStrike = rPr.getDstrike() != null && rPr.getDstrike().isVal();
            if (rPr.getVertAlign() != null && rPr.getVertAlign().getVal() != null) {
                verticalAlign = rPr.getVertAlign().getVal().value();
            }
        }

        System.out.println("文本: " + allRunsText);
        System.out.println("删除线: " + (isStrike ? "有" : "无"));
        System.out.println("双删除线: " + (isDoubleStrike ? "有" : "无"));
        System.out.println("上下标: " + verticalAlign);
        System.out.println("--------");
    }

    /**
     * 获取字符间距：缩放
     * 优先级：run -> 样式styles.xml -> 默认100%
     */
    public static String getParagraphFontSpacingScale(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // A null run list goes straight to the style lookup instead of returning early, unlike the
        // size and font methods.
        if (runs != null) {
            for (R run : runs) {
                if (run == null) continue;
                RPr rPr = run.getRPr();
                if (rPr != null && rPr.getW() != null && rPr.getW().getVal() != null) {
                    // w:w is a percentage, so a val of 150 prints as 150%.
                    return rPr.getW().getVal().toString() + "%";
                }
            }
        }
        // Only the style is checked after the runs, and p must be non-null whenever stylePart is
        // given, since it is dereferenced directly. No setting anywhere reports 100%.
        if (stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            Style style = stylePart.getStyleById(styleId);
            if (style != null && style.getRPr() != null && style.getRPr().getW() != null) {
                return style.getRPr().getW().getVal().toString() + "%";
            }
        }
        return "100%";
    }

    /**
     * 获取字符间距：间距（pt）
     */
    public static String getParagraphFontSpacing(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs != null) {
            for (R run : runs) {
                if (run == null) continue;
                RPr rPr = run.getRPr();
                if (rPr != null && rPr.getSpacing() != null && rPr.getSpacing().getVal() != null) {
                    // Spacing is stored in twentieths of a point: 40 gives 2.0 磅, and -10 gives
                    // -0.5 磅 for condensed text.
                    int twips = rPr.getSpacing().getVal().intValue();
                    double pt = twips / 20.0;
                    return pt + " 磅";
                }
            }
        }
        // Falls back to the paragraph style; null is returned when neither the runs nor the style
        // set spacing.
        if (stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            Style style = stylePart.getStyleById(styleId);
            if (style != null && style.getRPr() != null && style.getRPr().getSpacing() != null) {
                int twips = style.getRPr().getSpacing().getVal().intValue();
                double pt = twips / 20.0;
                return pt + " 磅";
            }
        }
        return null;
    }


    /**
     * 获取字符间距：位置（pt）
     */
    public static String getParagraphFontPosition(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs != null) {
            for (R run : runs) {
                if (run == null) continue;
                RPr rPr = run.getRPr();
                if (rPr != null && rPr.getPosition() != null && rPr.getPosition().getVal() != null) {
                    // Position is in half-points, so 6 raises text by 3.0 磅 and -4 lowers it by
                    // 2.0 磅.
                    int halfPts = rPr.getPosition().getVal().intValue();
                    double pt = halfPts / 2.0;
                    return pt + " 磅";
                }
            }
        }
        if (stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            Style style = stylePart.getStyleById(styleId);
            if (style != null && style.getRPr() != null && style.getRPr().getPosition() != null) {
                int halfPts = style.getRPr().getPosition().getVal().intValue();
                double pt = halfPts / 2.0;
                return pt + " 磅";
            }
        }
        return null;    }


    /**
     * 获取字符间距：为字体调整字间距（pt）
     */
    public static String getParagraphFontKern(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs != null) {
            for (R run : runs) {
                if (run == null) continue;
                RPr rPr = run.getRPr();
                if (rPr != null && rPr.getKern() != null && rPr.getKern().getVal() != null) {
                    // kern holds the smallest font size, in half-points, at which kerning applies,
                    // so 28 is reported as 14.0 磅.
                    int kernVal = rPr.getKern().getVal().intValue();
                    double pt = kernVal / 2.0;
                    return pt + " 磅";
                }
            }
        }
        if (stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            Style style = stylePart.getStyleById(styleId);
            if (style != null && style.getRPr() != null && style.getRPr().getKern() != null) {
                int kernVal = style.getRPr().getKern().getVal().intValue();
                double pt = kernVal / 2.0;
                return pt + " 磅";
            }
        }
        // null means neither the runs nor the style set kerning.
        return null;    }


    /**
     * 获取字符间距：如果定义了文档网格，则对齐到网格
     */
    public static String getParagraphFontSnapToGrid(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs != null) {
            for (R run : runs) {
                if (run == null) continue;
                RPr rPr = run.getRPr();
                // Any snapToGrid element decides the answer, on or off, so the first run that has
                // one ends the search even when it turns snapping off.
                if (rPr != null && rPr.getSnapToGrid() != null) {
                    return rPr.getSnapToGrid().isVal() ? "是" : "否";
                }
            }
        }
        if (stylePart != null && p.getPPr() != null && p.getPPr().getPStyle() != null) {
            String styleId = p.getPPr().getPStyle().getVal();
            Style style = stylePart.getStyleById(styleId);
            if (style != null && style.getRPr() != null && style.getRPr().getSnapToGrid() != null) {
                return style.getRPr().getSnapToGrid().isVal() ? "是" : "否";
            }
        }
        // When neither the runs nor the style mention snapToGrid, the answer is 否.
        return "否";
    }

    /**
     * 获取文字效果属性
     */
    public static void getParagraphTextEffect(R run, String allRunsText) {
        // The run is marshalled to XML text and searched for prefixed w14 element names, so
        // detection depends on that prefix appearing literally in the output.
        String runXml = XmlUtils.marshaltoString(run, true);

        System.out.println("文本: " + allRunsText);
        System.out.println("文本填充 (textFill): " + (runXml.contains("w14:textFill") ? "是" : "否"));
        System.out.println("文本轮廓 (textOutline): " + (runXml.contains("w14:textOutline") ? "是" : "否"));
        System.out.println("阴影 (shadow): " + (runXml.contains("w14:shadow") ? "是" : "否"));
        System.out.println("倒影 (reflection): " + (runXml.contains("w14:reflection") ? "是" : "否"));
        System.out.println("发光 (glow): " + (runXml.contains("w14:glow") ? "是" : "否"));
        System.out.println("--------");
    }

    /**
     * 获取文字效果：文本填充
     */
    public static String getParagraphTextFillEffect(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Runs are marshalled one by one until a match, so the cost grows with run count and size;
        // paragraph and style effects are not inspected.
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            // A plain substring test: any occurrence of the name anywhere in the run's XML counts.
            if (runXml.contains("w14:textFill")) {
                return "是";
            }
        }
        return "否";
    }

    /**
     * 获取文字效果：文本轮廓
     */
    public static String getParagraphTextOutline(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            if (runXml.contains("w14:textOutline")) {
                return "是";
            }
        }
        return "否";
    }

    /**
     * 获取文字效果：阴影
     */
    public static String getParagraphTextShadow(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // The search text includes the w14 prefix, so an element written as w:shadow does not
        // match.
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            if (runXml.contains("w14:shadow")) {
                return "是";
            }
        }
        return "否";
    }

    /**
     * 获取文字效果：倒影
     */
    public static String getParagraphTextReflection(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Same marshal-and-search pattern, looking for the reflection element.
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            if (runXml.contains("w14:reflection")) {
                return "是";
            }
        }
        return "否";
    }

    /**
     * 获取文字效果：发光
     */
    public static String getParagraphTextGlow(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Same marshal-and-search pattern, looking for the glow element.
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            if (runXml.contains("w14:glow")) {
                return "是";
            }
        }
        return "否";
    }


    /**
     * 获取边框字体样式
     * 示例：w:val="double"
     */
    public static String getParagraphTextStyle(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Returns the border type from the first run whose XML contains a w:bdr element; when no
        // run has one, the result is 无.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            int idx = runXml.indexOf("<w:bdr");
            if (idx >= 0) {
                // 7 is the length of w:val=" so valStart points at the value's first character.
                // When no w:val follows, indexOf gives -1, valStart becomes 6, and the check below
                // rejects it. The search starts at the bdr tag and takes the first w:val found
                // anywhere after it.
                int valStart = runXml.indexOf("w:val=\"", idx) + 7;
                int valEnd = runXml.indexOf("\"", valStart);
                if (valStart > 7 && valEnd > valStart) {
                    // The value is returned as raw XML text, such as double, without translation.
                    return runXml.substring(valStart, valEnd);
                }
            }
        }
        return "无";
    }

    /**
     * 获取边框字体颜色
     * 优先 w:color，其次 w:themeColor
     */
    public static String getParagraphTextColor(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Uses the same bdr search as the border type, but reads the colour attributes instead.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            int idx = runXml.indexOf("<w:bdr");
            if (idx >= 0) {
                // 优先 color
                int colorStart = runXml.indexOf("w:color=\"", idx);
                if (colorStart >= 0) {
                    colorStart += 9;
                    int colorEnd = runXml.indexOf("\"", colorStart);
                    if (colorEnd > colorStart) {
                        String substring = runXml.substring(colorStart, colorEnd);
                        // auto is treated as hex 000000 before it is named.
                        if ("auto".equalsIgnoreCase(substring)) return ColorUtils.getChineseColorName("000000");
                        return ColorUtils.getChineseColorName(substring);
                    }
                }

                // 其次 themeColor
                int themeStart = runXml.indexOf("w:themeColor=\"", idx);
                if (themeStart >= 0) {
                    themeStart += 14;
                    int themeEnd = runXml.indexOf("\"", themeStart);
                    if (themeEnd > themeStart) {
                        String theme = runXml.substring(themeStart, themeEnd);
                        if ("AUTO".equalsIgnoreCase(theme)) return ColorUtils.getChineseColorName("000000");
                        return ColorUtils.getChineseColorName(theme);
                    }
                }
            }
        }
        // No border colour in any run gives 无.
        return "无";
    }




    /**
     * 获取边框字体宽度
     */
    public static String getParagraphTextWidth(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs == null || runs.isEmpty()) return "默认";

        for (R run : runs) {
            if (run == null) continue;
            String runXml = XmlUtils.marshaltoString(run, true);
            int idx = runXml.indexOf("<w:bdr");
            if (idx >= 0) {
                // 6 is the length of w:sz=" ; a missing attribute turns -1 into 5, which fails the
                // sizeStart > 6 check.
                int sizeStart = runXml.indexOf("w:sz=\"", idx) + 6;
                int sizeEnd = runXml.indexOf("\"", sizeStart);
                if (sizeStart > 6 && sizeEnd > sizeStart) {
                    String val = runXml.substring(sizeStart, sizeEnd);
                    try {
                        // 边框宽度值以八分之一磅计，换算成磅并加上单位
                        int width = Integer.parseInt(val);
                        // For example 12 gives 1.5pt and 4 gives 0.5pt, with no space before the
                        // unit, unlike the 磅 results above.
                        return width / 8.0 + "pt";
                    } catch (NumberFormatException e) {
                        return val; // 如果解析失败，返回原始值
                    }
                }
            }
        }
        return "默认";
    }





    // 删除线（单删除线）
    public static String getStrikeThrough(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Only run-level strike counts; paragraph and style are not examined. The negative answer
        // here is 无, while the other toggles below answer 否.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getStrike() != null && run.getRPr().getStrike().isVal()) {
                return "是";
            }
        }
        return "无";
    }

    // 双删除线
    public static String getDoubleStrikeThrough(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Reads the dstrike element, which is separate from strike, so a run with single strike
        // only gives 否.
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getDstrike() != null && run.getRPr().getDstrike().isVal()) {
                return "是";
            }
        }
        return "否";
    }

    // 上标
    public static String getSuperScript(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getVertAlign() != null) {
                CTVerticalAlignRun vertAlign = run.getRPr().getVertAlign();
                // Compares the enum constant directly; baseline or subscript runs are skipped and
                // the scan continues to later runs.
                if (vertAlign.getVal() != null && vertAlign.getVal() == STVerticalAlignRun.SUPERSCRIPT) {
                    return "是";
                }
            }
        }
        return "否";
    }

    // 下标
    public static String getSubScript(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getVertAlign() != null) {
                CTVerticalAlignRun vertAlign = run.getRPr().getVertAlign();
                // Mirrors the superscript check with SUBSCRIPT, so a paragraph can answer 是 to
                // both when different runs use each.
                if (vertAlign.getVal() != null && vertAlign.getVal() == STVerticalAlignRun.SUBSCRIPT) {
                    return "是";
                }
            }
        }
        return "否";
    }

    // 小型大写字母
    public static String getSmallCaps(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs == null || runs.isEmpty()) return "否";

        for (R run : runs) {
            if (run == null) continue;
            // smallCaps and caps are separate elements, so a run with caps only gives 否 here.
            if (run.getRPr() != null && run.getRPr().getSmallCaps() != null && run.getRPr().getSmallCaps().isVal()) {
                return "是";
            }
        }
        return "否";
    }

    // 全部大写字母
    public static String getCaps(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // An empty or null list gives 无, while a non-empty list without caps gives 否.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getCaps() != null && run.getRPr().getCaps().isVal()) {
                return "是";
            }
        }
        return "否";
    }


    // 底纹填充颜色
    public static String getShadingFillColor(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // Reads the fill of the first run whose shd has one; a shd without fill is skipped and the
        // scan continues.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getShd() != null) {
                CTShd shd = run.getRPr().getShd();
                String fill = shd.getFill();
                if (fill != null) {
                    return ColorUtils.getChineseColorName(fill);
                }
            }
        }
        return "无";
    }

    // 底纹图案样式
    public static String getShadingPattern(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getShd() != null) {
                CTShd shd = run.getRPr().getShd();
                STShd pattern = shd.getVal();
                if (pattern != null) {
                    // The pattern is reported as the STShd value's toString text, without Chinese
                    // translation.
                    return pattern.toString();
                }
            }
        }
        return "无";
    }

    // 图案颜色

    public static String getShadingPatternColor(List<R> runs, String allRunsText, P p, StyleDefinitionsPart stylePart) {
        // shd color is the pattern colour, separate from fill; the first run that sets it decides,
        // even if a different run sets the fill.
        if (runs == null || runs.isEmpty()) return "无";

        for (R run : runs) {
            if (run == null) continue;
            if (run.getRPr() != null && run.getRPr().getShd() != null) {
                CTShd shd = run.getRPr().getShd();
                String color = shd.getColor();
                if (color != null) {
                    return ColorUtils.getChineseColorName(color);
                }
            }
        }
        return "无";
    }


}
