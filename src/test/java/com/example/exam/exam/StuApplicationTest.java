/*
 * Checks that the student score endpoint sums one student's per-question scores on one paper, can
 * narrow them by temporary id, and refuses calls without credentials.
 */
package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.HttpStatus;

class StuApplicationTest extends ApiTestBase {

    @Test
    void getStuSourceSumsTheStudentsRowsBehindTheLogin() throws Exception {
        String sql = "INSERT INTO exam_stu_paper_score(id, stu_id, paper_id, qu_id, temporary_id, score) VALUES (?, ?, ?, ?, ?, ?)";
        jdbc.update(sql, stuId, stuId, id, "q1", "a", 2.5);
        jdbc.update(sql, stuId + 1, stuId, id, "q2", "a", 4);
        jdbc.update(sql, stuId + 2, stuId, id, "q3", "b", 1);
        // This 9-point row belongs to a different student, so it must stay out of both sums.
        jdbc.update(sql, stuId + 3, stuId + 1, id, "q1", "a", 9);
        String url = "/exam/auto/getStuSource?stuId=" + stuId + "&paperId=" + id;

        // All three rows of this student add up: 2.5 + 4 + 1 = 7.5.
        assertEquals(7.5, json.readTree(rest.withBasicAuth("exam", "exam123").getForObject(url, String.class)).get("data").asDouble());
        // Filtering on temporary id a drops the 1-point row: 2.5 + 4 = 6.5.
        assertEquals(6.5, json.readTree(rest.withBasicAuth("exam", "exam123").getForObject(url + "&temporaryId=a", String.class)).get("data").asDouble());
        HttpHeaders anyType = new HttpHeaders();
        anyType.setAccept(List.of(MediaType.ALL));
        // The same URL sent without credentials, accepting any media type, must be refused with
        // 401.
        assertEquals(HttpStatus.UNAUTHORIZED, rest.exchange(url, HttpMethod.GET, new HttpEntity<>(anyType), String.class).getStatusCode());
    }
}
