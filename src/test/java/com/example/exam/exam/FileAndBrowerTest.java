/*
 * Grades a file-handling question and a browser question through their endpoints, each from a
 * question folder under a temporary answer root. It checks the reply, the recorded score and the
 * error book. The browser case also writes a Bookmarks file under LOCALAPPDATA and checks that
 * grading removes the bookmark it found.
 */
package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 文件处理 and 网络题 graded through their endpoints (pom.xml points LOCALAPPDATA of the test JVM under target/). */
class FileAndBrowerTest extends ApiTestBase {

    @TempDir
    Path root;

    @Test
    void fileQuestionScoresTheKeptFileAndNotTheUndeletedOne() throws Exception {
        insertPaper();
        insertQuestion(id + "F", id + "F1", "文件处理", "10", 1, "t");
        insertAnswer(id + "F", id + "a1", "keep.txt", "考察名称", "1", 1);
        insertAnswer(id + "F", id + "a2", "old.txt", "考察删除", "3", 2);
        Path qu = Files.createDirectories(root.resolve("文件处理").resolve(id + "F1"));
        Files.writeString(qu.resolve("keep.txt"), "a");
        Files.writeString(qu.resolve("old.txt"), "b");

        // keep.txt is present and earns its weight of 1. old.txt was not deleted and earns none of
        // its 3. So 10 × 1/4 = 2.5.
        assertEquals(2.5, post("/exam/auto/judgementForFile", stuInfo(root.toString())).get("data").asDouble());
        assertEquals(2.5, recordedScore(id + "F"));
        assertEquals(1, errorBookRows(id + "F"));
    }

    @Test
    void browserQuestionFindsTheFolderAndTheEdgeBookmarkAndRemovesIt() throws Exception {
        insertPaper();
        insertQuestion(id + "B", id + "B1", "网络题", "10", 1, "t");
        insertAnswer(id + "B", id + "a1", "收藏", "添加到文件夹", "1", 1);
        insertAnswer(id + "B", id + "a2", "百度一下" + id, "添加到收藏夹", "1", 2);
        insertAnswer(id + "B", id + "a3", "必应" + id, "添加到收藏夹", "2", 3);
        Files.createDirectories(root.resolve("网络题").resolve(id + "B1").resolve("收藏"));
        Path bookmarks = Path.of(System.getenv("LOCALAPPDATA"), "Microsoft", "Edge", "User Data", "Default", "Bookmarks");
        Files.createDirectories(bookmarks.getParent());
        // The bookmark sits inside a subfolder of the bar, so the search has to go down a level.
        Files.writeString(bookmarks, "{\"roots\":{\"bookmark_bar\":{\"type\":\"folder\",\"children\":[{\"type\":\"folder\",\"name\":\"工作\",\"children\":"
                + "[{\"type\":\"url\",\"name\":\"百度一下" + id + "\",\"url\":\"https://www.baidu.com/\"}]}]},"
                + "\"other\":{\"type\":\"folder\",\"children\":[]}}}", StandardCharsets.UTF_8);

        // The folder and the nested bookmark each earn 1, and the missing second bookmark earns 0
        // of its 2. So 10 × 2/4 = 5.
        assertEquals(5.0, post("/exam/auto/judgementForBrower", stuInfo(root.toString())).get("data").asDouble());
        assertEquals(5.0, recordedScore(id + "B"));
        assertEquals(1, errorBookRows(id + "B"));
        // The matched bookmark is gone, but the folder that held it stays.
        String left = Files.readString(bookmarks, StandardCharsets.UTF_8);
        assertFalse(left.contains("百度一下" + id));
        assertTrue(left.contains("工作"));
    }
}
