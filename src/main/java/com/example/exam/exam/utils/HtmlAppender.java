/*
 * Builds HTML text one line at a time: each call returns the prior text plus one escaped <p>…</p>
 * line ending in a newline, so callers reassign the result to accumulate lines, as main shows.
 */
package com.example.exam.exam.utils;

public class HtmlAppender {


    /**
     * 拼接一行带 <p> 标签的 HTML 字符串
     *
     * @param originalText 原字符串
     * @param newLine 要添加的内容
     * @return 拼接后的字符串
     */
    public static String appendHtmlLine(String originalText, String newLine) {
        // A null original counts as empty, so the first call may pass null.
        StringBuilder result = new StringBuilder(originalText == null ? "" : originalText);

        if (newLine != null && !newLine.isEmpty()) {
            // 简单转义HTML特殊字符
            String escapedLine = escapeHtml(newLine);

            // 添加新行
            result.append("<p>")
                    .append(escapedLine)
                    .append("</p>\n");
        }

        return result.toString();
    }
    public static String appendHtmlLineMysql(String originalText, String format, Object... args) {
        StringBuilder result = new StringBuilder(originalText == null ? "" : originalText);

        if (format != null && !format.isEmpty()) {
            // Formatting happens before escaping, so markup inside args is escaped too; a null or
            // empty format adds nothing, even if args are given.
            String newLine = String.format(format, args);
            // 简单转义HTML特殊字符
            String escapedLine = escapeHtml(newLine);

            // 添加新行
            result.append("<p>")
                    .append(escapedLine)
                    .append("</p>\n");
        }

        return result.toString();
    }

    /**
     * 简单HTML转义
     */
    private static String escapeHtml(String text) {
        // The ampersand is replaced first; otherwise the & in entities added by later replacements
        // would be escaped again, for example < would become &amp;lt;.
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    // 使用示例
    public static void main(String[] args) {
        String original = "";

        original = appendHtmlLine(original, "Line 1");
        original = appendHtmlLine(original, "Line 2");
        // This line comes out as a paragraph holding
        // &lt;script&gt;alert(&#39;XSS&#39;)&lt;/script&gt;, so the tag shows as text.
        original = appendHtmlLine(original, "<script>alert('XSS')</script>");

        System.out.println(original);
    }
}
