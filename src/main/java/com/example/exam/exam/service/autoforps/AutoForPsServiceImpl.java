/*
 * Grades a student's image-editing answers and returns the summed score. autoForPs loads the
 * paper's schemes and question list once, then walks the student folder: subject folder, then one
 * folder per question number, then that question's files. The first file in each question folder
 * whose name marks it as the original PSD goes to PsService. Its score is rounded and added to the
 * total, a score row with an HTML report is stored, and the error-question records are updated to
 * match the result.
 */
package com.example.exam.exam.service.autoforps;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.dal.EducationPaperQu;
import com.example.exam.exam.dal.EducationPaperScheme;
import com.example.exam.exam.dal.ExamErrorQuestion;
import com.example.exam.exam.dal.ExamErrorQuestionInfo;
import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndTextAndTotal;
import com.example.exam.exam.dal.StuPaperScoreDO;
import com.example.exam.exam.dal.SystemTenant;
import com.example.exam.exam.mapper.EducationPaperQuMapper;
import com.example.exam.exam.mapper.EducationPaperSchemeMapper;
import com.example.exam.exam.service.error.IExamErrorQuestionInfoService;
import com.example.exam.exam.service.error.IExamErrorQuestionService;
import com.example.exam.exam.service.ps.PsService;
import com.example.exam.exam.service.question.IExamQuestionService;
import com.example.exam.exam.service.stupaperscore.StuPaperScoreService;
import com.example.exam.exam.service.tenant.SystemTenantService;
import com.example.exam.exam.utils.error_question.ErrorQuestion;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class AutoForPsServiceImpl implements AutoForPsService{

    @Resource
    PsService psService;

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
     * Returns the sum of per-question scores, each rounded to one decimal; a question folder with
     * no qualifying file adds nothing and stores nothing.
     */
    @Override
    public BigDecimal autoForPs(StuInfoVo stuInfoVo) throws IOException {
        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        BigDecimal score = new BigDecimal(0);
        // 获取试卷详情
        List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());
        List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());
        // 学生答案存放目录
        String filePath = stuInfoVo.getFilePath();
        File folder =new File(filePath);
        // File.listFiles returns null when the path is not a readable directory, so filePath must
        // name an existing folder of subject folders.
        File[] files = folder.listFiles();
        for(File txFile : files){
            String name = txFile.getName();
            // Only the folder named 图像处理 is graded; its name also goes into each report and is
            // stored as the subject name.
            if("图像处理".equals(name)) {
                File[] txFileList =txFile.listFiles();
                for(File stFile : txFileList){
                    // Each subfolder name is taken as a question number, and the question it finds
                    // supplies the quId used for every later lookup.
                    String quNumber = stFile.getName();
                    ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuNumber(quNumber);
                    String quId = examQuestion.getQuId();

                    File[] wjFiles = stFile.listFiles();

                    for(File wjFile : wjFiles){
                        // 获取试卷模板中的信息
                        String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId,stuInfoVo.getPaperId());

                        Optional<EducationPaperScheme> result = educationPaperSchemeList.stream()
                                .filter(quLists -> quLists.getSchemeId().equals(schemeId))
                                .findFirst();

                        Optional<EducationPaperQu> results = educationPaperQus.stream()
                                .filter(quLists -> quLists.getQuId().equals(quId))
                                .findFirst();

                        // Optional.get throws NoSuchElementException when no scheme or paper entry
                        // matches, so both must be configured before grading.
                        EducationPaperScheme educationPaperScheme = result.get();
                        EducationPaperQu educationPaperQu = results.get();

                        String quScore= educationPaperScheme.getQuScores();
                        String taskId=educationPaperScheme.getTaskId();

                        // Only names containing 原始 and ending in .psd, in any letter case, are
                        // graded: 原始.PSD passes, while 原始.png or 答案.psd is skipped.
                        if(!wjFile.getName().contains("原始") || !wjFile.getName().toLowerCase().endsWith(".psd")){
                            continue;
                        }

                        String filePaths = wjFile.getParent();
                        String judgementStr = "<p>-----------------------------------------------------------</p>";
                        judgementStr = judgementStr + "<h4>" + "试题序号：" + (educationPaperQu.getSort()) + "</h4>";
                        judgementStr = judgementStr +  "<h4>" + "试题编号：" + examQuestion.getQuNum() + "</h4>";
                        // quScore is parsed as a double, so a stored 10 shows as 10.0; an
                        // unparsable value throws NumberFormatException.
                        judgementStr = judgementStr +  "<h4>" + "试题分数：" + Double.parseDouble(quScore) + "</h4>";
                        judgementStr = judgementStr +  "<h4>" + "试题名称：" + name + "</h4>";
                        judgementStr = judgementStr + "<p>✅ 开始PS判分</p>";

                        SourceAndTextAndTotal pspojo = psService.Judgement(Double.parseDouble(quScore), filePaths, wjFile.getPath(), examQuestion, judgementStr);
                        // Each result is rounded half-up to one decimal before adding, so 3.25
                        // counts as 3.3, and the stored row gets the same rounded value.
                        score = score.add(new BigDecimal(pspojo.getScore()).setScale(1, RoundingMode.HALF_UP));

                        // 评分数据的处理
                        judgementStr = pspojo.getText();
                        judgementStr = judgementStr + "<h4>" + "试题得分：" + pspojo.getScore() + "</h4>";

                        // 评分数据的保存
                        StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                        insertInfo.setStuId(stuInfoVo.getStuId());
                        insertInfo.setPaperId(stuInfoVo.getPaperId());
                        insertInfo.setQuId(quId);
                        insertInfo.setScore(new BigDecimal(pspojo.getScore()).setScale(1, RoundingMode.HALF_UP));
                        insertInfo.setContent(judgementStr);
                        insertInfo.setSort(educationPaperQu.getSort());
                        insertInfo.setSubjectName(name);
                        insertInfo.setTrueScore(new BigDecimal(quScore));
                        insertInfo.setTenantId(systemTenant.getId());
                        insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                        // isTrue is 1 for zero, 0 only when the score equals the full mark
                        // exactly, else 2; with quScore 10, scores 0, 10 and 4 give 1, 0 and 2.
                        insertInfo.setIsTrue(pspojo.getScore() == 0 ? 1 :  pspojo.getScore() == Double.parseDouble(quScore) ? 0 : 2);

                        stuPaperScoreService.insertStuPaperScore(insertInfo);

                        // 错题处理
                        int isError = pspojo.getScore() == 0 ? 1 : pspojo.getScore() >= Double.parseDouble(quScore) ? 0 : 2;
                        // 判断错题是否重复
                        boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId ,String.valueOf(stuInfoVo.getStuId()),String.valueOf(systemTenant.getId()));
                        // isError, computed above, uses >= rather than equality, so 0 here means
                        // the score reached the full mark.
                        if(isError == 0){
                            // When the check returned true, a full score deletes the entry for
                            // this question, student and tenant.
                            if(isInsert){
                                // 删除错题
                                examErrorQuestionService.deleteExamErrorQuestion(quId ,String.valueOf(stuInfoVo.getStuId()),String.valueOf(systemTenant.getId()));
                            }
                        } else {
                            // 插入、更新错题
                            ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo,isError);
                            // The main entry is added only when the check returned false and the
                            // builder gave a non-null object, while a detail record is added on
                            // every partial or zero score.
                            if (!isInsert && examErrorQuestion != null) {
                                examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                            }
                            // 处理错题详细记录
                            ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
                            examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                        }

                        // Leaves the file loop after the first qualifying file, so one PSD per
                        // question folder is graded and stored.
                        break;
                    }
                }
            }
        }
        return score;
    }
}
