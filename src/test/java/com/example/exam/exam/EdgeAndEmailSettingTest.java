package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The simulated settings: recorded into the question folder, read back and graded from the answer root. */
class EdgeAndEmailSettingTest extends ApiTestBase {

    @TempDir
    Path root;

    @Test
    void edgeSettingsAreRecordedReadBackAndGraded() throws Exception {
        recordReadAndGrade("windows网络设置", "EdgeDummy");
    }

    @Test
    void emailSettingsAreRecordedReadBackAndGraded() throws Exception {
        recordReadAndGrade("邮箱", "EmailDummy");
    }

    private void recordReadAndGrade(String subject, String kind) throws Exception {
        String quId = id + kind;
        insertPaper();
        insertQuestion(quId, quId + "1", subject, "10", 1, "t");
        insertAnswer(quId, id + "a1", "代理服务器@开", "代理", "1", 1);
        insertAnswer(quId, id + "a2", "端口@8080", "端口", "1", 2);
        String quFolder = root.resolve(subject).resolve(quId + "1").toString();
        for (String[] kv : new String[][] {{"代理服务器", "开"}, {"端口", "80"}}) {
            Map<String, Object> body = new HashMap<>(stuInfo(quFolder));
            body.putAll(Map.of("questionId", quId, "edgeAnswerKeys", kv[0], "edgeAnswerValues", kv[1]));
            post("/exam/auto/judgementFor" + kind + "ToJson", body);
        }

        JsonNode read = json.readTree(rest.postForObject("/exam/info/get" + kind + "Info", stuInfo(root.toString()), String.class)).get("data");
        assertEquals(1, read.size());
        assertEquals(quId, read.get(0).get("quId").asText());
        assertEquals(Map.of("代理服务器", "开", "端口", "80"), json.convertValue(read.get(0).get("map"), Map.class));
        assertEquals(5.0, post("/exam/auto/judgementFor" + kind, stuInfo(root.toString())).get("data").asDouble());
        assertEquals(5.0, recordedScore(quId));
        assertEquals(1, errorBookRows(quId));
    }
}
