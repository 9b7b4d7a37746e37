package com.example.exam.exam.service.wpsword;

import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndText;

/**
 * <p>
 * 判断word内容
 * </p>
 */
public interface JudgementWpsWordService {

    /**
     * 判断word内容
     * @param pathC 源文件
     * @param path 处理文件
     */
    SourceAndText judgementWpsWord(double source, String pathC, String path, ExamQuestion examQuestionList, String judgementStr) throws Exception;

}
