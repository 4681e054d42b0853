/*
 * Runs each dialog scenario in a child JVM whose DISPLAY points at an Xvfb server started once for
 * the whole class, so the Swing windows open on a virtual screen and a hang or crash stays out of
 * the test JVM. Each test passes a step name to Probe, which performs that step on the event
 * dispatch thread and prints one "RESULT ..." line. The test then checks only that the captured
 * output contains the expected line, and shows the whole output when it does not. startXvfb must
 * run before any probe, because probe reads display.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.TypeField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The publish and subscribe settings dialogs and the message fields dialog: what OK, a rejected
 * OK and Cancel leave in the edited command, event or field (under Xvfb, in a JVM of its own).
 */
class EditDialogsTest {

	/**
	 * One Xvfb server shared by every test in the class and stopped after the last one.
	 */
	static Process xvfb;
	/**
	 * The display name, such as ":3", passed to each child JVM as DISPLAY.
	 */
	static String display;

	@BeforeAll
	static void startXvfb() throws Exception {
		// With -displayfd 1, Xvfb picks a free display number itself and writes it to its standard
		// output, so parallel runs do not collide on a fixed display.
		xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-nolisten", "tcp").start();
		// readLine blocks until Xvfb has written its number, so the server is up before any probe
		// starts.
		display = ":" + new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine();
	}

	@AfterAll
	static void stopXvfb() {
		xvfb.destroy();
	}

	/** Runs one of Probe's steps on the Xvfb display and returns what it printed. */
	static String probe(String step) throws Exception {
		// Starts the same java binary with the same classpath and Probe as the main class; errors
		// are merged into standard output, so a stack trace printed by Probe shows up in the
		// failure message.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), Probe.class.getName(), step).redirectErrorStream(true);
		pb.environment().put("DISPLAY", display);
		Process probe = pb.start();
		// Reading to end of stream returns only after the child closes its output, and draining
		// the pipe first keeps the child from blocking on a full buffer; waitFor then checks that
		// the child has ended.
		String out = new String(probe.getInputStream().readAllBytes());
		assertTrue(probe.waitFor(30, TimeUnit.SECONDS));
		return out;
	}

	@Test
	void publishSettingsCancelledAfterARejectedVariableLeaveTheCommand() throws Exception {
		String out = probe("publish");
		// "null false" means the rejected variable name and the ticked box both left
		// subscriberName and the variable flag as they were before the dialog opened.
		assertTrue(out.contains("RESULT null false"), out);
	}

	@Test
	void subscribeSettingsCancelledAfterARejectedVariableLeaveTheEvent() throws Exception {
		String out = probe("subscribe");
		assertTrue(out.contains("RESULT null false"), out);
	}

	@Test
	void settingsDialogsWithoutCommandOrEventAcceptOk() throws Exception {
		String out = probe("titleOnly");
		// Both dialogs, built without a command or event, must mark themselves initialized once OK
		// is pressed with all three fields set to "ALL".
		assertTrue(out.contains("RESULT true true"), out);
	}

	@Test
	void cancelledNestedFieldDialogKeepsTheStoredValue() throws Exception {
		String out = probe("nested");
		// "true" means the table still holds the very same stored object, and "Point" is the text
		// the field shows again after the nested dialog is cancelled.
		assertTrue(out.contains("RESULT true Point"), out);
	}

	/** One step per run; every window that shows (error messages, the nested dialog) is closed. */
	public static class Probe {
		/**
		 * The step runs inside invokeAndWait, so it is on the event dispatch thread; the repeating
		 * Timer also fires there, and every 100 ms it disposes any window that is showing. This
		 * closes modal dialogs that would otherwise block the step.
		 */
		public static void main(String[] args) throws Exception {
			SwingUtilities.invokeAndWait(() -> {
				new Timer(100, e -> { for (Window w : Window.getWindows()) if (w.isShowing()) w.dispose(); }).start();
				try {
					// An exception is printed to standard output, so the test gets the trace
					// instead of a RESULT line and fails with the trace as its message.
					System.out.println("RESULT " + step(args[0]));
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			});
			// The Timer repeats and never stops, so the JVM is ended explicitly; without this,
			// probe's waitFor would run out its 30 seconds.
			System.exit(0);
		}

		static String step(String step) throws Exception {
			if (step.equals("publish")) {
				// The command is named "msg", and its subscriberName and the variable flag start
				// at their defaults, which is what the test expects to read back.
				CmdPublishMsg command = new CmdPublishMsg(null, new GraphEditDataManager(null));
				command.setName("msg");
				CmdPublishJIPCMsgDialog dialog = new CmdPublishJIPCMsgDialog(command, false, true);
				// The check box has a different field name in each dialog: subscriberNameCB here
				// and subscriberNameIsVarCB in the subscribe dialog.
				rejectAndCancel(dialog, "subscriberNameCB");
				return command.subscriberName + " " + command.subscriberNameIsVar;
			}
			if (step.equals("subscribe")) {
				EventEvaluateMsg event = new EventEvaluateMsg(null, new GraphEditDataManager(null));
				event.setName("msg");
				EventEvaluateJIPCMsgDialog dialog = new EventEvaluateJIPCMsgDialog(event, false, true);
				rejectAndCancel(dialog, "subscriberNameIsVarCB");
				return event.publisherName + " " + event.subscriberNameIsVar;
			}
			if (step.equals("titleOnly")) {
				// These constructors take only a name and a type, so neither dialog edits a
				// command or an event.
				CmdPublishJIPCMsgDialog publish = new CmdPublishJIPCMsgDialog("msg", "type");
				EventEvaluateJIPCMsgDialog subscribe = new EventEvaluateJIPCMsgDialog("msg", "type");
				for (Object dialog : new Object[] {publish, subscribe}) {
					for (String text : new String[] {"subscriberNameTxt", "subscriberTypeTxt", "topicTxt"})
						((JTextField) get(dialog, text)).setText("ALL");
					((AbstractButton) get(dialog, "OKButton")).doClick();
				}
				return publish.initialized + " " + subscribe.initialized;
			}
			// a stored nested value is edited again and the nested dialog cancelled
			TypeField point = new TypeField("pos", "Point");
			TypeField x = new TypeField("x", "int");
			x.classType.dataType = FieldDataTypes.INT_T;
			point.classType.dataType = FieldDataTypes.CLASS_T;
			point.classType.fields = new Hashtable<>();
			point.classType.fields.put("x", x);
			TypeClass msg = new TypeClass("msg", "Msg");
			msg.dataType = FieldDataTypes.CLASS_T;
			msg.fields = new Hashtable<>();
			msg.fields.put("pos", point);
			Datos datos = new Datos((JFrame) null, msg, Constants.COMANDO, true);
			// A Point table with x set to 5, stored as the value of pos, so the dialog opens with
			// a nested value already present.
			Tabla stored = InspectorMensajes.buscaCampos(point.classType, Constants.COMANDO);
			stored.set("x", Constants.VALOR, 5);
			datos.tablaDatos.set("pos", Constants.VALOR, stored);
			// After this refresh, tablaReferencias holds the component that shows pos, and the
			// test reads it from there.
			datos.actualizaInterfaz();
			JTextField field = (JTextField) datos.tablaReferencias.get("pos", 70);
			field.setText("a");
			// The key release is delivered straight to the dialog's listener, which opens the
			// nested dialog; the Timer then disposes it, which counts as a cancel.
			datos.controlSubclase.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
			// The identity comparison fails if the cancelled edit replaced the stored table, even
			// with an equal copy.
			return (datos.tablaDatos.get("pos", Constants.VALOR) == stored) + " " + field.getText();
		}

		/** Marks the name as a variable that is not defined, presses OK, then Cancel. */
		static void rejectAndCancel(Object dialog, String checkBox) throws Exception {
			((JTextField) get(dialog, "subscriberNameTxt")).setText("noSuchVariable");
			((AbstractButton) get(dialog, checkBox)).setSelected(true);
			((AbstractButton) get(dialog, "OKButton")).doClick();
			((AbstractButton) get(dialog, "cancelButton")).doClick();
		}

		/**
		 * getDeclaredField finds only fields declared on the dialog's own class, not inherited
		 * ones; setAccessible allows reading private components.
		 */
		static Object get(Object dialog, String name) throws Exception {
			Field field = dialog.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(dialog);
		}
	}
}
