/*
 * Looks up a tenant by its name column through a MyBatis-Plus query wrapper.
 */
package com.example.exam.exam.service.tenant;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.example.exam.exam.dal.SystemTenant;
import com.example.exam.exam.mapper.SystemTenantMapper;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SystemTenantServiceImpl implements SystemTenantService {

    @Resource
    SystemTenantMapper tenantMapper;

    @Override
    public SystemTenant getId(String name) {
        // selectOne returns null when no row matches and throws when several rows share the name.
        return tenantMapper.selectOne(new QueryWrapper<SystemTenant>().eq("name", name));
    }
}
