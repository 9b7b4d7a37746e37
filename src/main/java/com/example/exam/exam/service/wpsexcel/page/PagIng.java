/*
 * Reads the print-page settings of one worksheet in an Excel workbook and reports each one as a
 * display string. It covers orientation, scale, paper size, first page number, the six margins,
 * header and footer text split by page kind and position, and the first-page and odd/even flags.
 * Every public method takes a 1-based sheet index and looks the sheet up again, so calls share no
 * state and need no order. Margins pass through getMargins and formatMarginWithPtAndCm, while
 * header and footer text passes through getHeaderPart or getFooterPart into
 * getHeaderAndFooterSection. Most absent values come back as "无" rather than null.
 */
package com.example.exam.exam.service.wpsexcel.page;

import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTHeaderFooter;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPageMargins;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPageSetup;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheet;

/**
 * 页面设置 - 属于sheet
 */
public class PagIng {

    /**
     * 获取方向：纵向或横向
     *
     * @param workbook   当前打开文档的 Workbook 对象
     * @param sheetIndex 工作表编号（从1开始）
     * @return 方向字符串（如 "横向"、"纵向"）
     */
    public String getPageOrientation( Workbook workbook, int sheetIndex) {

        // The caller's index is 1-based, so 1 selects the first sheet; an index outside the
        // workbook's range is rejected by getSheetAt rather than mapped to "无".
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        // Only XSSF (.xlsx) sheets are read; any other sheet type falls through to "无" below.
        if (sheet instanceof XSSFSheet) {
            PrintSetup printSetup = sheet.getPrintSetup();
            // A sheet without the landscape flag reads as portrait, so "纵向" is also the answer
            // when orientation was never set.
            if (printSetup.getLandscape()) {
                return "横向";
            } else {
                return "纵向";
            }
        }
        return "无";
    }

    /**
     * 获取缩放比例（百分比）
     */
    public String getPageScale(Workbook workbook, int sheetIndex) {
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (sheet instanceof XSSFSheet) {
            PrintSetup printSetup = sheet.getPrintSetup();
            // A positive scale is shown as a percentage, e.g. 85 becomes "85%"; zero or a negative
            // value is treated as unset and yields "无".
            int scale = printSetup.getScale();
            if (scale > 0) {
                return scale + "%";
            }
        }
        return "无";
    }

    /**
     * 获取纸张大小（返回中文描述）
     */
    public String getPaperSize(Workbook workbook, int sheetIndex) {
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (sheet instanceof XSSFSheet) {
            PrintSetup printSetup = sheet.getPrintSetup();
            // The numeric paper code is translated by paperSizeToName, which names only a few
            // sizes and shows the raw code for the rest.
            short paperSize = printSetup.getPaperSize();
            return paperSizeToName(paperSize);
        }
        return "无";
    }

    /**
     * 获取起始页码
     */
    public String getFirstPageNumber(Workbook workbook, int sheetIndex) {
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (sheet instanceof XSSFSheet) {
            XSSFSheet xssfSheet = (XSSFSheet) sheet;
            // The first page number is read from the underlying worksheet XML rather than through
            // PrintSetup.
            CTWorksheet ctWorksheet = xssfSheet.getCTWorksheet();
            // Both the pageSetup element and its firstPageNumber attribute must be present; if
            // either is missing the result is "无", not a default such as 1.
            if (ctWorksheet.isSetPageSetup()) {
                CTPageSetup pageSetup = ctWorksheet.getPageSetup();
                if (pageSetup.isSetFirstPageNumber()) {
                    return String.valueOf(pageSetup.getFirstPageNumber());
                }
            }
        }
        return "无";
    }

    /**
     * 获取上边距
     */
    public String getMarginTop(Workbook workbook, int sheetIndex) {
        // getMargins returns null for a non-XSSF sheet or when the sheet has no pageMargins
        // element, and either case is reported as "无".
        CTPageMargins margins = getMargins(workbook, sheetIndex);
        if (margins == null) return "无";
        return formatMarginWithPtAndCm(margins.getTop());
    }

    /**
     * 获取下边距
     */
    public String getMarginBottom(Workbook workbook, int sheetIndex) {
        CTPageMargins margins = getMargins(workbook, sheetIndex);
        if (margins == null) return "无";
        return formatMarginWithPtAndCm(margins.getBottom());
    }

    /**
     * 获取左边距
     */
    public String getMarginLeft(Workbook workbook, int sheetIndex) {
        CTPageMargins margins = getMargins(workbook, sheetIndex);
        if (margins == null) return "无";
        return formatMarginWithPtAndCm(margins.getLeft());
    }

    /**
     * 获取右边距
     */
    public String getMarginRight(Workbook workbook, int sheetIndex) {
        CTPageMargins margins = getMargins(workbook, sheetIndex);
        if (margins == null) return "无";
        return formatMarginWithPtAndCm(margins.getRight());
    }

    /**
     * 获取页眉距
     */
    public String getHeaderMargin(Workbook workbook, int sheetIndex) {
        // The header and footer distances come from the same pageMargins element as the four page
        // margins and use the same inch-based formatting.
        CTPageMargins margins = getMargins(workbook, sheetIndex);
        if (margins == null) return "无";
        return formatMarginWithPtAndCm(margins.getHeader());
    }

    /**
     * 获取页脚距
     */
    public String getFooterMargin(Workbook workbook, int sheetIndex) {
        CTPageMargins margins = getMargins(workbook, sheetIndex);
        if (margins == null) return "无";
        return formatMarginWithPtAndCm(margins.getFooter());
    }

    /**
     * 获取页眉首页左侧内容
     */
    public String getHeaderFirstLeft(Workbook workbook, int sheetIndex) {
        // Each header getter passes a lowercase key of the form kind_position; getHeaderPart uses
        // the prefix to choose the first, even or odd header and getHeaderAndFooterSection uses
        // the suffix to choose the section.
        return getHeaderPart(workbook, sheetIndex, "first_left");
    }

    /**
     * 获取页眉首页中间内容
     */
    public String getHeaderFirstCenter(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "first_center");
    }

    /**
     * 获取页眉首页右侧内容
     */
    public String getHeaderFirstRight(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "first_right");
    }

    /**
     * 获取页眉奇数页左侧内容
     */
    public String getHeaderOddLeft(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "odd_left");
    }

    /**
     * 获取页眉奇数页中间内容
     */
    public String getHeaderOddCenter(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "odd_center");
    }

    /**
     * 获取页眉奇数页右侧内容
     */
    public String getHeaderOddRight(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "odd_right");
    }

    /**
     * 获取页眉偶数页左侧内容
     */
    public String getHeaderEvenLeft(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "even_left");
    }

    /**
     * 获取页眉偶数页中间内容
     */
    public String getHeaderEvenCenter(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "even_center");
    }

    /**
     * 获取页眉偶数页右侧内容
     */
    public String getHeaderEvenRight(Workbook workbook, int sheetIndex) {
        return getHeaderPart(workbook, sheetIndex, "even_right");
    }

    /**
     * 获取页脚首页左侧内容
     */
    public String getFooterFirstLeft(Workbook workbook, int sheetIndex) {
        // The footer getters mirror the header getters key for key, going through getFooterPart
        // instead.
        return getFooterPart(workbook, sheetIndex, "first_left");
    }

    /**
     * 获取页脚首页中间内容
     */
    public String getFooterFirstCenter(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "first_center");
    }

    /**
     * 获取页脚首页右侧内容
     */
    public String getFooterFirstRight(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "first_right");
    }

    /**
     * 获取页脚奇数页左侧内容
     */
    public String getFooterOddLeft(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "odd_left");
    }

    /**
     * 获取页脚奇数页中间内容
     */
    public String getFooterOddCenter(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "odd_center");
    }

    /**
     * 获取页脚奇数页右侧内容
     */
    public String getFooterOddRight(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "odd_right");
    }

    /**
     * 获取页脚偶数页左侧内容
     */
    public String getFooterEvenLeft(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "even_left");
    }

    /**
     * 获取页脚偶数页中间内容
     */
    public String getFooterEvenCenter(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "even_center");
    }

    /**
     * 获取页脚偶数页右侧内容
     */
    public String getFooterEvenRight(Workbook workbook, int sheetIndex) {
        return getFooterPart(workbook, sheetIndex, "even_right");
    }

    /**
     * 是否奇偶页页眉页脚不同
     */
    public String isDifferentOddEven(Workbook workbook, int sheetIndex) {
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        // Unlike the page and margin getters, the flag and header/footer methods answer a non-XSSF
        // sheet with an explanatory message instead of "无".
        if (!(sheet instanceof XSSFSheet)) {
            return "只支持XSSF格式的Sheet";
        }
        XSSFSheet xssfSheet = (XSSFSheet) sheet;
        CTWorksheet ctWorksheet = xssfSheet.getCTWorksheet();
        CTHeaderFooter headerFooter = ctWorksheet.getHeaderFooter();
        // The attribute must be both present and true; a missing headerFooter element or an unset
        // attribute reads as "否".
        if (headerFooter != null && headerFooter.isSetDifferentOddEven() && headerFooter.getDifferentOddEven()) {
            return "是";
        }
        return "否";
    }

    /**
     * 是否首页不同
     */
    public String isDifferentFirstPage(Workbook workbook, int sheetIndex) {
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (!(sheet instanceof XSSFSheet)) {
            return "只支持XSSF格式的Sheet";
        }
        XSSFSheet xssfSheet = (XSSFSheet) sheet;
        CTWorksheet ctWorksheet = xssfSheet.getCTWorksheet();
        CTHeaderFooter headerFooter = ctWorksheet.getHeaderFooter();
        // Same rule as the odd/even check, applied to the differentFirst attribute.
        if (headerFooter != null && headerFooter.isSetDifferentFirst() && headerFooter.getDifferentFirst()) {
            return "是";
        }
        return "否";
    }

    // ------------------- helper -------------------

    /**
     * 获取页眉某部分内容
     */
    private String getHeaderPart(Workbook workbook, int sheetIndex, String part) {
        // Resolves one section of one header for the sheet; a non-XSSF sheet gets the message
        // string and a sheet without a headerFooter element gets "无".
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (!(sheet instanceof XSSFSheet)) {
            return "只支持XSSF格式的Sheet";
        }
        XSSFSheet xssfSheet = (XSSFSheet) sheet;
        CTWorksheet ctWorksheet = xssfSheet.getCTWorksheet();
        CTHeaderFooter hf = ctWorksheet.getHeaderFooter();
        if (hf == null) return "无";

        // These flags gate the first and even branches below, so first-page or even-page text
        // stored in the file is ignored unless the matching flag is on.
        boolean diffFirst = hf.getDifferentFirst();
        boolean diffOddEven = hf.getDifferentOddEven();

        String target = null;
        // Lowercasing lets keys match regardless of case; a key matching no case leaves target
        // null, which ends as "无".
        switch (part.toLowerCase()) {
            case "first_left":
            case "first_center":
            case "first_right":
                if (diffFirst && hf.isSetFirstHeader()) {
                    target = getHeaderAndFooterSection(hf.getFirstHeader(), part);
                }
                break;
            case "even_left":
            case "even_center":
            case "even_right":
                if (diffOddEven && hf.isSetEvenHeader()) {
                    target = getHeaderAndFooterSection(hf.getEvenHeader(), part);
                }
                break;
            case "odd_left":
            case "odd_center":
            case "odd_right":
                // The odd header is read without checking any flag because, in the spreadsheet
                // format, it is the header used on every page when neither the first-page nor the
                // odd/even flag is on.
                if (hf.isSetOddHeader()) {
                    target = getHeaderAndFooterSection(hf.getOddHeader(), part);
                }
                break;
            // The bare left/center/right keys are not passed by any public getter here; they read
            // the odd header exactly as the odd_ keys do.
            case "left":
            case "center":
            case "right":
                if (hf.isSetOddHeader()) {
                    target = getHeaderAndFooterSection(hf.getOddHeader(), part);
                }
                break;
        }

        // An empty section and a missing one are both reported as "无".
        return (target == null || target.isEmpty()) ? "无" : target;
    }

    /**
     * 获取页脚某部分内容
     */
    private String getFooterPart(Workbook workbook, int sheetIndex, String part) {
        // Footer counterpart of getHeaderPart with identical branching, reading the firstFooter,
        // evenFooter and oddFooter elements instead.
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        if (!(sheet instanceof XSSFSheet)) {
            return "只支持XSSF格式的Sheet";
        }
        XSSFSheet xssfSheet = (XSSFSheet) sheet;
        CTWorksheet ctWorksheet = xssfSheet.getCTWorksheet();
        CTHeaderFooter hf = ctWorksheet.getHeaderFooter();
        if (hf == null) return "无";

        boolean diffFirst = hf.getDifferentFirst();
        boolean diffOddEven = hf.getDifferentOddEven();

        String target = null;
        switch (part.toLowerCase()) {
            case "first_left":
            case "first_center":
            case "first_right":
                // As with headers, first-page footer text counts only when differentFirst is true.
                if (diffFirst && hf.isSetFirstFooter()) {
                    target = getHeaderAndFooterSection(hf.getFirstFooter(), part);
                }
                break;
            case "even_left":
            case "even_center":
            case "even_right":
                if (diffOddEven && hf.isSetEvenFooter()) {
                    target = getHeaderAndFooterSection(hf.getEvenFooter(), part);
                }
                break;
            case "odd_left":
            case "odd_center":
            case "odd_right":
                if (hf.isSetOddFooter()) {
                    target = getHeaderAndFooterSection(hf.getOddFooter(), part);
                }
                break;
            case "left":
            case "center":
            case "right":
                if (hf.isSetOddFooter()) {
                    target = getHeaderAndFooterSection(hf.getOddFooter(), part);
                }
                break;
        }

        return (target == null || target.isEmpty()) ? "无" : target;
    }

    /**
     * 从页眉/页脚字符串中提取指定左/中/右部分
     */
    private String getHeaderAndFooterSection(String headerText, String part) {
        // A null header string returns null, which both callers turn into "无".
        if (headerText == null) return null;
        String left = "", center = "", right = "";
        // The zero-width lookahead splits just before each &L, &C or &R code and keeps the code on
        // its piece, e.g. "&LPage &P&CTitle&RDate" becomes "&LPage &P", "&CTitle" and "&RDate",
        // giving left "Page &P", center "Title" and right "Date"; other & codes such as &P stay in
        // the text.
        String[] sections = headerText.split("(?=&[LCR])");
        for (String sec : sections) {
            // Text before the first section code matches none of the prefixes and is dropped; if a
            // code repeats, the later piece overwrites the earlier one.
            if (sec.startsWith("&L")) left = sec.substring(2);
            else if (sec.startsWith("&C")) center = sec.substring(2);
            else if (sec.startsWith("&R")) right = sec.substring(2);
        }
        // Only the key's suffix matters here, so first_left, even_left, odd_left and left all
        // return the left section; an unrecognised key returns null.
        switch (part.toLowerCase()) {
            case "first_left":
            case "even_left":
            case "odd_left":
            case "left":
                return left;
            case "first_center":
            case "even_center":
            case "odd_center":
            case "center":
                return center;
            case "first_right":
            case "even_right":
            case "odd_right":
            case "right":
                return right;
        }
        return null;
    }

    /**
     * 格式化边距：英寸转换为磅（inch×72）和厘米（inch×2.54）
     */
    private String formatMarginWithPtAndCm(double inchVal) {
        // Margins are stored in inches; e.g. 0.5 inch gives 36.00 磅 and 1.27 厘米, formatted as
        // "36.00 磅 (1.27 厘米)".
        double pt = inchVal * 72;
        double cm = inchVal * 2.54;
        // String.format without a locale uses the default format locale, so the decimal separator
        // follows the system settings.
        return String.format("%.2f 磅 (%.2f 厘米)", pt, cm);
    }

    /**
     * 获取页面边距
     */
    private CTPageMargins getMargins(Workbook workbook, int sheetIndex) {
        Sheet sheet = workbook.getSheetAt(sheetIndex - 1);
        // Non-XSSF sheets yield null so every margin getter can map them to "无" with one check.
        if (!(sheet instanceof XSSFSheet)) return null;
        XSSFSheet xssfSheet = (XSSFSheet) sheet;
        CTWorksheet ctWorksheet = xssfSheet.getCTWorksheet();
        // The pageMargins element may be absent, in which case this is null as well.
        return ctWorksheet.getPageMargins();
    }

    /**
     * 纸张大小编号 -> 中文名称
     */
    private String paperSizeToName(short paperSize) {
        // 只识别常见几种，其余返回"其他(编号)"
        switch (paperSize) {
            // The case labels are the PrintSetup short constants, so the switch compares the same
            // numeric codes that getPaperSize returned.
            case PrintSetup.LETTER_PAPERSIZE: return "信纸";
            case PrintSetup.LEGAL_PAPERSIZE: return "法律";
            case PrintSetup.EXECUTIVE_PAPERSIZE: return "行政";
            case PrintSetup.A3_PAPERSIZE: return "A3";
            case PrintSetup.A4_PAPERSIZE: return "A4";
            case PrintSetup.B4_PAPERSIZE: return "B4";
            case PrintSetup.B5_PAPERSIZE: return "B5";
            // Any code not listed, e.g. 70, comes back as "其他(70)" so the raw value stays visible.
            default: return "其他(" + paperSize + ")";
        }
    }
}
