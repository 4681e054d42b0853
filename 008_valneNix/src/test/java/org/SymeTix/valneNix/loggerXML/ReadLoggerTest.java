/*
 * Starts a ReadLogger on the saved dispatcher log with a MonitorState that stops every five
 * messages, and a listener that records each batch size and returns -1 to wait. After the first
 * batch arrives, the test calls end() and expects the thread to stop without delivering a second
 * batch or calling endLogMessages.
 */
package org.SymeTix.valneNix.loggerXML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * Replays the dispatcher's log of 008's loggerStatistics test data in steps of five messages.
 */
class ReadLoggerTest {

	@Test
	void aReaderWaitingForItsNextStepStopsWhenEnded() throws Exception {
		String log = Paths.get(getClass().getResource("/loggerStatistics/dispatcher_log.xml").toURI()).toString();
		List<Integer> steps = new CopyOnWriteArrayList<>();
		MonitorState state = new MonitorState(1);
		// Makes the reader stop after each group of five messages.
		state.setNumMsgsStopConditions(true, 5);
		ReadLogger reader = new ReadLogger(new ReadLoggerInterface() {
			public long processLogMessages(Vector<MsgContainer> msgs) {
				steps.add(msgs.size());
				// Clearing the batch leaves the reader nothing that is still waiting to be handed
				// on.
				msgs.clear();
				return -1; // wait for the next step
			}

			public void endLogMessages() {
				steps.add(-1);
			}
		}, log, state);
		reader.start();
		// Waits up to 100 × 50 ms = 5 s for the first batch.
		for (int i = 0; i < 100 && steps.isEmpty(); i++)
			Thread.sleep(50);
		reader.end();
		reader.join(5000);
		assertFalse(reader.isAlive(), "the ended reader stops");
		// Exactly one batch of five and no -1 shows that end() stopped the reader and did not call
		// endLogMessages.
		assertEquals(List.of(5), steps, "and reads no further");
	}
}
