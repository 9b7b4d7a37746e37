package com.example.exam.exam.service.wpspptx.pptx4j.vo;

import lombok.Data;

/**
 * <h2>幻灯片考查项信息</h2>
 */
@Data
public class WpsSlideInfoVo {
    /**
     * 内容页数
     */
    private String slideIndex;

    /**
     * 首段
     */
    private String firstName;

    /**
     * 功能
     */
    private String function;

    /**
     * 考查项名称
     */
    private String examName;

    /**
     * 考查项标识
     */
    private String examCode;

    /**
     * 运算符
     */
    private String method;
}
