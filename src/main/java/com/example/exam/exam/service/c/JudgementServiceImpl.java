/*
 * Grades a student's C source file and builds an HTML log of each judging step. ProgrammingC reads
 * the file and, if keyword checking is on, scores keyword presence. Only when keywords are off or
 * their score reaches a cutoff does it go on to exactly one of three modes, tried in order:
 * per-test-case output comparison, whole-result comparison, or compile-only. Every step appends a
 * line to judgementStr through HtmlAppender, with code and run output passed through escapeHtml
 * first. extractUnwrappedText strips bracketed segments from run output before per-test-case
 * comparison.
 */
package com.example.exam.exam.service.c;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.ExamQuestionKeyword;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.utils.HtmlAppender;
import com.example.exam.exam.utils.c.JudgementCUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class JudgementServiceImpl implements JudgementService {

    /**
     * score is the question's full marks; the returned SourceAndText carries the awarded points
     * and judgementStr with all log lines appended.
     */
    @Override
    public SourceAndText ProgrammingC(double score, String pathC, String fileName, ExamQuestion examQuestion, String judgementStr) throws IOException {
        SourceAndText sourceAndText = new SourceAndText();
        double totalScore = 0;
        double compile_score = 0;
        double key_score = 0;
        double result_score = 0;

        // Each component is enabled only when its setting is exactly the string "0"; any other
        // value, including null, disables it.
        boolean is_pass = Objects.equals(examQuestion.getQuestionScores().getIsPass(), "0");
        boolean is_result = Objects.equals(examQuestion.getQuestionScores().getIsResult(), "0");
        boolean is_keyword = Objects.equals(examQuestion.getQuestionScores().getIsKeyword(), "0");
        boolean is_compile = Objects.equals(examQuestion.getQuestionScores().getIsCompile(), "0");

        // Percentage settings become fractions, e.g. "40" gives 0.4. All four are parsed even for
        // disabled components, so a null or non-numeric value throws NumberFormatException here.
        double is_pass_score = Integer.parseInt(examQuestion.getQuestionScores().getIsPassScore()) / 100.0;
        double is_result_score = Integer.parseInt(examQuestion.getQuestionScores().getIsResultScore()) / 100.0;
        double is_keyword_score = Integer.parseInt(examQuestion.getQuestionScores().getIsKeywordScore()) / 100.0;
        double is_compile_score = Integer.parseInt(examQuestion.getQuestionScores().getIsCompileScore()) / 100.0;

        // These are the maximum points for each part, e.g. score 10 with a 40% keyword share gives
        // keyword_score 4.0.
        double keyword_score = score * is_keyword_score;
        double pass_score = score * is_pass_score;

        System.out.println(pathC + " --- " + fileName);
        String code = JudgementCUtils.readFile(pathC, fileName);
        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 系统开始读取学生考试文件：" + escapeHtml(code));

        // An empty read ends judging with score 0 before any keyword or compile step.
        if ("".equals(code)) {
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "❌ 系统没有读取到学生考试文件。");
            sourceAndText.setScore(0.0);
            sourceAndText.setText(judgementStr);
            return sourceAndText;
        }

        // Counts matched keywords; it is only reported in the below-cutoff message.
        int true_number = 0;

        if (is_keyword) {

            int weight = 0;
            List<Map<String, Object>> key_list = new ArrayList<>();

            String pattern = "/\\*+\\s*[Pp][Rr][Oo][Gg][Rr][Aa][Mm]\\s*\\*+/(.*?)/\\*+\\s*[Ee][Nn][Dd]\\s*\\*+/";
            Pattern r = Pattern.compile(pattern, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Matcher m = r.matcher(code);

            String result;
            if (m.find()) {
                result = m.group(1).trim();
                if (result.isEmpty()) {
                    result = " ";
                }
            } else {
                // Without the marker pair, keywords are searched in the whole file.
                result = code;
            }

            for (ExamQuestionKeyword examQuestionKeyword : examQuestion.getQuestionKeywords()) {
                // Only plain spaces are removed, not tabs or newlines, so code "int a" matches
                // keyword "inta", while a keyword that itself contains a space can never match.
                String codeSpacking = result.replace(" ", "");
                boolean keyword_run = codeSpacking.contains(examQuestionKeyword.getKeyword());
                Map<String, Object> item = new HashMap<>();
                item.put("success", keyword_run);
                item.put("score_rate", examQuestionKeyword.getScoreRate());
                item.put("text", examQuestionKeyword.getKeyword());
                // weight sums the rates of all keywords, matched or not, so missed keywords still
                // dilute each hit's share.
                weight += Integer.parseInt(examQuestionKeyword.getScoreRate());
                key_list.add(item);
            }
            // Each keyword earns a share in proportion to its rate: keyword_score 4 with rates "1"
            // and "3" gives weight 4, so hits earn 1.0 and 3.0. With no keywords the division
            // yields Infinity or NaN, but the loop below then has nothing to add.
            double one_keyword_score = keyword_score / weight;
            for (Map<String, Object> item : key_list) {
                if ((boolean) item.get("success")) {
                    true_number++;
                    key_score += one_keyword_score * Integer.parseInt((String) item.get("score_rate"));
                    // BigDecimal only rounds the displayed value to two places; key_score keeps
                    // the unrounded sum.
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 关键字比对：" + escapeHtml(String.valueOf(item.get("text"))) + " -- 正确 -- 得分：" + new BigDecimal(one_keyword_score * Integer.parseInt((String) item.get("score_rate"))).setScale(2, RoundingMode.HALF_UP));
                } else {
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "❌ 关键字比对：" + escapeHtml(String.valueOf(item.get("text"))) + " -- 错误 -- 得分：0");
                }
            }
        }

        // Keyword gate: with keyword_score 4 and a cutoff of "50", key_score must be at least 2.0
        // to reach compiling. The cutoff is parsed even when keywords are disabled.
        int todo_key_percentage = Integer.parseInt(examQuestion.getQuestionScores().getKeywordCutoff());
        if (!is_keyword || key_score >= keyword_score * (todo_key_percentage / 100.0)) {


            if (is_compile) {

                List<Map<String, Object>> compileList = new ArrayList<>();

                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 使用c99标准进行测试用例编译...");
                // isPassIndex makes the compile verdict come from the first test run only, so pass
                // points are granted at most once.
                boolean isPassIndex = false;
                for (ExamQuestionAnswer examQuestionAnswer : examQuestion.getAnswerList()) {

                    Map<String, Object> item = new HashMap<>();
                    // Each answer's input goes to a separate compile-and-run; any output
                    // containing the text "error" counts as a failed compile.
                    String code_return = JudgementCUtils.run_codes(pathC, code, examQuestionAnswer.getContentIn(), "-std=c99", null);
                    if (!isPassIndex && !code_return.contains("error")) {
                        totalScore += pass_score;
                        isPassIndex = true;
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 编译通过得分：" + pass_score);
                    } else {
                        if (!isPassIndex) {
                            isPassIndex = true;
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "❌ 编译未通过。");
                        }
                    }
                    // Bracketed segments are removed before comparing; apart from trimming both
                    // sides, the match must be exact.
                    String actual = extractUnwrappedText(code_return).trim();
                    String expected = examQuestionAnswer.getContent().trim();
                    item.put("scoreRate", examQuestionAnswer.getScoreRate());
                    item.put("inText", examQuestionAnswer.getContentIn());
                    item.put("resultText", actual);
                    item.put("resultTrueText", expected);
                    if (actual.equals(expected)) {
                        item.put("success", true);
                    } else {
                        item.put("success", false);
                    }
                    compileList.add(item);
                }
                BigDecimal compileScore = new BigDecimal(score * is_compile_score);

                for (Map<String, Object> item : compileList) {
                    boolean success = (boolean) item.get("success");
                    String scoreRate = (String) item.get("scoreRate");
                    String inText = (String) item.get("inText");
                    String resultText = (String) item.get("resultText");
                    String resultTrueText = (String) item.get("resultTrueText");

                    // The rate is converted to a two-place fraction, then applied to the case pool
                    // and rounded: score 10 at 60% gives a pool of 6, so rate "25" earns 6 × 0.25
                    // = 1.50.
                    BigDecimal singleScore = new BigDecimal(Integer.parseInt(scoreRate) / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal oneCompileScore = compileScore.multiply(singleScore).setScale(2, BigDecimal.ROUND_HALF_UP);

                    if (success) {
                        compile_score += Double.parseDouble(oneCompileScore.toString());
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 测试用例：输入(" + escapeHtml(inText) + ")，正确结果：(" + escapeHtml(resultTrueText) + ")，学生结果：(" + escapeHtml(resultText) + ")，正确，得分：" + Double.parseDouble(oneCompileScore.toString()));
                    } else {
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "❌ 测试用例：输入(" + escapeHtml(inText) + ")，正确结果：(" + escapeHtml(resultTrueText) + ")，学生结果：(" + escapeHtml(resultText) + ")，错误，得分：0");
                    }

                }


            } else if (is_result) {

                // Only matches are added, so the list's size is the number of correct runs.
                List<Boolean> runList = new ArrayList<>();

                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 使用c99标准进行结果编译...");
                boolean isPassIndex = false;
                for (ExamQuestionAnswer examQuestionAnswer : examQuestion.getAnswerList()) {
                    // Runs without input and compares the raw trimmed output, without bracket
                    // stripping, recompiling the same code once per answer.
                    String code_return = JudgementCUtils.run_codes(pathC, code, null, "-std=c99", null);
                    if (!isPassIndex && !code_return.contains("error")) {
                        totalScore += pass_score;
                        isPassIndex = true;
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 编译通过得分：" + pass_score);
                    } else {
                        if (!isPassIndex) {
                            isPassIndex = true;
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "❌ 编译未通过。");
                        }
                    }
                    String actual = code_return.trim();
                    String expected = examQuestionAnswer.getContent().trim();
                    if (actual.equals(expected)) {
                        runList.add(true);
                    }
                }

                int test_case_number = examQuestion.getAnswerList().size();
                int true_test_case_number = runList.size();

                // When every answer matches, full marks are returned at once instead of adding
                // pass and keyword points. An empty answer list also satisfies this, since 0
                // equals 0.
                if (test_case_number == true_test_case_number) {
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 结果全部正确：" + score);
                    sourceAndText.setScore(score);
                    sourceAndText.setText(judgementStr);
                    return sourceAndText;
                } else if (test_case_number > true_test_case_number) {
                    // Partial credit per correct run: score 10, 50% result share, 4 answers with 3
                    // correct gives 10 × 0.5 / 4 × 3 = 3.75.
                    compile_score += (score * is_result_score / test_case_number) * true_test_case_number;
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 结果数量：" + test_case_number + "，正确数量：" + true_test_case_number + "，得分：" + compile_score);
                }

            } else if (is_pass) {

                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 使用c99标准进行编译...");
                // Compile-only mode runs once with no input; only the "error" substring decides
                // the pass points.
                String code_return = JudgementCUtils.run_codes(pathC, code, null, "-std=c99", "编译通过运行");

                if (!code_return.contains("error")) {
                    totalScore += pass_score;
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "✅ 编译通过得分：" + pass_score);
                } else {
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "❌ 编译未通过。");
                }

            }

            // Total is pass points plus test-case or result points plus keyword points.
            totalScore += compile_score;
            totalScore += key_score;

            sourceAndText.setScore(totalScore);
            sourceAndText.setText(judgementStr);

            return sourceAndText;
        }

        // Below the cutoff nothing is compiled; only the keyword points already earned are kept.
        totalScore += key_score;
        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "❌ 关键字没有达到临界值，正确数量：" + true_number);
        sourceAndText.setScore(totalScore);
        sourceAndText.setText(judgementStr);
        return sourceAndText;
    }


    /**
     * Removes each 【…】 segment only when the opening and closing counts are equal and nonzero,
     * e.g. "【提示】42" becomes "42". Otherwise the input is returned unchanged. Because "." does not
     * match a newline, a segment spanning lines stays.
     */
    public static String extractUnwrappedText(String input) {
        int openBrackets = countOccurrences(input, "【");
        int closeBrackets = countOccurrences(input, "】");

        if (openBrackets != closeBrackets) {
            return input;
        }

        if (openBrackets == 0) {
            return input;
        }

        return input.replaceAll("【.*?】", "");
    }

    private static int countOccurrences(String str, String subStr) {
        // The -1 limit keeps trailing empty strings, so a marker at the very end is still counted.
        // subStr is used as a regex, which works here because the full-width brackets are not
        // regex metacharacters.
        return str.split(subStr, -1).length - 1;
    }

    /**
     * Escapes the five HTML-significant characters so file contents and program output show as
     * text in the log; null passes through as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
