/*
 * MyBatis mapper that gives ExamAppCheck the generic BaseMapper CRUD methods and adds nothing.
 */
package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.ExamAppCheck;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExamAppCheckMapper extends BaseMapper<ExamAppCheck> {
}
