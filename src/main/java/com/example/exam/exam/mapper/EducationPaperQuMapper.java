/*
 * MyBatis mapper that reads paper-question rows by paper id and looks up a single string by
 * question id and paper id.
 */
package com.example.exam.exam.mapper;

import com.example.exam.exam.dal.EducationPaperQu;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface EducationPaperQuMapper {
    public List<EducationPaperQu> selectPaperQuListByPaperId(String paperId);

    /**
     * 通过试卷ID和再要求客观题的集合里进行判断
     *
     * @param quId    qu id
     * @param paperId 试卷id
     * @return{@link String}
     */
    public String selectSIdByPaperIdAndQuId(@Param("quId") String quId, @Param("paperId") String paperId);
}
