/*
 * Builds a full path from a folder and a file name and reports whether a regular file exists
 * there, as "是" or "否". FileNotExists gives the opposite answer. Blank arguments return a
 * validation message instead of an answer.
 */
package com.example.exam.exam.service.wpsword.docx4j.file;

import java.io.File;

public class isFile {


    /**
     * 检查文件是否存在
     *
     * @param filePath 文件夹路径
     * @param fileName 文件名
     * @return "是": 文件存在, "否": 文件不存在；参数为空时返回提示信息
     */
    public static String FileExists(String filePath, String fileName) {

        // 参数校验
        if (filePath == null || filePath.trim().isEmpty()) {
            return "路径不能为空";
        }
        // The path is checked first, so when both arguments are blank only the path message comes
        // back.
        if (fileName == null || fileName.trim().isEmpty()) {
            return "文件名不能为空";
        }


        // 拼接完整路径
        String fullPath;
        // Adding a separator only when it is missing avoids doubling it: "C:\docs\" plus "a.docx"
        // gives "C:\docs\a.docx".
        if (filePath.endsWith(File.separator)) {
            fullPath = filePath + fileName;
        } else {
            fullPath = filePath + File.separator + fileName;
        }


        // 检查文件是否存在
        File file = new File(fullPath);
        // isFile() excludes directories, so a folder with that name still gives "否".
        if (file.exists() && file.isFile()) {
            return "是";
        } else {
            return "否";
        }

    }

    public static String FileNotExists(String filePath, String fileName) {

        // 参数校验
        if (filePath == null || filePath.trim().isEmpty()) {
            return "路径不能为空";
        }
        if (fileName == null || fileName.trim().isEmpty()) {
            return "文件名不能为空";
        }


        // 拼接完整路径
        String fullPath;
        if (filePath.endsWith(File.separator)) {
            fullPath = filePath + fileName;
        } else {
            fullPath = filePath + File.separator + fileName;
        }


        // 检查文件是否不存在
        File file = new File(fullPath);
        // A directory at the full path counts as not existing here, so it gives "是".
        if (file.exists() && file.isFile()) {
            return "否";
        } else {
            return "是";
        }

    }

}
