/*
 * Contract for adding, testing and deleting error-question entries; the test and the delete are
 * keyed by question, user and tenant id.
 */
package com.example.exam.exam.service.error;

import com.example.exam.exam.dal.ExamErrorQuestion;

public interface IExamErrorQuestionService {

    int insertExamErrorQuestion(ExamErrorQuestion examErrorQuestion);

    boolean isExamErrorQuestion(String quId, String userId, String tenantId);

    int deleteExamErrorQuestion(String quId, String userId, String tenantId);
}
