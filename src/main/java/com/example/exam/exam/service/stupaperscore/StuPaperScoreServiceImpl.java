/*
 * Implements the paper-score service as a Spring bean by handing each call straight to the
 * injected mapper, with no checks or changes of its own.
 */
package com.example.exam.exam.service.stupaperscore;

import com.example.exam.exam.dal.StuPaperScoreDO;
import com.example.exam.exam.mapper.StuPaperScoreMapper;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
public class StuPaperScoreServiceImpl implements StuPaperScoreService {

    /**
     * The container injects this mapper, and both methods need it to be present.
     */
    @Resource
    private StuPaperScoreMapper stuPaperScoreMapper;

    @Override
    public List<StuPaperScoreDO> findByStuIDAndPaperId(Long stuId, String paperId, String temporaryId) {
        return stuPaperScoreMapper.findByStuIdAndPaperId(stuId, paperId, temporaryId);
    }

    @Override
    public void insertStuPaperScore(StuPaperScoreDO stuPaperScoreDO) {
         stuPaperScoreMapper.insert(stuPaperScoreDO);
    }
}
