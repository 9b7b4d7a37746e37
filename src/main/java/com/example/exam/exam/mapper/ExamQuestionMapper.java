/*
 * MyBatis-Plus mapper for ExamQuestion that adds two single-question lookups to the BaseMapper
 * CRUD methods, one by question id and one by question number.
 */
package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.ExamQuestion;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ExamQuestionMapper extends BaseMapper<ExamQuestion> {
    /**
     * 查询问题通过id
     *
     * @param quId qu id
     * @return{@link ExamQuestion}
     */
    ExamQuestion selectExamQuestionByQuId(String quId);

    ExamQuestion selectExamQuestionByQuNumber(@Param("quNumber") String quNumber);
}
