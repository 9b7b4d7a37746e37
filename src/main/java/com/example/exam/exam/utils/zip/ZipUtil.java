/*
 * Copies an answer archive from a URL into a directory, then extracts it into a folder beside the
 * archive, named after it. downloadStudentFile returns the saved path, which unzipToNamedFolder
 * takes as input; unzipToNamedFolder returns the extraction folder. Both methods overwrite
 * existing files and let IOException propagate.
 */
package com.example.exam.exam.utils.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 答案压缩包的下载与解压
 */
public class ZipUtil {

    /**
     * 把 url 指向的文件（http 或 file）复制到目录 dir 下
     *
     * @return 保存后的文件路径
     */
    public static String downloadStudentFile(String fileUrl, String dir) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        // The name is the part after the last '/', minus any query string, so "files/ans.zip?v=2"
        // is saved as "ans.zip".
        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        File target = new File(folder, fileName);
        // java.net.URL opens both http and file URLs.
        try (InputStream in = new URL(fileUrl).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target.getAbsolutePath();
    }

    /**
     * 解压到与压缩包同名（去掉扩展名）的目录
     *
     * @return 解压目录
     */
    public static String unzipToNamedFolder(String zipPath) throws IOException {
        File zipFile = new File(zipPath);
        String name = zipFile.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is removed, so "ans.v2.zip" extracts into "ans.v2". The path is
        // made absolute and normalized so the startsWith check below compares paths of the same
        // form.
        Path targetDir = new File(zipFile.getParentFile(), dot > 0 ? name.substring(0, dot) : name).toPath().toAbsolutePath().normalize();
        Files.createDirectories(targetDir);
        try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(zipFile.toPath()))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                Path out = targetDir.resolve(entry.getName()).normalize();
                // Entries whose normalized path falls outside the target folder, such as names
                // containing "../", are skipped without an error.
                if (!out.startsWith(targetDir)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are created here as well, since an archive need not list
                    // directory entries before their files.
                    Files.createDirectories(out.getParent());
                    // Files.copy stops at the end of the current entry, because ZipInputStream
                    // reports end of stream there.
                    Files.copy(zis, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return targetDir.toString();
    }
}
