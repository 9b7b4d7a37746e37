/*
 * Tests the choice and button endpoints end to end. Answers are recorded per question into a JSON
 * file in the student's folder, read back, and then graded against the paper. The scores and
 * error-book rows are then checked in the database. A recording file that cannot be parsed must
 * end in an HTTP 500, not in a saved answer or a graded zero.
 */
package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AutoForChoiceTest extends ApiTestBase {

    /**
     * Adds a two-option question. The option whose sort equals rightSort gets is_right '0', and
     * grading counts that option as right: in the first test, picking q1-1 earns q1's 2 points.
     */
    private void choice(String quId, String score, int sort, String rightSort) {
        insertQuestion(quId, quId, "选择题", score, sort, null);
        for (String s : new String[]{"1", "2"}) {
            jdbc.update("INSERT INTO exam_question_answer(answer_id, qu_id, is_right, content, sort) VALUES (?, ?, ?, ?, ?)",
                    quId + "-" + s, quId, s.equals(rightSort) ? "0" : "1", "option " + s, Integer.parseInt(s));
        }
    }

    private JsonNode answer(Path dir, String quId, String answerId) throws Exception {
        return post("/exam/auto/judgementForChoiceToJson", Map.of("questionId", quId, "choiceAnswerId", answerId, "filePath", dir.toString()));
    }

    @Test
    void choicesAreRecordedReadBackAndGradedIntoTheErrorBook() throws Exception {
        Path dir = Files.createTempDirectory("choice");
        insertPaper();
        String q1 = id + "q1", q2 = id + "q2";
        choice(q1, "2", 1, "1");
        choice(q2, "3", 2, "2");
        answer(dir, q1, q1 + "-1");
        answer(dir, q2, q2 + "-1");
        // The recorded file maps each question id to the chosen option id.
        JsonNode info = json.readTree(rest.postForObject("/exam/info/getChoiceInfo", Map.of("filePath", dir.toString()), String.class));
        assertEquals(q1 + "-1", info.get("data").get(q1).asText());
        assertEquals(q2 + "-1", info.get("data").get(q2).asText());

        // q1 (worth 2, right option 1) is answered right and q2 (worth 3, right option 2) wrong,
        // so 2 + 0 = 2, and only q2 goes into the error book.
        assertEquals(2.0, post("/exam/auto/judgementForChoice", stuInfo(dir.toString())).get("data").asDouble());
        assertEquals(2.0, recordedScore(q1));
        assertEquals(0.0, recordedScore(q2));
        assertEquals(0, errorBookRows(q1));
        assertEquals(1, errorBookRows(q2));

        // Answering q2 again replaces its entry. Regrading then gives 2 + 3 = 5 and takes q2 out
        // of the error book, while its row in exam_error_question_info stays.
        answer(dir, q2, q2 + "-2");
        assertEquals(5.0, post("/exam/auto/judgementForChoice", stuInfo(dir.toString())).get("data").asDouble());
        assertEquals(0, errorBookRows(q2));
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM exam_error_question_info WHERE qu_id = ?", Integer.class, q2));
    }

    @Test
    void aChoiceFileCutShortIsAnErrorNotASavedAnswerNorAZeroScore() throws Exception {
        Path dir = Files.createTempDirectory("choice");
        insertPaper();
        choice(id + "q1", "2", 1, "1");
        // The file holds only the start of an object, so any parse of it fails.
        Files.writeString(dir.resolve("Choice.json"), "{\"" + id + "q1\":");
        Map<String, Object> answer = Map.of("questionId", id + "q1", "choiceAnswerId", id + "q1-1", "filePath", dir.toString());
        assertEquals(500, rest.withBasicAuth("exam", "exam123").postForEntity("/exam/auto/judgementForChoiceToJson", answer, String.class).getStatusCode().value());
        assertEquals(500, rest.withBasicAuth("exam", "exam123").postForEntity("/exam/auto/judgementForChoice", stuInfo(dir.toString()), String.class).getStatusCode().value());
    }

    @Test
    void buttonQuestionsAreRecordedAndReadBack() throws Exception {
        Path dir = Files.createTempDirectory("button");
        post("/exam/auto/judgementForButtonToJson", Map.of("questionId", "b1", "filePath", dir.toString()));
        post("/exam/auto/judgementForButtonToJson", Map.of("questionId", "b2", "filePath", dir.toString()));
        JsonNode info = json.readTree(rest.postForObject("/exam/info/getButtonInfo", Map.of("filePath", dir.toString()), String.class));
        // A button question records its own id as its value.
        assertEquals(Map.of("b1", "b1", "b2", "b2"), json.convertValue(info.get("data"), Map.class));

        Files.writeString(dir.resolve("Button.json"), "{\"b1\":");
        assertEquals(500, rest.withBasicAuth("exam", "exam123").postForEntity("/exam/auto/judgementForButtonToJson",
                Map.of("questionId", "b3", "filePath", dir.toString()), String.class).getStatusCode().value());
    }
}
