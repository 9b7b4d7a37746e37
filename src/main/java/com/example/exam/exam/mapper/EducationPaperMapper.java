/*
 * Declares one MyBatis query that returns the question records for a paper id; MyBatis generates
 * the implementing proxy at runtime.
 */
package com.example.exam.exam.mapper;

import com.example.exam.exam.dal.ExamQuestion;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface EducationPaperMapper {
    /**
     * 通过试卷id查询所有题目
     *
     * @param paperId 试卷id
     * @return{@link List}<{@link ExamQuestion}>
     */
    List<ExamQuestion> selectPaperQuByPaperId(String paperId);
}
