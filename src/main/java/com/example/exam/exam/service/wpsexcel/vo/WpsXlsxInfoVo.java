package com.example.exam.exam.service.wpsexcel.vo;

import lombok.Data;

import java.util.List;

/**
 * wps xlsx判题返回数据类
 */
@Data
public class WpsXlsxInfoVo {
    /**
     * 工作表名字
     */
    private String firstName;
    /**
     * 序号
     */
    private String index;
    /**
     * 函数操作名
     */
    private String function;
    /**
     * wps中的考项名
     */
    private String examName;
    /**
     * 考项值编码
     */
    private String examCode;
    /**
     * 单元格
     */
    private List<String> cell;
    /**
     * 判题方式
     */
    private String method;
    /**
     * 关键词
     */
    private String keyWords;

}
