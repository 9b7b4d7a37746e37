/*
 * Grades a student's C programming questions (folder "编程题") and returns the total score. The
 * tenant, the paper's scheme list and the paper's question list are loaded once, and then each
 * question-number folder under "编程题" is scanned for its first file ending in ".c". That file's
 * folder and name go to judgementService.ProgrammingC. Its score is rounded to one decimal, added
 * to the total, saved as a score record, and used to add or remove error-question rows, after
 * which the next question folder is handled.
 */
package com.example.exam.exam.service.autoforc;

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
import com.example.exam.exam.utils.error_question.ErrorQuestion;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * 此接口是执行C语言编程题判分的service实现类
 */
@Service
public class AutoForCServiceImpl implements AutoForCService {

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
    SystemTenantService systemTenantService;
    @Resource
    IExamErrorQuestionService examErrorQuestionService;
    @Resource
    IExamErrorQuestionInfoService examErrorQuestionInfoService;
    /**
     * filePath must be a readable directory, because a null from listFiles makes the for loop
     * throw NullPointerException. The same holds for each type folder and question folder that is
     * walked.
     */
    @Override
    public BigDecimal autoForC(StuInfoVo stuInfoVo) throws IOException {
//        获取租户信息
        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        BigDecimal score = new BigDecimal(0);
        List<EducationPaperScheme> educationPaperSchemeList  = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());
        List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());
//        获取学生文件路径
        String filePath =  stuInfoVo.getFilePath();
//        操作文件路径
        File folder = new File(filePath);
        File[] files = folder.listFiles();

        for(File txFile:files){
//            试题类型文件
            String name = txFile.getName();
            // Only the type folder named exactly "编程题" is graded; every other top-level entry is
            // skipped.
            if(!"编程题".equals(name)){
                continue;
            }
            File[] txFileList = txFile.listFiles();
            for (File stFile : txFileList) {
//                试题编号文件
                String quNumber = stFile.getName();
                // The folder name is treated as the question number, and the lookup must find a
                // question, since its id is read without a null check.
                ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuNumber(quNumber);
//                试题编号
                String quId = examQuestion.getQuId();
//                问卷文件
                File[] wjFiles = stFile.listFiles();
                // Entries are visited in listFiles order until the first ".c" file, which is
                // graded before break ends the loop. A question folder with no ".c" file produces
                // no score and no record.
                for(File wjFile:wjFiles){
//                    获取试卷方案字段ID
                    String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId,stuInfoVo.getPaperId());
                    Optional<EducationPaperScheme> result = educationPaperSchemeList.stream()
                            .filter(quLists -> quLists.getSchemeId().equals(schemeId)).findFirst();
                    Optional<EducationPaperQu> results = educationPaperQus.stream()
                            .filter(quLists -> quLists.getQuId().equals(quId)).findFirst();
                    // Optional.get throws NoSuchElementException when no scheme matches schemeId
                    // or no paper question matches quId. The throw can happen even on an entry
                    // that the ".c" check would have skipped.
                    EducationPaperScheme educationPaperScheme = result.get();
                    EducationPaperQu educationPaperQu = results.get();
                    String quScore = educationPaperScheme.getQuScores();
                    String taskId = educationPaperScheme.getTaskId();
//                    只处理c语言文件
                    if(!wjFile.getName().endsWith(".c")){
                        continue;
                    }
//                    试题内容
                    String judgementStr =  "<p>-----------------------------------------------------------</p>";
                    judgementStr  = judgementStr+"<h4>试题序号："+educationPaperQu.getSort()+"</h4>";
                    judgementStr  = judgementStr+"<h4>试题编号："+ examQuestion.getQuNum()+"</h4>";
                    judgementStr  = judgementStr+"<h4>试题分数："+ Double.parseDouble(quScore)+"</h4>";
                    judgementStr  = judgementStr+"<h4>试题名称："+name+"</h4>";
                    judgementStr  = judgementStr +"<p>✅ 开始C语言编程题判分</p>";

//                    获取本题分数
//                    调用抽离的Judgement方法
                    String filePaths = wjFile.getParent();
                    // The HTML header built above is passed in, and the returned text becomes the
                    // stored content, with the earned-score line appended.
                    SourceAndText cpojo = judgementService.ProgrammingC(Double.parseDouble(quScore), filePaths, wjFile.getName(), examQuestion, judgementStr);

                    judgementStr  = cpojo.getText();
                    // dangSource is the score rounded HALF_UP to one decimal. For example, 7.25
                    // becomes 7.3, and that value appears in the log text and the record and is
                    // added to the total.
                    BigDecimal dangSource = new BigDecimal(cpojo.getScore()).setScale(1, BigDecimal.ROUND_HALF_UP);
                    judgementStr  = judgementStr+"<h4>试题得分："+ dangSource+"</h4>";

                    score=score.add(new BigDecimal(cpojo.getScore()).setScale(1, BigDecimal.ROUND_HALF_UP));
//                    保存学生分数进实切记录表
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
                    // Here isTrue uses >=, the same as isError. With quScore "10", a score of 0
                    // gives 1, a score of 10 or more gives 0, and 6.5 gives 2.
                    insertInfo.setIsTrue(cpojo.getScore()==0?1:cpojo.getScore() >= Double.parseDouble(quScore) ?0:2 );
                    stuPaperScoreService.insertStuPaperScore(insertInfo);

//                    错题表
                    int isError = cpojo.getScore()==0?1:cpojo.getScore() >= Double.parseDouble(quScore) ?0:2 ;
//                    判断错题表是否存在该学生信息
                    boolean isInsert =  examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()),String.valueOf(systemTenant.getId()));

                    // At full marks, an existing error row is deleted; otherwise the main error
                    // row is added only when absent and non-null, while a detail row is added on
                    // every non-full grading.
                    if(isError==0){
                        if(isInsert){
                            examErrorQuestionService.deleteExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()),String.valueOf(systemTenant.getId()));
                        }
                    }else {
                        ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, isError);
                        if(!isInsert&&examErrorQuestion!=null){
						examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                        }
                        ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
                        examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                    }
                    // Only the first ".c" file in a question folder is graded, so additional C
                    // files in the same folder are ignored.
                    break;
                }
            }
        }
		// The total is the sum of the one-decimal scores of all graded C questions, or 0 if no
		// "编程题" folder or ".c" file is found.
		return score;
    }

}
