package com.example.exam.exam.service.appcheck;

import com.example.exam.exam.dal.ExamAppCheck;

/**
 * 系统软件检测服务类
 *
 */
public interface ExamAppCheckService {


    /**
     * 获取软件
     * @return 软件检测信息
     */
    ExamAppCheck getAppList();
}
