/*
 * Grades a student's Photoshop file for one exam question. The question's keyword rows are loaded
 * and linked into a tree. PsUtil.runPsdScript is run on the PSD, and then the JSON file with the
 * same name and a .json extension is read. Each rated leaf of the tree is compared with the value
 * found at its 【key】 path in that JSON. Judgement splits the full score over the leaf rates and
 * walks the tree through compareItemWithStudentJson, which threads the HTML feedback text and the
 * count of matched leaves through every recursive call. It then caps the total, and deletes the
 * JSON and the script file in a finally block.
 */
package com.example.exam.exam.service.ps;

import com.example.exam.exam.dal.ExamPsKeyword;
import com.example.exam.exam.dal.ExamQuestion;
import com.example.exam.exam.dal.SourceAndTextAndTotal;
import com.example.exam.exam.mapper.ExamQuestionAnswerMapper;
import com.example.exam.exam.utils.HtmlAppender;
import com.example.exam.exam.utils.ps.PsUtil;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class PsServiceImpl implements PsService {
    /**
     * Static, so every call and instance shares it. Judgement resets it to log.txt inside
     * lastFilePath before its first appendToFile call, and compareItemWithStudentJson reads it as
     * well.
     */
    static String answerLogPath;
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
    @Resource
    private ExamQuestionAnswerMapper examQuestionAnswerMapper;


    /**
     * 评分
     */
    @Override
    public SourceAndTextAndTotal Judgement(double score,String lastFilePath,String filePath,ExamQuestion examQuestion, String judgementStr) throws IOException {
        answerLogPath = lastFilePath + File.separator + "log.txt";

        SourceAndTextAndTotal sourceAndText = new SourceAndTextAndTotal();

        // Flat keyword rows for this question; only leaves that carry a rate take part in scoring.
        List<ExamPsKeyword> examPsKeywordList = examQuestionAnswerMapper.selectPsAnswerById(examQuestion.getQuId());

        // 构建树结构
        List<ExamPsKeyword> treeAnswerList = buildTree(examPsKeywordList);

        // 获取 JSX 模板路径
        String workingDir = System.getProperty("user.dir");
        // The JSX template is looked up in the process working directory, not on the classpath.
        String jsxTemplatePath = workingDir + File.separator + "checkPSD.jsx";

        // 查找 Photoshop 可执行文件路径
        String photoshopExe = PsUtil.findPhotoshopExe();
        // Without a Photoshop executable nothing can be checked, so the question returns a message
        // and a score of 0.00 instead of throwing.
        if (photoshopExe == null) {
            appendToFile(answerLogPath, "未检测到本机的PhotoShop!");
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "未检测到本机的PhotoShop!");
            sourceAndText.setText(judgementStr);
            sourceAndText.setScore(0.00);
            return sourceAndText;
        }

        // Rates are relative weights, and the full score is spread over their sum. For example,
        // score 10 with leaf rates 1, 1 and 1 gives a sum of 3 and a perScore of 3.33, so each
        // matched leaf earns 3.33.
        double maxPossibleScore = calculateMaxPossibleScore(treeAnswerList);
        double perScore = 0.00;
        if (maxPossibleScore > 0) {
            perScore = score / maxPossibleScore;
            perScore = Math.round(perScore * 100.0) / 100.0;
        }else {
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "未设置考点！");
            sourceAndText.setText(judgementStr);
            sourceAndText.setScore(0.00);
            return sourceAndText;
        }

        // 生成 JSON 文件路径
        String stuJsonPath = filePath.replaceAll("(?i)\\.psd$", ".json");
        Path jsonFilePath = Paths.get(stuJsonPath);

        // 执行 Photoshop 脚本
        Path jsxPath = null;
        try {
            // The script must finish before the JSON is read. A failure is rethrown as a
            // RuntimeException, so the caller gets an exception rather than a zero score, and the
            // later finally block is not reached.
            String jsxTargetPath = PsUtil.runPsdScript(
                    filePath,
                    jsxTemplatePath,
                    photoshopExe
            );
            jsxPath = Paths.get(jsxTargetPath);
            appendToFile(answerLogPath, "Photoshop脚本执行完毕");
        } catch (Exception e) {
            appendToFile(answerLogPath, "执行 Photoshop 脚本失败: " + e.getMessage());
            throw new RuntimeException("执行 Photoshop 脚本失败: " + e.getMessage(), e);
        }

        // 读取生成的 JSON 文件
        try {
            String stuJsonStr = Files.readString(Paths.get(stuJsonPath), StandardCharsets.UTF_8);
            JSONObject studentJson = new JSONObject(stuJsonStr);

            int total = 0;
            double totalScore = 0.00;
            SourceAndTextAndTotal studentScorePojo = new SourceAndTextAndTotal();
            // The text and the matched count are threaded through the loop, so each top-level item
            // continues from what the previous one returned, and the last result holds the
            // cumulative total.
            for (ExamPsKeyword item : treeAnswerList) {
                studentScorePojo = compareItemWithStudentJson(item, studentJson,"",judgementStr,perScore,total);
                totalScore = totalScore + studentScorePojo.getScore();
                judgementStr = studentScorePojo.getText();
                total = studentScorePojo.getTotal();
            }
            int maxPossibleSize = calculateMaxPossibleSize(treeAnswerList);
            // Rounding perScore can push the sum above the full score, so min caps it. For
            // example, score 20 with 3 leaves gives a perScore of 6.67, a sum of 20.01, and a
            // capped result of 20.
            double finalScoreRatio = Math.min(score, Math.round(totalScore * 100.0) / 100.0);

            // When every rated leaf matched, the full score is given despite rounding down. For
            // example, score 10 with 3 leaves sums to 9.99 but becomes 10. studentScorePojo is
            // used here because its total is the cumulative count.
            if(studentScorePojo.getTotal() == maxPossibleSize){
                finalScoreRatio = score;
            }

            appendToFile(answerLogPath, "最终得分: " + finalScoreRatio);

            sourceAndText.setScore(finalScoreRatio);
            sourceAndText.setText(judgementStr);
            return sourceAndText;

        } catch (IOException e) {
            // A missing or unreadable JSON file yields a message and a score of 0.00 instead of an
            // exception.
            appendToFile(answerLogPath, "读取 JSON 文件失败");
            judgementStr = HtmlAppender.appendHtmlLine(judgementStr, "读取 JSON 文件失败!");
            sourceAndText.setText(judgementStr);
            sourceAndText.setScore(0.00);
            return sourceAndText;
        } finally {
            // 清理临时文件
            if (Files.exists(jsonFilePath)) {
                try {
                    Files.delete(jsonFilePath);
                } catch (IOException e) {

                }
            }

            // jsxPath is non-null here, because this block is only reached after runPsdScript
            // returned.
            if (Files.exists(jsxPath)) {
                try {
                    Files.delete(jsxPath);
                } catch (IOException e) {

                }
            }

        }
    }

    // 按考点树逐项与学生 JSON 比较并计分
    private SourceAndTextAndTotal compareItemWithStudentJson(ExamPsKeyword item, JSONObject studentJson,
                                                             String parentPath, String judgementStr, double score, int total) {
        // Returns this subtree's earned score, the feedback text with its lines appended, and the
        // running matched-leaf count. Callers must pass the returned text and total into their
        // next call, because neither is accumulated anywhere else.
        SourceAndTextAndTotal result = new SourceAndTextAndTotal();
        // The path grows by one bracketed key per level. For example, parent 图层 and child A give
        // 【图层】【A】, which is the form getValueFromJson splits.
        String currentPath = parentPath.isEmpty()
                ? "【" + item.getKey() + "】"
                : parentPath + "【" + item.getKey() + "】";

        // 当前节点是父节点
        if (item.getChildren() != null && !item.getChildren().isEmpty()) {
            for (ExamPsKeyword child : item.getChildren()) {
                // Each child receives the text and total already updated by its earlier siblings,
                // so feedback lines appear in tree order.
                SourceAndTextAndTotal childResult = compareItemWithStudentJson(child, studentJson, currentPath, judgementStr, score, total);
                // 更新 judgementStr 为子节点返回的最新字符串
                judgementStr = childResult.getText();
                // 累加子节点的 score，total 取子节点返回值
                result.setScore(result.getScore() + childResult.getScore());
                total = childResult.getTotal();
            }
            // 更新父节点的 text 和 total
            result.setText(judgementStr);
            result.setTotal(total);
        }
        else {
            // 当前节点是叶子节点
            Object valueObj = getValueFromJson(studentJson, currentPath);
            // Matching is by string, so the JSON value's toString must equal the stored value
            // exactly. For example, the JSON number 100 matches "100" but not "100.0". A missing
            // value gives null and never matches.
            String studentValue = (valueObj != null) ? valueObj.toString() : null;
            String correctValue = item.getValue();

            // A leaf without a rate never counts as correct and is left out of both maximum
            // calculations, yet it still gets a failure line.
            boolean isCorrect = correctValue != null && item.getRate() != null && correctValue.equals(studentValue);

            if (isCorrect) {
                total++;
                // Earned points are rate × perScore. For example, rate 2 with a perScore of 3.33
                // gives 6.66. A non-numeric rate throws NumberFormatException.
                double earned = Double.parseDouble(item.getRate()) * score;
                String earnedStr = String.format("%.2f", earned); // 格式化为两位小数
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr,
                        "【✅】" + currentPath + "【" + correctValue + "】," + "得分：" + earnedStr);
                // 记录节点路径及结果到日志
                appendToFile(answerLogPath, currentPath + "【"+correctValue+"】" + "【√】");
                result.setScore(result.getScore() + Double.parseDouble(item.getRate()) * score);
            } else {
                judgementStr = HtmlAppender.appendHtmlLine(judgementStr,
                        "【❌】" + currentPath + "【" + correctValue + "】" + "," + "得分失败");
                // 记录节点路径及结果到日志
                appendToFile(answerLogPath, currentPath + "【"+correctValue+"】" + "【×】");
            }
            // 更新叶子节点的 total 和 text
            result.setTotal(total);
            result.setText(judgementStr);
        }

        return result;
    }

    /**
     * Sums the rates of leaves only. A node with children contributes only through its
     * descendants, so its own rate is ignored. For example, leaves rated "0.5" and "1.5" give 2.0.
     */
    private double calculateMaxPossibleScore(List<ExamPsKeyword> treeAnswerList) {
        double total = 0.00;
        for (ExamPsKeyword item : treeAnswerList) {
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                total += calculateMaxPossibleScore(item.getChildren());
            } else if (item.getRate() != null) {
                total += Double.parseDouble(item.getRate());
            }
        }
        return total;
    }

    /**
     * Counts the same leaves that calculateMaxPossibleScore sums, those with a non-null rate.
     * Judgement compares this count with the matched count to detect a fully correct answer.
     */
    private int calculateMaxPossibleSize(List<ExamPsKeyword> treeAnswerList) {
        int total = 0;
        for (ExamPsKeyword item : treeAnswerList) {
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                total = total + calculateMaxPossibleSize(item.getChildren());
            } else if (item.getRate() != null) {
                total = total + 1;
            }
        }
        return total;
    }


    // 按【】分隔的路径从 JSON 中取值
    private Object getValueFromJson(JSONObject json, String path) {
        // Splitting 【图层】【A】 on either bracket gives "", "图层", "", "A"; the empty pieces are
        // skipped below.
        String[] keys = path.split("【|】");
        Object current = json;

        for (String rawKey : keys) {
            if (rawKey == null || rawKey.isEmpty()) continue;

            // 当前是对象：按key取值
            if (current instanceof JSONObject) {
                // opt returns null for a missing key. On the next key, null is neither an object
                // nor an array, so the lookup returns null.
                current = ((JSONObject) current).opt(rawKey);
            }
            // 当前是数组：优先按图层名匹配
            else if (current instanceof JSONArray) {
                // Array elements are addressed by name: the first element whose 图层名 equals the key
                // is chosen.
                JSONArray array = (JSONArray) current;
                JSONObject matched = null;

                // 遍历数组找图层名匹配的对象
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null && rawKey.equals(obj.optString("图层名"))) {
                        matched = obj;
                        break;
                    }
                }

                // 存在匹配的图层对象则继续，否则按key查找
                current = matched;
                // As a fallback, the value of the key in the first element that has it is taken,
                // so the key acts as a field name rather than an element name. If no element has
                // it, current stays null.
                if (current == null) {
                    // 尝试从数组元素中查找包含该key的对象
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj != null && obj.has(rawKey)) {
                            current = obj.get(rawKey);
                            break;
                        }
                    }
                }
            }
            // 其他类型：路径无效
            else {
                // The path continues past a scalar or a null, so there is no value to return.
                return null;
            }
        }
        return current;
    }


    /**
     * Copies each row into a new node, groups the nodes by parentId with null treated as "0",
     * attaches each group to its parent node, and returns the "0" group. Node order follows the
     * input list; sort is copied but not used for ordering.
     */
    private List<ExamPsKeyword> buildTree(List<ExamPsKeyword> flatList) {
        if (CollectionUtils.isEmpty(flatList)) {
            return Collections.emptyList();
        }

        // 1. 创建节点映射表
        Map<String, ExamPsKeyword> nodeMap = new LinkedHashMap<>(); // 使用LinkedHashMap保持顺序
        Map<String, List<ExamPsKeyword>> parentChildMap = new HashMap<>();

        // 2. 填充基础数据并初始化关系
        flatList.forEach(item -> {
            ExamPsKeyword node = new ExamPsKeyword();
            node.setId(item.getId());
            node.setKey(item.getKey());
            node.setValue(item.getValue());
            node.setRate(item.getRate());
            node.setType(item.getType());
            node.setSort(item.getSort());

            // With a duplicate id, the later row replaces the earlier one in nodeMap, so children
            // attach only to the later node, although both stay in their own parent's group.
            nodeMap.put(item.getId(), node);

            // 初始化父节点分组
            String parentId = item.getParentId() != null ? item.getParentId() : "0";
            parentChildMap.computeIfAbsent(parentId, k -> new ArrayList<>())
                    .add(node);
        });

        // 3. 第一阶段：构建父子关系
        Set<ExamPsKeyword> realParents = new HashSet<>();
        parentChildMap.forEach((parentId, children) -> {
            if ("0".equals(parentId)) {
                // 根节点：处理没有子节点的根节点
                children.forEach(node -> {
                    if (!parentChildMap.containsKey(node.getId())) {
                        // 没有子节点的根节点，设置为null
                        node.setChildren(null);
                    }
                });
            } else {
                ExamPsKeyword parent = nodeMap.get(parentId);
                // A group whose parentId matches no row is never attached, so those nodes and
                // their subtrees are left out of the result.
                if (parent != null) {
                    parent.setChildren(children);
                    // Collected so that their value can be cleared afterwards. A parent's value is
                    // never compared, because only leaves are looked up.
                    realParents.add(parent);
                }
            }
        });

        // 4. 第二阶段：处理父节点的value字段
        realParents.forEach(parent -> {
            // 清除父节点的value值
            parent.setValue(null);
        });

        // Returns an empty list when no row is a root.
        return parentChildMap.getOrDefault("0", Collections.emptyList());
    }

    public static void appendToFile(String filePath, String content) {
    }
}
