/*
 * Runs the same record, read-back and grade round trip for the two settings kinds, which differ
 * only in subject folder and endpoint suffix. Key/value answers are written to a JSON file in the
 * question folder. The info endpoint gathers them per question from the answer root. Grading
 * compares them with each answer's key@value content, weighted by score_rate.
 */
package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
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

    @Test
    void aPlainFileBesideTheQuestionFoldersIsSkippedAndAllRightWithFractionalWeightsIsFullyRight() throws Exception {
        insertPaper();
        // A plain file inside the subject folder must be passed over, so the info reply still
        // holds one entry.
        Files.writeString(Files.createDirectories(root.resolve("邮箱")).resolve("readme.txt"), "x");
        String[][] kinds = {{"windows网络设置", "EdgeDummy"}, {"邮箱", "EmailDummy"}};
        for (int i = 0; i < kinds.length; i++) {
            String quId = id + kinds[i][1];
            insertQuestion(quId, quId + "1", kinds[i][0], "10", i + 1, "t");
            // 10 / 2.3 * 2 + 10 / 2.3 * 0.3 is 10.000000000000002 in doubles
            insertAnswer(quId, quId + "a1", "代理服务器@开", "代理", "2", 1);
            insertAnswer(quId, quId + "a2", "端口@80", "端口", "0.3", 2);
            // The answer file is named <quId>@<kind>.json, inside <subject>/<quNum>.
            Path answers = Files.createDirectories(root.resolve(kinds[i][0]).resolve(quId + "1")).resolve(quId + "@" + kinds[i][1] + ".json");
            // an answer file cut short: the new answer is not saved, and the reply says so
            Files.writeString(answers, "{\"代理服务器\":");
            Map<String, Object> body = new HashMap<>(stuInfo(answers.getParent().toString()));
            body.putAll(Map.of("questionId", quId, "edgeAnswerKeys", "端口", "edgeAnswerValues", "80"));
            assertEquals(500, rest.withBasicAuth("exam", "exam123").postForEntity("/exam/auto/judgementFor" + kinds[i][1] + "ToJson", body, String.class).getStatusCode().value());
            Files.writeString(answers, "{\"代理服务器\":\"开\",\"端口\":\"80\"}");

            assertEquals(1, json.readTree(rest.postForObject("/exam/info/get" + kinds[i][1] + "Info", stuInfo(root.toString()), String.class)).get("data").size());
            // The reply must be exactly 10.0 with no error-book row, so the floating sum is taken
            // as full marks.
            assertEquals(10.0, post("/exam/auto/judgementFor" + kinds[i][1], stuInfo(root.toString())).get("data").asDouble());
            assertEquals(0, errorBookRows(quId));
        }
    }

    private void recordReadAndGrade(String subject, String kind) throws Exception {
        String quId = id + kind;
        insertPaper();
        insertQuestion(quId, quId + "1", subject, "10", 1, "t");
        insertAnswer(quId, id + "a1", "代理服务器@开", "代理", "1", 1);
        insertAnswer(quId, id + "a2", "端口@8080", "端口", "1", 2);
        String quFolder = root.resolve(subject).resolve(quId + "1").toString();
        // Each call records one key, so the second call must add to the file and not replace it.
        for (String[] kv : new String[][] {{"代理服务器", "开"}, {"端口", "80"}}) {
            Map<String, Object> body = new HashMap<>(stuInfo(quFolder));
            body.putAll(Map.of("questionId", quId, "edgeAnswerKeys", kv[0], "edgeAnswerValues", kv[1]));
            // stuInfo is given the question folder as filePath, plus the question id and the one
            // pair to record.
            post("/exam/auto/judgementFor" + kind + "ToJson", body);
        }

        JsonNode read = json.readTree(rest.postForObject("/exam/info/get" + kind + "Info", stuInfo(root.toString()), String.class)).get("data");
        assertEquals(1, read.size());
        assertEquals(quId, read.get(0).get("quId").asText());
        assertEquals(Map.of("代理服务器", "开", "端口", "80"), json.convertValue(read.get(0).get("map"), Map.class));
        // The proxy matches (开) but port 80 is not the expected 8080. That earns one of two equal
        // weights, 10 × 1/2 = 5, and one error-book row.
        assertEquals(5.0, post("/exam/auto/judgementFor" + kind, stuInfo(root.toString())).get("data").asDouble());
        assertEquals(5.0, recordedScore(quId));
        assertEquals(1, errorBookRows(quId));
    }
}
