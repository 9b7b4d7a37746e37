/*
 * Holds a student's exam data as a Lombok @Data bean, so getters, setters, equals, hashCode and
 * toString are generated. Every field except stuId, including IDs and answer lists, is a String.
 */
package com.example.exam.exam.controller.auto.vo;

import lombok.Data;

@Data
public class StuInfoVo {
    /**
     * 学生id
     */
    private Long stuId;
    /**
     * 试卷id
     */
    private String paperId;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * 试卷题目id
     */
    private String questionId;
    /**
     * 选择题答案id
     */
    private String choiceAnswerId;
    /**
     * 浏览器设置题的答案键列表
     */
    private String edgeAnswerKeys;
    /**
     * 浏览器设置题的答案值列表
     */
    private String edgeAnswerValues;
    /**
     * 学校名称
     */
    private String schoolName;
    /**
     * 临时id
     */
    private String temporaryId;
}
