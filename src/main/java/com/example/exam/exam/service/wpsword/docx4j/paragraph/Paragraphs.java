/*
 * Reads the formatting of one docx4j paragraph and turns each property into a display string,
 * mostly with Chinese labels and units such as 磅, 字符 and 行. Every public method is static and
 * takes the same four arguments (paragraph, style definitions, whole package, numbering part),
 * though many use only the paragraph. Indent, spacing, alignment and outline lookups check the
 * paragraph's own pPr first and then only the one style named by pStyle, without following that
 * style's own inheritance. List methods resolve numId to a Num, then its AbstractNum, then the Lvl
 * matching the paragraph's ilvl. Column methods find the SectPr that closes the paragraph's
 * section by scanning the body. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.example.exam.exam.service.wpsword.docx4j.paragraph;

import com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.List;
import java.util.Objects;

import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.wml.Body;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTColumn;
import org.docx4j.wml.CTColumns;
import org.docx4j.wml.CTFramePr;
import org.docx4j.wml.CTShd;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.SectPr;
import org.docx4j.wml.Style;

/**
 * 段落相关属性获取工具类
 */
public class Paragraphs {

    /**
     * 获取段落对齐方式
     */
    public static String getParagraphAlignment(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // The paragraph must not be null, because getPPr is called on it directly. The package and
        // numbering arguments are not used by this method.
        PPr pPr = paragraph.getPPr();
        //	1）直接对齐方式：段落自身是否设置了对齐属性（直接对齐优先级最高）
        if (pPr != null && pPr.getJc() != null && pPr.getJc().getVal() != null) {
            // value() gives the raw jc token from the XML (for example "center" or "both"), and
            // that token goes to Convert.convertJc unchanged.
            return Convert.convertJc(pPr.getJc().getVal().value());
        }
        //	2）样式对齐方式：段落是否关联了样式（通过pStyle指定），且样式中是否定义了对齐属性
        else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);
            // This is reached only when the paragraph has no direct jc. Only the style whose id
            // equals pStyle is checked, so alignment that this style itself inherits yields ""
            // here.
            if (style != null && style.getPPr() != null && style.getPPr().getJc() != null) {
                return Convert.convertJc(style.getPPr().getJc().getVal().value());
            }
        }
        // Empty string covers three cases: no pPr, no usable style, or a null stylePart.
        return "";
    }

    /**
     * 获取段落大纲级别
     */
    public static String getParagraphOutlineLvl(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Same two-step lookup as alignment: the paragraph's own outlineLvl first, then the style
        // named by pStyle.
        PPr pPr = paragraph.getPPr();
        //	1）直接大纲级别：段落自身是否设置了大纲级别（直接设置优先级最高）
        if (pPr != null && pPr.getOutlineLvl() != null && pPr.getOutlineLvl().getVal() != null) {
            // outlineLvl's val is a BigInteger. Its decimal text (for example "0" or "2") is what
            // Convert.convertOutlineLvl receives.
            return Convert.convertOutlineLvl(pPr.getOutlineLvl().getVal().toString());
        }
        //	2）样式大纲级别：段落是否关联了样式（通过pStyle指定），且样式中是否定义了大纲级别
        else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);
            // Both the outlineLvl element and its val must be present in the style; an element
            // without val falls through to the default.
            if (style != null && style.getPPr() != null && style.getPPr().getOutlineLvl() != null
                    && style.getPPr().getOutlineLvl().getVal() != null) {
                return Convert.convertOutlineLvl(style.getPPr().getOutlineLvl().getVal().toString());
            }
        }
        // A paragraph with no outline level from either source is reported as body text ("正文")
        // rather than as an empty string.
        return "正文";

    }

    /**
     * 获取段落左缩进
     */
    public static String getParagraphIndLeft(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // The left indent is read from w:ind, first on the paragraph and then on its pStyle style.
        // No null guard on the paragraph itself.
        PPr pPr = paragraph.getPPr();
        // 先尝试获取直接缩进设置（优先级更高）
        PPrBase.Ind ind = pPr != null ? pPr.getInd() : null;
        // The raw integer from the left attribute is returned with the suffix appended and no unit
        // conversion, so left=420 gives "420 磅".
        if (ind != null && ind.getLeft() != null) {
            return ind.getLeft().intValue() + " 磅";
        } else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);

            // This fallback runs only when the paragraph has no direct left value. A direct ind
            // that sets only firstLine still lets the style's left be used.
            if (style != null && style.getPPr() != null && style.getPPr().getInd() != null) {
                PPrBase.Ind indStyle = style.getPPr().getInd();
                if (indStyle.getLeft() != null) {
                    return indStyle.getLeft().intValue() + " 磅";
                }
            }
        }
        // Empty string when neither the paragraph nor its style sets a left indent.
        return "";
    }

    /**
     * 获取段落右缩进
     */
    public static String getParagraphIndRight(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Mirror of getParagraphIndLeft for the right attribute of w:ind, with the same priority
        // and the same fallback rules.
        PPr pPr = paragraph.getPPr();
        // 先尝试获取直接缩进设置（优先级更高）
        PPrBase.Ind ind = pPr != null ? pPr.getInd() : null;
        if (ind != null && ind.getRight() != null) {
            // Raw integer plus suffix, with no conversion: right=360 gives "360 磅".
            return ind.getRight().intValue() + " 磅";
        } else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);

            // Style fallback, used only when pStyle is set and stylePart is non-null.
            if (style != null && style.getPPr() != null && style.getPPr().getInd() != null) {
                PPrBase.Ind indStyle = style.getPPr().getInd();
                if (indStyle.getRight() != null) {
                    return indStyle.getRight().intValue() + " 磅";
                }
            }
        }
        // Empty string when no right indent is found.
        return "";
    }

    /**
     * 获取段落首行缩进
     */
    public static String getParagraphIndFirstLine(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Unlike the alignment and plain indent methods, this one accepts a null paragraph and
        // answers "无".
        if (paragraph == null) {
            return "无";
        }
        PPr pPr = paragraph.getPPr();
        // A boxed Double, so that null means "not set anywhere" and stays distinct from an
        // explicit 0.
        Double firstLine = null;
        // 先尝试获取直接缩进设置（优先级更高）
        if (pPr != null && pPr.getInd() != null && pPr.getInd().getFirstLine() != null) {
            // The direct firstLine value, in twips, wins over any style value.
            firstLine = pPr.getInd().getFirstLine().doubleValue();
        } else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);

            // The style is consulted only when the paragraph itself has no firstLine. The whole
            // chain is null-checked before reading.
            if (style != null && style.getPPr() != null && style.getPPr().getInd() != null && style.getPPr().getInd().getFirstLine() != null) {
                firstLine = style.getPPr().getInd().getFirstLine().doubleValue();
            }
        }
        // "无" when neither the paragraph nor its style gives a first-line indent.
        if (firstLine == null) {
            return "无";
        }
        // 转换为字符数（按1个字符=240twips换算）
        double chars = firstLine / 240.0;
        // 四舍五入到最接近的0.5个字符
        double rounded = Math.round(chars * 2) / 2.0;

        // 格式化输出，去除不必要的小数点
        if (rounded == (int) rounded) {
            // Worked case: firstLine=420 gives 420/240 = 1.75 characters. Then 1.75*2 = 3.5,
            // Math.round gives 4, and 4/2.0 = 2.0. That value is whole, so the cast drops ".0" and
            // the result is "2 字符".
            return ((int) rounded) + " 字符";
        } else {
            // Half-character results keep one decimal: firstLine=360 gives 1.5 characters, which
            // rounds to itself, so the result is "1.5 字符".
            return rounded + " 字符";
        }
    }

    /**
     * 获取段落悬挂缩进
     */
    public static String getParagraphIndHanging(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Null paragraph returns "无", the same as the first-line method.
        if (paragraph == null) {
            return "无";
        }
        PPr pPr = paragraph.getPPr();
        // Null here marks "no hanging value found", which keeps it apart from a real zero.
        Double hanging = null;

        // 先尝试获取直接缩进设置（优先级更高）
        if (pPr != null && pPr.getInd() != null && pPr.getInd().getHanging() != null) {
            // The paragraph's own hanging value, in twips, takes priority.
            hanging = pPr.getInd().getHanging().doubleValue();
        } else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);

            // Fallback to the pStyle style's hanging, used only when stylePart is non-null.
            if (style != null && style.getPPr() != null && style.getPPr().getInd() != null && style.getPPr().getInd().getHanging() != null) {
                hanging = style.getPPr().getInd().getHanging().doubleValue();
            }
        }
        // "无" when no hanging indent is set directly or through the style.
        if (hanging == null) {
            return "无";
        }
        // 转换为字符数（按1个字符=240twips换算）
        double chars = hanging / 240.0;
        // 四舍五入到最接近的0.5个字符
        double rounded = Math.round(chars * 2) / 2.0;

        // 格式化输出，去除不必要的小数点
        if (rounded == (int) rounded) {
            // Example: hanging=480 gives 2.0 characters, which is whole, so the result is "2 字符".
            return ((int) rounded) + " 字符";
        } else {
            // Example: hanging=300 gives 1.25 characters. Then 1.25*2 = 2.5, Math.round gives 3,
            // and 3/2.0 = 1.5, so the result is "1.5 字符".
            return rounded + " 字符";
        }
    }

    /**
     * 获取段前行数
     */
    public static String getParagraphSpacingBeforeLines(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // beforeLines stores hundredths of a line. The paragraph must not be null.
        PPr pPr = paragraph.getPPr();
        // 1）直接设置的段前行数（优先级最高）
        if (pPr != null && pPr.getSpacing() != null && pPr.getSpacing().getBeforeLines() != null) {
            // beforeLines=150 gives 1.5 and the output "1.5行". %.1f always prints one decimal, so
            // 100 gives "1.0行".
            double lines = pPr.getSpacing().getBeforeLines().intValue() / 100.0;
            return String.format("%.1f行", lines);
        }
        // 2）样式中的段前行数（次优先级）
        if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);
            // Fallback to the style's beforeLines when the paragraph sets none directly.
            if (style != null && style.getPPr() != null && style.getPPr().getSpacing() != null
                    && style.getPPr().getSpacing().getBeforeLines() != null) {
                PPrBase.Spacing spacing = style.getPPr().getSpacing();
                double lines = spacing.getBeforeLines().intValue() / 100.0;
                // Same hundredths-to-lines conversion as the direct case.
                return String.format("%.1f行", lines);
            }
        }
        // Empty string when no beforeLines exists on either level. An absolute before value does
        // not count here.
        return "";
    }


    /**
     * 获取段前间距
     */
    public static String getParagraphSpacingBefore(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // A null paragraph gives "无", while "not set" later gives "" instead.
        if (paragraph == null) {
            return "无";
        }
        PPr pPr = paragraph.getPPr();
        Double before = null;
        // 先尝试获取直接设置的段前间距（优先级更高）
        if (pPr != null && pPr.getSpacing() != null && pPr.getSpacing().getBefore() != null) {
            // The absolute before spacing, in twips, read from the paragraph's own spacing
            // element.
            before = pPr.getSpacing().getBefore().doubleValue();
        } else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);
            // Style fallback, reached only when the paragraph has no direct before value.
            if (style != null && style.getPPr() != null && style.getPPr().getSpacing() != null && style.getPPr().getSpacing().getBefore() != null) {
                before = style.getPPr().getSpacing().getBefore().doubleValue();
            }
        }
        // Empty string, not "无", when no value is found.
        if (before == null) {
            return "";
        }
        // 转换为磅（Word中1磅=20twips）
        double point = before / 20.0;
        // 四舍五入到最接近的0.5磅
        double rounded = Math.round(point * 2) / 2.0;

        // 格式化输出，去除不必要的小数点
        if (rounded == (int) rounded) {
            // Example: before=156 gives 156/20 = 7.8 pt. Then 7.8*2 = 15.6, which rounds to 16,
            // and 16/2.0 = 8.0, so the result is "8 磅".
            return ((int) rounded) + " 磅";
        } else {
            // Example: before=150 gives 7.5 pt, which rounds to itself and is printed as "7.5 磅".
            return rounded + " 磅";
        }
    }

    /**
     * 获取段后间距
     */
    public static String getParagraphSpacingAfter(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Same lookup and conversion as getParagraphSpacingBefore, applied to the after attribute.
        if (paragraph == null) {
            return "无";
        }
        PPr pPr = paragraph.getPPr();
        Double after = null;
        // The direct value wins; the style is consulted only when the paragraph's spacing lacks
        // after.
        if (pPr != null && pPr.getSpacing() != null && pPr.getSpacing().getAfter() != null) {
            after = pPr.getSpacing().getAfter().doubleValue();
        } else if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            String styleId = pPr.getPStyle().getVal();
            Style style = stylePart.getStyleById(styleId);
            if (style != null && style.getPPr() != null && style.getPPr().getSpacing() != null && style.getPPr().getSpacing().getAfter() != null) {
                after = style.getPPr().getSpacing().getAfter().doubleValue();
            }
        }
        // Empty string when nothing is set; only a null paragraph yields "无".
        if (after == null) {
            return "";
        }
        // Twips to points, rounded to the nearest half point: after=200 gives 10.0, and then "10
        // 磅".
        double point = after / 20.0;
        double rounded = Math.round(point * 2) / 2.0;
        // A whole result drops the decimal and a half result keeps it, for example after=90 gives
        // 4.5, and then "4.5 磅".
        return (rounded == (int) rounded) ? ((int) rounded) + " 磅" : rounded + " 磅";
    }

    /**
     * 获取段后（数字+“行”）
     */
    public static String getParagraphSpacingAfterLines(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Same as getParagraphSpacingBeforeLines but for afterLines. The paragraph must not be
        // null.
        PPr pPr = paragraph.getPPr();
        // 1）直接设置的段后行数（优先级最高）
        if (pPr != null && pPr.getSpacing() != null && pPr.getSpacing().getAfterLines() != null) {
            // afterLines=50 gives 0.5 and the output "0.5行".
            double lines = pPr.getSpacing().getAfterLines().intValue() / 100.0;
            return String.format("%.1f行", lines);
        }
        // 2）样式中的段后行数（次优先级）
        if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            // 获取段落关联的样式ID
            String styleId = pPr.getPStyle().getVal();
            // 从样式库中获取样式对象
            Style style = stylePart.getStyleById(styleId);
            // Style-level afterLines, used only when the paragraph sets none directly.
            if (style != null && style.getPPr() != null && style.getPPr().getSpacing() != null
                    && style.getPPr().getSpacing().getAfterLines() != null) {
                PPrBase.Spacing spacing = style.getPPr().getSpacing();
                double lines = spacing.getAfterLines().intValue() / 100.0;
                // The same hundredths-of-a-line conversion as the direct branch.
                return String.format("%.1f行", lines);
            }
        }
        // Empty string when no afterLines exists on the paragraph or its style.
        return "";
    }

    /**
     * 获取行间距
     * 格式：单倍/1.5 倍/双倍/多倍行距
     */
    public static String getParagraphSpacingLine(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // The result is a label for the line spacing. A null paragraph yields "无".
        if (paragraph == null) {
            return "无";
        }
        PPr pPr = paragraph.getPPr();


        try {
            String xml = XmlUtils.marshaltoString(stylePart.getJaxbElement(), true, true);
            System.out.println(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1. 直接段落设置（优先级最高）
        if (pPr != null && pPr.getSpacing() != null && pPr.getSpacing().getLine() != null) {
            // Only the line value is examined; lineRule is ignored. So 240, 360 and 480 map to the
            // three named labels whatever the rule, and any other value, such as 300, becomes
            // "多倍行距".
            int lineVal = pPr.getSpacing().getLine().intValue();

            // 常见标准值直接返回
            switch (lineVal) {
                case 240:
                    return "单倍";
                case 360:
                    return "1.5 倍";
                case 480:
                    return "双倍";
                default:
                    return "多倍行距";
            }
        }

        // 2. 样式继承（段落绑定的样式）
        if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            String styleId = pPr.getPStyle().getVal();
            if (styleId != null) {
                Style style = stylePart.getStyleById(styleId);
                if (style != null && style.getPPr() != null) {
                    if (style.getPPr().getSpacing() != null && style.getPPr().getSpacing().getLine() != null) {
                        // The same value-to-label mapping as the direct branch, applied to the
                        // style's spacing.
                        int lineVal = style.getPPr().getSpacing().getLine().intValue();
                        // 常见标准值直接返回
                        switch (lineVal) {
                            case 240:
                                return "单倍";
                            case 360:
                                return "1.5 倍";
                            case 480:
                                return "双倍";
                            default:
                                return "多倍行距";
                        }
                    }
                }
            }
        }

        // 3. 默认判断（兜底）
        if (pPr != null && pPr.getPStyle() != null) {
            String styleId = pPr.getPStyle().getVal();
            if (styleId != null) {
                // 根据标题样式猜测行距
                switch (styleId) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                        return "1.5 倍";
                    default:
                        return "单倍";
                }
            }
        }

        // "无" only when the paragraph has no pStyle at all.
        return "无";
    }

    /**
     * 获取行间距
     * 格式：xx 磅
     */
    public static String getParagraphSpacingLines(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Same three-step lookup as getParagraphSpacingLine, but the output is a point value
        // rather than a label.
        if (paragraph == null) {
            return "无";
        }

        PPr pPr = paragraph.getPPr();

        // 1. 直接段落设置（优先级最高）
        if (pPr != null && pPr.getSpacing() != null && pPr.getSpacing().getLine() != null) {
            int lineVal = pPr.getSpacing().getLine().intValue();
            // The lineRule enum's text is taken when present. When it is absent, "auto" is
            // substituted, so the converter never receives null.
            String lineRule = pPr.getSpacing().getLineRule() != null ? pPr.getSpacing().getLineRule().toString() : "auto";
            // For example, line=276 with any rule gives 13.8 and the output "13.8 磅".
            return convertLineValueToReadable(lineVal, lineRule);
        }

        // 2. 样式继承（段落绑定的样式）
        if (pPr != null && pPr.getPStyle() != null && stylePart != null) {
            String styleId = pPr.getPStyle().getVal();
            if (styleId != null) {
                Style style = stylePart.getStyleById(styleId);
                if (style != null && style.getPPr() != null) {
                    if (style.getPPr().getSpacing() != null && style.getPPr().getSpacing().getLine() != null) {
                        // The style's line value is used only when the paragraph has none of its
                        // own.
                        int lineVal = style.getPPr().getSpacing().getLine().intValue();
                        String lineRule = style.getPPr().getSpacing().getLineRule() != null ? style.getPPr().getSpacing().getLineRule().toString() : "auto";
                        return convertLineValueToReadable(lineVal, lineRule);
                    }
                }
            }
        }

        // 3. 默认判断（兜底）
        if (pPr != null && pPr.getPStyle() != null) {
            String styleId = pPr.getPStyle().getVal();
            if (styleId != null) {
                // 根据标题样式猜测行距
                switch (styleId) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                        // Style ids "1" through "9" are treated as 360, which gives "18.0 磅".
                        // Every other id is treated as 240, which gives "12.0 磅".
                        return convertLineValueToReadable(360, "auto");  // 1.5倍
                    default:
                        return convertLineValueToReadable(240, "auto");   // 单倍
                }
            }
        }

        // "无" when the paragraph carries no pStyle, so no guess can be made.
        return "无";
    }

    /**
     * 将行间距值转换为易读格式
     */
    private static String convertLineValueToReadable(int lineTwips, String lineRule) {
        // twips转换为磅（1磅=20twips）
        double points = lineTwips / 20.0;

        // Every branch formats the same way, so the result depends only on lineTwips/20 with one
        // decimal. For example, 360 gives "18.0 磅", whatever the value of lineRule.
        switch (lineRule) {
            case "auto":  // 自动行距
                return String.format("%.1f 磅", points);
            case "exact":  // 固定行距
                return String.format("%.1f 磅", points);
            case "atLeast":  // 最小行距
                return String.format("%.1f 磅", points);
            default:
                return String.format("%.1f 磅", points);
        }
    }


    /**
     * 获取是否编号
     */
    public static String getParagraphListIsTrue(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Only a direct numPr with a numId counts. Numbering that arrives through the paragraph's
        // style is not detected here, and the paragraph must not be null.
        PPr pPr = paragraph.getPPr();
        // 判断段落是否有numPr（编号属性）
        if (pPr != null && pPr.getNumPr() != null && pPr.getNumPr().getNumId() != null) {
            // "存在" means a numId is present; the numbering part is not checked for a matching
            // definition.
            return "存在";
        }
        return "不存在"; // 无编号属性，不是编号段落
    }

    /**
     * 获取列表级别（ilvl）
     */
    public static String getParagraphListIlvl(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Requires a direct numPr with numId, the same as getParagraphListIsTrue.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getNumPr() != null && pPr.getNumPr().getNumId() != null) {
            PPrBase.NumPr numPr = pPr.getNumPr();
            java.math.BigInteger ilvl = numPr.getIlvl() != null ? numPr.getIlvl().getVal() : null;
            // The level as a decimal string, for example "0" for the top level. A numPr without
            // ilvl gives "无".
            return ilvl != null ? String.valueOf(ilvl.intValue()) : "无";
        }
        return "无";
    }

    /**
     * 获取编号格式（numFmt）
     */
    public static String getParagraphListAbstractNumId(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Returns the number format of the paragraph's list level, walking numId to Num to
        // AbstractNum to Lvl through ndp.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getNumPr() != null && pPr.getNumPr().getNumId() != null) {
            PPrBase.NumPr numPr = pPr.getNumPr();
            // 获取numId
            java.math.BigInteger numId = numPr.getNumId() != null ? numPr.getNumId().getVal() : null;
            // Without a numbering part nothing can be resolved, so the method falls through to
            // "无".
            if (numId != null && ndp != null) {
                // 1. 从numbering.xml中查找对应的Num对象
                org.docx4j.wml.Numbering.Num num = ndp.getJaxbElement().getNum().stream().filter(n -> n.getNumId().equals(numId)).findFirst().orElse(null);
                if (num != null) {
                    // 2. 获取该Num对应的AbstractNum
                    java.math.BigInteger abstractNumId = num.getAbstractNumId().getVal();
                    // Convert.getAbstractNumById is given the numbering part and the id. A null
                    // result leads to "无".
                    Numbering.AbstractNum absNum = Convert.getAbstractNumById(ndp, abstractNumId);

                    // 3. 获取段落的ilvl
                    java.math.BigInteger ilvl = numPr.getIlvl() != null ? numPr.getIlvl().getVal() : null;
                    // A paragraph whose numPr has no ilvl cannot be matched to a level and gets
                    // "无".
                    if (absNum != null && ilvl != null) {
                        // 4. 查找对应级别的lvl
                        Lvl lvl = absNum.getLvl().stream().filter(l -> l.getIlvl().equals(ilvl)).findFirst().orElse(null);
                        if (lvl != null) {
                            // The format enum is rendered with toString() here, while the bullet
                            // checks in the methods below use value().
                            return lvl.getNumFmt().getVal().toString();
                        }
                    }
                }
            }
        }
        // "无" is returned whenever any link in the numId-to-Lvl chain is missing.
        return "无";
    }


    /**
     * 获取自定义编号内容（lvlText）
     */
    public static String getParagraphListLvlText(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Same numId to Num to AbstractNum to Lvl chain as getParagraphListAbstractNumId, but this
        // method returns the level text.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getNumPr() != null && pPr.getNumPr().getNumId() != null) {
            PPrBase.NumPr numPr = pPr.getNumPr();
            // 获取numId和ilvl
            java.math.BigInteger numId = numPr.getNumId() != null ? numPr.getNumId().getVal() : null;
            // ilvl is read up front, and its absence is checked together with absNum below.
            java.math.BigInteger ilvl = numPr.getIlvl() != null ? numPr.getIlvl().getVal() : null;
            if (numId != null && ndp != null) {
                // 1. 从numbering.xml中查找对应的Num对象
                org.docx4j.wml.Numbering.Num num = ndp.getJaxbElement().getNum().stream().filter(n -> n.getNumId().equals(numId)).findFirst().orElse(null);
                if (num != null) {
                    // 2. 获取该Num对应的AbstractNum
                    java.math.BigInteger abstractNumId = num.getAbstractNumId().getVal();
                    // Resolves the abstract definition shared by every Num that points at it.
                    Numbering.AbstractNum absNum = Convert.getAbstractNumById(ndp, abstractNumId);
                    if (absNum != null && ilvl != null) {
                        // 3. 查找对应级别的lvl
                        Lvl lvl = absNum.getLvl().stream().filter(l -> l.getIlvl().equals(ilvl)).findFirst().orElse(null);
                        if (lvl != null) {
                            // The raw lvlText template is returned with its placeholders left
                            // unreplaced, for example "%1." or a bullet character.
                            return lvl.getLvlText().getVal();
                        }
                    }
                }
            }
        }
        // "无" when the paragraph is not numbered or the chain cannot be resolved.
        return "无";
    }

    /**
     * 获取项目符号（若numFmt为bullet）
     */
    public static String getParagraphListLvlFuHao(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Returns the level text only for bullet levels; numbered levels give "无".
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getNumPr() != null && pPr.getNumPr().getNumId() != null) {
            PPrBase.NumPr numPr = pPr.getNumPr();
            // 获取numId和ilvl
            java.math.BigInteger numId = numPr.getNumId() != null ? numPr.getNumId().getVal() : null;
            java.math.BigInteger ilvl = numPr.getIlvl() != null ? numPr.getIlvl().getVal() : null;
            // The numbering part is required to resolve the level.
            if (numId != null && ndp != null) {
                // 1. 从numbering.xml中查找对应的Num对象
                org.docx4j.wml.Numbering.Num num = ndp.getJaxbElement().getNum().stream().filter(n -> n.getNumId().equals(numId)).findFirst().orElse(null);
                if (num != null) {
                    // 2. 获取该Num对应的AbstractNum
                    java.math.BigInteger abstractNumId = num.getAbstractNumId().getVal();
                    // Follows the Num to its abstract definition.
                    Numbering.AbstractNum absNum = Convert.getAbstractNumById(ndp, abstractNumId);
                    if (absNum != null && ilvl != null) {
                        // 3. 查找对应级别的lvl
                        Lvl lvl = absNum.getLvl().stream().filter(l -> l.getIlvl().equals(ilvl)).findFirst().orElse(null);
                        // The format's XML token must be exactly "bullet". Decimal, letter and
                        // other formats skip this branch.
                        if (lvl != null && "bullet".equals(lvl.getNumFmt().getVal().value())) {
                            // For a bullet level, lvlText holds the symbol itself rather than a
                            // "%n" template.
                            return lvl.getLvlText().getVal();
                        }
                    }
                }
            }
        }
        // "无" for non-bullet levels and for unresolved chains alike.
        return "无";
    }

    /**
     * 获取列表类型（有序或无序）
     */
    public static String getParagraphListLvlType(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Classifies the level as an unordered or ordered list after the same numbering lookup.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getNumPr() != null && pPr.getNumPr().getNumId() != null) {
            PPrBase.NumPr numPr = pPr.getNumPr();
            // 获取numId和ilvl
            java.math.BigInteger numId = numPr.getNumId() != null ? numPr.getNumId().getVal() : null;
            java.math.BigInteger ilvl = numPr.getIlvl() != null ? numPr.getIlvl().getVal() : null;
            // Resolution stops here without a numbering part.
            if (numId != null && ndp != null) {
                // 1. 从numbering.xml中查找对应的Num对象
                org.docx4j.wml.Numbering.Num num = ndp.getJaxbElement().getNum().stream().filter(n -> n.getNumId().equals(numId)).findFirst().orElse(null);
                if (num != null) {
                    // 2. 获取该Num对应的AbstractNum
                    java.math.BigInteger abstractNumId = num.getAbstractNumId().getVal();
                    // The abstract definition supplies the per-level format.
                    Numbering.AbstractNum absNum = Convert.getAbstractNumById(ndp, abstractNumId);
                    if (absNum != null && ilvl != null) {
                        // 3. 查找对应级别的lvl
                        Lvl lvl = absNum.getLvl().stream().filter(l -> l.getIlvl().equals(ilvl)).findFirst().orElse(null);
                        if (lvl != null) {
                            // Only "bullet" counts as unordered; every other format token,
                            // including "none", is reported as "有序列表".
                            return "bullet".equals(lvl.getNumFmt().getVal().value()) ? "无序列表" : "有序列表";
                        }
                    }
                }
            }
        }
        // "无" when the paragraph has no direct numbering or the lookup fails.
        return "无";
    }

    /**
     * 获取自动编号的阿拉伯数字（如1、2、3等）
     */
    public static String getParagraphListLvlNumber(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Computes the displayed number by counting earlier list items, then substituting the
        // count into the level's template.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getNumPr() != null) {
            // 获取numId和ilvl
            java.math.BigInteger numId = pPr.getNumPr().getNumId() != null ? pPr.getNumPr().getNumId().getVal() : null;
            java.math.BigInteger ilvl = pPr.getNumPr().getIlvl() != null ? pPr.getNumPr().getIlvl().getVal() : null;
            // numId, ilvl and the numbering part must all be present; otherwise the result is "无".
            if (numId != null && ilvl != null && ndp != null) {
                // 1. 计算当前段落是该列表的第几项（相同numId和ilvl的段落数量）
                int count = 0;
                // Only the direct content of the main document part is scanned. Paragraphs held
                // inside other containers are neither counted nor matched.
                List<Object> paragraphs = wordMLPackage.getMainDocumentPart().getContent();
                for (Object obj : paragraphs) {
                    if (!(obj instanceof P)) continue;
                    P p = (P) obj;
                    // Identity comparison: the argument must be the same P instance that sits in
                    // this package's content list.
                    if (p == paragraph) break;  // 找到当前段落，停止计数
                    PPr pp = p.getPPr();
                    if (pp != null && pp.getNumPr() != null) {
                        java.math.BigInteger nid = pp.getNumPr().getNumId() != null ? pp.getNumPr().getNumId().getVal() : null;
                        java.math.BigInteger lvl = pp.getNumPr().getIlvl() != null ? pp.getNumPr().getIlvl().getVal() : null;
                        // 同一列表（相同numId和ilvl）的段落
                        if (numId.equals(nid) && ilvl.equals(lvl)) {
                            count++;
                        }
                    }
                }
                // 获取对应的Num对象
                org.docx4j.wml.Numbering.Num num = ndp.getJaxbElement().getNum().stream().filter(n -> n.getNumId().equals(numId)).findFirst().orElse(null);
                // The count is already done, but without a Num for this numId no template is
                // available.
                if (num == null) {
                    return "无";
                }
                // 2. 从numbering.xml中获取当前级别的编号配置
                // 获取抽象编号ID
                java.math.BigInteger abstractNumId = num.getAbstractNumId().getVal();
                // 根据抽象编号ID获取抽象编号对象
                Numbering.AbstractNum absNum = Convert.getAbstractNumById(ndp, abstractNumId);
                // An abstract definition missing from the numbering part gives "无".
                if (absNum == null) {
                    return "无";
                }
                // 查找当前级别(ilvl)的lvl
                Lvl lvl = absNum.getLvl().stream().filter(l -> l.getIlvl().equals(ilvl)).findFirst().orElse(null);
                // The abstract definition has no entry for this level.
                if (lvl == null) {
                    return "无";
                }
                // 3. 获取编号格式（如%1.）和起始值（默认从1开始）
                String lvlText = lvl.getLvlText() != null ? lvl.getLvlText().getVal() : "%1.";
                java.math.BigInteger start = lvl.getStart() != null ? lvl.getStart().getVal() : java.math.BigInteger.ONE;
                // 4. 计算实际编号（起始值 + 当前索引）
                int actualNumber = start.intValue() + count;
                // 5. 替换编号格式中的占位符（%1对应ilvl=0，%2对应ilvl=1，以此类推）
                String result = lvlText.replace("%" + (ilvl.intValue() + 1), String.valueOf(actualNumber));
                return result;
            }
            // numPr exists but lacks numId or ilvl, or ndp is null.
            return "无";
        }
        return "无";
    }


    /**
     * 获取段落边框样式（如单实线、无边框）
     */
    public static String getParagraphBorderStyle(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Only the paragraph's own pBdr is read; borders from the style are not consulted.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getPBdr() != null) {
            PPrBase.PBdr border = pPr.getPBdr();
            // 仅当四个边都已设置时才处理
            CTBorder top = border.getTop();
            CTBorder bottom = border.getBottom();
            CTBorder left = border.getLeft();
            CTBorder right = border.getRight();
            // All four sides must be present; a paragraph with, say, only a bottom border reports
            // "无边框".
            if (top != null && bottom != null && left != null && right != null) {
                // 翻译边框样式（处理四个边可能不同的情况）
                String topVal = translateBorderVal(top.getVal().value());
                String bottomVal = translateBorderVal(bottom.getVal().value());
                String leftVal = translateBorderVal(left.getVal().value());
                String rightVal = translateBorderVal(right.getVal().value());
                // 若四个边样式一致，返回统一样式
                if (topVal.equals(bottomVal) && topVal.equals(leftVal) && topVal.equals(rightVal)) {
                    // Identical translations collapse into one label, such as "单实线".
                    return topVal;
                }
                // 若样式不同，返回各边样式（如"上:单实线 下:无边框 ..."）
                return "上:" + topVal + " 下:" + bottomVal + " 左:" + leftVal + " 右:" + rightVal;
            }
        }
        return "无边框";
    }

    /**
     * 获取段落边框颜色
     */
    public static String getParagraphBorderColor(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Collects the color attribute of each side, with a missing side counted as null.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getPBdr() != null) {
            PPrBase.PBdr border = pPr.getPBdr();
            CTBorder top = border.getTop();
            CTBorder bottom = border.getBottom();
            CTBorder left = border.getLeft();
            CTBorder right = border.getRight();
            // 未设置的边或未设颜色的边按 null 处理
            String topColor = top == null ? null : top.getColor();
            String bottomColor = bottom == null ? null : bottom.getColor();
            String leftColor = left == null ? null : left.getColor();
            String rightColor = right == null ? null : right.getColor();
            // 判断四个边的颜色值是否一致
            if (Objects.equals(topColor, bottomColor) && Objects.equals(topColor, leftColor) && Objects.equals(topColor, rightColor)) {
                return ColorUtils.getChineseColorName(topColor);
            } else {
                // Mixed colors are joined raw in the order top, bottom, left, right. An absent
                // side prints as "null", for example "FF0000-null-null-null".
                return topColor + "-" + bottomColor + "-" + leftColor + "-" + rightColor;
            }
        }
        // "无" when the paragraph has no direct pBdr element.
        return "无";
    }

    /**
     * 获取段落边框磅值（字号/宽度）
     */
    public static String getParagraphBorderSize(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Reads each side's sz, which WordprocessingML expresses in eighths of a point, and
        // returns it unconverted.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getPBdr() != null) {
            PPrBase.PBdr border = pPr.getPBdr();
            CTBorder top = border.getTop();
            CTBorder bottom = border.getBottom();
            CTBorder left = border.getLeft();
            CTBorder right = border.getRight();
            // 未设置的边或未设宽度的边按 null 处理
            BigInteger topSz = top == null ? null : top.getSz();
            BigInteger bottomSz = bottom == null ? null : bottom.getSz();
            BigInteger leftSz = left == null ? null : left.getSz();
            BigInteger rightSz = right == null ? null : right.getSz();
            // 判断四个边的宽度是否一致
            if (Objects.equals(topSz, bottomSz) && Objects.equals(topSz, leftSz) && Objects.equals(topSz, rightSz)) {
                // Four equal values return that raw number, for example "4". Four nulls return
                // "无".
                return topSz == null ? "无" : topSz.toString();
            } else {
                // Differing widths are joined raw in the order top, bottom, left, right, for
                // example "4-8-4-4".
                return topSz + "-" + bottomSz + "-" + leftSz + "-" + rightSz;
            }
        }

        return "无";
    }

    /**
     * 获取段落底纹颜色（填充色）
     */
    public static String getParagraphShdFillColor(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Converts the direct shading fill from hex to an RGB triple.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getShd() != null) {
            CTShd shd = pPr.getShd();
            String hex = shd.getFill();
            // "auto", "none" and an absent fill all mean no fill color.
            if (hex == null || hex.equals("auto") || hex.equals("none")) {
                return "无";
            }
            try {
                // Only six-digit hex is accepted; any other length gives "无".
                if (hex.length() != 6) {
                    return "无";
                }
                // Each pair of digits is parsed in base 16: "1F4E79" gives 31, 78 and 121, and so
                // "RGB(31,78,121)".
                int r = Integer.valueOf(hex.substring(0, 2), 16);
                int g = Integer.valueOf(hex.substring(2, 4), 16);
                int b = Integer.valueOf(hex.substring(4, 6), 16);
                return String.format("RGB(%d,%d,%d)", r, g, b);
            } catch (Exception e) {
                return "无";
            }
        }
        return "无";
    }

    /**
     * 获取段落底纹样式（如实心、斜线等）
     */
    public static String getParagraphShdStyle(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Returns the shading pattern's XML token, for example "clear" or "solid", with no
        // translation.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getShd() != null) {
            CTShd shd = pPr.getShd();
            return shd.getVal().value();
        }
        return "无";
    }

    /**
     * 获取段落底纹图案颜色
     */
    public static String getParagraphShdStyleColor(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Returns the shading's color attribute as stored, such as a hex string or "auto".
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getShd() != null) {
            CTShd shd = pPr.getShd();
            // This may be null when the shd element has no color attribute.
            return shd.getColor();
        }
        return "无";
    }

    /**
     * 获取是否首字下沉/悬挂
     */
    public static String getParagraphDropCapIsTrue(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Any framePr on the paragraph counts as a drop cap, whether or not its dropCap attribute
        // is set.
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getFramePr() != null) {
            return "是";
        }
        return "否";
    }


    /**
     * 获取首字下沉位置（dropCap）
     */
    public static String getParagraphDropCapLocation(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getFramePr() != null) {
            CTFramePr framePr = pPr.getFramePr();
            if (framePr.getDropCap() != null) {
                // The dropCap token as written in the XML, for example "drop" or "margin".
                return framePr.getDropCap().value();
            }
        }
        return "无";
    }

    /**
     * 获取首字下沉占行数（dropCapLine：如2行）
     */
    public static String getParagraphDropCapLine(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getFramePr() != null) {
            CTFramePr framePr = pPr.getFramePr();
            if (framePr.getLines() != null) {
                // lines is the number of text lines the dropped letter spans, for example "2".
                return String.valueOf(framePr.getLines().intValue());
            }
        }
        return "无";
    }

    /**
     * 获取首字距离正文距离（dropCapHSpace：如2磅）
     */
    public static String getParagraphDropCapHSpace(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getFramePr() != null) {
            CTFramePr framePr = pPr.getFramePr();
            if (framePr.getHSpace() != null) {
                // 转换为磅（1磅=20twips）
                double points = framePr.getHSpace().intValue() / 20.0;
                return String.format("%.1f磅", points);
            }
        }
        return "无";
    }

    /**
     * 获取首字字体
     */
    public static String getParagraphDropCapFont(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        PPr pPr = paragraph.getPPr();
        if (pPr != null && pPr.getFramePr() != null) {
            // The font comes from Convert.getFirstRunFont, used only when a framePr is present.
            String fontName = Convert.getFirstRunFont(paragraph);
            if (fontName != null) {
                return fontName;
            }
        }
        return "无";
    }

    /**
     * 获取栏数（col）
     */
    public static String getParagraphCols(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // 首先检查当前段落是否有分栏设置
        if (paragraph.getPPr() != null && paragraph.getPPr().getSectPr() != null) {
            // Step one: a sectPr in this paragraph's own pPr ends its section, so its column count
            // applies directly.
            CTColumns cols = paragraph.getPPr().getSectPr().getCols();
            if (cols != null && cols.getNum() != null) {
                return String.valueOf(cols.getNum().intValue());
            }
        }

        // 检查段落内容中是否包含分节符
        for (Object content : paragraph.getContent()) {
            // Step two: a SectPr wrapped in a JAXBElement inside the paragraph's content is also
            // accepted.
            if (content instanceof jakarta.xml.bind.JAXBElement) {
                Object value = ((jakarta.xml.bind.JAXBElement<?>) content).getValue();
                if (value instanceof org.docx4j.wml.SectPr) {
                    CTColumns cols = ((org.docx4j.wml.SectPr) value).getCols();
                    if (cols != null && cols.getNum() != null) {
                        return String.valueOf(cols.getNum().intValue());
                    }
                }
            }
        }

        // 如果当前段落没有分栏设置，查找向下的最近分栏段落
        Body body = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody();
        // Step three walks the body in order; the flag becomes true once this paragraph is passed,
        // and only later paragraphs are examined.
        boolean foundCurrent = false;
        for (Object obj : body.getContent()) {
            if (obj instanceof P) {
                P p = (P) obj;
                // Identity match. If the paragraph is not a direct child of the body, the flag
                // stays false and the body-level sectPr decides.
                if (p == paragraph) {
                    foundCurrent = true;
                    continue;
                }
                if (foundCurrent) {
                    // 检查向下的段落是否有分栏设置
                    if (p.getPPr() != null && p.getPPr().getSectPr() != null) {
                        // The first later paragraph with a pPr sectPr closes this section. When it
                        // has no num, the count is taken as one column.
                        CTColumns cols = p.getPPr().getSectPr().getCols();
                        if (cols != null && cols.getNum() != null) {
                            return String.valueOf(cols.getNum().intValue());
                        }
                        // 本节到此结束，未设栏数即1栏
                        return "1";
                    }
                    // 检查向下的段落内容中是否包含分节符
                    for (Object content : p.getContent()) {
                        // A later paragraph's in-content SectPr is used only if it sets num;
                        // otherwise the scan continues.
                        if (content instanceof jakarta.xml.bind.JAXBElement) {
                            Object value = ((jakarta.xml.bind.JAXBElement<?>) content).getValue();
                            if (value instanceof org.docx4j.wml.SectPr) {
                                CTColumns cols = ((org.docx4j.wml.SectPr) value).getCols();
                                if (cols != null && cols.getNum() != null) {
                                    return String.valueOf(cols.getNum().intValue());
                                }
                            }
                        }
                    }
                }
            }
        }

        // 最后一节的节属性在 body 末尾
        CTColumns bodyCols = body.getSectPr() == null ? null : body.getSectPr().getCols();
        // No later section break was found, so the body-level sectPr, which governs the last
        // section, decides.
        if (bodyCols != null && bodyCols.getNum() != null) {
            return String.valueOf(bodyCols.getNum().intValue());
        }
        // 默认返回1栏
        return "1";
    }


    /**
     * 获取是否有分隔线（colSep：是/否）
     */
    public static String getParagraphColIsSep(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Reports whether the paragraph's section draws a separator line between columns.
        if (paragraph == null) {
            return "无";
        }

        // 获取段落所在的节信息
        List<Object> allParagraphs = wordMLPackage.getMainDocumentPart().getContent();
        // An empty main document means there is no section to inspect.
        if (allParagraphs == null || allParagraphs.isEmpty()) {
            return "无";
        }

        // 段落所在节的节属性在该节最后一段（最后一节在 body 末尾），所以从后往前找
        SectPr currentSectPr = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
        // Scans backward, carrying the most recent section break. For body content [P1, P2(sectPr
        // A), P3, P4] with body sectPr B, P4 and P3 resolve to B, while P2 and P1 resolve to A.
        for (int i = allParagraphs.size() - 1; i >= 0; i--) {
            Object obj = allParagraphs.get(i);
            P p = null;
            if (obj instanceof P) {
                p = (P) obj;
            } else if (obj instanceof JAXBElement && ((JAXBElement<?>) obj).getValue() instanceof P) {
                p = (P) ((JAXBElement<?>) obj).getValue();
            }

            if (p == null) {
                continue;
            }

            // 更新当前节信息
            PPr pPr = p.getPPr();
            if (pPr != null && pPr.getSectPr() != null) {
                // This update happens before the identity check, so a paragraph that ends a
                // section gets its own sectPr.
                currentSectPr = pPr.getSectPr();
            }

            if (p == paragraph) {
                if (currentSectPr != null && currentSectPr.getCols() != null) {
                    CTColumns cols = currentSectPr.getCols();
                    // A sep attribute that is absent is reported as "否".
                    Boolean sep = cols.isSep();
                    return sep != null && sep ? "是" : "否";
                }
                // The section has no cols element, or no sectPr at all.
                return "无";
            }
        }

        // The paragraph was not found among the direct content.
        return "无";
    }

    /**
     * 获取栏间距（space）
     */
    public static String getParagraphColSpace(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Uses the same backward section search as getParagraphColIsSep, then reports column
        // spacing in raw twips.
        if (paragraph == null) {
            return "无";
        }

        // 获取段落所在的节信息
        List<Object> allParagraphs = wordMLPackage.getMainDocumentPart().getContent();
        // No content means no section can be found.
        if (allParagraphs == null || allParagraphs.isEmpty()) {
            return "无";
        }

        // 段落所在节的节属性在该节最后一段（最后一节在 body 末尾），所以从后往前找
        SectPr currentSectPr = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
        // Walks from the end, so currentSectPr always holds the break that closes the section
        // containing index i.
        for (int i = allParagraphs.size() - 1; i >= 0; i--) {
            Object obj = allParagraphs.get(i);
            P p = null;
            if (obj instanceof P) {
                p = (P) obj;
            } else if (obj instanceof JAXBElement && ((JAXBElement<?>) obj).getValue() instanceof P) {
                p = (P) ((JAXBElement<?>) obj).getValue();
            }

            if (p == null) {
                continue;
            }

            // 更新当前节信息
            PPr pPr = p.getPPr();
            if (pPr != null && pPr.getSectPr() != null) {
                // A paragraph that carries a sectPr starts a new, earlier section for the items
                // before it.
                currentSectPr = pPr.getSectPr();
            }

            if (p == paragraph) {
                if (currentSectPr != null && currentSectPr.getCols() != null) {
                    CTColumns cols = currentSectPr.getCols();
                    // 优先检查每栏单独的间距
                    if (cols.getCol() != null && !cols.getCol().isEmpty()) {
                        StringBuilder value = new StringBuilder();
                        int index = 1;
                        for (CTColumn col : cols.getCol()) {
                            // Each entry is appended as "第 n 栏间距 (twips): value " with a trailing
                            // space, numbered from 1.
                            value.append("第 ").append(index).append(" 栏间距 (twips): ")
                                    .append(col.getSpace()).append(" ");
                            index++;
                        }
                        return value.toString();
                    }
                    // 再检查统一的栏间距
                    else if (cols.getSpace() != null) {
                        // A single shared gap, for example "栏间距 (twips): 720".
                        return "栏间距 (twips): " + String.valueOf(cols.getSpace());
                    }
                }
                // The section has no cols element, or defines neither per-column nor shared
                // spacing.
                return "无";
            }
        }

        return "无";
    }

    /**
     * 获取各栏宽度（w列表）
     */
    public static String getParagraphColW(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Finds the section in three tries: the paragraph's own pPr sectPr, a SectPr as its last
        // content item, then getSectPrOfParagraph.
        PPr pPr = paragraph.getPPr();
        SectPr sectPr = null;
        if (pPr != null && pPr.getSectPr() != null) {
            sectPr = pPr.getSectPr();
        }
        if (sectPr == null && paragraph.getContent().size() > 0) {
            // Only the final content item is checked for an embedded SectPr.
            Object lastObj = paragraph.getContent().get(paragraph.getContent().size() - 1);
            if (lastObj instanceof JAXBElement && ((JAXBElement<?>) lastObj).getValue() instanceof SectPr) {
                sectPr = (SectPr) ((JAXBElement<?>) lastObj).getValue();
            }
        }
        if (sectPr == null) {
            // The body scan is used only when the paragraph itself carries no section break.
            sectPr = getSectPrOfParagraph(paragraph, wordMLPackage);
        }
        if (sectPr != null && sectPr.getCols() != null) {
            CTColumns cols = sectPr.getCols();
            // Widths exist only as individual col entries; a cols element without them gives "无".
            if (cols.getCol() != null && !cols.getCol().isEmpty()) {
                int index = 1;   //索引
                String value = "";
                for (CTColumn col : cols.getCol()) {
                    // Builds "第 n 栏宽度 (twips): w " for each column in document order, with raw
                    // twip values.
                    value += "第 " + index + " 栏宽度 (twips): " + col.getW() + " ";
                    index++;
                }
                return value;
            }
        }
        // "无" when no section can be resolved or it lists no individual columns.
        return "无";
    }


    /**
     * 获取是否等宽（equalWidth：是/否）
     */
    public static String getParagraphColEqualWidth(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Resolves the section exactly as getParagraphColW does before reading equalWidth.
        PPr pPr = paragraph.getPPr();
        SectPr sectPr = null;
        if (pPr != null && pPr.getSectPr() != null) {
            sectPr = pPr.getSectPr();
        }
        // The second try, an embedded SectPr in the last content slot, is used when pPr has none.
        if (sectPr == null && paragraph.getContent().size() > 0) {
            Object lastObj = paragraph.getContent().get(paragraph.getContent().size() - 1);
            if (lastObj instanceof JAXBElement && ((JAXBElement<?>) lastObj).getValue() instanceof SectPr) {
                sectPr = (SectPr) ((JAXBElement<?>) lastObj).getValue();
            }
        }
        if (sectPr == null) {
            // Falls back to the backward body scan.
            sectPr = getSectPrOfParagraph(paragraph, wordMLPackage);
        }
        if (sectPr != null && sectPr.getCols() != null) {
            CTColumns cols = sectPr.getCols();
            // The equalWidth flag of the section's cols element decides between "是" and "否".
            return cols.isEqualWidth() ? "是" : "否";
        }
        return "无";
    }

    // 段落所在节的节属性在该节最后一段（最后一节在 body 末尾），所以从后往前找
    private static SectPr getSectPrOfParagraph(P paragraph, WordprocessingMLPackage wordMLPackage) {
        // The items are searched from the end, starting with the body-level sectPr, which covers
        // the last section.
        List<Object> allParagraphs = wordMLPackage.getMainDocumentPart().getContent();
        SectPr sectPr = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
        // The loop stops on reaching the paragraph, after XmlUtils.unwrap strips any JAXBElement
        // wrapper, so the paragraph's own sectPr is not examined here. If the paragraph is never
        // found, the scan runs to index 0.
        for (int i = allParagraphs.size() - 1; i >= 0 && XmlUtils.unwrap(allParagraphs.get(i)) != paragraph; i--) {
            Object obj = XmlUtils.unwrap(allParagraphs.get(i));
            if (obj instanceof P && ((P) obj).getPPr() != null && ((P) obj).getPPr().getSectPr() != null) {
                // Each later paragraph that carries a sectPr replaces the candidate, so the one
                // nearest after the target is kept.
                sectPr = ((P) obj).getPPr().getSectPr();
            }
        }
        return sectPr;
    }

    /**
     * 判断段落文本对齐方式是否为居中（w:textAlignment 为 center：是/否）
     */
    public static String getParagraphCNBidi(P paragraph, StyleDefinitionsPart stylePart, WordprocessingMLPackage wordMLPackage, NumberingDefinitionsPart ndp) {
        // Only the paragraph's own textAlignment is checked, and "center" is the only value that
        // answers "是".
        PPr pPr = paragraph.getPPr();
        // 检查文本对齐是否为居中（center）
        if (pPr != null && pPr.getTextAlignment() != null) {
            PPrBase.TextAlignment textAlignment = pPr.getTextAlignment();
            // The val is compared as a string, so absent and any non-center value give "否".
            if (textAlignment.getVal() != null && "center".equals(textAlignment.getVal())) {
                return "是";
            }
        }
        return "否";
    }

    /**
     * 边框样式翻译（工具方法）
     */
    private static String translateBorderVal(String val) {
        // A null token yields "无", which the border-style method then compares like any other
        // label.
        if (val == null) return "无";
        // Matching ignores case: "dotDash" becomes "dotdash" and maps to "点划线". Both "nil" and
        // "none" mean no border.
        switch (val.toLowerCase()) {
            case "nil":
                return "无边框";
            case "none":
                return "无边框";
            case "single":
                return "单实线";
            case "thick":
                return "粗实线";
            case "double":
                return "双实线";
            case "dotted":
                return "点线";
            case "dashed":
                return "虚线";
            case "dotdash":
                return "点划线";
            case "dotdotdash":
                return "点点划线";
            case "wave":
                return "波浪线";
            case "triple":
                return "三重线";
            case "thin-thick-small-gap":
                return "细-粗-小间隔线";
            case "thick-thin-small-gap":
                return "粗-细-小间隔线";
            case "thin-thick-thin-small-gap":
                return "细-粗-细-小间隔线";
            case "thin-thick-medium-gap":
                return "细-粗-中间隔线";
            case "thick-thin-medium-gap":
                return "粗-细-中间隔线";
            case "thin-thick-thin-medium-gap":
                return "细-粗-细-中间隔线";
            case "thin-thick-large-gap":
                return "细-粗-大间隔线";
            case "thick-thin-large-gap":
                return "粗-细-大间隔线";
            case "thin-thick-thin-large-gap":
                return "细-粗-细-大间隔线";
            case "wave-double":
                return "双波浪线";
            case "wave-thick":
                return "粗波浪线";
            case "dash-small-gap":
                return "短虚线";
            case "dash-dot-stroked":
                return "点划虚线";
            case "three-d-emboss":
                return "三维浮雕";
            case "three-d-engrave":
                return "三维雕刻";
            case "outset":
                return "外凸";
            case "inset":
                return "内凹";
            default:
                // Unrecognised tokens are returned unchanged, in their original case.
                return val;
        }
    }
}
