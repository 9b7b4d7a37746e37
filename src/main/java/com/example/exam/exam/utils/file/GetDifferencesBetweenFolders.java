/*
 * Compares two directory trees by relative path and reports entries found on only one side or
 * whose attribute strings differ. Each side is first flattened into an ordered map from relative
 * path to an attribute text built by getFileAttributes. The comparison then reads both maps, so a
 * missing folder simply contributes nothing instead of failing. A second listing overload walks
 * with a visitor to prune named subdirectories. It orders entries differently and leaves out the
 * root.
 */
package com.example.exam.exam.utils.file;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GetDifferencesBetweenFolders {

    /**
     * 比较两个文件夹的内容，包括文件及其属性（包括子文件夹和隐藏文件）
     * @param folderPath1 第一个文件夹的路径
     * @param folderPath2 第二个文件夹的路径
     * @return 返回按顺序排列的差异文件列表及其属性，包括是否存在于一个文件夹中以及属性不同
     * @throws IOException 如果文件夹路径无效或无法访问则抛出异常
     */
    public static Map<String, String> getDifferencesBetweenFolders(String folderPath1, String folderPath2) throws IOException {
        Path folder1 = Paths.get(folderPath1);
        Path folder2 = Paths.get(folderPath2);

        // 获取文件夹1和文件夹2的所有文件和文件夹及其属性
        Map<String, String> files1 = listFilesAndFoldersWithAttributes(folder1);
        // If either folder does not exist its map is empty, so every entry of the other folder is
        // reported as existing only there.
        Map<String, String> files2 = listFilesAndFoldersWithAttributes(folder2);

        // 存储差异文件的列表
        Map<String, String> differences = new LinkedHashMap<>();

        // 遍历文件夹1中的文件和文件夹，检查是否在文件夹2中存在且属性是否相同
        for (String file : files1.keySet()) {
            if (!files2.containsKey(file)) {
                differences.put(file, "仅存在于 " + folderPath1);
            } else {
                String file1Attributes = files1.get(file);
                String file2Attributes = files2.get(file);
                // Example: a file that is writable only in folder1 yields "属性不同: 隐藏: false, 可读:
                // true, 可写: true vs 隐藏: false, 可读: true, 可写: false".
                if (!file1Attributes.equals(file2Attributes)) {
                    differences.put(file, "属性不同: " + file1Attributes + " vs " + file2Attributes);
                }
            }
        }

        // 遍历文件夹2中的文件和文件夹，检查是否在文件夹1中存在
        for (String file : files2.keySet()) {
            if (!files1.containsKey(file)) {
                differences.put(file, "仅存在于 " + folderPath2);
            }
        }

        return differences;
    }

    /**
     * 列出指定文件夹下的所有文件和文件夹及其属性，包括子文件夹和隐藏文件
     * @param folder 文件夹路径
     * @return 返回文件和文件夹及其属性的映射
     * @throws IOException 如果文件夹路径无效或无法访问则抛出异常
     */
    public static Map<String, String> listFilesAndFoldersWithAttributes(Path folder) throws IOException {
        // The returned empty map is immutable, so callers must copy it before adding to it.
        if (!Files.exists(folder)) {
            return Collections.emptyMap();
        }
        // 使用 Files.walk 遍历所有子文件夹及文件
        try (Stream<Path> stream = Files.walk(folder)) {
            // Files.walk includes the start directory itself and lists each directory before its
            // contents. Keys from a single root are unique, so the merge function only satisfies
            // the four-argument toMap.
            return stream
                    .collect(Collectors.toMap(
                            path -> folder.relativize(path).toString(),  // 获取相对路径作为键
                            GetDifferencesBetweenFolders::getFileAttributes,  // 获取文件或文件夹的属性作为值
                            (a, b) -> a,  // 解决键冲突时，保留第一个值
                            LinkedHashMap::new  // 保持顺序
                    ));
        }
    }

    /**
     * 列出指定文件夹下的所有文件和文件夹及其属性，跳过指定文件夹
     * @param folder 文件夹路径
     * @param excludeFolderName 要跳过的文件夹名
     * @return 返回文件和文件夹及其属性的映射
     * @throws IOException 如果文件夹路径无效或无法访问则抛出异常
     */
    public static Map<String, String> listFilesAndFoldersWithAttributes(Path folder, String excludeFolderName) throws IOException {
        if (!Files.exists(folder)) {
            return Collections.emptyMap();
        }

        Map<String, String> result = new LinkedHashMap<>();

        // 使用 Files.walkFileTree 遍历目录并跳过指定文件夹
        Files.walkFileTree(folder, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                // 跳过指定的文件夹
                if (dir.getFileName().toString().equals(excludeFolderName) && !dir.equals(folder)) {
                    return FileVisitResult.SKIP_SUBTREE;
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                // 获取文件或文件夹的相对路径
                String relativePath = folder.relativize(file).toString();
                // The inherited visitFileFailed rethrows, so an unreadable entry aborts the walk
                // with an IOException.
                result.put(relativePath, getFileAttributes(file));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
                // 确保文件夹也加入结果中
                if (!dir.equals(folder)) {
                    String relativePath = folder.relativize(dir).toString();
                    result.put(relativePath, getFileAttributes(dir));
                }
                return FileVisitResult.CONTINUE;
            }
        });

        return result;
    }

    /**
     * 获取文件或文件夹的属性
     * @param path 文件或文件夹路径
     * @return 文件或文件夹的属性描述
     */
    static String getFileAttributes(Path path) {
        // Files.isHidden may throw IOException. The other three checks return false instead of
        // throwing.
        try {
            boolean isDirectory = Files.isDirectory(path);
            boolean isHidden = Files.isHidden(path);
            boolean isReadable = Files.isReadable(path);

            // 对于文件夹，不包含可写属性
            if (isDirectory) {
                return String.format("隐藏: %b, 可读: %b", isHidden, isReadable);
            } else {
                boolean isWritable = Files.isWritable(path);
                return String.format("隐藏: %b, 可读: %b, 可写: %b", isHidden, isReadable, isWritable);
            }
        } catch (IOException e) {
            // Two entries that both fail yield equal text, so they are not reported as different.
            return "无法获取属性";
        }
    }
}
