/*
 * Declares browser judging: from a score, a file, the exam question and a judgement string, it
 * returns a SourceAndText and may throw IOException.
 */
package com.example.exam.exam.service.brower;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;

import java.io.File;
import java.io.IOException;

/**
 * 浏览器自动判分
 */
public interface JudgementBrowerService {
    SourceAndText Judgement(double score, File file, ExamQuestion examQuestion,String judgementStr) throws IOException;
}
