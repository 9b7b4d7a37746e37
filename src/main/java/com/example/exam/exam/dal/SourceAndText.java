/*
 * Pairs a double score with the text that explains it.
 */
package com.example.exam.exam.dal;

import lombok.Data;

/**
 * 得分与评分说明
 */
@Data
public class SourceAndText {
    private double score;
    private String text;
}
