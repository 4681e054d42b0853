/*
 * A weekly start–end range held as two repeating WeeklyTimePoints. Both points are built with the
 * interval flag set, so each fires the handler's reportIntervalEvent, and the handler decides
 * whether the moment is an entry or an exit. merge lets the handler combine overlapping ranges
 * before their timers start.
 */
package org.SymeTix.valneNix.time.eventsManager;

public class WeeklyTimeInterval {

	WeeklyTimePoint start;
	WeeklyTimePoint end;
	
	public WeeklyTimeInterval(long s, long e, WeeklyTimerHandler manager){
		start = new WeeklyTimePoint(s, true, manager);
		end = new WeeklyTimePoint(e, true, manager);
	}
	
	/**
	 * Returns true only when this range was widened. A new range that overlaps it extends start,
	 * end or both, while one lying fully inside or not overlapping returns false; the end point
	 * object is replaced but start only gets a new time.
	 */
	public boolean merge (WeeklyTimeInterval newInterval, boolean included){
		included=false;

		if ((newInterval.end.getTime()>=start.getTime())&&(newInterval.start.getTime()<=end.getTime())){
			if ((newInterval.start.getTime()>=start.getTime())&&(newInterval.end.getTime()<=end.getTime())){
				included=true;
				return false;
			}else{
				if ((newInterval.start.getTime()<start.getTime())&&(newInterval.end.getTime()>end.getTime())){
					start.setTime(newInterval.start.getTime());
					end = newInterval.end;
					return true;
				}else
					if (newInterval.start.getTime()<start.getTime()){
						start.setTime(newInterval.start.getTime());
						return true;					
					}else
						if(newInterval.end.getTime()>end.getTime()){
							end = newInterval.end;
							return true;					
						}
						else
							System.out.println("WARNING: merge TimerInterval function should not reach here");
					
		
				
			}
				
		}
		return false;
		
	}
	
	public int startTiming(long actualTimeOfWeek, double scale){
		start.startTiming(actualTimeOfWeek, scale);
		end.startTiming(actualTimeOfWeek, scale);
		return 0;
	}
	
	/**
	 * Each point is swapped for an unscheduled copy with the same time, because a cancelled
	 * TimerTask cannot be scheduled again by a later startTiming.
	 */
	public void stopTiming(){
		start.stopTiming();
		start = new WeeklyTimePoint(start);
		end.stopTiming();
		end = new WeeklyTimePoint(end);		
	}
	
	
	
	
}
