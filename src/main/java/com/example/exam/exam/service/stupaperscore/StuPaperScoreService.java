/*
 * Declares reading a student's paper score records by student, paper and temporary id, and storing
 * a new record.
 */
package com.example.exam.exam.service.stupaperscore;

import com.example.exam.exam.dal.StuPaperScoreDO;

import java.util.List;

public interface StuPaperScoreService {
    List<StuPaperScoreDO> findByStuIDAndPaperId(Long stuId, String paperId, String temporaryId);

    void insertStuPaperScore(StuPaperScoreDO stuPaperScoreDO);
}
