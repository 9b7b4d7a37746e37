/*
 * Declares the service that auto-scores a student's file-handling answers and returns the total
 * score.
 */
package com.example.exam.exam.service.autoforfile;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.io.IOException;
import java.math.BigDecimal;

public interface AutoForFileService {
    BigDecimal autoForFile(StuInfoVo stuInfoVo) throws IOException;
}
