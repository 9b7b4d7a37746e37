/*
 * Contract for saving an ExamErrorQuestionInfo record, with no result.
 */
package com.example.exam.exam.service.error;

import com.example.exam.exam.dal.ExamErrorQuestionInfo;

public interface IExamErrorQuestionInfoService {

    void insertExamErrorQuestionInfo(ExamErrorQuestionInfo examErrorQuestionInfo);
}
