package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.ExamPsKeyword;
import com.example.exam.exam.dal.ExamQuestionAnswer;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * Extends BaseMapper, so the generic CRUD for ExamQuestionAnswer sits beside these custom queries.
 * selectPsAnswerById maps rows to ExamPsKeyword instead of the base entity.
 */
@Mapper
public interface ExamQuestionAnswerMapper extends BaseMapper<ExamQuestionAnswer> {
    /**
     * 获取主观题关键词答案
     *
     * @param quId 题目id
     * @return{@link List}<{@link ExamQuestionAnswer}>
     */
    public List<ExamQuestionAnswer> selectExamQuestionAnswerByQuId(String quId);

    /**
     * 选择答案文件
     *
     * @param quId 题目id
     * @return{@link String}
     */
    public String selectAnswerFile(String quId);

    /**
     * @param quId 题目id
     * @return{@link String}
     */
    public String selectCountPointByQuId(String quId);

    /**
     * 得分
     *
     * @param answerId 回答id
     * @return{@link String}
     */
    public String selectExamQuestionAnswerScoreByAnswerId(String answerId);

    /**
     * PS回答关键词
     *
     * @param quId 题目id
     * @return{@link List}<{@link ExamPsKeyword}>
     */
    public List<ExamPsKeyword> selectPsAnswerById(String quId);

}
