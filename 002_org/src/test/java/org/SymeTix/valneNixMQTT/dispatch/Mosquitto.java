package org.SymeTix.valneNixMQTT.dispatch;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/** Test helper: the mosquitto broker (Debian's package) on a free loopback port. */
public final class Mosquitto {

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Starts mosquitto on port and returns once it listens there (5 s at most). */
	public static Process start(int port) throws Exception {
		String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
		Process broker = new ProcessBuilder(exe, "-p", "" + port).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("localhost", port)) {
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		return broker;
	}
}
