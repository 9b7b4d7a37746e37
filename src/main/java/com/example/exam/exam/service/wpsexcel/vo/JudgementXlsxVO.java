/*
 * Holds a content string and a contentIn string.
 */
package com.example.exam.exam.service.wpsexcel.vo;

import lombok.Data;

@Data
public class JudgementXlsxVO {
    private String content;

    private String contentIn;
}
