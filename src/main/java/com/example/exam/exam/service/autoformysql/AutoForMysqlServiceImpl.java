/*
 * Grades a student's MySQL answers found on disk and records the per-question results.
 * autoForMysql walks the student folder, matches each question folder to its question, paper entry
 * and scheme, and has the local MySQL service score it. It sums the rounded scores, saves a
 * score-detail row per question and updates the error-question records. autoForMysqlFile walks the
 * same layout but only hands the first question folder to the service's file routine.
 */
package com.example.exam.exam.service.autoformysql;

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
import com.example.exam.exam.service.error.IExamErrorQuestionInfoService;
import com.example.exam.exam.service.error.IExamErrorQuestionService;
import com.example.exam.exam.service.mysql.IMysqlLocalService;
import com.example.exam.exam.service.question.IExamQuestionService;
import com.example.exam.exam.service.stupaperscore.StuPaperScoreService;
import com.example.exam.exam.service.tenant.SystemTenantService;
import com.example.exam.exam.utils.error_question.ErrorQuestion;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class AutoForMysqlServiceImpl implements AutoForMysqlService {
    @Resource
    IMysqlLocalService mysqlLocalService;

    @Resource
    EducationPaperSchemeMapper educationPaperSchemeMapper;

    @Resource
    IExamQuestionService examQuestionService;

    @Resource
    EducationPaperQuMapper educationPaperQuMapper;

    @Resource
    StuPaperScoreService stuPaperScoreService;

    @Resource
    SystemTenantService systemTenantService;

    @Resource
    IExamErrorQuestionService examErrorQuestionService;

    @Resource
    IExamErrorQuestionInfoService examErrorQuestionInfoService;

    /**
     * Expects filePath to hold subject folders, each question folder named by its question number
     * and holding the answer files; the scheme and paper-question lists are loaded once per call
     * and searched in memory for each question.
     */
    @Override
    public BigDecimal autoForMysql(StuInfoVo stuInfoVo) throws SQLException, IOException {
        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        BigDecimal score = new BigDecimal(0);
        List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());
        List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());
        //*****************************************试题遍历****************************************
        String filePath = stuInfoVo.getFilePath();
        // listFiles yields null when the path is not an existing directory, so the loop needs
        // filePath to name a real folder.
        File folder = new File(filePath);
        File[] files = folder.listFiles();
        for (File txFile : files) {
            String name = txFile.getName();
            // Only the folder whose name equals this literal is graded; every other subject folder
            // is skipped, and the name is later stored as the subject name.
            if("程序设计".equals(name)){

                File[] txFileList = txFile.listFiles();
                for (File stFile : txFileList) {
                    String quNumber = stFile.getName();
                    // The question folder name is the lookup key, so a folder with no matching
                    // question returns whatever the service gives for an unknown number.
                    ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuNumber(quNumber);


                    String quId = examQuestion.getQuId();
                    File[] wjFiles = stFile.listFiles();
                    for (File wjFile : wjFiles) {

                        // This lookup runs for each file in the folder, even files that are not
                        // .sql.
                        String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId, stuInfoVo.getPaperId());
                        Optional<EducationPaperScheme> result = educationPaperSchemeList.stream().filter(quLists -> quLists.getSchemeId().equals(schemeId)).findFirst();
                        Optional<EducationPaperQu> results = educationPaperQus.stream().filter(quLists -> quLists.getQuId().equals(quId)).findFirst();

                        // Optional.get throws NoSuchElementException when the paper has no scheme
                        // or paper-question entry for this question, so both must exist before
                        // grading.
                        EducationPaperScheme educationPaperScheme = result.get();
                        EducationPaperQu educationPaperQu = results.get();

                        //试题分数
                        String quScore = educationPaperScheme.getQuScores();
                        // quScore is a numeric string parsed with Double.parseDouble and new
                        // BigDecimal, so a non-numeric value throws NumberFormatException.
                        String taskId = educationPaperScheme.getTaskId();


                        //////////////////////////////////////////mysql判分算法////////////////////////////////////////////////////
                        //可能是sql文件
                        if (wjFile.getName().contains(".sql")) {
                            //判分内容拼接
                            String judgementStr ="<p>-----------------------------------------------------------</p>";
                            judgementStr += "<h4>试题序号："+educationPaperQu.getSort() +"</h4>";
                            judgementStr += "<h4>试题编号："+examQuestion.getQuNum()+"</h4>";
                            judgementStr += "<h4>试题分数："+ Double.parseDouble(quScore) +"</h4>";
                            judgementStr += "<h4>试题名称："+ name +"</h4>";
                            judgementStr += "<p>✅ 开始MYSQL判分</p>";
                            // The judge receives the whole question folder rather than the .sql
                            // file, plus the header HTML, and returns a score and the extended
                            // text.
                            SourceAndText cpojo = mysqlLocalService.Judgement(Double.parseDouble(quScore), stFile,examQuestion,judgementStr);
                            // The running total adds each score rounded half-up to one decimal,
                            // e.g. 2.25 becomes 2.3.
                            score = score.add(new BigDecimal(cpojo.getScore()).setScale(1, BigDecimal.ROUND_HALF_UP));

                            // The header is replaced by the returned text, so the header survives
                            // only if the judge keeps it in its output.
                            judgementStr = cpojo.getText();
                            judgementStr += "<h4>试题得分："+cpojo.getScore()+"</h4>";

                            //插入学生试题分数详情表
                            StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                            insertInfo.setStuId(stuInfoVo.getStuId());
                            insertInfo.setPaperId(stuInfoVo.getPaperId());
                            insertInfo.setQuId(quId);
                            insertInfo.setScore(new BigDecimal(cpojo.getScore()).setScale(1, BigDecimal.ROUND_HALF_UP));
                            insertInfo.setContent(judgementStr);
                            insertInfo.setSort(educationPaperQu.getSort());
                            insertInfo.setSubjectName(name);
                            insertInfo.setTrueScore(new BigDecimal(quScore));
                            insertInfo.setTenantId(systemTenant.getId());
                            insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                            // isTrue is 1 for zero, 0 only for an exact full score, 2 otherwise;
                            // with quScore "5" a score of 5 gives 0, 3 gives 2 and 0 gives 1.
                            insertInfo.setIsTrue((cpojo.getScore() == 0?1:cpojo.getScore()==Double.parseDouble(quScore)?0:2));
                            stuPaperScoreService.insertStuPaperScore(insertInfo);

                            //插入错误表
                            int is_true = (cpojo.getScore() == 0?1:cpojo.getScore()>=Double.parseDouble(quScore)?0:2);
                            boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                            // A correct answer removes an existing error entry for this student,
                            // tenant and question; a wrong or partial one adds the entry only when
                            // absent and the builder returns non-null.
                            if(is_true == 0){
                                if (isInsert){
                                    //从错题表中删除该题目
                                        examErrorQuestionService.deleteExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                                }
                            }else {
                                //试题处理
                                ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, is_true);
                                if (!isInsert && examErrorQuestion != null){
                                    examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                                }
                                //操作次数
                                ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId,  taskId, systemTenant, stuInfoVo);
                                examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                            }
                            // 只判题目目录里的第一个 sql 文件
                            break;
                        }
                        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    }

                }
            }
        }
        return score;
    }

    /**
     * Uses the same folder layout as autoForMysql but skips paper lookups and scoring, and returns
     * the fixed success message whatever the service does with the folder.
     */
    @Override
    public String autoForMysqlFile(StuInfoVo stuInfoVo) {
        //*****************************************试题遍历****************************************
        String filePath = stuInfoVo.getFilePath();
        File folder = new File(filePath);
        File[] files = folder.listFiles();
        for (File txFile : files) {
            String name = txFile.getName();
            if("程序设计".equals(name)){

                File[] txFileList = txFile.listFiles();
                for (File stFile : txFileList) {
                    String quNumber = stFile.getName();
                    ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuNumber(quNumber);
                        mysqlLocalService.JudgementFile(stFile,examQuestion);
                    // 只导出第一道题
                    break;
                }
            }
        }
        return "导出成功";
    }
}
