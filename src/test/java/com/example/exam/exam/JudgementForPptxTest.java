package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFSlide;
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

    /** Slide 1: a centred text box (fill alpha 60%, shadow, outlined run) and two pictures, animated in one group; slide 2 blank. */
    @Test
    void readsAnimationsEffectsOutlinesAndBackgrounds(@TempDir Path dir) throws Exception {
        String quId = id + "-q", quNum = id + "-qn";
        insertPaper();
        insertQuestion(quId, quNum, "演示", "15", 1, "wps_pptx");
        String[][] answers = {
                {"1_1", "getTextBoxParagraphAlign", "shape", "ctr"},
                {"1_1", "getAnimationDuration", "shape", "0.5秒"},
                {"1_2", "getAnimationDuration", "shape", "0.5秒"},
                {"1_3", "getAnimationDuration", "shape", "0.75秒"},
                {"1_3", "getAnimation", "shape", "进入->53"},
                {"1_3", "getAnimationDelay", "shape", "0.25秒"},
                {"1_3", "getShapeLineDraw", "shape", "是"},
                {"1_3", "getMediaLoop", "shape", "是"},
                {"1_2", "getShapeGlow", "shape", "否"},
                {"1_1", "getShapeGlow", "shape", "否"},
                {"1_1", "getShapeFillOpacity", "shape", "60%"},
                {"1_1", "getTextBoxParagraphOutlineOpacity", "shape", "40.0"},
                {"2_1", "getSlideBackground", "slideSetting", "未知填充类型"},
                {"1_1", "getSlideBackgroundSolidColor", "slideSetting", ""},
                {"1_2", "getShapeFillGradientType", "shape", "渐变点 位置: 0.0%  颜色: #FFFFFF; 渐变点 位置: 100.0%  颜色: #0000FF; 渐变类型: 线性  角度: 90.0°"}};
        for (int i = 0; i < answers.length; i++) {
            String[] a = answers[i];
            // the first answer has no score rate
            insertAnswer(quId, quId + i, a[0] + "@x@" + a[1] + "@y@p" + i + "@" + a[2] + "@" + a[3], i + a[1], i == 0 ? null : "1", i);
        }
        File folder = dir.resolve("演示").resolve(quNum).toFile();
        folder.mkdirs();
        File file = new File(folder, "学生文档.pptx");
        try (XMLSlideShow pptx = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(file)) {
            XSLFSlide slide = pptx.createSlide();
            XSLFTextBox box = slide.createTextBox();
            box.setText("中");
            box.getTextParagraphs().get(0).setTextAlign(TextParagraph.TextAlign.CENTER);
            box.setFillColor(new Color(255, 0, 0, 153));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
            XSLFPictureData picture = pptx.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
            slide.createPicture(picture);
            slide.createPicture(picture).setLineColor(Color.BLUE); // an outline without a width
            pptx.createSlide();
            pptx.write(out);
        }
        String grad = "<a:gradFill><a:gsLst><a:gs pos='0'><a:srgbClr val='FFFFFF'/></a:gs><a:gs pos='100000'><a:srgbClr val='0000FF'/></a:gs></a:gsLst><a:lin ang='5400000'/></a:gradFill>";
        String shadow = "<a:effectLst><a:outerShdw dist='38100'><a:srgbClr val='000000'/></a:outerShdw></a:effectLst>";
        // effect par: id, target shape id, preset, trigger, delay, the behaviour after the set (its duration is the effect's)
        String effect = "<p:par><p:cTn id='%1$d' presetID='%3$s' presetClass='entr' presetSubtype='0' fill='hold' nodeType='%4$s'><p:stCondLst><p:cond delay='%5$s'/></p:stCondLst><p:childTnLst>"
                + "<p:set><p:cBhvr><p:cTn id='%1$d1' dur='1' fill='hold'/><p:tgtEl><p:spTgt spid='%2$s'/></p:tgtEl><p:attrNameLst><p:attrName>style.visibility</p:attrName></p:attrNameLst></p:cBhvr><p:to><p:strVal val='visible'/></p:to></p:set>"
                + "%6$s</p:childTnLst></p:cTn></p:par>";
        String fade = "<p:animEffect transition='in' filter='fade'><p:cBhvr><p:cTn id='%d2' dur='%s'/><p:tgtEl><p:spTgt spid='%s'/></p:tgtEl></p:cBhvr></p:animEffect>";
        String fly = "<p:anim calcmode='lin' valueType='num'><p:cBhvr additive='base'><p:cTn id='62' dur='500' fill='hold'/><p:tgtEl><p:spTgt spid='3'/></p:tgtEl><p:attrNameLst><p:attrName>ppt_y</p:attrName></p:attrNameLst></p:cBhvr>"
                + "<p:tavLst><p:tav tm='0'><p:val><p:strVal val='1+#ppt_h/2'/></p:val></p:tav><p:tav tm='100000'><p:val><p:strVal val='#ppt_y'/></p:val></p:tav></p:tavLst></p:anim>";
        String timing = "<p:timing><p:tnLst><p:par><p:cTn id='1' dur='indefinite' nodeType='tmRoot'><p:childTnLst><p:seq><p:cTn id='2' dur='indefinite' nodeType='mainSeq'><p:childTnLst>"
                + "<p:par><p:cTn id='3' fill='hold'><p:stCondLst><p:cond delay='indefinite'/></p:stCondLst><p:childTnLst><p:par><p:cTn id='4' fill='hold'><p:stCondLst><p:cond delay='0'/></p:stCondLst><p:childTnLst>"
                + String.format(effect, 5, 2, 10, "clickEffect", 0, String.format(fade, 5, 500, 2)) + String.format(effect, 6, 3, 2, "withEffect", 0, fly)
                + String.format(effect, 7, 4, 53, "withEffect", 250, String.format(fade, 7, 750, 4))
                + "</p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:seq>"
                + "<p:video><p:cMediaNode><p:cTn id='8' repeatCount='indefinite' fill='hold'/><p:tgtEl><p:spTgt spid='4'/></p:tgtEl></p:cMediaNode></p:video>"
                + "</p:childTnLst></p:cTn></p:par></p:tnLst></p:timing>";
        try (FileSystem zip = FileSystems.newFileSystem(file.toPath())) {
            Path xml = zip.getPath("ppt/slides/slide1.xml");
            Files.writeString(xml, Files.readString(xml)
                    .replace("<p:cSld>", "<p:cSld><p:bg><p:bgPr>" + grad + "<a:effectLst/></p:bgPr></p:bg>")
                    .replace("</a:srgbClr></a:solidFill></p:spPr>", "</a:srgbClr></a:solidFill>" + shadow + "</p:spPr>")
                    .replaceFirst("<a:avLst/></a:prstGeom></p:spPr>", "<a:avLst/></a:prstGeom>" + grad + shadow + "</p:spPr>")
                    .replace("<a:rPr lang=\"en-US\"/>", "<a:rPr lang='en-US'><a:ln w='12700'><a:solidFill><a:srgbClr val='FF00AA'><a:alpha val='60000'/></a:srgbClr></a:solidFill></a:ln></a:rPr>")
                    .replace("</p:sld>", timing + "</p:sld>"));
        }

        assertEquals(15.0, post("/exam/auto/judgementForPptx", stuInfo(dir.toString())).get("data").asDouble());
        String text = jdbc.queryForObject("SELECT content FROM exam_stu_paper_score WHERE stu_id = ? AND qu_id = ?", String.class, stuId, quId);
        assertFalse(text.contains("得分失败"), text);
    }

    @Test
    void anUnreadableFileIsAnErrorNotAZero(@TempDir Path dir) throws Exception {
        String quId = id + "-u", quNum = id + "-un";
        insertPaper();
        insertQuestion(quId, quNum, "演示", "4", 1, "wps_pptx");
        insertAnswer(quId, quId + "a", "1_1@文本框@getTextBoxText@文字@p1@shape@你好", "文本框文字是你好", "1", 1);
        Path folder = Files.createDirectories(dir.resolve("演示").resolve(quNum));
        Files.writeString(folder.resolve("学生文档.pptx"), "not a presentation");

        assertEquals(500, post("/exam/auto/judgementForPptx", stuInfo(dir.toString())).get("status").asInt());
        assertEquals(0, errorBookRows(quId));
    }
}
