/*
 * Opens WebSocket clients on /file and checks the messages pushed when a folder under the shares
 * directory is created and later deleted. Each client handler queues incoming payloads so
 * assertions can poll them with a timeout.
 */
package com.example.exam.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

class WebSocketTest extends ApiTestBase {

    @Test
    void fileSocketTellsWhenASharingFolderAppearsAndGoes() throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        // The handler only queues payloads, so the assertions wait for the server's asynchronous
        // pushes instead of racing them.
        WebSocketSession session = new StandardWebSocketClient().execute(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession s, TextMessage message) {
                messages.add(message.getPayload());
            }
        }, "ws://localhost:" + port + "/file?enable=0").get(10, TimeUnit.SECONDS);
        // EXAM_SHARES_DIR must be set, or Path.of gets null and throws.
        Path share = Path.of(System.getenv("EXAM_SHARES_DIR"), id);
        Files.createDirectories(share);
        // poll returns null after ten seconds without a message, which fails the assertion.
        assertEquals("检测到文件共享已开启!", messages.poll(10, TimeUnit.SECONDS));
        Files.delete(share);
        assertEquals("CLOSEFILE", messages.poll(10, TimeUnit.SECONDS));
        session.close();
    }

    @Test
    void fileSocketKeepsTellingTheEnabledClient() throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        // enable after another parameter; a second client without it must not stop the first one's monitoring
        WebSocketSession enabled = connect("/file?x=1&enable=0", messages);
        WebSocketSession other = connect("/file", new LinkedBlockingQueue<>());
        Path share = Path.of(System.getenv("EXAM_SHARES_DIR"), id);
        Files.createDirectories(share);
        try {
            assertEquals("检测到文件共享已开启!", messages.poll(10, TimeUnit.SECONDS));
            // monitoring stopped and started again while the share stays: told again
            enabled.sendMessage(new TextMessage("enable=1"));
            // The pause lets the server handle enable=1 before enable=0 arrives.
            Thread.sleep(500);
            enabled.sendMessage(new TextMessage("enable=0"));
            assertEquals("检测到文件共享已开启!", messages.poll(10, TimeUnit.SECONDS));
        } finally {
            // Deleting in finally keeps a failed assertion from leaving the folder behind.
            Files.delete(share);
        }
        assertEquals("CLOSEFILE", messages.poll(10, TimeUnit.SECONDS));
        enabled.close();
        other.close();
    }

    /**
     * Waits up to ten seconds for the handshake and queues every text payload into the caller's
     * queue.
     */
    private WebSocketSession connect(String path, BlockingQueue<String> messages) throws Exception {
        return new StandardWebSocketClient().execute(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession s, TextMessage message) {
                messages.add(message.getPayload());
            }
        }, "ws://localhost:" + port + path).get(10, TimeUnit.SECONDS);
    }
}
