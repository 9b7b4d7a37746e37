/*
 * Reads a student's C source file, and compiles and runs C code with gcc. run_codes writes the
 * code to main.c in a new temporary directory and compiles it there. It can stop after compiling.
 * Otherwise it runs the executable with one daemon thread feeding stdin and another collecting
 * stdout, under a time limit and a size limit. Failures come back as strings containing "error",
 * not as exceptions. The temporary directory is removed in a finally block.
 */
package com.example.exam.exam.utils.c;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * C语言编程题的读取、编译与运行
 */
public class JudgementCUtils {

    /**
     * 运行时间上限（秒）
     */
    private static final int RUN_TIMEOUT_SECONDS = 5;

    /**
     * 程序输出读取上限（字节）
     */
    private static final int MAX_OUTPUT_BYTES = 1 << 20;

    /**
     * 读取学生文件，读不到时返回空串
     */
    public static String readFile(String pathC, String fileName) {
        try {
            // Files.readString throws on bytes that are not valid UTF-8, so a file saved in GBK
            // falls through to the second read.
            return Files.readString(new File(pathC, fileName).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            try {
                return Files.readString(new File(pathC, fileName).toPath(), java.nio.charset.Charset.forName("GBK"));
            } catch (IOException ex) {
                // A missing or unreadable file also ends here, so callers cannot tell it apart
                // from an empty file.
                return "";
            }
        }
    }

    /**
     * 用 gcc 按指定标准编译代码并运行
     *
     * @param pathC 学生文件目录
     * @param code  源代码
     * @param input 标准输入，可为空
     * @param std   编译标准，如 -std=c99
     * @param flag  为“编译通过运行”时只检查能否编译
     * @return 程序输出；编译失败时返回编译器信息（含 error）
     */
    public static String run_codes(String pathC, String code, String input, String std, String flag) {
        Path workDir = null;
        try {
            // Each call gets its own directory, so concurrent runs do not overwrite each other's
            // main.c or executable.
            workDir = Files.createTempDirectory("judgement_c_");
            Path source = workDir.resolve("main.c");
            Path exe = workDir.resolve("main");
            Files.writeString(source, code, StandardCharsets.UTF_8);

            // 在临时目录中按相对名编译，编译信息里不出现服务器路径
            ProcessBuilder compile = new ProcessBuilder("gcc", std, "main.c", "-o", "main", "-lm");
            compile.directory(workDir.toFile());
            compile.environment().put("LC_ALL", "C");
            compile.redirectErrorStream(true);
            Process compileProcess = compile.start();
            // The output is read to the end before waiting, so gcc cannot stall on a full pipe.
            // stderr is merged into it by redirectErrorStream.
            String compileOut = readAll(compileProcess.getInputStream());
            if (!compileProcess.waitFor(30, TimeUnit.SECONDS)) {
                compileProcess.destroyForcibly();
                return "error: compile timeout";
            }
            if (compileProcess.exitValue() != 0) {
                // Callers look for "error" in the result. A failed compile whose text lacks that
                // word gets "error: " put in front.
                return compileOut.contains("error") ? compileOut : "error: " + compileOut;
            }
            if ("编译通过运行".equals(flag)) {
                return "编译通过";
            }

            ProcessBuilder run = new ProcessBuilder(exe.toString());
            // The working directory is the student directory, so relative file names used by the
            // program resolve there. The executable itself stays in the temporary directory.
            run.directory(new File(pathC));
            // 只取标准输出，标准错误丢弃
            run.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process runProcess = run.start();
            // 输入在单独线程中写入：程序不读输入时，写满管道也不会卡住超时判断
            Thread writer = new Thread(() -> {
                // try-with-resources closes stdin, which gives the program end of input. When
                // input is null, the program reads end of input at once.
                try (OutputStream stdin = runProcess.getOutputStream()) {
                    if (input != null) {
                        stdin.write(input.getBytes(StandardCharsets.UTF_8));
                    }
                } catch (IOException ignored) {
                    // 程序不读输入时管道可能已关闭
                }
            });
            writer.setDaemon(true);
            writer.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Thread reader = new Thread(() -> {
                try (InputStream stdout = runProcess.getInputStream()) {
                    byte[] buf = new byte[8192];
                    int n;
                    // 输出超过上限时不再读取，程序写满管道后由超时结束
                    while (out.size() < MAX_OUTPUT_BYTES && (n = stdout.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            if (!runProcess.waitFor(RUN_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                runProcess.destroyForcibly();
                // The short join lets the reader stop after the kill. Any partial output is
                // dropped and the timeout text is returned.
                reader.join(1000);
                return "运行超时";
            }
            // The process has exited, but the reader may still be copying the last bytes, so it
            // gets up to one second.
            reader.join(1000);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "error: " + e.getMessage();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "error: " + e.getMessage();
        } finally {
            // workDir is still null if createTempDirectory failed, and deleteDir accepts null.
            deleteDir(workDir);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void deleteDir(Path dir) {
        if (dir == null) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse order puts files before their parent directories, so each directory is empty
            // when it is deleted. Failed deletes are ignored.
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
        }
    }
}
