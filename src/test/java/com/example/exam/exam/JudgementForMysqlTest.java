/*
 * Drives the MySQL grader and exporter against the database server on port 48086. Each test uses a
 * student database stu_<id> and, where needed, a restore target db_<id>; both are dropped after
 * each test. Each question's tname names the student database. Its exam_question_file row of type
 * '2' points at an answer zip holding db/answer.myd, which builds the expected database, and a
 * reference .sql. Answer statements are weighted by score_rate. Export tests reload the written
 * db/<database>.myd with the mysql client to prove it loads.
 */
package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.http.HttpStatus;

/** The MySQL grader against databases this test makes on the MariaDB of scripts/mariadb.sh. */
class JudgementForMysqlTest extends ApiTestBase {
    @TempDir
    Path dir;

    /**
     * The name is unique per test through id, so parallel runs do not collide.
     */
    final String stuDb = "stu_" + id;

    final String reDb = "db_" + id;

    /**
     * Runs even when a test fails, so no database is left behind; IF EXISTS covers tests that
     * never create one.
     */
    @AfterEach
    void dropDatabases() {
        jdbc.execute("DROP DATABASE IF EXISTS " + stuDb);
        jdbc.execute("DROP DATABASE IF EXISTS " + reDb);
    }

    /** The question folder 程序设计/<id>/ of the student with one .sql file. */
    private Path questionFolder(String sqlFile, String sql) throws Exception {
        // The folder is named after the same id given to insertQuestion as qu_num.
        Path qu = Files.createDirectories(dir.resolve("stu/程序设计/" + id));
        Files.writeString(qu.resolve(sqlFile), sql);
        return qu;
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    void judgementForMysqlScoresTableInsertAndSelectAgainstTheAnswerZip() throws Exception {
        jdbc.execute("CREATE DATABASE " + stuDb);
        jdbc.execute("CREATE TABLE " + stuDb + ".student (id INT PRIMARY KEY, name VARCHAR(20))");
        jdbc.execute("INSERT INTO " + stuDb + ".student VALUES (1, 'Bob'), (2, 'Ann')");
        // Its SELECT uses >= 2 where the reference uses > 1; on these rows both return only Ann.
        questionFolder("q1.sql", "select name\nfrom student where id >= 2;\n");
        Path zip = dir.resolve("answer-" + id + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("db/answer.myd"));
            out.write(("CREATE TABLE student (id INT PRIMARY KEY, name VARCHAR(30));\n"
                    + "INSERT INTO student (id, name) VALUES (1, 'Bob'), (2, 'Ann');\n").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("q1.sql"));
            out.write("SELECT name FROM student WHERE id > 1;\n".getBytes(StandardCharsets.UTF_8));
        }
        insertPaper();
        insertQuestion("q" + id, id, "程序设计", "10", 1, stuDb);
        jdbc.update("INSERT INTO exam_question_file(file_id, qu_id, type, name, url) VALUES (?, ?, '2', ?, ?)",
                "f" + id, "q" + id, zip.getFileName().toString(), zip.toUri().toString());
        // weights 2 + 1 + 2 + 5 of 10 points: the table is wrong (varchar(20)) and earns only its primary key keyword;
        // the UPDATE moved its row out of its WHERE, in both databases
        insertAnswer("q" + id, "a1" + id, "CREATE TABLE student (id INT PRIMARY KEY, name VARCHAR(30));", null, "2", 1);
        insertAnswer("q" + id, "a2" + id, "INSERT INTO student (id, name) VALUES (2, 'Ann');", null, "1", 2);
        insertAnswer("q" + id, "a3" + id, "SELECT name FROM student WHERE id > 1;", null, "2", 3);
        insertAnswer("q" + id, "a4" + id, "UPDATE student SET name = 'Bob' WHERE name = 'Tom';", null, "5", 4);
        jdbc.update("INSERT INTO exam_mysql_keyword(keyword_id, answer_id, keyword, score_rate) VALUES (?, ?, 'varchar(30)', '1'), (?, ?, 'primary key', '1')",
                "k1" + id, "a1" + id, "k2" + id, "a1" + id);
        // Counted before grading, so the check after it shows the grader dropped the db_ databases
        // it made. The backslash keeps _ literal in LIKE.
        int temporaryDbs = count("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME LIKE 'db\\_%'");

        // The weights earned are the table 1 of 2 (primary key keyword only), INSERT 1, SELECT 2
        // and UPDATE 5. That is 9 of 10 weights on a 10-point question.
        assertEquals(9.0, post("/exam/auto/judgementForMysql", stuInfo(dir.resolve("stu").toString())).get("data").asDouble());
        assertEquals(9.0, recordedScore("q" + id));
        assertEquals(temporaryDbs, count("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME LIKE 'db\\_%'"));
    }

    @Test
    void judgementForMysqlFileExportsTheDatabaseWholeAndDelMysqlConnectDropsDatabases() throws Exception {
        jdbc.execute("CREATE DATABASE " + stuDb);
        // as a student writes them in his database: names without the database
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:48086/" + stuDb, "root", "");
             Statement st = c.createStatement()) {
            st.execute("CREATE TABLE b_customer (id INT PRIMARY KEY, orders INT DEFAULT 0)");
            // a_order sorts before the b_customer its foreign key references, so the export must
            // still load in that order.
            st.execute("CREATE TABLE a_order (id INT PRIMARY KEY, cid INT, FOREIGN KEY (cid) REFERENCES b_customer(id))");
            st.execute("INSERT INTO b_customer VALUES (1, 0)");
            st.execute("INSERT INTO a_order VALUES (10, 1)");
            // A trigger body with two statements, so the export must keep the BEGIN … END block
            // whole.
            st.execute("CREATE TRIGGER trg AFTER INSERT ON a_order FOR EACH ROW BEGIN "
                    + "UPDATE b_customer SET orders = orders + 1 WHERE id = NEW.cid; UPDATE b_customer SET orders = orders + 10 WHERE id = NEW.cid; END");
            // Two SELECTs in one procedure, again a body of several statements.
            st.execute("CREATE PROCEDURE n_orders(IN c INT) BEGIN SELECT COUNT(*) FROM a_order WHERE cid = c; SELECT c; END");
        }
        Path qu = questionFolder("1.sql", "");
        insertQuestion("q" + id, id, "程序设计", "10", 1, stuDb);

        assertEquals("导出成功", post("/exam/auto/judgementForMysqlFile", stuInfo(dir.resolve("stu").toString())).get("data").asText());
        File myd = qu.resolve("db/" + stuDb + ".myd").toFile();
        jdbc.execute("CREATE DATABASE " + reDb);
        // Loads the exported file into the empty reDb with the mysql client; an exit code of 0
        // means no statement failed.
        Process mysql = new ProcessBuilder("mysql", "-h127.0.0.1", "-P48086", "-uroot", reDb, "-e", "source " + myd).inheritIO().start();
        assertEquals(0, mysql.waitFor());
        assertEquals(2, count("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = ?", reDb));
        // The trigger came over: inserting an order raises orders from 0 by 1 and then by 10, to
        // 11. The first order was inserted before the trigger existed.
        jdbc.execute("INSERT INTO " + reDb + ".a_order VALUES (11, 1)");
        assertEquals(11, count("SELECT orders FROM " + reDb + ".b_customer WHERE id = 1"));
        assertEquals(1, count("SELECT COUNT(*) FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA = ? AND ROUTINE_NAME = 'n_orders'", reDb));

        // The endpoint takes a JSON list of database names to drop.
        assertEquals(HttpStatus.OK, rest.withBasicAuth("exam", "exam123").postForEntity("/exam/auto/delMysqlConnect", List.of(reDb, stuDb), String.class).getStatusCode());
        assertEquals(0, count("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME IN (?, ?)", reDb, stuDb));
    }

    @Test
    void twoConcurrentGradingsEachUseTheirOwnAnswerDatabaseAndSqlFileBehindDbFolder() throws Exception {
        jdbc.execute("CREATE DATABASE " + stuDb);
        jdbc.execute("CREATE TABLE " + stuDb + ".student (id INT PRIMARY KEY, name VARCHAR(20))");
        jdbc.execute("INSERT INTO " + stuDb + ".student VALUES (1, 'Bob'), (2, 'Ann')");
        insertPaper();
        // Two students, each with their own folder, answer zip and question, share one student
        // database.
        for (int k = 1; k <= 2; k++) {
            // with the db folder that judgementForMysqlFile leaves, which may be listed before 1.sql
            Path db = Files.createDirectories(dir.resolve("stu" + k + "/程序设计/" + id + k + "/db"));
            Files.writeString(db.resolveSibling("1.sql"), "select name from student where id >= 2;");
            Path zip = dir.resolve("answer-" + id + k + ".zip");
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("db/answer.myd"));
                // The second answer database has a third row, Cid, which the student's database
                // lacks.
                out.write(("CREATE TABLE student (id INT PRIMARY KEY, name VARCHAR(20));\nINSERT INTO student (id, name) VALUES (1, 'Bob'), (2, 'Ann')"
                        + (k == 2 ? ", (3, 'Cid');" : ";")).getBytes(StandardCharsets.UTF_8));
                out.putNextEntry(new ZipEntry("1.sql"));
                out.write("SELECT name FROM student WHERE id > 1;".getBytes(StandardCharsets.UTF_8));
            }
            insertQuestion("q" + k + id, id + k, "程序设计", "10", k, stuDb);
            jdbc.update("INSERT INTO exam_question_file(file_id, qu_id, type, name, url) VALUES (?, ?, '2', ?, ?)",
                    "f" + k + id, "q" + k + id, zip.getFileName().toString(), zip.toUri().toString());
            // weights 1 + 1: the SELECT is right in the first question only (Cid is missing in the second), the ALTER
            // of another form than MODIFY COLUMN cannot be graded
            insertAnswer("q" + k + id, "a1" + k + id, "SELECT name FROM student WHERE id > 1;", null, "1", 1);
            insertAnswer("q" + k + id, "a2" + k + id, "ALTER TABLE student ADD COLUMN age INT;", null, "1", 2);
        }
        int temporaryDbs = count("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME LIKE 'db\\_%'");

        // Both gradings run at once on two threads, and invokeAll returns once both are done.
        List<Future<JsonNode>> replies = Executors.newFixedThreadPool(2).invokeAll(List.of(1, 2).stream()
                .map(k -> (Callable<JsonNode>) () -> post("/exam/auto/judgementForMysql", stuInfo(dir.resolve("stu" + k).toString()))).toList());
        for (int k = 1; k <= 2; k++) {
            // In question 1 the SELECT is right (1 of 2 weights) and the ALTER earns 0, so 10 ×
            // 1/2 = 5. In question 2 the expected Ann and Cid differ from the student's Ann alone,
            // so the score is 0.
            assertEquals(k == 1 ? 5.0 : 0.0, replies.get(k - 1).get().get("data").asDouble());
            assertEquals(k == 1 ? 5.0 : 0.0, recordedScore("q" + k + id));
        }
        // Even when run at the same time, the gradings drop the answer databases they made.
        assertEquals(temporaryDbs, count("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME LIKE 'db\\_%'"));
    }

    @Test
    void judgementForMysqlFileQuotesNamesKeepsBackslashesAndBytesAndFailsLoudly() throws Exception {
        jdbc.execute("CREATE DATABASE " + stuDb);
        // order and desc are reserved words, so the export must quote them.
        jdbc.execute("CREATE TABLE " + stuDb + ".`order` (id INT PRIMARY KEY, `desc` VARCHAR(20), pic VARBINARY(8))");
        // Row 1 holds literal backslashes and the bytes 00 and FF, a quote and a backslash. Row 2
        // holds an apostrophe and an empty binary value.
        jdbc.update("INSERT INTO " + stuDb + ".`order` VALUES (1, ?, ?), (2, 'it''s', '')", "C:\\new\\t", new byte[]{0, -1, '\'', '\\'});
        // A stored function, which the export has to carry over too.
        jdbc.execute("CREATE FUNCTION " + stuDb + ".twice(x INT) RETURNS INT RETURN x * 2");
        Path qu = questionFolder("1.sql", "");
        insertQuestion("q" + id, id, "程序设计", "10", 1, stuDb);

        assertEquals("导出成功", post("/exam/auto/judgementForMysqlFile", stuInfo(dir.resolve("stu").toString())).get("data").asText());
        jdbc.execute("CREATE DATABASE " + reDb);
        Process mysql = new ProcessBuilder("mysql", "-h127.0.0.1", "-P48086", "-uroot", reDb, "-e", "source " + qu.resolve("db/" + stuDb + ".myd")).inheritIO().start();
        assertEquals(0, mysql.waitFor());
        // HEX shows the binary column came back byte for byte, 00FF275C, and the empty value as
        // nothing after the bar.
        assertEquals(List.of("C:\\new\\t|00FF275C", "it's|"), jdbc.queryForList("SELECT CONCAT(`desc`, '|', HEX(pic)) FROM " + reDb + ".`order` ORDER BY id", String.class));
        assertEquals(42, count("SELECT " + reDb + ".twice(21)"));

        // a database that is not there: the export fails and says so
        jdbc.update("UPDATE exam_question SET tname = ? WHERE qu_id = ?", "none_" + id, "q" + id);
        // Any error status passes; the test asks only that the export not report success.
        assertTrue(rest.withBasicAuth("exam", "exam123").postForEntity("/exam/auto/judgementForMysqlFile", stuInfo(dir.resolve("stu").toString()), String.class).getStatusCode().isError());
    }
}
