/*
 * MyBatis mapper with one query listing ExamQuestionKeyword records for a question id, without
 * BaseMapper CRUD.
 */
package com.example.exam.exam.mapper;

import com.example.exam.exam.dal.ExamQuestionKeyword;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExamQuestionKeywordMapper {
    List<ExamQuestionKeyword> selectExamQuestionKeywordByQuId(String quId);
}
