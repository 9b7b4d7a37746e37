/*
 * Grades a student's presentation answers by walking the folder at the student's file path: the 演示
 * task folder, one subfolder per question number, and the files inside each. For each question it
 * looks up the question, its paper scheme entry and its paper-question entry. It then sends the
 * first file whose name contains 文档 to JudgementWpsPptxService together with an HTML header, and
 * stores the returned score and comment as a student score row. Afterwards it adds or removes the
 * question in the error-question tables according to the outcome, and returns the sum of the
 * rounded per-question scores.
 */
package com.example.exam.exam.service.wpspptx.pptx;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.dal.EducationPaperQu;
import com.example.exam.exam.dal.EducationPaperScheme;
import com.example.exam.exam.dal.ExamErrorQuestion;
import com.example.exam.exam.dal.ExamErrorQuestionInfo;
import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.dal.StuPaperScoreDO;
import com.example.exam.exam.dal.SystemTenant;
import com.example.exam.exam.mapper.EducationPaperQuMapper;
import com.example.exam.exam.mapper.EducationPaperSchemeMapper;
import com.example.exam.exam.service.c.JudgementService;
import com.example.exam.exam.service.error.IExamErrorQuestionInfoService;
import com.example.exam.exam.service.error.IExamErrorQuestionService;
import com.example.exam.exam.service.question.IExamQuestionService;
import com.example.exam.exam.service.stupaperscore.StuPaperScoreService;
import com.example.exam.exam.service.tenant.SystemTenantService;
import com.example.exam.exam.service.wpspptx.JudgementWpsPptxService;
import com.example.exam.exam.utils.error_question.ErrorQuestion;

import jakarta.annotation.Resource;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class JudgementForPptxServiceImpl implements JudgementForPptxService {
    @Resource
    JudgementService judgementService;
    @Resource
    EducationPaperSchemeMapper educationPaperSchemeMapper;
    @Resource
    IExamQuestionService examQuestionService;
    @Resource
    EducationPaperQuMapper educationPaperQuMapper;
    @Resource
    StuPaperScoreService stuPaperScoreService;
    @Resource
    JudgementWpsPptxService judgementWpsPptxService;
    @Resource
    SystemTenantService systemTenantService;

    @Resource
    IExamErrorQuestionService examErrorQuestionService;
    @Resource
    IExamErrorQuestionInfoService examErrorQuestionInfoService;

    @Override
    public BigDecimal autoForWpsPptx(StuInfoVo stuInfoVo) throws Exception {
        // The tenant is resolved from the school name, and its id is written on every score row
        // and error row created below.
        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        // Running total returned at the end; question folders with no 文档 file add nothing to it.
        BigDecimal score = new BigDecimal(0);
        // Both lists are loaded once per paper and then searched in memory for each file, instead
        // of being queried per question.
        List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());
        List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());
        String filePath = stuInfoVo.getFilePath();
        File folder = new File(filePath);
        File[] files = folder.listFiles();

        //第一层，任务文件夹 txFile
        for (File txFile : files) {
            String name = txFile.getName();
            // Only the task folder named exactly 演示 is graded and other folders are skipped, so
            // name always holds 演示 below and is stored as the subject name.
            if ("演示".equals(name)) {
                //第二层,任务文件夹下面的题目编号文件夹
                File[] txFileList = txFile.listFiles();
                for (File stFile : txFileList) {
                    String quNumber = stFile.getName();
                    // The subfolder name is used as the question number; the quId it yields links
                    // the question to its scheme entry and its paper entry.
                    ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuNumber(quNumber);
                    String quId = examQuestion.getQuId();

                    //第三层,题目编号下面的试题文件，只判第一个文档
                    File[] wjFiles = stFile.listFiles();
                    for (File wjFile : wjFiles) {
                        // These lookups run for every file, including files that are not documents
                        // and come before the first document.
                        String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId, stuInfoVo.getPaperId());
                        Optional<EducationPaperScheme> result = educationPaperSchemeList.stream()
                                .filter(quLists -> quLists.getSchemeId().equals(schemeId))
                                .findFirst();
                        Optional<EducationPaperQu> results = educationPaperQus.stream()
                                .filter(quLists -> quLists.getQuId().equals(quId))
                                .findFirst();
                        // get() throws NoSuchElementException when no scheme matches schemeId or
                        // no paper entry matches quId, which ends the whole call without returning
                        // a total.
                        EducationPaperScheme educationPaperScheme = result.get();
                        EducationPaperQu educationPaperQu = results.get();
                        // 试题分数
                        String quScore = educationPaperScheme.getQuScores();
                        // 任务id
                        String taskId = educationPaperScheme.getTaskId();
                        //如果是文档，就进行判断
                        if (wjFile.getName().contains("文档")) {
                            // The header is handed to the grader, which adds its own lines; the
                            // full text then comes back through getText().
                            String judgementStr = "<p>-----------------------------------------------------------</p>";
                            judgementStr = judgementStr + "<h4>试题序号：" + educationPaperQu.getSort() + "</h4>";
                            judgementStr = judgementStr + "<h4>试题编号：" + examQuestion.getQuNum() + "</h4>";
                            // quScore is parsed again for the grader and for the comparisons
                            // below; a value that is not numeric throws NumberFormatException.
                            judgementStr = judgementStr + "<h4>试题分数：" + Double.parseDouble(quScore) + "</h4>";
                            judgementStr = judgementStr + "<h4>试题名称：" + name + "</h4>";
                            judgementStr = judgementStr + "<p>✅ 开始WPS_PPTX判分</p>";

                            // The same file path is passed for both path arguments.
                            SourceAndText pptxpojo = judgementWpsPptxService.judgementWpsPptx(Double.parseDouble(quScore), wjFile.getPath(), wjFile.getPath(), examQuestion, judgementStr);
                            // Each question's score is rounded to one decimal with HALF_UP before
                            // it is added, for example 1.25 becomes 1.3, so the total equals the
                            // sum of the stored per-question scores.
                            score = score.add(new BigDecimal(pptxpojo.getScore()).setScale(1, BigDecimal.ROUND_HALF_UP));
                            judgementStr = pptxpojo.getText();
                            BigDecimal dangSource = new BigDecimal(pptxpojo.getScore()).setScale(1, BigDecimal.ROUND_HALF_UP);
                            judgementStr = judgementStr + "<h4>试题得分：" + dangSource + "</h4>";
                            //向学生结果表插入
                            StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                            insertInfo.setStuId(stuInfoVo.getStuId());
                            insertInfo.setPaperId(stuInfoVo.getPaperId());
                            insertInfo.setQuId(quId);
                            insertInfo.setScore(dangSource);//当前题目分数
                            insertInfo.setContent(judgementStr);//评语
                            insertInfo.setSort(educationPaperQu.getSort());
                            insertInfo.setSubjectName(name);
                            insertInfo.setTrueScore(new BigDecimal(quScore));
                            insertInfo.setTenantId(systemTenant.getId());
                            insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());

                            // 是否有错 0 满分 1 零分 2 错误得分
                            if (pptxpojo.getScore() == 0) {
                                insertInfo.setIsTrue(1);// 未得分
                            } else if (pptxpojo.getScore() >= Double.parseDouble(quScore)) {
                                insertInfo.setIsTrue(0);
                            } else {
                                insertInfo.setIsTrue(2);// 错误得分
                            }

                            stuPaperScoreService.insertStuPaperScore(insertInfo);

                            // 添加错题表和学生错题信息表
                            int isError = 0;
                            if (pptxpojo.getScore() == 0) {
                                isError = 1;// 零分
                            } else if (pptxpojo.getScore() >= Double.parseDouble(quScore)) {
                                isError = 0;
                            } else {
                                isError = 2;// 错误得分
                            }

                            // 判断试题是否在错题表中
                            boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId,
                                    String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                            if(0 == isError) {
                                // 判断试题是否已经全对
                                if (isInsert) {
                                    // 如果已经在错题表中，并且是全对，那么更新错题表 0 全对 1 已经纠正完
                                    examErrorQuestionService.deleteExamErrorQuestion(quId,
                                            String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                                }
                            } else {
                                // 插入错题表数据
                                // 获取错题表对象
                                ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant,
                                        stuInfoVo, isError);

                                // A question already in the error table is not inserted again, and
                                // no row is written when the helper returns null.
                                if(!isInsert && null != examErrorQuestion) {
                                    examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                                }

                                // 获取错题信息表对象
                                ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant,
                                        stuInfoVo);
                                // An info row is added on every result below full marks, even when
                                // the question is already in the error table, so each repeated
                                // grading adds one more info row.
                                examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                            }
                            // Leaving the file loop after the first document means any later files
                            // in the same question folder are ignored.
                            break;
                        }
                    }
                }
            }
        }
        // The total is zero when there is no 演示 folder or when no question folder contains a
        // document.
        return score;
    }
}
