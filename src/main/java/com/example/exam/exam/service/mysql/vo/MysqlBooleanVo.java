/*
 * Pairs a boolean flag with a text string.
 */
package com.example.exam.exam.service.mysql.vo;

import lombok.Data;

@Data
public class MysqlBooleanVo {
    private boolean flag;

    private String text;
}
