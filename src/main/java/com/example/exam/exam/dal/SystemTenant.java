/*
 * Maps system_tenant rows; ErrorQuestion copies the id into the tenantId of each record it builds.
 */
package com.example.exam.exam.dal;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 租户（学校）表
 */
@TableName("system_tenant")
@Data
public class SystemTenant {
    @TableId
    private Long id;

    private String name;
}
