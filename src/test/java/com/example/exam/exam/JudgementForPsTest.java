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
        Path registry = Path.of(System.getenv().getOrDefault("EXAM_REGISTRY", "target/registry.txt"));
        Files.createDirectories(registry.toAbsolutePath().getParent());
        Files.writeString(registry, "HKLM\\SOFTWARE\\Classes\\Applications\\Photoshop.exe\\shell\\edit\\command\t\""
                + Path.of("stubs/bin/Photoshop.exe").toAbsolutePath() + "\" \"%1\"\n");
        insertPaper();
        String quId = id + "q", quNum = id + "n", answerId = id + "a";
        insertQuestion(quId, quNum, "图像处理", "10", 1, "ps");
        insertAnswer(quId, answerId, "", "", "100", 1);
        String sql = "INSERT INTO exam_ps_keyword(id, answer_id, parent_id, `key`, value, rate, sort) VALUES (?, ?, ?, ?, ?, ?, ?)";
        jdbc.update(sql, id + "1", answerId, null, "图层", null, null, 1);
        jdbc.update(sql, id + "2", answerId, id + "1", "标题", null, null, 2);
        jdbc.update(sql, id + "3", answerId, id + "2", "不透明度", "50", "0.5", 3);
        jdbc.update(sql, id + "4", answerId, id + "1", "背景", null, null, 4);
        jdbc.update(sql, id + "5", answerId, id + "4", "可见", "false", "0.5", 5);
        Path qu = Files.createDirectories(dir.resolve("图像处理").resolve(quNum));
        Files.write(qu.resolve("学生原始.psd"), psd("背景", "标题"));

        assertEquals(5.0, post("/exam/auto/judgementForPS", stuInfo(dir.toString())).get("data").asDouble());
        assertEquals(5.0, recordedScore(quId));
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
