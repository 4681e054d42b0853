/*
 * Keeps named one-shot timers and reports each expiry to a TimersEventsInterface. A name must be
 * registered with addTimer before startTiming accepts it. timingStatus holds every registered name
 * and whether it is running, while timers holds only the handler of a timing that has been
 * started. When a handler fires, timingFinished clears the flag, drops the handler and calls the
 * interface. setSimScale reschedules running timers so that the simulated time still left is kept
 * under the new scale.
 */
package org.SymeTix.valneNix.time.eventsManager;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import org.SymeTix.valneNix.global.Debug;

public class TimersManager{
	/**
	 * Running handlers by name; a name can be in timingStatus without an entry here.
	 */
	private Hashtable<String,TimerHandler> timers;
	/**
	 * Registered names mapped to whether they are currently timing; addTimer puts false.
	 */
	private Hashtable<String,Boolean> timingStatus;
	public TimersEventsInterface eventsIface;
	private double scaleSim = 1.0;

	
	public TimersManager(TimersEventsInterface iface){ 
		timers=new Hashtable<String,TimerHandler>();
		timingStatus=new Hashtable<String,Boolean>();
		eventsIface=iface;
	}
	
	public synchronized boolean addTimer(String name){
		if (timingStatus.containsKey(name))
			return false;
		timingStatus.put(name, false);
		return true;
	}

	public synchronized boolean removeTimer(String name){
		if (!timingStatus.containsKey(name))
			return false;
		
		timingStatus.remove(name);
		TimerHandler th=timers.get(name);
		if (th!=null){
			th.stopTiming();
			timers.remove(name);
		}
		return true;
	}

	public synchronized int startTiming (String name, long time){
		         
		if (timingStatus.containsKey(name)){
            TimerHandler th=timers.get(name);
            if (th!=null)               		
                th.stopTiming();
            // A fresh handler is needed because a cancelled or already scheduled TimerTask cannot
            // be scheduled again; starting a timing that is already running therefore restarts it
            // from zero.
            th = new TimerHandler(name,this);
            th.startTiming(time, scaleSim);
            timers.put(name, th);

		}else{
			System.err.println("ERROR: startTiming of unexisting timer");
			return -1;
		}
			
		timingStatus.put(name, true);
		return 0;
	}
	
	/**
	 * Called from TimerHandler.run on that handler's own Timer thread, and also from setSimScale
	 * when no time is left.
	 */
	public void timingFinished (String name){
        Debug.print("Timer "+name+" finished");
		timingStatus.put(name, false);
        timers.remove(name);
		eventsIface.timerReportEvent(name);
		
	}

	
	public synchronized void stopTiming (String name){
		if (timingStatus.containsKey(name)){
			TimerHandler th=timers.get(name);
            if (th!=null)
                th.stopTiming();

			timingStatus.put(name, false);
		}else{
			System.err.println("ERROR: TimersManager stopTiming of unexisting timer "+name); 
		}
	}
	
	
	public synchronized void stopAllTimers(){
		Enumeration<String> en=timers.keys();
		while (en.hasMoreElements()){
			String name = en.nextElement().toString();
			timingStatus.put(name, false);

			TimerHandler th=timers.get(name);
            if (th!=null) 
                th.stopTiming();
            
		}
	}

	
	public synchronized boolean isTiming(String name){
		if (timingStatus.containsKey(name)){
			return (timingStatus.get(name)).booleanValue();
		}else{
			System.err.println("WARNING: isTiming of unexisting timer"); 
			return false;
		}
		
	}
	
	public synchronized int setSimScale (double newScaleSim) {
		// Squaring the difference means a change smaller than 1E-4 in either direction is ignored
		// and returns 0; otherwise the method returns 1.
		if ((newScaleSim-scaleSim)*(newScaleSim-scaleSim)<1E-8)
			return 0;
        Debug.print("Setting Timer scale to: "+newScaleSim);       
        
		long time;
		double timed_msec;
		long now=Calendar.getInstance().getTimeInMillis();


		   
		Enumeration<String> timersKeys=timers.keys();
		while (timersKeys.hasMoreElements()){
			String name=timersKeys.nextElement();

			if (timingStatus.containsKey(name)){
				if ((timingStatus.get(name)).booleanValue()){
					TimerHandler th=timers.get(name);
					th.stopTiming();
					// Real ms since start times the old scale gives the simulated ms already
					// spent; for example, timeLeft 10000, scale 2 and 3000 real ms give 6000,
					// which leaves 4000, and a new scale of 4 gives a new real delay of 1000 ms.
					timed_msec=(now-th.startingTime)*scaleSim;
                    time=th.timeLeft-(long)timed_msec;
                    if (time>0){
                        th=new TimerHandler(name, this);
                        th.startTiming(time, newScaleSim); 
                        timers.put(name, th);
        			}else{
                        // A timing whose simulated time has already run out is reported as
                        // finished at once rather than being rescheduled.
                        this.timingFinished(name);
                    }
                }
			}
			else 
				System.err.println("WARNING: setSimScale of unexisting timer");
		}
		
		// The stored scale is changed only after the loop, because the loop still needs the old
		// scale to compute the time already spent.
		scaleSim = newScaleSim;
		return 1;
	}
}
