/*
 * Declares the single entry point that grades a student's spreadsheet answers and returns their
 * total score.
 */
package com.example.exam.exam.service.wpsexcel.excel;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.math.BigDecimal;

public interface JudgementForExcelService {

    BigDecimal autoForWpsExcel(StuInfoVo stuInfoVo) throws Exception;
}
