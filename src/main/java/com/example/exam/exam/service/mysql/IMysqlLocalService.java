/*
 * Declares three operations: one taking a list of strings, one scoring a file for an exam question
 * and returning SourceAndText, and one taking a file and question.
 */
package com.example.exam.exam.service.mysql;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public interface IMysqlLocalService {
    void delMysqlConnect(List<String> list);

    SourceAndText Judgement(double score,File file, ExamQuestion examQuestion, String judgementStr) throws IOException, SQLException;

    void JudgementFile(File mysqlFile, ExamQuestion examQuestion);
}
