/*
 * MyBatis-Plus mapper for wrong-question records that inherits the generic CRUD methods and adds
 * two operations keyed by question id, user and tenant.
 */
package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.ExamErrorQuestion;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ExamErrorQuestionMapper extends BaseMapper<ExamErrorQuestion> {
    default ExamErrorQuestion selectByIdAndUserId(String quId, String userId,String tenantId) {
        LambdaQueryWrapper<ExamErrorQuestion> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ExamErrorQuestion::getQuId, quId);
        // The user id is compared with the creator column, not with a separate user field.
        queryWrapper.eq(ExamErrorQuestion::getCreator, userId);
        queryWrapper.eq(ExamErrorQuestion::getTenantId, tenantId);
        // Returns null when no row matches, and MyBatis-Plus throws if several rows match.
        return selectOne(queryWrapper);
    }

    int deleteByQuIdAndUserId(@Param("quId") String quId, @Param("userId") String userId,@Param("tenantId")String tenantId);

}
