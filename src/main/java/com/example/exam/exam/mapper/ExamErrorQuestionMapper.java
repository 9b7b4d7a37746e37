package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.ExamErrorQuestion;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ExamErrorQuestionMapper extends BaseMapper<ExamErrorQuestion> {
    default ExamErrorQuestion selectByIdAndUserId(String id, String userId,String tenantId) {
        LambdaQueryWrapper<ExamErrorQuestion> queryWrapperX = new LambdaQueryWrapper<>();
        queryWrapperX.eq(ExamErrorQuestion::getQuId, id);
        queryWrapperX.eq(ExamErrorQuestion::getCreator, userId);
        queryWrapperX.eq(ExamErrorQuestion::getTenantId, tenantId);
        return selectOne(queryWrapperX);
    }

    int deleteByQuIdAndUserId(@Param("quId") String id, @Param("userId") String userId,@Param("tenantId")String tenantId);

}
