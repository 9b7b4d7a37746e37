/*
 * Maps one exam_mysql_keyword row that ties a keyword and its score rate to an answer id, with
 * Lombok accessors and both constructors.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName(
        value = "exam_mysql_keyword",
        autoResultMap = true
)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExamMysqlKeyword {

    /**
     * IdType.INPUT means MyBatis-Plus never generates keywordId, so the caller must set it before
     * inserting.
     */
    @TableId(type = IdType.INPUT)
    private String keywordId;
    private String answerId;
    private String keyword;
    private String scoreRate;
}
