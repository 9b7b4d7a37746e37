/*
 * MyBatis mapper that gives ExamErrorQuestionInfo the generic BaseMapper CRUD methods, with no
 * custom queries.
 */
package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.ExamErrorQuestionInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExamErrorQuestionInfoMapper extends BaseMapper<ExamErrorQuestionInfo> {
}
