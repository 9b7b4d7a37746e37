/*
 * Declares three operations that each take one StuInfoVo, returning a string, a Double or a
 * string-to-string map.
 */
package com.example.exam.exam.service.autoforchoice;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.io.IOException;
import java.util.Map;

public interface AutoForChoiceService {

    String autoForChoiceToJson(StuInfoVo stuInfoVo);

    /**
     * Only this method declares IOException, so callers must catch or propagate it.
     */
    Double autoForChoice(StuInfoVo stuInfoVo) throws IOException;

    Map<String,String> getChoiceInfo(StuInfoVo stuInfoVo);

}
