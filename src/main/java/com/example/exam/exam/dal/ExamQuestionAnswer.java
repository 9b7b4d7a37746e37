/*
 * Maps one row of the exam_question_answer table through MyBatis-Plus, with answerId as the table
 * key and quId naming the question the answer belongs to. Lombok adds getters, setters, an empty
 * constructor and one that takes every field in declared order. In JSON, null fields are left out.
 * The keyword list is not a table column, and it is also left out of JSON when it is null or
 * empty.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

/**
    * 考试题目答案表
    */
@TableName(value = "exam_question_answer",autoResultMap = true)
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExamQuestionAnswer {
    private static final long serialVersionUID=1L;

    /**
     * 答案id
     */
    @TableId
    private String answerId;

    /**
     * 题目id
     */
    private String quId;

    /**
     * 是否正确答案（0否，1是）
     */
    private String isRight;

    /**
     * 图片
     */
    private String image;

    /**
     * 内容或显示内容
     */
    private String content;

    /**
     * 实际内容（针对论述题这种具有唯一性的答案）
     */
    private String contentIn;

    /**
     * 加分率
     */
    private String scoreRate;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 属性（判断空译）
     */
    private String attribute;

    /**
     * 答题关键词结合，空译题
     */
    @TableField(exist = false)
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<ExamMysqlKeyword> examMysqlKeywordList;

    @Override
    public String toString() {
        // Written by hand rather than by Lombok. Text fields are wrapped in single quotes, but
        // sort and the keyword list are not. A null field prints as null through string
        // concatenation.
        return "ExamQuestionAnswer{answerId='" + answerId + "', quId='" + quId + "', isRight='" + isRight + "', image='"
                + image + "', content='" + content + "', contentIn='" + contentIn + "', scoreRate='" + scoreRate
                + "', sort=" + sort + ", attribute='" + attribute + "', examMysqlKeywordList=" + examMysqlKeywordList
                + "}";
    }

}
