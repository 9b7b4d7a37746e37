/*
 * Pairs an int index with a text string.
 */
package com.example.exam.exam.service.mysql.vo;

import lombok.Data;

@Data
public class MysqlVo {
    private int index;

    private String text;
}
