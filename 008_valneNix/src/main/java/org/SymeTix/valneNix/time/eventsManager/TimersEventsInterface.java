/*
 * Callback that receives the name of a timer whose timing has finished.
 */
package org.SymeTix.valneNix.time.eventsManager;

public interface TimersEventsInterface {

	public void timerReportEvent(String timerName);

}
