/*
 * Registers Spring's ServerEndpointExporter, which finds @ServerEndpoint beans such as the /file
 * and /usb endpoints and registers them with the container's standard WebSocket server.
 */
package com.example.exam.exam.utils.ws.usb;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

@Configuration
public class WebSocketConfig {
    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        System.out.println("【WebSocketConfig】ServerEndpointExporter bean created，WebSocket准备就绪");
        return new ServerEndpointExporter();
    }
}
