/*
 * Maps one row of the exam_question_keyword table through MyBatis-Plus, keyed by keywordId, and
 * ties a keyword and its scoreRate to the question in quId. Lombok's @Data supplies accessors,
 * equals, hashCode and toString over the four instance fields.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 题目关键词表
 */
@TableName(value = "exam_question_keyword",autoResultMap = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ExamQuestionKeyword {
    private static final long serialVersionUID=1L;

    /**
     * 关键词id
     */
    @TableId
    private String keywordId;

    /**
     * 题目id
     */
    private String quId;

    /**
     * 关键词
     */
    private String keyword;

    /**
     * 加分率
     */
    private String scoreRate;
}
