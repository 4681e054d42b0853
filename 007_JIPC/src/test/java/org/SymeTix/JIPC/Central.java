package org.SymeTix.JIPC;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Test helper: starts JCentral, as its main does, on a free loopback port. */
public final class Central {
	public static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	/** Runs JCentral with the given arguments after "-p port" on a daemon thread; returns the port once it listens. */
	public static int start(String... args) throws Exception {
		int port = freePort();
		String[] all = new String[args.length + 2];
		all[0] = "-p"; all[1] = String.valueOf(port);
		System.arraycopy(args, 0, all, 2, args.length);
		Thread t = new Thread(() -> JCentral.main(all), "JCentral-" + port);
		t.setDaemon(true);
		t.start();
		awaitListening(port);
		return port;
	}

	static void awaitListening(int port) throws Exception {
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket(LOOPBACK, port)) { return; } catch (Exception e) { Thread.sleep(50); }
		}
		throw new IllegalStateException("JCentral does not listen on " + port);
	}
}
