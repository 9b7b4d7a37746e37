/*
 * WebSocket endpoint at /usb; every connection is tracked in a static set. enable=0, sent in the
 * query string or as a message, turns a client on. It starts UsbMonitor when a client enables and
 * stops it when no client is still enabled or every client has left. broadcast sends only to
 * enabled clients.
 */
package com.example.exam.exam.utils.ws.usb;

import jakarta.websocket.OnClose;
import jakarta.websocket.OnError;
import jakarta.websocket.OnMessage;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.server.ServerEndpoint;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

import org.springframework.stereotype.Component;

@Component
@ServerEndpoint("/usb")
public class UsbWebSocket {

    private static CopyOnWriteArraySet<UsbWebSocket> clients;
    private Session session;
    private boolean enable = false;

    static {
        System.out.println("UsbWebSocket 加载了");
        clients = new CopyOnWriteArraySet<>();
    }

    @OnOpen
    public void onOpen(Session session) {
        this.session = session;
        clients.add(this);
        String query = session.getQueryString();
        if (query != null) {
            // Without a limit the split drops trailing empties, so "enable=" and "enable=a=b" are
            // both skipped; findFirst means the first enable parameter wins.
            Arrays.stream(query.split("&"))
                    .map(s -> s.split("="))
                    .filter(arr -> arr.length == 2 && arr[0].equals("enable"))
                    .findFirst()
                    .ifPresent(arr -> enable = "0".equals(arr[1]));
        }
        // start(true) returns at once when already running, so each enabled client can call it.
        if (enable) {
            UsbMonitor.start(true);
        } else if (clients.stream().noneMatch(c -> c.enable)) {
            UsbMonitor.stop();
        }
        System.out.println("客户端连接，enable=" + enable);
    }

    @OnMessage
    public void onMessage(String msg) throws IOException {
        if (msg.startsWith("enable=")) {
            // Here the limit 2 split makes "enable=" give an empty value, which disables the
            // client.
            enable = "0".equals(msg.split("=", 2)[1]);
            System.out.println("客户端切换状态：enable=" + enable);
            if (enable) {
                UsbMonitor.start(true);
            } else if (clients.stream().noneMatch(c -> c.enable)) {
                UsbMonitor.stop();
            }
        }
    }

    @OnClose
    public void onClose() {
        clients.remove(this);
        // With other clients still connected, the monitor is left running even if none of them is
        // enabled.
        if (clients.isEmpty()) {
            UsbMonitor.stop();
        }
    }

    @OnError
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Catches any Exception, so one failed session does not stop delivery to the rest.
     */
    public static void broadcast(String msg) {
        for (UsbWebSocket c : clients) {
            if (c.enable) {
                try {
                    c.session.getBasicRemote().sendText(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
