/*
 * Grades a browser task by checking configured answer points against the student's saved files and
 * the browser's bookmarks. Judgement loads the question's points and sets the shared log path. It
 * lists the submitted files and lets compareStuAndTestFiles score the folder points. It then
 * scores the bookmark points itself and scales the earned weight to the question's full mark.
 * Points stay as integer weights until that final step, and each checked point is passed to
 * HtmlAppender.appendHtmlLine for the report.
 */
package com.example.exam.exam.service.brower;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.dal.SourceAndTextAndTotal;
import com.example.exam.exam.mapper.ExamQuestionAnswerMapper;
import com.example.exam.exam.utils.HtmlAppender;
import com.example.exam.exam.utils.brower.BookmarkChecker;
import com.example.exam.exam.utils.brower.BookmarkDeleter;
import com.example.exam.exam.utils.file.GetDifferencesBetweenFolders;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class JudgementBrowerServiceImpl implements JudgementBrowerService {
    /**
     * Static, and set by Judgement before compareStuAndTestFiles runs, since that static method
     * reads it for its log lines; every instance shares the value.
     */
    static String answerLogPath;

    @Resource
    private ExamQuestionAnswerMapper examQuestionAnswerMapper;
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Only the literal suffix has its backslashes replaced by the platform separator; if
     * LOCALAPPDATA is unset, System.getenv returns null and the path starts with the text null.
     */
    String edgeBookmarkPath = System.getenv("LOCALAPPDATA") + "\\Microsoft\\Edge\\User Data\\Default\\Bookmarks".replace('\\', File.separatorChar);

    /**
     * Returns a mark scaled to score together with the report; with no answer points it returns
     * 0.0 and a note without reading any file.
     */
    @Override
    public SourceAndText Judgement(double score, File file, ExamQuestion question, String judgementStr) throws IOException {
        SourceAndText sourceAndText = new SourceAndText();
        // 取出考点信息
        List<ExamQuestionAnswer> answerList = examQuestionAnswerMapper.selectExamQuestionAnswerByQuId(question.getQuId());
        double studentScore = 0;
        int correctCount = 0;
        // Counts every answer point whatever its type, and the weight total below likewise sums
        // all scoreRate values; a non-numeric one throws NumberFormatException, and weights 2, 3
        // and 5 give 10.
        int totalQuestions = answerList.size();
        // 考点为空，说明为没配置，不让判题
        if(totalQuestions >0){
            // 存放判分过程
            answerLogPath = file.getParent() + File.separator + "log.txt";
            // 取出学生的提交的所有文件
            Map<String, String> stuFiles = GetDifferencesBetweenFolders.listFilesAndFoldersWithAttributes(file.toPath());
            // 文件写入的策略：先写入txt，然后判题，最后在写入评分数据
            appendToFile(answerLogPath,"=== " + "学生提交内容得分点" + " ===");
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "=== " + "学生提交内容得分点" + " ===");
            // 总得分
            int totalScore = answerList.stream()
                    .mapToInt(a -> Integer.parseInt(a.getScoreRate()))
                    .sum();
            // 判题：文件夹
            SourceAndTextAndTotal studentScorePojo = compareStuAndTestFiles(answerList,stuFiles,score,totalScore,judgementStr);
            // The bookmark loop adds its hits onto these folder results.
            studentScore = studentScorePojo.getScore();
            correctCount = studentScorePojo.getTotal();
            judgementStr = studentScorePojo.getText();

            // 判题：收藏夹
            for(ExamQuestionAnswer examQuestionAnswer : answerList){
                // 当前考点分值
                int currentScore =  Integer.parseInt(examQuestionAnswer.getScoreRate());
                if("添加到收藏夹".equals(examQuestionAnswer.getContentIn())) {
                    String bookmarkNameToDelete = examQuestionAnswer.getContent(); // 要删除的书签名称

                    // 判断浏览器的收藏夹中是否含有配置的书签
                    boolean isCorrect = BookmarkChecker.bookmarkExists(edgeBookmarkPath, bookmarkNameToDelete);
                    if(isCorrect){
                        // 增加得分点
                        studentScore = studentScore + currentScore;
                        correctCount = correctCount + 1;
                        // A point's share of the full mark: weight 3 of 10 on a 20-point question
                        // shows 6.00 with two decimals, whereas the folder check shows one
                        // decimal.
                        double weightScore = (double) currentScore / totalScore * score;
                        String formattedWeightScore = String.format("%.2f", weightScore);
                        appendToFile(answerLogPath,"✅考点" + bookmarkNameToDelete + " -> 得分权值：" + currentScore + "-> 得分：" + formattedWeightScore);
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】考点" + bookmarkNameToDelete + " -> 得分权值：" + currentScore + "-> 得分：" + formattedWeightScore);
                        // 判分后删除所配置的收藏夹
                        BookmarkDeleter.deleteBookmarkByName(edgeBookmarkPath, bookmarkNameToDelete);
                    } else {
                        appendToFile(answerLogPath,"❌考点" + bookmarkNameToDelete + " -> 得分权值：" + currentScore + "-> 得分：" + 0);
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】考点" + bookmarkNameToDelete + " -> 得分权值：" + currentScore + "-> 得分失败 ");
                    }
                }
            }

            // 计算当前得分
            double scoreRatio = totalScore == 0 ? 0 : studentScore / totalScore;
            // With weights 2 and 3 hit out of 10 and score 20, the ratio 0.5 gives 10.0; rounding
            // keeps two decimals, so a ratio of one third gives 6.67.
            double roundedScoreRatio = Math.round(scoreRatio * score * 100) / 100.0;
            // All points hit yields exactly the full mark, overriding rounding; a point typed
            // neither folder nor bookmark counts in totalQuestions but can never be hit, so then
            // this never applies.
            if(correctCount == totalQuestions){
                roundedScoreRatio = score;
            }
            appendToFile(answerLogPath," 得分：" + roundedScoreRatio);
            sourceAndText.setScore(roundedScoreRatio);
            sourceAndText.setText(judgementStr);
        } else {
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "未设置考点！");
            sourceAndText.setText(judgementStr);
            sourceAndText.setScore(0.0);
        }
        return sourceAndText;
    }

    /**
     * 比较考点配置与学生提交的文件
     */
    static SourceAndTextAndTotal compareStuAndTestFiles(List<ExamQuestionAnswer> answerList,Map<String, String> stuFiles,double score,int total,String judgementStr) {
        // Only points typed 添加到文件夹 are scored, and a point hits when its content equals a stuFiles
        // key exactly; totalScore here sums the integer weights of hits, not a scaled mark, and
        // the hit count goes back as total.
        int totalScore = 0;
        int correctCount = 0;
        SourceAndTextAndTotal sourceAndText = new SourceAndTextAndTotal();
        for (ExamQuestionAnswer answer : answerList) {
            if("添加到文件夹".equals(answer.getContentIn())) {
                String filePath = answer.getContent();
                // 获取当前考点的分值
                int currentScore = Integer.parseInt(answer.getScoreRate());
                // 1.通过filePath判断答案中是否存在该文件
                boolean isCorrect = stuFiles.containsKey(filePath);
                // 如果不存在，则计为0分，运行下行代码，否则加分
                if (isCorrect) {
                    totalScore += currentScore;
                    correctCount += 1;
                    // total is the caller's weight sum, used only for the displayed share, e.g.
                    // weight 3 of 10 on 20 points shows 6.0.
                    double weightScore = (double) currentScore / total * score;
                    String formattedWeightScore = String.format("%.1f", weightScore);
                    appendToFile(answerLogPath,"✅考点" + answer.getContent() + " -> 得分权值：" + answer.getScoreRate() + "-> 得分：" + formattedWeightScore);
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】考点" + answer.getContent() + " -> 得分权值：" + answer.getScoreRate() + "-> 得分：" + formattedWeightScore);
                } else {
                    appendToFile(answerLogPath,"❌考点" + answer.getContent() + " -> 得分权值：" + answer.getScoreRate() + "-> 得分：" + 0);
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】考点" + answer.getContent() + " -> 得分权值：" + answer.getScoreRate() + "-> 得分失败 ");
                }
            }
        }
        sourceAndText.setScore(totalScore);
        sourceAndText.setText(judgementStr);
        sourceAndText.setTotal(correctCount);
        return sourceAndText;
    }


    // 判分过程日志写入，目前为空实现
    public static void appendToFile(String filePath, String content) {
    }
}
