/*
 * MyBatis mapper that gives SystemTenant the generic BaseMapper CRUD methods, with nothing added.
 */
package com.example.exam.exam.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.exam.exam.dal.SystemTenant;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SystemTenantMapper extends BaseMapper<SystemTenant> {
}
