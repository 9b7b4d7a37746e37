package com.example.exam.exam.service.autoformysql;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;

public interface AutoForMysqlService {
    /**
     * auto for mysql
     *
     * @param stuInfoVo stu info vo
     * @return {@link BigDecimal }
     * @throws SQLException sql exception
     * @throws IOException  io exception
     */
    BigDecimal autoForMysql(StuInfoVo stuInfoVo)throws SQLException, IOException;

    /**
     * auto for mysql file
     *
     * @param stuInfoVo stu info vo
     * @return {@link String }
     */
    String autoForMysqlFile(StuInfoVo stuInfoVo);
}
