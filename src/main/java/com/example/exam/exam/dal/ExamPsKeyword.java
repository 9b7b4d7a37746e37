/*
 * Maps rows of a keyword tree. Each row points to its answerId and to its parent row by parentId,
 * and carries a key, value, rate, type and sort order.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * PS考点关键词树
 */
@TableName("exam_ps_keyword")
@Getter
@Setter
public class ExamPsKeyword {
    @TableId
    private String id;

    private String answerId;

    private String parentId;

    private String key;

    private String value;

    private String rate;

    private String type;

    private Integer sort;

    /**
     * exist = false keeps MyBatis-Plus from treating this as a column, so it stays null after a
     * query unless code fills it.
     */
    @TableField(exist = false)
    private List<ExamPsKeyword> children;
}
