/*
 * Declares looking up a tenant record from a name string.
 */
package com.example.exam.exam.service.tenant;

import com.example.exam.exam.dal.SystemTenant;

public interface SystemTenantService {
    SystemTenant getId(String name);
}
