/*
 * Maps one row of the exam_question_score table through MyBatis-Plus, keyed by scoreId, and holds
 * the scoring settings for the question in quId. Settings come in pairs, a switch such as
 * isKeyword beside its points in isKeywordScore, covering answering, a right result, keywords and
 * compiled code, plus two cutoffs. Every value is kept as a String, so any number parsing is left
 * to the caller.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.ToString;

/**
 * 题目配置分设置表
 */
@TableName(value = "exam_question_score",autoResultMap = true)
@Data
@ToString
public class ExamQuestionScore {
    private static final long serialVersionUID=1L;

    /**
     * 题目分数id
     */
    @TableId
    private String scoreId;

    /**
     * 题目id
     */
    private String quId;

    /**
     * 是否作答此题进行加分
     */
    private String isPass;

    /**
     * 答案是否正确加分
     */
    private String isResult;

    /**
     * 关键词是否加分
     */
    private String isKeyword;

    /**
     * 代码是否通过加分
     */
    private String isCompile;

    /**
     * 作答此题加分分数
     */
    private String isPassScore;

    /**
     * 答案加分分数
     */
    private String isResultScore;

    /**
     * 关键词加分分数
     */
    private String isKeywordScore;

    /**
     * 代码加分分数
     */
    private String isCompileScore;

    /**
     * 定稿时，此题关键字词不得低于
     */
    private String keywordCutoff;

    /**
     * 定稿时，限制代码通过用例不得低于
     */
    private String compileCutoff;

}
