/*
 * Grades a spreadsheet answer file against a question's expected answers. Each answer's
 * @-delimited content becomes a WpsXlsxInfoVo, and XlsxMaster reads the file at path against that
 * list. Every answer whose content equals a returned JudgementXlsxVO's content earns its share of
 * source. One line per answer is appended to the HTML judgement text, and full marks are given
 * only when every answer matched.
 */
package com.example.exam.exam.service.wpsexcel;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.service.wpsexcel.vo.JudgementXlsxVO;
import com.example.exam.exam.service.wpsexcel.vo.WpsXlsxInfoVo;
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
public class JudgementWpsExcelServiceImpl implements JudgementWpsExcelService {
    @Override
    public SourceAndText judgementWpsXlsx(double source, String pathC, String path, ExamQuestion examQuestion, String judgementStr) throws Exception {
        SourceAndText sourceAndText = new SourceAndText();
        List<WpsXlsxInfoVo> wpsXlsxInfos = new ArrayList<>();
        boolean isAllTrue = true;
        double wps_xlsx_score = 0;
        List<ExamQuestionAnswer> answerList = examQuestion.getAnswerList();
        System.out.println(answerList);
        /**
         * content 按 @ 拆分
         * 依次为：首选名，角标，函数名，考点名，考点编码
         */
        double totalScoreRate = 0;
        for (ExamQuestionAnswer examQuestionAnswer : answerList) {
            List<String> cell = new ArrayList<>();
            String[] xlsxInfos = examQuestionAnswer.getContent().split("@");
            // String.split drops trailing empty fields, so content ending in '@' after the code
            // still yields five parts. Shorter content is not parsed and adds nothing to
            // totalScoreRate, yet it is still graded in the loop below.
            if (xlsxInfos.length < 5) {
                continue;
            }

            WpsXlsxInfoVo wpsXlsxInfoVo = new WpsXlsxInfoVo();
            wpsXlsxInfoVo.setFirstName(xlsxInfos[0]);
            wpsXlsxInfoVo.setIndex(xlsxInfos[1]);
            wpsXlsxInfoVo.setFunction(xlsxInfos[2]);
            wpsXlsxInfoVo.setExamName(xlsxInfos[3]);
            wpsXlsxInfoVo.setExamCode(xlsxInfos[4]);

            /**
             * 从5开始： 数据存在即添加
             */
            if (xlsxInfos.length > 5) {
                // Field 5, when non-empty, becomes the single cell entry, and field 6 holds key
                // words, so 'a@b@c@d@e@@k' leaves cell empty but sets key words.
                if (xlsxInfos[5] != null && !xlsxInfos[5].isEmpty()) {
                    cell.add(xlsxInfos[5]);
                }
            }

            if (xlsxInfos.length > 6) {
                if (xlsxInfos[6] != null && !xlsxInfos[6].isEmpty()) {
                    wpsXlsxInfoVo.setKeyWords(xlsxInfos[6]);
                }
            }
            // These rates are summed to form the denominator of every share; a blank or
            // non-numeric rate counts as 0.
            String rateStr = examQuestionAnswer.getScoreRate();
            if (rateStr != null && !rateStr.trim().isEmpty()) {
                try {
                    totalScoreRate += Double.parseDouble(rateStr);
                } catch (NumberFormatException e) {
                    totalScoreRate += 0;
                }
            }
            wpsXlsxInfoVo.setCell(cell);
            wpsXlsxInfos.add(wpsXlsxInfoVo);
        }


        MultipartFile multipartFile = new CustomMultipartFile(new File(path));
        // excel内容拆分
        List<JudgementXlsxVO> judgementXlsxVOS = XlsxMaster.xlsxMaster(wpsXlsxInfos, multipartFile);


        // 在examQuestionAnswer中寻找，如果一致，即相等，则 得分
        for (ExamQuestionAnswer examQuestionAnswer : answerList) {
            boolean flag = false;
            double one_score = 0.0;
            // The first result with equal content decides the answer's score; an answer with no
            // match keeps 0.
            for (JudgementXlsxVO xlsxJudgementDto : judgementXlsxVOS) {
                if (xlsxJudgementDto.getContent() != null && xlsxJudgementDto.getContent().equals(examQuestionAnswer.getContent())) {
                    flag = true;
                    // Example: source 10 and rates 1, 2, 2 give totalScoreRate 5, so a matched
                    // rate-1 answer earns 10 / 5 = 2 and a rate-2 answer earns 10 / 5 * 2 = 4.
                    if ("1".equals(examQuestionAnswer.getScoreRate())) {
                        // 如果每题的分值占比为1，则需要将该题的原始分数均等分给每个识点
                        one_score = source / totalScoreRate;
                    } else {
                        try {
                            one_score = source / totalScoreRate * Double.parseDouble(examQuestionAnswer.getScoreRate());
                        } catch (NullPointerException | NumberFormatException e) {
                            one_score = 0; // 占比为空或非数字，与上面计算总占比时一样按 0 计
                        }
                    }

                    break;
                }
            }
            wps_xlsx_score += one_score;
            if (flag) {
                // The displayed score is rounded half-up to one decimal, so 3.333 shows as 3.3.
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】" + examQuestionAnswer.getContentIn() + " 得分成功，得分：" + new BigDecimal(one_score).setScale(1, RoundingMode.HALF_UP));
            } else {
                isAllTrue = false;
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】" + examQuestionAnswer.getContentIn() + " 得分失败");
            }
        }

        // When all answers match, source itself is awarded, so floating-point error in the summed
        // shares cannot lower full marks.
        if (isAllTrue) {
            sourceAndText.setScore(source);
        } else {
            sourceAndText.setScore(wps_xlsx_score);
        }

        sourceAndText.setText(judgementStr);
        return sourceAndText;
    }
}
