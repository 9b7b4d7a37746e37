/*
 * Declares the contract for automatically scoring a student's PS work from a StuInfoVo, returning
 * the score as a BigDecimal; reading may throw IOException.
 */
package com.example.exam.exam.service.autoforps;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * PS自动判分
 */
public interface AutoForPsService {
    BigDecimal autoForPs(StuInfoVo stuInfoVo) throws IOException;
}
