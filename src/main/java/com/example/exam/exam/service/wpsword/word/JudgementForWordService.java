/*
 * Scores a student's WPS Word answer from a StuInfoVo, returning a BigDecimal; implementations may
 * throw.
 */
package com.example.exam.exam.service.wpsword.word;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.math.BigDecimal;

public interface JudgementForWordService {
   BigDecimal autoForWpsWord(StuInfoVo stuInfoVo) throws Exception;
}
