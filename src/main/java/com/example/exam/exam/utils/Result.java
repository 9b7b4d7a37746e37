/*
 * Wraps a response as a code, a message and a typed payload. success sets code 0 and an empty
 * message.
 */
package com.example.exam.exam.utils;

import lombok.Data;

/**
 * 接口统一返回结果
 */
@Data
public class Result<T> {
    private Integer code;

    private String msg;

    private T data;

    public static <T> Result<T> success(T data) {
        Result<T> result = new Result<>();
        result.setCode(0);
        result.setMsg("");
        result.setData(data);
        return result;
    }
}
