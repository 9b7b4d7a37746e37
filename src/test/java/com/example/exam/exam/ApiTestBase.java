package com.example.exam.exam;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the whole service on a real port against the MariaDB of scripts/mariadb.sh, with data each test inserts
 * under ids of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {
    @LocalServerPort
    protected int port;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * A random id keeps the rows of different tests and runs apart in the shared database; the cap
     * at half of Long.MAX_VALUE means stuId + 1 cannot overflow.
     */
    protected final long stuId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE / 2);

    /**
     * For example, stuId 255 gives "tff"; it is the paper id, the task id and the prefix of
     * question ids.
     */
    protected final String id = "t" + Long.toHexString(stuId);

    protected final String school = "school-" + id;

    protected final long tenantId = stuId + 1;

    protected final ObjectMapper json = new ObjectMapper();

    /** POST with the Basic login, returns the reply's JSON. */
    protected JsonNode post(String path, Object body) throws Exception {
        // Every call uses the service's Basic login.
        return json.readTree(rest.withBasicAuth("exam", "exam123").postForObject(path, body, String.class));
    }

    /** The request body of the graders: the student's answer folder and ids. */
    protected Map<String, Object> stuInfo(String filePath) {
        // Map.of rejects null values, so filePath must not be null.
        return Map.of("stuId", stuId, "paperId", id, "filePath", filePath, "schoolName", school, "temporaryId", "tmp-" + id);
    }

    /** A tenant and a paper of task id, named by this test's id. */
    protected void insertPaper() {
        jdbc.update("INSERT INTO system_tenant(id, name) VALUES (?, ?)", tenantId, school);
        // The paper's task_id equals its paper id, and insertQuestion files each scheme under that
        // task.
        jdbc.update("INSERT INTO education_paper(paper_id, task_id) VALUES (?, ?)", id, id);
    }

    /** A question of the paper with its own scheme (score) and place (sort). */
    protected void insertQuestion(String quId, String quNum, String subject, String score, int sort, String tname) {
        jdbc.update("INSERT INTO exam_question(qu_id, qu_num, subject_name, tname) VALUES (?, ?, ?, ?)", quId, quNum, subject, tname);
        // Each question gets its own scheme, "s" + quId, and score is the question's points.
        jdbc.update("INSERT INTO education_paper_scheme(scheme_id, task_id, sp_name, qu_scores, sort) VALUES (?, ?, ?, ?, ?)",
                "s" + quId, id, subject, score, sort);
        jdbc.update("INSERT INTO education_paper_qu(paper_id, qu_id, sort, scheme_id) VALUES (?, ?, ?, ?)", id, quId, sort, "s" + quId);
    }

    protected void insertAnswer(String quId, String answerId, String content, String contentIn, String scoreRate, int sort) {
        // score_rate is the answer's weight among the answers of its question.
        jdbc.update("INSERT INTO exam_question_answer(answer_id, qu_id, is_right, content, content_in, score_rate, sort) VALUES (?, ?, '1', ?, ?, ?, ?)",
                answerId, quId, content, contentIn, scoreRate, sort);
    }

    /** The score recorded for a question of this student. */
    protected double recordedScore(String quId) {
        // SUM is NULL when the question has no score row, and unboxing that null to double throws.
        return jdbc.queryForObject("SELECT SUM(score) FROM exam_stu_paper_score WHERE stu_id = ? AND qu_id = ?", Double.class, stuId, quId);
    }

    protected int errorBookRows(String quId) {
        // creator holds stuId as text.
        return jdbc.queryForObject("SELECT COUNT(*) FROM exam_error_question WHERE creator = ? AND qu_id = ?", Integer.class, String.valueOf(stuId), quId);
    }
}
