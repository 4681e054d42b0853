/*
 * Pairs a priority with a queue length, both package-visible and mutable.
 */
package org.SymeTix.JIPC.jcentral;

public class UserQueue {
	int priority;
	int queueLength;
	
	public UserQueue(int priority, int queueLength){
		this.priority = priority;
		this.queueLength = queueLength;
	}
}
