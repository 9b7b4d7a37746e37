/*
 * Polls File.listRoots every 2 seconds and compares the readable root paths with the previous
 * poll, broadcasting through UsbWebSocket for each root that appears or disappears. start and stop
 * synchronize on the class; the monitoring flag also lets a running task cancel itself. Calling
 * start(false) does nothing.
 */
package com.example.exam.exam.utils.ws.usb;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class UsbMonitor {
    private static Set<String> lastDrives = new HashSet<>();
    private static boolean monitoring = false;
    private static Timer timer = null;

    public static synchronized void start(boolean start) {
        if (start){
            System.out.println("启动u盘检测");
            // The log line prints even when monitoring is already running, because the early
            // return comes after it.
            if (monitoring) return;
            monitoring = true;

            // Taking a baseline first means drives already present at start are not reported as
            // inserted.
            lastDrives = listDrives();

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!monitoring) {
                        cancel();
                        return;
                    }

                    System.out.println("启动u盘2检测");
                    Set<String> currentDrives = listDrives();

                    // One broadcast per new root, so two roots at once send two messages.
                    for (String drive : currentDrives) {
                        if (!lastDrives.contains(drive)) {
                            UsbWebSocket.broadcast("检测到有U盘插入！");
                            System.out.println("U盘插入：" + drive);
                        }
                    }

                    for (String drive : lastDrives) {
                        if (!currentDrives.contains(drive)) {
                            UsbWebSocket.broadcast("CLOSEUSB");
                            System.out.println("U盘拔出：" + drive);
                        }
                    }

                    lastDrives = currentDrives;
                }
            }, 0, 2000);
        }
    }

    public static synchronized void stop() {
        monitoring = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static Set<String> listDrives() {
        Set<String> drives = new HashSet<>();
        File[] roots = File.listRoots();
        if (roots != null) {
            for (File file : roots) {
                // Unreadable roots are left out, so a root that becomes readable counts as an
                // insertion.
                if (file.exists() && file.canRead()) {
                    drives.add(file.getAbsolutePath());
                }
            }
        }
        return drives;
    }
}
