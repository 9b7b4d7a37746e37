/*
 * Spring service that returns the software-check record by loading one fixed row through the
 * injected mapper.
 */
package com.example.exam.exam.service.appcheck;

import com.example.exam.exam.dal.ExamAppCheck;
import com.example.exam.exam.mapper.ExamAppCheckMapper;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 系统软件检测服务类
 *
 */
@Service
public class ExamAppCheckServiceImpl implements ExamAppCheckService{


    @Resource
    ExamAppCheckMapper examAppCheckMapper;


    @Override
    public ExamAppCheck getAppList() {
        // The key "1" is hard-coded, so every call reads that same single row.
        return examAppCheckMapper.selectById("1");
    }
}
