/*
 * Grades one student's spreadsheet answers for a paper. It walks the student's folder to the
 * subfolder named 表格 and treats each child folder name as a question number. For each question it
 * looks up its scheme score and sort order, grades the first file whose name contains 文档 through
 * judgementWpsXlsx, and adds the rounded score to the total. Each graded question is saved as a
 * score record with an HTML log. The error-question tables are then updated: a full-mark result
 * removes an existing entry, and any other result adds entries.
 */
package com.example.exam.exam.service.wpsexcel.excel;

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
import com.example.exam.exam.service.wpsexcel.JudgementWpsExcelService;
import com.example.exam.exam.utils.error_question.ErrorQuestion;

import jakarta.annotation.Resource;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class JudgementForExcelServiceImpl implements JudgementForExcelService {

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
    JudgementWpsExcelService judgementWpsExcelService;

    @Resource
    SystemTenantService systemTenantService;

    @Resource
    IExamErrorQuestionService examErrorQuestionService;

    @Resource
    IExamErrorQuestionInfoService examErrorQuestionInfoService;
    @Override
    public BigDecimal autoForWpsExcel(StuInfoVo stuInfoVo) throws Exception {
        // The tenant is looked up by school name, and its id is stamped on every score and
        // error-question record written below.
        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        BigDecimal score = new BigDecimal(0);//初始分值
        // The scheme and paper-question lists are loaded once per paper and then searched in
        // memory for each question.
        List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());//根据试卷id获取方案列表
        List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());//根据试卷id获取试题列表
        //获取到EducationPaperScheme的quScore即分数
        String filePath = stuInfoVo.getFilePath(); //获取文件的题目文件夹
        File folder = new File(filePath); // 创建文件对象
        File[] files = folder.listFiles(); // 获取文件夹下的所有文件
        //第一层循环 试题/表格、text
        for (File txFile : files) {
            String name = txFile.getName(); //获取文件夹的名字
            if ("表格".equals(name)) {
                File[] txFileList = txFile.listFiles();//获取表格下的所有文件
                for (File stFile : txFileList) {
                    String quNumber = stFile.getName(); //获取文件夹名字
                    // The folder name is the question number, and the returned entity's quId links
                    // the question to the paper and its scheme.
                    ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuNumber(quNumber);//根据题目编号得到ExamQuestion实体类
                    String quId = examQuestion.getQuId();
                    File[] wjFiles = stFile.listFiles();//获取文夹下的所有文件
                    for (File wjFile : wjFiles) {
                        //通过题号获取该schemeId
                        String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId,stuInfoVo.getPaperId());//根据题号和试卷id获取schemeId
                        Optional<EducationPaperScheme> result = educationPaperSchemeList.stream()
                                .filter(quLists -> quLists.getSchemeId().equals(schemeId))
                                .findFirst();//根据schemeId获取EducationPaperScheme中的分数
                        Optional<EducationPaperQu> results = educationPaperQus.stream()
                                .filter(quLists -> quLists.getQuId().equals(quId))
                                .findFirst();//根据quId获取EducationPaperQu中的排序
                        // get() throws NoSuchElementException when no scheme or paper question
                        // matched, which ends the whole grading call.
                        EducationPaperScheme educationPaperScheme = result.get();
                        EducationPaperQu educationPaperQu = results.get();
                        // quScore is the question's full mark, kept as a string. It is parsed as a
                        // double for grading and comparison, and as a BigDecimal for trueScore.
                        String quScore = educationPaperScheme.getQuScores(); //获取分数  该分数是该题目在整张试卷中获取的最高分
                        String taskId = educationPaperScheme.getTaskId();
                        // Only a file whose name contains 文档 is graded. Other files are skipped,
                        // and the break below stops after the first match, so each question is
                        // graded at most once.
                        if (wjFile.getName().contains("文档")) {
                            // The log is assembled as HTML fragments and passed to the grader,
                            // whose returned text replaces it before the final score line is
                            // appended.
                            String judgementStr = "<p>-----------------------------------------------------------</p>"; //日志的分隔线
                            judgementStr = judgementStr+"<h4>试题序号："+educationPaperQu.getSort()+"</h4>";
                            judgementStr = judgementStr+"<h4>试题编号："+examQuestion.getQuNum()+"</h4>";
                            judgementStr = judgementStr+"<h4>试题分数："+ Double.parseDouble(quScore)+"</h4>";
                            judgementStr = judgementStr+"<h4>试题名称："+name+"</h4>";
                            judgementStr = judgementStr+"<p>✅ 开始WPS_EXCEL判分</p>";

                            SourceAndText excelpojo = judgementWpsExcelService.judgementWpsXlsx(Double.parseDouble(quScore),wjFile.getPath(),wjFile.getPath(),examQuestion,judgementStr);
                            // The score is rounded to one decimal with HALF_UP before it is added.
                            // This keeps the total equal to the sum of the stored per-question
                            // scores; for example, 1.96 becomes 2.0.
                            score=score.add(new BigDecimal(excelpojo.getScore()).setScale(1, RoundingMode.HALF_UP)); //计算总分
                            judgementStr = excelpojo.getText();
                            BigDecimal dangSource = new BigDecimal(excelpojo.getScore()).setScale(1, RoundingMode.HALF_UP);
                            judgementStr = judgementStr+"<h4>试题得分："+ dangSource+"</h4>";
                            //成功入库
                            StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                            insertInfo.setStuId(stuInfoVo.getStuId());
                            insertInfo.setPaperId(stuInfoVo.getPaperId());
                            insertInfo.setQuId(quId); //试题主键
                            insertInfo.setScore(dangSource);
                            insertInfo.setContent(judgementStr);
                            insertInfo.setSort(educationPaperQu.getSort());
                            insertInfo.setSubjectName(name);
                            insertInfo.setTrueScore(new BigDecimal(quScore));
                            insertInfo.setTenantId(systemTenant.getId());
                            insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                            //进行判断  看这个插入错题表还是删除错题表
                            insertInfo.setIsTrue( excelpojo.getScore() == 0 ? 1 : ( excelpojo.getScore() >= Double.parseDouble(quScore) ? 0 : 2));
                            stuPaperScoreService.insertStuPaperScore(insertInfo);
                            //进行错题表的入库

                            int isError = excelpojo.getScore() == 0 ? 1 : ( excelpojo.getScore() >= Double.parseDouble(quScore) ? 0 : 2); //成功：删除  该题无问题：0  1：失败  2：有问题
                            // This check decides whether a main error-question row already exists
                            // for this student, question and tenant. It controls both the delete
                            // and the insert branches.
                            boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));//false：表中没有对象  true：有对象
                            if(isError == 0){ //正确删除错题表
                                if(isInsert){
                                    examErrorQuestionService.deleteExamErrorQuestion(quId,String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                                }
                            }else{  //错题就插入数据
                                // The builder may return null, and in that case no main row is
                                // inserted.
                                ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, isError);

                                if(!isInsert && examErrorQuestion != null){
                                    examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion); //入库
                                }

                                //插入错题关联表  不管是否存在都入库
                                ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId,taskId, systemTenant, stuInfoVo);
                                examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The total is the sum of the rounded question scores. It stays 0 when there is no 表格
        // folder or no matching files.
        return score;
    }
}
