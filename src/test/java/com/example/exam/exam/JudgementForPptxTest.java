package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JudgementForPptxTest extends ApiTestBase {

    @Test
    void gradesShapeAndSlideAnswersByScoreRate(@TempDir Path dir) throws Exception {
        String quId = id + "-p", quNum = id + "-pn";
        insertPaper();
        insertQuestion(quId, quNum, "演示", "4", 1, "wps_pptx");
        insertAnswer(quId, quId + "a", "1_1@文本框@getTextBoxText@文字@p1@shape@你好", "文本框文字是你好", "3", 1);
        insertAnswer(quId, quId + "b", "1_1@幻灯片@getSlideHide@隐藏@p2@slideSetting@隐藏幻灯片", "隐藏第 1 张幻灯片", "1", 2);
        File folder = dir.resolve("演示").resolve(quNum).toFile();
        folder.mkdirs();
        try (XMLSlideShow pptx = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(new File(folder, "学生文档.pptx"))) {
            XSLFTextBox box = pptx.createSlide().createTextBox();
            box.setAnchor(new Rectangle(50, 50, 300, 80));
            box.setText("你好");
            pptx.write(out);
        }

        assertEquals(3.0, post("/exam/auto/judgementForPptx", stuInfo(dir.toString())).get("data").asDouble());
        assertEquals(3.0, recordedScore(quId));
        assertEquals(1, errorBookRows(quId));
    }
}
