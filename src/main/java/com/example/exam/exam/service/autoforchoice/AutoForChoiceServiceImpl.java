/*
 * Records a student's multiple-choice answers in a Choice.json map under the student's file path,
 * then grades them against the paper's choice questions. autoForChoiceToJson merges one
 * question-id to answer-id pair into that file through writeMapToJson, which reads any existing
 * map, adds the new entries and rewrites the whole file. autoForChoice reads the same file and,
 * for each question on the paper whose subject name is the choice label, stores a score row with
 * an HTML verdict, updates the student's error-question records and sums the points earned.
 * getChoiceInfo returns the stored map as it is. Answers must be written before grading, because a
 * missing file makes every choice question count as unanswered.
 */
package com.example.exam.exam.service.autoforchoice;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.dal.EducationPaperQu;
import com.example.exam.exam.dal.EducationPaperScheme;
import com.example.exam.exam.dal.ExamErrorQuestion;
import com.example.exam.exam.dal.ExamErrorQuestionInfo;
import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.StuPaperScoreDO;
import com.example.exam.exam.dal.SystemTenant;
import com.example.exam.exam.mapper.EducationPaperMapper;
import com.example.exam.exam.mapper.EducationPaperQuMapper;
import com.example.exam.exam.mapper.EducationPaperSchemeMapper;
import com.example.exam.exam.service.c.JudgementService;
import com.example.exam.exam.service.error.IExamErrorQuestionInfoService;
import com.example.exam.exam.service.error.IExamErrorQuestionService;
import com.example.exam.exam.service.question.IExamQuestionService;
import com.example.exam.exam.service.stupaperscore.StuPaperScoreService;
import com.example.exam.exam.service.tenant.SystemTenantService;
import com.example.exam.exam.utils.c.LogFileUtils;
import com.example.exam.exam.utils.error_question.ErrorQuestion;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.annotation.Resource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * Spring bean implementing AutoForChoiceService; it keeps no per-call state beyond its injected
 * services, so each call works only from its StuInfoVo argument.
 */
@Service
public class AutoForChoiceServiceImpl implements AutoForChoiceService {
    @Resource
    JudgementService judgementService;

    /**
     * Supplies the paper's scheme rows, which give both the choice task id and each question's
     * point value.
     */
    @Resource
    EducationPaperSchemeMapper educationPaperSchemeMapper;

    @Resource
    IExamQuestionService examQuestionService;

    /**
     * Supplies each question's display sort and the scheme id that links a question to its point
     * value.
     */
    @Resource
    EducationPaperQuMapper educationPaperQuMapper;

    @Resource
    StuPaperScoreService stuPaperScoreService;

    @Resource
    SystemTenantService systemTenantService;

    @Resource
    EducationPaperMapper educationPaperMapper;

    @Resource
    IExamErrorQuestionService examErrorQuestionService;

    @Resource
    IExamErrorQuestionInfoService examErrorQuestionInfoService;



    /**
     * Saves a single answer: the question id maps to the chosen option id, and earlier answers for
     * other questions in the file are kept.
     */
    @Override
    public String autoForChoiceToJson(StuInfoVo stuInfoVo) {
        String quId = stuInfoVo.getQuestionId();
        String choiceAnswerId = stuInfoVo.getChoiceAnswerId();
        String filePath = stuInfoVo.getFilePath();
        // Uses the same file name that autoForChoice and getChoiceInfo read, so all three must
        // agree on filePath.
        File file = new File(filePath + "/Choice.json");
        // When the file is absent, LogFileUtils creates it first; writeMapToJson only parses files
        // longer than zero bytes, so an empty new file is treated as holding no answers.
        if(!file.exists()){
            LogFileUtils.createHiddenFile(filePath + "/Choice.json");
        }
        // A one-entry map; merging it replaces any earlier answer for the same question, e.g. a
        // file {"q1":"a3"} becomes {"q1":"a5"} after q1 is answered again with a5.
        Map<String, String> map = new HashMap<>();
        map.put(quId, choiceAnswerId);

        return writeMapToJson(map, filePath + "/Choice.json");
    }

    /**
     * Grades every choice question on the paper and returns the total of the points earned; each
     * question, answered or not, gets one score row and, unless answered correctly, error-question
     * records.
     */
    @Override
    public Double autoForChoice(StuInfoVo stuInfoVo) throws IOException {
//        1.获取本场考试的所有选择题的question;
//        2.从 Choice.json 中读取学生对应题目的答案;
//        3.比对学生答案与question中的正确答案，计算得分

        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        // Increased only by correctly answered questions; unanswered and wrong ones add nothing.
        double score = 0;

        String filePath = stuInfoVo.getFilePath() + "/Choice.json";
        File jsonFile = new File(filePath);
        ObjectMapper objectMapper = new ObjectMapper();


        // 考试-任务关联列表
        List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());

        // Picks the first scheme row labelled as the choice section; its task id tags every
        // error-question record written below.
        Optional<EducationPaperScheme> result = educationPaperSchemeList.stream()
                .filter(quLists -> quLists.getSpName().equals("选择题"))
                .findFirst();

        String quScore = null;
        // If the paper has no such scheme row, get() throws NoSuchElementException before any
        // question is graded.
        String taskId = result.get().getTaskId();


        // Paper-question rows are searched later by quId to find each question's sort, which is
        // shown as its position number on the paper.
        List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());

        //找到所有的选择题信息
        List<ExamQuestion> examQuestions = educationPaperMapper.selectPaperQuByPaperId(stuInfoVo.getPaperId());

        // Only questions whose subject name equals the choice label are graded here; other
        // subjects on the same paper are left alone.
        List<ExamQuestion> choiceList = new ArrayList<>();

        for (ExamQuestion examQuestion : examQuestions) {
            if ("选择题".equals(examQuestion.getSubjectName())) {
                choiceList.add(examQuestion);
            }
        }

        //学生试卷上的的选择题答案
        if (jsonFile.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(jsonFile)) {
                // The file is parsed to a tree, written back to text and read again as a map whose
                // keys are question ids and whose values are chosen option ids.
                JsonNode rootNode = objectMapper.readTree(fileInputStream);
                String jsonText = objectMapper.writeValueAsString(rootNode);
                Map<String, String> map = objectMapper.readValue(jsonText, Map.class);
                //每道题去验证
                for (ExamQuestion question : choiceList) {
                    String quId = question.getQuId();
                    // An absent key means the student never answered this question, which selects
                    // the unanswered branch below.
                    Optional<String> results = map.entrySet().stream()
                            .filter(entry -> entry.getKey().equals(question.getQuId()))
                            .map(Map.Entry::getValue)
                            .findFirst();

                    Optional<EducationPaperQu> resultss = educationPaperQus.stream()
                            .filter(entry-> entry.getQuId().equals(quId))
                            .findFirst();
                    // Throws NoSuchElementException if the question has no paper-question row,
                    // ending grading for the rest of the paper.
                    EducationPaperQu educationPaperQu = resultss.get();
                    //学生答案，可能为空
                    if (results.isPresent()) {
                        String stuAnswerId = results.get();

                        ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuId(quId);
                        // Resolves which scheme row this question belongs to; arguments are passed
                        // as quId first, then paperId.
                        String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId, stuInfoVo.getPaperId());

                        Optional<EducationPaperScheme> resultc = educationPaperSchemeList.stream()
                                .filter(quLists -> quLists.getSchemeId().equals(schemeId))
                                .findFirst();

                        // The point value is a string from the matched scheme row; get() throws if
                        // no row has that scheme id.
                        quScore = resultc.get().getQuScores();

                        //找到该选择题的正确答案
                        String trueAnswerId = "";
                        String trueAnswerSort = "";
                        // The correct option is the first answer whose isRight equals "0"; if none
                        // matches, trueAnswerId and trueAnswerSort stay empty.
                        for (ExamQuestionAnswer examQuestionAnswer : examQuestion.getAnswerList()) {
                            if ("0".equals(examQuestionAnswer.getIsRight())) {
                                trueAnswerId = examQuestionAnswer.getAnswerId();
                                // The option's sort becomes a display letter, e.g. sort 3 gives
                                // "C".
                                trueAnswerSort = convertToLetter(examQuestionAnswer.getSort());
                                break;
                            }
                        }
                        List<ExamQuestionAnswer> examQuestionAnswers = examQuestion.getAnswerList();
                        // 获取stuAnswerId对应的ExamQuestionAnswer的Sort
                        Optional<ExamQuestionAnswer> resultAnswer = examQuestionAnswers.stream()
                                .filter(quLists -> quLists.getAnswerId().equals(stuAnswerId))
                                .findFirst();

                        String stuAnswerSort = "";
                        if (resultAnswer.isPresent()) {
                            stuAnswerSort = convertToLetter(resultAnswer.get().getSort());
                        }

                        // Builds the HTML verdict stored as the score row's content: position,
                        // question number, full points, both answers and points earned.
                        String judgementStr = "<p>-----------------------------------------------------------</p>";
                        judgementStr += "<h4>试题序号：" + educationPaperQu.getSort() + "</h4>";
                        judgementStr += "<h4>试题编号：" + examQuestion.getQuNum() +"</h4>";
                        judgementStr += "<h4>试题分数：" + Double.parseDouble(quScore) + "</h4>";
                        judgementStr += "<h4>试题名称： 选择题 </h4>";
                        judgementStr += "<p>学生答案：" + stuAnswerSort + "</p>";
                        judgementStr += "<p>正确答案：" + trueAnswerSort + "</p>";

                        boolean isRight = false;
                        // Correctness compares option ids, not letters, so two options with the
                        // same sort cannot be confused.
                        if (stuAnswerId.equals(trueAnswerId)) {
                            judgementStr += "<h4>得分：" + Double.parseDouble(quScore) + "</h4>";
                            isRight = true;
                            // Adds the parsed point value, e.g. a quScore of "2.5" raises the
                            // total by 2.5.
                            score += Double.parseDouble(quScore);
                        } else {
                            judgementStr += "<h4>得分：0 </h4>";
                            isRight = false;
                        }

                        StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                        insertInfo.setStuId(stuInfoVo.getStuId());
                        insertInfo.setPaperId(stuInfoVo.getPaperId());
                        insertInfo.setQuId(quId);
                        // The stored score is built from the same string, giving the full value
                        // when right and zero when wrong.
                        insertInfo.setScore(isRight ? new BigDecimal(quScore) : new BigDecimal(0));
                        insertInfo.setContent(judgementStr);
                        insertInfo.setSort(educationPaperQu.getSort());
                        insertInfo.setSubjectName("选择题");
                        // Follows the same convention as isRight on answers: 0 marks correct, 1
                        // marks wrong.
                        insertInfo.setIsTrue(isRight ? 0 : 1);
                        insertInfo.setTenantId(systemTenant.getId());
                        insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                        // trueScore always holds the question's full point value, whatever the
                        // student earned.
                        insertInfo.setTrueScore(new BigDecimal(quScore));
                        stuPaperScoreService.insertStuPaperScore(insertInfo);
                        //如果没有错题集，那么加一道错题
                        int isError = isRight ? 0 : 1;

                        // Checks whether an error-question record already exists for this
                        // question, student and tenant.
                        boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));

                        // A correct answer removes any existing error-question record, so the
                        // question leaves the student's error set.
                        if (isError == 0) {
                            if (isInsert) {
                                //删除
                                examErrorQuestionService.deleteExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                            }
                        } else {
                            //加入
                            ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, isError);
                            // A wrong answer adds an error-question record only when none exists
                            // and the builder returned one, which avoids duplicates.
                            if (!isInsert && examErrorQuestion != null) {
                                examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                            }

                            // A detail row is inserted on every wrong attempt, even when the
                            // error-question record already existed.
                            ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
                            examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                        }

                    } else {

                        // Unanswered but present in the file's grading loop: recorded with zero
                        // points and isTrue 1, like a wrong answer.
                        ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuId(quId);
                        // 未作答的题也按本题方案取分数
                        String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId, stuInfoVo.getPaperId());
                        Optional<EducationPaperScheme> resultc = educationPaperSchemeList.stream()
                                .filter(quLists -> quLists.getSchemeId().equals(schemeId))
                                .findFirst();
                        // Here a missing scheme row does not throw; quScore then keeps the value
                        // it held before this question.
                        if (resultc.isPresent()) {
                            quScore = resultc.get().getQuScores();
                        }
                        //找到选择题正确的答案
                        String trueAnswerSort = "";
                        for (ExamQuestionAnswer examQuestionAnswer : examQuestion.getAnswerList()) {
                            if ("0".equals(examQuestionAnswer.getIsRight())) {
                                trueAnswerSort = convertToLetter(examQuestionAnswer.getSort());
                                break;
                            }
                        }
                        String judgementStr = "<p>-----------------------------------------------------------</p>";
                        judgementStr += "<h4>试题序号：" + educationPaperQu.getSort() + "</h4>";
                        judgementStr += "<h4>试题编号：" + examQuestion.getQuNum() +"</h4>";
                        judgementStr += "<h4>试题分数：" + Double.parseDouble(quScore) + "</h4>";
                        judgementStr += "<h4>试题名称： 选择题 </h4>";
                        judgementStr += "<p>学生答案： 未作答 </p>";
                        judgementStr += "<p>正确答案：" + trueAnswerSort + "</p>";
                        judgementStr += "<h4>得分：0 </h4>";

                        StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                        insertInfo.setStuId(stuInfoVo.getStuId());
                        insertInfo.setPaperId(stuInfoVo.getPaperId());
                        insertInfo.setQuId(quId);
                        insertInfo.setScore(new BigDecimal(0));
                        insertInfo.setContent(judgementStr);
                        insertInfo.setSort(educationPaperQu.getSort());
                        insertInfo.setSubjectName("选择题");
                        insertInfo.setIsTrue(1);
                        insertInfo.setTenantId(systemTenant.getId());
                        insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                        insertInfo.setTrueScore(new BigDecimal(quScore));
                        stuPaperScoreService.insertStuPaperScore(insertInfo);

                        // The error record is built with isError fixed at 1 because an unanswered
                        // question always counts as an error.
                        ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, 1);

                        boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                        if (!isInsert && examErrorQuestion != null) {
                            examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                        }

                        ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
                        examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                    }
                }

                // The try-with-resources also closes the stream on exit; this earlier close prints
                // its own IOException instead of passing it on.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                // Read or parse failures are printed and then rethrown to the caller, so no total
                // is returned in that case.
                e.printStackTrace();
                throw e;
            }

        } else {
            //学生一道选择题也没做
            for (ExamQuestion question : choiceList) {
                String quId = question.getQuId();
                ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuId(quId);
                String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId, stuInfoVo.getPaperId());
                Optional<EducationPaperScheme> resultc = educationPaperSchemeList.stream()
                        .filter(quLists -> quLists.getSchemeId().equals(schemeId))
                        .findFirst();
                // Unlike the unanswered case inside the file branch, a missing scheme row here
                // throws NoSuchElementException.
                quScore = resultc.get().getQuScores();

                //找到该选择题正确的答案
                String trueAnswerSort = "";
                for (ExamQuestionAnswer examQuestionAnswer : examQuestion.getAnswerList()) {
                    if ("0".equals(examQuestionAnswer.getIsRight())) {
                        trueAnswerSort = convertToLetter(examQuestionAnswer.getSort());
                        break;
                    }
                }
                Optional<EducationPaperQu> resultss = educationPaperQus.stream()
                        .filter(entry-> entry.getQuId().equals(quId))
                        .findFirst();
                EducationPaperQu educationPaperQu = resultss.get();
                String judgementStr = "<p>-----------------------------------------------------------</p>";
                judgementStr += "<h4>试题序号：" + educationPaperQu.getSort() + "</h4>";
                judgementStr += "<h4>试题编号：" + examQuestion.getQuNum() + "</h4>";
                judgementStr += "<h4>试题分数：" + Double.parseDouble(quScore) + "</h4>";
                judgementStr += "<h4>试题名称： 选择题 </h4>";
                judgementStr += "<p>学生答案： 未作答 </p>";
                judgementStr += "<p>正确答案：" + trueAnswerSort + "</p>";
                judgementStr += "<h4>得分：0 </h4>";

                StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                insertInfo.setStuId(stuInfoVo.getStuId());
                insertInfo.setPaperId(stuInfoVo.getPaperId());
                insertInfo.setQuId(quId);
                insertInfo.setScore(new BigDecimal(0));
                insertInfo.setContent(judgementStr);
                insertInfo.setSort(educationPaperQu.getSort());
                insertInfo.setSubjectName("选择题");
                insertInfo.setIsTrue(1);
                insertInfo.setTenantId(systemTenant.getId());
                insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                insertInfo.setTrueScore(new BigDecimal(quScore));
                stuPaperScoreService.insertStuPaperScore(insertInfo);

                // Built before the existence check; it is only inserted when no error record
                // exists yet and the builder returned a value.
                ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, 1);

                boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                if (!isInsert && examErrorQuestion != null) {
                    examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                }

                ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
                examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
            }

        }

        // E.g. three questions worth 2.0 each with two answered correctly returns 4.0.
        return score;
    }

    /**
     * 获取选择题的所有的答案
     */
    @Override
    public Map<String, String> getChoiceInfo(StuInfoVo stuInfoVo){
        // Returns the stored question-to-option map; the result is null, not an empty map, when
        // the file is missing or cannot be read.
        String filePath = stuInfoVo.getFilePath() + "/Choice.json";
        File jsonFile = new File(filePath);
        ObjectMapper objectMapper = new ObjectMapper();

        Map<String, String> map = null;

        if (jsonFile.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(jsonFile)) {
                JsonNode rootNode = objectMapper.readTree(fileInputStream);
                String jsonText = objectMapper.writeValueAsString(rootNode);
                // Same tree-then-map round trip as in autoForChoice, so both read the file the
                // same way.
                map = objectMapper.readValue(jsonText, Map.class);
                if(fileInputStream != null){
                    try{
                        fileInputStream.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                }
            }catch (IOException e){
                // Unlike autoForChoice, read errors are only printed here, and the caller receives
                // null.
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 其他辅助函数
     * */
    public static String writeMapToJson(Map<String, String> map, String filePath) {
        // Merges the given entries into the JSON map in filePath and rewrites the file, returning
        // a message that names the path.
        ObjectMapper objectMapper = new ObjectMapper();
        File file = new File(filePath);

        try {
            // Starts empty, so a missing or zero-length file counts as holding no answers.
            Map<String, String> existingMap = new HashMap<>();

            // Read the existing JSON file if it exists
            if (file.exists() && file.length() > 0) {
                try (InputStream fis = new FileInputStream(file)) {
                    // A non-empty file that is not a JSON object makes readValue throw, which ends
                    // up as an UncheckedIOException below.
                    existingMap = objectMapper.readValue(fis, Map.class);
                }
            }

            // Update the existing map with new data
            existingMap.putAll(map);

            // Write the updated map back to the JSON file
            // Set append to false to overwrite the file content
            try (OutputStream fos = new FileOutputStream(file, false);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                // The merged map replaces the whole file content because the stream was opened
                // with append set to false.
                objectMapper.writeValue(bos, existingMap);
                // Pushes buffered bytes to the file stream before both streams are closed.
                bos.flush();
            }

            // 释放文件
            boolean released = file.renameTo(file);
            System.out.println("文件释放状态: " + released);

        } catch (IOException e) {
            e.printStackTrace();
            // Wraps the failure so callers of autoForChoiceToJson receive an unchecked exception
            // without declaring IOException.
            throw new UncheckedIOException(e);
        }

        return "学生答案已经写入到 " + filePath;
    }

//   把选项序号转换为字母
    public static String convertToLetter(int number) {
        // Maps 1..26 to A..Z, e.g. 1 gives "A" and 26 gives "Z"; any other number, such as 0 or
        // 27, returns "Invalid".
        if (number >= 1 && number <= 26) {
            return String.valueOf((char) ('A' + number - 1));
        } else {
            return "Invalid";
        }
    }
}
