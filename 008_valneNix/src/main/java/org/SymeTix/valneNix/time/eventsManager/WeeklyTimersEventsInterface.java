/*
 * Callbacks for entering and leaving intervals and time points; the boolean from
 * reportEnteringTimePoint decides whether reportExitingTimePoint is called.
 */
package org.SymeTix.valneNix.time.eventsManager;

public interface WeeklyTimersEventsInterface {
	public void reportEnteringInterval (String timerName);
	public void reportExitingInterval (String timerName);
	public boolean reportEnteringTimePoint (String timerName);
	public void reportExitingTimePoint (String timerName);
}
