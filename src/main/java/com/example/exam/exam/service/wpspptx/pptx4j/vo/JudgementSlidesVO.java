package com.example.exam.exam.service.wpspptx.pptx4j.vo;

import lombok.Data;

/**
 * Description:文本内容
 */
@Data
public class JudgementSlidesVO {
    /**
     * 参数
     */
    private String content;
    /**
     * 原参数
     */
    private String contentIn;
    /**
     * 得分率
     */
    private int scoreRate;
}
