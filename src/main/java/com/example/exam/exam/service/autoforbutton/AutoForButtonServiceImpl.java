/*
 * Records in Button.json, inside the student's folder, the ids of the questions a student pressed
 * a button on, and reads them back. autoForButtonToJson makes sure the file exists and then merges
 * one entry through writeMapToJson, which reads the current JSON object, adds the new keys and
 * rewrites the whole file. getButtonInfo parses the file into a map, or returns null when the file
 * is missing or cannot be read.
 */
package com.example.exam.exam.service.autoforbutton;

import com.example.exam.exam.controller.auto.vo.StuInfoVo;
import com.example.exam.exam.utils.c.LogFileUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 学生按钮点击信息记录的service实现类
 */
@Service
public class AutoForButtonServiceImpl implements AutoForButtonService {

    @Override
    public String autoForButtonToJson(StuInfoVo stuInfoVo) {
//        存入json文件
//        获取题号
        String quId = stuInfoVo.getQuestionId();
        String filePath = stuInfoVo.getFilePath();
        File file = new File(filePath + "/Button.json");
        if (!file.exists()) {
            // 创建文件
            LogFileUtils.createHiddenFile(filePath + "/Button.json");
        }
        Map<String, String> map = new HashMap<>();
        // Key and value are both the question id, so the file works as a set: recording the same
        // question twice leaves a single entry.
        map.put(quId, quId);
        return writeMapToJson(map, filePath + "/Button.json");
    }

    @Override
    public Map<String, String> getButtonInfo(StuInfoVo stuInfoVo) {
        // 获取完整文件路径
        String filePath = stuInfoVo.getFilePath() + "/Button.json";
        File jsonFile = new File(filePath);
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String, String> map = null;

        // 检查文件是否存在
        if (jsonFile.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(jsonFile)) {
                // 读取JSON文件内容
                JsonNode rootNode = objectMapper.readTree(fileInputStream);
                // The parsed tree is written back to a string and read again as a Map, so the
                // result holds whatever values the JSON object contains.
                String jsonText = objectMapper.writeValueAsString(rootNode);
                map = objectMapper.readValue(jsonText, Map.class);
                
                // 关闭文件流
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                // A read or parse failure is only printed; map stays null and null is returned.
                e.printStackTrace();
            }
        }
        
        return map;
    }

    /**
     * 将Map<String, String>类型的键值对写入到JSON文件（追加模式）
     *
     * @param map 要写入的键值对
     * @param filePath 文件路径
     * @return 返回写入结果信息
     */
    public static String writeMapToJson(Map<String, String> map, String filePath) {
        ObjectMapper objectMapper = new ObjectMapper();
        File file = new File(filePath);

        try {
            // 读取现有文件内容(如果存在)
            Map<String, String> existingMap = new HashMap<>();
            // A file of length 0, such as one just created empty, is treated as an empty map and
            // is never parsed, which avoids a parse error on empty input.
            if (file.exists() && file.length() > 0) {
                try (InputStream fis = new FileInputStream(file)) {
                    existingMap = objectMapper.readValue(fis, Map.class);
                }
            }

            // 合并新旧数据
            existingMap.putAll(map);

            // 写入合并后的数据
            try (OutputStream fos = new FileOutputStream(file, false);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                objectMapper.writeValue(bos, existingMap);
                bos.flush(); // 刷新缓冲区
            }

            // 手动释放文件句柄
            boolean released = file.renameTo(file); // 尝试重命名自己
            System.out.println("文件释放状态: " + released);
        } catch (IOException e) {
            e.printStackTrace();
            // IOException is rethrown unchecked, so a failed write reaches the caller of
            // autoForButtonToJson.
            throw new UncheckedIOException(e);
        }

        // The message is returned after a successful write; a failure exits through the exception
        // above instead.
        return "学生答案已经写入到 " + filePath;
    }

}
