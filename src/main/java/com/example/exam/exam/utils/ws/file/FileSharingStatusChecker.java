/*
 * Polls FileSharingMonitor every 2 seconds on a Timer thread and broadcasts over
 * FileSharingWebSocket only when the state changes: a message when sharing turns on and
 * "CLOSEFILE" when it turns off. The monitoring flag, lastStatus and the timer are static, so
 * there is one poll loop per JVM; passing false stops it.
 */
package com.example.exam.exam.utils.ws.file;

import java.util.Timer;
import java.util.TimerTask;

public class FileSharingStatusChecker {
    private static boolean monitoring = false;
    private static boolean lastStatus = false;
    private static Timer timer = null; // 定时器

    // 工具类的启动方法
    public static void startFileSharingMonitoring(boolean start) {
        if (start) {
            if (monitoring) return; // 如果已经在监控中，则不再启动
            monitoring = true;
            // Resetting to false means a share that is already on is reported again after a
            // restart.
            lastStatus = false; // 重新启动时按未开启算，已开启的共享会再通知一次
            System.out.println("启动文件共享监控");
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Boolean isActive = FileSharingMonitor.isFileSharingActive();
                    // A null status leaves lastStatus as it was, so nothing is sent for that tick.
                    if (isActive == null) return; // 取不到状态时保持上次的状态
                    System.out.println("检查文件共享状态");
                    if (isActive && !lastStatus) {
                        String statusMessage = "检测到文件共享已开启!";
                        System.out.println(statusMessage);

                        // 通过 WebSocket 发送消息
                        FileSharingWebSocket.broadcast(statusMessage);
                        lastStatus = true;
                    } else if (!isActive && lastStatus) {
                        String statusMessage = "CLOSEFILE";
                        System.out.println(statusMessage);
                        // 通过 WebSocket 发送消息
                        FileSharingWebSocket.broadcast(statusMessage);
                        lastStatus = false;
                    } else if (isActive && lastStatus) {
                        // 文件共享依然开启，无需处理
                    }
                }
            }, 0, 2000); // 每2秒检查一次
        } else {
            // 停止监控
            stopMonitoring();
            System.out.println("文件共享监控已停止");
        }
    }

    // 停止文件共享监控
    public static void stopMonitoring() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the next start creates a new one.
            timer.cancel();
            timer = null;
        }
        monitoring = false;
    }
}
