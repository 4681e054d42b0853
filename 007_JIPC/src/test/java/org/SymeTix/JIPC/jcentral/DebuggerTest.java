/*
 * Runs JCentral with its debugger window in a separate JVM on a virtual X display, then checks the
 * window's history text for one client's calls. The test starts Xvfb, reads its display number,
 * and starts Probe with DISPLAY set to it. Probe starts JCentral, finds the window, presses Play,
 * makes one client connect, register and disconnect, then prints the history after a HISTORY
 * marker. The test asserts on that printed output.
 */
package org.SymeTix.JIPC.jcentral;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.SymeTix.JIPC.JCentral;
import org.SymeTix.JIPC.Jipc;
import org.junit.jupiter.api.Test;

/** JCentral -d on opens the debugger window (under Xvfb), which steps through and records the calls. */
class DebuggerTest {

	@Test
	void debuggerWindowShowsTheServedCalls() throws Exception {
		// -displayfd 1 makes Xvfb choose a free display and write its number to standard output.
		Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-nolisten", "tcp").start();
		try {
			// The first line Xvfb writes is the display number, so DISPLAY becomes ":" followed by
			// that number.
			String display = new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine();
			ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"-cp", System.getProperty("java.class.path"), Probe.class.getName()).redirectErrorStream(true);
			pb.environment().put("DISPLAY", ":" + display);
			Process probe = pb.start();
			// readAllBytes blocks until Probe closes its output, in practice when it exits, so
			// waitFor after it mainly confirms the exit.
			String out = new String(probe.getInputStream().readAllBytes());
			assertTrue(probe.waitFor(30, TimeUnit.SECONDS));
			// Probe's whole output is the failure message, so a failure shows what the window
			// contained.
			assertTrue(out.contains("HISTORY") && out.contains("+connect(dbgUser,tester,****) successful")
					&& out.contains("define(1,topic) successful"), out);
		} finally {
			// Xvfb is stopped even when an assertion or the probe fails.
			xvfb.destroy();
		}
	}

	/** Runs in its own JVM on the Xvfb display: JCentral -d on, Play pressed, one client's calls. */
	public static class Probe {
		public static void main(String[] args) throws Exception {
			int port;
			try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
			String[] jcArgs = {"-p", String.valueOf(port), "-d", "on"};
			// A daemon thread does not keep this JVM alive after main ends; System.exit below ends
			// the process in any case.
			Thread central = new Thread(() -> JCentral.main(jcArgs));
			central.setDaemon(true);
			central.start();
			Debugger window = null;
			// Polls up to 200 times at 50 ms intervals (about ten seconds) for a showing Debugger
			// frame; if none appears, window stays null and the find below throws.
			for (int i = 0; window == null && i < 200; i++, Thread.sleep(50))
				for (Frame f : Frame.getFrames()) if (f instanceof Debugger && f.isShowing()) window = (Debugger) f;
			Debugger dbg = window;
			// Swing components are read and clicked on the event dispatch thread, which
			// invokeAndWait blocks on until the click is done.
			SwingUtilities.invokeAndWait(() -> find(dbg, AbstractButton.class, "Play").doClick());
			Jipc client = null;
			for (int i = 0; client == null; i++) {
				try { client = new Jipc("dbgUser", "tester", "pw", InetAddress.getLoopbackAddress(), port, false); }
				catch (Exception notYet) { if (i > 100) throw notYet; Thread.sleep(100); }
			}
			client.connect(false, 0);
			client.registerPublisher("topic");
			client.disconnect();
			AtomicReference<String> text = new AtomicReference<>();
			// The first JTextArea found in a depth-first search is taken as the history.
			SwingUtilities.invokeAndWait(() -> text.set(find(dbg, JTextArea.class, null).getText()));
			System.out.println("HISTORY\n" + text.get());
			System.exit(0);
		}

		/**
		 * Depth-first search of the component tree that returns the first child of the given type,
		 * or null if none matches. A non-null label also requires the button text to equal it, and
		 * that check casts to AbstractButton, so a label can only be given with button types.
		 */
		static <T extends Component> T find(Container c, Class<T> type, String label) {
			for (Component child : c.getComponents()) {
				if (type.isInstance(child) && (label == null || label.equals(((AbstractButton) child).getText())))
					return type.cast(child);
				if (child instanceof Container) {
					T found = find((Container) child, type, label);
					if (found != null) return found;
				}
			}
			return null;
		}
	}
}
