/*
 * Declares one MyBatis query that loads the scoring scheme records of a paper by its id; MyBatis
 * generates the implementation.
 */
package com.example.exam.exam.mapper;

import com.example.exam.exam.dal.EducationPaperScheme;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface EducationPaperSchemeMapper {
    /**
     * 获取主观题得分规则
     *
     * @param paperId 试卷id
     * @return{@link List}<{@link EducationPaperScheme}>
     */
    List<EducationPaperScheme> selectEducationPaperTaskByPaperId(String paperId);
}
