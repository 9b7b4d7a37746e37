/*
 * Maps education_paper_qu rows, which pair a paper id with a question id, its sort position and a
 * scheme id. No key column is marked.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 试卷题目表
 */
@TableName("education_paper_qu")
@Data
public class EducationPaperQu {
    private String paperId;

    private String quId;

    private int sort;

    private String schemeId;
}
