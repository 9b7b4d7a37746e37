/*
 * Grades a file-operation question by comparing the student's folder against the expected outcomes
 * stored as the question's answer records. Judgement loads the answers, lists the folder's entries
 * with their attributes, and hands them to compareStuAndTestFiles. That method checks each answer
 * by its check type, sums the weights earned and appends a pass or fail line to the HTML text.
 * Judgement then scales the earned weight to the question's full score.
 */
package com.example.exam.exam.service.winfile;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.dal.SourceAndTextAndTotal;
import com.example.exam.exam.mapper.ExamQuestionAnswerMapper;
import com.example.exam.exam.utils.HtmlAppender;
import com.example.exam.exam.utils.file.GetDifferencesBetweenFolders;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class FileServericeImpl implements IFileServerice {

    /**
     * Set by each Judgement call to a log.txt beside the graded file and read by
     * compareStuAndTestFiles, so Judgement must set it before the comparison runs.
     */
    static String answerLogPath;
    @Resource
    private ExamQuestionAnswerMapper examQuestionAnswerMapper;

    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public SourceAndText Judgement(double score, File file, ExamQuestion question, String judgementStr) throws IOException {
        SourceAndText sourceAndText = new SourceAndText();

        List<ExamQuestionAnswer> answerList = examQuestionAnswerMapper.selectExamQuestionAnswerByQuId(question.getQuId());
        int correctCount = 0;
        int totalQuestions = answerList.size();

        // With no answer records the question has nothing to check, so it scores 0.0 with a note
        // instead.
        if(totalQuestions > 0){
            answerLogPath = file.getParent() + File.separator + "log.txt";
            System.out.println(answerLogPath);
            // Keys are matched against each answer's content as paths, and values against its
            // expected attribute string.
            Map<String, String> stuFiles = GetDifferencesBetweenFolders.listFilesAndFoldersWithAttributes(file.toPath());
            // Each answer's scoreRate must parse as an int or parseInt throws; the sum is the
            // weight total used for scaling.
            int totalScore = answerList.stream().mapToInt(a -> Integer.parseInt(a.getScoreRate())).sum();
            SourceAndTextAndTotal studentScorePojo = compareStuAndTestFiles(answerList, stuFiles, score, totalScore, judgementStr);

            double studentScore = studentScorePojo.getScore();
            judgementStr = studentScorePojo.getText();

            double scoreRatio = totalScore == 0 ? 0 : studentScore / totalScore;
            // Rounds to two decimals: with score 10, weights 2, 3 and 5 (total 10) and the 2 and 5
            // answers correct, the ratio is 0.7, round(0.7*100*10) is 700 and the result 7.0.
            double roundedScoreRatio = Math.round(scoreRatio * 100 * score) / 100.0;
            if (correctCount == totalQuestions) {
                roundedScoreRatio = score;
            }

            appendToFile(answerLogPath,"得分：" +roundedScoreRatio);

            sourceAndText.setScore(roundedScoreRatio);
            sourceAndText.setText(judgementStr);

            return sourceAndText;
        }
        judgementStr = HtmlAppender.appendHtmlLine(judgementStr,"未设置考点！");
        sourceAndText.setText(judgementStr);
        sourceAndText.setScore(0.0);

        return sourceAndText;
    }

    static SourceAndTextAndTotal compareStuAndTestFiles(List<ExamQuestionAnswer> answerList, Map<String, String> stuFiles, double score, int total, String judgementStr) {

        SourceAndTextAndTotal sourceAndText = new SourceAndTextAndTotal();
        int correctCount = 0;
        double totalScore = 0;

        for (ExamQuestionAnswer answer : answerList) {
            String filePath = answer.getContent();
            String checkType = answer.getContentIn();
            int currentScore = Integer.parseInt(answer.getScoreRate());

            boolean isCorrect = false;
            // The first check type passes when the path is absent, the second when it exists, and
            // the third when it exists with an equal attribute string; any other type counts as
            // wrong.
            if ("考察删除".equals(checkType)) {
                isCorrect = !stuFiles.containsKey(filePath);
            } else if ("考察名称".equals(checkType)) {
                isCorrect = stuFiles.containsKey(filePath);
            } else if ("考察属性".equals(checkType)) {
                if (stuFiles.containsKey(filePath)) {
                    String studentAttrs = stuFiles.get(filePath);
                    String expectedAttrs = answer.getAttribute();
                    System.out.println(Arrays.toString(studentAttrs.toCharArray()));
                    System.out.println(Arrays.toString(expectedAttrs.toCharArray()));
                    isCorrect = studentAttrs.equals(expectedAttrs);
                }
            }

            if (isCorrect) {
                totalScore += currentScore;
                correctCount++;
                // This is the answer's share of the full score, e.g. weight 3 of total 10 with
                // score 10 gives 3.00; it is only shown, while the returned score is the raw
                // weight sum.
                double weightScore = (double) currentScore / total * score;
                String formattedWeightScore = String.format("%.2f", weightScore);
                appendToFile(answerLogPath,"√" + answer.getContent() + " -> " + answer.getContentIn() + " -> 得分权值：" + answer.getScoreRate() + "-> 得分：" + formattedWeightScore);
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr,"【✅】" + answer.getContent() + " -> " + answer.getContentIn() + " -> 得分权值：" + answer.getScoreRate() + "-> 得分：" + formattedWeightScore);
            }else {
                appendToFile(answerLogPath,"×" + answer.getContent() + " -> " + answer.getContentIn()  + " -> 得分权值：" + answer.getScoreRate() + "-> 得分：0");
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr,"【❌】" + answer.getContent() + " -> " + answer.getContentIn()  + " -> 得分权值：" + answer.getScoreRate() + "-> 得分失败 ");
            }

        }

        sourceAndText.setText(judgementStr);
        sourceAndText.setScore(totalScore);
        // Total carries the count of passed answers, not the weight total.
        sourceAndText.setTotal(correctCount);
        return sourceAndText;
    }

    public static void appendToFile(String filePath, String content) {
    }


}
