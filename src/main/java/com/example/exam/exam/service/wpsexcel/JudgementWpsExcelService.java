/*
 * Declares a single operation that takes a double, two path strings, an ExamQuestion and a
 * judgement string, and returns a SourceAndText; implementations may throw any checked Exception.
 */
package com.example.exam.exam.service.wpsexcel;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;

public interface JudgementWpsExcelService {
    SourceAndText judgementWpsXlsx(double source, String pathC, String path, ExamQuestion examQuestion, String judgementStr) throws Exception;
}
