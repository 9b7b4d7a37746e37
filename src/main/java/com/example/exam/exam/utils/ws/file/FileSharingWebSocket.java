/*
 * WebSocket endpoint at /file; each connection is its own instance, held in the static clients
 * set. A client turns monitoring on with enable=0, either in the query string or in a message, and
 * any other value turns it off. The checker starts when a client enables monitoring, and stops
 * only when no connected client still has it on. broadcast sends status messages only to enabled
 * clients.
 */
package com.example.exam.exam.utils.ws.file;

import jakarta.websocket.OnClose;
import jakarta.websocket.OnError;
import jakarta.websocket.OnMessage;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.server.ServerEndpoint;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

import org.springframework.stereotype.Component;

@Component
@ServerEndpoint("/file")
public class FileSharingWebSocket {

    // 用于跟踪所有连接的客户端
    private static CopyOnWriteArraySet<FileSharingWebSocket> clients = new CopyOnWriteArraySet<>();

    private Session session;

    // 用来开启文件共享监控
    private boolean enableFileSharingMonitor = false;

    /**
     * Static, so it is shared across all connections and stops repeated start and stop calls to
     * the checker.
     */
    private static boolean monitoring = false;

    @OnOpen
    public void onOpen(Session session) {
        this.session = session;
        clients.add(this);
        System.out.println("客户端连接，路径：" + "/file-sharing");

        // 获取查询字符串
        String queryString = session.getQueryString();
        if (queryString != null) {
            // 如果查询字符串中有 enable=0 或者其他一些参数来启动文件共享监控，可以在这里进行处理。
            for (String param : queryString.split("&")) {
                // The limit 2 keeps any '=' inside the value; when "enable" appears more than
                // once, the last one wins.
                String[] kv = param.split("=", 2);
                if (kv.length == 2 && kv[0].equals("enable")) {
                    enableFileSharingMonitor = "0".equals(kv[1]);
                }
            }
        }

        // 启动文件共享监控，如果启用监控
        if (enableFileSharingMonitor) {
            System.out.println("文件共享监控已启用");
            startMonitoring();
        } else {
            System.out.println("文件共享监控已禁用");
            stopMonitoring();
        }
    }

    @OnClose
    public void onClose() {
        clients.remove(this);
        // Only an empty set triggers the stop check here; with other clients still connected,
        // monitoring keeps running.
        if (clients.isEmpty()) {
            stopMonitoring();
        }
    }

    @OnError
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @OnMessage
    public void onMessage(String message) throws IOException {
        if (message.startsWith("enable=")) {
            // "enable=" with nothing after it splits into a key and an empty string, which counts
            // as disabled.
            enableFileSharingMonitor = "0".equals(message.split("=", 2)[1]);

            if (enableFileSharingMonitor) {
                System.out.println("文件共享监控已启用");
                startMonitoring();
            } else {
                System.out.println("文件共享监控已禁用");
                stopMonitoring();
            }
        }
    }

    private void startMonitoring() {
        if (!monitoring) {
            monitoring = true;
            FileSharingStatusChecker.startFileSharingMonitoring(true);
        }
    }

    private void stopMonitoring() {
        // noneMatch is true for an empty set, so closing the last client always passes this check.
        if (monitoring && clients.stream().noneMatch(client -> client.enableFileSharingMonitor)) {
            monitoring = false;
            FileSharingStatusChecker.startFileSharingMonitoring(false);
        }
    }

    /**
     * Called from the checker's Timer thread; iteration works on a snapshot, and a failed send is
     * logged without stopping the others.
     */
    public static void broadcast(String msg) {
        for (FileSharingWebSocket client : clients) {
            if (client.enableFileSharingMonitor) {
                try {
                    client.session.getBasicRemote().sendText(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
