/*
 * Pairs a service name with a table from each linked User to its UserQueue.
 */
package org.SymeTix.JIPC.jcentral;

import java.util.Hashtable;

final class Service {

	final String name;
	final Hashtable<User, UserQueue> users;
	
	Service(String name) {
		this.name = name;
		this.users = new Hashtable<User, UserQueue>();
	}	
}
