/*
 * Loads a single exam question together with its answers, attached files, score settings and
 * keywords, each fetched by question ID from its own mapper and copied onto the question object. A
 * question can be looked up by its ID directly, or by its question number, which is first resolved
 * to an ID. Child records are attached only when present, so an empty or null result leaves the
 * matching property untouched.
 */
package com.example.exam.exam.service.question;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.ExamQuestionAnswer;
import com.example.exam.exam.dal.ExamQuestionFile;
import com.example.exam.exam.dal.ExamQuestionKeyword;
import com.example.exam.exam.dal.ExamQuestionScore;
import com.example.exam.exam.mapper.ExamQuestionAnswerMapper;
import com.example.exam.exam.mapper.ExamQuestionFileMapper;
import com.example.exam.exam.mapper.ExamQuestionKeywordMapper;
import com.example.exam.exam.mapper.ExamQuestionMapper;
import com.example.exam.exam.mapper.ExamQuestionScoreMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExamQuestionServiceImpl implements IExamQuestionService{

    @Autowired
    private ExamQuestionMapper examQuestionMapper;

    @Autowired
    private ExamQuestionAnswerMapper examQuestionAnswerMapper;

    @Autowired
    private ExamQuestionFileMapper sysFileMapper;

    @Autowired
    private ExamQuestionScoreMapper examQuestionScoreMapper;

    @Autowired
    private ExamQuestionKeywordMapper examQuestionKeywordMapper;

    /**
     * 查询试题题目详细
     *
     * @param quId 试题题目ID
     * @return 试题题目
     */
    @Override
    public ExamQuestion selectExamQuestionByQuId(String quId)
    {
        // All four child queries run before the question itself is loaded, so they are issued even
        // when no question with this ID exists; in that case the method returns null.
        List<ExamQuestionAnswer> examQuestionAnswers = examQuestionAnswerMapper.selectExamQuestionAnswerByQuId(quId);
        List<ExamQuestionFile> sysFileUploads = sysFileMapper.selectSysFileByQuid(quId);
        ExamQuestionScore examQuestionScore = examQuestionScoreMapper.selectExamQuestionScoreByQuId(quId);
        List<ExamQuestionKeyword> examQuestionKeywords = examQuestionKeywordMapper.selectExamQuestionKeywordByQuId(quId);
        ExamQuestion examQuestion = examQuestionMapper.selectExamQuestionByQuId(quId);
        // Lists are attached only when non-empty and the score only when non-null, so a question
        // without answers, files or keywords keeps whatever the mapper set on those properties.
        if(examQuestion != null){
            if ( examQuestionAnswers != null && examQuestionAnswers.size() > 0){
                examQuestion.setAnswerList(examQuestionAnswers);
            }
            if (sysFileUploads != null && sysFileUploads.size() > 0){
                examQuestion.setFileUploads(sysFileUploads);
            }
            if (examQuestionScore != null){
                examQuestion.setQuestionScores(examQuestionScore);
            }
            if (examQuestionKeywords != null && examQuestionKeywords.size() > 0){
                examQuestion.setQuestionKeywords(examQuestionKeywords);
            }
            // The return values of these two getters are discarded; only effects inside the
            // getters themselves matter here.
            examQuestion.getChapteridDictText();
            examQuestion.getPointNames();
        }

        return examQuestion;
    }

    @Override
    public ExamQuestion selectExamQuestionByQuNumber(String quNumber) {
        // The number lookup serves only to obtain the ID; an unknown number ends the call with
        // null before any child query runs.
        ExamQuestion questionByNumber = examQuestionMapper.selectExamQuestionByQuNumber(quNumber);
        if (questionByNumber == null) {
            return null;
        }
        String quId = questionByNumber.getQuId();
        List<ExamQuestionAnswer> examQuestionAnswers = examQuestionAnswerMapper.selectExamQuestionAnswerByQuId(quId);
        List<ExamQuestionFile> sysFileUploads = sysFileMapper.selectSysFileByQuid(quId);
        ExamQuestionScore examQuestionScore = examQuestionScoreMapper.selectExamQuestionScoreByQuId(quId);
        List<ExamQuestionKeyword> examQuestionKeywords = examQuestionKeywordMapper.selectExamQuestionKeywordByQuId(quId);
        // The question is read a second time by ID, and unlike the ID-based lookup this path does
        // not call the chapter and point getters.
        ExamQuestion examQuestion = examQuestionMapper.selectExamQuestionByQuId(quId);
        if(examQuestion != null){
            if ( examQuestionAnswers != null && examQuestionAnswers.size() > 0){
                examQuestion.setAnswerList(examQuestionAnswers);
            }
            if (sysFileUploads != null && sysFileUploads.size() > 0){
                examQuestion.setFileUploads(sysFileUploads);
            }
            if (examQuestionScore != null){
                examQuestion.setQuestionScores(examQuestionScore);
            }
            if (examQuestionKeywords != null && examQuestionKeywords.size() > 0){
                examQuestion.setQuestionKeywords(examQuestionKeywords);
            }
        }
        return examQuestion;
    }
}
