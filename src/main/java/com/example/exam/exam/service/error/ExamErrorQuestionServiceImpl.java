/*
 * Spring service that adds, checks and removes error-question entries, each call delegating to the
 * injected mapper. The lookup and the delete both key on question id, user id and tenant id, so an
 * entry belongs to one user within one tenant.
 */
package com.example.exam.exam.service.error;

import com.example.exam.exam.dal.ExamErrorQuestion;
import com.example.exam.exam.mapper.ExamErrorQuestionMapper;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ExamErrorQuestionServiceImpl implements IExamErrorQuestionService{
    @Resource
    ExamErrorQuestionMapper examErrorQuestionMapper;
    @Override
    public int insertExamErrorQuestion(ExamErrorQuestion examErrorQuestion) {
        // Returns the mapper's insert count unchanged.
        return examErrorQuestionMapper.insert(examErrorQuestion);
    }

    @Override
    public boolean isExamErrorQuestion(String quId, String userId, String tenantId) {
        // Any non-null row counts as present.
        return examErrorQuestionMapper.selectByIdAndUserId(quId, userId, tenantId) != null;
    }

    @Override
    public int deleteExamErrorQuestion(String quId, String userId, String tenantId) {
        return examErrorQuestionMapper.deleteByQuIdAndUserId(quId, userId, tenantId);
    }
}
