/*
 * Expires users whose last activity is older than their timeout. The thread starts itself from its
 * constructor and once a second takes the semaphore. It then scans the users table for one expired
 * user and removes it: it stops the user's notice sender and client handler, closes its listener,
 * drops it from every other user's services and queues a disconnect notice for users subscribed to
 * disconnects. After each removal the scan starts again from a fresh enumeration. The semaphore is
 * released when a scan finds nobody, or after an exception.
 */
package org.SymeTix.JIPC.jcentral;

import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.Semaphore;

import org.SymeTix.JIPC.Notice;
import org.SymeTix.JIPC.commLogger.MessagesWriter;

final class RefreshmentThread extends Thread {

	/**
	 * Pause in milliseconds between sweeps.
	 */
	private static final long SLEEP_TIME = 1000;
	/**
	 * Held for a whole sweep; this thread changes the users table and the users in it only while
	 * holding it.
	 */
	private final Semaphore semaphore;
	private final Hashtable<Integer, User> users;
	private final DataOutputStream logger;
	private MessagesWriter msgToXML = null;
	
	private JCentralInterfaceServant.IdCtrl idCtrl = null;

	RefreshmentThread(Semaphore semaphore, Hashtable<Integer, User> users, DataOutputStream logger, MessagesWriter msgToXML, JCentralInterfaceServant.IdCtrl idCtrl) {
		this.semaphore = semaphore;
		this.users = users;
		this.logger = logger;
		this.msgToXML = msgToXML;
		this.idCtrl = idCtrl;
		start();
	}
	
	@Override
	public void run() {
		
		while(true) {
			try {
				Thread.sleep(SLEEP_TIME);
				// Acquired after the sleep, so the semaphore stays free during the pause.
				this.semaphore.acquire();
				
				while(true) {
					Integer identifier = null;
					
					// Only the break leaves identifier non-null. Each user that has no timeout or
					// is still fresh resets it to null, so after a full scan it is null.
					Enumeration<Integer> enumeration = this.users.keys();
					while(enumeration.hasMoreElements()) {
												
						identifier = enumeration.nextElement();
						User user = this.users.get(identifier);
						
						// If timeout is zero or negative, user never expires
						if(user.timeout <= 0) {
							identifier = null;
						}
						else if(user.refreshment < (System.currentTimeMillis() - user.timeout)) {
							break;
						}
						else {
							identifier = null;
						}
					}
					
					if(identifier != null) {
						
						if(this.logger != null) {
							this.logger.writeUTF("Processing disconnect (" + identifier + ") for timeout\n");
						}
						
						if(this.logger != null) {
							this.logger.writeUTF("   Removing user\n");
						}

						// Removed from the table first, so the loops over users below skip it.
						User user = this.users.remove(identifier);
						if(user != null) {
							if(user.sendNoticesManager != null) {
                                                            user.sendNoticesManager.stop();
                                                        }
							
							if(user.clientHandler != null) {
                                                            System.out.println(" Time out for user " + user.name);
                                                            user.clientHandler.stop();
                                                        }
						}
						
						if(user.listener != null) {
                                                    user.listener.close();
                                                }
											
						Enumeration<User> enumerationUsers = this.users.elements();
						while(enumerationUsers.hasMoreElements()) {
							User otherUser = enumerationUsers.nextElement();
									                					
							Enumeration<Service> enumerationServices = otherUser.services.elements();
							while(enumerationServices.hasMoreElements()) {
								Service service = enumerationServices.nextElement();
														
								// Hashtable.remove returns the old value, which is non-null only
								// if the user was linked to that service, so only real removals
								// are logged.
								if(service.users.remove(user) != null) {
									
									if(this.logger != null) {
										this.logger.writeUTF("   Removing user from service (" + service.name + ") from user (" + otherUser.name + "," + otherUser.type + ")\n");
									}
								}
							}
						}
						
						// One message id is shared by every disconnect notice and by the XML
						// record for this removal.
						long idMsg = this.idCtrl.getId();
						
						// Loop to notify subscribers about user disconnection
						Enumeration<User> enumeration1 = this.users.elements();
						while(enumeration1.hasMoreElements()) {
							User otherUser = enumeration1.nextElement();
							
							if(otherUser.subscribeDisconnect == true) {
								
								if(this.logger != null) {
									this.logger.writeUTF("   Adding notice disconnect (" + user.name + "," + user.type + ") to user (" + otherUser.name + "," + otherUser.type + ")\n");
								}
								                
								otherUser.notices.add(new Notice("disconnect", null, user.name, user.type, null, null, idMsg, System.currentTimeMillis()));
							}
						}
						
						if(this.logger != null) {
							this.logger.writeUTF("   Disconnecting successful\n\n");
						}
						if(this.msgToXML != null) {
							this.msgToXML.writeConnection("disconnect", user.name, user.type, identifier, idMsg, System.currentTimeMillis());
						}
											
						// Rescans from the start because the table changed; each pass removes one
						// user.
						continue;
					}
					
					// Released only when a pass finds no expired user.
					this.semaphore.release();
					break;
				}
			}
			catch(Exception exception) {
				exception.printStackTrace();
				// Released after a failure so that the semaphore is not left held; the outer loop
				// carries on with the next sweep.
				this.semaphore.release();
			}
		}
	}
}
