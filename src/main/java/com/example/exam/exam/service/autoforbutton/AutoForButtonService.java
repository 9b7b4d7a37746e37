/*
 * Declares two operations on a student's button-click data: turning it into a JSON string, and
 * reading it back as a string-to-string map.
 */
package com.example.exam.exam.service.autoforbutton;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.util.Map;

/**
 * Callers of getButtonInfo must check for null before reading the map.
 */
public interface AutoForButtonService {

    /**
     * 将学生的按钮信息转化为json格式
     */
    String autoForButtonToJson(StuInfoVo stuInfoVo);

    /**
     * 从Button.json文件获取学生按钮点击信息
     * @param stuInfoVo 包含学生信息的VO对象
     * @return 包含按钮点击信息的Map，如果不存在则返回null
     */
    Map<String, String>  getButtonInfo(StuInfoVo stuInfoVo);
}
