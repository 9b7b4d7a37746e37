/*
 * Grades a submitted Word document against a question's standard answers. Each answer's content is
 * split on "@" into a WpsDocxInfoVo, and those items are passed with the file to DocxMaster. The
 * contents it returns are then matched against each answer's content string. A matching answer
 * earns its score rate's share of the full score, out of the sum of all rates. Every answer
 * appends one HTML feedback line to judgementStr.
 */
package com.example.exam.exam.service.wpsword;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.service.wpsword.docx4j.DocxMaster;
import com.example.exam.exam.service.wpsword.docx4j.vo.JudgementWordsVO;
import com.example.exam.exam.service.wpsword.docx4j.vo.WpsDocxInfoVo;
import com.example.exam.exam.utils.CustomMultipartFile;
import com.example.exam.exam.utils.HtmlAppender;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 判断word内容
 * </p>
 */
@Service
public class JudgementWpsWordServiceImpl implements JudgementWpsWordService {


    @Override
    public SourceAndText judgementWpsWord(double source, String pathC, String path, ExamQuestion examQuestion, String judgementStr) throws Exception {
        SourceAndText sourceAndText = new SourceAndText();
        List<WpsDocxInfoVo> wpsDocxInfos = new ArrayList<>();
        boolean isAllTrue = true;
        double wps_word_sorce = 0;
        // 对应的标准答案-即当前考查点下的所有答案
        List<ExamQuestionAnswer> answerList = examQuestion.getAnswerList();
        System.out.println("=================================");
        System.out.println("=================================");
        // 计算所有答案的总得分率
        double totalScoreRate = 0.0;
        System.out.println("=================================");
        System.out.println(answerList);
        for (ExamQuestionAnswer examQuestionAnswer : answerList) {
            // 按@拆分内容
            String[] docxInfo = examQuestionAnswer.getContent().split("@");
            // Answers with fewer than five "@"-parts are not sent to DocxMaster, but their rates
            // still count toward totalScoreRate and they are still checked in the loop below.
            if (docxInfo.length >= 5) {
                WpsDocxInfoVo wpsDocxInfoVo = new WpsDocxInfoVo();
                wpsDocxInfoVo.setFirstName(docxInfo[0]);
                wpsDocxInfoVo.setIndex(docxInfo[1]);
                wpsDocxInfoVo.setFunction(docxInfo[2]);
                wpsDocxInfoVo.setExamName(docxInfo[3]);
                wpsDocxInfoVo.setExamCode(docxInfo[4]);
                // A sixth part is optional and is kept only when it is non-empty.
                if (docxInfo.length > 5 && docxInfo[5] != null && !docxInfo[5].isEmpty()) {
                    wpsDocxInfoVo.setFileName(docxInfo[5]);
                }

                wpsDocxInfos.add(wpsDocxInfoVo);
            }
            // 累加该答案的得分率
            String rateStr = examQuestionAnswer.getScoreRate();
            // Blank or non-numeric rates count as 0, so rates "1", "2" and "x" give a total of 3.
            if (rateStr == null || rateStr.trim().isEmpty()) {
                // 如果为空，则使用默认0
                rateStr = "0";
            }
            try {
                totalScoreRate += Double.parseDouble(rateStr);
            } catch (NumberFormatException e) {
                totalScoreRate += 0;
            }
        }
        MultipartFile multipartFile = new CustomMultipartFile(new File(path));
        // The same path is passed both as the wrapped file and as a plain string.
        List<JudgementWordsVO> judgementWordsVOS = DocxMaster.docxMaster(wpsDocxInfos, multipartFile, path);
        // 检查答案完整度
        for (ExamQuestionAnswer examQuestionAnswer : answerList) {
            boolean flag = false;
            // 单个句子得分
            double one_sorce = 0;
            // 单独比较内容，有就是表达正确
            for (JudgementWordsVO wordJudgementDto : judgementWordsVOS) {
                // Matching is exact string equality against the whole "@"-joined answer content,
                // and the first match ends the search.
                if (wordJudgementDto.getContent() != null && wordJudgementDto.getContent().equals(examQuestionAnswer.getContent())) {
                    flag = true;
                    // 与总得分率一致：为空或非数字的得分率按0计
                    double rate = 0;
                    try {
                        rate = Double.parseDouble(examQuestionAnswer.getScoreRate());
                    } catch (NullPointerException | NumberFormatException e) {
                        rate = 0;
                    }
                    // Example with source 10 and rates "1" and "3", so the total is 4. The "1"
                    // answer gets 10/4 = 2.5 and the "3" answer gets 10/4*3 = 7.5. A rate written
                    // as "1.0" takes the else branch and gives the same value.
                    if ("1".equals(examQuestionAnswer.getScoreRate())) {
                        one_sorce = source/totalScoreRate;
                    } else if (totalScoreRate != 0) {
                        one_sorce = source/totalScoreRate * rate;
                    }
                    break;
                }
            }
            wps_word_sorce += one_sorce;
            if (flag){
                // 表达正确
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】" + examQuestionAnswer.getContentIn() + " 得分成功，得分：" + new BigDecimal(one_sorce).setScale(1, RoundingMode.HALF_UP));
            }else {
                // 表达错误
                isAllTrue = false;
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】" + examQuestionAnswer.getContentIn() + " 得分失败");
            }
        }
        // When every answer matched, the full source is returned rather than the summed shares.
        // This also holds when answerList is empty, because isAllTrue is never cleared.
        if (isAllTrue) {
            sourceAndText.setScore(source);
        } else {
            // 每个得分点/总得分点 * 总分数 = 本次得分点得分
            sourceAndText.setScore(wps_word_sorce);
        }
        sourceAndText.setText(judgementStr);
        return sourceAndText;
    }


}
