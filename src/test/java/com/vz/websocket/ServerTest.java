/*
 * Runs Server.main end to end: a Tyrus server hosts Receiver at /relay, Server.main gets port 5001
 * and that address on a daemon thread, and a raw socket writes lines to it.
 */
package com.vz.websocket;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.OnMessage;
import javax.websocket.server.ServerEndpoint;

import org.junit.Test;

public class ServerTest {
	/**
	 * Static because the container builds Receiver instances from the class.
	 */
	static BlockingQueue<String> received = new LinkedBlockingQueue<>();

	@ServerEndpoint("/relay")
	public static class Receiver {
		@OnMessage
		public void onMessage(String message) {
			received.add(message);
		}
	}

	@Test
	public void relaysEachLineUntilAnEmptyOne() throws Exception {
		org.glassfish.tyrus.server.Server ws = new org.glassfish.tyrus.server.Server("localhost", 8026, "/", null, Receiver.class);
		ws.start();
		Thread relay = new Thread(() -> Server.main(new String[] {"5001", "localhost:8026/relay"}));
		relay.setDaemon(true);
		relay.start();
		Socket client = null;
		// Retries every 100 ms until port 5001 accepts connections.
		while (client == null) {
			try {
				client = new Socket("localhost", 5001);
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		OutputStream out = client.getOutputStream();
		// Two lines, an empty line, then "three".
		out.write("one\ntwo\n\nthree\n".getBytes());
		out.flush();
		assertEquals("one", received.poll(10, TimeUnit.SECONDS));
		assertEquals("two", received.poll(10, TimeUnit.SECONDS));
		// Nothing may arrive within 2 seconds, so "three", sent after the empty line, must not be
		// relayed.
		assertNull(received.poll(2, TimeUnit.SECONDS));
		client.close();
		ws.stop();
	}
}
