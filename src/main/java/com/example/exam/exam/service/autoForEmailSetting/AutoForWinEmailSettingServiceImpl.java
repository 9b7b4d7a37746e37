/*
 * Grades email-type exam questions from JSON answer files that hold key/value pairs.
 * autoForEmailToJson merges one key/value pair into "<quId>@EmailDummy.json" under the given
 * folder, using writeMapToJson. autoForEmail looks for such files two folder levels below the
 * student's path and matches them to the paper's email questions. It scores each matched file
 * against the question's answer entries, stores one score record per question, and adds or removes
 * error-question records; questions with no file get a zero record. getEmailInfo runs the same
 * scan but only returns the parsed maps, and both scanning methods return null when the path
 * cannot be listed.
 */
package com.example.exam.exam.service.autoForEmailSetting;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.controller.info.vo.EmailInfoVo;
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
import com.example.exam.exam.utils.HtmlAppender;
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * 邮箱题型自动阅卷服务
 */
@Service
public class AutoForWinEmailSettingServiceImpl implements AutoForWinEmailSettingService {


    @Resource
    JudgementService judgementService;

    @Resource
    EducationPaperSchemeMapper educationPaperSchemeMapper;

    @Resource
    IExamQuestionService examQuestionService;

    @Resource
    EducationPaperQuMapper educationPaperQuMapper;

    /**
     * Receives one score row for each email question on the paper in autoForEmail, whether or not
     * an answer file was found.
     */
    @Resource
    StuPaperScoreService stuPaperScoreService;

    @Resource
    SystemTenantService systemTenantService;

    @Resource
    EducationPaperMapper educationPaperMapper;

    /**
     * Used for a check-then-act pattern: a question/student/tenant error record is inserted only
     * when isExamErrorQuestion reports none, and it is deleted again once the question earns full
     * marks.
     */
    @Resource
    IExamErrorQuestionService examErrorQuestionService;

    /**
     * Gets a new detail row every time a question is graded below full marks, with no existence
     * check, so repeated grading adds repeated rows.
     */
    @Resource
    IExamErrorQuestionInfoService examErrorQuestionInfoService;

    /**
     * Records one answer pair for one question: it builds the path from filePath and questionId,
     * makes sure the file exists, then merges the single-entry map into the file's existing JSON
     * object.
     */
    @Override
    public String autoForEmailToJson(StuInfoVo stuInfoVo) {
        String quId = stuInfoVo.getQuestionId();
        String edgeAnswerKey = stuInfoVo.getEdgeAnswerKeys();
        String edgeAnswerValue = stuInfoVo.getEdgeAnswerValues();
        String filePath = stuInfoVo.getFilePath();
        File file = new File(filePath + "/" + quId + "@EmailDummy.json");
        // writeMapToJson reads old content only when the file exists and is non-empty, so a
        // freshly created empty file ends up holding just the new pair.
        if (!file.exists()) {
            LogFileUtils.createFile(filePath  + "/" + quId + "@EmailDummy.json");
        }
        // Calls with the same key overwrite the stored value, while different keys accumulate; for
        // example, a file holding {"a":"1"} plus key b and value 2 becomes {"a":"1","b":"2"}.
        Map<String,String> map = new HashMap<>();
        map.put(edgeAnswerKey,edgeAnswerValue);
        return writeMapToJson(map,filePath  + "/" + quId + "@EmailDummy.json");
    }

    /**
     * Returns the summed score of all email questions found as answer files, and persists a
     * per-question score and error record for every email question on the paper, answered or not.
     */
    @Override
    public BigDecimal autoForEmail(StuInfoVo stuInfoVo) throws IOException {
        // The tenant is resolved from the school name, and its id is written on every score and
        // error record created below.
        SystemTenant systemTenant = systemTenantService.getId(stuInfoVo.getSchoolName());
        // Accumulates the raw double answer scores across all matched questions; it is rounded
        // only once, at the return.
        BigDecimal score = new BigDecimal(0);
        // Only questions whose subject name is exactly "邮箱" are graded here; other subjects on the
        // same paper are ignored.
        List<ExamQuestion> examQuestions = educationPaperMapper.selectPaperQuByPaperId(stuInfoVo.getPaperId());
        List<ExamQuestion> emailList = new ArrayList<>();
        for (ExamQuestion examQuestion : examQuestions) {
            if ("邮箱".equals(examQuestion.getSubjectName())) {
                emailList.add(examQuestion);
            }
        }
        // 当前路径
        List<File> resultFile = new ArrayList<>();
        // File.listFiles returns null when the path is not a directory or cannot be read, and in
        // that case the method returns null rather than a zero score, and it writes no records.
        File dir = new File(stuInfoVo.getFilePath());
        File[] files = dir.listFiles();
        if (files == null){
            return null;
        }
        // Expected layout is filePath/<folder>/<folder>/<json>. In each second-level folder only
        // the first entry the listing returns is examined, and it must be a file whose name
        // contains "@EmailDummy" and ends in ".json", ignoring case.
        for (File file:files){
            File[] fileQuNum = file.listFiles();
            if (fileQuNum!= null){
                for (File fileNum:fileQuNum){
                    // Objects.requireNonNull turns a failed listing of a directory into a
                    // NullPointerException instead of skipping it.
                    if (fileNum.isDirectory() && Objects.requireNonNull(fileNum.listFiles()).length > 0) {
                        File fileJson = Objects.requireNonNull(fileNum.listFiles())[0];
                        if (fileJson.isFile() && fileJson.getName().contains("@EmailDummy") && fileJson.getName().toLowerCase().endsWith(".json")) {
                            resultFile.add(fileJson);
                        }
                    }
                }
            }
        }
        // Splits the email questions into those with a matching file and those without. The
        // question id is the file-name text before the first "@", compared exactly.
        List<String> trueFileQuid = new ArrayList<>();
        List<String> noFileQuid = new ArrayList<>();
        for (ExamQuestion examQuestion : emailList) {
            boolean fileIsTrue = false;
            for (File file : resultFile) {
                String quId = file.getName().split("@")[0];
                if (quId.equals(examQuestion.getQuId())) {
                    fileIsTrue = true;
                    trueFileQuid.add(quId);
                    break;
                }
            }
            if (!fileIsTrue) {
                noFileQuid.add(examQuestion.getQuId());
            }
        }
        for (String trueQuId : trueFileQuid) {
            // Here the file is chosen by the first name that merely contains the question id, not
            // by the exact prefix match used above.
            Optional<File> fileResult = resultFile.stream().filter(resultFiles -> resultFiles.getName().contains(trueQuId)).findFirst();
            if (fileResult.isPresent()) {
                File file = fileResult.get();
                File jsonFile = new File(file.getPath());
                ObjectMapper objectMapper = new ObjectMapper();
                if (jsonFile.exists()) {
                    double oneScore = 0;
                    String quId = file.getName().split("@")[0];
                    List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());
                    // Optional.get throws NoSuchElementException if the paper's question list has
                    // no row for this quId; the same holds for the scheme lookup below.
                    Optional<EducationPaperQu> resultss = educationPaperQus.stream().filter(entry1 -> entry1.getQuId().equals(quId)).findFirst();
                    EducationPaperQu educationPaperQu = resultss.get();
                    ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuId(quId);
                    // 获取分数
                    List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());
                    // The full score and task come from the scheme whose id is mapped to this
                    // question on this paper; quScores is a decimal string that is parsed as a
                    // double below.
                    String schemeId = educationPaperQuMapper.selectSIdByPaperIdAndQuId(quId, stuInfoVo.getPaperId());
                    Optional<EducationPaperScheme> result = educationPaperSchemeList.stream().filter(quLists -> quLists.getSchemeId().equals(schemeId)).findFirst();
                    String quScore = result.get().getQuScores();
                    String taskId = result.get().getTaskId();
                    // Try-with-resources closes the stream even when parsing or a database call
                    // throws.
                    try (FileInputStream fileInputStream = new FileInputStream(jsonFile)) {
                        JsonNode rootNode = objectMapper.readTree(fileInputStream);
                        String jsonText = objectMapper.writeValueAsString(rootNode);
                        // The JSON is read as a raw Map. Its values are used as Strings below,
                        // which matches what writeMapToJson stores.
                        Map<String, String> map = objectMapper.readValue(jsonText, Map.class);
                        // Builds an HTML grading report: a header with sort order, question number
                        // and full score, then one line per answer entry, then the total.
                        String judgementStr = "<p>-----------------------------------------------------------</p>";
                        judgementStr = judgementStr + "<h4>试题序号：" + educationPaperQu.getSort() + "</h4>";
                        judgementStr = judgementStr + "<h4>试题编号：" + examQuestion.getQuNum() + "</h4>";
                        judgementStr = judgementStr + "<h4>试题分数：" + Double.parseDouble(quScore) + "</h4>";
                        judgementStr = judgementStr + "<h4>试题名称： 邮箱 </h4>";
                        judgementStr = judgementStr + "<p>✅ 开始QQ邮箱题判分</p>";
                        // 获取正确答案的总权重比例
                        double totalScoreRate = 0.0;
                        List<ExamQuestionAnswer> answerList = examQuestion.getAnswerList();
                        for (ExamQuestionAnswer examQuestionAnswer:answerList){
                            String rateStr = examQuestionAnswer.getScoreRate();
                            if (rateStr == null || rateStr.trim().isEmpty()) {
                                continue;
                            } else {
                                try {
                                    totalScoreRate += Double.parseDouble(rateStr);
                                } catch (NumberFormatException e) {
                                    totalScoreRate += 0.0;
                                }
                            }

                        }
                        // An answer entry is earned when some "key@value" built from the file
                        // equals its content, and it awards quScore / totalScoreRate × its own
                        // rate. For example, with quScore 10, rates 1, 2 and 2 (total 5), a
                        // matched rate-2 entry gives 10/5×2 = 4.0.
                        for (ExamQuestionAnswer e : examQuestion.getAnswerList()) {
                            boolean flag = false;
                            double answerScore = 0.0;
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                String point = key + "@" + value;

                                if (e.getContent().equals(point)) {
                                    flag = true;
                                    // The rate "1" branch gives the same value as the general
                                    // formula. A matched entry with a null rate reaches equals on
                                    // null and throws NullPointerException.
                                    if (e.getScoreRate().equals("1")) {
                                        // If totalScoreRate is 0, this division yields Infinity or
                                        // NaN, and new BigDecimal(double) below rejects that with
                                        // NumberFormatException.
                                        answerScore = Double.parseDouble(quScore) / totalScoreRate;
                                    } else {
                                        answerScore = (Double.parseDouble(quScore) / totalScoreRate) * Double.parseDouble(e.getScoreRate());
                                    }
                                    break;
                                }
                            }
                            oneScore  += answerScore;
                            // new BigDecimal(double) keeps the exact binary value of the double,
                            // so the sum can carry long fractions until the final setScale.
                            score = score.add(new BigDecimal(answerScore));
                            if (flag) {
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】" + e.getContentIn() + " 得分成功，得分：" + answerScore);
                            } else {
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】" + e.getContentIn() + " 得分失败");
                            }
                        }

                        // 更改成绩
                        judgementStr = judgementStr + "<h4>试题得分： " + oneScore + " </h4>";
                        StuPaperScoreDO insertInfo = new StuPaperScoreDO();
                        insertInfo.setStuId(stuInfoVo.getStuId());
                        insertInfo.setPaperId(stuInfoVo.getPaperId());
                        insertInfo.setQuId(quId);
                        insertInfo.setScore(new BigDecimal(oneScore));
                        insertInfo.setContent(judgementStr);
                        insertInfo.setSort(educationPaperQu.getSort());
                        insertInfo.setSubjectName("邮箱");
                        // 1 means zero points, 0 means full marks (within 1e-9 of quScore), and 2
                        // means partial. For example, quScore 10 and oneScore 4.0 give 2.
                        int isTrue = oneScore == 0 ? 1 : Math.abs(oneScore - Double.parseDouble(quScore)) < 1e-9 ? 0 : 2;
                        insertInfo.setIsTrue(isTrue);
                        insertInfo.setTenantId(systemTenant.getId());
                        insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
                        insertInfo.setTrueScore(new BigDecimal(quScore));
                        stuPaperScoreService.insertStuPaperScore(insertInfo);
                        // Whether an error record already exists is read before branching, so full
                        // marks delete it and a non-full score inserts one only if it is absent.
                        boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                        if (isTrue == 0) {
                            if (isInsert) {
                                examErrorQuestionService.deleteExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
                            }
                        } else {
                            // The helper receives the isTrue code, and a null result skips the
                            // insert. The detail row is inserted on every non-full grading.
                            ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, isTrue);
                            if (!isInsert && examErrorQuestion != null) {
                                examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
                            }
                            ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
                            examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
                        }
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Each question without an answer file is stored with a score of 0, isTrue 1, a fixed "not
        // detected" report, and error records as in the graded case.
        for (String quId : noFileQuid) {
            // The paper question and scheme lists are queried again for every unanswered question.
            List<EducationPaperQu> educationPaperQus = educationPaperQuMapper.selectPaperQuListByPaperId(stuInfoVo.getPaperId());
            Optional<EducationPaperQu> resultss = educationPaperQus.stream().filter(entry1 -> entry1.getQuId().equals(quId)).findFirst();
            EducationPaperQu educationPaperQu = resultss.get();
            List<EducationPaperScheme> educationPaperSchemeList = educationPaperSchemeMapper.selectEducationPaperTaskByPaperId(stuInfoVo.getPaperId());
            // Unlike the graded path, the full score and task here come from the first scheme
            // whose spName is "邮箱", not from the scheme mapped to this question.
            Optional<EducationPaperScheme> result = educationPaperSchemeList.stream().filter(quLists -> quLists.getSpName().equals("邮箱")).findFirst();
            String quScore = result.get().getQuScores();
            String taskId = result.get().getTaskId();
            ExamQuestion examQuestion = examQuestionService.selectExamQuestionByQuId(quId);
            String judgementStr = "<p>-----------------------------------------------------------</p>";
            judgementStr = judgementStr + "<h4>试题序号：" + educationPaperQu.getSort() + "</h4>";
            judgementStr = judgementStr + "<h4>试题编号：" + examQuestion.getQuNum() + "</h4>";
            judgementStr = judgementStr + "<h4>试题分数：" + Double.parseDouble(quScore) + "</h4>";
            judgementStr = judgementStr + "<h4>试题名称： 邮箱 </p>";
            judgementStr = judgementStr + "<p>✅ 开始QQ邮箱提判分</p>";
            judgementStr = judgementStr + "<p>❌ 未成功检测到作答情况</p>";
            judgementStr = judgementStr + "<h4>试题得分： " + 0 + "分 </h4>";
            StuPaperScoreDO insertInfo = new StuPaperScoreDO();
            insertInfo.setStuId(stuInfoVo.getStuId());
            insertInfo.setPaperId(stuInfoVo.getPaperId());
            insertInfo.setQuId(quId);
            insertInfo.setScore(new BigDecimal(0));
            insertInfo.setContent(judgementStr);
            insertInfo.setSort(educationPaperQu.getSort());
            insertInfo.setSubjectName("邮箱");
            insertInfo.setIsTrue(1);
            insertInfo.setTenantId(systemTenant.getId());
            insertInfo.setTemporaryId(stuInfoVo.getTemporaryId());
            insertInfo.setTrueScore(new BigDecimal(quScore));
            stuPaperScoreService.insertStuPaperScore(insertInfo);
            boolean isInsert = examErrorQuestionService.isExamErrorQuestion(quId, String.valueOf(stuInfoVo.getStuId()), String.valueOf(systemTenant.getId()));
            // The isTrue code is always 1 here, because no points were earned.
            ExamErrorQuestion examErrorQuestion = ErrorQuestion.insertErrorQuestion(quId, examQuestion, taskId, systemTenant, stuInfoVo, 1);
            if (!isInsert && examErrorQuestion != null) {
                examErrorQuestionService.insertExamErrorQuestion(examErrorQuestion);
            }
            ExamErrorQuestionInfo examErrorQuestionInfo = ErrorQuestion.insertErrorQuestionInfo(quId, taskId, systemTenant, stuInfoVo);
            examErrorQuestionInfoService.insertExamErrorQuestionInfo(examErrorQuestionInfo);
        }
        // Rounds to one decimal place with HALF_UP; for example, 3.3333 becomes 3.3 and 3.25
        // becomes 3.3. Unanswered questions add nothing to this total.
        return score.setScale(1,RoundingMode.HALF_UP);
    }

    /**
     * Uses the same folder scan and question matching as autoForEmail, but returns one EmailInfoVo
     * with the quId and the parsed key/value map for each matched file. Questions without a file
     * produce no entry, and no records are written.
     */
    @Override
    public List<EmailInfoVo> getEmailInfo(StuInfoVo stuInfoVo) {
        List<EmailInfoVo> emailInfoVos = new ArrayList<>();
        List<ExamQuestion> examQuestions = educationPaperMapper.selectPaperQuByPaperId(stuInfoVo.getPaperId());
        List<ExamQuestion> emailList = new ArrayList<>();
        for (ExamQuestion examQuestion : examQuestions) {
            if ("邮箱".equals(examQuestion.getSubjectName())) {
                emailList.add(examQuestion);
            }
        }
        // 当前路径
        List<File> resultFile = new ArrayList<>();
        File dir = new File(stuInfoVo.getFilePath());
        File[] files = dir.listFiles();
        // Returns null, not an empty list, when filePath cannot be listed.
        if (files == null){
            return null;
        }
        for (File file:files){
            File[] fileQuNum = file.listFiles();
            if (fileQuNum!= null){
                for (File fileNum:fileQuNum){
                    if (fileNum.isDirectory() && Objects.requireNonNull(fileNum.listFiles()).length > 0) {
                        File fileJson = Objects.requireNonNull(fileNum.listFiles())[0];
                        if (fileJson.isFile() && fileJson.getName().contains("@EmailDummy") && fileJson.getName().toLowerCase().endsWith(".json")) {
                            resultFile.add(fileJson);
                        }
                    }
                }
            }
        }
        List<String> trueFileQuid = new ArrayList<>();
        List<String> noFileQuid = new ArrayList<>();
        for (ExamQuestion examQuestion : emailList) {
            boolean fileIsTrue = false;
            for (File file : resultFile) {
                String quId = file.getName().split("@")[0];
                if (quId.equals(examQuestion.getQuId())) {
                    fileIsTrue = true;
                    trueFileQuid.add(quId);
                    break;
                }
            }
            if (!fileIsTrue) {
                noFileQuid.add(examQuestion.getQuId());
            }
        }
        for (String trueQuId : trueFileQuid) {
            EmailInfoVo emailInfoVo = new EmailInfoVo();
            // As in autoForEmail, the file is found by the first name containing the id, not by an
            // exact prefix.
            Optional<File> fileResult = resultFile.stream().filter(resultFiles -> resultFiles.getName().contains(trueQuId)).findFirst();
            if (fileResult.isPresent()) {
                File file = fileResult.get();
                File jsonFile = new File(file.getPath());
                ObjectMapper objectMapper = new ObjectMapper();
                if (jsonFile.exists()) {
                    String quId = file.getName().split("@")[0];
                    emailInfoVo.setQuId(quId);
                    try (FileInputStream fileInputStream = new FileInputStream(jsonFile)) {
                        JsonNode rootNode = objectMapper.readTree(fileInputStream);
                        String jsonText = objectMapper.writeValueAsString(rootNode);
                        Map<String, String> map = objectMapper.readValue(jsonText, Map.class);
                        emailInfoVo.setMap(map);
                        // An entry is added only after the JSON parses; a read error is printed
                        // and that question is left out of the result.
                        emailInfoVos.add(emailInfoVo);
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return emailInfoVos;
    }

    /**
     * Merges the given pairs into the JSON object stored at filePath and rewrites the whole file.
     * New values replace existing ones with the same key, and the confirmation message is returned
     * only if the write succeeds.
     */
    public static String writeMapToJson(Map<String, String> map, String filePath) {
        ObjectMapper objectMapper = new ObjectMapper();
        File file = new File(filePath);

        try {
            // 读取现有数据
            Map<String, String> existingMap = new HashMap<>();
            // Empty or missing files are skipped, because Jackson cannot parse empty input as a
            // Map, so the merge then starts from an empty map.
            if (file.exists() && file.length() > 0) {
                try (InputStream fis = new FileInputStream(file)) {
                    existingMap = objectMapper.readValue(fis, Map.class);
                }
            }

            // 合并数据 - 新数据会覆盖同名key
            existingMap.putAll(map);

            // 写入更新后的数据（自动覆盖）
            try (OutputStream fos = new FileOutputStream(file, false);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                // The stream is opened with append=false, which truncates the file, so the old
                // content survives only through existingMap. The stream is flushed before
                // try-with-resources closes it.
                objectMapper.writeValue(bos, existingMap);
                bos.flush();
            }

            // Renaming the file onto its own path leaves the content unchanged; the returned
            // boolean is only printed to stdout.
            boolean released = file.renameTo(file);
            System.out.println("文件释放状态: " + released);

        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown as UncheckedIOException, so callers such as
            // autoForEmailToJson see the failure instead of the success message.
            throw new UncheckedIOException(e);
        }

        return "学生答案已经写入到 " + filePath;
    }

    // 辅助方法：将数字转换为字母（例如：1 -> A, 2 -> B）
    public static String convertToLetter(int number) {
        // Maps 1..26 to 'A'..'Z' by offsetting from 'A', so 1 gives "A" and 26 gives "Z". Zero,
        // negative numbers and numbers above 26 give the literal "Invalid".
        if (number >= 1 && number <= 26) {
            return String.valueOf((char) ('A' + number - 1));
        } else {
            return "Invalid";
        }
    }


}
