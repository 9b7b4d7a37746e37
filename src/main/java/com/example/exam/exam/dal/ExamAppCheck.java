/*
 * Maps exam_app_check rows, whose only mapped column is the string primary key id.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 系统软件检测表
 */
@TableName("exam_app_check")
@Data
public class ExamAppCheck {
    @TableId
    private String id;
}
