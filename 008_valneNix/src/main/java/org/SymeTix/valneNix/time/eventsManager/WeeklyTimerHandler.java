/*
 * Keeps the weekly intervals and time points for one named timer and passes their events to a
 * WeeklyTimersManager. Intervals are merged and kept sorted by start, and points are kept sorted
 * by time. startTimers schedules them all from the current time of week, which is real time or a
 * simulated clock built from a reference pair of calendars and a scale. stopTimers replaces every
 * point with an unscheduled copy so that the timers can be started again. setSimScale stops the
 * timers, rebases the simulated clock and starts them again under the new scale.
 */
package org.SymeTix.valneNix.time.eventsManager;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import org.SymeTix.valneNix.global.Debug;

public class WeeklyTimerHandler{
	public String timerName;
	private WeeklyTimersManager manager;

	/**
	 * Sorted by time through addPoint.
	 */
	Vector <WeeklyTimePoint> timePoints;
	Vector <WeeklyTimeInterval> intervals;
	public boolean started = false;
    /**
     * 7 × 24 × 3600 × 1000 ms.
     */
    public static final long MILLISECS_OF_WEEK = 604800000;
    public static final long PERIOD = 604800000;
	boolean simulated=false;
	/**
	 * With realTime_startSim this forms the reference pair: simulated time = simTime_startSim +
	 * (now − realTime_startSim) × scaleSim.
	 */
	Calendar simTime_startSim;
	Calendar realTime_startSim;
	double scaleSim = 1.0;
	
	public WeeklyTimerHandler (String name, WeeklyTimersManager tm){ 
		timerName = name;
		manager=tm;
		timePoints=new Vector <WeeklyTimePoint>();
		intervals=new Vector <WeeklyTimeInterval>();
		
	}
	public WeeklyTimerHandler (String name, WeeklyTimersManager tm, Vector <WeeklyTimePoint> tp,Vector <WeeklyTimeInterval> interv){ 
		timerName = name;
		manager=tm;
		timePoints=tp;
		intervals=interv;
	}
	public WeeklyTimerHandler (String name){ 
		timerName = name;
		timePoints=new Vector <WeeklyTimePoint>();
		intervals=new Vector <WeeklyTimeInterval>();
	}
	
	
	public void show (){
		Enumeration<WeeklyTimeInterval> enumeration =  intervals.elements();
		
		Debug.print ("Intervals: ");
		while (enumeration.hasMoreElements()){
			WeeklyTimeInterval interv = enumeration.nextElement(); 
			Debug.print ("Interval: start "+interv.start+" end "+interv.end);
		}		
		
		Debug.print ("Time points: ");
		Enumeration<WeeklyTimePoint> enumeration1 =  timePoints.elements();
		while (enumeration1.hasMoreElements()){
			WeeklyTimePoint point = enumeration1.nextElement(); 
			Debug.print ("Interval: time "+point.getTime());
		}		
	}

	/**
	 * Sunday is DAY_OF_WEEK 1, so the week starts on Sunday at 00:00; Monday at 10:30:00.000 gives
	 * ((1×24+10)×60+30)×60×1000 = 124,200,000.
	 */
	public long timeFromStartWeek(){
		Calendar calendar;
		if (simulated){
			calendar = getSimTime();
			Debug.print("Sim time: "+calendar.get(Calendar.YEAR)+" "+calendar.get(Calendar.MONTH)+" "+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.DAY_OF_WEEK)+" "+calendar.get(Calendar.HOUR)+" "+calendar.get(Calendar.MINUTE)+" "+calendar.get(Calendar.SECOND));

		}
		else
			calendar = Calendar.getInstance();
		return (((((calendar.get(Calendar.DAY_OF_WEEK)-1)*24+
				calendar.get(Calendar.HOUR_OF_DAY))*60+
				calendar.get(Calendar.MINUTE))*60+
				calendar.get(Calendar.SECOND))*1000)+
				calendar.get(Calendar.MILLISECOND);
	}
	
	public void startTimers() {

		// The guard stops points from being scheduled twice, since scheduling an already scheduled
		// TimerTask throws.
		if (!started) {
	        long millisecFromStartWeek=timeFromStartWeek();
			
			Enumeration<WeeklyTimeInterval> enumeration =  intervals.elements();
			while (enumeration.hasMoreElements()){
				WeeklyTimeInterval interv=enumeration.nextElement();
				// All intervals and points share one reading of the time, so they line up with
				// each other.
				interv.startTiming(millisecFromStartWeek, scaleSim);
				Debug.print("STARTED: "+timerName+": Start "+interv.start.getTime()+" End "+interv.end.getTime()+" actualTime: "+millisecFromStartWeek);
			}

			Enumeration<WeeklyTimePoint> enumeration1 =  timePoints.elements();
			while (enumeration1.hasMoreElements()){
				WeeklyTimePoint point=enumeration1.nextElement();
				point.startTiming(millisecFromStartWeek,scaleSim);

			}
		}
		started = true;
        
	}
	
	private void stopTimers() {
		if (started) {			
			Enumeration<WeeklyTimeInterval> enumeration =  intervals.elements();
			while (enumeration.hasMoreElements()){
				WeeklyTimeInterval interv=enumeration.nextElement();
				interv.stopTiming();
			}
				
			// The loop iterates over a copy because it removes and re-adds points in timePoints;
			// addPoint puts an unscheduled point with the same time back in sorted order.
			Enumeration<WeeklyTimePoint> enumeration1 =  new Vector<WeeklyTimePoint>(timePoints).elements();
			while (enumeration1.hasMoreElements()){
					WeeklyTimePoint point=enumeration1.nextElement();
					point.stopTiming();
					timePoints.remove(point);
					this.addPoint(point.getTime());
			}
		}
	    started = false;	
    }	
	
	
	public void start (){
		startTimers();
	}
	
	public void stop(){
		stopTimers();
	}
	
	
	public boolean insideInterval (){
		 return areInsideInterval(timeFromStartWeek());
	}
	public boolean areInsideInterval (long millisecFromStartWeek){
		Calendar now = Calendar.getInstance();
		boolean insideInterval=false;
		
		Enumeration<WeeklyTimeInterval> enumeration =  intervals.elements();
		while (enumeration.hasMoreElements()){
			WeeklyTimeInterval interv=enumeration.nextElement();

			Debug.print(timerName+": Start "+interv.start.getTime()+" End "+interv.end.getTime()+" actualTime: "+millisecFromStartWeek);
			// Both bounds are strict, so a moment exactly on a start or end counts as outside.
			if ((interv.start.getTime()<millisecFromStartWeek)&&
				(millisecFromStartWeek<interv.end.getTime())){
					insideInterval=true;
			}
		}
		return insideInterval; 
	}
	
	public synchronized void reportIntervalEvent(){
        Debug.print("\tReporting Interval Event");

		if (started){
            // Looking one second ahead puts a point that fires on a start boundary inside the
            // interval and one that fires on an end boundary outside, so entry and exit are
            // reported correctly.
            boolean insideInterval = areInsideInterval(timeFromStartWeek() + 1000);
			if (insideInterval){
				manager.setStatus(timerName, true);
				manager.reportEnteringInterval(timerName);
			}else{
				manager.setStatus(timerName, false);
				manager.reportExitingInterval(timerName);
			}
		}
	}
	
	public synchronized void reportPointEvent(){
        Debug.print("\tReporting Point Event");

        // The status is true only while reportEnteringTimePoint runs; the exit is reported only
        // when that call returns true.
        manager.setStatus(timerName, true);
		boolean evolved = manager.reportEnteringTimePoint(timerName);
		manager.setStatus(timerName, false);
		if (evolved)
			manager.reportExitingTimePoint(timerName);
	}
	
	public void addInterval (long timeStart, long timeEnd){
		int c=0;
		WeeklyTimeInterval interval=new WeeklyTimeInterval(timeStart, timeEnd, this);
		boolean finished=false;
		boolean added=false;

		Debug.print("Merging Interval: start "+timeStart+" end "+timeEnd);
		// Each existing interval that the new one overlaps, without fully covering it, is widened.
		// After a merge the widened interval is used against the later ones.
		while ((!finished)&&(c<intervals.size())){
			if (intervals.get(c).merge(interval,finished)){
				interval=intervals.get(c);				
				added=true;
			}
			c++;
		}

		// When nothing was widened, the new interval is inserted before the first one with a later
		// start, or appended, which keeps the list sorted.
		if ((!added)&&(!finished)){
			added=false;
			for (c=0; c<intervals.size(); c++){
				if (interval.start.getTime()<(intervals.get(c).start.getTime())){
					intervals.add(c,interval);
					added=true;
					break;
				}
			}
			if (!added){
				intervals.add(interval);
			}
			
		}
	}
	
	
	public void addPoint (long timePoint){
		boolean added = false;
		for (int c=0; c<timePoints.size(); c++){
			// New points go before the first point with a strictly later time, so equal times keep
			// the order they were added in.
			if (timePoint<timePoints.get(c).getTime()){
				timePoints.add(c,new WeeklyTimePoint(timePoint, false, this));
				added=true;
				break;
			}
		}
		if (!added){
			timePoints.add(new WeeklyTimePoint(timePoint, false, this));
		}
	}
	
	public int setSimTimes (Calendar simTimeAtStartSim, double scale){
		// The scale is changed only when the reference time is accepted, that is, when the timers
		// are not started.
		if (setStartSimTimes(simTimeAtStartSim)>=0){
			scaleSim=scale;
			simulated=true;
			return 0;
		}else{
			return -1;
		}
	}

	public int setSimScale (double scale){
		if (scale==scaleSim)
			return 0;

		// Running timers must be stopped and scheduled again, because their delays and periods
		// were already divided by the old scale.
		if (started){
			stopTimers();
			// The clock must be rebased while scaleSim still holds the old scale, so that time
			// already spent is not counted again at the new rate.
			updateStartSimTimes();
			scaleSim=scale;
			simulated=true;
			startTimers();		
			return 1;
		}else{
			updateStartSimTimes();
			scaleSim=scale;
			simulated=true;
			return 0;
		}

	}
	
	private void updateStartSimTimes (){
		if (simTime_startSim!=null){
			Calendar now=Calendar.getInstance();
			// For example, 10,000 real ms at scale 3 moves the simulated start 30,000 ms forward,
			// and the real start moves to now.
			long elapsedMiliSec = now.getTimeInMillis()-realTime_startSim.getTimeInMillis();
			long elapsedSimMiliSec = (long)(elapsedMiliSec*scaleSim);
			// The calendar is cloned so that the one the caller passed to setStartSimTimes is not
			// changed.
			simTime_startSim=(Calendar)simTime_startSim.clone();
			simTime_startSim.setTimeInMillis(simTime_startSim.getTimeInMillis()+elapsedSimMiliSec);
			realTime_startSim=now;
			
		}else{
			// With no reference set yet, the simulated clock starts equal to the real clock at
			// this moment.
			realTime_startSim=Calendar.getInstance();
			simTime_startSim=Calendar.getInstance();
		}
	}
	
	
	public int setStartSimTimes(Calendar simTimeAtStartSim){
		if (started){
			System.out.println("WARNING: WeekyTimerHandler setStartSimTimes when started");
			return -1;
		}
		simTime_startSim=simTimeAtStartSim;
		realTime_startSim=Calendar.getInstance();
		simulated = true;
		return 0;
	}
	public int setStartSimTimes (Calendar simTimeAtStartSim, int yearStart, int monthStart, int dayStart, int hourStart, int minStart, int secStart){
		if (started)
			return -1;
		simTime_startSim=simTimeAtStartSim;
		realTime_startSim=Calendar.getInstance();
		// Only year to second are set, so the milliseconds of the current moment stay in the real
		// reference.
		realTime_startSim.set(yearStart, monthStart, dayStart, hourStart, minStart, secStart);
		simulated = true;
		return 0;
		
	}
	public Calendar getSimTime(){
		if (simTime_startSim!=null){
			Calendar now=Calendar.getInstance();
			// For example, 2,000 real ms since the reference at scale 5 gives a simulated time
			// 10,000 ms after simTime_startSim.
			long elapsedMiliSec = now.getTimeInMillis()-realTime_startSim.getTimeInMillis();
			long elapsedSimMiliSec = (long)(elapsedMiliSec*scaleSim);
			now.setTimeInMillis(simTime_startSim.getTimeInMillis()+elapsedSimMiliSec);
			return now;
		}else{
			System.err.println("Warning using getSimTime in real time running");
			return Calendar.getInstance();
		}

	}
	
	
}
