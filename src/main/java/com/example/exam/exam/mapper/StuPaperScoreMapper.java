/*
 * MyBatis-Plus mapper for StuPaperScoreDO rows that adds a list, a single-row lookup and a delete
 * to BaseMapper CRUD, each filtered by student id and answer paper id.
 */
package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.StuPaperScoreDO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface StuPaperScoreMapper extends BaseMapper<StuPaperScoreDO> {

    public List<StuPaperScoreDO> findByStuIdAndPaperId(@Param("stuId") Long stuId,@Param("paperId") String paperId,
                                                       @Param("temporaryId") String temporaryId);

    public StuPaperScoreDO findByStuIdAndPaperIdAndQuestionId(@Param("stuId")Long stuId,@Param("paperId") String paperId,
                                                              @Param("quId") String quId);


    /**
     * Returns void, so callers get no count of the rows removed.
     */
    public void deleteByStuIdAndPaperId(@Param("stuId") Long stuId, @Param("paperId")String paperId);
}
