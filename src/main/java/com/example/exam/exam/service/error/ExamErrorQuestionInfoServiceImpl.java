/*
 * Spring service that saves ExamErrorQuestionInfo records by passing each one straight to the
 * injected mapper.
 */
package com.example.exam.exam.service.error;

import com.example.exam.exam.dal.ExamErrorQuestionInfo;
import com.example.exam.exam.mapper.ExamErrorQuestionInfoMapper;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ExamErrorQuestionInfoServiceImpl implements IExamErrorQuestionInfoService{
    @Resource
    ExamErrorQuestionInfoMapper examErrorQuestionInfoMapper;
    @Override
    public void insertExamErrorQuestionInfo(ExamErrorQuestionInfo examErrorQuestionInfo) {
        // The mapper's insert result is not returned to the caller.
        examErrorQuestionInfoMapper.insert(examErrorQuestionInfo);
    }
}
