package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JudgementForCTest extends ApiTestBase {

    @TempDir
    Path stuDir;

    /** Reads two numbers and prints their sum: right for both test cases, and holds both keywords. */
    private static final String SUM_PROGRAM = "#include <stdio.h>\nint main(void) {\n    int a, b;\n    /*****Program*****/\n"
            + "    scanf(\"%d %d\", &a, &b);\n    printf(\"%d\\n\", a + b);\n    /*****End*****/\n    return 0;\n}\n";

    /** Keywords 20%, compiling 20%, test cases 60%. */
    private static final String KEYWORDS_AND_CASES = "'0', '1', '0', '0', '20', '0', '20', '60', '0', '0'";

    /** A C question worth 10 with two keywords and two test cases; scores are exam_question_score's is_pass to compile_cutoff. */
    private void cQuestion(String quId, String quNum, int sort, String scores) throws Exception {
        insertQuestion(quId, quNum, "编程题", "10", sort, "C语言");
        // scores is pasted into the SQL as literals, in the order of the column list.
        jdbc.update("INSERT INTO exam_question_score(score_id, qu_id, is_pass, is_result, is_keyword, is_compile, is_pass_score,"
                + " is_result_score, is_keyword_score, is_compile_score, keyword_cutoff, compile_cutoff)"
                + " VALUES (?, ?, " + scores + ")", "sc" + quId, quId);
        // There are two keywords of weight 50 each, and SUM_PROGRAM holds both.
        jdbc.update("INSERT INTO exam_question_keyword(keyword_id, qu_id, keyword, score_rate) VALUES (?, ?, 'scanf', '50'), (?, ?, 'printf', '50')",
                "k1" + quId, quId, "k2" + quId, quId);
        // content is the expected output and content_in the input: "3 4" gives 7 and "10 -2" gives
        // 8.
        insertAnswer(quId, "a1" + quId, "7", "3 4", "50", 1);
        insertAnswer(quId, "a2" + quId, "8", "10 -2", "50", 2);
        // Only the question folder is made here; each test writes main.c itself.
        Files.createDirectories(stuDir.resolve("编程题").resolve(quNum));
    }

    @Test
    void aCorrectProgramGetsAllAndOneThatDoesNotCompileOnlyItsKeywords() throws Exception {
        insertPaper();
        cQuestion(id + "-ok", id + "n1", 1, KEYWORDS_AND_CASES);
        cQuestion(id + "-bad", id + "n2", 2, KEYWORDS_AND_CASES);
        Path okDir = stuDir.resolve("编程题").resolve(id + "n1");
        Files.writeString(okDir.resolve("main.c"), SUM_PROGRAM);
        // Dropping the semicolon after printf keeps the file from compiling.
        Files.writeString(stuDir.resolve("编程题").resolve(id + "n2").resolve("main.c"), SUM_PROGRAM.replace("a + b);", "a + b)"));

        JsonNode reply = post("/exam/auto/judgementForC", stuInfo(stuDir.toString()));

        // The good program gets 10 and the bad one only its 20% keyword share, 2, for a total of
        // 12.
        assertEquals(12.0, reply.get("data").asDouble());
        assertEquals(10.0, recordedScore(id + "-ok"));
        assertEquals(2.0, recordedScore(id + "-bad"));
        assertEquals(0, errorBookRows(id + "-ok"));
        assertEquals(1, errorBookRows(id + "-bad"));
        // compiling and running leave nothing in the student's folder
        assertEquals(1, okDir.toFile().list().length);
    }

    @Test
    void withKeywordsOffTheProgramIsStillRunAndResultsWeighByTheResultShare() throws Exception {
        insertPaper();
        // keywords off: compiling 20%, test cases 80%
        cQuestion(id + "-cases", id + "n1", 1, "'0', '1', '1', '0', '20', '0', '0', '80', '0', '0'");
        // results only: compiling 20%, results 80%; run without input, the program prints the first answer's 7, not the second's 8
        cQuestion(id + "-results", id + "n2", 2, "'0', '0', '1', '1', '20', '80', '0', '0', '0', '0'");
        Files.writeString(stuDir.resolve("编程题").resolve(id + "n1").resolve("main.c"), SUM_PROGRAM);
        Files.writeString(stuDir.resolve("编程题").resolve(id + "n2").resolve("main.c"),
                "#include <stdio.h>\nint main(void) {\n    printf(\"7\\n\");\n    return 0;\n}\n");

        JsonNode reply = post("/exam/auto/judgementForC", stuInfo(stuDir.toString()));

        // 20% + 80% = 10.
        assertEquals(10.0, recordedScore(id + "-cases"));
        // Compiling gives 2, and the printed 7 matches only the first answer, half of the 80%: 2 +
        // 4 = 6.
        assertEquals(6.0, recordedScore(id + "-results"));
        // 10 + 6 = 16.
        assertEquals(16.0, reply.get("data").asDouble());
    }

    @Test
    void keywordsOffButWeightedWithACutoffStillRunAndOnlyTheCFileIsGraded() throws Exception {
        insertPaper();
        // keywords off, though weighted 20% with a 60% cutoff: compiling 20% and test cases 60% count
        cQuestion(id + "-off", id + "n1", 1, "'0', '1', '1', '0', '20', '0', '20', '60', '60', '0'");
        Path quDir = stuDir.resolve("编程题").resolve(id + "n1");
        Files.writeString(quDir.resolve("main.c"), SUM_PROGRAM);
        // a C++ file beside it, its name holding ".c", is not the student's C file
        Files.writeString(quDir.resolve("sum.cpp"), "#include <iostream>\nint main() { return 1; }\n");

        // 20% + 60% of 10 = 8; the 20% keyword weight is not given although both keywords are
        // present.
        assertEquals(8.0, post("/exam/auto/judgementForC", stuInfo(stuDir.toString())).get("data").asDouble());
        assertEquals(8.0, recordedScore(id + "-off"));
    }
}
