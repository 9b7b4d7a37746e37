package com.example.exam.exam.mapper;

import com.example.exam.exam.dal.ExamMysqlKeyword;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExamMysqlKeywordMapper {
    /**
     * 选择通过答案编号的答案关键词列表
     *
     * @param answerId 答案id
     * @return{@link List}<{@link ExamMysqlKeyword}>
     */
    List<ExamMysqlKeyword> selectListByAnswerId(String answerId);

    /**
     * selectByScoreRe 应试规则
     *
     * @param answerIds 回答id
     * @return
     */
    public String selectByAnswerIds(List<String> answerIds);
}
