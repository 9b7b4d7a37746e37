/*
 * Grades a WPS presentation answer file against a question's expected answers and builds an
 * HTML-style feedback log. Each answer's content is split into slide-check fields and its score
 * rate is added up as a weight. SlideMaster checks the file once for all of them. Its results are
 * then matched back to each answer by content string, and each match earns a weighted share of the
 * question's score.
 */
package com.example.exam.exam.service.wpspptx;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.service.wpspptx.pptx4j.SlideMaster;
import com.example.exam.exam.service.wpspptx.pptx4j.vo.JudgementSlidesVO;
import com.example.exam.exam.service.wpspptx.pptx4j.vo.WpsSlideInfoVo;
import com.example.exam.exam.utils.CustomMultipartFile;
import com.example.exam.exam.utils.HtmlAppender;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class JudgementWpsPptxServiceImpl implements JudgementWpsPptxService {

    @Override
    public SourceAndText judgementWpsPptx(double source, String pathC, String path, ExamQuestion examQuestion, String judgementStr) throws Exception {
        SourceAndText sourceAndText = new SourceAndText();
        Boolean isAllTrue = true;
        double wpsPptScore = 0;
        /**
         * 算出总分比率
         */
        List<WpsSlideInfoVo> judgementReq = new ArrayList<>();
        double totalScoreRate = 0;
        List<ExamQuestionAnswer> answerList = examQuestion.getAnswerList();
        for (ExamQuestionAnswer examQuestionAnswer : answerList) {
            WpsSlideInfoVo judgementReqVo = new WpsSlideInfoVo();
            // Content must hold at least six "@"-separated fields or this throws
            // ArrayIndexOutOfBoundsException; extra fields are ignored.
            String[] pptxInfos = examQuestionAnswer.getContent().split("@");
            judgementReqVo.setSlideIndex(pptxInfos[0]);
            judgementReqVo.setFirstName(pptxInfos[1]);
            judgementReqVo.setFunction(pptxInfos[2]);
            judgementReqVo.setExamName(pptxInfos[3]);
            judgementReqVo.setExamCode(pptxInfos[4]);
            judgementReqVo.setMethod(pptxInfos[5]);

            judgementReq.add(judgementReqVo);

            String rateStr = examQuestionAnswer.getScoreRate();
            // 先 trim 再判空
            if (rateStr != null && !rateStr.trim().isEmpty()) {
                try {
                    // A rate that fails to parse adds no weight, so the other answers' shares are
                    // computed from the remaining total.
                    totalScoreRate += Double.parseDouble(rateStr);
                } catch (NumberFormatException e) {
                    // 如果答案数据有问题，不影响其他逻辑
                    totalScoreRate += 0;
                }
            }


        }

        MultipartFile multipartFile = new CustomMultipartFile(new File(path));

        // Results are tied back to answers only by their content string, so each returned item is
        // expected to carry the original answer content.
        List<JudgementSlidesVO> judgementDtos =
                SlideMaster.slideMaster(judgementReq, multipartFile);

        for (ExamQuestionAnswer examQuestionAnswer : answerList) {
            boolean flag = false;
            double one_sorce =0;
            for (JudgementSlidesVO pptxJudgementDto : judgementDtos) {
                // The first result with an equal content string counts as a pass, and the loop
                // stops there.
                if (pptxJudgementDto.getContent().equals(examQuestionAnswer.getContent())){
                    flag=true;
                    if ("1".equals(examQuestionAnswer.getScoreRate())){
                        // Example: source 10 with rates "1" and "3" gives totalScoreRate 4, so
                        // this answer earns 2.5 and the "3" answer earns 7.5.
                        one_sorce = source / totalScoreRate;//一倍
                    }else if (examQuestionAnswer.getScoreRate() != null && !examQuestionAnswer.getScoreRate().trim().isEmpty()){
                        // A matched answer with a null or blank rate still counts as passed but
                        // earns 0.
                        one_sorce = (source / totalScoreRate) * Double.parseDouble(examQuestionAnswer.getScoreRate());//几倍
                    }
                    //判题成功
                    break;
                }
            }
            wpsPptScore += one_sorce;
            if(flag){
                // The shown score is rounded half-up to one decimal, so 3.333… appears as 3.3,
                // while the unrounded value is what goes into wpsPptScore.
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】" + examQuestionAnswer.getContentIn() + "得分成功，得分：" + new BigDecimal(one_sorce).setScale(1, RoundingMode.HALF_UP));
            }else{
                isAllTrue = false;
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】" + examQuestionAnswer.getContentIn() + " 得分失败");
            }

        }


        // When every answer passes, exactly source is awarded instead of the summed shares.
        if (isAllTrue) {
            sourceAndText.setScore(source);
        } else {
            sourceAndText.setScore(wpsPptScore);
        }
        sourceAndText.setText(judgementStr);
        return sourceAndText;
    }
}
