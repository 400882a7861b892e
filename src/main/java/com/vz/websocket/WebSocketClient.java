/*
 * Keeps the session passed to onOpen; sendMessage then sends one text over it and closes it, so
 * each session carries a single message.
 */
package com.vz.websocket;

import java.io.IOException;

import javax.websocket.ClientEndpoint;
import javax.websocket.OnOpen;
import javax.websocket.Session;

@ClientEndpoint
public class WebSocketClient {
	private Session session = null;

	@OnOpen
	public void onOpen(Session session) {
		this.session = session;
	}

	public void sendMessage(String message) throws IOException {
		session.getBasicRemote().sendText(message);
		session.close();
	}
}
