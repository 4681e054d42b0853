/*
 * One-shot named timer that tells its TimersManager when the scaled delay has passed. Each handler
 * owns its own java.util.Timer thread; run reports to the manager and then cancels both that Timer
 * and this task, and stopTiming cancels the same pair. A TimerTask can be scheduled only once, so
 * the manager builds a new handler for each start instead of restarting an old one.
 */
package org.SymeTix.valneNix.time.eventsManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.SymeTix.valneNix.global.Debug;

public class TimerHandler  extends TimerTask{
	private String timerName;
	private Timer timer;
	private TimersManager manager;
	long timeLeft;
	long startingTime;
	
	
	public TimerHandler (String name, TimersManager tm){ 
		timerName = name;
		manager=tm;
		timer = new Timer();
	}
	public TimerHandler (TimerHandler th){ 
		timerName = th.timerName;
		manager=th.manager;
		timer = new Timer();
	}
	
	public int startTiming (long time, double scale) {
        Debug.print("\tStarting de timer: "+timerName+ " Thread: " + Thread.currentThread() + " Current time: " + System.currentTimeMillis()+"Timing time: "+time);
		timer = new Timer();
		// The delay is given in simulated milliseconds and divided by the scale, so time 10000 at
		// scale 2 fires after 5000 real ms.
		timer.schedule(this, (long) (time/scale));
		// timeLeft (simulated ms) and startingTime (real ms) let TimersManager.setSimScale work
		// out how much simulated time is still left.
		timeLeft=time;
        startingTime = Calendar.getInstance().getTimeInMillis();      
  		return 0;
	}
	public void stopTiming () {
        Debug.print("\tStoppint de timer: "+timerName+ " Thread: " + Thread.currentThread() + " Current time: " + System.currentTimeMillis());

		timer.cancel();
        cancel(); 		
	}
	
	@Override
	public void run() {
        Debug.print("\tTimer executing run: "+timerName+ " Thread: " + Thread.currentThread() + " Current time: " + System.currentTimeMillis());

        manager.timingFinished(timerName);
		timer.cancel();
		cancel();
	}

}
