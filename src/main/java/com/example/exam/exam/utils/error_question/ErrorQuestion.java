/*
 * Builds the two error-book entities for a student's answer without saving them: one per wrong
 * question and one per recorded attempt. Both take the paper id from StuInfoVo, the creator from
 * the text form of the student id, and tenantId from SystemTenant.
 */
package com.example.exam.exam.utils.error_question;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.dal.ExamErrorQuestion;
import com.example.exam.exam.dal.ExamErrorQuestionInfo;
import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SystemTenant;

/**
 * 错题本记录的组装
 */
public class ErrorQuestion {

    /**
     * 组装错题，答对（isError 为 0）时没有错题
     */
    public static ExamErrorQuestion insertErrorQuestion(String quId, ExamQuestion examQuestion, String taskId,
                                                        SystemTenant systemTenant, StuInfoVo stuInfoVo, int isError) {
        // Any nonzero isError builds a record. Only 0 returns null, which callers must check for
        // before saving.
        if (isError == 0) {
            return null;
        }
        ExamErrorQuestion examErrorQuestion = new ExamErrorQuestion();
        examErrorQuestion.setQuId(quId);
        // quNum and subjectName come from the question entity, so examQuestion must not be null
        // even though quId is passed separately.
        examErrorQuestion.setQuNum(examQuestion.getQuNum());
        examErrorQuestion.setSubjectName(examQuestion.getSubjectName());
        examErrorQuestion.setTaskId(taskId);
        examErrorQuestion.setPaperId(stuInfoVo.getPaperId());
        examErrorQuestion.setCreator(String.valueOf(stuInfoVo.getStuId()));
        examErrorQuestion.setTenantId(systemTenant.getId());
        return examErrorQuestion;
    }

    /**
     * 组装一次错题记录
     */
    public static ExamErrorQuestionInfo insertErrorQuestionInfo(String quId, String taskId, SystemTenant systemTenant,
                                                                StuInfoVo stuInfoVo) {
        // There is no isError check here, so every call builds a record. temporaryId comes from
        // StuInfoVo.
        ExamErrorQuestionInfo examErrorQuestionInfo = new ExamErrorQuestionInfo();
        examErrorQuestionInfo.setQuId(quId);
        examErrorQuestionInfo.setTaskId(taskId);
        examErrorQuestionInfo.setPaperId(stuInfoVo.getPaperId());
        examErrorQuestionInfo.setTemporaryId(stuInfoVo.getTemporaryId());
        examErrorQuestionInfo.setCreator(String.valueOf(stuInfoVo.getStuId()));
        examErrorQuestionInfo.setTenantId(systemTenant.getId());
        return examErrorQuestionInfo;
    }
}
