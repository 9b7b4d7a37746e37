/*
 * Maps one error-book row for a student and question. ErrorQuestion.insertErrorQuestion fills
 * every field except id.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 错题表
 */
@TableName("exam_error_question")
@Data
public class ExamErrorQuestion {
    @TableId
    private Long id;

    private String quId;

    private String quNum;

    private String subjectName;

    private String taskId;

    private String paperId;

    private String creator;

    private Long tenantId;
}
