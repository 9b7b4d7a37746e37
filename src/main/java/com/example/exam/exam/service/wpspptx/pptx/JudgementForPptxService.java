/*
 * Grades all presentation answers of one student described by a StuInfoVo, returning the total
 * score.
 */
package com.example.exam.exam.service.wpspptx.pptx;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.math.BigDecimal;

public interface JudgementForPptxService {
    BigDecimal autoForWpsPptx(StuInfoVo stuInfoVo) throws Exception;
}
