/*
 * Defines the Spring Security filter chain. Requests under /exam/auto/ must be authenticated, and
 * all other paths are open. Users can log in through the default form login or through HTTP Basic.
 * CSRF protection is disabled, and CORS answers come from a configuration built for each request.
 */
package com.example.exam.exam.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.cors.CorsConfiguration;

@Configuration
public class SecurityConfig {
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // 配置 HttpSecurity 对象的方法链式调用
        http.authorizeHttpRequests(authz -> authz
                        .requestMatchers("/exam/auto/**").authenticated() // 对应目录需要认证
                        .anyRequest().permitAll() // 其他目录允许未登录访问
                )
                .formLogin(Customizer.withDefaults())
                .csrf(csrf -> csrf.disable())
                .httpBasic(Customizer.withDefaults())
                .cors(cors -> cors.configurationSource(request -> {
                    CorsConfiguration corsConfig = new CorsConfiguration();
                    corsConfig.addAllowedOrigin("http://localhost:8080"); // 允许跨域的源
                    //打包后的跨域
                    corsConfig.addAllowedOrigin("http://tauri.localhost/");
                    corsConfig.addAllowedMethod("*"); // 允许跨域的方法
                    corsConfig.addAllowedHeader("*"); // 允许跨域的请求头
                    // Because credentials are allowed, origins must be listed as exact values,
                    // since Spring rejects a "*" origin combined with credentials.
                    corsConfig.setAllowCredentials(true); // 是否允许发送 Cookie
                    // Browsers may cache a preflight answer for 3600 seconds, one hour, before
                    // sending another OPTIONS request.
                    corsConfig.setMaxAge(3600L); // 预检请求的缓存时间
                    return corsConfig;
                }));
        return http.build();
    }
}
