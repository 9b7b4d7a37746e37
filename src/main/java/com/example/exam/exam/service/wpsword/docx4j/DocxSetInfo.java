/*
 * Wraps contentIn and content in a new JudgementWordsVO, appends it to the caller's list and
 * returns that same list, so repeated calls accumulate into one list.
 */
package com.example.exam.exam.service.wpsword.docx4j;

import com.example.exam.exam.service.wpsword.docx4j.vo.JudgementWordsVO;

import java.util.List;

/**
 * <h2>Word信息</h2>
 */
public class DocxSetInfo {

    public static List<JudgementWordsVO> setInfo(List<JudgementWordsVO> judgementWordsVOS, String id, String parentId,String contentIn, String content, String name) {
        JudgementWordsVO judgementWordsVO = new JudgementWordsVO();
        judgementWordsVO.setContentIn(contentIn);
        judgementWordsVO.setContent(content);
        judgementWordsVOS.add(judgementWordsVO);
        return judgementWordsVOS;
    }

}
