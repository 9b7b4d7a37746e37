/*
 * Adds an int total to a double score and its explanatory text.
 */
package com.example.exam.exam.dal;

import lombok.Data;

/**
 * 得分、评分说明与得分点个数
 */
@Data
public class SourceAndTextAndTotal {
    private double score;
    private String text;
    private int total;
}
