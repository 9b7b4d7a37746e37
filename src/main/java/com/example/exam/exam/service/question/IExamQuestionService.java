/*
 * Declares lookups that fetch one exam question, either by its id or by its number.
 */
package com.example.exam.exam.service.question;

import com.example.exam.exam.dal.ExamQuestion;

public interface IExamQuestionService {
    ExamQuestion selectExamQuestionByQuId(String quId);

    ExamQuestion selectExamQuestionByQuNumber(String quNumber);
}
