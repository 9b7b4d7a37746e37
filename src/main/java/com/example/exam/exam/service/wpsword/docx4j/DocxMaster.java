/*
 * Grades an uploaded .docx against a list of check requests and appends a JudgementWordsVO for
 * each non-null handler result. The file bytes are read once into a docx4j
 * WordprocessingMLPackage, whose paragraphs, styles, numbering, sections and endnotes are shared
 * by all requests. Each request also gets its own Apache POI XWPFDocument, parsed from the same
 * bytes, for XPath cursor searches. For each request, keywords in firstName pick the kinds of
 * element to visit, indexParm picks the 1-based element, and the name in function is looked up by
 * reflection on a handler class with a fixed parameter list and invoked. A handler
 * NullPointerException or IndexOutOfBoundsException counts as no result, a missing method is
 * skipped, and any other handler exception aborts the whole call.
 */
package com.example.exam.exam.service.wpsword.docx4j;

import com.example.exam.exam.service.wpsword.docx4j.drawing.DrawingInline;
import com.example.exam.exam.service.wpsword.docx4j.endNote.EndNoteing;
import com.example.exam.exam.service.wpsword.docx4j.file.isFile;
import com.example.exam.exam.service.wpsword.docx4j.insert.InsertIng;
import com.example.exam.exam.service.wpsword.docx4j.paragraph.Convert;
import com.example.exam.exam.service.wpsword.docx4j.paragraph.Paragraphs;
import com.example.exam.exam.service.wpsword.docx4j.paragraph.RunText;
import com.example.exam.exam.service.wpsword.docx4j.section.SectionPage;
import com.example.exam.exam.service.wpsword.docx4j.table.TableIng;
import com.example.exam.exam.service.wpsword.docx4j.text.TextInfo;
import com.example.exam.exam.service.wpsword.docx4j.utils.WpsWordNameSpaces;
import com.example.exam.exam.service.wpsword.docx4j.utils.XmlUtil;
import com.example.exam.exam.service.wpsword.docx4j.vo.JudgementWordsVO;
import com.example.exam.exam.service.wpsword.docx4j.vo.WpsDocxInfoVo;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.docx4j.XmlUtils;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.model.structure.HeaderFooterPolicy;
import org.docx4j.model.structure.SectionWrapper;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.EndnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.wml.CTEndnotes;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.R;
import org.docx4j.wml.SectPr;
import org.docx4j.wml.Text;
import org.springframework.web.multipart.MultipartFile;

/**
 * Holder of static helpers only; everything docxMaster needs lives in locals of a single call, so
 * concurrent calls share no fields of this class.
 */
public class DocxMaster {

    /**
     * WordprocessingML main namespace URI; the endnote branch builds a QName from it to read the
     * w:id attribute of each endnote reference, because attribute lookup by QName needs the full
     * URI, not the w prefix.
     */
    private static final String W_NAMESPACE= "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /**
     * Runs every request in wpsDocxInfoVos against the uploaded file and returns the results in
     * request order and, within a request, in element order. path is read only by the file branch,
     * which uses its parent directory. A load failure in either library, reaching Integer.parseInt
     * with a non-numeric index, and any handler exception other than NullPointerException or
     * IndexOutOfBoundsException all escape to the caller.
     */
    public static List<JudgementWordsVO> docxMaster(List<WpsDocxInfoVo> wpsDocxInfoVos, MultipartFile file,String path) throws Exception {

        String textValueT=Convert.getStringRandom(),runTextT=Convert.getStringRandom(),runTextIn=Convert.getStringRandom();
        // Result accumulator. setJudgementWord appends to this same list and returns it, and the
        // picture and text-box handlers also receive it as their first argument.
        List<JudgementWordsVO> judgementWordsVOS=new ArrayList<>();
        // 在进入 for loop 之前，先保存 InputStream 内容为字节数组
        byte[] fileBytes = file.getBytes();  // 转换为 byte[]

        //将docx文档以InputStream流形式导入程序
        InputStream docx4jStream = new ByteArrayInputStream(fileBytes);
        // Loaded once for all requests, so this package object and the parts derived from it below
        // are the same instances that every handler receives. A parsing failure here throws before
        // any request is examined.
        WordprocessingMLPackage wordMLPackage = WordprocessingMLPackage.load(docx4jStream);

        InputStream poiStream = file.getInputStream();

        /**获取document.xml的Elements*/
        //段落
        List<Object> paragraphs = wordMLPackage.getMainDocumentPart().getContent();  // JAXBElement 列表
        //段落样式定义
        StyleDefinitionsPart stylePart = wordMLPackage.getMainDocumentPart().getStyleDefinitionsPart();
        //编号样式
        NumberingDefinitionsPart ndp = wordMLPackage.getMainDocumentPart().getNumberingDefinitionsPart();
        //节
        List<SectionWrapper> sections = wordMLPackage.getDocumentModel().getSections();
        //Web 设置
        wordMLPackage.getMainDocumentPart().getWebSettingsPart();
        //文档设置
        wordMLPackage.getMainDocumentPart().getDocumentSettingsPart();
        //页脚
        wordMLPackage.getHeaderFooterPolicy().getDefaultFooter();
        //尾注
        EndnotesPart endnotesPart = wordMLPackage.getMainDocumentPart().getEndNotesPart();


        // Requests are independent, but their branches are not exclusive: a firstName holding
        // several keywords runs each matching branch in turn. A bare continue inside a branch (no
        // tag match, or no endnotes part) jumps to the next request and skips every later branch
        // for this one.
        for (WpsDocxInfoVo wpsDocxInfoVo:wpsDocxInfoVos){
            String firstName=wpsDocxInfoVo.getFirstName();
            String indexParm=wpsDocxInfoVo.getIndex();
            String function=wpsDocxInfoVo.getFunction();
            String examName=wpsDocxInfoVo.getExamName();
            String examCode=wpsDocxInfoVo.getExamCode();
            // Result key prefix. For firstName A, index 3, function f, examName E and examCode C
            // it is A@3@f@E@C; each branch then appends @ and the handler result.
            String docxFunction=firstName+"@"+indexParm+"@"+function+"@"+examName+"@"+examCode;



            // The POI document is rebuilt for every request from the cached bytes, so the
            // XmlCursor searches below always start from a freshly parsed tree.
            InputStream poiInput = new ByteArrayInputStream(fileBytes);

            XWPFDocument xwpfDocument = new XWPFDocument(poiInput);//poi类型数据
            // The namespace text derived from document.xml is prefixed to the XPath strings below,
            // so it has to declare the w, pic and wps prefixes those paths use.
            String documentXml=XmlUtil.getDocumentXml(xwpfDocument);
            //获取xwpfDocument文档的命名空间NS
            String nameSpace= WpsWordNameSpaces.getNameSpace(documentXml);
            //获取文档的 XML 对象
            XmlObject docXml=xwpfDocument.getDocument();


            // Paragraph checks, run when firstName contains the paragraph keyword; the handler
            // class is Paragraphs.
            if (firstName.contains("段落")) {
                // Counts every top-level body element, not only paragraphs. With body content P,
                // table, P, the second paragraph is number 3.
                int index =0;
                for (Object obj : paragraphs) {
                    index++;
                    Object realObj =XmlUtils.unwrap(obj); // 自动处理 JAXBElement
                    if (realObj instanceof P) {
                        P paragraph = (P) realObj;
                        PPr pPr = paragraph.getPPr();
                        // A paragraph whose properties hold a section break is never handed to a
                        // Paragraphs handler. Its number has already been counted, so indexParm
                        // cannot reach it.
                        if ( pPr!=null && pPr.getSectPr() !=null) {//含节属性的段落跳过
                            continue;
                        }
                        // Parsed on every visit and outside any try, so a non-numeric indexParm
                        // throws NumberFormatException out of docxMaster.
                        if (index!=Integer.parseInt(indexParm)){
                            continue;
                        }
                        Paragraphs paragraphsFunction= new Paragraphs();
                        // getMethod finds only a public method with exactly these four parameter
                        // types in this order. Any other name or signature ends in the
                        // NoSuchMethodException branch and yields no result.
                        Class<?>[] paramTypes = {P.class,StyleDefinitionsPart.class,WordprocessingMLPackage.class,NumberingDefinitionsPart.class};
                        Object[] arguments= new Object[]{paragraph,stylePart,wordMLPackage,ndp};
                        String methodResult = null;
                        try {
                            // 尝试获取目标方法
                            Method methodWithArgs = paragraphsFunction.getClass().getMethod(function, paramTypes);

                            // 尝试调用方法
                            methodResult = (String) methodWithArgs.invoke(obj, arguments);
                        } catch (NoSuchMethodException e) {
                            // 处理方法不存在的情况
                            System.out.println("方法不存在，跳过: " + function);
                            // 不做任何操作，直接跳过
                        } catch (InvocationTargetException e) {
                            // 获取实际抛出的异常
                            Throwable target = e.getTargetException();
                            // A handler that hits a null or an out-of-range index inside the
                            // document yields no result for this request. Any other exception it
                            // throws is wrapped and stops the whole call. Reflection failures
                            // other than a missing method fall to the last catch and are only
                            // printed.
                            if (target instanceof NullPointerException ||
                                    target instanceof IndexOutOfBoundsException) {
                                // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                methodResult = null;
                            } else {
                                // 其他异常重新抛出
                                throw new RuntimeException(target);
                            }
                        } catch (Exception e) {
                            // 处理其他异常
                            e.printStackTrace();
                        }

                        // A null result, whether from a missing method or a swallowed exception,
                        // leaves no entry.
                        if (methodResult!=null){
                            // For the three list-numbering checks, the display text is a fixed
                            // label instead of the raw result; the key still carries the result.
                            if ("getParagraphListLvlText".equals(function)||
                                    "getParagraphListAbstractNumId".equals(function)||
                                    "getParagraphListLvlFuHao".equals(function)){
                                judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+"【是否正确】");
                            }else {
                                judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                            }

                        }
                    }
                }
            }

            {
                // Section checks sit in an unconditional block with the keyword test inside the
                // loop, so the section list is walked for every request. index counts each
                // SectionWrapper, including one whose sectPr is null; such a section is counted
                // but never checked.
                int index =0;
                for (SectionWrapper section : sections) {
                    index++;
                    SectPr sectPr =section.getSectPr();
                    if (sectPr !=null) {

                        // Only requests naming the section keyword reach the number check and the
                        // handler. indexParm is parsed here outside the try, so a non-numeric
                        // value propagates.
                        if (firstName.contains("节")){
                            if (index!=Integer.parseInt(indexParm)){
                                continue;
                            }
                            // docx4j keeps section properties in the pPr of a section-break
                            // paragraph. Wrapping this section's sectPr in a throwaway P gives
                            // SectionPage handlers the same P-first shape; the dummy is not added
                            // to the document.
                            P dummyP = new P();           // 虚拟段落
                            PPr pPr = new PPr();         // 设置 sectPr
                            pPr.setSectPr(sectPr);
                            dummyP.setPPr(pPr);
                            SectionPage sectionsFunction= new SectionPage();
                            Class<?>[] paramTypes = {P.class, HeaderFooterPolicy.class,WordprocessingMLPackage.class, List.class};
                            // Besides the wrapped section properties, the handler receives this
                            // section's header/footer policy, the package and the full section
                            // list.
                            Object[] arguments= new Object[]{dummyP, section.getHeaderFooterPolicy(), wordMLPackage, sections};
                            String methodResult = null;

                        try {
                            // 尝试获取目标方法
                            Method methodWithArgs = sectionsFunction.getClass().getMethod(function, paramTypes);

                            // 尝试调用方法
                            methodResult = (String) methodWithArgs.invoke(sectionsFunction, arguments);
                        } catch (NoSuchMethodException e) {
                            // 处理方法不存在的情况
                            System.out.println("方法不存在，跳过: " + function);
                            // 不做任何操作，直接跳过
                        } catch (InvocationTargetException e) {
                            // 获取实际抛出的异常
                            Throwable target = e.getTargetException();
                            if (target instanceof NullPointerException ||
                                    target instanceof IndexOutOfBoundsException) {
                                // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                methodResult = null;
                            } else {
                                // 其他异常重新抛出
                                throw new RuntimeException(target);
                            }
                        } catch (Exception e) {
                            // 处理其他异常
                            e.printStackTrace();
                        }
                            if (methodResult!=null){
                                judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                            }
                        }
                    }
                }
            }

            // Sentence checks. Static RunText methods receive the runs that make up one matching
            // sentence.
            if (firstName.contains("句子")) {
                // firstName must carry a tag such as 【句子1:今天天气很好】. Group 1 is the label and group
                // 2 the expected text. DOTALL lets the text span lines, and the lazy .+? ends it
                // at the first closing bracket.
                String regex = "【(句子\\d+):(.+?)】";
                Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
                Matcher matcher = pattern.matcher(firstName);
                if (!matcher.find()) {//未匹配到句子规则则跳过
                    // This continue applies to the request loop, so without a tag the picture,
                    // text box, field, endnote, table and file branches are also skipped for this
                    // request.
                    continue;
                }
                String index_rule = matcher.group(1);
                // Trimmed so that spaces next to the colon or the bracket do not reach
                // isFuzzyMatch.
                String expectedSentence = matcher.group(2).trim();   // 需要匹配的句子文本


                // Counted the same way as in the paragraph branch, over every top-level body
                // element, but section-break paragraphs are not skipped here. Every paragraph's
                // text is built and split before its number is checked.
                int paragraphIndex = 0;
                for (Object obj : paragraphs) {
                    paragraphIndex++;
                    obj =XmlUtils.unwrap(obj); // 自动处理 JAXBElement
                    if (obj instanceof P) {

                        P paragraph = (P) obj;
                        // 存储 run 及其位置信息



                        List<R> runList = new ArrayList<>();
                        // Parallel to runList: entry i holds the start and end offsets of run i's
                        // text inside fullText, with the end exclusive.
                        List<int[]> runPositions = new ArrayList<>(); // 存 [start, end]
                        StringBuilder paragraphTextBuilder = new StringBuilder();
                        int posCounter = 0;

                        // Only runs placed directly in the paragraph and runs inside hyperlinks
                        // feed the text. Any other content kind adds no text and no offsets.
                        for (Object content : paragraph.getContent()) {
                            // 使用 XmlUtils 解开 JAXB
                            Object unwrapped = XmlUtils.unwrap(content);
                            // 普通 run
                            if (unwrapped instanceof R) {
                                R run = (R) unwrapped;
                                runList.add(run);

                                String rText = getRunText(run);
                                paragraphTextBuilder.append(rText);

                                // Example: runs with texts Hello and world. get positions [0,5]
                                // and [5,11], and posCounter ends at 11, the length of fullText.
                                runPositions.add(new int[]{posCounter, posCounter + rText.length()});
                                posCounter += rText.length();

                            }
                            // 超链接中的 run
                            else if (unwrapped instanceof P.Hyperlink) {
                                P.Hyperlink hyperlink = (P.Hyperlink) unwrapped;
                                for (Object hcontent : hyperlink.getContent()) {
                                    Object hunwrapped = XmlUtils.unwrap(hcontent);
                                    if (hunwrapped instanceof R) {
                                        R run = (R) hunwrapped;
                                        runList.add(run);

                                        String rText = getRunText(run);
                                        paragraphTextBuilder.append(rText);

                                        runPositions.add(new int[]{posCounter, posCounter + rText.length()});
                                        posCounter += rText.length();

                                    }
                                }

                            }
                        }

                        String fullText = paragraphTextBuilder.toString();

                        // Blank paragraphs are passed over before any sentence splitting.
                        if (fullText.trim().isEmpty()) continue;

                        // 按标点符号分割，支持中英文  ,末尾的标点符号可选不需要提取
                        Pattern sentencePattern = Pattern.compile("[^。！？.!?]+[。！？.!?]?");
                        // Each match is a stretch of non-terminator characters, optionally
                        // followed by one terminator. Hi! ok. splits into Hi! and ok., and 3.14
                        // splits into 3. and 14. A second terminator right after a first, as in
                        // ?!, cannot start a match and is dropped.
                        Matcher sentenceMatcher = sentencePattern.matcher(fullText);

                        while (sentenceMatcher.find()) {
                            String sentence = sentenceMatcher.group().trim();
                            // Fires only for a match made of whitespace alone, such as a trailing
                            // space after the last terminator.
                            if (sentence.isEmpty()) continue;

                            // These offsets refer to the untrimmed match in fullText, so a run
                            // holding only the leading space still counts as part of the sentence.
                            int sStart = sentenceMatcher.start();
                            int sEnd = sentenceMatcher.end();

                            boolean matched = isFuzzyMatch(expectedSentence, sentence);

                            // 找出本句子覆盖到的所有 runs
                            if (matched &&  paragraphIndex==Integer.parseInt(indexParm)) {
                                // The paragraph number is tested only after matching, and the loop
                                // keeps going. Each matching sentence in the target paragraph
                                // therefore gets its own handler call and possibly its own result.
                                List<R> sentenceRuns = new ArrayList<>();
                                for (int i = 0; i < runList.size(); i++) {
                                    int[] pos = runPositions.get(i);
                                    // Half-open overlap test. For a sentence spanning [5,11), a
                                    // run at [0,5) fails because 5 > 5 is false, a run at [3,8)
                                    // passes, and an empty run at [7,7) inside the span also
                                    // passes.
                                    if (pos[1] > sStart && pos[0] < sEnd) { // 有交集
                                        sentenceRuns.add(runList.get(i));
                                    }
                                }
                                if (sentenceRuns.isEmpty()) continue;
                                try {
                                    // 得到方法
                                    Class<?> clazz = RunText.class;
                                    String methodResult = null;
                                    try {
                                        // 尝试获取目标方法并调用
                                        Method method = clazz.getMethod(function,
                                                List.class, // paragraphRuns
                                                String.class, // sentence
                                                P.class, // paragraph
                                                StyleDefinitionsPart.class // stylePart
                                        );
                                        methodResult = (String) method.invoke(null, sentenceRuns, sentence, paragraph, stylePart);
                                    } catch (NoSuchMethodException e) {
                                        // 捕获方法不存在的情况
                                        System.out.println("方法不存在，跳过: " + function);
                                        // 不做任何操作，直接跳过
                                    } catch (InvocationTargetException e) {
                                        // 获取实际抛出的异常
                                        Throwable target = e.getTargetException();
                                        if (target instanceof NullPointerException ||
                                                target instanceof IndexOutOfBoundsException) {
                                            // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                            methodResult = null;
                                        } else {
                                            // 其他异常重新抛出
                                            throw new RuntimeException(target);
                                        }
                                    } catch (Exception e) {
                                        // 捕获其他异常
                                        e.printStackTrace();
                                    }
                                    
                                    if (methodResult != null) {
                                        // Console trace of the expected text, the handler result
                                        // and the sentence it came from.
                                        System.out.println("期望: " + expectedSentence);
                                        System.out.println("结果: " + methodResult+" ======== "+sentence);
                                        judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                                    }
                                } catch (Exception e) {
                                    // 捕获其他异常
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            // Picture checks. firstName must contain a tag of the form 【图形N:...】 to proceed, but
            // the picture number comes from indexParm, not from the tag.
            if (firstName.contains("图片")) {
                String regex = "【图形(\\d+):(.+?)】";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(firstName);
                if (!matcher.find()) {//未匹配到图形规则则跳过
                    continue;
                }
                // Parsed outside the try, so a non-numeric index propagates. Picture numbers are
                // 1-based.
                int pictureIndex = Integer.parseInt(indexParm);   // 第几个图片
                // The cursor is closed when this block ends, including after break outer.
                try (XmlCursor drawingCursor = docXml.newCursor()) {
                    // Selects every w:drawing element under the main document, in document order.
                    String drawingPath = nameSpace + "//w:drawing";
                    drawingCursor.selectPath(drawingPath);
                    int drawingIndex = 0;
                    outer:
                    while (drawingCursor.toNextSelection()) {
                        // 检查是否包含 <pic:pic>
                        boolean containsPic = false;
                        // A second cursor searches below the current drawing and leaves
                        // drawingCursor's place in its selection unchanged. The leading .// keeps
                        // the search relative to that drawing.
                        try (XmlCursor picCursor = drawingCursor.newCursor()) {
                            picCursor.selectPath(nameSpace + ".//pic:pic");
                            if (picCursor.toNextSelection()) containsPic = true;
                        }
                        if (!containsPic) continue;  // 跳过非图片的 drawing

                        // Only drawings holding a pic:pic are counted, so text boxes and shapes
                        // take no number. With drawings shape, picture, picture, the second
                        // picture is number 2.
                        drawingIndex++;
                        if (drawingIndex == pictureIndex) {
                            try {
                                // The POI DOM node is unmarshalled into a new docx4j Drawing so
                                // that handlers get docx4j types. The result is built from the POI
                                // tree and is not a node of wordMLPackage.
                                Object obj = XmlUtils.unmarshal(drawingCursor.getDomNode());
                                if (obj instanceof Drawing) {
                                    Drawing drawing = (Drawing) obj;

                                    Anchor anchor =null;
                                    Inline inline =null;
                                    // Takes the first entry that is an Anchor or an Inline, bare
                                    // or wrapped in a JAXBElement, and stops the loop.
                                    for (Object obj2 : drawing.getAnchorOrInline()) {
                                        // Trace of each entry's class name before unwrapping.
                                        System.out.println("======= 原始对象类型: " + obj2.getClass().getName() + " =======");
                                        Object result =obj2;
                                        if (obj2 instanceof JAXBElement<?>) {
                                            result = ((JAXBElement<?>) obj2).getValue();
                                        }
                                        // 判断 Anchor 或 Inline
                                        if (result instanceof Anchor) {
                                            anchor = (Anchor) result;
                                            break;
                                        }
                                        if (result instanceof Inline) {
                                            inline = (Inline) result;
                                            break;
                                        }
                                    }


                                    // Floating pictures go to the drawing.Drawing handler class
                                    // and inline pictures to DrawingInline. Both are invoked
                                    // statically with the result list, the Anchor or Inline, the
                                    // picture number and the package.
                                    if (anchor != null ) {
                                        try {
                                            // 得到方法
                                            Class<?> clazz = com.example.exam.exam.service.wpsword.docx4j.drawing.Drawing.class;
                                            String methodResult = null;

                                            try {
                                                // 尝试获取目标方法并调用
                                                Method method = clazz.getMethod(function,List.class, Anchor.class, int.class, WordprocessingMLPackage.class);
                                                methodResult= (String) method.invoke(null, judgementWordsVOS, anchor,drawingIndex,wordMLPackage);
                                            } catch (NoSuchMethodException e) {
                                                // 捕获方法不存在的情况
                                                System.out.println("方法不存在，跳过: " + function);
                                                // 不做任何操作，直接跳过
                                            } catch (InvocationTargetException e) {
                                                // 获取实际抛出的异常
                                                Throwable target = e.getTargetException();
                                                if (target instanceof NullPointerException ||
                                                        target instanceof IndexOutOfBoundsException) {
                                                    // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                                    methodResult = null;
                                                } else {
                                                    // 其他异常重新抛出
                                                    throw new RuntimeException(target);
                                                }
                                            } catch (Exception e) {
                                                // 捕获其他异常
                                                e.printStackTrace();
                                            }
                                            if (methodResult != null) {
                                                judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                                            }
                                        } catch (Exception e) {
                                            // 捕获其他异常
                                            e.printStackTrace();
                                        }
                                    }
                                    if (inline != null) {
                                        try {
                                            // 得到方法
                                            Class<?> clazz = DrawingInline.class;
                                            String methodResult = null;

                                            try {
                                                // 尝试获取目标方法并调用
                                                Method method = clazz.getMethod(function,List.class, Inline.class, int.class, WordprocessingMLPackage.class);
                                                methodResult= (String) method.invoke(null, judgementWordsVOS, inline,drawingIndex,wordMLPackage);
                                            } catch (NoSuchMethodException e) {
                                                // 捕获方法不存在的情况
                                                System.out.println("方法不存在，跳过: " + function);
                                                // 不做任何操作，直接跳过
                                            } catch (InvocationTargetException e) {
                                                // 获取实际抛出的异常
                                                Throwable target = e.getTargetException();
                                                if (target instanceof NullPointerException ||
                                                        target instanceof IndexOutOfBoundsException) {
                                                    // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                                    methodResult = null;
                                                } else {
                                                    // 其他异常重新抛出
                                                    throw new RuntimeException(target);
                                                }
                                            } catch (Exception e) {
                                                // 捕获其他异常
                                                e.printStackTrace();
                                            }

                                            if (methodResult != null) {
                                                judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                                            }
                                        } catch (Exception e) {
                                            // 捕获其他异常
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Unmarshalling and other failures for the target drawing are only
                                // printed; the search still ends below.
                                e.printStackTrace();
                            }
                            // Stops after the target picture whether or not a result came out, so
                            // one request handles at most one picture.
                            break outer;
                        }
                    }
                }

            }

            // Text-box checks. The same 【图形N:...】 tag is required in firstName, and indexParm
            // gives the 1-based text-box number.
            if (firstName.contains("文本框")) {
                String regex = "【图形(\\d+):(.+?)】";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(firstName);

                if (!matcher.find()) {
                    continue;
                }
                int textBoxIndex = Integer.parseInt(indexParm); // 第几个文本框
                // Same document tree as docXml, reached through xwpfDocument again.
                try (XmlCursor drawingCursor = xwpfDocument.getDocument().newCursor()) {
                    String drawingPath = nameSpace + "//w:drawing";
                    drawingCursor.selectPath(drawingPath);
                    int drawingIndex = 0; // 只统计包含 wps:txbx 的 drawing
                    outer:
                    while (drawingCursor.toNextSelection()) {
                        boolean containsTxbx = false;
                        try (XmlCursor txbxCursor = drawingCursor.newCursor()) {
                            txbxCursor.selectPath(nameSpace + ".//wps:txbx"); // 必须加 .// 搜索子节点
                            if (txbxCursor.toNextSelection()) containsTxbx = true;
                        }

                        if (!containsTxbx) continue;  // 只统计包含 txbx 的 drawing

                        // Only drawings containing wps:txbx are counted here, so pictures take no
                        // number.
                        drawingIndex++;
                        if (drawingIndex == textBoxIndex) {
                            try {
                                Object obj = XmlUtils.unmarshal(drawingCursor.getDomNode());


                                if (obj instanceof Drawing) {
                                    Drawing drawing = (Drawing) obj;
                                    // Serialized with formatting only so that it can be printed.
                                    String drawingXml = XmlUtils.marshaltoString(drawing, true, true);
                                    System.out.println("Drawing XML:\n" + drawingXml);

                                    Anchor anchor =null;
                                    Inline inline =null;
                                    // Picks the first anchor or inline it finds. A JAXBElement is
                                    // unwrapped only to look for an Anchor, and bare Anchor or
                                    // Inline entries are also accepted. The printed numbers show
                                    // which case was taken.
                                    outerloop:
                                    for (Object obj2 : drawing.getAnchorOrInline()) {
                                        if (obj2 instanceof JAXBElement) {
                                            Object jaxbValue = ((JAXBElement<?>) obj2).getValue();
                                            if (jaxbValue instanceof Anchor) {
                                                anchor = (Anchor) jaxbValue;
                                                System.out.println(1);
                                                break outerloop;
                                            }
                                        }else if (obj2 instanceof Anchor) {
                                            System.out.println(2);
                                            anchor = (Anchor) obj2;
                                            break outerloop;
                                        } else if (obj2 instanceof Inline) {
                                            System.out.println(3);
                                            inline = (Inline) obj2;
                                            break outerloop;
                                        }
                                    }

                                    // Only an Anchor reaches a TextInfo handler, which is invoked
                                    // statically with the result list, the anchor, the text-box
                                    // number and the package. When anchor is null, the else branch
                                    // only prints a notice.
                                    if (anchor != null) {
                                        try {
                                            // 得到方法
                                            Class<?> clazz = TextInfo.class;
                                            String methodResult = null;

                                            try {
                                                // 尝试获取目标方法并调用
                                                Method method = clazz.getMethod(function,List.class, Anchor.class, int.class, WordprocessingMLPackage.class);
                                                methodResult= (String) method.invoke(null, judgementWordsVOS, anchor,textBoxIndex,wordMLPackage);
                                            } catch (NoSuchMethodException e) {
                                                // 捕获方法不存在的情况
                                                System.out.println("方法不存在，跳过: " + function);
                                                // 不做任何操作，直接跳过
                                            } catch (InvocationTargetException e) {
                                                // 获取实际抛出的异常
                                                Throwable target = e.getTargetException();
                                                if (target instanceof NullPointerException ||
                                                        target instanceof IndexOutOfBoundsException) {
                                                    // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                                    methodResult = null;
                                                } else {
                                                    // 其他异常重新抛出
                                                    throw new RuntimeException(target);
                                                }
                                            } catch (Exception e) {
                                                // 捕获其他异常
                                                e.printStackTrace();
                                            }
                                            if (methodResult!=null){
                                                String shortText=null;
                                                // getTextValue results longer than 13 characters are
                                                // shortened for display to the first 5, three dots
                                                // and the last 3, so abcdefghijklmnop becomes
                                                // abcde...nop. A result of exactly 13 characters
                                                // stays whole, and the key always keeps the full
                                                // text.
                                                if ("getTextValue".equals(function)){
                                                    if (methodResult.length()>13){
                                                        shortText=methodResult.substring(0, 5) + "..." +methodResult.substring(methodResult.length() - 3);
                                                    }else {
                                                        shortText=methodResult;
                                                    }
                                                    judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+shortText);
                                                }else {
                                                    judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                                                }

                                            }
                                        } catch (Exception e) {
                                            // 捕获其他异常
                                            e.printStackTrace();
                                        }
                                    } else {
                                        System.out.println("文本框中没有 Anchor 或 Inline 对象");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // As in the picture branch, the search ends after the target text box.
                            break outer;
                        }
                    }
                }

            }

            // Field checks with static InsertIng handlers that take an XmlCursor. Every
            // w:instrText element is counted, so a field instruction split over several runs takes
            // several numbers.
            if (firstName.contains("域")) {
                XmlCursor instrTextCursor = xwpfDocument.getDocument().newCursor();
                String instrTextPath = nameSpace + "//w:instrText";
                instrTextCursor.selectPath(instrTextPath);
                int index = 0;
                while (instrTextCursor.toNextSelection()) {
                    index++;
                    // Parsed on each pass outside the try, so a non-numeric index propagates.
                    if (index != Integer.parseInt(indexParm)) continue;
                    try {
                        Class<?> insertIngClass = InsertIng.class;
                        String methodResult = null;
                        try {
                            // 尝试获取目标方法并调用
                            Method method = insertIngClass.getMethod(function, XmlCursor.class);
                            // The cursor is handed over while it sits on the target instrText. The
                            // loop breaks right after, so a handler that moves it cannot affect
                            // the counting.
                            methodResult = (String) method.invoke(null, instrTextCursor);
                        } catch (NoSuchMethodException e) {
                            // 捕获方法不存在的情况
                            System.out.println("方法不存在，跳过: " + function);
                            // 不做任何操作，直接跳过
                        } catch (InvocationTargetException e) {
                            // 获取实际抛出的异常
                            Throwable target = e.getTargetException();
                            if (target instanceof NullPointerException ||
                                    target instanceof IndexOutOfBoundsException) {
                                // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                methodResult = null;
                            } else {
                                // 其他异常重新抛出
                                throw new RuntimeException(target);
                            }
                        } catch (Exception e) {
                            // 捕获其他异常
                            e.printStackTrace();
                        }
                        if (methodResult != null) {
                            judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the first element with the requested number is handled.
                    break;
                }
            }

            // Declares only the w prefix; the endnote search uses this instead of the
            // document-derived namespace text.
            String nameSpaces = "declare namespace w='http://schemas.openxmlformats.org/wordprocessingml/2006/main' ";

            if (firstName.contains("尾注")) {

                XmlCursor endnoteRefCursor  = xwpfDocument.getDocument().newCursor();
                String endnoteRefPath = nameSpaces + "//w:endnoteReference";
                endnoteRefCursor.selectPath(endnoteRefPath);
                // Checked after the selection is made. With no endnotes part, this continue moves
                // to the next request, so the table and file branches are skipped for it.
                if (endnotesPart == null) {
                    System.out.println("[提示] 该文档无尾注部分（endnotes.xml）");
                    continue;
                }
                // The handler receives a POI cursor on the reference together with the docx4j
                // endnote list; the two come from separately parsed copies of the same file.
                CTEndnotes endnotes = endnotesPart.getContents();

                int index = 0;
                while (endnoteRefCursor.toNextSelection()) {
                    String endnoteId = endnoteRefCursor.getAttributeText(new QName(DocxMaster.W_NAMESPACE, "id"));
                    index++;
                    // References are numbered 1-based in document order; a non-numeric index
                    // propagates from here.
                    if (index != Integer.parseInt(indexParm)) continue;
                    try {
                        Class<?> clazz = EndNoteing.class;
                        String methodResult = null;
                        try {
                            // 尝试获取目标方法并调用
                            Method method = clazz.getMethod(function, XmlCursor.class, CTEndnotes.class);

                            methodResult = (String) method.invoke(null, endnoteRefCursor, endnotes);
                        } catch (NoSuchMethodException e) {
                            // 捕获方法不存在的情况
                            System.out.println("方法不存在，跳过: " + function);
                            // 不做任何操作，直接跳过
                        } catch (InvocationTargetException e) {
                            // 获取实际抛出的异常
                            Throwable target = e.getTargetException();
                            if (target instanceof NullPointerException ||
                                    target instanceof IndexOutOfBoundsException) {
                                // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                methodResult = null;
                            } else {
                                // 其他异常重新抛出
                                throw new RuntimeException(target);
                            }
                        } catch (Exception e) {
                            // 捕获其他异常
                            e.printStackTrace();
                        }
                        if (methodResult != null) {
                            judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }



            // Table checks. //w:tbl also matches nested tables in document order: an outer table
            // holding one nested table is number 1, the nested one is number 2, and the next
            // top-level table is number 3.
            if (firstName.contains("表格")) {
                XmlCursor tblCursor = xwpfDocument.getDocument().newCursor();
                String tblCursorPath = nameSpace + "//w:tbl";
                tblCursor.selectPath(tblCursorPath);
                int index = 0;
                while (tblCursor.toNextSelection()) {
                    index++;
                    if (index != Integer.parseInt(indexParm)) continue;
                    try {
                        // Stays null when the document has no endnotes part, and the handler then
                        // receives null.
                        CTEndnotes endnotes = null;
                        if (endnotesPart != null) {
                            endnotes = endnotesPart.getContents();
                        }
                        Class<?> clazz = TableIng.class;
                        String methodResult = null;
                        try {
                            // 尝试获取目标方法并调用
                            Method method = clazz.getMethod(function, XmlCursor.class,CTEndnotes.class);
                            // Static TableIng method taking (XmlCursor, CTEndnotes), given the
                            // cursor on the target w:tbl.
                            methodResult = (String) method.invoke(null, tblCursor, endnotes);
                        } catch (NoSuchMethodException e) {
                            // 捕获方法不存在的情况
                            System.out.println("方法不存在，跳过: " + function);
                            // 不做任何操作，直接跳过
                        } catch (InvocationTargetException e) {
                            // 获取实际抛出的异常
                            Throwable target = e.getTargetException();
                            if (target instanceof NullPointerException ||
                                    target instanceof IndexOutOfBoundsException) {
                                // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                                methodResult = null;
                            } else {
                                // 其他异常重新抛出
                                throw new RuntimeException(target);
                            }
                        } catch (Exception e) {
                            // 捕获其他异常
                            e.printStackTrace();
                        }
                        if (methodResult != null) {
                            judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+methodResult,firstName+examName+methodResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }

            // File checks pass no document content: a static isFile method gets the directory
            // containing path and the request's fileName. getParent returns null when path has no
            // directory part, and that null is passed on. A null path makes new File throw inside
            // this try, and the outer catch prints it.
            if (firstName.contains("文件")) {
                try {

                    // 得到方法
                    Class<?> clazz = isFile.class;
                    // 获取文件对象
                    File docxFile = new File(path);
                    // 获取文件的目录路径
                    String filePath = docxFile.getParent();
                    String methodResult = null;



                    try {
                        // 尝试获取目标方法并调用
                        Method method = clazz.getMethod(function, String.class,String.class);
                        methodResult = (String) method.invoke(null, filePath,wpsDocxInfoVo.getFileName());
                    } catch (NoSuchMethodException e) {
                        // 捕获方法不存在的情况
                        System.out.println("方法不存在，跳过: " + function);
                        // 不做任何操作，直接跳过
                    } catch (InvocationTargetException e) {
                        // 获取实际抛出的异常
                        Throwable target = e.getTargetException();
                        if (target instanceof NullPointerException ||
                                target instanceof IndexOutOfBoundsException) {
                            // 捕获 NullPointerException 或 IndexOutOfBoundsException 并跳过
                            methodResult = null;
                        } else {
                            // 其他异常重新抛出
                            throw new RuntimeException(target);
                        }
                    } catch (Exception e) {
                        // 捕获其他异常
                        e.printStackTrace();
                    }

                    if (methodResult != null) {
                        // Here the key also carries the request's fileName, between the request
                        // fields and the result.
                        judgementWordsVOS=setJudgementWord(judgementWordsVOS,docxFunction+"@"+wpsDocxInfoVo.getFileName()+"@"+methodResult,firstName+examName+methodResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
        // Empty when wpsDocxInfoVos is empty or no handler returned a value.
        return judgementWordsVOS;
    }
    /**
     * Builds one result, with content as the machine key and contentIn as the display text. The
     * passed list is changed in place and returned for chaining, so no copy is made.
     */
    private static List<JudgementWordsVO> setJudgementWord(List<JudgementWordsVO> judgementWordsVOList,String content,String contentIn){
        JudgementWordsVO judgementWordsVO=new JudgementWordsVO();
        judgementWordsVO.setContent(content);
        judgementWordsVO.setContentIn(contentIn);
        judgementWordsVOList.add(judgementWordsVO);
        return judgementWordsVOList;
    }
    /**
     * 获取 Run 节点中的文本，兼容 JAXBElement 封装
     */
    private static String getRunText(R run) {
        // Concatenates the values of the run's Text children, bare or wrapped in JAXBElement.
        // Tabs, breaks and any other content add nothing, so a tab between two words leaves no
        // character in fullText and shifts no offsets.
        StringBuilder sb = new StringBuilder();
        for (Object content : run.getContent()) {
            if (content instanceof Text) {
                sb.append(((Text) content).getValue());
            } else if (content instanceof JAXBElement) {
                Object val = ((JAXBElement<?>) content).getValue();
                if (val instanceof Text) {
                    sb.append(((Text) val).getValue());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 模糊匹配：支持 expected 中包含 "..." 或 "…" 的内容作为通配，中间允许空格或标点
     */
    private static boolean isFuzzyMatch(String expectedText, String actualText) {
        // A null on either side counts as no match.
        if (expectedText == null || actualText == null) return false;

        // 其余文字按原样匹配（Pattern.quote），把“...”或“…”替换成 .* 用于正则匹配
        String regex = Pattern.quote(expectedText)
                .replace("...", "\\E.*\\Q")
                .replace("…", "\\E.*\\Q")
                .replaceAll("\\s+", "")
                .replaceAll("[，。！？]", "\\\\E.*\\\\Q"); // 允许更多标点自由匹配

        // 去除 actualText 的所有空格
        String cleanActual = actualText.replaceAll("\\s+", "");

        // Pattern.quote wraps expectedText in \Q...\E. Each ... or …, and each of ，。！？, then
        // becomes \E.*\Q, which closes the quote, allows anything and reopens it. All whitespace
        // is removed, and the .* padding lets a match occur anywhere. Example: 今天…很好。 gives
        // \Q今天\E.*\Q很好\E.*\Q\E, which matches 今天 天气 很好。 once its spaces are gone. ASCII
        // punctuation stays literal.
        return cleanActual.matches(".*" + regex + ".*");
    }

    /**
     * Reports whether any bare Anchor in the drawing has graphic data whose first any entry
     * contains txbody or textbox in its lowercased toString text. Anchors wrapped in JAXBElement
     * and inline entries are not inspected, and a missing or empty list gives false.
     */
    private static boolean isTextBoxDrawing(Drawing drawing) {
        if (drawing.getAnchorOrInline() != null) {
            for (Object obj : drawing.getAnchorOrInline()) {
                if (obj instanceof Anchor) {
                    Anchor anchor = (Anchor) obj;
                    if (anchor.getGraphic() != null && anchor.getGraphic().getGraphicData() != null) {

                        List<Object> anyList = anchor .getGraphic().getGraphicData().getAny();
                        if (anyList != null && !anyList.isEmpty()) {
                            Object graphicData = anyList.get(0);
                            String gdStr = graphicData.toString().toLowerCase();
                            if (gdStr.contains("txbody") || gdStr.contains("textbox")) {
                                return true;
                            }
                            continue;
                        }
                    }
                }
            }
        }
        return false;
    }
}
