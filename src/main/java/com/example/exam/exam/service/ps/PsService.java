/*
 * Contract for judging an exam question from a score, two file paths and a judgement string; the
 * result is a SourceAndTextAndTotal, and the call may throw IOException.
 */
package com.example.exam.exam.service.ps;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndTextAndTotal;

import java.io.IOException;

public interface PsService {

    SourceAndTextAndTotal Judgement(double score,String lastFilePath,String filePath,ExamQuestion examQuestion, String judgementStr) throws IOException;
}
