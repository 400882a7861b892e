/*
 * Forwards text lines from one TCP client to a WebSocket endpoint. The constructor binds the port,
 * waits for a client, and sends each line over a freshly opened WebSocket session. It then closes
 * everything, and main repeats this forever, serving one client at a time.
 */
package com.vz.websocket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

import javax.websocket.ContainerProvider;
import javax.websocket.WebSocketContainer;

public class Server {
	private Socket socket = null;
	private ServerSocket server = null;
	private DataInputStream in = null;

	public Server(int port,String wsHostPort) {
		try {
			server = new ServerSocket(port);
			server.setReuseAddress(true);
			// Only this single accepted connection is served before the constructor returns.
			socket = server.accept(); // Blocking
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			String line = "";
			try {
				line = in.readLine();
				// Forwarding stops at end of stream (null) or at the first empty line.
				while (line != null && !line.isEmpty()) {
					String dest = "ws://" + wsHostPort;
					// Each message opens a new WebSocket connection.
					WebSocketClient client = new WebSocketClient();
					WebSocketContainer container = ContainerProvider.getWebSocketContainer();
					container.connectToServer(client, new URI(dest));

					client.sendMessage(line);
					line = in.readLine();
				}
			} catch (IOException i) {
				System.out.println(i);
			} catch(Throwable t) {
				t.printStackTrace();
			}
			socket.close();
			in.close();
			server.close();
		} catch (IOException i) {
			System.out.println(i);
		}
	}

	public static void main(String args[]) {
		while (true) {
			// args[0] is the listening port and args[1] the WebSocket host:port.
			new Server(Integer.parseInt( args[0]), args[1] );
		}

	}
}
