/*
 * Holds a question id with a string-to-string map; Lombok generates the accessors.
 */
package com.example.exam.exam.controller.info.vo;

import lombok.Data;

import java.util.Map;

@Data
public class EdgeInfoVo {
    private String quId;

    private Map<String, String> map;
}
