/*
 * Declares judging a file for an exam question against a score and judgement string, which may
 * throw IOException.
 */
package com.example.exam.exam.service.winfile;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;

import java.io.File;
import java.io.IOException;

public interface IFileServerice {
    SourceAndText Judgement(double score, File file, ExamQuestion question, String judgementStr) throws IOException;
}
