/*
 * Creates a file and any missing parent directories, and reports success as a boolean.
 * createHiddenFile only delegates to createFile.
 */
package com.example.exam.exam.utils.c;

import java.io.File;
import java.io.IOException;

/**
 * 答案记录文件的创建
 */
public class LogFileUtils {

    /**
     * 创建文件及其上级目录
     */
    public static boolean createFile(String filePath) {
        File file = new File(filePath);
        try {
            // getAbsoluteFile gives a bare name such as "a.txt" the working directory as its
            // parent. If mkdirs fails, createNewFile throws and false is returned.
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // An existing file counts as success and is left untouched.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建答案记录文件；不设隐藏属性，Windows 下隐藏文件不能再被覆盖写入
     */
    public static boolean createHiddenFile(String filePath) {
        return createFile(filePath);
    }
}
