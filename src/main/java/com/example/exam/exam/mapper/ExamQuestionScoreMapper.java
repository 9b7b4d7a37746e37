/*
 * MyBatis mapper with one lookup returning the ExamQuestionScore for a question id.
 */
package com.example.exam.exam.mapper;

import com.example.exam.exam.dal.ExamQuestionScore;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExamQuestionScoreMapper {
    ExamQuestionScore selectExamQuestionScoreByQuId(String quId);
}
