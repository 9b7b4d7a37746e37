/*
 * Entity for one row of exam_stu_paper_score, recording a student's score on a single question of
 * an answer paper along with the question's content, number, sort order and tenant. Lombok
 * generates the accessors, the builder and both constructors, and @TableId marks id as the key.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@TableName(value = "exam_stu_paper_score")
@Data
@ToString(callSuper = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StuPaperScoreDO {
    /**
     * 编号id
     */
    @TableId
    private Long id;

    /**
     * 学员ID
     */
    private Long stuId;

    /**
     * 答卷ID
     */
    private String paperId;

    /**
     * 题目ID
     */
    private String quId;

    /**
     * 试卷ID
     */
    private String temporaryId;

    /**
     * 客观题得分
     */
    private BigDecimal score;

    /**
     * 主观题得分
     */
    private BigDecimal trueScore;

    /**
     * 是否为客观题
     */
    private int isTrue;

    /**
     * 试卷名
     */
    private String subjectName;

    /**
     * 排序
     */
    private int sort;

    /**
     * 题目内容
     */
    private String content;

    /**
     * 题目编号
     */
    private String quNum;

    /**
     * Boxed Long, so it is null when unset, while the primitive isTrue and sort fields default to
     * 0.
     */
    private Long tenantId;

}
