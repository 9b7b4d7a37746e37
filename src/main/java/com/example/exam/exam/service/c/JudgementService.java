/*
 * Declares a single operation that takes a score, a path, a file name, a question and a string,
 * returning SourceAndText.
 */
package com.example.exam.exam.service.c;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;

import java.io.IOException;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface JudgementService {

    /**
     * Callers must handle or propagate IOException.
     */
    public SourceAndText ProgrammingC(double score, String pathC, String fileName, ExamQuestion examQuestion, String judgementStr) throws IOException;
}
