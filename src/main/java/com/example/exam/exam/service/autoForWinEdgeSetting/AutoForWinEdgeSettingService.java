/*
 * Declares three operations on a StuInfoVo, returning a String, a BigDecimal or an EdgeInfoVo
 * list.
 */
package com.example.exam.exam.service.autoForWinEdgeSetting;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.controller.info.vo.EdgeInfoVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public interface AutoForWinEdgeSettingService {

    String autoForEdgeToJson(StuInfoVo stuInfoVo);

    /**
     * Callers must catch or propagate IOException here, unlike the other two methods.
     */
    BigDecimal autoForEdge(StuInfoVo stuInfoVo) throws IOException;


    List<EdgeInfoVo> getEdgeInfo(StuInfoVo stuInfoVo);
}
