/*
 * Maps one row per recorded wrong attempt. ErrorQuestion.insertErrorQuestionInfo fills every field
 * except id, including temporaryId.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 错题记录表
 */
@TableName("exam_error_question_info")
@Data
public class ExamErrorQuestionInfo {
    @TableId
    private Long id;

    private String quId;

    private String taskId;

    private String paperId;

    private String temporaryId;

    private String creator;

    private Long tenantId;
}
