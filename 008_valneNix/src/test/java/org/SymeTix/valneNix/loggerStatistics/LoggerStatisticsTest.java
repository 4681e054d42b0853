package org.SymeTix.valneNix.loggerStatistics;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.loggerXML.MonitorState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The statistics rules over a log that JIPCDispatch wrote (-l 1): net demo.Mission run to its end
 * (P0, P1, P2), then run again and killed in P1.
 */
class LoggerStatisticsTest {

	@Test
	void rulesReportOnADispatcherLog() throws Exception {
		String log = Paths.get(getClass().getResource("/loggerStatistics/dispatcher_log.xml").toURI()).toString();
		// started as LoggerStatistics.main starts it: no window, the run command
		LoggerStatistics statistics = new LoggerStatistics(log, null, new MonitorState(1));
		MsgProcessorInterface ends = new PNItemsProcessor("ends", "demo.Mission");
		MsgProcessorInterface runs = new PNTimesProcessor("runs", "demo.Mission");
		MsgProcessorInterface inP1 = new PlacesTimesProcessor("inP1", "demo.Mission", "010");
		MsgProcessorInterface sequence = new SQCPlacesTimesProcessor("sequence", "demo.Mission", "100-010-001");
		MsgProcessorInterface delay5 = new PNVarsValuesTimesProcessor("delay5", "demo.Mission", "delay", "5");
		statistics.PNMsgsProcessors.addAll(List.of(ends, runs, inP1, sequence, delay5));
		statistics.estadotyped = 1;
		statistics.start();
		statistics.join(10000);
		assertFalse(statistics.isAlive(), "the statistics end with the log");

		assertTrue(ends.getReport().contains("Runs Destruida= 1\t100%"), ends.getReport());
		assertTrue(runs.getReport().contains("idRdP 4384= 676.0 ms.") && runs.getReport().contains("idRdP 13206= 3823.0 ms."),
				runs.getReport());
		// the marking is a byte[]: time in 0 1 0 until T1 fires, and until the kill's end message
		assertTrue(inP1.getReport().contains("de veces =2") && inP1.getReport().contains("Average= 2108.5"), inP1.getReport());
		// only the run that reached P2 completes the sequence
		assertTrue(sequence.getReport().contains("Time, idRdP 4384 =512.0ms.")
				&& !sequence.getReport().contains("13206"), sequence.getReport());
		// the runs whose variable delay starts with 5 (500, not 600000); an end message has no marking
		assertTrue(delay5.getReport().contains("Time, idRdP 4384= 676.0ms.")
				&& !delay5.getReport().contains("13206"), delay5.getReport());
	}

	@Test
	void commandLinePrintsTheReportsOfTheRulesFile(@TempDir Path ws) throws Exception {
		// the rules that ship in 008's resources, in the workspace's class folder as the build puts them
		Files.createDirectories(ws.resolve("class"));
		try (InputStream rules = getClass().getResourceAsStream("/reglas.xml")) {
			Files.copy(rules, ws.resolve("class").resolve("reglas.xml"));
		}
		ManageResources.DGP_PATH = ws + "/";
		Path log = Paths.get(getClass().getResource("/loggerStatistics/dispatcher_log.xml").toURI());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			LoggerStatistics.main(new String[] {"-dataPath", log.getParent().toString(), "-logFile", "dispatcher_log.xml"});
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().equals("LoggerStatistics thread")) t.join(10000);
		} finally {
			System.setOut(console);
		}
		String printed = out.toString();
		assertTrue(printed.contains("Ejecuciones") && printed.contains("Runs Destruida= 1\t100%"), printed);
		assertTrue(printed.contains("idRdP 4384= 676.0 ms.") && printed.contains("Average= 2108.5"), printed);
	}
}
