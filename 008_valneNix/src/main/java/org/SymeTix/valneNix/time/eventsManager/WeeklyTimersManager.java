/*
 * Keeps a set of named weekly schedules, each built from XML "interval" elements or from Interval
 * records. Each day name plus offset is turned into a millisecond offset from the start of Sunday
 * and handed to a WeeklyTimerHandler as an interval or a single time point. Handlers are kept by
 * name in weeklyTimers, and timingStatus holds each one's inside/outside flag. A name's presence
 * in timingStatus is the test for whether a timer exists, so addTimer must come before
 * startTiming, stopTiming or removeTimer. getSchedulerIntervals reverses the conversion, turning
 * stored week offsets back into day-relative Interval records.
 */
package org.SymeTix.valneNix.time.eventsManager;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.SymeTix.valneNix.global.Debug;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeeklyTimersManager {

	/**
	 * Timer name to WeeklyTimerHandler; each handler is built with this manager as its second
	 * argument.
	 */
	private Hashtable weeklyTimers = new Hashtable();
	/**
	 * Timer name to Boolean flag, set to false when a timer is added and refreshed from the
	 * handler's insideInterval() on start and reset.
	 */
	private Hashtable timingStatus = new Hashtable();
	public WeeklyTimersEventsInterface timersIface;
	
	/**
	 * Last scale applied to all handlers; it starts at 0.0, so a first setSimScale(0.0) does
	 * nothing.
	 */
	private double scaleSim;
	
	public WeeklyTimersManager (WeeklyTimersEventsInterface iface) {
		timersIface = iface;
	}
	/**
	 * Adds the day's offset to start and end, e.g. "Tuesday", 3600000, 7200000 gives 176400000 to
	 * 180000000. Day names match by prefix, and an unknown name prints a warning but keeps offset
	 * 0, i.e. Sunday.
	 */
	private void addInterval(WeeklyTimerHandler weeklyTimerHandler, long start, long end, 
							 String day, boolean isInterval) {
    	long timeStart=0, timeEnd=0;

    	// The end as passed in, before the day offset; a zero here makes even an isInterval entry
    	// a single point.
    	long org_end = end;
	    if (day.startsWith("Sunday")) {
	    	timeStart = 0;
	    } else if (day.startsWith("Monday")) {
	    	// Products stay within int range, since six days is 518400000 ms.
	    	timeStart = 1000*3600*24;
	    } else if (day.startsWith("Tuesday")) { 	
	    	timeStart = 1000*3600*24*2;
	    } else if (day.startsWith("Wednesday")) {
	    	timeStart = 1000*3600*24*3;
	    } else if (day.startsWith("Thursday")) {
	    	timeStart = 1000*3600*24*4;
	    } else if (day.startsWith("Friday")) {
	    	timeStart = 1000*3600*24*5;
	    } else if (day.startsWith("Saturday")) {
	    	timeStart = 1000*3600*24*6; 
	    } else {
	    	System.out.println("WARNING: wrong day of week");
	    }
	    start = timeStart + start;
	    end = timeStart + end;
    	if ( (isInterval == true) && (org_end != 0) ) {
        	weeklyTimerHandler.addInterval(start, end);
    	} else {
        	weeklyTimerHandler.addPoint(start);
    	}
	}
	/**
	 * Returns false if the name is taken or anything in parsing throws, such as Long.valueOf on a
	 * missing attribute, which getAttribute returns as an empty string.
	 */
	public synchronized boolean addTimer (String name, Element inputWeeklyTimerElement) {
		
//check if the timer is already present
		if (timingStatus.containsKey(name)) {
			return false;
		}
		
		try {
        	WeeklyTimerHandler tmp = new WeeklyTimerHandler(name,this);

        	NodeList nodelist = null;
        	Node node = null;
        	    		    
        	nodelist = inputWeeklyTimerElement.getChildNodes();
        	if (nodelist.getLength() > 0) {
        		// Every child node is examined. Non-element nodes
        		// and elements not named "interval" are skipped.
        		for (int i=0; i<nodelist.getLength(); i++) {
        			node = nodelist.item(i);
        			if(node instanceof Element){
        			    Element element = (Element) node;
        			    if ("interval".equals( element.getNodeName() )) {

        			      	String startTmp = element.getAttribute("start");
        			      	String endTmp = element.getAttribute("end");
        			      	String daysTmp = element.getAttribute("days");
        			      	String isIntervalTmp = element.getAttribute("isInterval");
        			      	
        			      	// The "end" attribute is a length that is added to start below, so
        			      	// start 28800000 with end 3600000 covers 8:00 to 9:00.
        			      	long start = Long.valueOf(startTmp).longValue();
        			      	long end   = Long.valueOf(endTmp).longValue();
        			      	// Any value other than "true", ignoring case, reads as false, which
        			      	// makes the entry a point.
        			      	boolean isInterval = Boolean.valueOf(isIntervalTmp).booleanValue();
        			      	// Days are split on single spaces; a doubled space yields an empty
        			      	// name, which falls to the Sunday branch with a warning.
        			      	String[] dayNames = daysTmp.split(" ");
        			      	for (int j=0; j<dayNames.length; j++) {
        			      		Debug.print("Day: " + dayNames[j] + " Start: " + start + " End: " + end);
        			      		addInterval (tmp, start, start+end, dayNames[j], isInterval);
        			      	}
        			    }
        			} //end if
        		}	//end for
        	} //end if        		
        	
        	Debug.print("Inserting weeklyTimer " + tmp.timerName);
        	// Stored only after every interval is parsed, so a failure part way leaves no trace of
        	// the timer.
        	weeklyTimers.put(name, tmp);
        	timingStatus.put(name,Boolean.valueOf(false));
        	return true;
		} catch (Exception e) {
            String errorMsg = new String("WARNING: Could not add weekly timer:\n");
            System.err.println(errorMsg);
            return false;
        }
	}	
	
	/**
	 * Returns 0 on success or -1 for an unknown name; the flag is seeded from the handler right
	 * after it starts.
	 */
	public synchronized int startTiming (String name) {
		if (timingStatus.containsKey(name)) {
			((WeeklyTimerHandler) weeklyTimers.get(name)).start();
			
			//get the state and update timingStatus
			if (((WeeklyTimerHandler)weeklyTimers.get(name)).insideInterval()) { 
				Debug.print("timer " + name + " initial value = true");
				this.setStatus(name,true);
			} else {
				this.setStatus(name,false);
				Debug.print("timer " + name + " initial value = false");
			}
				
			return 0;
		} else {
			System.err.println("ERROR: startTiming of unexisting weekly timer");
			return -1;
		}
	}

	/**
	 * Records the flag as given, for any name.
	 */
	public synchronized void setStatus(String name, boolean stat) {
  		Debug.print("Weekly timer " + name +  " set " + stat);
		timingStatus.put(name, Boolean.valueOf(stat));
	}

	/**
	 * The report methods forward to the interface given at construction.
	 */
	public void reportEnteringInterval(String timerName) {
		timersIface.reportEnteringInterval(timerName);
	}
	public void reportExitingInterval(String timerName) {
		timersIface.reportExitingInterval(timerName);
	}
	/**
	 * Returns whatever the interface answers.
	 */
	public boolean reportEnteringTimePoint(String timerName) {
		return timersIface.reportEnteringTimePoint(timerName);
	}
	public void reportExitingTimePoint(String timerName) {
		timersIface.reportExitingTimePoint(timerName);
	}
	/**
	 * Re-reads the handler's state; does nothing for an unknown name.
	 */
	public synchronized void resetStatus(String name) {
  		
		Debug.print("Weekly timer " + name +  " reset ");
		
		WeeklyTimerHandler wh = (WeeklyTimerHandler) weeklyTimers.get(name);
		if (wh != null)
			timingStatus.put(name, Boolean.valueOf(wh.insideInterval()));
	}
	/**
	 * Unlike stopAllTimers, this also forces the stored flag to false.
	 */
	public synchronized void stopTiming (String name) {
		if (timingStatus.containsKey(name)) {
			((WeeklyTimerHandler) weeklyTimers.get(name)).stop();
			timingStatus.put(name,Boolean.valueOf(false));
		} else
			System.err.println("ERROR: WeeklyTimersManager stopTiming of unexisting timer " + name);
	}
	
	/**
	 * Keys are copied first so the loop walks a snapshot of the table.
	 */
	public synchronized void startAllTimers() {

		// copy the keys of the timers table
		java.util.Vector claves = new java.util.Vector(weeklyTimers.keySet());
		for(int i = 0; i < claves.size(); i++) {
        	Object id = claves.get(i);
        	
        	//start and set status.
        	WeeklyTimerHandler th = (WeeklyTimerHandler) weeklyTimers.get(id);
			if (th != null) {
	        	th.start();
	    		// Keyed by the handler's timerName, which is the name it was registered under.
	    		timingStatus.put(th.timerName, Boolean.valueOf(th.insideInterval()));
			}
			
        }
	}

	/**
	 * Only stops handlers; stored flags keep their last values.
	 */
	public synchronized void stopAllTimers() {

		// copy the keys of the timers table
		java.util.Vector claves = new java.util.Vector(weeklyTimers.keySet());
		for(int i = 0; i < claves.size(); i++) {
        	Object id = claves.get(i);
        	
        	//stop the timer
        	WeeklyTimerHandler th = (WeeklyTimerHandler) weeklyTimers.get(id);
			if (th != null) {
	        	th.stop();
			}
			
        }
	}

	
	//get status, no update needed
	public boolean getStatus(String name) {
		if (timingStatus.containsKey(name)) {
			return ((Boolean)timingStatus.get(name)).booleanValue();
		} else {
			System.err.println("WARNING: getTiming of unexisting timer");
			return false;
		}
	}
	
	/**
	 * Day-relative schedule entry: start is ms into the day, end is a length for intervals and 0
	 * for points, and days lists the day names it applies to.
	 */
	public static class Interval {
		public long start;
		public long end;
    	public boolean isInterval;
    	public Vector<String> days=new Vector(); 
	}
	/**
	 * Inverse of addInterval: 176400000 to 180000000 gives length 3600000, then Tuesday (below
	 * 259200000) with start 3600000. A start of seven days or more warns and leaves day null and
	 * start unchanged.
	 */
	public Interval getInterval (long startAbsTime, long endAbsTime, boolean isInterval) {
		String day=null;
		Interval returnVal = new Interval();
		
		long start=startAbsTime;
		long end=endAbsTime;
		// For points endAbsTime is 0, so this goes negative, but the value is replaced by 0 below.
		end = end - start;
	    if (start < 1000*3600*24) { 					//sunday (start=0)
	    	day = "Sunday"; 
	    	start=start-0;
	    } else if (start < 1000*3600*24*2) { 			//monday (start=1)
	    	day = "Monday";
	    	start=start-1000*3600*24;
	    } else if (start < 1000*3600*24*3) { 			//tuesday (start=2)
	    	day = "Tuesday";
	    	start=start-1000*3600*24*2;
	    } else if (start < 1000*3600*24*4) { 			//wednesday (start=3)
	    	day = "Wednesday";
	    	start=start-1000*3600*24*3;
	    } else if (start < 1000*3600*24*5) { 			//thursday (start=4)
	    	day = "Thursday";
	    	start=start-1000*3600*24*4;
	    } else if (start < 1000*3600*24*6) { 			//friday (start=5)
	    	day = "Friday";
	    	start=start-1000*3600*24*5;
	    } else if (start < 1000*3600*24*7) { 			//saturday (start=6)
	    	day = "Saturday";
	    	start=start-1000*3600*24*6;
	    } else {
	    	System.out.println("WARNING: wrong start interval");
	    }
	    returnVal.start=start;
	    returnVal.isInterval=isInterval;
	    if (isInterval==true) {
	    	returnVal.end=end;
	    } else {
	    	returnVal.end=0L;
	    }
	    Vector<String> days = new Vector<String>();
	    days.add(day);
	    returnVal.days=days;
	    
	    return returnVal;
	}
	/**
	 * Returns null for an unknown name; otherwise intervals come first, then time points, each as
	 * a one-day entry.
	 */
	public Vector<Interval> getSchedulerIntervals(String schedulerName)
	{
		if (timingStatus.containsKey(schedulerName)) {
			WeeklyTimerHandler scheduler = (WeeklyTimerHandler) weeklyTimers.get(schedulerName);
	
			Vector<Interval> returnVal = new Vector<Interval>();
			
			Enumeration<WeeklyTimeInterval> enumeration = scheduler.intervals.elements();
		    while (enumeration.hasMoreElements()) {
		    	WeeklyTimeInterval nextTimeInterval = enumeration.nextElement();
		    	// getTime() values are read by getInterval as ms from the start of Sunday.
		    	returnVal.add(getInterval(nextTimeInterval.start.getTime(),nextTimeInterval.end.getTime(), true));
		    }
		    Enumeration<WeeklyTimePoint> enumeration1 = scheduler.timePoints.elements();
		    while (enumeration1.hasMoreElements()) {
		    	WeeklyTimePoint nextTimePoint = enumeration1.nextElement();
		    	returnVal.add(getInterval(nextTimePoint.getTime(),0L, false));
		    }

		    return returnVal; 
		}
		else
		{ 
			return null;
	    }
	}
	/**
	 * Returns 0 or -1 instead of a boolean. Entries from getSchedulerIntervals rebuild the same
	 * offsets, e.g. Tuesday, 3600000, 3600000 becomes 176400000 to 180000000.
	 */
	public int addTimer(String name, Vector<Interval> timerIntervals)
	{
		//check if the timer is already present
		if (timingStatus.containsKey(name)) {
			return -1;
		}
		
		try {
        	WeeklyTimerHandler tmp = new WeeklyTimerHandler(name,this);
        	Enumeration<Interval> enumeration = timerIntervals.elements();
        	while (enumeration.hasMoreElements()) {
        		Interval nextInterval = enumeration.nextElement();
        		long start = nextInterval.start;
        		long end =nextInterval.end;
        		boolean isInterval=nextInterval.isInterval;
        		
        	    // A null days vector throws inside the try and yields -1.
        	    Vector<String> days = nextInterval.days; 
        	    Enumeration<String> daysEnum = days.elements();
        	    while (daysEnum.hasMoreElements()) {
        	    	String day = daysEnum.nextElement();
        	    	Debug.print("Day: " + day + " Start: " + start + " End: " + end);
        	    	// Here end is a length added to start, as the
        	    	// element overload does.
        	    	addInterval (tmp, start, start+end, day, isInterval);
        	    }
        	}
        	Debug.print("Inserting weeklyTimer " + tmp.timerName);
        	weeklyTimers.put(name, tmp);
        	timingStatus.put(name,Boolean.valueOf(false));
        	return 0;
		} catch (Exception e) {
            String errorMsg = new String("WARNING: Could not add weekly timer:\n");
            System.err.println(errorMsg);
            return -1;
        }
	}	
	/**
	 * Stops the handler before dropping both table entries.
	 */
	public int removeTimer (String name)
	{
		if (timingStatus.containsKey(name)) {
			((WeeklyTimerHandler) weeklyTimers.get(name)).stop();
			weeklyTimers.remove(name);
			timingStatus.remove(name);
			return 0;
		} else {
			System.err.println("ERROR: stopTiming of unexisting timer");
			return -1;
		}
	}
	
	/**
	 * Skipped when the scale is unchanged; otherwise every handler gets the new scale before it is
	 * stored.
	 */
	public int setSimScale(double newScaleSim) {
		// if current scale is the same as the newScale do nothing 
		if (newScaleSim==scaleSim)
			return 0;
		Iterator timersKeys = weeklyTimers.keySet().iterator();
		while (timersKeys.hasNext())
		{
			String name = (String) timersKeys.next();
			((WeeklyTimerHandler) weeklyTimers.get(name)).setSimScale(newScaleSim);
		}		
		scaleSim = newScaleSim;
		return 0;
	}
	
	/**
	 * Returns -1 at the first handler that reports a negative value. Handlers updated before it
	 * keep their new times, and scaleSim changes only when all succeed.
	 */
	public int setSimTimes(java.util.Calendar simTimeAtStartSim, double newScaleSim){
		
		int retVal = 0;
		Iterator timersKeys = weeklyTimers.keySet().iterator();
		while (timersKeys.hasNext())
		{
			String name = (String) timersKeys.next();
			retVal = ((WeeklyTimerHandler) weeklyTimers.get(name)).setSimTimes(simTimeAtStartSim, newScaleSim);
			if (retVal<0)
				return -1;
		}
		scaleSim = newScaleSim;
		return 0;			
		
	}
}
