/*
 * Holds six strings: firstName, index, function, examName, examCode and fileName.
 */
package com.example.exam.exam.service.wpsword.docx4j.vo;

import lombok.Data;

@Data
public class WpsDocxInfoVo {
    private String firstName;

    private String index;

    private String function;

    private String examName;

    private String examCode;

    private String fileName;
}
