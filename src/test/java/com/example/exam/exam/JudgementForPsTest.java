package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** judgementForPS through checkPSD.jsx and the stand-ins of stubs/bin (reg, powershell.exe, Photoshop.exe, taskkill). */
class JudgementForPsTest extends ApiTestBase {
    @TempDir
    Path dir;

    @Test
    void oneRightLeafOfTwoGivesHalfTheScore() throws Exception {
        keyword("1", null, "图层", null, null);
        keyword("2", "1", "标题", null, null);
        keyword("3", "2", "不透明度", "50", "0.5");
        keyword("4", "1", "背景", null, null);
        keyword("5", "4", "可见", "false", "0.5");
        assertEquals(5.0, judge("10"));
    }

    @Test
    void twoRightLeavesOfThreeAtTheTopGiveTwoThirds() throws Exception {
        keyword("1", null, "宽度", "8", "1");
        keyword("2", null, "高度", "8", "1");
        keyword("3", null, "颜色模式", "CMYK", "1");
        assertEquals(4.0, judge("6"));
    }

    @Test
    void aJsonLeftByAnEarlierRunIsNotReadAndARightLeafWithoutRateScoresNothing() throws Exception {
        keyword("1", null, "宽度", "8", "1");
        keyword("2", null, "高度", "8", null);
        Files.writeString(Files.createDirectories(dir.resolve("图像处理").resolve(id + "n")).resolve("学生原始.json"), "{\"宽度\": \"99\", \"高度\": \"99\"}");
        assertEquals(6.0, judge("6"));
    }

    private void keyword(String n, String parent, String key, String value, String rate) {
        jdbc.update("INSERT INTO exam_ps_keyword(id, answer_id, parent_id, `key`, value, rate, sort) VALUES (?, ?, ?, ?, ?, ?, ?)",
                id + n, id + "a", parent == null ? null : id + parent, key, value, rate, Integer.parseInt(n));
    }

    /** Grades 学生原始.psd (layers 背景 and 标题 above it) against the keywords of a question worth score; the recorded score. */
    private double judge(String score) throws Exception {
        Path registry = Path.of(System.getenv().getOrDefault("EXAM_REGISTRY", "target/registry.txt"));
        Files.createDirectories(registry.toAbsolutePath().getParent());
        Files.writeString(registry, "HKLM\\SOFTWARE\\Classes\\Applications\\Photoshop.exe\\shell\\edit\\command\t\""
                + Path.of("stubs/bin/Photoshop.exe").toAbsolutePath() + "\" \"%1\"\n");
        insertPaper();
        insertQuestion(id + "q", id + "n", "图像处理", score, 1, "ps");
        insertAnswer(id + "q", id + "a", "", "", "100", 1);
        Files.write(Files.createDirectories(dir.resolve("图像处理").resolve(id + "n")).resolve("学生原始.psd"), psd("背景", "标题"));
        double returned = post("/exam/auto/judgementForPS", stuInfo(dir.toString())).get("data").asDouble();
        assertEquals(returned, recordedScore(id + "q"));
        return returned;
    }

    /** An 8x8 RGB PSD with 4x4 layers, bottom first, named in 'luni' records; the layers above the first are at half opacity. */
    private static byte[] psd(String... names) throws IOException {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        DataOutputStream l = new DataOutputStream(info);
        l.writeShort(names.length);
        for (int i = 0; i < names.length; i++) {
            byte[] name = names[i].getBytes(StandardCharsets.UTF_16BE);
            l.writeInt(0); l.writeInt(0); l.writeInt(4); l.writeInt(4);
            l.writeShort(3);
            for (int c = 0; c < 3; c++) { l.writeShort(c); l.writeInt(2 + 16); }
            l.writeBytes("8BIMnorm");
            l.write(new byte[]{(byte) (i == 0 ? 255 : 128), 0, 0, 0});
            l.writeInt(28 + name.length);
            l.writeInt(0); l.writeInt(0);                      // no mask, no blending ranges
            l.writeByte(2); l.writeBytes("L" + i); l.writeByte(0);   // Pascal name, padded to 4
            l.writeBytes("8BIMluni"); l.writeInt(4 + name.length); l.writeInt(names[i].length()); l.write(name);
        }
        for (int c = 0; c < names.length * 3; c++) { l.writeShort(0); l.write(new byte[16]); }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(file);
        f.writeBytes("8BPS"); f.writeShort(1); f.write(new byte[6]);
        f.writeShort(3); f.writeInt(8); f.writeInt(8); f.writeShort(8); f.writeShort(3);
        f.writeInt(0); f.writeInt(0);                          // no color mode data, no image resources
        f.writeInt(info.size() + 8); f.writeInt(info.size()); info.writeTo(f); f.writeInt(0);
        f.writeShort(0); f.write(new byte[3 * 64]);
        return file.toByteArray();
    }
}
