/*
 * Maps one row of education_paper_scheme through MyBatis-Plus, recording per task the question
 * type, course, difficulty, keywords, knowledge points, question count and scores. Lombok's @Data
 * supplies the accessors, and fields left null are dropped from JSON output.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@TableName(
        value = "education_paper_scheme",
        autoResultMap = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EducationPaperScheme {

    private static final long serialVersionUID = 1L;
    private String schemeId;
    private String taskId;
    private String quTitle; //题型
    private String spName; //课程
    private String quLevel; //难度
    private String keywords; //关键字
    private String pointNames; //知识点
    private Integer quNumbers; //题目个数
    private String quScores; //题目分数
    private Integer sort; //顺序
    /**
     * Fields marked exist = false are left out of SQL, so keyword and pointName are list forms
     * held only in memory beside the stored string columns keywords and pointNames.
     */
    @TableField(exist = false)
    private List<String> keyword;  //关键字
    @TableField(exist = false)
    private List<Integer> pointName; //知识点
    private String subtotalScore; //题型总分信息
    @TableField(exist = false)
    private String upperCase; //大写类名字

    @Override
    public String toString() {
        return "EducationPaperScheme{schemeId='" + schemeId + "', taskId='" + taskId + "', quTitle='" + quTitle
                + "', spName='" + spName + "', quLevel='" + quLevel + "', keywords='" + keywords + "', pointNames='"
                + pointNames + "', quNumbers=" + quNumbers + ", quScores='" + quScores + "', sort=" + sort
                + ", keyword=" + keyword + ", pointName=" + pointName + ", subtotalScore='" + subtotalScore
                + "', upperCase='" + upperCase + "'}";
    }
}
