/*
 * Finds an executable named Photoshop.exe through the Windows registry and drives it with a
 * generated script. findPhotoshopExe tries a fixed list of registry keys in turn, reading each
 * key's default value with queryReg. runPsdScript fills a script template with the input path and
 * writes it beside the input. It then launches the executable elevated through PowerShell, polls
 * until a .json file appears next to the input, force-kills the process and returns the script
 * path.
 */
package com.example.exam.exam.utils.ps;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PsUtil {

    // 查询指定注册表路径下的默认值
    private static String queryReg(String regPath) throws IOException, InterruptedException {
        // /ve asks only for the key's default (unnamed) value.
        Process process = Runtime.getRuntime().exec("reg query \"" + regPath + "\" /ve");
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Only the default-value label as printed by a Chinese-locale console is matched,
            // which is also why output is decoded as GBK.
            if (line.startsWith("(默认)")) {
                // The four-space split yields name, type and data, and the last part is taken as
                // the data.
                String[] parts = line.split("    ");
                if (parts.length >= 3) {
                    return parts[parts.length - 1].replace("\"", "").trim();
                }
            }
        }
        // This is reached only when no line matched; a match returns without waiting for the
        // process.
        process.waitFor();
        return null;
    }

    // 查找 PhotoShop.exe 路径
    public static String findPhotoshopExe() {
        String[] regPaths = new String[]{
                "HKLM\\SOFTWARE\\Classes\\Applications\\Photoshop.exe\\shell\\edit\\command",
                "HKLM\\SOFTWARE\\WOW6432Node\\Classes\\Applications\\Photoshop.exe\\shell\\edit\\command",
                "HKCU\\SOFTWARE\\Classes\\Applications\\Photoshop.exe\\shell\\edit\\command",
                "HKLM\\SOFTWARE\\Adobe\\Photoshop",
                "HKLM\\SOFTWARE\\WOW6432Node\\Adobe\\Photoshop",
                "HKCR\\Photoshop.Image.13\\shell\\edit\\command",
                "HKCR\\Photoshop.Image.13\\protocol\\StdFileEditing\\server",
                "HKCR\\Photoshop.Image.13\\DefaultIcon"
        };
        // The first key that yields an existing file wins; an exception on one key is ignored so
        // later keys are still tried.
        for (String path : regPaths) {
            try {
                String exePath = queryReg(path);
                if (exePath != null && !exePath.isEmpty()) {
                    exePath = exePath.replaceAll("\"", "");
                    // The case-insensitive search cuts off trailing arguments, e.g.
                    // C:\App\Photoshop.exe %1 becomes C:\App\Photoshop.exe.
                    int idx = exePath.toLowerCase().indexOf("photoshop.exe");
                    if (idx != -1) {
                        String psPath = exePath.substring(0, idx + "photoshop.exe".length());
                        File f = new File(psPath);
                        if (f.exists()) {
                            return psPath;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // 转义 PowerShell 单引号字符串中的单引号
    private static String escapePsSingleQuoted(String value) {
        // Inside a PowerShell single-quoted string a quote is written twice, e.g. it's becomes
        // it''s.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 生成一次性 jsx 脚本并运行，等待 JSON 文件生成后返回 jsx 脚本路径
     */
    public static String runPsdScript(String psdPath, String jsxTemplatePath, String photoshopExe)
            throws IOException, InterruptedException {

        // 读取模板 jsx 并替换 PSD 路径
        File psdFile = new File(psdPath);
        String baseDir = psdFile.getParent();
        // The millisecond timestamp gives each run its own script file beside the input.
        String jsxTargetPath = baseDir + File.separator + "run_both_" + System.currentTimeMillis() + ".jsx";

        String jsxTemplate = Files.readString(Paths.get(jsxTemplatePath), StandardCharsets.UTF_8);
        // Escapes for a script string literal, e.g. C:\a\b.psd becomes C:\\a\\b.psd.
        String safePsdPath = psdPath.replace("\\", "\\\\").replace("'", "\\'");

        String jsxContent = jsxTemplate.replace("${inputPath1}", safePsdPath);
        Files.writeString(Paths.get(jsxTargetPath), jsxContent, StandardCharsets.UTF_8);
        // 删除上次运行留下的 JSON 文件，下面等待的是本次脚本生成的 JSON
        String oldJsonPath = psdPath.replaceAll("(?i)\\.psd$", ".json");
        // When the path has no .psd suffix the replacement leaves it unchanged, and this check
        // stops the input itself from being deleted.
        if (!oldJsonPath.equals(psdPath)) {
            Files.deleteIfExists(Paths.get(oldJsonPath));
        }

        // ✅ 使用 PowerShell 提权运行 Photoshop
        String powershellCmd = String.format(
                "Start-Process -FilePath '%s' -ArgumentList '-r \"%s\"' -Verb RunAs",
                escapePsSingleQuoted(photoshopExe), escapePsSingleQuoted(jsxTargetPath)
        );

        System.out.println("运行 Photoshop 脚本（带权限提升）: " + powershellCmd);

        // -Verb RunAs requests elevation. Start-Process returns as soon as the program is
        // launched, so completion is detected by the JSON polling below.
        ProcessBuilder builder = new ProcessBuilder("powershell.exe", "-Command", powershellCmd);
        builder.redirectErrorStream(true);
        Process process = builder.start();

        // Drains the merged output on a separate thread so the child cannot block on a full pipe.
        new Thread(() -> {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"))) {
                String line;
                while ((line = br.readLine()) != null) {
                    System.out.println("[PS OUT] " + line);
                }
            } catch (IOException ignored) {}
        }).start();


        // 等待 JSON 文件生成
        String jsonPath = psdPath.replaceAll("(?i)\\.psd$", ".json");

        int maxWaitSeconds = 60;
        int waited = 0;

        // Polls once a second; the 61st sleep makes waited exceed 60 and throws, leaving the
        // editor running and the script on disk.
        while (!Files.exists(Paths.get(jsonPath))) {
            Thread.sleep(1000);
            if (++waited > maxWaitSeconds) {
                throw new RuntimeException("等待 Photoshop 生成 JSON 文件超时");
            }
        }

        System.out.println("检测到 JSON 文件生成，尝试关闭 Photoshop...");

        // /F force-kills every process with that image name, not just the one launched here.
        String powershellKillCmd = "Start-Process -FilePath 'taskkill' -ArgumentList '/IM Photoshop.exe /F' -Verb RunAs";
        ProcessBuilder builderKill = new ProcessBuilder("powershell.exe", "-Command", powershellKillCmd);
        builderKill.redirectErrorStream(true);
        Process processKill = builderKill.start();
        // This is PowerShell's exit code; Start-Process has no -Wait, so it does not carry
        // taskkill's own result.
        int exitCode = processKill.waitFor();
        if (exitCode == 0) {
            System.out.println("提权关闭 Photoshop 成功");
        } else {
            System.err.println("提权关闭 Photoshop 失败，退出码：" + exitCode);
        }
        System.out.println("Photoshop 进程已关闭");

        // The script path is returned, not the JSON path; the JSON sits at the input path with a
        // .json suffix.
        return jsxTargetPath;
    }

}
