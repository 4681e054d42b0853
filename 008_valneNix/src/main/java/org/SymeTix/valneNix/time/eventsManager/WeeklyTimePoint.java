/*
 * One moment within the week, in ms from the start of the week, that repeats weekly. startTiming
 * schedules this task at a fixed rate on its own Timer. The first delay runs until the next time
 * the moment comes round, and the period is one week, both divided by the scale. On each run, an
 * interval point calls the handler's reportIntervalEvent and a plain point calls reportPointEvent.
 */
package org.SymeTix.valneNix.time.eventsManager;

import java.util.Timer;
import java.util.TimerTask;

import org.SymeTix.valneNix.global.Debug;

public class WeeklyTimePoint extends TimerTask {
	
	private long time;
	private boolean isInterval;
    private Timer timer;
	private WeeklyTimerHandler manager;
    
	
	public WeeklyTimePoint (long t, boolean isInt, WeeklyTimerHandler wth){ 
		time = t;
		manager=wth;
		isInterval=isInt;
		timer = new Timer();
	}
	public WeeklyTimePoint (WeeklyTimePoint tp){ 
		time = tp.time;
		manager=tp.manager;
		isInterval=tp.isInterval;
		timer = new Timer();
	}
	public synchronized long getTime (){
		return time;
	}
	
	public synchronized void setTime(long t){
		time=t;
	}
	
    
	public synchronized int startTiming (long actualTimeOfWeek, double scale) {
		long delay;
		if (time>actualTimeOfWeek)
			delay=time-actualTimeOfWeek;
		else{
			// If the moment has already passed this week, or is now, wait until next week; for
			// example, a point at 3,600,000 with actual 7,200,000 gives 604,800,000 − 3,600,000 =
			// 601,200,000.
			delay = WeeklyTimerHandler.MILLISECS_OF_WEEK-(actualTimeOfWeek-time);		
		}
		delay = (long)(delay / scale);
		// At scale 2 the weekly period becomes 302,400,000 real ms.
		long period = (long)(WeeklyTimerHandler.PERIOD / scale);
		Debug.print("\tStarting the timer point:  Thread: " + Thread.currentThread() + " Current time: " + System.currentTimeMillis()+" Timer point time: "+time+"Timing time: "+delay);
		
		timer.scheduleAtFixedRate(this, delay, period);

		return 0;
	}
	
	public synchronized void stopTiming () {
		Debug.print("\tStopping the timer point:  Thread: " + Thread.currentThread() + " Current time: " + System.currentTimeMillis());

		timer.cancel();
		cancel();
	}
	
	@Override
	public synchronized void run() {
		
		Debug.print("\tWeeklyTimer executing run: "+manager.timerName+ " Thread: " + Thread.currentThread() + " Current time: " + System.currentTimeMillis());

		
		if (isInterval)
			manager.reportIntervalEvent();
		else
			manager.reportPointEvent();
		
	}
	
	
}
