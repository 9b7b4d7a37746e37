/*
 * Grades a student's WPS word-processing answers for one paper, saves a record per graded question
 * and returns the total score. autoForWpsWord walks the student's answer folder in three levels:
 * the top-level entry whose name equals a fixed literal, then one subfolder per question number,
 * then the files inside that subfolder. For each question it looks up the question, the paper's
 * scheme (score and task) and the paper-question entry, and sends the first document file whose
 * name matches to JudgementWpsWordService for grading. It then saves a score record carrying an
 * HTML log and updates the error-question tables according to how correct the answer was.
 */
package com.example.exam.exam.service.wpsword.word;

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
import com.example.exam.exam.service.wpsword.JudgementWpsWordService;
import com.example.exam.exam.utils.error_question.ErrorQuestion;

import jakarta.annotation.Resource;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class JudgementForWordServiceImpl implements JudgementForWordService {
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
    JudgementWpsWordService judgementWpsWordService;

    @Resource
    SystemTenantService systemTenantService;

    @Resource
    IExamErrorQuestionService examErrorQuestionService;

    @Resource
    IExamErrorQuestionInfoService examErrorQuestionInfoService;

    /**
     * The result is the sum of the per-question scores, each rounded to one decimal place; it
     * stays zero if no folder or file matches.
     */
    @Override
    public BigDecimal autoForWpsWord(StuInfoVo stuInfoVo) throws Exception {
        //当前租户信息
        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        // Questions with no matching document file add nothing to this total.
        BigDecimal score = new BigDecimal(0);
        //根据ID获取试题分值信息和试题信息
        List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());
        List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());
        String filePath = stuInfoVo.getFilePath();
        //循环试题
        File folder = new File(filePath);
        File[] files = folder.listFiles();
        //循环第一层，查询文字文件夹
        for (File txFile : files) {
            //wps_word试题
            String name = txFile.getName();
            //判断当前文件夹是否为文字
            if ("\u6587\u5b57".equals(name)) {
                //文字文件夹
                File[] txFileList = txFile.listFiles();
                for (File stFile : txFileList) {
                    //当前文件名称即是当前学生试题题号
                    String quNumber = stFile.getName();
                    ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuNumber(quNumber);
                    String quId = examQuestion.getQuId();
                    File[] wjFiles = stFile.listFiles();
                    for (File wjFile : wjFiles) {
                        //获取试题分值信息
                        String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId, stuInfoVo.getPaperId());
                        Optional<EducationPaperScheme> result = educationPaperSchemeList.stream()
                                .filter(quLists -> quLists.getSchemeId().equals(schemeId))  // 使用 equals 而不是 ==
                                .findFirst();
                        Optional<EducationPaperQu> results = educationPaperQus.stream()
                                .filter(quLists -> quLists.getQuId().equals(quId))  // 使用 equals 而不是 ==
                                .findFirst();
                        //试题分数和任务点
                        EducationPaperScheme educationPaperScheme = result.get();
                        EducationPaperQu educationPaperQu = results.get();
                        String quScore = educationPaperScheme.getQuScores();
                        String taskId = educationPaperScheme.getTaskId();

                        //获取文件夹中名称包含文档的文件
                        if (!wjFile.getName().contains("\u6587\u6863")) {
                            continue;
                        }
                        //初始化文档内容
                        String judgementStr = "<p>-----------------------------------------------------------</p>";
                        //当前试题子分值的排序
                        judgementStr += "<h4>\u8bd5\u9898\u5e8f\u53f7\uff1a" + educationPaperQu.getSort() + "</h4>";
                        judgementStr += "<h4>\u8bd5\u9898\u7f16\u53f7\uff1a" + examQuestion.getQuNum() + "</h4>";
                        // quScore is a string and must parse as a number here and in the later
                        // comparisons, or NumberFormatException is thrown.
                        judgementStr += "<h4>\u8bd5\u9898\u5206\u6570\uff1a" + Double.parseDouble(quScore) + "</h4>";
                        // name is still the top-level folder name, not the question folder name.
                        judgementStr += "<h4>\u8bd5\u9898\u540d\u79f0\uff1a" + name + "</h4>";
                        judgementStr += "<p>\u2705 \u5f00\u59cbWPS_WORD\u5224\u5206</p>";

                        /***开始判分***/
                        //wps_word判分
                                String localPath = wjFile.getPath();
                                // The same local path is given for both path parameters.
                                SourceAndText wordpojo = judgementWpsWordService.judgementWpsWord(Double.parseDouble(quScore), localPath, localPath, examQuestion, judgementStr);
                                //成绩相加
                                score = score.add(new BigDecimal(wordpojo.getScore()).setScale(1, RoundingMode.HALF_UP));

                                judgementStr = wordpojo.getText();
                                //判完之后拼接结果

                                //保留一位小数
                                BigDecimal dangSource = new BigDecimal(wordpojo.getScore()).setScale(1, RoundingMode.HALF_UP);
                                judgementStr += "<h4>\u8bd5\u9898\u5f97\u5206\uff1a" + dangSource + "</h4>";

                                StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                                insertInfo.setStuId(stuInfoVo.getStuId());
                                insertInfo.setPaperId(stuInfoVo.getPaperId());
                                insertInfo.setQuId(quId);
                                insertInfo.setScore(dangSource);
                                insertInfo.setContent(judgementStr);
                                insertInfo.setSort(educationPaperQu.getSort());
                                insertInfo.setSubjectName(name);
                                insertInfo.setTrueScore(new BigDecimal(quScore));
                                insertInfo.setTenantId(systemTenant.getId());
                                insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                                //0是完全正确，1是错误，2是部分正确
                                insertInfo.setIsTrue(wordpojo.getScore() == 0 ? 1 : wordpojo.getScore() >= Double.parseDouble(quScore) ? 0 : 2);

                                //插入成绩
                                stuPaperScoreService.insertStuPaperScore(insertInfo);
                                //0是全对，1是全错，2是部分错
                                int isError = wordpojo.getScore() == 0 ? 1 : wordpojo.getScore() >= Double.parseDouble(quScore) ? 0 : 2;
                                // Tells whether an error-question row already exists for this
                                // question, student and tenant.
                                boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                                //部分错误 或者 完全错误   或者 完全正确
                                if (isError == 0) {
                                    //如果完全正确，则删除错题数据
                                    if (isInsert) {
                                        // A fully correct answer removes the earlier
                                        // error-question row, if there is one.
                                        examErrorQuestionService.deleteExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                                    }
                                }
                                //插入错题
                                else {
                                    //部分错误 或者 完全错误    均插入错题表和错题详情表
                                    ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, isError);
                                    // The header row is inserted only when none exists, so
                                    // repeated wrong attempts do not duplicate it; a detail row is
                                    // added on every wrong or partial attempt.
                                    if (!isInsert && examErrorQuestion != null) {
                                        examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                                    }
                                    //添加到错题详情表
                                    ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
                                    examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                                }
                            // Ends the file loop once the first matching document has been graded
                            // and recorded.
                            break;
                        }
                    }
                }
            }
        return score;
    }

}
