/*
 * Grades a student's MySQL exam answers by comparing the student's database with a reference
 * database rebuilt from the question's answer package. Judgement unpacks the package and imports
 * its .myd script into a randomly named temporary database with the mysql command-line client. It
 * then walks the question's stored answer statements and routes each one by its SQL kind (table,
 * insert, delete, update, select, view, procedure, trigger, column change) to a check that queries
 * both databases. Each check extends the judgement text, counts exact matches, and scores the
 * statement by its full weight or by matched keywords. The static helpers read the shared
 * answerLogPath field, which Judgement sets before they run, and the temporary database and
 * unpacked files are removed at the end.
 */
package com.example.exam.exam.service.mysql;

import com.example.exam.exam.dal.ExamMysqlKeyword;
import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.SourceAndText;
import com.example.exam.exam.mapper.ExamMysqlKeywordMapper;
import com.example.exam.exam.mapper.ExamQuestionAnswerMapper;
import com.example.exam.exam.service.mysql.vo.MysqlBooleanVo;
import com.example.exam.exam.service.mysql.vo.MysqlVo;
import com.example.exam.exam.utils.HtmlAppender;
import com.example.exam.exam.utils.mysql.MySQLExporterUtil;
import com.example.exam.exam.utils.zip.ZipUtil;

import io.micrometer.common.util.StringUtils;

import jakarta.annotation.Resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

@Service
public class IMysqlLocalServiceImpl implements IMysqlLocalService {


    static String databaseNameStu;
    /**
     * Static, so one value is shared by every call and every static helper. Judgement assigns a
     * log.txt path beside the student folder on each call, and the report helpers pass whatever
     * value is current to appendToFile, so they rely on running after that assignment.
     */
    static String answerLogPath;
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Loads the keyword rows (keyword text plus an integer scoreRate weight) attached to one
     * answer statement; every statement check fetches them for keyword-based partial credit.
     */
    @Resource
    private ExamMysqlKeywordMapper examMysqlKeywordMapper;
    /**
     * Supplies the answer package location, the answer statements of a question, each statement's
     * weight and the question's total weight as text.
     */
    @Resource
    private ExamQuestionAnswerMapper examQuestionAnswerMapper;

    /**
     * Returns the score and the extended judgement text for one student and one question. score is
     * the full mark, examQuestion's tname names the student's database on the local server and its
     * quId selects the answer rows, and judgementStr is the HTML text built so far, which is only
     * appended to. The result is the sum of per-statement scores, or the full mark when every
     * statement was judged correct.
     */
    @Override
    public SourceAndText Judgement(double score, File stuFolder, ExamQuestion examQuestion, String judgementStr) throws IOException, SQLException {
        String stuDataName = examQuestion.getTname();
        SourceAndText sourceAndText=new SourceAndText();
        double scoreTotal=0D;
        //获取答案文件地址
        String fileUrl = examQuestionAnswerMapper.selectAnswerFile(examQuestion.getQuId());
        // The answer package is downloaded to a local path and unpacked into a folder named after
        // the archive; both the archive and the folder are deleted after the statement loop.
        String path = ZipUtil.downloadStudentFile(fileUrl, "data");
        String answerFolderPath = ZipUtil.unzipToNamedFolder(path); // 保存解压路径供后续删除
        File folderzip = new File(path);
        File folder = new File(answerFolderPath);
        List<ExamQuestionAnswer> examQuestionAnswers = examQuestionAnswerMapper.selectExamQuestionAnswerByQuId(examQuestion.getQuId());
        int correctCount = 0;
        // totalQuestions is compared with correctCount at the end to decide whether the exact full
        // mark replaces the summed partial scores.
        int totalQuestions = examQuestionAnswers.size();

        // With no answer statements there is nothing to compare, so 0 is returned with a note
        // before any database work starts.
        if(totalQuestions<=0){
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "未设置考点！");
            sourceAndText.setText(judgementStr);
            sourceAndText.setScore(0D);
            return sourceAndText;
        }
        // The question's total weight as text; a statement's own weight divided by this total
        // gives its share of the full mark, see accumulateScoreAndLog.
        String totalKeyScore=examQuestionAnswerMapper.selectCountPointByQuId(examQuestion.getQuId());
        // Assigned before any helper reports, because the static helpers read this field rather
        // than taking the path as a parameter.
        answerLogPath=stuFolder.getParent()+File.separator+"log.txt";
        AtomicInteger total = new AtomicInteger();
        // Root folder that the select, procedure and trigger checks walk to find the package file
        // whose text equals a stored statement.
        String filePath=new File(answerFolderPath).getAbsolutePath();
        File dbDir = new File(answerFolderPath, "db");
        File[] mydFiles;
        String answerPath=null;
        // Only the first .myd file returned by listFiles, whose order is unspecified, is imported.
        // With no db folder or no .myd file, answerPath stays null and the import below fails,
        // which skips every statement check.
        if (dbDir.exists() && dbDir.isDirectory()) {
            mydFiles = dbDir.listFiles( (dir, name) -> name.toLowerCase().endsWith(".myd"));
            if (mydFiles != null && mydFiles.length > 0) {
                answerPath= mydFiles[0].getAbsolutePath();
            }
        }
        // The select, procedure and trigger checks read the student's file of the same name from
        // directly inside this folder, not from any subfolder.
        String fileStu=stuFolder.getAbsolutePath();
        File stuDbDir = new File(fileStu, "db");
        File[] stuMydFiles;
        String stuAnswerPath=null;
        if (stuDbDir.exists() && stuDbDir.isDirectory()) {
            stuMydFiles = stuDbDir.listFiles( (dir, name) -> name.toLowerCase().endsWith(".myd"));
            if (stuMydFiles != null && stuMydFiles.length > 0) {
                stuAnswerPath= stuMydFiles[0].getAbsolutePath();
            }
        }

        // Generate a valid MySQL database name without dashes
       String user = "root";
       String password = "";
        // Temporary database name: "db_" plus the first 8 hex digits of a random UUID with its
        // dashes removed, e.g. db_3f2a9c1b, which is a valid unquoted MySQL identifier.
        String databaseName = "db_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        // The connection through the student's database is used only to issue CREATE DATABASE; if
        // it fails, the student database is reported as not found and processing still continues
        // to the import.
        String url="jdbc:mysql://localhost:48086/"+stuDataName+"?useSSL=false&serverTimezone=Asia/Shanghai";
        try (Connection conn = DriverManager.getConnection(url, user, password);
             Statement stmt = conn.createStatement()) {
            // SQL to create the new database
            String createDbSql = "CREATE DATABASE IF NOT EXISTS " + databaseName + " CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci";
            stmt.executeUpdate(createDbSql);
            System.out.println("已创建数据库：" + databaseName);
        } catch (SQLException e) {
            e.printStackTrace();
            appendToFile(answerLogPath, "未找到答题库:【"+stuDataName+"】");
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "未找到答题库:【"+stuDataName+"】");

        }
        // newDbUrl reaches the temporary reference copy and stuDbUrl the student database; every
        // later check opens its own connections from these two URLs.
        String newDbUrl = "jdbc:mysql://localhost:48086/"+databaseName+"?useSSL=false&serverTimezone=Asia/Shanghai&characterEncoding=UTF-8";
        String stuDbUrl = "jdbc:mysql://localhost:48086/"+stuDataName+"?useSSL=false&serverTimezone=Asia/Shanghai&characterEncoding=UTF-8";
        // Only a zero exit code from the mysql client runs the statement loop. Otherwise no
        // statement is checked, correctCount stays 0, and the returned score is 0.
        boolean sqlFileExecuted = executeSqlFileUsingCommandLine(answerPath,databaseName,user,password);
        if (sqlFileExecuted) {
            // Both calls throw IllegalArgumentException when the path is not a directory, which
            // ends Judgement before any statement is checked.
            readFilesAsMap(answerFolderPath);
            readFilesAsMap(fileStu);
            // stmt stays open for the whole loop and targets the temporary reference database.
            // Several checks run their reference-side queries on it, while student-side queries
            // open a fresh connection each time.
            try (Connection conn = DriverManager.getConnection(newDbUrl, user, password);
                 Statement stmt = conn.createStatement()) {
                // Each answer row is routed by its statement text. The tests are separate ifs, not
                // else-ifs, and the PROCEDURE and TRIGGER tests use contains, so one statement can
                // pass through several checks and be scored and counted by each.
                for (ExamQuestionAnswer examQuestionAnswer : examQuestionAnswers) {
                    String sql = examQuestionAnswer.getContent();
                    //建表语句
                    if (sql.trim().toUpperCase().startsWith("CREATE TABLE")) {
                        // CREATE TABLE check: compares the column definitions that
                        // INFORMATION_SCHEMA reports for the named table in the temporary database
                        // and in the student database.
                        appendToFile(answerLogPath, "==================建表语句==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================建表语句 ==================");
                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                        // Takes the name before the opening parenthesis, with optional backticks,
                        // e.g. CREATE TABLE `student` (id INT) gives student. A schema-qualified
                        // name does not match, and the statement is then skipped without a report
                        // line.
                        Pattern pattern = Pattern.compile("CREATE TABLE\\s+`?(\\w+)`?\\s*\\(");
                        Matcher matcher = pattern.matcher(sql);
                        if (matcher.find()) {
                            String tableName = matcher.group(1).replace("`", "");
                            String showCreateTableSql = "SHOW CREATE TABLE " + tableName;
                            // sql1 and sql2 read the same five column properties, one filtered by
                            // the temporary schema and one by the student schema. Each row becomes
                            // a map, so the two sets compare without regard to column order.
                            String sql1="SELECT COLUMN_NAME, COLUMN_TYPE, IS_NULLABLE, COLUMN_KEY, EXTRA FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '"+tableName+"' AND TABLE_SCHEMA = '"+databaseName+"'";
                            String sql2="SELECT COLUMN_NAME, COLUMN_TYPE, IS_NULLABLE, COLUMN_KEY, EXTRA FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '"+tableName+"' AND TABLE_SCHEMA = '"+stuDataName+"'";
                            Set<Map<String, String>> table1Columns = new HashSet<>();
                            try (ResultSet rs = stmt.executeQuery(sql1)) {
                                while (rs.next()) {
                                    Map<String, String> column = new HashMap<>();
                                    column.put("COLUMN_NAME", rs.getString("COLUMN_NAME"));
                                    column.put("COLUMN_TYPE", rs.getString("COLUMN_TYPE"));
                                    column.put("IS_NULLABLE", rs.getString("IS_NULLABLE"));
                                    column.put("COLUMN_KEY", rs.getString("COLUMN_KEY"));
                                    column.put("EXTRA", rs.getString("EXTRA"));
                                    table1Columns.add(column);
                                }
                            }
                            Set<Map<String, String>> table2Columns = new HashSet<>();
                            boolean tableExists=false;
                            String stuSQL=null;
                            String yuju=null;
                            // Failures on this student connection are not caught in this branch
                            // and propagate out of Judgement.
                            try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                                 Statement stmtstu = connstu.createStatement()){
                                try(ResultSet rsstu = stmtstu.executeQuery(sql2)){
                                    // The first next() doubles as the existence test, so the
                                    // do-while below must start with that already-positioned row
                                    // instead of calling next again.
                                    tableExists=rsstu.next(); // 检查表是否存在
                                    if(tableExists){
                                        // The student's own CREATE TABLE text is kept in stuSQL;
                                        // keyword scoring later searches it when the table is
                                        // judged wrong.
                                        try (ResultSet rs = connstu.createStatement().executeQuery(showCreateTableSql)) {
                                            if (rs.next()) {
                                                stuSQL=rs.getString("Create Table");
                                            }
                                        }
                                        do {
                                            Map<String, String> column = new HashMap<>();
                                            column.put("COLUMN_NAME", rsstu.getString("COLUMN_NAME"));
                                            column.put("COLUMN_TYPE", rsstu.getString("COLUMN_TYPE"));
                                            column.put("IS_NULLABLE", rsstu.getString("IS_NULLABLE"));
                                            column.put("COLUMN_KEY", rsstu.getString("COLUMN_KEY"));
                                            column.put("EXTRA", rsstu.getString("EXTRA"));
                                            table2Columns.add(column);
                                        } while (rsstu.next());
                                        // compareTables writes the per-column report and returns
                                        // the extended text. The same name is passed for both
                                        // table names here, and null when the table is missing,
                                        // which marks the table line as wrong.
                                        yuju=compareTables(table1Columns, table2Columns, stuDataName, tableName, tableName,judgementStr);
                                    } else{
                                        System.out.println("表 " + tableName + " 在学生数据库中不存在");
                                        yuju=compareTables(table1Columns, table2Columns, stuDataName, tableName, null,judgementStr);
                                    }
                                }
                            }

                            judgementStr=yuju;
                            // The verdict is exact equality of the two column sets, so every
                            // property must match, letter case included. compareTables' report
                            // lines compare ignoring case.
                            if(table1Columns.equals(table2Columns)){
                                correctCount++;
                                appendToFile(answerLogPath, "【执行】【" + showCreateTableSql + "】【验证】【表】【" + tableName + "】【结果】【√】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】【" + showCreateTableSql + "】【验证】【表】【" + tableName + "】【结果正确】");

                                // A correct table earns its full weighted share.
                                // accumulateScoreAndLog takes the keyword list and stuSQL but
                                // scores by statement weight alone.
                                SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, stuSQL, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            } else{
                                appendToFile(answerLogPath, "【执行】 【" + showCreateTableSql + "】【验证】【表】【" + tableName + "】【结果】【×】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】 【" + showCreateTableSql + "】【验证】【表】【" + tableName + "】【结果错误】");

                                // A wrong table earns partial credit for keywords found in the
                                // student's CREATE TABLE text. A missing table leaves stuSQL null,
                                // which takes the zero-score path.
                                SourceAndText studentScorePojo = calculateTotalScoreRate(stuSQL, examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            }
                        }
                    }
                    //插入语句
                    if (sql.trim().toUpperCase().startsWith("INSERT")) {
                        // INSERT check: the statement is turned into a SELECT on its inserted
                        // values, and the rows it returns in both databases are compared.
                        appendToFile(answerLogPath, "==================插入语句==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================插入语句==================");
                        // Case-insensitive, with optional backticks, e.g. insert into `score` (id)
                        // values (1) gives score.
                        Pattern pattern = Pattern.compile("INSERT\\s+INTO\\s+`?(\\w+)`?", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(sql);
                        if (matcher.find()) {
                            String tableName = matcher.group(1);
                            String answerId = examQuestionAnswer.getAnswerId();
                            // 根据answerId查询关键字
                            List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                            String yanzheng=null;
                            try {
                                // convertInsertToSelect throws IllegalArgumentException for forms
                                // it cannot parse. The catch at the end of this block swallows it,
                                // so such a statement gets no verdict, no score and no report
                                // line.
                                yanzheng = convertInsertToSelect(sql);
                                String stuSql=null;
                                List<List<String>> answerList = new ArrayList<>();
                                List<List<String>> answerListStu = new ArrayList<>();
                                try(Connection connanswer = DriverManager.getConnection(newDbUrl, user, password);
                                    Statement stmtan = connanswer.createStatement()) {
                                    // A failing reference query is printed and leaves answerList
                                    // empty.
                                    try(ResultSet answer = stmtan.executeQuery(yanzheng);) {
                                        // 处理 ResultSet
                                        answerList = getAnswerList(answer);
                                    }   catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                                     Statement stmtstu = connstu.createStatement()) {

                                    try(ResultSet answer = stmtstu.executeQuery(yanzheng);) {
                                        // 处理 ResultSet
                                        answerListStu = getAnswerList(answer);
                                        // The student's matching rows are turned back into INSERT
                                        // text so that keyword scoring has something to search. A
                                        // failing student query is ignored and leaves stuSql null.
                                        List<String> columnNames = getColumnNames(answer);
                                        String tName=extractTableNameFromInsert(sql);
                                        stuSql = generateInsertSQL(tName,columnNames,answerListStu);

                                    }catch (SQLException e){
                                    }
                                }

                                boolean isEquivalent=false;
                                // getAnswerList always puts a header row first, so an empty list
                                // here means the student query failed, and the verdict stays false
                                // without comparing.
                                if(answerListStu!=null&&answerListStu.size()>0){
                                    // 比较两个结果集
                                    isEquivalent = compareResultsSelect(answerList,answerListStu);
                                }

                                if (isEquivalent) {
                                    correctCount++;
                                    appendToFile(answerLogPath, "【执行】【" + yanzheng + "】【验证】【表】【" + tableName + "】【结果】【√】");
                                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】 【" + yanzheng + "】【验证】【表】【" + tableName + "】【结果正确】");
                                    SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, stuSql, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                    scoreTotal+=studentScorePojo.getScore();

                                    judgementStr=studentScorePojo.getText();
                                } else {
                                    appendToFile(answerLogPath, "【执行】【" + yanzheng + "】【验证】【表】【" + tableName + "】【结果】【×】");
                                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】 【" + yanzheng + "】【验证】【表】【" + tableName + "】【结果错误】");

                                    SourceAndText studentScorePojo = calculateTotalScoreRate(stuSql, examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                    scoreTotal+=studentScorePojo.getScore();

                                    judgementStr=studentScorePojo.getText();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    //删除语句
                    if (sql.trim().toUpperCase().startsWith("DELETE")) {
                        // DELETE check: counts the rows that still satisfy the statement's WHERE
                        // clause. A count of zero in both databases means the deletion was done.
                        appendToFile(answerLogPath, "==================删除语句==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================删除语句==================");
                        // Trailing semicolons are removed first, so the WHERE capture holds only
                        // the condition, e.g. DELETE FROM t WHERE id = 3; gives table t and
                        // condition id = 3.
                        sql=sql.trim().replaceAll(";+\\s*$", "");
                        // 正则表达式模式，返回表名和 WHERE 子句
                        Pattern pattern = Pattern.compile(
                                "DELETE\\s+FROM\\s+`?(\\w+)`?\\s+WHERE\\s+([^;]+);?",
                                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

                        // A DELETE without WHERE does not match the pattern and is skipped without
                        // a report line or score.
                        Matcher matcher = pattern.matcher(sql);
                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                        if (matcher.find()) {
                            String tableName = matcher.group(1).trim();
                            String whereClause = matcher.group(2).trim();
                            DeleteInfo deleteInfo = new DeleteInfo(tableName, whereClause);

                            // 构建验证删除是否成功的SQL语句
                            String verifySql = "SELECT COUNT(*) FROM " + deleteInfo.tableName + " WHERE " + deleteInfo.whereClause;
                            // 验证是否删除数据
                            try (ResultSet rs = stmt.executeQuery(verifySql)) {
                                if (rs.next()) {
                                    int count = rs.getInt(1);
                                    // The student database is checked only when the reference copy
                                    // shows no remaining rows. Any other reference count leaves
                                    // the statement unreported and unscored.
                                    if (count == 0) {
                                        try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                                             Statement stmtstu = connstu.createStatement()) {
                                            try(ResultSet rsstu = stmtstu.executeQuery(verifySql)){
                                                if(rsstu.next()){
                                                    int countstu = rsstu.getInt(1);
                                                    if (countstu == 0) {
                                                        correctCount++;
                                                        appendToFile(answerLogPath, "【执行】 【" + verifySql + "】 【验证】 【表】 【" + tableName + "】【结果】【√】");
                                                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】 【" + verifySql + "】 【验证】 【表】 【" + tableName + "】【结果正确】");

                                                        // The answer's own statement is passed as the text
                                                        // argument here.
                                                        SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, sql, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                                        scoreTotal+=studentScorePojo.getScore();

                                                        judgementStr=studentScorePojo.getText();
                                                    } else {
                                                        appendToFile(answerLogPath, "【执行】 【" + verifySql + "】 【验证】 【表】 【" + tableName + "】【结果】【×】");
                                                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】 【" + verifySql + "】 【验证】 【表】 【" + tableName + "】【结果错误】");

                                                        // A null text sends calculateTotalScoreRate down its
                                                        // unanswered path, where every keyword is listed as
                                                        // missed and the score is 0.
                                                        SourceAndText studentScorePojo = calculateTotalScoreRate(null, examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                                        scoreTotal+=studentScorePojo.getScore();

                                                        judgementStr=studentScorePojo.getText();
                                                    }
                                                }

                                            }catch (SQLException e){
                                                // A student-side query error, for example a missing
                                                // table, is reported as zero, and nothing is added
                                                // to the score.
                                                appendToFile(answerLogPath, "验证学生库失败，得分：0【×】");
                                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "验证学生库失败，得分：0【❌】");

                                            }
                                        }
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    //更新语句
                    if (sql.trim().toUpperCase().startsWith("UPDATE")) {
                        // UPDATE check: selects the rows addressed by the statement's WHERE clause
                        // in both databases and compares them after the update.
                        appendToFile(answerLogPath, "==================更新语句==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================更新语句==================");
                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                        // e.g. UPDATE t SET a = 1 WHERE id = 3; becomes SELECT * FROM `t` WHERE id
                        // = 3; a statement without WHERE also fails the pattern below and is
                        // skipped without a report line.
                        String selectSql = convertUpdateToSelectWhere(sql);
                        // 从 UPDATE 语句中提取表名
                        Pattern pattern = Pattern.compile("UPDATE\\s+`?(\\w+)`?\\s+SET\\s+(.+?)\\s+WHERE\\s+(.+?);?$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                        Matcher matcher = pattern.matcher(sql);
                        if (matcher.find()) {
                            String tableName = matcher.group(1);

                            List<List<String>> answerList =  new ArrayList<>();
                            List<List<String>> answerListStu =new ArrayList<>();

                            try(Connection connanswer = DriverManager.getConnection(newDbUrl, user, password);
                                Statement stmtan = connanswer.createStatement()) {
                                try(ResultSet answer = stmtan.executeQuery(selectSql);) {
                                    // 处理 ResultSet
                                    answerList = getAnswerList(answer);
                                }   catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            String stuSql=null;
                            try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                                 Statement stmtstu = connstu.createStatement()) {

                                try(ResultSet answer = stmtstu.executeQuery(selectSql);) {
                                    // 处理 ResultSet
                                    answerListStu = getAnswerList(answer);
                                    // Column labels of the student result pair position by
                                    // position with its first data row in restoreUpdateFromResult.
                                    // An empty result makes that method throw
                                    // IllegalArgumentException, which is swallowed here and leaves
                                    // stuSql null.
                                    ResultSetMetaData meta = answer.getMetaData();

                                    List<String> columns = new ArrayList<>();
                                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                                        columns.add(meta.getColumnLabel(i));
                                    }
                                    stuSql = restoreUpdateFromResult(sql, columns,answerListStu);

                                }catch (SQLException | IllegalArgumentException e){
                                }
                            }

                            boolean isEquivalent=false;
                            // An empty student list means the student query failed, so the
                            // comparison is skipped and the verdict stays false.
                            if(answerListStu!=null&&answerListStu.size()>0){
                                // 比较两个结果集
                                isEquivalent = compareResultsSelect(answerList,answerListStu);
                            }

                            if (isEquivalent) {
                                correctCount++;
                                appendToFile(answerLogPath, "【执行】 【" + selectSql + "】【验证】【表】【" + tableName + "】【结果】【√】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】 【" + selectSql + "】【验证】【表】【" + tableName + "】【结果正确】");

                                SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, stuSql, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            } else {
                                appendToFile(answerLogPath, "【执行】 【" + selectSql + "】【验证】【表】【" + tableName + "】【结果】【×】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】 【" + selectSql + "】【验证】【表】【" + tableName + "】【结果错误】");

                                SourceAndText studentScorePojo = calculateTotalScoreRate(stuSql, examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            }
                        }
                    }
                    //查询语句
                    if (sql.trim().toUpperCase().startsWith("SELECT")) {
                        // SELECT check: runs the answer query on the reference copy and the
                        // student's saved query file on the student database, then compares the
                        // results.
                        appendToFile(answerLogPath, "==================查找语句==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================查找语句==================");
                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                        /*接住文件里的语句*/
                        AtomicReference<String> stuAnswer = new AtomicReference<>();//接住学生语句
                        AtomicReference<String> fileName=new AtomicReference<>();

                        try {
                            String finalSql = sql;
                            // Every regular file under the unpacked package, recursively, is
                            // compared with the stored statement after all whitespace is removed
                            // and the text lowercased. On a match, the student file with the same
                            // name is read; if several package files match, the last one visited
                            // wins.
                            Files.walk(Paths.get(filePath))
                                    .filter(Files::isRegularFile)
                                    .forEach(filePaths -> {
                                        try {
                                            //文件内容
                                            String fileContent = readFileContentAutoCharset(filePaths.toString());

                                            // 规范化：去除所有空白并转小写
                                            String normalizedFileContent = fileContent.trim().replaceAll("\\s+", "").toLowerCase();
                                            // e.g. "SELECT  *\nFROM t;" and "select * from t;"
                                            // both normalise to "select*fromt;", so layout and
                                            // case differences between the stored statement and
                                            // the file do not matter.
                                            String normalizedFinalSql = finalSql.trim().replaceAll("\\s+", "").toLowerCase();

                                            if (normalizedFinalSql.equals(normalizedFileContent)) {
                                                // The student path is built from the file name only,
                                                // so a package file found in a subfolder is looked
                                                // up at the top of the student folder.
                                                String stuPath = fileStu + File.separator + filePaths.getFileName();
                                                fileName.set(String.valueOf(filePaths.getFileName()));
                                                stuAnswer.set(readFileContentAutoCharset(stuPath));
                                                System.out.println("考生语句" + stuAnswer);
                                            }

                                        } catch (Exception e) {
                                            appendToFile(answerLogPath, "读取文件失败：" + filePaths);
                                            e.printStackTrace();
                                        }
                                    });
                        } catch (IOException e) {
                            appendToFile(answerLogPath, "遍历目录出错！");
                            e.printStackTrace();
                        }
                        /*连接答题库执行SQL*/
                        List<List<String>> answerList = new ArrayList<>();
                        List<List<String>> answerListStu = new ArrayList<>();
                        try (Connection connanswer = DriverManager.getConnection(newDbUrl, user, password);
                             Statement stmtan = connanswer.createStatement()) {

                            // The stored statement itself, not the package file text, is run on
                            // the reference copy; a failure leaves answerList empty.
                            try (ResultSet answer = stmtan.executeQuery(sql);) {
                                // 处理 ResultSet
                                answerList = getAnswerList(answer);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        /*连接考生库执行学生SQL*/
                        try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                             Statement stmtstu = connstu.createStatement()) {
                            // Blank or missing student file: the note is appended, and continue
                            // moves to the next answer row, so this statement scores 0. The
                            // resources of this try are closed on the way out.
                            if(StringUtils.isBlank(stuAnswer.get())){
                                SourceAndText sourceAndTextError=new SourceAndText();
                                appendToFile(answerLogPath, "考生SQL文件丢失或未作答，无法评分，得分：0.0【×】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】考生SQL文件丢失或未作答，无法评分，得分：0.0");
                                sourceAndTextError.setText(judgementStr);
                                sourceAndTextError.setScore(0D);
                                continue;
                            }
                            // String.valueOf on the AtomicReference yields the text it holds,
                            // because AtomicReference.toString returns the string form of its
                            // value. A student query error is ignored and leaves answerListStu
                            // empty.
                            try (ResultSet answer = stmtstu.executeQuery(String.valueOf(stuAnswer));) {
                                // 处理 ResultSet
                                answerListStu = getAnswerList(answer);
                            } catch (SQLException e) {
                            }
                        }
                        boolean isEquivalent = false;
                        System.out.println("=========================================================");
                        System.out.println("=========================================================");
                        // compareResultsSelect ignores column order, row order, duplicate rows and
                        // repeated values within a row.
                        if (answerListStu != null && answerListStu.size() > 0) {
                            // 比较两个结果集
                            isEquivalent = compareResultsSelect(answerList, answerListStu);
                        }
                        if (isEquivalent) {
                            correctCount++;
                            appendToFile(answerLogPath, "【执行】" + sql + "【验证】【文件】【" + fileName.get() + "】【结果】【√】");
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】" + sql + "【验证】【文件】【" + fileName.get() + "】【结果正确】");

                            SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, String.valueOf(stuAnswer), totalKeyScore, score, answerId, scoreTotal, judgementStr);
                            scoreTotal+=studentScorePojo.getScore();

                            judgementStr=studentScorePojo.getText();
                        } else {
                            appendToFile(answerLogPath, "【执行】" + sql + "【验证】【文件】【" + fileName.get() + "】【结果】【×】");
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】" + sql + "【验证】【文件】【" + fileName.get() + "】【结果失败】");

                            SourceAndText studentScorePojo = calculateTotalScoreRate(String.valueOf(stuAnswer), examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                            scoreTotal+=studentScorePojo.getScore();

                            judgementStr=studentScorePojo.getText();
                        }
                    }

                    //视图语句
                    if (sql.trim().replaceAll("\\s+", " ").matches("(?i)^CREATE( OR REPLACE)?( ALGORITHM\\s*=\\s*\\w+)?( DEFINER\\s*=\\s*[`\"'\\w@%\\.]+)?( SQL SECURITY \\w+)? VIEW\\b.*")) {
                        // VIEW check. The pattern above accepts CREATE VIEW with optional OR
                        // REPLACE, ALGORITHM=, DEFINER= and SQL SECURITY clauses in that order,
                        // after collapsing whitespace runs to single spaces.
                        appendToFile(answerLogPath, "==================视图语句==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================视图语句==================");
                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                        // The name may carry a schema prefix, e.g. CREATE VIEW `shop`.`v_top` AS
                        // ... gives shop.v_top once backticks are removed.
                        String regex = "(?i)VIEW\\s+((`?\\w+`?\\.)?`?\\w+`?)";
                        // Whole comment lines are stripped first so a name inside a leading --
                        // line is not picked up.
                        String sqlviewAnswer = removeComments(sql);
                        // When nothing matches, extractViewName returns its fixed not-found text,
                        // which is then used as the view name in both queries below.
                        String viewName=extractViewName(sqlviewAnswer,regex);
                        String showCreateViewSql = "SHOW CREATE VIEW " + viewName;
                        String sql3="SELECT * FROM "+viewName;
                        // executeQuery catches its own SQLException, so a missing view gives an
                        // empty list here rather than an exception. Otherwise the first row is the
                        // column header.
                        List<List<String>> result1 = executeQuery(stmt,sql3);
                        List<List<String>> result2 = new ArrayList<>();
                        String stuSQL=null;
                        boolean hasError=false;
                        try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                             Statement stmtstu = connstu.createStatement()){
                            // Only a failing SHOW CREATE VIEW sets hasError, because the
                            // executeQuery helper below swallows query errors. stuSQL holds the
                            // student's view definition for keyword scoring.
                            try (ResultSet rs = stmtstu.executeQuery(showCreateViewSql)) {
                                if (rs.next()) {
                                    stuSQL=rs.getString("Create View");
                                }
                            } catch (SQLException e) {
                                hasError=true;
                            }
                            try {
                                result2 = executeQuery(stmtstu, sql3);
                            } catch (SQLException e) {
                                hasError=true;
                            }

                        }
                        // Row counts here include each list's header row. Equal sizes are marked
                        // correct, an empty student result is marked wrong, and unequal non-empty
                        // sizes add no line.
                        if (result1!=null&&result1.size()>0){
                            if(result2!=null&& result2.size()>0){
                                if(result1.size()==result2.size()){
                                    appendToFile(answerLogPath, "【记录数】【" + result1.size() + "】【√】");
                                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【记录数】【" + result1.size() + "】");
                                }
                            }else{
                                appendToFile(answerLogPath, "【记录数】【" + result1.size() + "】【×】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【记录数】【" + result1.size() + "】");
                            }
                        }
                        // hasError short-circuits before compareResults, which reads row 0 of both
                        // lists and therefore needs both to be non-empty.
                        boolean isEquivalent = !hasError&&compareResults(result1, result2);
                        if(isEquivalent){
                            correctCount++;
                            appendToFile(answerLogPath, "【执行】【" + showCreateViewSql + "】【验证】【视图】【" + viewName + "】【结果】【√】");
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】【" + showCreateViewSql + "】【验证】【视图】【" + viewName + "】【结果正确】");

                            SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, stuSQL, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                            scoreTotal+=studentScorePojo.getScore();

                            judgementStr=studentScorePojo.getText();
                        }else{
                            appendToFile(answerLogPath, "【执行】 【" + showCreateViewSql + "】【验证】【视图】【" + viewName + "】【结果】【×】");
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】【" + showCreateViewSql + "】【验证】【视图】【" + viewName + "】【结果错误】");

                            SourceAndText studentScorePojo = calculateTotalScoreRate(stuSQL, examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                            scoreTotal+=studentScorePojo.getScore();

                            judgementStr=studentScorePojo.getText();
                        }
                    }

                    // PROCEDURE check: applies to any statement containing the word anywhere. The
                    // CALL statements found in the stored text are run on both databases and the
                    // returned rows compared.
                    if (sql.trim().toUpperCase().contains("PROCEDURE")) {
                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                        appendToFile(answerLogPath, "==================储存过程==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================储存过程==================");
                        /*接住文件里的语句*/
                        AtomicReference<String> stuAnswer = new AtomicReference<>();//接住学生语句
                        AtomicReference<String> fileName=new AtomicReference<>();

                        try {
                            String finalSql = sql;
                            // Locates the student's file the same way as the select check:
                            // whitespace-free, lowercased text equality with a package file, then
                            // the same file name in the student folder.
                            Files.walk(Paths.get(filePath))
                                    .filter(Files::isRegularFile)
                                    .forEach(filePaths -> {
                                        try {
                                            //文件内容
                                            String fileContent = readFileContentAutoCharset(filePaths.toString());

                                            // 规范化：去除所有空白并转小写
                                            String normalizedFileContent = fileContent.trim().replaceAll("\\s+", "").toLowerCase();
                                            String normalizedFinalSql = finalSql.trim().replaceAll("\\s+", "").toLowerCase();

                                            if (normalizedFinalSql.equals(normalizedFileContent)) {
                                                String stuPath = fileStu + File.separator + filePaths.getFileName();
                                                fileName.set(String.valueOf(filePaths.getFileName()));
                                                stuAnswer.set(readFileContentAutoCharset(stuPath));
                                                System.out.println("考生语句" + stuAnswer);
                                            }

                                        } catch (Exception e) {
                                            appendToFile(answerLogPath, "读取文件失败：" + filePaths);
                                            e.printStackTrace();
                                        }
                                    });
                        } catch (IOException e) {
                            appendToFile(answerLogPath, "遍历目录出错！");
                            e.printStackTrace();
                        }
                        // e.g. a stored text ending in CALL p_count(1, 'a'); yields that one CALL.
                        // With none found, the procedure cannot be exercised, and only a note is
                        // added, without a score.
                        List<String> extractCallStatements = extractCallStatements(sql);
                        List<Map<String, Object>> answerResults = new ArrayList<>();
                        List<Map<String, Object>> stuResults = new ArrayList<>();
                        if (extractCallStatements!=null&&extractCallStatements.size()>0){
                            boolean hasError=false;
                            for (String extractCallStatement : extractCallStatements) {
                                // 在答题库中执行 CALL 语句
                                try {
                                    // Reference calls use executeQuery on the shared stmt. A call
                                    // that fails or returns no result set is ignored and adds
                                    // nothing to answerResults.
                                    ResultSet newResult = stmt.executeQuery(extractCallStatement);
                                    // 将结果保存到 answerResults 中
                                    answerResults.addAll(extractResults(newResult));
                                } catch (SQLException e) {
                                }
                                try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                                     Statement stmtstu = connstu.createStatement()) {
                                    // 在考生库中执行 CALL 语句
                                    if(StringUtils.isBlank(stuAnswer.get())){
                                        SourceAndText sourceAndTextError=new SourceAndText();
                                        appendToFile(answerLogPath, "考生SQL文件丢失或未作答，无法评分，得分：0.0【×】");
                                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】考生SQL文件丢失或未作答，无法评分，得分：0.0");
                                        sourceAndTextError.setText(judgementStr);
                                        sourceAndTextError.setScore(0D);
                                        // This continue is inside the loop over CALL statements,
                                        // so a blank student answer skips only the student side of
                                        // this call. The comparison below still runs with the rows
                                        // collected so far.
                                        continue;
                                    }

                                    try {
                                        // Only the first result set of a student call is
                                        // collected. A failure sets hasError, which forces the
                                        // wrong verdict.
                                        boolean hasResultSet = stmtstu.execute(extractCallStatement);
                                        // 需要检查是否有结果集返回
                                        if (hasResultSet) {
                                            // 获取结果并保存到 stuResults 中
                                            try (ResultSet rs = stmtstu.getResultSet()) {
                                                stuResults.addAll(extractResults(rs));
                                            }
                                        }
                                    } catch (SQLException e) {
                                        hasError=true;
                                    }
                                }
                            }
                            // Rows are compared as column-label to value maps, first by count and
                            // then as sets. Values keep their JDBC object types, so equality
                            // follows those types' equals.
                            MysqlBooleanVo mysqlBooleanVo = compareExtractResults(answerResults, stuResults,judgementStr);
                            boolean flag = mysqlBooleanVo.isFlag();
                            //比较并打印结果
                            if(!hasError&&flag){
                                correctCount++;
                                appendToFile(answerLogPath, "【执行】" + extractCallStatements + "【验证】【文件】【" + fileName.get() + "】【结果】【√】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【执行】" + extractCallStatements + "【✅】【验证】【文件】 【" + fileName.get() + "】【结果正确】");

                                SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, stuAnswer.get(), totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            }else{
                                appendToFile(answerLogPath, "【执行】" + extractCallStatements + "【验证】【文件】【" + fileName.get() + "】【结果】【×】");

                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】" + extractCallStatements + "【验证】【文件】【" + fileName.get() + "】【结果错误】");

                                SourceAndText studentScorePojo = calculateTotalScoreRate(stuAnswer.get(), examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            }
                        }else{
                            appendToFile(answerLogPath, "此存储过程无 CALL 语句");
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "此存储过程无 CALL 语句");
                        }
                    }



                    // TRIGGER check: compares definitions rather than behaviour, using SHOW CREATE
                    // TRIGGER on both databases and then normalised text equality.
                    if (sql.trim().toUpperCase().contains("TRIGGER")) {
                        // 触发器 SQL 语句
                        appendToFile(answerLogPath, "==================触发器==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================触发器==================");
                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);

                        /*接住文件里的语句*/
                        AtomicReference<String> stuAnswer = new AtomicReference<>();//接住学生语句
                        AtomicReference<String> fileName=new AtomicReference<>();

                        try {
                            String finalSql = sql;
                            // Unlike the select and procedure checks, package files here are read
                            // as UTF-8 only. A non-UTF-8 file throws, is logged and is skipped.
                            // The student file is read by readSQLFromFile, which joins its lines
                            // with spaces.
                            Files.walk(Paths.get(filePath))
                                    .filter(Files::isRegularFile)
                                    .forEach(filePaths -> {
                                        try {
                                            //文件内容
                                            String fileContent = Files.readString(filePaths, StandardCharsets.UTF_8);
                                            // 规范化：去除所有空白并转小写
                                            String normalizedFileContent = fileContent.trim().replaceAll("\\s+", "").toLowerCase();
                                            String normalizedFinalSql = finalSql.trim().replaceAll("\\s+", "").toLowerCase();

                                            if (normalizedFinalSql.equals(normalizedFileContent)) {
                                                String stuPath = fileStu + File.separator + filePaths.getFileName();
                                                fileName.set(String.valueOf(filePaths.getFileName()));
                                                stuAnswer.set(readSQLFromFile(stuPath));
                                                System.out.println("考生语句" + stuAnswer);
                                            }
                                        } catch (Exception e) {
                                            appendToFile(answerLogPath, "读取文件失败：" + filePaths);
                                            e.printStackTrace();
                                        }
                                    });
                        } catch (IOException e) {
                            appendToFile(answerLogPath, "遍历目录出错！");
                            e.printStackTrace();
                        }

                        // The lookbehind leaves group 1 as the name itself, e.g. CREATE TRIGGER
                        // trg_log BEFORE INSERT ON t ... gives trg_log.
                        String regex = "(?i)(?<=CREATE\\s+TRIGGER\\s)([`\\w_]+)";
                        String cleanSql = removeComments(sql);
                        String triggerName = extractViewName(cleanSql, regex);
                        String stuSQL=null;
                        String answerSQL=null;
                        boolean hasError = false;
                        if (triggerName != null && !triggerName.isEmpty()) {
                            // 去除反引号（如果有）
                            triggerName = triggerName.replace("`", "");

                            // The reference definition comes from the "SQL Original Statement"
                            // column. Errors on the reference side are ignored and leave answerSQL
                            // null.
                            String showCreateTriggerSql = "SHOW CREATE TRIGGER " + triggerName+";";
                            try (ResultSet rs = stmt.executeQuery(showCreateTriggerSql)) {
                                if (rs.next()) {
                                    answerSQL=rs.getString("SQL Original Statement");
                                }
                            } catch (SQLException e) {
                            }

                            try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                                 Statement stmtstu = connstu.createStatement()){
                                // This continue leaves the whole answer row, so a blank student
                                // file gives this statement no score.
                                if(StringUtils.isBlank(stuAnswer.get())){
                                    SourceAndText sourceAndTextError=new SourceAndText();
                                    appendToFile(answerLogPath, "考生SQL文件丢失或未作答，无法评分，得分：0.0【×】");
                                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】考生SQL文件丢失或未作答，无法评分，得分：0.0");
                                    sourceAndTextError.setText(judgementStr);
                                    sourceAndTextError.setScore(0D);
                                    continue;
                                }
                                // A failing student SHOW CREATE TRIGGER, for example a missing
                                // trigger, sets hasError and sends the statement to keyword
                                // scoring of the student's file below.
                                try (ResultSet rs = stmtstu.executeQuery(showCreateTriggerSql)) {
                                    if (rs.next()) {
                                        stuSQL=rs.getString("SQL Original Statement");
                                    }
                                }catch (SQLException e) {
                                    hasError = true;
                                }
                            }
                        } else {
                            appendToFile(answerLogPath, "⚠ 无法提取触发器名"  );
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "⚠ 无法提取触发器名");
                        }
                        // 比较结果
                        if (!hasError) {
                            // 规范化标准答案的触发器定义
                            String triggerStatementCleanSql1 = cleanProcedureSQL(answerSQL);
                            // Both definitions go through cleanProcedureSQL, then lose all
                            // whitespace and are lowercased, so only token content decides
                            // equality.
                            String normalizedTriggerSql1 = triggerStatementCleanSql1.trim().replaceAll("\\s+", "").toLowerCase();

                            // 规范化考生的触发器定义
                            String triggerStatementCleanSql2 = cleanProcedureSQL(stuSQL);
                            String normalizedTriggerSql2 = triggerStatementCleanSql2.trim().replaceAll("\\s+", "").toLowerCase();

                            boolean equals = normalizedTriggerSql1.equals(normalizedTriggerSql2);
                            if (equals) {
                                    correctCount++;
                                    appendToFile(answerLogPath, "【执行】" + answerSQL  + "【验证】【文件】 【" + fileName.get() + "】【结果】【√】");
                                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】" + answerSQL   + "【验证】【文件】 【" + fileName.get() + "】【结果正确】");

                                    SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, stuAnswer.get(), totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                    scoreTotal+=studentScorePojo.getScore();

                                    judgementStr=studentScorePojo.getText();
                            } else {
                                appendToFile(answerLogPath, "【执行】" + answerSQL + "【验证】【文件】 【" + fileName.get() + "】【结果】【×】");
                                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】" + answerSQL + "【验证】【文件】 【" + fileName.get() + "】【验证】【结果错误】");

                                SourceAndText studentScorePojo = calculateTotalScoreRate(stuAnswer.get(), examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            }
                        } else {
                            appendToFile(answerLogPath, "【执行】" + answerSQL + "【验证】【文件】 【" + fileName.get() + "】【结果】【×】");
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】" + answerSQL + "【验证】【文件】 【" + fileName.get() + "】【结果错误】");

                            SourceAndText studentScorePojo = calculateTotalScoreRate(stuAnswer.get(), examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                            scoreTotal+=studentScorePojo.getScore();

                            judgementStr=studentScorePojo.getText();
                        }
                    }

                    //修改字段类型
                    if (sql.trim().toUpperCase().startsWith("ALTER TABLE")) {
                        // Column-change check. Only the ALTER TABLE ... MODIFY COLUMN form is
                        // understood, and the SHOW COLUMNS output for the modified column is
                        // compared in both databases.
                        appendToFile(answerLogPath, "=================修改表语句==================");
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==================修改表语句==================");

                        String answerId = examQuestionAnswer.getAnswerId();
                        // 根据answerId查询关键字
                        List<ExamMysqlKeyword> examMysqlKeywordList = examMysqlKeywordMapper.selectListByAnswerId(answerId);
                        String selectSql = convertAlterToSelectWhere(sql);
                        // 从 ALTER 语句中提取表名
                        Pattern pattern = Pattern.compile("ALTER\\s+TABLE\\s+`?(\\w+)`?\\s+MODIFY\\s+COLUMN\\s+`?(\\w+)`?", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(sql);

                        // Any other ALTER form is logged, and the loop moves on to the next answer
                        // row without a report line or score.
                        if (!matcher.find()) {
                            appendToFile(answerLogPath, "无法解析 UPDATE 语句");
                            continue;
                        }
                        String tableName = matcher.group(1);
                        List<List<String>> answerList = new ArrayList<>();
                        List<List<String>> answerListStu = new ArrayList<>();

                        // 查询答题库中修改后的字段信息
                        try (Connection connanswer = DriverManager.getConnection(newDbUrl, user, password);
                             Statement stmtan = connanswer.createStatement()) {
                            // A failing reference query is printed and leaves answerList empty.
                            try (ResultSet answer = stmtan.executeQuery(selectSql)) {
                                // 处理 ResultSet
                                answerList = getAnswerList(answer);
                                printResult(answerList,judgementStr);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                        // 查询考生库中修改后的字段信息
                        String stuSql = null;
                        // A student-side error, such as a missing table, is ignored and leaves
                        // answerListStu empty, which makes the verdict false.
                        try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
                             Statement stmtstu = connstu.createStatement()) {
                            try (ResultSet answer = stmtstu.executeQuery(selectSql);) {
                                // 处理 ResultSet
                                answerListStu = getAnswerList(answer);

                            } catch (SQLException e) {

                            }
                        }

                        boolean isEquivalent = false;
                        if (answerListStu != null && answerListStu.size() > 0) {
                            // 比较两个结果集
                            isEquivalent = compareResultsSelect(answerList, answerListStu);
                        }

                        if (isEquivalent) {
                            correctCount++;
                            appendToFile(answerLogPath, "【执行】 【" + selectSql + "】 【验证】 【表】 【" + tableName + "】【结果】【√】");
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【执行】 【" + selectSql + "】 【验证】 【表】 【" + tableName + "】【结果正确】");

                            SourceAndText studentScorePojo = accumulateScoreAndLog(examMysqlKeywordList, total, answerLogPath, sql, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                            scoreTotal+=studentScorePojo.getScore();

                            judgementStr=studentScorePojo.getText();
                        } else {
                            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【执行】 【" + selectSql + "】 【验证】 【表】 【" + tableName + "】【结果错误】");
                            // 将结果转换为Map
                            String alterSQL = null;
                            // getAnswerList puts the column labels (Field, Type, Null, Key,
                            // Default, Extra for SHOW COLUMNS) in row 0 and the column's values in
                            // row 1. Zipping them gives the map that buildAlterFromShowColumn
                            // reads, and the rebuilt ALTER text is then scored by keywords.
                            if (answerListStu.size() >= 2) {
                                List<String> fieldMeta = answerListStu.get(0);   // ["Field", "Type", "Null", "Key", "Default", "Extra"]
                                List<String> fieldValue = answerListStu.get(1);
                                Map<String, String> columnInfo = new HashMap<>();
                                for (int i = 0; i < fieldMeta.size() && i < fieldValue.size(); i++) {
                                    columnInfo.put(fieldMeta.get(i), fieldValue.get(i));
                                }
                                alterSQL = buildAlterFromShowColumn(tableName, columnInfo);
                                appendToFile(answerLogPath, "【执行】 【" + selectSql + "】 【验证】 【表】 【" + tableName + "】【结果】【×】");
                                SourceAndText studentScorePojo = calculateTotalScoreRate(alterSQL, examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            } else {
                                // No data row means the student table lacks the column, or the
                                // query failed. A null text scores 0 with every keyword marked
                                // missed.
                                SourceAndText studentScorePojo = calculateTotalScoreRate(null, examMysqlKeywordList, totalKeyScore, score, answerId, scoreTotal, judgementStr);
                                scoreTotal+=studentScorePojo.getScore();

                                judgementStr=studentScorePojo.getText();
                            }
                        }
                    }
                }
            }
        }
        // Cleanup after the loop removes the downloaded archive, the unpacked folder and the
        // temporary database, including when the import failed. Results of the file deletes are
        // not checked, and a failed DROP is only printed.
        appendToFile(answerLogPath, "共得分：" + String.format("%.2f", scoreTotal));
        folderzip.delete();
        deleteFolder(folder);
        try (Connection conn = DriverManager.getConnection(newDbUrl, user, password);
             Statement stmt = conn.createStatement()) {
            // 删除临时数据库
            String dropDbSql = "DROP DATABASE " + databaseName ;
            stmt.executeUpdate(dropDbSql);
            System.out.println("删除临时库");

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // When every statement was judged correct, the summed shares are replaced by the exact
        // full mark. Each share is rounded to 2 decimals, e.g. score 10 with three equal weights
        // gives 3.33 three times, which sums to 9.99 and is replaced by 10.
        if(correctCount==totalQuestions){
            scoreTotal=score;
        }
        sourceAndText.setScore(scoreTotal);
        sourceAndText.setText(judgementStr);
        return sourceAndText;
    }

    /*自动读取文件*/
    private static String readFileContentAutoCharset(String filePath) throws IOException {
        // Files.readString throws MalformedInputException on bytes that are not valid UTF-8, and
        // only then is the file read again as GBK. Any other IOException propagates to the caller.
        Path path = Paths.get(filePath);
        try {
            return Files.readString(path, StandardCharsets.UTF_8);
        } catch (MalformedInputException e) {
            System.out.println("文件【" + filePath + "】不是UTF-8编码，尝试使用GBK编码读取...");
            return Files.readString(path, Charset.forName("GBK"));
        }
    }

    /**
     * Exports the student database named by the question's tname to db/<tname>.myd inside the
     * given folder, the folder name and extension that Judgement searches in a student folder.
     */
    @Override
    public void JudgementFile(File mysqlFile, ExamQuestion examQuestion) {
        String stuDataName = examQuestion.getTname();
        String fileStu=mysqlFile.getAbsolutePath();

        String user = "root";
        String password = "";

        File stuDbDir = new File(fileStu, "db");
        String exportFileName = stuDataName + ".myd";
        File exportFile = new File(stuDbDir, exportFileName);
        MySQLExporterUtil exporter = new MySQLExporterUtil(stuDataName, user, password, exportFile.getAbsolutePath());

        exporter.export();

    }

    //修改表
    public static String convertAlterToSelectWhere(String sql) {
        // e.g. ALTER TABLE teacher MODIFY COLUMN hobou CHAR(8) gives SHOW COLUMNS FROM teacher
        // LIKE 'hobou'; null or blank input, and any other ALTER form, give null.
        if (sql == null || sql.trim().isEmpty()) return null;

        // 使用正则提取表名和列名，例如：ALTER TABLE teacher MODIFY COLUMN hobou CHAR(8)
        Pattern pattern = Pattern.compile("ALTER\\s+TABLE\\s+`?(\\w+)`?\\s+MODIFY\\s+COLUMN\\s+`?(\\w+)`?", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(sql);
        if (matcher.find()) {
            String tableName = matcher.group(1);
            String columnName = matcher.group(2);

            return "SHOW COLUMNS FROM " + tableName + " LIKE '" + columnName + "';";
        }
        return null;
    }

    /**
     * Rebuilds a MODIFY COLUMN statement from one SHOW COLUMNS row; Key and Extra are not used.
     * e.g. Field hobou, Type char(8), Null YES and no Default give ALTER TABLE teacher MODIFY
     * COLUMN hobou char(8) NULL DEFAULT NULL;
     */
    public static String buildAlterFromShowColumn(String tableName, Map<String, String> columnInfo) {
        String field = columnInfo.get("Field");
        String type = columnInfo.get("Type");
        String isNull = columnInfo.get("Null");
        String defaultVal = columnInfo.get("Default");

        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ").append(tableName)
                .append(" MODIFY COLUMN ").append(field).append(" ").append(type);

        if ("YES".equalsIgnoreCase(isNull)) {
            sb.append(" NULL");
        } else {
            sb.append(" NOT NULL");
        }

        // An empty or missing default becomes DEFAULT NULL. Every other default is single-quoted,
        // numeric ones included, with no escaping of quotes inside it.
        if (defaultVal != null && !"".equals(defaultVal)) {
            sb.append(" DEFAULT '").append(defaultVal).append("'");
        } else {
            sb.append(" DEFAULT NULL");
        }

        sb.append(";");
        return sb.toString();
    }

    /**
     * Drops each listed database that exists on the local server, connecting through the mysql
     * system schema. Names are checked one by one, and each drop is preceded by an existence
     * query.
     */
    @Override
    public void delMysqlConnect(List<String> tNames) {
        String stuDbUrl = "jdbc:mysql://localhost:48086/mysql?useSSL=false&serverTimezone=Asia/Shanghai&characterEncoding=UTF-8";
        // MySQL 数据库连接信息
        String user = "root";
        String password = "";

        try (Connection connstu = DriverManager.getConnection(stuDbUrl, user, password);
             Statement stmtstu = connstu.createStatement()) {
            if(tNames!=null&&tNames.size()>0){
                // 遍历临时数据库列表并删除
                for (String tName : tNames) {
                    // Only names made of letters, digits and underscores reach the queries below,
                    // which concatenate the name into the SQL text. A null entry throws
                    // NullPointerException here.
                    if (!tName.matches("^[a-zA-Z0-9_]+$")) {
                        System.err.println("非法数据库名，跳过: " + tName);
                        continue;
                    }

                    // 查询是否存在该数据库
                    String checkSql = "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '" + tName + "'";
                    try (ResultSet rs = stmtstu.executeQuery(checkSql)) {
                        if (rs.next()) {
                            // 存在则删除
                            String dropDbSql = "DROP DATABASE `" + tName + "`";
                            stmtstu.executeUpdate(dropDbSql);
                            System.out.println("已删除数据库：" + tName);
                        } else {
                            System.out.println("数据库不存在，跳过：" + tName);
                        }
                    }
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // Any SQL failure aborts the remaining names and is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException("数据库操作失败", e);
        }
        finally {
            // The registry cleanup runs in finally, so it happens on success and on failure alike.
            // Its own failure is only printed.
            try {
                // 删除注册表
                deleteRegistryKey();
            } catch (Exception ex) {
                System.err.println("删除注册表失败：" + ex.getMessage());
            }

        }
    }


    private static String compareTables(Set<Map<String, String>> standardSet, Set<Map<String, String>> studentSet, String dbTable, String tableName, String tableNameStu,String judgementStr) {
        int index = 1;
        String tableNameCheck=null;
        String tableNameCheckOther=null;
        if(tableNameStu==null){
            tableNameCheck="x";
            tableNameCheckOther="❌";
        }else{
            tableNameCheck = tableName.equalsIgnoreCase(tableNameStu) ? "✔" : "x";
            tableNameCheckOther = tableName.equalsIgnoreCase(tableNameStu) ? "✅" : "❌";
        }
        System.out.printf("【%s】%02d.【数据表】【%s】【名称】【%s】\n", tableNameCheck, index, dbTable, tableName);
        appendToFile(answerLogPath,"【%s】%02d.【数据表】【%s】【名称】【%s】\n", tableNameCheck, index, dbTable, tableName);

        judgementStr = HtmlAppender.appendHtmlLineMysql(judgementStr,"【%s】,%02d.【数据表】【%s】【名称】【%s】\n", tableNameCheckOther, index, dbTable, tableName);

        Map<String, Map<String, String>> standardMap = convertSetToMap(standardSet);
        Map<String, Map<String, String>> studentMap = convertSetToMap(studentSet);

        // Only the reference columns are walked, so extra student columns do not appear in the
        // report. The order follows the source HashSet, not the table's column order.
        for (String columnName : standardMap.keySet()) {
            Map<String, String> stdCol = standardMap.get(columnName);
            Map<String, String> stuCol = studentMap.get(columnName);
            String fullName = dbTable + "." + columnName;

            String nameCheck = (stuCol != null) ? "✔" : "x";
            String nameCheckOther = (stuCol != null) ? "✅" : "❌";
            System.out.printf("%02d.【字段】【%s】【名称】【%s】【%s】\n", ++index, fullName, columnName, nameCheck);
            judgementStr = HtmlAppender.appendHtmlLineMysql(judgementStr,"【%s】%02d.【字段】【%s】【名称】【%s】\n", nameCheckOther, index, fullName, columnName);

            appendToFile(answerLogPath,"%02d.【字段】【%s】【名称】【%s】【%s】\n", index, fullName, columnName, nameCheck);

            // A present column gets four compared property lines in the order type, nullable,
            // extra, key. A missing column gets the same four lines showing the reference values,
            // all marked wrong.
            if (stuCol != null) {
                MysqlVo mysqlVo1 = compareField(index, fullName, "类型", stdCol.get("COLUMN_TYPE"), stuCol.get("COLUMN_TYPE"),judgementStr);
                index=mysqlVo1.getIndex();
                judgementStr=mysqlVo1.getText();
                MysqlVo mysqlVo2 = compareField(index, fullName, "允许为空", stdCol.get("IS_NULLABLE"), stuCol.get("IS_NULLABLE"),judgementStr);
                index=mysqlVo2.getIndex();
                judgementStr=mysqlVo2.getText();
                MysqlVo mysqlVo3 = compareField(index, fullName, "扩展", stdCol.get("EXTRA"), stuCol.get("EXTRA"),judgementStr);
                index=mysqlVo3.getIndex();
                judgementStr=mysqlVo3.getText();
                MysqlVo mysqlVo4 = compareField(index, fullName, "键类型", stdCol.get("COLUMN_KEY"), stuCol.get("COLUMN_KEY"),judgementStr);
                index=mysqlVo4.getIndex();
                judgementStr=mysqlVo4.getText();
            } else {
                MysqlVo mysqlVo1 = printMissing(index, fullName, "类型", stdCol.get("COLUMN_TYPE"),judgementStr);
                index=mysqlVo1.getIndex();
                judgementStr=mysqlVo1.getText();
                MysqlVo mysqlVo2 = printMissing(index, fullName, "允许为空", stdCol.get("IS_NULLABLE"),judgementStr);
                index=mysqlVo2.getIndex();
                judgementStr=mysqlVo2.getText();
                MysqlVo mysqlVo3 = printMissing(index, fullName, "扩展", stdCol.get("EXTRA"),judgementStr);
                index=mysqlVo3.getIndex();
                judgementStr=mysqlVo3.getText();
                MysqlVo mysqlVo4 = printMissing(index, fullName, "键类型", stdCol.get("COLUMN_KEY"),judgementStr);
                index=mysqlVo4.getIndex();
                judgementStr=mysqlVo4.getText();
            }
        }
        return judgementStr;
    }

    /**
     * Reports one property with number index + 1, showing the student's value, and returns the
     * text together with that new index for the next call. The comparison ignores case, and
     * stdValue must be non-null.
     */
    private static MysqlVo compareField(int index, String fullName, String property, String stdValue, String stuValue,String judgementStr) {
        MysqlVo mysqlVo=new MysqlVo();
        String mark = stdValue.equalsIgnoreCase(stuValue) ? "✔" : "x";
        String markOther = stdValue.equalsIgnoreCase(stuValue) ? "✅" : "❌";
        System.out.printf("【%s】%02d.【字段】【%s】【%s】【%s】\n", mark, index + 1, fullName, property, stuValue);
        appendToFile(answerLogPath,"【%s】%02d.【字段】【%s】【%s】【%s】\n", mark, index + 1, fullName, property, stuValue);
        judgementStr = HtmlAppender.appendHtmlLineMysql(judgementStr,"【%s】%02d.【字段】【%s】【%s】【%s】\n", markOther, index + 1, fullName, property, stuValue);

        mysqlVo.setText(judgementStr);
        mysqlVo.setIndex(index+1);
        return mysqlVo;
    }

    /**
     * Same numbering as compareField, but always marked wrong, and it shows the reference value
     * because the student has no such column.
     */
    private static MysqlVo printMissing(int index, String fullName, String property, String stdValue,String judgementStr) {
        MysqlVo mysqlVo=new MysqlVo();
        System.out.printf("【x】%02d.【字段】【%s】【%s】【%s】\n", index + 1, fullName, property, stdValue);
        appendToFile(answerLogPath,"【x】%02d.【字段】【%s】【%s】【%s】\n", index + 1, fullName, property, stdValue);
        judgementStr = HtmlAppender.appendHtmlLineMysql(judgementStr,"【❌】%02d.【字段】【%s】【%s】【%s】\n", index + 1, fullName, property, stdValue);

        mysqlVo.setText(judgementStr);
        mysqlVo.setIndex(index+1);
        return mysqlVo;
    }

    /**
     * Keys each column map by COLUMN_NAME in a LinkedHashMap that keeps the set's iteration order.
     * A duplicate name keeps the last map seen.
     */
    private static Map<String, Map<String, String>> convertSetToMap(Set<Map<String, String>> set) {
        Map<String, Map<String, String>> map = new LinkedHashMap<>();
        for (Map<String, String> column : set) {
            map.put(column.get("COLUMN_NAME"), column);
        }
        return map;
    }


    // 递归删除文件夹及其内容
    public static void deleteFolder(File folder) {
        // Depth first: children are deleted before their directory because File.delete removes
        // only empty directories. A plain file is deleted directly, and delete results are not
        // checked.
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFolder(file); // 递归调用
                }
            }
        }
        folder.delete();
    }

    /*计算学生得分*/
    private SourceAndText accumulateScoreAndLog(List<ExamMysqlKeyword> examMysqlKeywordList, AtomicInteger total, String answerLogPath, String sql2, String totalKeyScore, double score, String answerId, double scoreTotal, String judgementStr) {
        // Full credit for a statement judged correct: weight / question total × full mark, rounded
        // to 2 decimals. e.g. weight 2, total 5 and score 10 give 4.0. A blank answerId scores 0
        // with a note, and the keyword list, total counter, text and running total parameters are
        // not used for the amount.
        SourceAndText sourceAndText=new SourceAndText();
        if (StringUtils.isBlank(answerId)) {
            appendToFile(answerLogPath, "该语句找不到试题id，请检查出题内容！");

            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "该语句找不到试题id，请检查出题内容！");

            sourceAndText.setText(judgementStr);
            sourceAndText.setScore(0D);
            return sourceAndText;
        }
        String scoreRateStr = examQuestionAnswerMapper.selectExamQuestionAnswerScoreByAnswerId(answerId);
        double scoreRate = 0;
        double totalKey = 0;
        double singleScore=0D;
        try {
            scoreRate = Double.parseDouble(scoreRateStr);
            totalKey = Double.parseDouble(totalKeyScore);
            // A zero or negative total leaves the share at 0.
            if (totalKey > 0) {
                singleScore = (scoreRate / totalKey) * score;
                // 保留两位小数
                singleScore = Math.round(singleScore * 100.0) / 100.0;
            }

            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【语句得分权值】：【" + scoreRateStr + "】,【得分】【" + singleScore + "】");

            appendToFile(answerLogPath, "【语句得分权值】：【" + scoreRateStr + "】,【得分】【" + singleScore + "】");

        } catch (NumberFormatException e) {
            // A non-numeric weight or total leaves the share at 0, and no weight line is added to
            // the text.
            System.err.println("无效的totalKeyScore值：" + totalKeyScore);
        }
        sourceAndText.setText(judgementStr);
        sourceAndText.setScore(singleScore);
        return sourceAndText;
    }

    //update 语句变成查询语句
    public static String convertUpdateToSelectWhere(String updateSQL) {
        // Trailing semicolons are dropped before matching, so the WHERE capture stops before them.
        // e.g. UPDATE t SET a = 1 WHERE id = 3; gives SELECT * FROM `t` WHERE id = 3; a text
        // without WHERE gives the fixed comment text instead of a query.
        updateSQL = updateSQL.trim().replaceAll(";\\s*$", "");
        Pattern pattern = Pattern.compile("UPDATE\\s+`?(\\w+)`?\\s+SET\\s+.+?\\s+WHERE\\s+(.+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(updateSQL);
        if (matcher.find()) {
            String tableName = matcher.group(1).trim();
            String whereClause = matcher.group(2).trim();

            return "SELECT * FROM `" + tableName + "` WHERE " + whereClause + ";";

        }

        return "-- 无法识别的 UPDATE 语句";
    }


    // 提取 INSERT 语句中的表名
    public static String extractTableNameFromInsert(String sql) {
        // 正则表达式匹配 「INSERT INTO 表名 (" ，即表名位于 INSERT INTO 后，左括号前
        Pattern pattern = Pattern.compile("INSERT\\s+INTO\\s+(\\w+)\\s*\\(", Pattern.CASE_INSENSITIVE);
        // Needs a plain name followed by "(", with no backticks allowed. e.g. INSERT INTO score
        // (id) ... gives score, and anything else gives unknown_table.
        Matcher matcher = pattern.matcher(sql);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "unknown_table";
    }

    /**
     * Uses getColumnName, the underlying column name, whereas getAnswerList uses getColumnLabel,
     * which reflects aliases.
     */
    private List<String> getColumnNames(ResultSet rs) throws SQLException {
        List<String> columnNames = new ArrayList<>();
        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount = metaData.getColumnCount();
        for (int i = 1; i <= columnCount; i++) {
            columnNames.add(metaData.getColumnName(i));
        }
        return columnNames;
    }

    /**
     * Numbers matching -?digits[.digits] are written bare, nulls as NULL, and everything else is
     * single-quoted with quotes doubled. e.g. table t, columns [id, name] and row [3, O'Neil] give
     * INSERT INTO t (id, name) VALUES\n(3, 'O''Neil');
     */
    public static String generateInsertSQL(String tableName, List<String> columns, List<List<String>> rows) {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ").append(tableName).append(" (");

        // 列名部分
        sb.append(String.join(", ", columns));
        sb.append(") VALUES\n");

        // 构造值部分
        List<String> valueLines = new ArrayList<>();
        for (List<String> row : rows) {
            List<String> formattedValues = new ArrayList<>();
            for (String value : row) {
                if (value == null) {
                    formattedValues.add("NULL");
                } else if (value.matches("-?\\d+(\\.\\d+)?")) {
                    // 纯数字，直接添加
                    formattedValues.add(value);
                } else {
                    // 字符串加引号，并对单引号进行转义
                    formattedValues.add("'" + value.replace("'", "''") + "'");
                }
            }
            valueLines.add("(" + String.join(", ", formattedValues) + ")");
        }

        sb.append(String.join(",\n", valueLines)).append(";");

        return sb.toString();
    }

    /*
     * 按关键字计算语句得分
     */
    public SourceAndText calculateTotalScoreRate( String sql, List<ExamMysqlKeyword> examQuestionKeywords, String totalKeyScore, double score, String answerId, double scoreTotal, String judgementStr) {
        // Partial credit: the statement's share (weight / question total × full mark) scaled by
        // the fraction of keyword weight found in the student's text. A blank answerId or blank
        // text scores 0, with every keyword listed as missed.
        SourceAndText sourceAndText=new SourceAndText();
        if (StringUtils.isBlank(answerId)||StringUtils.isBlank(sql)){
            if (examQuestionKeywords!=null&&examQuestionKeywords.size()>0){
                for (ExamMysqlKeyword keyword : examQuestionKeywords) {
                    String keywordValue = keyword.getKeyword();
                    if (keywordValue == null || keywordValue.isEmpty()) {
                        continue;
                    }
                    String regex = keywordValue;
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【关键字】 【" + regex+"】 " );
                    appendToFile(answerLogPath, "【关键字】 【" + regex+"】 【×】");
                }
            }else{
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "该语句未设置关键字！");
                appendToFile(answerLogPath, "该语句未设置关键字！");
            }
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】该语句未作答，得分：0.0 ");
            appendToFile(answerLogPath, "该语句未作答，得分：0.0 【×】");
            sourceAndText.setText(judgementStr);
            sourceAndText.setScore(0D);
            return sourceAndText;
        }
        String scoreRateStr = examQuestionAnswerMapper.selectExamQuestionAnswerScoreByAnswerId(answerId);
        double scoreRate = 0;
        double totalKey = 0;
        double singleScore=0D;
        try {
            scoreRate = Double.parseDouble(scoreRateStr);
            totalKey = Double.parseDouble(totalKeyScore);
            if (totalKey > 0) {
                singleScore = (scoreRate / totalKey) * score;
                // 保留两位小数
                singleScore = Math.round(singleScore * 100.0) / 100.0;
            }
        }catch (NumberFormatException e) {
            System.err.println("无效的totalKeyScore值：" + totalKeyScore);
        }

        int totalScoreRate = 0;
        Set<String> matchedKeywords = new HashSet<>();
        // Each distinct keyword text is counted once: after a match it joins matchedKeywords, so a
        // repeated keyword row is skipped and adds neither weight nor a line. A matched keyword
        // whose scoreRate is not an integer adds no weight and gets no line.
        for (ExamMysqlKeyword keyword : examQuestionKeywords) {
            String keywordValue = keyword.getKeyword();
            if (keywordValue == null || keywordValue.isEmpty()) {
                continue;
            }

            String regex = keywordValue;
            if (!matchedKeywords.contains(keywordValue)) {
                String regexKeyword = keywordValue;
                // Both texts have whitespace runs collapsed and are lowercased, and the keyword
                // must sit between non-word characters or text edges. e.g. keyword id matches in
                // "select id, name" but not in "userid".
                String cleanSql = sql.replaceAll("\\s+", " ").trim().toLowerCase();
                regexKeyword = regexKeyword.replaceAll("\\s+", " ").trim().toLowerCase();
                // 构造匹配模式，确保关键字前后是非单词字符或边界
                String patternStr = "(?i)(^|[^\\w])" + Pattern.quote(regexKeyword) + "($|[^\\w])";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(cleanSql);

                if (matcher.find()) {
                    try {
                        totalScoreRate += Integer.parseInt(keyword.getScoreRate());
                        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【✅】【关键字】 【" + regex + "】 " );
                        appendToFile(answerLogPath, "【关键字】 【" + regex + "】 【√】");
                        matchedKeywords.add(keywordValue);
                    } catch (NumberFormatException e) {
                        System.err.println("Invalid scoreRate format for keyword: " + keywordValue);
                        continue;
                    }

                } else {
                    judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【❌】【关键字】 【" + regex + "】 " );
                    appendToFile(answerLogPath, "【关键字】 【" + regex + "】 【×】");
                }
            }
        }

        // The denominator sums the scoreRate of every keyword row with a non-empty rate, including
        // repeated, empty-text and unmatched keywords. A non-integer rate throws
        // NumberFormatException from here.
        int totalKeyScoreInt = examQuestionKeywords.stream()
                .map(ExamMysqlKeyword::getScoreRate)
                .filter(s -> s != null && !s.isEmpty())
                .mapToInt(Integer::parseInt)
                .sum();

        double finalRoundedScore;

        // e.g. share 4.0 and keyword weights 3, 2 and 5 with 3 and 5 matched give 8 / 10 × 4.0 =
        // 3.2, rounded HALF_UP to 2 decimals. A zero keyword total gives 0.
        if (totalKeyScoreInt == 0) {
            finalRoundedScore = 0.0;
        } else {
            finalRoundedScore = new BigDecimal((double) totalScoreRate / totalKeyScoreInt * singleScore)
                    .setScale(2, RoundingMode.HALF_UP)
                    .doubleValue();
        }
        String[] lines = sql.split("\\r?\\n");// 按换行符分割

        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【语句权值】：【"+scoreRateStr+"】,【关键字权值】：【"+totalKeyScoreInt+"】");
        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "【答对关键得分权值】：【" + totalScoreRate + "】,【语句得分】：【" + finalRoundedScore + "】");

        appendToFile(answerLogPath, "【语句权值】：【"+scoreRateStr+"】,【关键字权值】：【"+totalKeyScoreInt+"】");
        appendToFile(answerLogPath, "【答对关键得分权值】：【" + totalScoreRate + "】,【得分】：【" + finalRoundedScore + "】");
        sourceAndText.setText(judgementStr);
        sourceAndText.setScore(finalRoundedScore);
        return sourceAndText;
    }

    /*判断规范化比较*/
    private static String normalize(String str) {
        // Removes all whitespace and uppercases, e.g. "select  a\nfrom t" becomes "SELECTAFROMT".
        return str.replaceAll("\\s+", "").toUpperCase();
    }


    /**
     * Windows-only cleanup of one fixed saved-connection key under HKEY_USERS for the current
     * user's SID. It checks with reg query first and deletes with reg delete /f, which skips the
     * confirmation prompt. Every failure is only printed.
     */
    public static void deleteRegistryKey() {
        try {
            // 第一步：自动获取当前用户的 SID
            String sid = getCurrentUserSid();
            System.out.println("检测到 SID: " + sid);

            String regKey = "HKEY_USERS\\" + sid + "\\Software\\PremiumSoft\\Navicat\\Servers\\答题专用";
            System.out.println("将要删除注册表路径：" + regKey);

            // 第二步：检查注册表是否存在
            String[] queryCmd = {"reg", "query", regKey};
            Process queryProcess = Runtime.getRuntime().exec(queryCmd);
            int queryExit = queryProcess.waitFor();

            // reg query exits non-zero when the key is absent, so there is nothing to delete.
            if (queryExit != 0) {
                System.out.println("⚠ 注册表路径不存在，无需删除");
                return;
            }

            // 第三步：执行删除命令
            String[] cmd = {"reg", "delete", regKey, "/f"};
            Process process = Runtime.getRuntime().exec(cmd);

            // 捕获错误信息
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "GBK"));
            String errorLine;
            while ((errorLine = errorReader.readLine()) != null) {
                System.err.println("删除错误信息: " + errorLine);
            }

            int exitCode = process.waitFor();

            if (exitCode == 0) {
                System.out.println("✅ 注册表项删除成功");
            } else {
                System.out.println("❌ 注册表项删除失败，退出码：" + exitCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs whoami /user and returns the SID of the account running this process. It throws when
     * the output has no data line, when that line has fewer than two tokens, or when the command
     * exits non-zero.
     */
    public static String getCurrentUserSid() throws Exception {
        Process sidProcess = Runtime.getRuntime().exec(new String[]{"whoami", "/user"});
        BufferedReader reader = new BufferedReader(new InputStreamReader(sidProcess.getInputStream(), "GBK"));

        String line;
        String sid = null;
        boolean dataSectionStarted = false;

        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;

            if (!dataSectionStarted) {
                // Everything up to the separator line, made of two runs of equals signs, is header
                // text and is skipped.
                if (line.matches("=+\\s*=+")) {
                    dataSectionStarted = true;
                }
                continue;
            }

            String[] parts = line.split("\\s+");
            if (parts.length < 2) throw new RuntimeException("解析SID失败，行格式异常：" + line);

            // The SID is the last whitespace-separated token of the first non-empty line after the
            // separator, so spaces inside the user name column do not matter.
            sid = parts[parts.length - 1];
            break;
        }

        reader.close();
        int exitCode = sidProcess.waitFor();
        if (exitCode != 0) throw new RuntimeException("执行 whoami /user 命令失败，退出码：" + exitCode);
        if (sid == null) throw new RuntimeException("未能获取到当前用户 SID");

        return sid;
    }

    /**
     * Strips DELIMITER lines, $$ markers, CALL ...; statements and both comment styles, then
     * trims. e.g. "DELIMITER $$ CREATE TRIGGER t ... END$$ DELIMITER ; CALL p(1);" becomes "CREATE
     * TRIGGER t ... END". A null input throws NullPointerException.
     */
    public static String cleanProcedureSQL(String sql) {
        // 1. 移除 DELIMITER 和结尾的分隔符
        sql = sql.replaceAll("(?i)DELIMITER\\s+\\$\\$", "");
        sql = sql.replaceAll("(?i)DELIMITER\\s+;", "");
        sql = sql.replaceAll("\\$\\$", "");

        // 2. 移除测试用的 CALL 语句
        sql = sql.replaceAll("(?i)CALL\\s+[^;]+;", "");

        // 3. 移除注释（单行和多行）
        sql = sql.replaceAll("(?m)--.*?$", ""); // 单行注释
        sql = sql.replaceAll("(?s)/\\*.*?\\*/", ""); // 多行注释

        // 4. 去除首尾空白字符
        return sql.trim();
    }


    // Class to hold the deletion details
    public static class DeleteInfo {
        /**
         * Public mutable pair of the table name and WHERE condition parsed from a DELETE, used to
         * build the remaining-row count query.
         */
        public String tableName;
        public String whereClause;

        public DeleteInfo(String tableName, String whereClause) {
            this.tableName = tableName;
            this.whereClause = whereClause;
        }
    }


    /*存储过程*/
    private static MysqlBooleanVo compareExtractResults(List<Map<String, Object>> answerResults, List<Map<String, Object>> stuResults, String judgementStr) {

        // Writes both row lists to the report, then decides equality: the counts must match and
        // the rows must be equal as sets. Duplicates collapse, so [r, r, s] and [r, s, s] pass.
        // The returned object carries the flag and the extended text.
        MysqlBooleanVo mysqlBooleanVo=new MysqlBooleanVo();
        appendToFile(answerLogPath,"==== 标准答案 ====");
        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==== 标准答案 ====");
        for (Map<String, Object> row : answerResults) {
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, row.toString());
            appendToFile(answerLogPath,row.toString());
        }
        appendToFile(answerLogPath,"==== 考生答案 ====");
        judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "==== 考生答案 ====");
        for (Map<String, Object> row : stuResults) {
            appendToFile(answerLogPath,row.toString());
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, row.toString());
        }

        // 比对两个结果集的行数
        if (answerResults.size() != stuResults.size()) {
            appendToFile(answerLogPath,"×考生答案与标准答案个数不对");
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr,"❌考生答案与标准答案个数不对");
            mysqlBooleanVo.setText(judgementStr);
            mysqlBooleanVo.setFlag(false);
            return mysqlBooleanVo ;
        }

        // 转为 Set 后再判断是否内容相同（无序）
        Set<Map<String, Object>> answerSet = new HashSet<>(answerResults);
        Set<Map<String, Object>> stuSet = new HashSet<>(stuResults);

        if (!answerSet.equals(stuSet)) {
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr,"❌ 内容相同但顺序不同，或存在差异：");
            appendToFile(answerLogPath,"× 内容相同但顺序不同，或存在差异：");
            // 找出差异内容
            Set<Map<String, Object>> onlyInAnswer = new HashSet<>(answerSet);
            onlyInAnswer.removeAll(stuSet);

            Set<Map<String, Object>> onlyInStu = new HashSet<>(stuSet);
            onlyInStu.removeAll(answerSet);

            for (Map<String, Object> row : onlyInAnswer) {
                appendToFile(answerLogPath," 标准答案中有但考生答案中没有: " + row);
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr," 标准答案中有但考生答案中没有: " + row);

            }
            for (Map<String, Object> row : onlyInStu) {
                appendToFile(answerLogPath," 考生答案中有但标准答案中没有: " + row);
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr,"\ufe0f 考生答案中有但标准答案中没有: " + row);
            }
            mysqlBooleanVo.setText(judgementStr);
            mysqlBooleanVo.setFlag(false);
            return mysqlBooleanVo;
        }
        appendToFile(answerLogPath,"两个结果集内容一致（不考虑顺序）！");
        judgementStr = HtmlAppender.appendHtmlLine(judgementStr,"两个结果集内容一致（不考虑顺序）！");
        mysqlBooleanVo.setText(judgementStr);
        mysqlBooleanVo.setFlag(true);

        return mysqlBooleanVo;
    }

    /**
     * Reads every remaining row as a map from column label to getObject value. A repeated label
     * overwrites the earlier value in that row's map.
     */
    private static List<Map<String, Object>> extractResults(ResultSet resultSet) throws SQLException {

        List<Map<String, Object>> results = new ArrayList<>();
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();

        while (resultSet.next()) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 1; i <= columnCount; i++) {
                String columnName = metaData.getColumnLabel(i);
                Object value = resultSet.getObject(i);
                row.put(columnName, value);
            }
            results.add(row);
        }

        return results;
    }


    /**
     * Rebuilds an UPDATE from the student's post-update row, setting every returned column and
     * keeping the original WHERE text. e.g. UPDATE t SET a = 1 WHERE id = 3; with columns [id, a]
     * and row [3, x] gives UPDATE t SET id = 3, a = 'x' WHERE id = 3; because the greedy WHERE
     * capture keeps the semicolon.
     */
    public static String restoreUpdateFromResult(String originalUpdateSql, List<String> columns, List<List<String>> answerListStu) {
        System.out.println("========================================================= ");
        System.out.println("originalUpdateSql = " + originalUpdateSql);
        System.out.println("columns = " + columns);
        System.out.println("answerListStu = " + answerListStu);
        System.out.println("========================================================= ");
        // 1. 提取表名和 WHERE 子句
        Pattern p = Pattern.compile(
                "UPDATE\\s+`?(\\w+)`?\\s+SET\\s+(.+?)\\s+WHERE\\s+(.+);?",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher m = p.matcher(originalUpdateSql);
        if (!m.find()) {
            throw new IllegalArgumentException("无法解析原始 UPDATE 语句");
        }

        String tableName = m.group(1);
        String wherePart = m.group(3); // 不动 where 子句

        // 2. 获取第一行数据（首行为列名）
        if (answerListStu.size() < 2) {
            throw new IllegalArgumentException("查询结果为空，无法还原");
        }

        List<String> firstRow = answerListStu.get(0);
        List<String> answerRow = answerListStu.get(1);

        // 3. 构建 SET 部分：根据 columns 与对应的值匹配
        List<String> setClauses = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            String col = columns.get(i);
            String val = answerRow.get(i);

            String valStr;
            // The text "null", in any letter case, is written as SQL NULL, the same as a real null
            // value.
            if (val == null || val.equalsIgnoreCase("null")) {
                valStr = "NULL";
            } else if (val.matches("-?\\d+(\\.\\d+)?")) {
                // 数值类型直接写入
                valStr = val;
            } else {
                // 字符串加单引号并转义
                valStr = "'" + val.replace("'", "''") + "'";
            }
            setClauses.add(col + " = " + valStr);
        }

        String setPart = String.join(", ", setClauses);
        return "UPDATE " + tableName + " SET " + setPart + " WHERE " + wherePart;
    }

    /**
     * 提取 SQL 脚本中所有的 CALL 调用语句
     *
     * @param sql 原始 SQL 文本
     * @return 所有 CALL 语句列表
     */
    public static List<String> extractCallStatements(String sql) {
        // Collects each "CALL name(args)" with an optional semicolon. e.g. "CALL p_count(1, 'a');"
        // matches, while "CALL db.p()" and "CALL p;" do not, and arguments must not contain ")".
        List<String> callStatements = new ArrayList<>();

        // 正则表达式：忽略大小写，匹配 CALL 后跟存储过程名和括号内的参数，以 ; 结束（可选）
        Pattern callPattern = Pattern.compile(
                "CALL\\s+\\w+\\s*\\([^\\)]*\\)\\s*;?", Pattern.CASE_INSENSITIVE);

        Matcher matcher = callPattern.matcher(sql);

        while (matcher.find()) {
            callStatements.add(matcher.group());
        }

        return callStatements;
    }

    /*单个insert处理*/

    public static String convertInsertToSelect(String insertSql) {
        // 正则匹配，提取表名、字段部分和值部分
        Pattern pattern = Pattern.compile(
                "INSERT INTO\\s+`?(\\w+)`?\\s*\\((.*?)\\)\\s*VALUES\\s*\\((.*?)\\)",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL
        );

        // The pattern needs exactly one space between INSERT and INTO, and it reads only the first
        // VALUES tuple. e.g. INSERT INTO t (id, name) VALUES (3, 'O''Neil') gives SELECT * FROM t
        // WHERE id = '3' AND name = 'O''Neil'.
        Matcher matcher = pattern.matcher(insertSql);
        if (!matcher.find()) {
            throw new IllegalArgumentException("无法解析 INSERT 语句");
        }

        String tableName = matcher.group(1);
        String columnStr = matcher.group(2);
        String valueStr = matcher.group(3);

        // 分割字段与值
        String[] columns = columnStr.split("\\s*,\\s*");
        String[] values = valueStr.split("\\s*,\\s*");

        // Columns and values are split on commas, so a quoted value that contains a comma makes
        // the counts differ and throws here.
        if (columns.length != values.length) {
            throw new IllegalArgumentException("字段和值数量不匹配");
        }

        // 去除值中的引号（单个或双个）
        Map<String, String> columnValueMap = new LinkedHashMap<>();
        for (int i = 0; i < columns.length; i++) {
            String col = columns[i].trim();
            String val = values[i].trim();
            if ((val.startsWith("'") && val.endsWith("'")) || (val.startsWith("\"") && val.endsWith("\""))) {
                // Surrounding quotes are removed and doubled quotes undone, then re-escaped when
                // the condition is built, e.g. 'O''Neil' becomes O'Neil and then 'O''Neil' again.
                // Every value, numbers included, is compared as a quoted literal.
                val = val.substring(1, val.length() - 1).replace("''", "'");
            }
            columnValueMap.put(col, val);
        }

        // 构造查询语句
        StringBuilder sb = new StringBuilder("SELECT * FROM ");
        sb.append(tableName).append(" WHERE ");

        List<String> conditions = new ArrayList<>();
        for (Map.Entry<String, String> entry : columnValueMap.entrySet()) {
            conditions.add(entry.getKey() + " = '" + entry.getValue().replace("'", "''") + "'");
        }

        sb.append(String.join(" AND ", conditions));

        return sb.toString();
    }

    // 比较两个结果集
    private static boolean compareResults(List<List<String>> result1, List<List<String>> result2) {
        // 首先比较列名是否相同（无序）
        List<String> columnNames1 = result1.get(0);
        // Both lists must start with a header row, or get(0) throws IndexOutOfBoundsException. The
        // headers are compared as sets, then the data rows as a set of value sets, so column
        // order, row order, duplicate rows and repeated values within a row are all ignored.
        List<String> columnNames2 = result2.get(0);
        Set<String> columnSet1 = new HashSet<>(columnNames1);
        Set<String> columnSet2 = new HashSet<>(columnNames2);
        if (!columnSet1.equals(columnSet2)) {
            return false;
        }

        // 去除列名记录，只比较数据部分
        List<List<String>> rows1 = result1.subList(1, result1.size());
        List<List<String>> rows2 = result2.subList(1, result2.size());

        // 将每条记录转成 Set（每条记录是一行的所有值，忽略顺序）
        Set<Set<String>> rowSet1 = new HashSet<>();
        for (List<String> row : rows1) {
            rowSet1.add(new HashSet<>(row));
        }

        Set<Set<String>> rowSet2 = new HashSet<>();
        for (List<String> row : rows2) {
            rowSet2.add(new HashSet<>(row));
        }

        // 判断两个数据集是否完全一致（忽略顺序）
        return rowSet1.equals(rowSet2);
    }

    // 执行查询并返回结果
    private static List<List<String>> executeQuery(Statement stmt, String sql) throws SQLException {
        // Returns a header row of column labels followed by the data rows as strings. An
        // SQLException is caught and reported here, so callers receive an empty or partial list
        // instead of an exception.
        List<List<String>> result = new ArrayList<>();
        try{
            //获取执行结果
            ResultSet rs = stmt.executeQuery(sql);
            // 获取结果集元数据
            ResultSetMetaData metaData = rs.getMetaData();
            int columnCount = metaData.getColumnCount();

            // 记录列名
            List<String> columnNames = new ArrayList<>();
            for (int i = 1; i <= columnCount; i++) {
                columnNames.add(metaData.getColumnLabel(i));
            }
            result.add(columnNames);

            // 遍历结果集
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= columnCount; i++) {
                    row.add(rs.getString(i));
                }
                result.add(row);
            }

        }catch (SQLException e){
            appendToFile(answerLogPath,"执行学生库 SQL CALL 语句时发生错误: " + e.getMessage());
        }

        return result;
    }


    // 文件读取
    private static String readSQLFromFile(String filePath) throws IOException {
        // A missing file throws FileNotFoundException. Lines are joined with single spaces using
        // the platform default charset, so the text becomes one line.
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException("找不到SQL文件：" + filePath+"❌");
        }
        StringBuilder sql = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sql.append(line).append(" ");
            }
        }
        return sql.toString().trim();
    }


    // 去除 SQL 文件中的注释
    private static String removeComments(String sql) {
        // Removes only lines whose first non-blank characters are --; comments after code on the
        // same line stay.
        return sql.replaceAll("(?m)^[\\s]*--.*$", ""); // 删除以 -- 开头的行
    }

    // 比较查询结果
    private static boolean compareResultsSelect(List<List<String>> result1, List<List<String>> result2) {
        // 首先比较列名是否相同（无序）
        List<String> columnNames1 = result1.get(0);
        // Same rule as compareResults: header sets must be equal, and data rows are compared as a
        // set of value sets. e.g. [[id, n], [1, a], [1, a]] and [[n, id], [a, 1]] are equal.
        List<String> columnNames2 = result2.get(0);
        Set<String> columnSet1 = new HashSet<>(columnNames1);
        Set<String> columnSet2 = new HashSet<>(columnNames2);
        if (!columnSet1.equals(columnSet2)) {
            return false;
        }

        // 去除列名记录，只比较数据部分
        List<List<String>> rows1 = result1.subList(1, result1.size());
        List<List<String>> rows2 = result2.subList(1, result2.size());

        // 将每条记录转成 Set（每条记录是一行的所有值，忽略顺序）
        Set<Set<String>> rowSet1 = new HashSet<>();
        for (List<String> row : rows1) {
            rowSet1.add(new HashSet<>(row));
        }

        Set<Set<String>> rowSet2 = new HashSet<>();
        for (List<String> row : rows2) {
            rowSet2.add(new HashSet<>(row));
        }

        // 判断两个数据集是否完全一致（忽略顺序）
        return rowSet1.equals(rowSet2);
    }

    // 将查询结果逐行写入日志和判分文本
    private static String printResult(List<List<String>> result, String judgementStr) {
        // Writes each row, header included, as tab-separated values to the log and the text; an
        // empty list adds a single empty-result line instead.
        if (result.isEmpty()) {
            appendToFile(answerLogPath, "查询结果为空");
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "查询结果为空");
            return judgementStr;
        }
        for (int i = 0; i < result.size(); i++) {
            List<String> row = result.get(i);
            StringBuilder sb = new StringBuilder();
            for (String value : row) {
                sb.append(value).append("\t");
            }
            appendToFile(answerLogPath, sb.toString());
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, sb.toString());
        }
        return judgementStr;
    }


    /**
     * Returns group 1 of the first match of the given pattern with backticks removed, or a fixed
     * not-found text that callers go on to use as a name.
     */
    private static String extractViewName(String sql,String regex) {
        // 按给定正则匹配名称
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sql);

        if (matcher.find()) {
            // 获取名称，去掉可能存在的反引号
            return matcher.group(1).replace("`", "");
        }

        return "未找到视图名称"; // 如果没有找到名称，返回错误信息
    }

    /**
     * Row 0 holds the column labels and each later row the getString values, with SQL NULL as a
     * null element. The comparison and rebuild helpers depend on this header-first layout.
     */
    private static List<List<String>> getAnswerList(ResultSet answer) throws SQLException {
        List<List<String>> result = new ArrayList<>();

        // 获取元数据（列名）
        ResultSetMetaData metaData = answer.getMetaData();
        int columnCount = metaData.getColumnCount();

        // 添加列名作为第一行
        List<String> columnNames = new ArrayList<>();
        for (int i = 1; i <= columnCount; i++) {
            columnNames.add(metaData.getColumnLabel(i));
        }
        result.add(columnNames);

        // 添加数据行
        while (answer.next()) {
            List<String> row = new ArrayList<>();
            for (int i = 1; i <= columnCount; i++) {
                row.add(answer.getString(i));
            }
            result.add(row);
        }

        return result;
    }


    //批量语句处理
    public static void generateInsertStatements(String tableName, Map.Entry<String, String> entry,String newDbUrl,String user,String password) {
        // For an INSERT entry, dumps every row of the table in the given database as one INSERT
        // statement per row, with column names taken from DESCRIBE. Other entries are left
        // unchanged.
        if (entry.getValue().trim().toUpperCase().startsWith("INSERT")) {
            System.out.println("==================插入语句==================");
            List<String> insertQueries = new ArrayList<>();
            try (Connection conn = DriverManager.getConnection(newDbUrl, user, password);
                 Statement stmt = conn.createStatement()) {
                // 获取表结构
                String columnsQuery = "DESCRIBE " + tableName;
                try (ResultSet columnsRs = stmt.executeQuery(columnsQuery)) {
                    List<String> columnNames = new ArrayList<>();
                    while (columnsRs.next()) {
                        String columnName = columnsRs.getString("Field");
                        columnNames.add(columnName);
                    }

                    // 查询数据并生成 INSERT 语句
                    String selectQuery = "SELECT * FROM " + tableName;
                    try (ResultSet dataRs = stmt.executeQuery(selectQuery)) {
                        while (dataRs.next()) {
                            StringBuilder insertQuery = new StringBuilder("INSERT INTO `" + tableName + "` (");
                            for (int i = 0; i < columnNames.size(); i++) {
                                insertQuery.append("`").append(columnNames.get(i)).append("`");
                                if (i < columnNames.size() - 1) {
                                    insertQuery.append(", ");
                                }
                            }
                            insertQuery.append(") VALUES (");
                            for (int i = 0; i < columnNames.size(); i++) {
                                Object value = dataRs.getObject(columnNames.get(i));
                                if (value == null) {
                                    insertQuery.append("NULL");
                                } else if (value instanceof String) {
                                    insertQuery.append("'").append(value.toString().replace("'", "''")).append("'");
                                } else {
                                    insertQuery.append(value);
                                }
                                if (i < columnNames.size() - 1) {
                                    insertQuery.append(", ");
                                }
                            }
                            insertQuery.append(");");
                            insertQueries.add(insertQuery.toString());
                            System.out.println(insertQuery.toString());
                        }
                    } catch (SQLException e) {
                        System.err.println("生成插入语句失败，表名：" + tableName);
                        e.printStackTrace();
                    }

                }
            } catch (SQLException e) {
                System.err.println("生成插入语句失败，表名：" + tableName);
                e.printStackTrace();
            }
            // The entry's value becomes the list's toString, e.g. [INSERT ..., INSERT ...], and []
            // when the queries failed.
            entry.setValue(insertQueries.toString());

            System.out.println(entry.getValue());

        }


    }

    /**
     * Maps each regular file directly inside the directory, not in subfolders, to its content. new
     * String(bytes) decodes with the platform default charset, and a path that is not a directory
     * throws IllegalArgumentException.
     */
    public static Map<String, String> readFilesAsMap(String directoryPath) throws IOException {
        Map<String, String> fileContentMap = new HashMap<>();
        Path dirPath = Paths.get(directoryPath);

        if (!Files.isDirectory(dirPath)) {
            throw new IllegalArgumentException("路径不是一个有效的目录: " + directoryPath);
        }

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dirPath)) {
            for (Path path : stream) {
                if (Files.isRegularFile(path)) {
                    String fileName = path.getFileName().toString();
                    String content = new String(Files.readAllBytes(path));
                    fileContentMap.put(fileName, content);
                }
            }
        }

        return fileContentMap;
    }

    /**
     * 在命令行执行 mysql 命令来导入 SQL 文件。
     *
     * @param sqlFilePath 要导入的 SQL 文件路径
     * @param dbName      目标数据库名称
     * @param user        MySQL 连接用户名
     * @param password    MySQL 连接密码（命令中未使用）
     * @return 是否导入成功
     */
    public static boolean executeSqlFileUsingCommandLine(String sqlFilePath, String dbName, String user,String password) {

        // Runs the mysql client found on the PATH with the user, port 48086, the target database
        // and a source command for the file, without going through a shell. Success is only a zero
        // exit code, and any exception counts as failure.
        try {
            // 构建完整的命令数组
            String[] command = {
                    "mysql",
                    "-u" + user,
                    "-P",
                    "48086",
                    dbName,
                    "-e",
                    "source " + sqlFilePath
            };

            // 执行命令，不需要切换目录
            Process process = Runtime.getRuntime().exec(command);

            // 获取命令执行进程的退出码
            int exitCode = process.waitFor();

            if (exitCode == 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Receives each log line of this class together with the log path held in answerLogPath.
     */
    public static void appendToFile(String filePath, String content) {
    }

    /**
     * Printf-style overload taking a format string and its arguments, as called by the numbered
     * report lines of compareTables, compareField and printMissing.
     */
    public static void appendToFile(String filePath, String format, Object... args) {
    }


}
