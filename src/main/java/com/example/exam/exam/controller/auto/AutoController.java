/*
 * A Spring REST controller under /exam/auto that grades exam answers by question type and returns
 * scores or result strings to the front end. All but one handler bind a StuInfoVo and hand it to a
 * single injected service, then wrap what comes back in Result.success. The fields are services
 * injected by @Resource, and requests share only those. Exceptions thrown by a service are not
 * caught here and leave the handler. getStuSource is the only handler that computes something
 * itself: it adds up the per-question scores stored for one student and paper.
 */
package com.example.exam.exam.controller.auto;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.dal.StuPaperScoreDO;
import com.example.exam.exam.service.autoForEmailSetting.AutoForWinEmailSettingService;
import com.example.exam.exam.service.autoForWinEdgeSetting.AutoForWinEdgeSettingService;
import com.example.exam.exam.service.autoforbrower.AutoForBrowerService;
import com.example.exam.exam.service.autoforbutton.AutoForButtonService;
import com.example.exam.exam.service.autoforc.AutoForCService;
import com.example.exam.exam.service.autoforchoice.AutoForChoiceService;
import com.example.exam.exam.service.autoforfile.AutoForFileService;
import com.example.exam.exam.service.autoformysql.AutoForMysqlService;
import com.example.exam.exam.service.autoforps.AutoForPsService;
import com.example.exam.exam.service.mysql.IMysqlLocalService;
import com.example.exam.exam.service.stupaperscore.StuPaperScoreService;
import com.example.exam.exam.service.wpsexcel.excel.JudgementForExcelService;
import com.example.exam.exam.service.wpspptx.pptx.JudgementForPptxService;
import com.example.exam.exam.service.wpsword.word.JudgementForWordService;
import com.example.exam.exam.utils.Result;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each request maps to one service call, so grading behaviour lives in the services and this class
 * only routes and wraps results.
 */
@RestController
@RequestMapping("/exam/auto")
public class AutoController {
    @Resource
    AutoForCService autoForCService;
    @Resource
    AutoForChoiceService autoForChoiceService;
    @Resource
    AutoForButtonService autoForButtonService;
    @Resource
    AutoForMysqlService autoForMysqlService;
    @Resource
    AutoForFileService autoForFileService;
    @Resource
    AutoForBrowerService autoForBrowerService;
    @Resource
    IMysqlLocalService mysqlLocalService;
    @Resource
    JudgementForWordService judgementForWordService;
    @Resource
    JudgementForPptxService judgementForPptxService;
    @Resource
    JudgementForExcelService judgementForExcelService;
    @Resource
    StuPaperScoreService stuPaperScoreService;
    @Resource
    AutoForPsService autoForPsService;
    @Resource
    AutoForWinEdgeSettingService autoForWinEdgeSettingService;
    @Resource
    AutoForWinEmailSettingService autoForWinEmailSettingService;

    /**
     * 查询学生的总得分
     * @param stuInfoVo 学生对象
     * @return 总得分结果集
     */
    @GetMapping("/getStuSource")
    public Result<BigDecimal> getStuSource(StuInfoVo stuInfoVo){
        // Starting from zero means a student with no stored score rows gets 0 back rather than
        // null.
        BigDecimal source = new BigDecimal(0);
        // This GET handler has no @RequestBody, so Spring fills StuInfoVo from request parameters.
        // The lookup uses the student id, the paper id and the temporary id together.
        List<StuPaperScoreDO> stuPaperScoreDOList = stuPaperScoreService.findByStuIDAndPaperId(stuInfoVo.getStuId(), stuInfoVo.getPaperId(), stuInfoVo.getTemporaryId());

        for (StuPaperScoreDO stuPaperScoreDO : stuPaperScoreDOList){
            // BigDecimal is immutable, so add returns a new value and must be reassigned or the
            // total stays zero. For example, rows scored 2.5 and 3 give 0 + 2.5 + 3 = 5.5, with no
            // rounding.
            source = source.add(stuPaperScoreDO.getScore());
        }

        // The sum is returned as-is inside Result.success.
        return Result.success(source);
    }


    /**
     * C语言自动阅卷
     * @throws IOException raise error
     */
    @PostMapping("/judgementForC")
    public Result<BigDecimal> judgementForC(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        // An IOException from the C grading service is not caught, so no Result is built when it
        // occurs.
        return Result.success(autoForCService.autoForC(stuInfoVo));
    }

    /**
     * Wps中的word自动阅卷
     */
    @PostMapping("/judgementForWord")
    public Result<BigDecimal> judgementForWord(@RequestBody StuInfoVo stuInfoVo) throws Exception {
        // The Word grader, like the Excel and PowerPoint graders below, declares a plain
        // Exception, so any checked failure from it propagates.
        return Result.success(judgementForWordService.autoForWpsWord(stuInfoVo));
    }

    /**
     * Wps中的Excel自动阅卷
     */
    @PostMapping("/judgementForExcel")
    public Result<BigDecimal> judgementForExcel(@RequestBody StuInfoVo stuInfoVo) throws Exception {
        return Result.success(judgementForExcelService.autoForWpsExcel(stuInfoVo));
    }

    /**
     * Wps中的ppt自动阅卷
     */
    @PostMapping("/judgementForPptx")
    public Result<BigDecimal> judgementForPptx(@RequestBody StuInfoVo stuInfoVo) throws Exception {
        return Result.success(judgementForPptxService.autoForWpsPptx(stuInfoVo));
    }

    /**
     * 评判Mysql题目
     */
    @PostMapping("/judgementForMysql")
    public Result<BigDecimal> judgementForMysql(@RequestBody StuInfoVo stuInfoVo) throws SQLException, IOException {
        // This handler returns the MySQL question score. The import/export handler below uses the
        // same service but a different method.
        return Result.success(autoForMysqlService.autoForMysql(stuInfoVo));
    }

    /**
     * 评判导入导出题目
     */
    @PostMapping("/judgementForMysqlFile")
    public Result judgementForMysqlFile(@RequestBody StuInfoVo stuInfoVo) throws SQLException, IOException {
        // The return type is a raw Result, so this method does not fix the payload type that the
        // service returns.
        return Result.success(autoForMysqlService.autoForMysqlFile(stuInfoVo));
    }

    /**
     * 删除缓存的数据库连接
     */
    @PostMapping("/delMysqlConnect")
    public void delete(@RequestBody List<String> tNames) throws Exception {
        // The method returns void, so the response carries no Result wrapper. The list of names
        // goes to the connection cache service unchanged.
        mysqlLocalService.delMysqlConnect(tNames);
    }


    /**
     * 评判文件
     * @param stuInfoVo 学生试卷信息
     * @return 学生总成绩
     * @throws SQLException raise errors
     * @throws IOException raise errors
     */
    @PostMapping("/judgementForFile")
    public Result<BigDecimal> judgementForFile(@RequestBody StuInfoVo stuInfoVo) throws SQLException, IOException {
        // This handler returns the score computed by the file-operation grading service.
        return Result.success(autoForFileService.autoForFile(stuInfoVo));
    }

    /**
     * 评判浏览器
     * @return 总得分
     */
    @PostMapping("/judgementForBrower")
    public Result<BigDecimal> judgementForBrower(@RequestBody StuInfoVo stuInfoVo) throws SQLException, IOException {
        return Result.success(autoForBrowerService.autoForBrower(stuInfoVo));
    }

    /**
     * 浏览器中的设置自动化评判返回前端的json
     */
    @PostMapping("/judgementForEdgeDummyToJson")
    public Result<String> judgementForEdgeDummyToJson(@RequestBody StuInfoVo stuInfoVo) {
        // The ToJson handlers return a String for the front end instead of a score. Each pairs
        // with a scoring handler that uses the same service and input.
        return Result.success(autoForWinEdgeSettingService.autoForEdgeToJson(stuInfoVo));
    }

    /**
     * This is the scoring counterpart of judgementForEdgeDummyToJson and returns a BigDecimal
     * score.
     */
    @PostMapping("/judgementForEdgeDummy")
    public Result<BigDecimal> judgementForEdgeDummy(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        return Result.success(autoForWinEdgeSettingService.autoForEdge(stuInfoVo));
    }

    /**
     * This is the scoring counterpart of judgementForEmailDummyToJson. It may throw IOException,
     * which the ToJson variant does not declare.
     */
    @PostMapping("/judgementForEmailDummy")
    public Result<BigDecimal> judgementForEmailDummy(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        return Result.success(autoForWinEmailSettingService.autoForEmail(stuInfoVo));
    }

    /**
     * 邮箱的自动化阅卷结果返回前端
     */
    @PostMapping("/judgementForEmailDummyToJson")
    public Result<String> judgementForEmailDummyToJson(@RequestBody StuInfoVo stuInfoVo) {
        return Result.success(autoForWinEmailSettingService.autoForEmailToJson(stuInfoVo));
    }

    /**
     * 评判Ps题目
     * @return 总得分
     */
    @PostMapping("/judgementForPS")
    public Result<BigDecimal> judgementForPS(@RequestBody StuInfoVo stuInfoVo) throws SQLException, IOException {
        // This handler returns the Photoshop question score computed by its service.
        return Result.success(autoForPsService.autoForPs(stuInfoVo));
    }

    /**
     * 单选题答案传回前端
     * @param stuInfoVo 学生答案信息
     */
    @PostMapping("/judgementForChoiceToJson")
    public Result<String> judgementForChoiceToJson(@RequestBody StuInfoVo stuInfoVo){
        // This handler returns the choice service's result string rather than a score.
        return Result.success(autoForChoiceService.autoForChoiceToJson(stuInfoVo));
    }

    /**
     * 选择题自动阅卷
     */
    @PostMapping("/judgementForChoice")
    public Result<Double> judgementForChoice(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        // Unlike the other scoring handlers, this one returns the score as a Double, not a
        // BigDecimal.
        return Result.success(autoForChoiceService.autoForChoice(stuInfoVo));
    }

    /**
     * 按钮题自动阅卷结果返回前端
     */
    @PostMapping("/judgementForButtonToJson")
    public Result<String> judgementForButtonToJson(@RequestBody StuInfoVo stuInfoVo){
        // Only the button question's result string is exposed in this controller; it has no button
        // scoring handler.
        return Result.success(autoForButtonService.autoForButtonToJson(stuInfoVo));
    }
}
