/*
 * Maps files attached to a question, keyed by fileId, with a display name and a url.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 题目文件表（素材与答案文件）
 */
@TableName("exam_question_file")
@Data
public class ExamQuestionFile {
    @TableId
    private String fileId;

    private String quId;

    /**
     * 文件类型（1素材，2答案）
     */
    private String type;

    private String name;

    private String url;
}
