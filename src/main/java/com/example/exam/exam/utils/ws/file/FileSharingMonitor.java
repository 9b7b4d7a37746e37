/*
 * Runs the net share command and scans the table it prints for any share a user made. The nullable
 * Boolean lets callers tell a check that could not run (null) from a machine with no such share
 * (false).
 */
package com.example.exam.exam.utils.ws.file;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 通过 net share 检查本机是否开启了文件共享
 */
public class FileSharingMonitor {

    /**
     * 列出的共享中有名字不以 $ 结尾的（非系统默认共享）即为已开启；命令无法执行或被中断时返回 null
     */
    public static Boolean isFileSharingActive() {
        try {
            // Error output is merged into the same stream, so a message the command prints is read
            // too and never fills an unread pipe.
            Process process = new ProcessBuilder("net", "share").redirectErrorStream(true).start();
            boolean active = false;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                String line;
                boolean inList = false;
                while ((line = reader.readLine()) != null) {
                    // Only the lines after the dashed separator under the column headings are
                    // share rows.
                    if (line.startsWith("---")) {
                        inList = true;
                        continue;
                    }
                    // Indented lines carry no share name of their own.
                    if (!inList || line.isBlank() || line.startsWith(" ")) {
                        continue;
                    }
                    String shareName = line.trim().split("\\s+")[0];
                    if (!shareName.endsWith("$") && !line.contains("命令成功完成") && !line.contains("command completed")) {
                        active = true;
                    }
                }
            }
            // Waiting only after the output has been drained keeps the child from blocking on a
            // full pipe.
            process.waitFor();
            return active;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
