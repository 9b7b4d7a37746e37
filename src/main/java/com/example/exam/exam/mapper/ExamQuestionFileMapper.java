/*
 * MyBatis mapper with one query listing ExamQuestionFile records for a question id, without
 * BaseMapper.
 */
package com.example.exam.exam.mapper;

import com.example.exam.exam.dal.ExamQuestionFile;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExamQuestionFileMapper {

    List<ExamQuestionFile> selectSysFileByQuid(String quid);
}
