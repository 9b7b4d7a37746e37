/*
 * Checks whether a JSON bookmarks file contains a URL bookmark with an exact name. The file is
 * parsed with Gson, and the trees under roots.bookmark_bar and roots.other are searched
 * depth-first by searchBookmark. A missing or unparsable file gives false after printing a
 * message.
 */
package com.example.exam.exam.utils.brower;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BookmarkChecker {
    /**
     * Matching is exact and case-sensitive and applies only to entries of type url; a folder with
     * the wanted name does not count.
     */
    public static boolean bookmarkExists(String bookmarkFile, String bookmarkName) {
        Path path = Paths.get(bookmarkFile);
        if (!Files.exists(path)) {
            System.out.println("\u274c \u6ca1\u6709\u627e\u5230\u4e66\u7b7e\u6587\u4ef6\uff01");
            return false;
        }

        JsonObject root;
        try (FileReader reader = new FileReader(bookmarkFile, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            System.err.println("\u274c \u8bfb\u53d6\u4e66\u7b7e\u6587\u4ef6\u5931\u8d25\uff1a" + e.getMessage());
            return false;
        }

        JsonObject roots = root.getAsJsonObject("roots");

        // 遍历书签栏和其他书签
        if (roots.has("bookmark_bar")) {
            if (searchBookmark(roots.getAsJsonObject("bookmark_bar"), bookmarkName)) {
                return true;
            }
        }
        if (roots.has("other")) {
            if (searchBookmark(roots.getAsJsonObject("other"), bookmarkName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Depth-first recursion returns true as soon as any descendant url entry matches; a node
     * without children yields false.
     */
    private static boolean searchBookmark(JsonObject node, String nameToFind) {
        if (!node.has("children")) {
            return false;
        }

        JsonArray children = node.getAsJsonArray("children");
        for (JsonElement element : children) {
            JsonObject child = element.getAsJsonObject();
            // Every child is expected to have string name and type fields.
            String name = child.get("name").getAsString();
            String type = child.get("type").getAsString(); // "url" 或 "folder"

            // 如果当前项是书签，并且名字匹配，返回true
            if ("url".equals(type) && name.equals(nameToFind)) {
                return true;
            }

            // 如果是文件夹，递归查找
            if ("folder".equals(type) && child.has("children")) {
                if (searchBookmark(child, nameToFind)) {
                    return true;
                }
            }
        }
        return false;
    }
}
