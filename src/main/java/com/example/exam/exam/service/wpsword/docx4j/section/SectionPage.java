/*
 * Reads page layout, header and footer, watermark and background settings from a docx4j
 * WordprocessingMLPackage and turns them into Chinese display strings, with a few methods that
 * only print to standard output. Most public getters share the (P, HeaderFooterPolicy,
 * WordprocessingMLPackage, List<SectionWrapper>) shape; section values come either from the
 * paragraph's own sectPr or from a walk over top-level body paragraphs that falls back to the
 * body's final sectPr. Header and footer getters rebuild a HeaderInfo on each call through
 * extractHeaderInfo or extractFooterInfo, which route every paragraph through parseParagraph and
 * reach text boxes in DrawingML, VML and AlternateContent by serializing them to XML. Watermark
 * getters run regular expressions over the XML of the first header run that contains a VML shape.
 * No state is kept between calls.
 */
package com.example.exam.exam.service.wpsword.docx4j.section;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.docx4j.XmlUtils;
import org.docx4j.dml.Graphic;
import org.docx4j.dml.GraphicData;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.jaxb.Context;
import org.docx4j.model.fields.FieldUpdater;
import org.docx4j.model.structure.HeaderFooterPolicy;
import org.docx4j.model.structure.PageDimensions;
import org.docx4j.model.structure.SectionWrapper;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.wml.CTBackground;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTColumn;
import org.docx4j.wml.CTColumns;
import org.docx4j.wml.CTDocGrid;
import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.Ftr;
import org.docx4j.wml.HeaderReference;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STPageOrientation;
import org.docx4j.wml.SectPr;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.docx4j.wml.TextDirection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SectionPage {

    //获取整个段落的节页面设置
    public static void getSectionPageSettings(P paragraph) {
        // Output is raw twips (1/20 point). A paragraph whose properties carry no sectPr, or a
        // sectPr without pgMar, prints nothing at all.
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                SectPr.PgMar pgMar = sectPr.getPgMar();
                if (pgMar != null) {
                    System.out.println("---- 节页面设置 ----");
                    System.out.println("上边距 (twips): " + pgMar.getTop());
                    System.out.println("下边距 (twips): " + pgMar.getBottom());
                    System.out.println("左边距 (twips): " + pgMar.getLeft());
                    System.out.println("右边距 (twips): " + pgMar.getRight());
                    System.out.println("装订线宽度 (twips): " + pgMar.getGutter());
                    System.out.println("-------------------");
                }
            }
        }
    }

    //-------------------------页边距  sectpr-pgcma---------
    //获取上边距
    public static String getSectionPageSettingsTop(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Only the sectPr attached to this paragraph's own properties is read. A paragraph that
        // does not carry one, or a pgMar without a top value, gives null; the section that
        // contains the paragraph is not looked up.
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                SectPr.PgMar pgMar = sectPr.getPgMar();
                if (pgMar != null && pgMar.getTop() != null) {
                    long topTwips = pgMar.getTop().longValue();
                    // Twips divided by 20 give points, and one point is 0.0352778 cm (1/72 inch).
                    // Example: top 1440 twips gives 72.0 pt and 2.54 cm, returned as
                    // 72.0磅(2.54厘米).
                    double topPt = topTwips / 20.0;
                    double topCm = topPt * 0.0352778;
                    return String.format("%.1f磅(%.2f厘米)", topPt, topCm);
                }
            }
        }
        return null;
    }

    //获取下边距
    public static String getSectionPageSettingsBottom(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Same route and conversion as the top margin, applied to the bottom value. Null when the
        // paragraph has no sectPr or pgMar, or when the bottom value is absent.
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                SectPr.PgMar pgMar = sectPr.getPgMar();
                if (pgMar != null && pgMar.getBottom() != null) {
                    long bottomTwips = pgMar.getBottom().longValue();
                    double bottomPt = bottomTwips / 20.0;
                    double bottomCm = bottomPt * 0.0352778;
                    return String.format("%.1f磅(%.2f厘米)", bottomPt, bottomCm);
                }
            }
        }
        return null;
    }

    //获取左边距
    public static String getSectionPageSettingsLeft(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Same route and conversion for the left margin. Example: 1800 twips gives 90.0 pt, and 90
        // × 0.0352778 = 3.175, which %.2f rounds to 3.18, so the result is 90.0磅(3.18厘米).
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                SectPr.PgMar pgMar = sectPr.getPgMar();
                if (pgMar != null && pgMar.getLeft() != null) {
                    long leftTwips = pgMar.getLeft().longValue();
                    double leftPt = leftTwips / 20.0;
                    double leftCm = leftPt * 0.0352778;
                    return String.format("%.1f磅(%.2f厘米)", leftPt, leftCm);
                }
            }
        }
        return null;
    }

    //获取右边距
    public static String getSectionPageSettingsRight(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Same route and conversion for the right margin. Null covers a missing sectPr, a missing
        // pgMar and a missing right value alike.
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                SectPr.PgMar pgMar = sectPr.getPgMar();
                if (pgMar != null && pgMar.getRight() != null) {
                    long rightTwips = pgMar.getRight().longValue();
                    double rightPt = rightTwips / 20.0;
                    double rightCm = rightPt * 0.0352778;
                    return String.format("%.1f磅(%.2f厘米)", rightPt, rightCm);
                }
            }
        }
        return null;
    }

    //获取装订线
    public static String getSectionPageSettingsGutter(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Same route and conversion for the gutter. A gutter of 0 twips still gives 0.0磅(0.00厘米)
        // rather than null, because only a missing value returns null.
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                SectPr.PgMar pgMar = sectPr.getPgMar();
                if (pgMar != null && pgMar.getGutter() != null) {
                    long gutterTwips = pgMar.getGutter().longValue();
                    double gutterPt = gutterTwips / 20.0;
                    double gutterCm = gutterPt * 0.0352778;
                    return String.format("%.1f磅(%.2f厘米)", gutterPt, gutterCm);
                }
            }
        }
        return null;
    }

    //获取每页行数
    public static String getSectionPageLineNumber(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Lines per page are the usable height divided by the grid's line pitch. Usable height is
        // page height minus the top and bottom margins, and each missing value among the three
        // counts as 0.
        if (paragraph == null || paragraph.getPPr() == null) {
            return null;
        }
        PPr pPr = paragraph.getPPr();
        SectPr sectPr = pPr.getSectPr();
        if (sectPr == null) return null;


        // 获取网格行间距
        CTDocGrid docGrid = sectPr.getDocGrid();
        if (docGrid == null || docGrid.getLinePitch() == null) return null;
        int linePitchTwips = docGrid.getLinePitch().intValue();

        // 获取可用页面高度
        SectPr.PgMar pgMar = sectPr.getPgMar();
        // When pgMar is absent the height stays 0, and the method returns null even if pgSz is
        // present.
        int pageHeightTwips = 0;
        if (pgMar != null) {
            pageHeightTwips = (sectPr.getPgSz() != null && sectPr.getPgSz().getH() != null ? sectPr.getPgSz().getH().intValue() : 0)
                    - (pgMar.getTop() != null ? pgMar.getTop().intValue() : 0)
                    - (pgMar.getBottom() != null ? pgMar.getBottom().intValue() : 0);
        }

        if (pageHeightTwips <= 0 || linePitchTwips <= 0) return null;
        // Integer division truncates. Example: page height 16838 with top and bottom margins of
        // 1440 each leaves 13958 twips; with linePitch 312 that is 44.7, returned as 44行/页.
        int linesPerPage = pageHeightTwips / linePitchTwips;
        return linesPerPage + "行/页";
    }

    //获取每栏列次
    public static String getSectionPageLanNumber(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // A paragraph without sectPr gives null. A sectPr without a cols element, or a cols
        // element without num, counts as one column.
        if (paragraph == null || paragraph.getPPr() == null) {
            return null;
        }
        PPr pPr = paragraph.getPPr();
        SectPr sectPr = pPr.getSectPr();
        if (sectPr == null) return null;

        CTColumns cols = sectPr.getCols();
        // 没设置栏目时默认为1栏
        if (cols == null) return "1栏/页";
        BigInteger num = cols.getNum();
        int colNum = (num != null) ? num.intValue() : 1;
        return colNum + "栏/页";

    }

    //获取页面文字排列方向
    public static String getSectionTextDirection(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Three missing cases each get their own text: no properties gives 未知, no sectPr gives 无,
        // and no textDirection value gives 水平.
        if (paragraph == null || paragraph.getPPr() == null) {
            return "未知";
        }
        PPr pPr = paragraph.getPPr();
        SectPr sectPr = pPr.getSectPr();
        if (sectPr == null) return "无";

        // 获取文字方向设置
        TextDirection textDir = sectPr.getTextDirection();
        if (textDir == null || textDir.getVal() == null) {
            // 不设置默认是水平
            return "水平";
        }

        // String.valueOf turns the value into its raw text, so the switch compares exact,
        // case-sensitive strings. Only the three listed values are mapped; any other value is
        // echoed inside 未知(...).
        String val = String.valueOf(textDir.getVal());
        switch (val) {
            case "lrTb": return "水平";// 从左到右，从上到下
            case "tbRl": return "垂直";// 从上到下，从右到左
            case "lrTbV": return "中文旋转270°";// 从左到右，从上到下，中文自动垂直显示
            default: return "未知(" + val + ")";
        }
    }

    //获取页面文字排列字数
    public static String getSectionPageCharNumber(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Estimates characters per line from the grid's charSpace, the writable width and the base
        // font size. Missing properties, a missing sectPr and a missing charSpace return 未知, 无 and
        // 未设置 respectively.
        if (paragraph == null || paragraph.getPPr() == null) {
            return "未知";
        }
        PPr pPr = paragraph.getPPr();
        SectPr sectPr = pPr.getSectPr();
        if (sectPr == null) return "无";

        // 获取字符跨度（网格单位）
        CTDocGrid docGrid = sectPr.getDocGrid();
        if (docGrid == null || docGrid.getCharSpace() == null) {
            return "未设置";
        }

        int charSpace = docGrid.getCharSpace().intValue();

        // PageDimensions works out the writable width from this sectPr's page size and left and
        // right margins. Columns are not taken into account here.
        PageDimensions pageDim = new PageDimensions(sectPr);
        int availableWidth = pageDim.getWritableWidthTwips();

        // 反推字数：每字宽 = 正文字号 + charSpace（单位 1/4096 磅），1 磅 = 20 twips；未设字号按 10 磅
        RPr normalRPr = wordMLPackage.getMainDocumentPart().getPropertyResolver().getEffectiveRPr(null, null);
        // getEffectiveRPr is called with both arguments null, so only the resolver's base run
        // properties apply. sz is in half-points and half a point is 10 twips, hence the factor
        // 10; with no size, 200 twips (10 pt) is used.
        int fontTwips = normalRPr != null && normalRPr.getSz() != null ? normalRPr.getSz().getVal().intValue() * 10 : 200;
        // charSpace is in 1/4096 pt, so ×20/4096 converts it to twips before it is added to each
        // character's width. Example: writable width 8306, sz 21 (210 twips), charSpace 0 gives
        // 8306 / 210 = 39.55, rounded to 40 字/行. A negative charSpace narrows each character and
        // raises the count.
        int charsPerLine = Math.round(availableWidth / (fontTwips + charSpace * 20f / 4096));

        // Debug lines go to standard output on every call and have no effect on the returned
        // string.
        System.out.println("charSpace = " + charSpace);
        System.out.println("可写宽度 = " + availableWidth);
        System.out.println("反推字数 = " + charsPerLine);

        return "【每行字符数】" + charsPerLine + " 字/行";
    }

    //计算考虑分栏后的最终单栏宽度
    private static int adjustForColumns(int totalWidthTwips, CTColumns cols) {
        // Returns the width in twips of a single column. Without a cols element the page has one
        // column spanning the whole total width.
        if (cols == null) {
            return totalWidthTwips;
        }

        // 优先使用自定义<w:col>列表（支持不等宽）
        if (cols.getCol() != null && !cols.getCol().isEmpty()) {
            // A non-empty explicit column list takes priority, but only the first column's width
            // is used. Unequal columns therefore report the first one, provided its width is
            // positive.
            CTColumn ctColumn = cols.getCol().get(0);
            if ((ctColumn).getW() != null && (ctColumn).getW().intValue() > 0) {
                return (ctColumn).getW().intValue();
            }
        }

        // 等宽分栏
        int num = cols.getNum() != null ? cols.getNum().intValue() : 1;
        if (num <= 1) {
            return totalWidthTwips;
        }

        int space = cols.getSpace() != null ? cols.getSpace().intValue() : 720;
        // Equal columns: the num − 1 gaps (default 720 twips each) are subtracted and the rest is
        // divided. Example: total 8306, 2 columns, space 425 gives (8306 − 425) / 2 = 3940 twips.
        int width = totalWidthTwips - (num - 1) * space;
        // If the gaps use up the whole width, the undivided total is returned instead of a zero or
        // negative column width.
        if (width <= 0) {
            return totalWidthTwips; // 兜底
        }

        return width / num;
    }

    //-------------------------页面方向  sectpr-pgsz-orient---------

    // 获取纸张方向（纵向/横向）
    public static String getSectionPageOrientation(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Reads orient from this paragraph's own sectPr pgSz. A missing orient attribute, and any
        // value other than landscape, both report 纵向. No sectPr or no pgSz gives null.
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                // 获取页面大小设置
                SectPr.PgSz pgSz = sectPr.getPgSz();
                if (pgSz != null) {
                    // 获取页面方向
                    STPageOrientation orientation = pgSz.getOrient();
                    if (orientation != null) {
                        String orientValue = orientation.value();
                        System.out.println("纸张方向: " + ("landscape".equals(orientValue) ? "横向" : "纵向"));
                        return "landscape".equals(orientValue) ? "横向" : "纵向";
                    } else {
                        // 默认为纵向
                        System.out.println("纸张方向: 默认纵向");
                        return "纵向";
                    }
                }
            }
        }
        return null; // 没有节设置或其他情况返回null
    }



    //-------------------------纸张大小  sectpr-pgsz---------
    //获取纸张大小：pgsz->w(h)获得长宽，再映射到A4、A3、Letter、Legal、B5、Executive等纸型
    public static void getSectionPageSize(P paragraph) {
        // Print-only. Converts pgSz to millimetres and matches it against six paper sizes within
        // ±5 mm, printing an empty name when none fits.
        PPr pPr = paragraph.getPPr();
        if (pPr != null) {
            SectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                SectPr.PgSz pgSz = sectPr.getPgSz();
                if (pgSz != null) {
                    System.out.println("---- 节页面大小设置 ----");
                    System.out.println("页面宽度 (twips): " + pgSz.getW());
                    System.out.println("页面高度 (twips): " + pgSz.getH());

                    // 换算单位：
                    // 1 英寸 = 1440 twips = 25.4 毫米 = 72 磅
                    double widthMM = twipToMM(Integer.parseInt(pgSz.getW().toString()));
                    // The BigInteger is turned into an int through toString and parseInt. Example:
                    // 11906 twips × 0.0176389 gives about 210.0 mm.
                    double heightMM = twipToMM(Integer.parseInt(pgSz.getH().toString()));


                    // 自动判断纸型
                    double w = Math.min(widthMM, heightMM);
                    // Sorting the two sides means a 16838 × 11906 landscape page compares the same
                    // way as the portrait A4 size.
                    double h = Math.max(widthMM, heightMM);
                    String pageSize = "";

                    // The checks are separate ifs, so a later match would overwrite an earlier
                    // one. The ±5 mm windows of these six sizes never overlap in both dimensions,
                    // so at most one applies.
                    if (Math.abs(w - 210) < 5 && Math.abs(h - 297) < 5) pageSize = "A4";
                    if (Math.abs(w - 297) < 5 && Math.abs(h - 420) < 5) pageSize = "A3";
                    if (Math.abs(w - 216) < 5 && Math.abs(h - 279) < 5) pageSize = "Letter";
                    if (Math.abs(w - 216) < 5 && Math.abs(h - 356) < 5) pageSize = "Legal";
                    if (Math.abs(w - 176) < 5 && Math.abs(h - 250) < 5) pageSize = "B5";
                    if (Math.abs(w - 184) < 5 && Math.abs(h - 267) < 5) pageSize = "Executive";

                    System.out.println("纸型: " + pageSize);

                    // 页面方向
                    STPageOrientation orientation = pgSz.getOrient();
                    if (orientation != null) {
                        System.out.println("纸张方向: " + ("landscape".equals(orientation.value()) ? "横向" : "纵向"));
                    } else {
                        System.out.println("纸张方向: 默认纵向");
                    }
                    System.out.println("----------------------");
                }
            }
        }
    }

    //计算大小(毫米)
    public static double twipToMM(int twips) {
        // 25.4 mm per 1440 twips is 0.0176389 mm per twip.
        return twips * 0.0176389;
    }


    //-------------------------页眉  DocPart-HdrPart-Hdr---------

    //遍历各节，打印页眉内容
    public static void getSectionPageHeader(List<SectionWrapper> sections,WordprocessingMLPackage wordMLPackage) {
        // 遍历节，提取页眉内容
        for (int i = 0; i < sections.size(); i++) {
            // Prints the default, even and first-page headers of each section through
            // extractTextFromHeader. getHeaderFooterPolicy() is expected to be non-null for every
            // section, and printed section numbers start at 1.
            SectionWrapper section = sections.get(i);
            HeaderFooterPolicy hfp = section.getHeaderFooterPolicy();

            System.out.println("📄 节 " + (i + 1));
            // 默认页眉（奇数页）
            if (hfp.getDefaultHeader() != null) {
                System.out.println("【默认/奇数页 页眉】");
                extractTextFromHeader(hfp.getDefaultHeader(),wordMLPackage);
            }

            // 偶数页页眉
            if (hfp.getEvenHeader() != null) {
                System.out.println("【偶数页 页眉】");
                extractTextFromHeader(hfp.getEvenHeader(),wordMLPackage);
            }

            // 首页页眉
            if (hfp.getFirstHeader() != null) {
                System.out.println("【首页 页眉】");
                extractTextFromHeader(hfp.getFirstHeader(),wordMLPackage);
            }

            System.out.println("----------------------------");
        }
    }


    //-------------------------页眉  DocPart-HdrPart-P-R-Text---------
    //---- 获取奇数页 页眉文本 ----
    public static String getOddHeaderText(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // Each header getter builds a full HeaderInfo for one header part on every call and then
        // picks one field, so calling several getters walks the part several times. The default
        // header stands for odd pages, and a Docx4JException from reading the part propagates.
        if (hfp.getDefaultHeader() != null) {
            return extractHeaderInfo(hfp.getDefaultHeader(),wordMLPackage).text;
        }
        return null;
    }
    //---- 获取奇数页 页眉字体 ----
    public static String getOddHeaderFont(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // font holds the font of the last run in the header that named one. applyRunStyle
        // overwrites it run by run and prefers eastAsia over ascii.
        if (hfp.getDefaultHeader() != null) {
            return extractHeaderInfo(hfp.getDefaultHeader(),wordMLPackage).font;
        }
        return null;
    }
    //---- 获取奇数页 页眉字号----
    public static String getOddHeaderFontSize(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // The size comes from the last run that set a half-point sz. Example: sz 18 gives 9.0,
        // returned as 9.0 pt; null when no run sets a size or the header is missing.
        HeaderInfo hi = (hfp.getDefaultHeader() != null)
                ? extractHeaderInfo(hfp.getDefaultHeader(),wordMLPackage)
                : null;
        return (hi != null && hi.fontSizePt != null) ? hi.fontSizePt + " pt" : null;
    }
    //---- 获取奇数页 页眉颜色 ----
    public static String getOddHeaderColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getDefaultHeader() != null) {
            // colorHex holds the last non-empty run colour in the header. That hex string,
            // possibly null, is handed to ColorUtils for a Chinese name.
            String colorHex =  extractHeaderInfo(hfp.getDefaultHeader(),wordMLPackage).colorHex;
            return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(colorHex);
        }
        return null;
    }
    //---- 获取奇数页 页眉对齐方式 ----
    public static String getOddHeaderAlignment(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // The alignment is the jc of the last header paragraph that had one. convertAlignToChinese
        // maps left, center, right and both, and passes other values through unchanged.
        String align = (hfp.getDefaultHeader() != null)
                ? extractHeaderInfo(hfp.getDefaultHeader(),wordMLPackage).alignment
                : null;
        return convertAlignToChinese(align);
    }
    //---- 获取奇数页 页眉粗体 ----
    public static String getOddHeaderBold(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // applyRunStyle only ever sets bold to 是 and never clears it, so one bold run anywhere in
        // the header, including inside a text box, makes this 是.
        if (hfp.getDefaultHeader() != null) {
            return extractHeaderInfo(hfp.getDefaultHeader(),wordMLPackage).bold;
        }
        return null;
    }
    //---- 获取奇数页 页眉斜体 ----
    public static String getOddHeaderItalic(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // Italic follows the same rule: one italic run anywhere in the header sets 是, and nothing
        // in parsing resets it.
        if (hfp.getDefaultHeader() != null) {
            return extractHeaderInfo(hfp.getDefaultHeader(),wordMLPackage).italic;
        }
        return null;
    }

    //---- 获取偶数页 页眉文本 ----
    public static String getEvenHeaderText(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // Same as the odd-page getter but for the even-page header part; a document without an
        // even header gives null.
        if (hfp.getEvenHeader() != null) {
            return extractHeaderInfo(hfp.getEvenHeader(),wordMLPackage).text;
        }
        return null;
    }
    //---- 获取偶数页 页眉字体 ----
    public static String getEvenHeaderFont(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenHeader() != null) {
            return extractHeaderInfo(hfp.getEvenHeader(),wordMLPackage).font;
        }
        return null;
    }
    //---- 获取偶数页 页眉字号----
    public static String getEvenHeaderFontSize(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // Same half-point conversion as the odd-page size, taken from the even header; for example
        // sz 24 gives 12.0 pt.
        HeaderInfo hi = (hfp.getEvenHeader() != null)
                ? extractHeaderInfo(hfp.getEvenHeader(),wordMLPackage)
                : null;
        return (hi != null && hi.fontSizePt != null) ? hi.fontSizePt + " pt" : null;
    }
    //---- 获取偶数页 页眉颜色 ----
    public static String getEvenHeaderColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenHeader() != null) {
            String colorHex =  extractHeaderInfo(hfp.getEvenHeader(),wordMLPackage).colorHex;
            return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(colorHex);
        }
        return null;
    }
    //---- 获取偶数页 页眉对齐方式 ----
    public static String getEvenHeaderAlignment(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // A null alignment, from a missing header or from no paragraph with jc, passes through
        // convertAlignToChinese as null.
        String align = (hfp.getEvenHeader() != null)
                ? extractHeaderInfo(hfp.getEvenHeader(),wordMLPackage).alignment
                : null;
        return convertAlignToChinese(align);
    }
    //---- 获取偶数页 页眉粗体 ----
    public static String getEvenHeaderBold(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenHeader() != null) {
            return extractHeaderInfo(hfp.getEvenHeader(),wordMLPackage).bold;
        }
        return null;
    }
    //---- 获取偶数页 页眉斜体 ----
    public static String getEvenHeaderItalic(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenHeader() != null) {
            return extractHeaderInfo(hfp.getEvenHeader(),wordMLPackage).italic;
        }
        return null;
    }

    //---- 获取首页 页眉文本 ----
    public static String getFirstHeaderText(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // First-page variants read the first-page header part through the same extractHeaderInfo
        // walk.
        if (hfp.getFirstHeader() != null) {
            return extractHeaderInfo(hfp.getFirstHeader(),wordMLPackage).text;
        }
        return null;
    }
    //---- 获取首页 页眉字体 ----
    public static String getFirstHeaderFont(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstHeader() != null) {
            return extractHeaderInfo(hfp.getFirstHeader(),wordMLPackage).font;
        }
        return null;
    }
    //---- 获取首页 页眉字号----
    public static String getFirstHeaderFontSize(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // As with the other header sizes, the unit text pt is appended only when a size was found.
        HeaderInfo hi = (hfp.getFirstHeader() != null)
                ? extractHeaderInfo(hfp.getFirstHeader(),wordMLPackage)
                : null;
        return (hi != null && hi.fontSizePt != null) ? hi.fontSizePt + " pt" : null;
    }
    //---- 获取首页 页眉颜色 ----
    public static String getFirstHeaderColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstHeader() != null) {
            String colorHex =  extractHeaderInfo(hfp.getFirstHeader(),wordMLPackage).colorHex;
            return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(colorHex);
        }
        return null;
    }
    //---- 获取首页 页眉对齐方式 ----
    public static String getFirstHeaderAlignment(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        String align = (hfp.getFirstHeader() != null)
                ? extractHeaderInfo(hfp.getFirstHeader(),wordMLPackage).alignment
                : null;
        return convertAlignToChinese(align);
    }
    //---- 获取首页 页眉粗体 ----
    public static String getFirstHeaderBold(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstHeader() != null) {
            return extractHeaderInfo(hfp.getFirstHeader(),wordMLPackage).bold;
        }
        return null;
    }
    //---- 获取首页 页眉斜体 ----
    public static String getFirstHeaderItalic(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstHeader() != null) {
            return extractHeaderInfo(hfp.getFirstHeader(),wordMLPackage).italic;
        }
        return null;
    }


    //-------------------------页脚  FtrPart-FtrPart-P-R-Text---------
    //遍历各节，打印页脚内容
    public static void getSectionPageFooter(List<SectionWrapper> sections,WordprocessingMLPackage wordMLPackage) {
        // 遍历节，提取页脚内容
        for (int i = 0; i < sections.size(); i++) {
            // Same loop as the header printer, using extractTextFromFooter for the default, even
            // and first-page footers of each section. Each policy is expected to be non-null.
            SectionWrapper section = sections.get(i);
            HeaderFooterPolicy hfp = section.getHeaderFooterPolicy();

            System.out.println("📄 节 " + (i + 1));
            // 默认页脚（奇数页）
            if (hfp.getDefaultFooter() != null) {
                System.out.println("【默认/奇数页 页脚】");
                extractTextFromFooter(hfp.getDefaultFooter(),wordMLPackage);
            }

            // 偶数页页脚
            if (hfp.getEvenFooter() != null) {
                System.out.println("【偶数页 页脚】");
                extractTextFromFooter(hfp.getEvenFooter(),wordMLPackage);
            }

            // 首页页脚
            if (hfp.getFirstFooter() != null) {
                System.out.println("【首页 页脚】");
                extractTextFromFooter(hfp.getFirstFooter(),wordMLPackage);
            }

            System.out.println("----------------------------");
        }
    }

    //---- 获取奇数页 页脚字体 ----
    public static String getOddFooterFont(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // Footer getters mirror the header ones through extractFooterInfo. That method returns an
        // empty HeaderInfo rather than null for a missing or empty part, so the result is simply
        // its font field.
        if (hfp.getDefaultFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getDefaultFooter(),wordMLPackage);
            return (info == null) ? null : info.font;
        }
        return null;
    }

    //---- 获取奇数页 页脚字号 ----
    public static String getOddFooterFontSize(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // Unlike the header size getters, no unit is appended. When no run set a size,
        // String.valueOf renders the unset Double as the text null. Example: sz 21 gives 10.5.
        if (hfp.getDefaultFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getDefaultFooter(),wordMLPackage);
            return (info == null) ? null : String.valueOf(info.fontSizePt);
        }
        return null;
    }

    //---- 获取奇数页 页脚对齐方式 ----
    public static String getOddFooterAlign(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // alignment is the jc of the last footer paragraph that has one. It is null when none
        // does, and convertAlignToChinese then returns null.
        if (hfp.getDefaultFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getDefaultFooter(),wordMLPackage);
            return convertAlignToChinese(info.alignment);
        }
        return null;
    }

    //---- 获取奇数页 页脚颜色 ----
    public static String getOddFooterColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getDefaultFooter() != null) {
            // The colour is the last non-empty run colour in the footer, text boxes included,
            // converted through ColorUtils.
            String colorHex =  extractFooterInfo(hfp.getDefaultFooter(),wordMLPackage).colorHex;
            return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(colorHex);
        }
        return null;
    }
    //---- 获取奇数页 页脚文本 ----
    public static String getOddFooterText(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getDefaultFooter() != null) {
            // The text joins all footer paragraphs and text-box paragraphs with no separator. A
            // footer without text yields an empty string, not null.
            String text = extractFooterInfo(hfp.getDefaultFooter(),wordMLPackage).text;
            if (text == null) return null;
            return text;
        }
        return null;
    }
    //---- 获取奇数页 页脚加粗 ----
    public static String getOddFooterBold(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // 是 when any footer run is bold; the value is never cleared once set.
        if (hfp.getDefaultFooter() != null) {
            return extractFooterInfo(hfp.getDefaultFooter(),wordMLPackage).bold;
        }
        return null;
    }
    //---- 获取奇数页 页脚倾斜 ----
    public static String getOddFooterItalic(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        // 是 when any footer run is italic, by the same one-way rule as bold.
        if (hfp.getDefaultFooter() != null) {
            return extractFooterInfo(hfp.getDefaultFooter(),wordMLPackage).italic;
        }
        return null;
    }


    //---- 获取偶数页 页脚字体 ----
    public static String getEvenFooterFont(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getEvenFooter(),wordMLPackage);
            return (info == null) ? null : info.font;
        }
        return null;
    }

    //---- 获取偶数页 页脚字号 ----
    public static String getEvenFooterFontSize(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getEvenFooter(),wordMLPackage);
            // The ternary yields a Double, so an unset size again becomes the text null. A size of
            // 9 pt is returned as 9.0.
            return String.valueOf((info == null) ? null : info.fontSizePt);
        }
        return null;
    }

    //---- 获取偶数页 页脚对齐方式 ----
    public static String getEvenFooterAlign(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getEvenFooter(),wordMLPackage);
            // Even-page footer alignment, mapped through convertAlignToChinese.
            return convertAlignToChinese(info.alignment);
        }
        return null;
    }
    //---- 获取偶数页 页脚文本 ----
    public static String getEvenFooterText(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenFooter() != null) {
            return extractFooterInfo(hfp.getEvenFooter(),wordMLPackage).text;
        }
        return null;
    }

    //---- 获取偶数页 页脚颜色 ----
    public static String getEvenFooterColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenFooter() != null) {
            String colorHex =  extractFooterInfo(hfp.getEvenFooter(),wordMLPackage).colorHex;
            return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(colorHex);
        }
        return null;
    }
    //---- 获取偶数页 页脚加粗 ----
    public static String getEvenFooterBold(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenFooter() != null) {
            return extractFooterInfo(hfp.getEvenFooter(),wordMLPackage).bold;
        }
        return null;
    }
    //---- 获取偶数页 页脚倾斜 ----
    public static String getEvenFooterItalic(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getEvenFooter() != null) {
            return extractFooterInfo(hfp.getEvenFooter(),wordMLPackage).italic;
        }
        return null;
    }



    //---- 获取首页 页脚字体 ----
    public static String getFirstFooterFont(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getFirstFooter(),wordMLPackage);
            return (info == null) ? null : info.font;
        }
        return null;
    }

    /**
     * Same as the odd-page footer size but for the first-page footer: no unit is added, and an
     * unset size becomes the text null.
     */
    public static String getFirstFooterFontSize(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getFirstFooter(),wordMLPackage);
            return (info == null) ? null : String.valueOf(info.fontSizePt);
        }
        return null;
    }

    //---- 获取首页 页脚对齐方式 ----
    public static String getFirstFooterAlign(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstFooter() != null) {
            HeaderInfo info = extractFooterInfo(hfp.getFirstFooter(),wordMLPackage);
            // First-page footer alignment, mapped the same way as the other footers.
            return convertAlignToChinese(info.alignment);
        }
        return null;
    }
    //---- 获取首页 页脚颜色 ----
    public static String getFirstFooterColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstFooter() != null) {
            String colorHex =  extractFooterInfo(hfp.getFirstFooter(),wordMLPackage).colorHex;
            return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(colorHex);
        }
        return null;
    }

    //---- 获取首页 页脚文本 ----
    public static String getFirstFooterText(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstFooter() != null) {
            return extractFooterInfo(hfp.getFirstFooter(),wordMLPackage).text;
        }
        return null;
    }
    //---- 获取首页 页脚加粗 ----
    public static String getFirstFooterBold(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstFooter() != null) {
            return extractFooterInfo(hfp.getFirstFooter(),wordMLPackage).bold;
        }
        return null;
    }
    //---- 获取首页 页脚倾斜 ----
    public static String getFirstFooterItalic(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Docx4JException {
        if (hfp.getFirstFooter() != null) {
            return extractFooterInfo(hfp.getFirstFooter(),wordMLPackage).italic;
        }
        return null;
    }
    //获取对应的页脚part
    private static FooterPart getFooterPartByParagraph(P targetParagraph, WordprocessingMLPackage wordMLPackage,
                                                       List<SectionWrapper> sections, boolean isOddPage) {
        // 遍历全文档，找到包含target的最后一个段落，或者该段落所在节的sectPr
        MainDocumentPart mainPart = wordMLPackage.getMainDocumentPart();
        List<Object> allContent = mainPart.getContent();
        SectPr currentSectPr = null;

        for (Object obj : allContent) {
            if (obj instanceof P) {
                P paragraph = (P) obj;
                if (paragraph.getPPr() != null && paragraph.getPPr().getSectPr() != null) {
                    currentSectPr = paragraph.getPPr().getSectPr();
                }
                if (paragraph == targetParagraph) {
                    break;
                }
            }
        }

        // 如果没有定义节属性，则取body末尾的sectPr
        if (currentSectPr == null) {
            // With no paragraph-level sectPr at all, the body's final sectPr is used.
            currentSectPr = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
        }

        // 遍历sections，找到 sectPr 对应的 headerFooterPolicy
        for (SectionWrapper section : sections) {
            // A wrapper matches by identity or by equal toString text. The first match that has a
            // policy returns its default footer for odd pages or its even footer, which may be
            // null.
            SectPr sectPrInWrapper = section.getSectPr();
            if (sectPrInWrapper == currentSectPr || isSectPrEqual(sectPrInWrapper, currentSectPr)) {
                HeaderFooterPolicy hfp = section.getHeaderFooterPolicy();
                if (hfp != null) {
                    return isOddPage ? hfp.getDefaultFooter() : hfp.getEvenFooter();
                }
            }
        }

        return null;
    }


    /**
     * Two SectPr objects count as equal when their toString() results are equal. If either is null
     * the answer is false.
     */
    private static boolean isSectPrEqual(SectPr a, SectPr b) {
        if (a == null || b == null) return false;
        return a.toString().equals(b.toString()); // 简单比较（可优化）
    }


    //提取页脚信息
    public static HeaderInfo extractFooterInfo(FooterPart footerPart,WordprocessingMLPackage wordMLPackage) throws Docx4JException {
        // Only block-level paragraphs of the footer are read; other top-level blocks are skipped.
        // When the part or its contents are missing, a fresh HeaderInfo is returned without text
        // being set.
        HeaderInfo info = new HeaderInfo();
        StringBuilder textBuilder = new StringBuilder();
        if (footerPart == null || footerPart.getContents() == null) return info;
        Ftr ftr = footerPart.getContents();
        for (Object block : ftr.getContent()) {
            // unwrap lets paragraphs wrapped in JAXBElement count as well.
            Object u = XmlUtils.unwrap(block);
            if (u instanceof P) {
                parseParagraph((P) u, info, textBuilder,wordMLPackage);
            }
        }
        // The text is assigned once after all paragraphs, so text-box paragraphs reached
        // recursively land in the same builder in document order.
        info.text = textBuilder.toString();
        return info;
    }

    /**
     * Shared worker for header and footer parsing: it mutates info and appends to textBuilder.
     * Text boxes reached through drawings come back here, so their paragraphs also update
     * alignment and run styles.
     */
    private static void parseParagraph(P paragraph, HeaderInfo info, StringBuilder textBuilder,WordprocessingMLPackage pkg) {
        // Each paragraph with jc overwrites the alignment, so the last one wins. value() gives the
        // schema text, such as center.
        if (paragraph.getPPr() != null && paragraph.getPPr().getJc() != null) {
            // org.docx4j.wml.JcEnumeration -> get value string
            info.alignment = paragraph.getPPr().getJc().getVal().value();
        }

        for (Object o : paragraph.getContent()) {
            Object unwrapped = XmlUtils.unwrap(o);
            if (unwrapped instanceof R) {
                R run = (R) unwrapped;
                // The run's style is applied before its content is read, even for runs that hold
                // only a drawing.
                applyRunStyle(run.getRPr(), info);
                for (Object rc : run.getContent()) {
                    // Text is appended directly. AlternateContent, DrawingML and VML children are
                    // searched for text boxes, and the paragraphs of those text boxes recurse back
                    // into parseParagraph.
                    Object inner = XmlUtils.unwrap(rc);
                    if (inner instanceof org.docx4j.wml.Text) {
                        textBuilder.append(((org.docx4j.wml.Text) inner).getValue());
                    } else if (inner instanceof org.docx4j.mce.AlternateContent) {
                        extractFromAlternateContent((org.docx4j.mce.AlternateContent) inner, info, textBuilder, pkg);
                    } else if (inner instanceof org.docx4j.wml.Drawing) {
                        extractFromDrawing((org.docx4j.wml.Drawing) inner, info, textBuilder, pkg);
                    } else if (inner instanceof org.docx4j.wml.Pict) {
                        extractFromPict((org.docx4j.wml.Pict) inner, info, textBuilder, pkg);
                    }
                    // other r-children ignored
                }
            } else if (unwrapped instanceof org.docx4j.mce.AlternateContent) {
                // The same three object kinds can also appear directly in the paragraph, outside
                // any run, and take the same routes.
                extractFromAlternateContent((org.docx4j.mce.AlternateContent) unwrapped, info, textBuilder, pkg);
            } else if (unwrapped instanceof org.docx4j.wml.Drawing) {
                extractFromDrawing((org.docx4j.wml.Drawing) unwrapped, info, textBuilder, pkg);
            } else if (unwrapped instanceof org.docx4j.wml.Pict) {
                extractFromPict((org.docx4j.wml.Pict) unwrapped, info, textBuilder, pkg);
            }
        }
    }

    //提取 AlternateContent 中的内容（Choice 与 Fallback）
    private static void extractFromAlternateContent(org.docx4j.mce.AlternateContent ac, HeaderInfo info, StringBuilder textBuilder, WordprocessingMLPackage pkg) {
        // Choice
        for (org.docx4j.mce.AlternateContent.Choice choice : ac.getChoice()) {
            // Every Choice branch is walked, then the Fallback, and all of them append to the same
            // builder.
            for (Object any : choice.getAny()) {
                Object child = XmlUtils.unwrap(any);
                if (child instanceof org.docx4j.wml.Drawing) {
                    extractFromDrawing((org.docx4j.wml.Drawing) child, info, textBuilder, pkg);
                } else if (child instanceof org.docx4j.wml.Pict) {
                    extractFromPict((org.docx4j.wml.Pict) child, info, textBuilder, pkg);
                } else if (child instanceof org.docx4j.wml.P) {
                    extractFromParagraph((org.docx4j.wml.P) child, info, textBuilder, pkg);
                }
            }
        }
        // Fallback
        org.docx4j.mce.AlternateContent.Fallback fb = ac.getFallback();
        // The Fallback is optional; without it only the Choice branches contribute.
        if (fb != null) {
            for (Object any : fb.getAny()) {
                Object child = XmlUtils.unwrap(any);
                if (child instanceof org.docx4j.wml.Drawing) {
                    extractFromDrawing((org.docx4j.wml.Drawing) child, info, textBuilder, pkg);
                } else if (child instanceof org.docx4j.wml.Pict) {
                    extractFromPict((org.docx4j.wml.Pict) child, info, textBuilder, pkg);
                } else if (child instanceof org.docx4j.wml.P) {
                    extractFromParagraph((org.docx4j.wml.P) child, info, textBuilder, pkg);
                }
            }
        }
    }

    //将一个 <w:p> 段落里的文本（含文本框、图形中的文本）递归提取并追加到 StringBuilder 中
    private static void extractFromParagraph(org.docx4j.wml.P p, HeaderInfo info, StringBuilder textBuilder, WordprocessingMLPackage pkg) {
        // A lighter variant that collects text but leaves alignment and run styles in info alone.
        // Drawings and VML still go through the extractors, so paragraphs inside their text boxes
        // are styled by parseParagraph.
        if (p == null) return;
        List<Object> contents = p.getContent();
        for (Object o : contents) {
            Object child = XmlUtils.unwrap(o);
            if (child instanceof org.docx4j.wml.R) {
                org.docx4j.wml.R run = (org.docx4j.wml.R) child;
                for (Object rChild : run.getContent()) {
                    Object rObj = XmlUtils.unwrap(rChild);
                    if (rObj instanceof org.docx4j.wml.Text) {
                        textBuilder.append(((org.docx4j.wml.Text) rObj).getValue());
                    } else if (rObj instanceof org.docx4j.wml.FldChar) {
                        // 域字符不参与文本拼接
                    } else if (rObj instanceof org.docx4j.wml.P) { // unlikely
                        extractFromParagraph((org.docx4j.wml.P) rObj, info, textBuilder, pkg);
                    } else if (rObj instanceof org.docx4j.wml.Drawing) {
                        extractFromDrawing((org.docx4j.wml.Drawing) rObj, info, textBuilder, pkg);
                    } else if (rObj instanceof org.docx4j.wml.Pict) {
                        extractFromPict((org.docx4j.wml.Pict) rObj, info, textBuilder, pkg);
                    }
                }
            } else if (child instanceof org.docx4j.wml.Drawing) {
                extractFromDrawing((org.docx4j.wml.Drawing) child, info, textBuilder, pkg);
            } else if (child instanceof org.docx4j.wml.Pict) {
                extractFromPict((org.docx4j.wml.Pict) child, info, textBuilder, pkg);
            }
        }
    }

    //提取 Drawing（含 Inline / Anchor -> <wsp:txBody>）中的文本（将其转 XML 后解析 txbxContent）
    private static void extractFromDrawing(org.docx4j.wml.Drawing drawing, HeaderInfo info, StringBuilder textBuilder, WordprocessingMLPackage pkg) {
        // marshal drawing to XML string then scan for w:txbxContent
        try {
            // Serializing the drawing lets a DOM search find text boxes whatever shape wrapper
            // holds them. Any failure is printed and the drawing is skipped, so the rest of the
            // paragraph is still read.
            String xml = XmlUtils.marshaltoString(drawing, true, true);
            extractTxbxParagraphsFromXml(xml, info, textBuilder, pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提取 Pict（旧版 VML）中的文本（通过 XML 扫描 w:txbxContent）
    private static void extractFromPict(org.docx4j.wml.Pict pict, HeaderInfo info, StringBuilder textBuilder, WordprocessingMLPackage pkg) {
        try {
            // Same approach for legacy VML pictures: serialize, then search for text-box content.
            // Failures are printed and skipped.
            String xml = XmlUtils.marshaltoString(pict, true, true);
            extractTxbxParagraphsFromXml(xml, info, textBuilder, pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Parses the serialized XML with UTF-8, matching the getBytes call, and uses a namespace-aware
     * search that finds txbxContent at any depth under any prefix. Exceptions propagate to the
     * extractFromDrawing or extractFromPict caller, which prints them.
     */
    private static void extractTxbxParagraphsFromXml(String xml, HeaderInfo info, StringBuilder textBuilder, WordprocessingMLPackage pkg) throws Exception {
        // parse xml
        org.w3c.dom.Document doc = XmlUtils.getNewDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // namespace for wordprocessingml
        String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        // find all txbxContent elements regardless of prefix
        NodeList txbxList = doc.getElementsByTagNameNS(W_NS, "txbxContent");
        // Each txbxContent found contributes only its direct w:p children; tables inside a text
        // box are not read.
        for (int i = 0; i < txbxList.getLength(); i++) {
            Node txbx = txbxList.item(i);
            NodeList children = txbx.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node node = children.item(j);
                // Each matching node is converted back into a docx4j P by serializing and
                // unmarshalling it, then handed to parseParagraph, which may recurse into further
                // drawings. A result that is not a P fails the cast, and the error reaches the
                // caller.
                if (W_NS.equals(node.getNamespaceURI()) && "p".equals(node.getLocalName())) {
                    // unmarshal to P then parse
                    String pXml = XmlUtils.w3CDomNodeToString(node);
                    P innerP = (P) XmlUtils.unmarshalString(pXml); // assumes org.docx4j.wml.P
                    parseParagraph(innerP, info, textBuilder, pkg);
                }
            }
        }
    }


    //应用 Run 样式
    private static void applyRunStyle(RPr rPr, HeaderInfo info) {
        // Every run overwrites earlier values, so the last run that sets a property wins. A run
        // without rPr changes nothing.
        if (rPr == null) return;

        // RFonts - each can be String
        if (rPr.getRFonts() != null) {
            // eastAsia is preferred over ascii, and an empty font name counts as unset.
            if (rPr.getRFonts().getEastAsia() != null && !rPr.getRFonts().getEastAsia().isEmpty()) {
                info.font = rPr.getRFonts().getEastAsia();
            } else if (rPr.getRFonts().getAscii() != null && !rPr.getRFonts().getAscii().isEmpty()) {
                info.font = rPr.getRFonts().getAscii();
            }
        }

        // Size: HpsMeasure -> use getVal(), value is half-points
        if (rPr.getSz() != null && rPr.getSz().getVal() != null) {
            // sz is in half-points, so 21 becomes 10.5 pt.
            info.fontSizePt = rPr.getSz().getVal().doubleValue() / 2.0;
        }

        // Color: Color class has getVal() (hex string)
        if (rPr.getColor() != null && rPr.getColor().getVal() != null && !rPr.getColor().getVal().isEmpty()) {
            info.colorHex = rPr.getColor().getVal();
        }

        // Bold: BooleanDefaultTrue
        if (rPr.getB() != null && rPr.getB().isVal()) {
            // bold and italic are only ever set to 是 and never cleared, so a later run with the
            // flag off leaves an earlier 是 in place.
            info.bold = "是";
        }

        // Italic: BooleanDefaultTrue
        if (rPr.getI() != null && rPr.getI().isVal()) {
            info.italic = "是";
        }
    }

    //递归提取内容中的文本与样式（字体、字号、颜色），文本框内容也会被提取
    @SuppressWarnings("unchecked")
    private static void extractTextFromContent(Object o, StringBuilder builder, HeaderInfo info, String styleId, WordprocessingMLPackage wordMLPackage) {
        // Recursive text and style walker. Font and size are first-wins, set only while still
        // null, while colour is last-wins. styleId supplies font and size when the run itself has
        // none.
        Object unwrapped = XmlUtils.unwrap(o);
        if (unwrapped instanceof P) {
            P p = (P) unwrapped;
            for (Object child : p.getContent()) {
                extractTextFromContent(child, builder, info, styleId, wordMLPackage);
            }
        } else if (unwrapped instanceof R) {
            R run = (R) unwrapped;
            RPr rPr = run.getRPr();
            if (rPr != null) {
                if (info.font == null) {
                    info.font = getFontFromRunOrStyle(rPr, styleId, wordMLPackage);
                }
                if (info.fontSizePt == null) {
                    info.fontSizePt = getFontSizeFromRunOrStyle(rPr, styleId, wordMLPackage);
                }
                if (rPr.getColor() != null) {
                    info.colorHex = rPr.getColor().getVal();
                }
            }
            for (Object rContent : run.getContent()) {
                // Run children are unwrapped by hand so that wrapped text elements reach the Text
                // branch.
                Object val = (rContent instanceof JAXBElement<?>) ? ((JAXBElement<?>) rContent).getValue() : rContent;
                extractTextFromContent(val, builder, info, styleId, wordMLPackage);
            }
        } else if (unwrapped instanceof Text) {
            builder.append(((Text) unwrapped).getValue());
        } else if (!(unwrapped instanceof Inline) && !(unwrapped instanceof Anchor)) {
            // Any other JAXBElement value is unwrapped and tried again. Object types not listed
            // here are ignored.
            if (unwrapped instanceof JAXBElement<?>) {
                extractTextFromContent(((JAXBElement<?>) unwrapped).getValue(), builder, info, styleId, wordMLPackage);
            }
        } else {
            // 图形中含文本框时，递归其中的段落
            try {
                // For Inline and Anchor, the XML is checked for txbxContent first. Only then is
                // the graphic data's any content treated as a list of children and walked; errors
                // are printed.
                String xml = XmlUtils.marshaltoString(unwrapped, true, true);
                if (xml.contains("txbxContent")) {
                    List<Object> innerPs = (List<Object>) XmlUtils.unwrap(((Inline) unwrapped).getGraphic().getGraphicData().getAny());
                    for (Object inner : innerPs) {
                        extractTextFromContent(inner, builder, info, styleId, wordMLPackage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the HeaderInfo of the first paragraph, in document order, that yields a font, a size
     * or an alignment. A null part, or no paragraph with any of these, gives null. Paragraphs
     * inside containers such as tables count.
     */
    private static HeaderInfo getFooterInfo(FooterPart footerPart, WordprocessingMLPackage wordMLPackage) {
        if (footerPart == null) return null;

        List<Object> contentList = footerPart.getContent();
        for (Object obj : contentList) {

            List<P> paragraphs = extractAllParagraphs(obj);
            for (P paragraph : paragraphs) {
                HeaderInfo info = extractHeaderInfoFromParagraph(paragraph);
                if (info != null) {
                    return info;  // 找到第一个有效信息就返回
                }
            }
        }
        return null;
    }


    //提取段落的对齐方式、字体、字号
    private static HeaderInfo extractHeaderInfoFromParagraph(P paragraph) {
        // Font priority here is ascii, then eastAsia, then hAnsi, the reverse of applyRunStyle.
        // Alignment is read with toString() rather than value(), and convertAlignToChinese
        // lowercases it before matching.
        if (paragraph == null) return null;

        HeaderInfo info = new HeaderInfo();

        // 提取段落对齐方式
        if (paragraph.getPPr() != null && paragraph.getPPr().getJc() != null) {
            info.alignment = paragraph.getPPr().getJc().getVal().toString();
        }

        // 遍历段落中的每一个 Run（文本对象）
        List<Object> runs = paragraph.getContent();
        for (Object runObj : runs) {
            Object unwrappedRun = XmlUtils.unwrap(runObj);
            if (unwrappedRun instanceof R) {
                R run = (R) unwrappedRun;

                // 获取样式属性
                RPr rPr = run.getRPr();
                if (rPr != null) {
                    // 获取字体
                    if (rPr.getRFonts() != null) {
                        if (rPr.getRFonts().getAscii() != null) {
                            info.font = rPr.getRFonts().getAscii();  // 英文字体名
                        } else if (rPr.getRFonts().getEastAsia() != null) {
                            info.font = rPr.getRFonts().getEastAsia();  // 中文字体
                        } else if (rPr.getRFonts().getHAnsi() != null) {
                            info.font = rPr.getRFonts().getHAnsi();  // 其他字体
                        }
                    }

                    // 获取字号（w:sz 的值是两倍 pt）
                    if (rPr.getSz() != null && rPr.getSz().getVal() != null) {
                        int szVal = rPr.getSz().getVal().intValue();  // 乘 2 的 pt
                        // sz is in half-points: 21 becomes 10.5 pt.
                        info.fontSizePt = (double) (szVal / 2.0f); // 转为标准磅
                    }
                }

                // Later runs keep overwriting until one run leaves both a font and a positive size
                // set; the scan then stops.
                if (info.font != null && info.fontSizePt != null && info.fontSizePt > 0) break;
            }
        }

        // Null when nothing was found, which lets getFooterInfo move on to the next paragraph.
        if (info.font != null || info.fontSizePt != null || info.alignment != null) {
            return info;
        }
        return null;
    }



    //以递归方式解包任意內容对象（可能是 JAXBElement），并将所有找到的段落（P）收集到结果列表中
    private static List<P> extractAllParagraphs(Object content) {
        // One JAXBElement layer is unwrapped. A P is collected without looking inside it, any
        // other ContentAccessor is searched recursively, and other objects contribute nothing.
        List<P> paragraphs = new ArrayList<>();
        if (content instanceof JAXBElement) {
            content = ((JAXBElement<?>) content).getValue();
        }
        if (content instanceof P) {
            paragraphs.add((P) content);
        } else if (content instanceof ContentAccessor) {
            List<Object> children = ((ContentAccessor) content).getContent();
            for (Object child : children) {
                paragraphs.addAll(extractAllParagraphs(child));
            }
        }
        return paragraphs;
    }

    /**
     * 获取某段落所属节的页眉顶端距离（单位：厘米）
     * @param paragraph 目标段落
     * @return 页眉距顶端距离，单位 cm；有问题则返回错误描述
     */
    public static String getHeaderTopDistance(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Only the paragraph's own sectPr is read. 567 twips per cm approximates 1440 / 2.54 =
        // 566.93; for example a header distance of 851 twips gives 1.50 cm. Any exception is
        // caught and returned as text starting with 异常.
        try {
            if (paragraph.getPPr() == null || paragraph.getPPr().getSectPr() == null) {
                return "未找到节或页边距";
            }
            SectPr sectPr = paragraph.getPPr().getSectPr();
            if (sectPr.getPgMar() == null) {
                return "未找到节或页边距";
            }

            SectPr.PgMar pgMar = sectPr.getPgMar();
            if (pgMar == null) {
                return "页眉边距未设置完整";
            }
            // 页眉顶端距离是PgMar.header属性，单位为twip，转换为厘米
            double distanceCm = pgMar.getHeader().doubleValue() / 567.0;
            return String.format("%.2f cm", distanceCm);
        } catch (Exception e) {
            e.printStackTrace();
            return "异常: " + e.getMessage();
        }
    }

    /**
     * 获取某段落所属节的页脚底端距离（单位：厘米）
     * @param paragraph 目标段落
     * @return 页脚距底端距离，单位 cm；有问题则返回错误描述
     */
    public static String getFooterBottomDistance(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Same route as the header distance, using the footer attribute: 992 twips / 567 = 1.75,
        // returned as 1.75 cm. Errors come back as text, not exceptions.
        try {
            if (paragraph.getPPr() == null || paragraph.getPPr().getSectPr() == null) {
                return "未找到节或页边距";
            }
            SectPr sectPr = paragraph.getPPr().getSectPr();
            if (sectPr.getPgMar() == null) {
                return "未找到节或页边距";
            }

            SectPr.PgMar pgMar = sectPr.getPgMar();
            if (pgMar == null) {
                return "页脚边距未设置完整";
            }
            // 页脚底端距离是PgMar.footer属性，单位为twip，转换为厘米
            double distanceCm = pgMar.getFooter().doubleValue() / 567.0;
            return String.format("%.2f cm", distanceCm);
        } catch (Exception e) {
            e.printStackTrace();
            return "异常: " + e.getMessage();
        }
    }

    /**
     * 检查页脚是否包含页码字段（PAGE和NUMPAGES）
     * @param wordMLPackage Word文档包
     * @return 包含的页码形式描述，或"无页码"
     */
    public static String getHeaderContainsPageNumber(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws IOException, SAXException, Docx4JException, JAXBException {
        // Despite the name, only the footers of this policy are checked, in the order first-page,
        // even, default. The first footer paragraph whose text matches a rule decides the result.
        if (hfp == null) return "无页码";

        // 使docx4j解析所有域并生成结果
        FieldUpdater updater = new FieldUpdater(wordMLPackage);
        // docx4j's FieldUpdater runs over the whole package before inspection, so the field
        // results held in the loaded document are changed by this call.
        updater.update(true);  // 强制刷新域
        // 3. 获取页脚 Part
        FooterPart[] footerParts = {
                hfp.getFirstFooter(),
                hfp.getEvenFooter(),
                hfp.getDefaultFooter()
        };

        // Only these ten basic Chinese digits are tested against the text below.
        Set<String> chineseNumbers = Set.of("一", "二", "三", "四", "五", "六", "七", "八", "九", "十");
        Set<String> chineseUpperNumbers = Set.of("壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "拾");

        // 遍历所有页脚 Part 进行检查
        for (FooterPart fp : footerParts) {
            if (fp != null) {
                // 4.footerPart 的 XML 结构
                String xml = XmlUtils.marshaltoString(fp.getJaxbElement(), true, true);
                // The footer is serialized and parsed back as a DOM so that runs nested at any
                // depth can be searched by namespace.
                org.w3c.dom.Document doc = XmlUtils.getNewDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
                String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

                // 5. 页脚的段落 <w:p>，查看字段
                NodeList pNodes = doc.getElementsByTagNameNS(W_NS, "p");
                // getElementsByTagNameNS returns every descendant w:p, including paragraphs inside
                // text boxes, in document order.
                for (int i = 0; i < pNodes.getLength(); i++) {
                    Element pElem = (Element) pNodes.item(i);
                    // 6. 提取字段指令文本<w:instrText>，确认是否包含 PAGE 和 NUMPAGES 字段
                    NodeList instrNodes = pElem.getElementsByTagNameNS(W_NS, "instrText");
                    boolean hasPAGE = false, hasNUMPAGES = false;
                    for (int j = 0; j < instrNodes.getLength(); j++) {
                        String instr = instrNodes.item(j).getTextContent();
                        // These are substring tests, and NUMPAGES contains PAGE, so a NUMPAGES
                        // instruction alone sets both flags.
                        if (instr.contains("PAGE")) hasPAGE = true;
                        if (instr.contains("NUMPAGES")) hasNUMPAGES = true;
                    }

                    // 7. 提取页脚段落的纯文本内容，拼接所有 <w:t> 节点文本
                    NodeList rNodes = pElem.getElementsByTagNameNS(W_NS, "r");
                    StringBuilder textBuilder = new StringBuilder();
                    // Per run, w:t text is followed by instrText, so field codes appear in the
                    // text the patterns see. Example: runs 第, PAGE, 1, 页 共, NUMPAGES, 3, 页 yield 第
                    // PAGE 1页 共 NUMPAGES 3页 once trimmed.
                    for (int j = 0; j < rNodes.getLength(); j++) {
                        Element rElem = (Element) rNodes.item(j);
                        NodeList tNodes = rElem.getElementsByTagNameNS(W_NS, "t");
                        for (int k = 0; k < tNodes.getLength(); k++) {
                            textBuilder.append(tNodes.item(k).getTextContent());
                        }

                        // 拼接字段指令文本，[w:instrText]
                        NodeList instrNodesR = rElem.getElementsByTagNameNS(W_NS, "instrText");
                        for (int k = 0; k < instrNodesR.getLength(); k++) {
                            textBuilder.append(instrNodesR.item(k).getTextContent());
                        }
                    }
                    String text = textBuilder.toString().trim();
                    System.out.println("页脚文本内容: " + text);

                    if (!text.isEmpty()) {
                        // 含有中文数字、阿拉伯数字、PAGE域、NUMPAGES域的组合判断，判断页码格式样式
                        boolean containsChineseNum = chineseNumbers.stream().anyMatch(text::contains);
                        // The Arabic test looks for any ASCII digit anywhere, and the Chinese test
                        // for any of the ten digits above. The slash pattern runs first, so 1 / x
                        // wins over the other forms.
                        boolean containsArabicNum = text.matches(".*\\d+.*");

                        // 1 / x 形式
                        if (text.matches(".*\\d+\\s*/\\s*(?:\\d+|PAGE|NUMPAGES).*")) return "1 / x";

                        // Tracing the example: there is no slash and no Chinese digit, but there
                        // are Arabic digits and both flags are set, so the result is 第1页 共x页.
                        if (containsChineseNum && hasPAGE && hasNUMPAGES) return "第一页 共x页";
                        if (containsArabicNum && hasPAGE && hasNUMPAGES) return "第1页 共x页";
                        else if (containsChineseNum && hasPAGE && !hasNUMPAGES) return "第一页";
                        else if (text.matches(".*[-–]\\s*\\d+\\s*[-–].*")) return "-1-, -2-, -3- ...";
                        else if (text.matches(".*[—]\\s*\\d+\\s*[—].*")) return "— 1 —, — 2 —, — 3 — ...";

                        // matches() tests the whole string, so this form needs text that starts
                        // with a digit and has two digit-then-PAGE stretches; the next line is the
                        // same test for fullwidth digits. Further down, the Roman test comes
                        // before the general uppercase test, so text starting with I, V, X, L, C,
                        // D or M is reported as Roman.
                        if (text.matches("\\d+\\s*PAGE.*\\d+\\s*PAGE.*")) return "1, 2, 3 ...";
                        if (text.matches(".*[０-９]+\\s*PAGE.*[０-９]+\\s*PAGE.*")) return "１，２，３ ...";

                        // 检测"第1页"类型
                        if (containsArabicNum && hasPAGE && !hasNUMPAGES) return "第1页";

                        // 检测大写罗马数字（如 I, II, III...）
                        if (text.matches("[IVXLCDM]+.*")) return "I, II, III ...";

                        // 检测英文大写字母（如 A, B, C...）
                        if (text.matches("[A-Z]+\\d*.*")) return "A, B, C ...";

                        // 检测英文小写字母（如 a, b, c...）
                        if (text.matches("[a-z]+\\d*.*")) return "a, b, c ...";

                    }
                }
            }
        }

        // The same text is returned when the policy is null and when no paragraph of any of the
        // three footers matches.
        return "无页码";  // 如果没有检测到页码字段
    }


    /**
     * 获取VML水印旋转角度，单位度(°)
     * 此实现假设wordMLPackage中含有VML水印
     */
    public static String getRotationDegree(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        // Takes the first rotation: value in the watermark run's XML, negatives allowed. Example:
        // rotation:315 gives 315.00. Null when no VML run or no rotation is found.
        String vmlXml = getVMLWatermarkXml(paragraph, hfp, wordMLPackage, sections);
        if (vmlXml == null) return null;

        Pattern pattern = Pattern.compile("rotation:([-\\d\\.]+)");
        Matcher matcher = pattern.matcher(vmlXml);
        if (matcher.find()) {
            float deg = Float.parseFloat(matcher.group(1));
            return String.format("%.2f", deg);
        }
        return null;
    }

    /**
     * 获取VML水印填充颜色（中文颜色名）
     */
    public static String getFillColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        // Only a fillcolor of # plus exactly six hex digits matches; it is uppercased before the
        // ColorUtils lookup. A named colour such as fillcolor="silver" gives null.
        String vmlXml = getVMLWatermarkXml(paragraph, hfp, wordMLPackage, sections);
        if (vmlXml == null) return null;

        Pattern pattern = Pattern.compile("fillcolor=\"#([0-9a-fA-F]{6})\"");
        Matcher matcher = pattern.matcher(vmlXml);
        if (matcher.find()) {
            return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(matcher.group(1).toUpperCase());
        }
        return null;
    }

    /**
     * 将水印透明度转换为填充百分比(0~100)
     * 兼容 docx4j/Word VML，处理 0x 和 f 后缀的含义
     */
    public static String getOpacityPercent(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        // Returns transparency as 100 minus the opacity percentage, clamped to 0–100 and rounded
        // to a whole number.
        String vmlXml = getVMLWatermarkXml(paragraph, hfp, wordMLPackage, sections);
        if (vmlXml == null) return null;

        // 1. VML <v:fill opacity="0.5"/>，小数形式
        Pattern decimalPattern = Pattern.compile("<v:fill[^>]*opacity=\"([0-9\\.]+)\"");
        // The decimal form must sit on a v:fill element. Example: 0.5 gives 50 and then 50%, and
        // 0.3 gives 70%.
        Matcher decimalMatcher = decimalPattern.matcher(vmlXml);
        if (decimalMatcher.find()) {
            try {
                float opacity = Float.parseFloat(decimalMatcher.group(1)) * 100f;
                opacity = 100 - opacity;
                opacity = Math.min(Math.max(opacity, 0f), 100f);
                return String.format("%d%%", Math.round(opacity));
            } catch (NumberFormatException ignored) {}
        }

        // 2. opacity="####f" 形式，十六进制或 0～65535 范围
        Pattern hexPattern = Pattern.compile("opacity\\s*=\\s*\"([0-9a-fA-F]+)\"");
        // The fallback takes any opacity attribute made only of hex digits. An f suffix is
        // stripped, all-digit text is read in base 10 and anything else in base 16, scaled against
        // 65535. Example: 32768f gives 32768, 50.0% opacity, 50%; 8000 gives 12.2%, 88%; c000
        // gives 49152, 75.0%, 25%.
        Matcher hexMatcher = hexPattern.matcher(vmlXml);
        if (hexMatcher.find()) {
            String hexStr = hexMatcher.group(1).replaceFirst("(?i)^0x", ""); // 去掉前缀0x
            if (hexStr.endsWith("f") || hexStr.endsWith("F")) {
                hexStr = hexStr.substring(0, hexStr.length() - 1);
            }
            try {
                int value;
                if (hexStr.matches("\\d+")) {
                    // 处理纯十进制数字，比如 "65535"
                    value = Integer.parseInt(hexStr); // 十进制
                } else {
                    // 否则按十六进制处理
                    value = Integer.parseInt(hexStr, 16); // 十六进制，比如 "8000"
                }
                float percent = 100f - ((float) value / 65535f) * 100f;
                percent = Math.min(Math.max(percent, 0f), 100f);
                return String.format("%d%%", Math.round(percent));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        return null;
    }

    /**
     * 返回当前节的页面填充类型描述
     * 可能返回：纯色填充、图片填充、纹理/图案填充、无填充
     */
    public static String getPageFillType(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        // 页面背景存于 w:document 的 w:background，不在节属性中
        CTBackground background = wordMLPackage.getMainDocumentPart().getJaxbElement().getBackground();
        // The background lives on the document rather than a section, so every paragraph gets the
        // same answer. A missing background gives 无填充.
        if (background == null) return "无填充";

        // 将 w:background 序列化为 XML 子树字符串
        String xml = XmlUtils.marshaltoString(background, true, false, Context.jc, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "background", CTBackground.class);
        // Marshalling with an explicit namespace and name gives the background a proper root
        // element. An empty result also counts as no fill.
        if (xml == null || xml.isEmpty()) return "无填充";

        XPathFactory xPathfactory = XPathFactory.newInstance();
        XPath xpath = xPathfactory.newXPath();

        // 1. 纯色填充判断 bgColor 或 shd
        XPathExpression colorExpr = xpath.compile("//*[local-name()='bgColor' or local-name()='shd' or (local-name()='background' and @*[local-name()='color'] and not(*))]");
        // Three XPath checks run in a fixed order and the first hit wins: colour, then a fill
        // element with attributes, then a blip. local-name() ignores prefixes. A background with
        // only a color attribute and no child elements counts as solid; one with children falls
        // through to the later checks.
        Node colorNode = (Node) colorExpr.evaluate(XmlUtils.getNewDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())), XPathConstants.NODE);
        if (colorNode != null) {
            return "纯色填充";
        }

        // 2. 纹理或图案填充判断
        XPathExpression patternExpr = xpath.compile("//*[local-name()='fill' and @*]");
        Node patternNode = (Node) patternExpr.evaluate(XmlUtils.getNewDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())), XPathConstants.NODE);
        if (patternNode != null) {
            return "纹理/图案填充";
        }

        // 3. 图片填充判断 blip
        XPathExpression picExpr = xpath.compile("//*[local-name()='blip']");
        Node picNode = (Node) picExpr.evaluate(XmlUtils.getNewDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())), XPathConstants.NODE);
        if (picNode != null) {
            return "图片填充";
        }

        return "无填充";
    }

    /**
     * 获取水印文本内容
     */
    public static String getWatermarkText(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        // Returns the first textpath string attribute exactly as it appears in the serialized XML,
        // so XML escapes such as &amp; stay escaped.
        String vmlXml = getVMLWatermarkXml(paragraph, hfp, wordMLPackage, sections);
        if (vmlXml == null) return null;

        Pattern pattern = Pattern.compile("<v:textpath[^>]*string=\"([^\"]+)\"");
        Matcher matcher = pattern.matcher(vmlXml);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    /**
     * The first font-family: value anywhere in the run's XML style text is used. It must end with
     * a semicolon, and it is returned as written, quoting included.
     */
    public static String getFontFamily(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        String vmlXml = getVMLWatermarkXml(paragraph, hfp, wordMLPackage, sections);
        if (vmlXml == null) return null;

        Pattern pattern = Pattern.compile("font-family:([^;]+);");
        Matcher matcher = pattern.matcher(vmlXml);
        if (matcher.find()) {
            return matcher.group(1).trim();
        }
        return null;
    }

    /**
     * Same pattern for font-size; the unit is kept, so 1pt comes back as 1pt.
     */
    public static String getFontSize(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        String vmlXml = getVMLWatermarkXml(paragraph, hfp, wordMLPackage, sections);
        if (vmlXml == null) return null;

        Pattern pattern = Pattern.compile("font-size:([^;]+);");
        Matcher matcher = pattern.matcher(vmlXml);
        if (matcher.find()) {
            return matcher.group(1).trim();
        }
        return null;
    }


    /**
     * Same pattern for v-text-align, returning the value text such as center. No semicolon after
     * it means null.
     */
    public static String getTextAlign(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        String vmlXml = getVMLWatermarkXml(paragraph, hfp, wordMLPackage, sections);
        if (vmlXml == null) return null;

        Pattern pattern = Pattern.compile("v-text-align:([^;]+);");
        Matcher matcher = pattern.matcher(vmlXml);
        if (matcher.find()) {
            return matcher.group(1).trim();
        }
        return null;
    }

    //推断当前节的纸张类型，比如 A4、A5、Letter等，无法匹配时返回“自定义纸张”
    public static String getPageSetType(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Section lookup keeps the last paragraph-level sectPr at or before the target among
        // top-level P objects and falls back to the body's final sectPr. The page size is then
        // matched in either orientation.
        SectPr currentSectPr = null;
        MainDocumentPart mainPart = wordMLPackage.getMainDocumentPart();
        List<Object> allContent = mainPart.getContent();
        for (Object obj : allContent) {
            if (obj instanceof P) {
                P p = (P) obj;
                if (p.getPPr() != null && p.getPPr().getSectPr() != null) {
                    currentSectPr = p.getPPr().getSectPr();
                }
                if (p == paragraph) {
                    break;
                }
            }
        }
        if (currentSectPr == null) {
            currentSectPr = mainPart.getJaxbElement().getBody().getSectPr();
        }

        if (currentSectPr == null || currentSectPr.getPgSz() == null) return "未知纸张";

        SectPr.PgSz pgSz = currentSectPr.getPgSz();
        BigInteger w = pgSz.getW();
        BigInteger h = pgSz.getH();
        if (w == null || h == null) return "未知纸张";

        // The tolerance is 5 twips, about 0.09 mm, so only near-exact sizes match.
        int tol = 5; // 允许误差，单位 twips
        int width = w.intValue();
        int height = h.intValue();
        // Debug output of the raw width and height in twips.
        System.out.println(width);
        System.out.println(height);

        // 简化的常见纸张尺寸表（宽，高，单位twips）
        Map<String, int[]> standard = new HashMap<>();
        // Sizes are stored portrait, in twips; A4's 11906 × 16838 is 210 × 297 mm.
        standard.put("A3", new int[]{16838, 23811});
        standard.put("A4", new int[]{11906, 16838});
        standard.put("A5", new int[]{8391, 11906});
        standard.put("B4", new int[]{14572, 20638});
        standard.put("B5", new int[]{10319, 14572});
        standard.put("16开", new int[]{10433, 14742});
        standard.put("国标16开", new int[]{8338, 11906});
        standard.put("32开", new int[]{7371, 10433});
        standard.put("大32开", new int[]{7938, 11510});
        standard.put("Statement", new int[]{7920, 12240});
        standard.put("Executive", new int[]{10440, 15120});
        standard.put("Letter(信纸)", new int[]{12240, 15840});
        standard.put("Tabloid", new int[]{15840, 24480});
        standard.put("Legal(法律纸)", new int[]{12240, 20160});
        // 其他纸张可自行补充

        for (Map.Entry<String, int[]> entry : standard.entrySet()) {
            // HashMap order is unspecified, but with a 5-twip tolerance no two entries can match
            // the same size, so the order does not change the result. A 16838 × 11906 page matches
            // A4 through the swapped test.
            int sw = entry.getValue()[0];
            int sh = entry.getValue()[1];
            if ((Math.abs(width - sw) <= tol && Math.abs(height - sh) <= tol) ||
                    (Math.abs(width - sh) <= tol && Math.abs(height - sw) <= tol)) { // 横向纵向都匹配
                return entry.getKey();
            }
        }
        return "自定义纸张";
    }

    //纸张宽度
    public static String getPageSetWidth(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Same section lookup as getPageSetType. 无 means no sectPr or pgSz, and 0 means pgSz
        // without a width. Example: 11906 twips gives 21.00 cm.
        MainDocumentPart mainPart = wordMLPackage.getMainDocumentPart();
        List<Object> allContent = mainPart.getContent();
        SectPr currentSectPr = null;
        for (Object obj : allContent) {
            if (obj instanceof P) {
                P p = (P) obj;
                if (p.getPPr() != null && p.getPPr().getSectPr() != null) {
                    currentSectPr = p.getPPr().getSectPr();
                }
                if (p == paragraph) {
                    break;
                }
            }
        }
        if (currentSectPr == null) {
            currentSectPr = mainPart.getJaxbElement().getBody().getSectPr();
        }
        if (currentSectPr == null || currentSectPr.getPgSz() == null) return "无";

        SectPr.PgSz pgSz = currentSectPr.getPgSz();
        return (pgSz.getW() != null) ? twipToCm(pgSz.getW()) : "0";
    }

    //纸张高度
    public static String getPageSetHeight(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Same lookup for the height: 16838 twips gives 29.70 cm. A missing height returns the
        // text " 0" with a leading space.
        MainDocumentPart mainPart = wordMLPackage.getMainDocumentPart();
        List<Object> allContent = mainPart.getContent();
        SectPr currentSectPr = null;
        for (Object obj : allContent) {
            if (obj instanceof P) {
                P p = (P) obj;
                if (p.getPPr() != null && p.getPPr().getSectPr() != null) {
                    currentSectPr = p.getPPr().getSectPr();
                }
                if (p == paragraph) {
                    break;
                }
            }
        }
        if (currentSectPr == null) {
            currentSectPr = mainPart.getJaxbElement().getBody().getSectPr();
        }
        if (currentSectPr == null || currentSectPr.getPgSz() == null) return "无";

        SectPr.PgSz pgSz = currentSectPr.getPgSz();
        return (pgSz.getH() != null) ? twipToCm(pgSz.getH()) : " 0";
    }

    //页面方向
    public static String getPageSetupInfo(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Returns the orientation constant's toString(). A missing orient gives 未知 here, whereas
        // getSectionPageOrientation reports 纵向 for the same case.
        MainDocumentPart mainPart = wordMLPackage.getMainDocumentPart();
        List<Object> allContent = mainPart.getContent();
        SectPr currentSectPr = null;
        for (Object obj : allContent) {
            if (obj instanceof P) {
                P p = (P) obj;
                if (p.getPPr() != null && p.getPPr().getSectPr() != null) {
                    currentSectPr = p.getPPr().getSectPr();
                }
                if (p == paragraph) {
                    break;
                }
            }
        }
        if (currentSectPr == null) {
            currentSectPr = mainPart.getJaxbElement().getBody().getSectPr();
        }
        if (currentSectPr == null || currentSectPr.getPgSz() == null) return "无";

        SectPr.PgSz pgSz = currentSectPr.getPgSz();
        return pgSz.getOrient() != null ? pgSz.getOrient().toString() : "未知";
    }

    //获取当前节的页面边框样式
    public static String getPageBorderStyle(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // Only the top border is read. Its val is returned through toString(), and anything
        // missing gives 无.
        SectPr sectPr = getSectPr(paragraph, wordMLPackage);
        if (sectPr != null && sectPr.getPgBorders() != null) {
            SectPr.PgBorders borders = sectPr.getPgBorders();
            CTBorder top = borders.getTop();
            if (top != null && top.getVal() != null) {
                return top.getVal().toString();  // 边框样式
            }
        }
        return "无";
    }

    //获取当前节的页面边框颜色
    public static String getPageBorderColor(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        // The top border's colour string is passed to ColorUtils for a Chinese name; borders
        // without a top colour give 无.
        SectPr sectPr = getSectPr(paragraph, wordMLPackage);
        if (sectPr != null && sectPr.getPgBorders() != null) {
            SectPr.PgBorders borders = sectPr.getPgBorders();
            CTBorder top = borders.getTop();
            if (top != null && top.getColor() != null) {
                return com.example.exam.exam.service.wpsword.docx4j.utils.ColorUtils.getChineseColorName(top.getColor());
            }
        }
        return "无";
    }

    /**
     * Border sz is in eighths of a point: 12 gives 1.5 磅 and 4 gives 0.5 磅.
     */
    public static String getPageBorderWidth(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) {
        SectPr sectPr = getSectPr(paragraph, wordMLPackage);
        if (sectPr != null && sectPr.getPgBorders() != null) {
            SectPr.PgBorders borders = sectPr.getPgBorders();
            // 通常以上边边框为代表
            CTBorder top = borders.getTop();
            if (top != null && top.getSz() != null) {
                // 边框宽度以1/8磅为单位，转换为磅
                return (top.getSz().intValue() / 8.0) + " 磅";
            }
        }
        return "无";
    }

    /**
     * Same lookup as the page-setup getters, except that top-level content is unwrapped first so
     * wrapped paragraphs count too. Null only when no sectPr exists anywhere.
     */
    private static SectPr getSectPr(P targetParagraph, WordprocessingMLPackage wordMLPackage) {
        MainDocumentPart mainPart = wordMLPackage.getMainDocumentPart();
        List<Object> allContent = mainPart.getContent();
        SectPr currentSectPr = null;

        for (Object obj : allContent) {
            // 解包JAXBElement
            Object unwrapped = XmlUtils.unwrap(obj);
            if (unwrapped instanceof P) {
                P p = (P) unwrapped;
                if (p.getPPr() != null && p.getPPr().getSectPr() != null) {
                    currentSectPr = p.getPPr().getSectPr();
                }
                if (p == targetParagraph) {
                    break;
                }
            }
        }

        if (currentSectPr == null) {
            currentSectPr = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
        }
        return currentSectPr;
    }

    /**
     * 遍历各节引用的页眉，返回第一个包含 VML 图形（v:shape）的 Run 的 XML 文本
     */
    private static String getVMLWatermarkXml(P paragraph, HeaderFooterPolicy hfp, WordprocessingMLPackage wordMLPackage, List<SectionWrapper> sections) throws Exception {
        // Scans header references section by section, resolving each rId through the main
        // document's relationships. Returns the serialized XML of the first run in a top-level
        // header paragraph whose XML contains <v:shape. The paragraph and policy play no part, so
        // the result is the same for the whole document.
        if (sections == null || sections.isEmpty()) return null;

        for (SectionWrapper section : sections) {
            SectPr sectPr = section.getSectPr();
            if (sectPr == null) continue;

            // singletonList wraps the whole reference list as a single element, so the loop below
            // sees that list once and takes the List branch.
            List<Object> hdrFtrRefs = Collections.singletonList(sectPr.getEGHdrFtrReferences());
            if (hdrFtrRefs == null) continue;

            for (Object relObj : hdrFtrRefs) {
                relObj = XmlUtils.unwrap(relObj);

                // Inside the list only HeaderReference entries are followed; footer references are
                // passed over.
                if (relObj instanceof List) {
                    for (Object innerRel : (List<?>) relObj) {
                        innerRel = XmlUtils.unwrap(innerRel);
                        if (innerRel instanceof HeaderReference) {
                            String rId = ((HeaderReference) innerRel).getId();

                            if (rId == null) continue;
                            // A relationship that does not resolve to a HeaderPart is skipped.
                            Part part = wordMLPackage.getMainDocumentPart().getRelationshipsPart().getPart(rId);
                            if (!(part instanceof HeaderPart)) continue;

                            HeaderPart headerPart = (HeaderPart) part;
                            List<Object> headerContent = headerPart.getContent();

                            for (Object o : headerContent) {
                                Object unwrapped = XmlUtils.unwrap(o);
                                if (unwrapped instanceof org.docx4j.wml.P) {
                                    org.docx4j.wml.P p = (org.docx4j.wml.P) unwrapped;
                                    List<Object> runs = p.getContent();

                                    for (Object rObj : runs) {
                                        Object runUnwrapped = XmlUtils.unwrap(rObj);
                                        if (runUnwrapped instanceof org.docx4j.wml.R) {
                                            // This is a prefix test on the serialized text: it
                                            // depends on the VML namespace being written with the
                                            // v prefix, and it also matches <v:shapetype.
                                            String runXml = XmlUtils.marshaltoString(runUnwrapped, true);
                                            if (runXml.contains("<v:shape")) {
                                                return runXml;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Once the list is handled, the outer loop moves on without trying the
                    // single-reference branch.
                    continue;
                }

                // An element that unwraps straight to a HeaderReference is handled the same way as
                // the list entries.
                if (relObj instanceof HeaderReference) {
                    String rId = ((HeaderReference) relObj).getId();
                    if (rId == null) continue;
                    Part part = wordMLPackage.getMainDocumentPart().getRelationshipsPart().getPart(rId);
                    if (!(part instanceof HeaderPart)) continue;

                    HeaderPart headerPart = (HeaderPart) part;
                    List<Object> headerContent = headerPart.getContent();

                    for (Object o : headerContent) {
                        Object unwrapped = XmlUtils.unwrap(o);
                        if (unwrapped instanceof org.docx4j.wml.P) {
                            org.docx4j.wml.P p = (org.docx4j.wml.P) unwrapped;
                            List<Object> runs = p.getContent();

                            for (Object rObj : runs) {
                                Object runUnwrapped = XmlUtils.unwrap(rObj);
                                if (runUnwrapped instanceof org.docx4j.wml.R) {
                                    String runXml = XmlUtils.marshaltoString(runUnwrapped, true);
                                    if (runXml.contains("<v:shape")) {
                                        return runXml;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return null;
    }


    /**
     * cm = twips × 2.54 / 1440; 11906 gives 21.00 cm. A null value returns 0 without a unit.
     */
    private static String twipToCm(BigInteger twip) {
        if (twip == null) return "0";
        double cm = twip.doubleValue() * 2.54 / 1440.0;
        return String.format("%.2f cm", cm);
    }

    public static void extractTextFromHeader(HeaderPart headerPart, WordprocessingMLPackage wordMLPackage) {
        // Print-only. Only top-level objects that are already P, and their direct R children, are
        // read. Within a paragraph the last run's styles win, and paragraphs without text are not
        // printed.
        List<Object> contents = headerPart.getContent();

        for (Object obj : contents) {
            if (obj instanceof P) {
                P paragraph = (P) obj;
                StringBuilder text = new StringBuilder();
                String font = null;
                Double fontSizePt = null;
                String colorHex = null;
                String alignment = null;

                // 对齐方式
                if (paragraph.getPPr() != null && paragraph.getPPr().getJc() != null) {
                    alignment = paragraph.getPPr().getJc().getVal().value();
                }

                for (Object o : paragraph.getContent()) {
                    if (o instanceof R) {
                        R run = (R) o;

                        // 字体样式
                        RPr rPr = run.getRPr();
                        if (rPr != null) {
                            if (rPr.getRFonts() != null) {
                                // Only the ascii font is read, so a later run with rFonts but no
                                // ascii sets font back to null.
                                font = rPr.getRFonts().getAscii();
                            }
                            if (rPr.getSz() != null) {
                                // Half-points to points: sz 24 prints 12.0 pt.
                                fontSizePt = rPr.getSz().getVal().intValue() / 2.0;
                            }
                            if (rPr.getColor() != null) {
                                colorHex = rPr.getColor().getVal();
                            }
                        }

                        // 写入页眉文本
                        for (Object rContent : run.getContent()) {
                            // A wrapped w:t is unwrapped by hand before the Text test.
                            Object val = (rContent instanceof JAXBElement<?>) ? ((JAXBElement<?>) rContent).getValue() : rContent;
                            if (val instanceof Text) {
                                text.append(((Text) val).getValue());
                            }
                        }
                    }
                }

                if (text.length() > 0) {
                    System.out.println("页眉文本: " + text);
                    System.out.println("字体: " + font);
                    System.out.println("字号: " + fontSizePt + " pt");
                    System.out.println("颜色: " + colorHex);
                    System.out.println("对齐方式: " + alignment);
                }
            }
        }

        // 页边距信息
        org.docx4j.wml.SectPr sectPr = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
        // The margins printed come from the body's final sectPr, not from the section that owns
        // this header, converted to points as twips / 20.
        if (sectPr != null && sectPr.getPgMar() != null) {
            org.docx4j.wml.SectPr.PgMar pgMar = sectPr.getPgMar();
            if (pgMar.getHeader() != null) {
                System.out.println("页眉距顶端: " + pgMar.getHeader().intValue() / 20.0 + " pt");
            }
            if (pgMar.getLeft() != null) {
                System.out.println("左边距: " + pgMar.getLeft().intValue() / 20.0 + " pt");
            }
            if (pgMar.getRight() != null) {
                System.out.println("右边距: " + pgMar.getRight().intValue() / 20.0 + " pt");
            }
        }
    }

    /**
     * Entry point for every header getter: each block-level header paragraph goes through
     * parseParagraph. When the part or its contents are missing, a fresh HeaderInfo is returned
     * without text set; a Docx4JException from reading the part propagates.
     */
    public static HeaderInfo extractHeaderInfo(HeaderPart headerPart, WordprocessingMLPackage wordMLPackage) throws Docx4JException {
        HeaderInfo info = new HeaderInfo();
        StringBuilder textBuilder = new StringBuilder();
        if (headerPart == null || headerPart.getContents() == null) return info;
        org.docx4j.wml.Hdr hdr = headerPart.getContents();
        for (Object block : hdr.getContent()) {
            Object u = XmlUtils.unwrap(block);
            if (u instanceof P) {
                parseParagraph((P) u, info, textBuilder, wordMLPackage);
            }
        }
        info.text = textBuilder.toString();
        return info;
    }

    // ------------------- 工具方法 -------------------
    private static String getFontFromRunOrStyle(RPr rPr, String styleId, WordprocessingMLPackage wordMLPackage) {
        // Uses the run's ascii font first, then the ascii font of the style with this exact id;
        // basedOn chains are not followed. Null otherwise.
        if (rPr != null && rPr.getRFonts() != null && rPr.getRFonts().getAscii() != null) {
            return rPr.getRFonts().getAscii();
        }
        if (styleId != null) {
            StyleDefinitionsPart sdp = wordMLPackage.getMainDocumentPart().getStyleDefinitionsPart();
            Style style = sdp.getStyleById(styleId);
            if (style != null && style.getRPr() != null && style.getRPr().getRFonts() != null) {
                return style.getRPr().getRFonts().getAscii();
            }
        }
        return null;
    }

    private static Double getFontSizeFromRunOrStyle(RPr rPr, String styleId, WordprocessingMLPackage wordMLPackage) {
        // Uses the run's half-point size first, then the style's: 24 gives 12.0. Null when neither
        // sets one.
        if (rPr != null && rPr.getSz() != null) {
            return rPr.getSz().getVal().intValue() / 2.0;
        }
        if (styleId != null) {
            StyleDefinitionsPart sdp = wordMLPackage.getMainDocumentPart().getStyleDefinitionsPart();
            Style style = sdp.getStyleById(styleId);
            if (style != null && style.getRPr() != null && style.getRPr().getSz() != null) {
                return style.getRPr().getSz().getVal().intValue() / 2.0;
            }
        }
        return null;
    }

    /**
     * Accumulating walker. Alignment and font are first-wins and set only while null, colour is
     * overwritten by later runs in processRun, and text is appended. It recurses through
     * ContentAccessor containers and JAXBElement values.
     */
    public static void extractTextAndStyleFromContent(List<Object> contentList, HeaderInfo info, StyleDefinitionsPart stylePart) {
        for (Object obj : contentList) {
            Object unwrapped = XmlUtils.unwrap(obj);
            if (unwrapped instanceof P) {
                P paragraph = (P) unwrapped;

                // 提取段落对齐方式（优先直接属性，其次段落样式）
                if (info.alignment == null) {
                    // A direct jc beats the paragraph style's jc. The style is looked up by id
                    // only, without following basedOn.
                    if (paragraph.getPPr() != null && paragraph.getPPr().getJc() != null && paragraph.getPPr().getJc().getVal() != null) {
                        info.alignment = paragraph.getPPr().getJc().getVal().value();
                    } else if (paragraph.getPPr() != null && paragraph.getPPr().getPStyle() != null && stylePart != null) {
                        String styleId = paragraph.getPPr().getPStyle().getVal();
                        Style pStyle = stylePart.getStyleById(styleId);
                        if (pStyle != null && pStyle.getPPr() != null && pStyle.getPPr().getJc() != null) {
                            info.alignment = pStyle.getPPr().getJc().getVal().value();
                        }
                    }
                }

                // 提取字体样式继承
                if (info.font == null && paragraph.getPPr() != null && paragraph.getPPr().getPStyle() != null && stylePart != null) {
                    // The paragraph style's font is filled in before the runs are processed, so in
                    // this walker it beats run-level fonts.
                    String styleId = paragraph.getPPr().getPStyle().getVal();
                    Style pStyle = stylePart.getStyleById(styleId);
                    if (pStyle != null && pStyle.getRPr() != null && pStyle.getRPr().getRFonts() != null) {
                        RFonts pFonts = pStyle.getRPr().getRFonts();
                        if (pFonts.getAscii() != null) {
                            info.font = pFonts.getAscii();
                        } else if (pFonts.getEastAsia() != null) {
                            info.font = pFonts.getEastAsia();
                        }
                    }
                }

                // Drawings are tested before runs, and any other container, such as a hyperlink,
                // is searched recursively.
                for (Object pContent : paragraph.getContent()) {
                    Object pUnwrapped = XmlUtils.unwrap(pContent);
                    if (pUnwrapped instanceof Drawing) {
                        Drawing drawing = (Drawing) pUnwrapped;
                        extractTextAndStyleFromDrawing(drawing, info, stylePart);
                    } else if (pUnwrapped instanceof R) {
                        processRun((R) pUnwrapped, info, stylePart);
                    } else if (pUnwrapped instanceof ContentAccessor) {
                        extractTextAndStyleFromContent(((ContentAccessor) pUnwrapped).getContent(), info, stylePart);
                    }
                }
            } else if (unwrapped instanceof R) {
                processRun((R) unwrapped, info, stylePart);
            } else if (unwrapped instanceof JAXBElement<?>) {
                JAXBElement<?> element = (JAXBElement<?>) unwrapped;
                Object value = element.getValue();
                if (value instanceof ContentAccessor) {
                    extractTextAndStyleFromContent(((ContentAccessor) value).getContent(), info, stylePart);
                }
            } else if (unwrapped instanceof ContentAccessor) {
                extractTextAndStyleFromContent(((ContentAccessor) unwrapped).getContent(), info, stylePart);
            }
        }
    }

    /**
     * Reads the graphic of each Inline or Anchor and recurses only into graphic-data entries that
     * are ContentAccessor; everything else is skipped.
     */
    public static void extractTextAndStyleFromDrawing(Drawing drawing, HeaderInfo info, StyleDefinitionsPart stylePart) {
        if (drawing == null) return;
        List<Object> drawingContents = drawing.getAnchorOrInline();
        if (drawingContents == null) return;

        for (Object drawingObj : drawingContents) {
            Object unwrapped = XmlUtils.unwrap(drawingObj);
            Graphic graphic = null;
            if (unwrapped instanceof Inline) {
                graphic = ((Inline) unwrapped).getGraphic();
            } else if (unwrapped instanceof Anchor) {
                graphic = ((Anchor) unwrapped).getGraphic();
            }
            if (graphic == null) continue;

            GraphicData graphicData = graphic.getGraphicData();
            if (graphicData == null) continue;

            List<Object> gdContent = graphicData.getAny();
            for (Object gdObj : gdContent) {
                Object gdUnwrapped = XmlUtils.unwrap(gdObj);
                if (gdUnwrapped instanceof ContentAccessor) {
                    extractTextAndStyleFromContent(((ContentAccessor) gdUnwrapped).getContent(), info, stylePart);
                }
            }
        }
    }

    /**
     * The colour is last-wins. Font is first-wins: the run's ascii, then its eastAsia, then the
     * fonts of its character style. Size is first-wins from the run's own sz. Text is appended to
     * info.text by string concatenation.
     */
    public static void processRun(R run, HeaderInfo info, StyleDefinitionsPart stylePart) {
        if (run == null) return;

        RPr rPr = run.getRPr();

        // 提取颜色
        if (rPr != null && rPr.getColor() != null && rPr.getColor().getVal() != null) {
            info.colorHex = rPr.getColor().getVal();
        }

        // 提取字体样式（含继承）
        if (info.font == null) {
            RFonts rFonts = (rPr != null) ? rPr.getRFonts() : null;
            if (rFonts != null) {
                if (rFonts.getAscii() != null) {
                    info.font = rFonts.getAscii();
                } else if (rFonts.getEastAsia() != null) {
                    info.font = rFonts.getEastAsia();
                }
            }

            if (info.font == null && stylePart != null && run.getRPr() != null && run.getRPr().getRStyle() != null) {
                String styleId = run.getRPr().getRStyle().getVal();
                Style style = stylePart.getStyleById(styleId);
                if (style != null && style.getRPr() != null && style.getRPr().getRFonts() != null) {
                    RFonts styleFonts = style.getRPr().getRFonts();
                    if (styleFonts.getAscii() != null) {
                        info.font = styleFonts.getAscii();
                    } else if (styleFonts.getEastAsia() != null) {
                        info.font = styleFonts.getEastAsia();
                    }
                }
            }
        }

        // 提取字号
        if (info.fontSizePt == null && rPr != null && rPr.getSz() != null) {
            info.fontSizePt = rPr.getSz().getVal().intValue() / 2.0;
        }

        // 提取文本
        for (Object runContent : run.getContent()) {
            Object val = XmlUtils.unwrap(runContent);
            if (val instanceof org.docx4j.wml.Text) {
                info.text += ((org.docx4j.wml.Text) val).getValue();
            }
        }
    }

    /**
     * Print-only footer counterpart of extractTextFromHeader: only top-level P objects and their
     * direct runs are read, the last run's styles win, and paragraphs without text are skipped.
     */
    public static void extractTextFromFooter(FooterPart footerPart, WordprocessingMLPackage wordMLPackage) {
        // 提取段落内容

        List<Object> contents = footerPart.getContent();

        for (Object obj : contents) {
            if (obj instanceof org.docx4j.wml.P) {
                org.docx4j.wml.P paragraph = (org.docx4j.wml.P) obj;

                StringBuilder text = new StringBuilder();
                String font = null;
                Double fontSizePt = null;
                String colorHex = null;
                String alignment = null;

                // 提取对齐方式
                if (paragraph.getPPr() != null && paragraph.getPPr().getJc() != null) {
                    alignment = paragraph.getPPr().getJc().getVal().value();
                }

                // 遍历段落中的内容（包括文本、字体样式等）
                for (Object o : paragraph.getContent()) {
                    if (o instanceof org.docx4j.wml.R) {
                        org.docx4j.wml.R run = (org.docx4j.wml.R) o;

                        // 提取字体样式
                        RPr rPr = run.getRPr();
                        if (rPr != null) {
                            if (rPr.getRFonts() != null) {
                                // Only ascii is read, so a run whose rFonts lack ascii resets font
                                // to null.
                                font = rPr.getRFonts().getAscii();  // 获取字体
                            }
                            if (rPr.getSz() != null) {
                                fontSizePt = rPr.getSz().getVal().intValue() / 2.0;  // 获取字号（转换为磅）
                            }
                            if (rPr.getColor() != null) {
                                colorHex = rPr.getColor().getVal();  // 获取颜色
                            }
                        }

                        // 拼接文本内容
                        for (Object rContent : run.getContent()) {
                            Object val = (rContent instanceof JAXBElement<?>) ? ((JAXBElement<?>) rContent).getValue() : rContent;
                            if (val instanceof org.docx4j.wml.Text) {
                                text.append(((org.docx4j.wml.Text) val).getValue());
                            }
                        }
                    }
                }

                // 输出页脚文本和样式
                if (text.length() > 0) {
                    System.out.println("页脚文本: " + text);
                    System.out.println("字体: " + font);
                    System.out.println("字号: " + fontSizePt + " pt");
                    System.out.println("颜色: " + colorHex);
                    System.out.println("对齐方式: " + alignment);
                }
            }
        }

        // 提取页边距设置（页脚附加信息）
        org.docx4j.wml.SectPr sectPr = wordMLPackage.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
        // As with headers, the margins printed come from the body's final sectPr in points (twips
        // / 20), whichever section owns this footer.
        if (sectPr != null && sectPr.getPgMar() != null) {
            org.docx4j.wml.SectPr.PgMar pgMar = sectPr.getPgMar();
            if (pgMar.getFooter() != null) {
                System.out.println("页脚距底端: " + pgMar.getFooter().intValue() / 20.0 + " pt");
            }
            if (pgMar.getLeft() != null) {
                System.out.println("左边距: " + pgMar.getLeft().intValue() / 20.0 + " pt");
            }
            if (pgMar.getRight() != null) {
                System.out.println("右边距: " + pgMar.getRight().intValue() / 20.0 + " pt");
            }
        }
    }

    // 辅助方法：将英文对齐转换为中文
    public static String convertAlignToChinese(String align) {
        // Null stays null. Matching ignores case, so CENTER and center both give 居中对齐; unknown
        // values such as distribute are returned unchanged.
        if (align == null) {
            return null;
        }
        switch (align.toLowerCase()) {
            case "left":
                return "左对齐";
            case "center":
                return "居中对齐";
            case "right":
                return "右对齐";
            case "both":
                return "两端对齐";
            default:
                return align; // 对于其他未知值，保留原样
        }
    }

    // 根据 Run 的字符样式获取字号名称
    private static String getFontSizeNameByRunAndStyles(R run, WordprocessingMLPackage wordMLPackage) {
        // Only the run's character style is consulted, not its direct sz. Styles are searched one
        // by one for a matching id with a size, the first such match decides, and errors are
        // printed before returning null.
        if (run == null || wordMLPackage == null) return null;
        RPr rPr = run.getRPr();
        String styleId = null;
        if (rPr != null && rPr.getRStyle() != null) {
            styleId = rPr.getRStyle().getVal();
        }
        if (styleId == null) {
            return null;
        }
        try {
            org.docx4j.wml.Styles styles = wordMLPackage.getMainDocumentPart().getStyleDefinitionsPart().getJaxbElement();
            for (org.docx4j.wml.Style style : styles.getStyle()) {
                if (styleId.equals(style.getStyleId()) && style.getRPr() != null && style.getRPr().getSz() != null) {
                    java.math.BigInteger sz = style.getRPr().getSz().getVal();
                    if (sz != null) {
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

    // 从 R 对象获取字号名称
    private static String getFontSizeFromRun(org.docx4j.wml.R run) {
        // Only the run's direct sz is read; style sizes are ignored here.
        if (run == null) return null;
        org.docx4j.wml.RPr rPr = run.getRPr();
        if (rPr != null && rPr.getSz() != null) {
            java.math.BigInteger sz = rPr.getSz().getVal();
            if (sz != null) {
                double pt = sz.intValue() / 2.0;
                return ptToWordFontSizeName(pt);
            }
        }
        return null;
    }

    // 磅值转换为 Word 字号名称
    private static String ptToWordFontSizeName(double pt) {
        // Exact comparisons are enough because half-point sizes always end in .0 or .5. Example:
        // sz 21 gives 10.5 and then 五号; sz 25 gives 12.5, returned as 12.5 pt.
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

}
