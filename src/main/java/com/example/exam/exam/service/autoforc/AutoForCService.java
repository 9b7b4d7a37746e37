/*
 * Declares one operation that grades a student's C programming answer and returns the score as a
 * BigDecimal.
 */
package com.example.exam.exam.service.autoforc;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * 此接口是执行C语言编程题判分的service接口
 */
public interface AutoForCService {
    /**
     * The score is not returned when an IOException propagates.
     */
    BigDecimal autoForC(StuInfoVo stuInfoVo) throws IOException;
}
