/*
 * Removes every URL bookmark with a given name from a JSON bookmarks file, searching the trees
 * under roots.bookmark_bar and roots.other. The file is parsed with Gson and changed in memory by
 * deleteUrlBookmark, which recurses into folders. Only if at least one entry was removed is the
 * whole tree written back, pretty-printed, to the same path. Folders with the matching name are
 * kept, and so are their contents unless those match too.
 */
package com.example.exam.exam.utils.brower;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BookmarkDeleter {

    /**
     * 删除指定名称的书签
     *
     * @param bookmarkFile 书签文件路径
     * @param bookmarkNameToDelete 要删除的书签名称（删除所有同名书签）
     * @return true 删除成功，false 未找到或失败
     */
    public static boolean deleteBookmarkByName(String bookmarkFile, String bookmarkNameToDelete) {
        Path path = Paths.get(bookmarkFile);
        if (!Files.exists(path)) {
            System.out.println("\u274c \u6ca1\u6709\u627e\u5230\u4e66\u7b7e\u6587\u4ef6\uff01");
            return false;
        }

        // 读取书签文件
        JsonObject root;
        try (FileReader reader = new FileReader(bookmarkFile, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            System.err.println("\u274c \u8bfb\u53d6\u4e66\u7b7e\u6587\u4ef6\u5931\u8d25\uff1a" + e.getMessage());
            return false;
        }

        JsonObject roots = root.getAsJsonObject("roots");
        boolean deleted = false;

        // 删除“书签栏”中的书签
        if (roots.has("bookmark_bar")) {
            // The non-short-circuit |= makes both trees get cleaned even after a hit in the first
            // one.
            deleted |= deleteUrlBookmark(roots.getAsJsonObject("bookmark_bar"), bookmarkNameToDelete);
        }

        // 删除“其他书签”中的书签
        if (roots.has("other")) {
            deleted |= deleteUrlBookmark(roots.getAsJsonObject("other"), bookmarkNameToDelete);
        }

        // When nothing matched, the file is left untouched; otherwise the rewrite also reformats
        // the whole file.
        if (deleted) {
            // 写回更新后的书签文件
            try (FileWriter writer = new FileWriter(bookmarkFile, StandardCharsets.UTF_8)) {
                // FileWriter truncates the file when it opens, before the tree is serialized into
                // it.
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            } catch (Exception e) {
                System.err.println("\u274c \u5199\u5165\u4e66\u7b7e\u6587\u4ef6\u5931\u8d25\uff1a" + e.getMessage());
                return false;
            }
            System.out.println("\u2705 \u6210\u529f\u5220\u9664\u4e66\u7b7e: " + bookmarkNameToDelete);
        } else {
            System.out.println("\u26a0\ufe0f \u672a\u627e\u5230\u8be5\u4e66\u7b7e: " + bookmarkNameToDelete);
        }

        return deleted;
    }

    /**
     * 递归删除当前文件夹中指定名称的书签
     *
     * @param node 当前文件夹
     * @param nameToDelete 要删除的书签名称
     * @return true 成功删除，false 未找到
     */
    private static boolean deleteUrlBookmark(JsonObject node, String nameToDelete) {
        if (!node.has("children")) {
            return false;
        }

        JsonArray children = node.getAsJsonArray("children");
        boolean deleted = false;

        // 倒序遍历以安全删除数组元素
        for (int i = children.size() - 1; i >= 0; i--) {
            JsonObject child = children.get(i).getAsJsonObject();
            String name = child.get("name").getAsString();
            String type = child.get("type").getAsString();

            if ("url".equals(type) && name.equals(nameToDelete)) {
                children.remove(i);  // 直接删除这个书签
                deleted = true;
            } else if ("folder".equals(type) && child.has("children")) {
                // 递归查找子文件夹
                deleted |= deleteUrlBookmark(child, nameToDelete);
            }
        }

        return deleted;
    }
}
