/*
 * Holds one subscription filter over service name, user type and user name, where the exact string
 * "ALL" in a field matches every value for that field. The three match methods test all three
 * fields, only the two user fields, or only the service field, and return the subscription's queue
 * length on a match or NO_MATCH (-1) otherwise.
 */
package org.SymeTix.JIPC.jcentral;

public class Subscription {
	final String serviceName;	//context of the subscription
	final String userType;		// (destination filter) user type publishing
	final String userName;		// (destination filter)  user publishing.
	int queueLength;			// length of the publication server for this subscription
	
	final boolean allserviceName;
	final boolean alluserType;
	final boolean alluserName;
	
	static final int ONLY_LAST_EVENT = 1;
	static final int ALL_EVENTS = 10000;	 
	public final static int NO_MATCH = -1;	// Returned when the filtering does not match.
	
	public Subscription(final String srvcName,
						final String usrType,
						final String usrName,
						final int queueLength){

		this.serviceName = srvcName; 			
		this.userType = usrType;
		this.userName = usrName;
		this.queueLength = queueLength;
		
		// The comparison is exact and case-sensitive, so only "ALL" turns a field into a wildcard;
		// "all" is matched literally.
		if (srvcName.compareTo("ALL")==0)
			allserviceName = true;
		else
			allserviceName = false;
		if (userType.compareTo("ALL")==0)
			alluserType = true;
		else
			alluserType = false;
		if (userName.compareTo("ALL")==0)
			alluserName = true;
		else
			alluserName = false;				
	}
	
	public int getQueueLength(){
		return queueLength;
	}
	
	/**
	 * Fields are checked in order and the first mismatch returns NO_MATCH; for example a filter
	 * ("ALL", "robot", "ALL", 1) gives 1 for ("gps", "robot", "r1") but -1 for ("gps", "camera",
	 * "r1").
	 */
	public int matchSubscription(String srvcName, 
			 					 String usrType, 
			 					 String usrName){
		
		if (!allserviceName && serviceName.compareTo(srvcName)!=0 )
			return NO_MATCH;
		
		if (!alluserType && userType.compareTo(usrType)!=0) 
			return NO_MATCH;
		
		if (!alluserName && userName.compareTo(usrName)!=0 )
			return NO_MATCH;
		
		return queueLength;
	}
	
	public int matchUser(	String usrType, 
						 	String usrName){
		
		if (!alluserType && userType.compareTo(usrType)!=0) 
			return NO_MATCH;
		
		if (!alluserName && userName.compareTo(usrName)!=0 )
			return NO_MATCH;
		
		return queueLength;
	}
	
	public int matchService(String srvcName){

		if (!allserviceName && serviceName.compareTo(srvcName)!=0 )
			return NO_MATCH;
		
		return queueLength;
	}	
	
}
