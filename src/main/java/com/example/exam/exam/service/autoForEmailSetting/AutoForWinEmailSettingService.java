package com.example.exam.exam.service.autoForEmailSetting;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.controller.info.vo.EmailInfoVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * 邮箱题型自动阅卷服务
 */
public interface AutoForWinEmailSettingService {


    /**
     * 将学生邮箱作答写入 JSON 文件
     * @param stuInfoVo 数据
     * @return 写入结果信息
     */
    String autoForEmailToJson(StuInfoVo stuInfoVo);


    /**
     * 自动阅卷邮箱题型
     * @param stuInfoVo 数据
     * @return 分数
     */
    BigDecimal autoForEmail(StuInfoVo stuInfoVo) throws IOException;

    /**
     * 获取邮箱信息
     * @param stuInfoVo 数据
     * @return 邮箱作答信息
     */
    List<EmailInfoVo> getEmailInfo(StuInfoVo stuInfoVo);
}
