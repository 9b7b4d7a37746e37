/*
 * Declares one scoring operation that takes a student's info and returns the browser-automation
 * score as a BigDecimal.
 */
package com.example.exam.exam.service.autoforbrower;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * 此接口是执行浏览器自动化控制测试的service接口
 */
public interface AutoForBrowerService {
    /**
     * Callers must handle IOException, which the signature allows to escape instead of a score.
     */
    BigDecimal autoForBrower(StuInfoVo stuInfoVo) throws IOException;
}
