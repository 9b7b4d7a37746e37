/*
 * Exposes four POST endpoints under /exam/info that each read a StuInfoVo from the JSON request
 * body. Each endpoint passes that object unchanged to one injected service and wraps whatever the
 * service returns in Result.success. The controller holds no state of its own beyond the four
 * service references, so the endpoints can be called in any order.
 */
package com.example.exam.exam.controller.info;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.controller.info.vo.EdgeInfoVo;
import com.example.exam.exam.controller.info.vo.EmailInfoVo;
import com.example.exam.exam.service.autoForEmailSetting.AutoForWinEmailSettingService;
import com.example.exam.exam.service.autoForWinEdgeSetting.AutoForWinEdgeSettingService;
import com.example.exam.exam.service.autoforbutton.AutoForButtonService;
import com.example.exam.exam.service.autoforchoice.AutoForChoiceService;
import com.example.exam.exam.utils.Result;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/exam/info")
public class InfoController {

    @Resource
    AutoForWinEdgeSettingService autoForWinEdgeSettingService;

    @Resource
    AutoForWinEmailSettingService autoForWinEmailSettingService;

    @Resource
    AutoForChoiceService autoForChoiceService;

    @Resource
    AutoForButtonService autoForButtonService;

    @PostMapping("/getEdgeDummyInfo")
    public Result <List<EdgeInfoVo>> getEdgeDummyInfo(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        // There is no try/catch, so an IOException from the service escapes to Spring's error
        // handling and the caller gets no Result wrapper.
        return Result.success(autoForWinEdgeSettingService.getEdgeInfo(stuInfoVo));
    }

    @PostMapping("/getEmailDummyInfo")
    public Result <List<EmailInfoVo>> getEmailDummyInfo(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        return Result.success(autoForWinEmailSettingService.getEmailInfo(stuInfoVo));
    }

    /**
     * The choice and button endpoints return string maps, while the Edge and Email endpoints
     * return lists of view objects; all four take the same request shape.
     */
    @PostMapping("/getChoiceInfo")
    public Result <Map<String,String>> getChoiceInfo(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        return Result.success(autoForChoiceService.getChoiceInfo(stuInfoVo));
    }

    @PostMapping("/getButtonInfo")
    public Result <Map<String,String>> getButtonInfo(@RequestBody StuInfoVo stuInfoVo) throws IOException {
        return Result.success(autoForButtonService.getButtonInfo(stuInfoVo));
    }
}
