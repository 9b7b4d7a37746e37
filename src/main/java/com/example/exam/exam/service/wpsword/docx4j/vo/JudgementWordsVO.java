/*
 * Holds a content string and a contentIn string.
 */
package com.example.exam.exam.service.wpsword.docx4j.vo;

import lombok.Data;

@Data
public class JudgementWordsVO {
    private String content;

    private String contentIn;
}
