/*
 * Maps one exam_question row through MyBatis-Plus, carrying the stored question text, answer,
 * analysis and classification columns. Fields marked exist = false are kept out of SQL and are
 * filled separately with related answers, files, scores, keywords and display names. Lombok
 * generates only getters and setters here, so equals and hashCode stay identity-based.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@TableName(
        value = "exam_question",
        autoResultMap = true
)
@Getter
@Setter
public class ExamQuestion {

    /**
     * quId is the primary key that MyBatis-Plus id-based methods such as selectById and updateById
     * match on.
     */
    @TableId
    private String quId;

    private String quBankId;            // 题库id

    private String quBankName;          // 题库名称（来源1，用户上传 2，教材题库）

    private String quNum;               // 题目序号

    private String chapteridDictText;   // 章          数据库存的是该知识点id用逗号分割

    /**
     * This is not persisted, so it has to be filled with the names matching the ids in
     * chapteridDictText each time the question is loaded.
     */
    @TableField(exist = false)
    private String chapteridDictTextVo; // 知识点名称 chapteridDictText对应的知识点名称

    private String subjectName;         // 课程名称

    private Integer quLevel;            // 难度

    private String content;             // 题目内容

    private String contentText;

    private String analysis;            // 题目解析

    private String answer;              // 答案

    private String pointNames;          // 对应的知识点id

    @TableField(exist = false)
    private String pointNamesVo;        // 对应的知识点

    private String keywords;            // 关键字

    private String manual;              // 是否人工录入

    private String status;              // 状态

    private String audit;               // 是否核定

    private String courseName;          // 专业

    private String specialtyName;       // 教研方向

    private String tname;               // 教材

    /**
     * These related collections and objects are not mapped from the table, so they stay null until
     * code assigns them.
     */
    @TableField(exist = false)
    private List<ExamQuestionAnswer> answerList;        // 答案列表： 包括 简答 编程 选择 （选择题：序号为字母 题目内容为json）

    @TableField(exist = false)
    private List<ExamQuestionFile> fileUploads;         // 上传文件列表

    @TableField(exist = false)
    private ExamQuestionScore questionScores;

    @TableField(exist = false)
    private List<ExamQuestionKeyword> questionKeywords;

    @TableField(exist = false)
    private Long source;                // 1 用户上传 2 教材题库

    @TableField(exist = false)
    private String createTeacher;

    @TableField(exist = false)
    private String type;                // 题目类型

    @TableField(exist = false)
    private String schoolName;          // 学校名

    @TableField(exist = false)
    private String quScores;      // 题目分数

    /**
     * sort is a primitive int, so a question whose order was never set reads as 0 rather than
     * null.
     */
    @TableField(exist = false)
    private int sort;      // 题目顺序

    /**
     * Printing nests the toString of answerList, fileUploads, questionScores and questionKeywords
     * and includes content and answer in full, so the output grows with the question's size.
     */
    @Override
    public String toString() {
        return "ExamQuestion{quId='" + quId + "', quBankId='" + quBankId + "', quBankName='" + quBankName + "', quNum='"
                + quNum + "', chapteridDictText='" + chapteridDictText + "', chapteridDictTextVo='"
                + chapteridDictTextVo + "', subjectName='" + subjectName + "', quLevel=" + quLevel + ", content='"
                + content + "', contentText='" + contentText + "', analysis='" + analysis + "', answer='" + answer
                + "', pointNames='" + pointNames + "', pointNamesVo='" + pointNamesVo + "', keywords='" + keywords
                + "', manual='" + manual + "', status='" + status + "', audit='" + audit + "', courseName='"
                + courseName + "', specialtyName='" + specialtyName + "', tname='" + tname + "', answerList="
                + answerList + ", fileUploads=" + fileUploads + ", questionScores=" + questionScores
                + ", questionKeywords=" + questionKeywords + ", source=" + source + ", createTeacher='" + createTeacher
                + "', type='" + type + "', schoolName='" + schoolName + "', quScores='" + quScores + "', sort=" + sort
                + "}";
    }
}
