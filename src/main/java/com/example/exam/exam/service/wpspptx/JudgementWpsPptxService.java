/*
 * Declares the grading call for a single WPS presentation file: it takes the full score, file
 * paths, the question and an HTML text header, and returns a score with its comment text.
 */
package com.example.exam.exam.service.wpspptx;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;

public interface JudgementWpsPptxService {

    /**
     * 判题WPS PPTX
     */
    SourceAndText judgementWpsPptx(
            double source,
            String pathC,
            String path,
            ExamQuestion examQuestion,
            String judgementStr) throws Exception;

}
