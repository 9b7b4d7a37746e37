/*
 * Starts the Spring Boot application, so component scanning and auto-configuration cover this
 * package and its subpackages.
 */
package com.example.exam.exam;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class StuApplication {
    public static void main(String[] args) {
        SpringApplication.run(StuApplication.class, args);
    }

}
