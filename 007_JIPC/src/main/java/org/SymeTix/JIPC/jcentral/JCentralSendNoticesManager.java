/*
 * Delivers one user's queued notices over that user's socket, one at a time, with an
 * acknowledgement for each notice. run first calls connect to wrap user.asincSocket in object
 * streams. It then loops: it takes a notice from the user's NoticesBlockingList, writes it, and
 * blocks for an Integer reply. Any failure leads to disconnect, which informs the servant and then
 * calls stop. stop marks the manager STOPPING, wakes the queue wait, stops the client handler,
 * detaches the manager from the user and closes the socket. The loop checks connStatus on every
 * turn, so a stop from another thread ends it after the current wait.
 */
package org.SymeTix.JIPC.jcentral;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketException;

import org.SymeTix.JIPC.Notice;

public class JCentralSendNoticesManager implements Runnable{

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CONNECTING = 2;
    private static final int STOPPING = 3;
    /**
     * Volatile because stop writes it from other threads while run reads it; run loops only while
     * it equals CONNECTED.
     */
    private volatile int connStatus;
    /**
     * The same object as user.notices, so notices added to the user, as RefreshmentThread does,
     * arrive here.
     */
    private NoticesBlockingList notices = null;
    
    private User user;
    boolean manageBreakConn = false;
    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;
    
    JCentralInterfaceServant server = null;
    String ipAddress;
    int listenPort;
    
    /** Creates a new send notices manager for the given user */
    public JCentralSendNoticesManager(User user, JCentralInterfaceServant server, String ipAddress, int listenPort) 
    {
        this.user = user;
        this.notices = user.notices;
        this.connStatus = DISCONNECTED;
        this.server = server;
        this.ipAddress = ipAddress;
        this.listenPort = listenPort;
    }
    
    public void changeChannel(String ipAddress, int listenPort){
        this.ipAddress = ipAddress;
        this.listenPort = listenPort;
    }
    
    public void connect() throws IOException {
       
        try {
            BufferedOutputStream bos = new BufferedOutputStream(user.asincSocket.getOutputStream());
            // The ObjectOutputStream constructor writes the stream header, and flushing sends it
            // before the ObjectInputStream below is built. That constructor blocks until the
            // peer's header arrives, so sending first lets both ends open without waiting on each
            // other.
            oos = new ObjectOutputStream(bos);
            // flush and reset the stream
            oos.flush();
            oos.reset();
            
            BufferedInputStream bis =new BufferedInputStream(user.asincSocket.getInputStream());
            ois = new ObjectInputStream(bis);
            // Replies may only be Integer; Number, its superclass, must be allowed as well. Any
            // other class makes readObject fail, and the catch in run then disconnects the user.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "java.lang.Integer;java.lang.Number;!*"));
            System.out.println(" send notices manager started connected= "+
                    this.connStatus+" user= "+this.user.name);
            
            // Set only after both streams exist; if any step throws, status stays DISCONNECTED and
            // run's loop is skipped.
            this.connStatus=CONNECTED;
        } catch (IOException ex) {
            throw ex;
        }
    }   
    
    public void stop(){
        
        // Set first so that the loop in run exits once woken instead of waiting again.
        this.connStatus = STOPPING;
        System.out.println("Stopping send notices thread for user "+user.name);
        // Wakes run if it is blocked in blockingGet on an empty queue; that call then returns null
        // and the loop re-checks connStatus.
        notices.notifica();
        if(user!=null){
            if(user.clientHandler!=null)
                user.clientHandler.stop();
            // Detaches this manager and its thread from the user; run does the same when it exits.
            user.sendNoticesManager=null;
            user.sendNoticesThread=null;
            if(user.asincSocket!=null){
                try {
                    user.asincSocket.close();
                } catch (IOException ex) {
                    System.out.println("Stopping ssend notices exception closing socket ");
                }
            }
        }
    }
    
    /**
     * Informs the servant first and then stops locally; if the servant call throws, stop is
     * skipped and the error is only printed.
     */
    public void disconnect() {
        
        System.out.println("JCentralSendNotices: user "+user.name+" disconnecting");
        try {
            this.server.disconnect(user.identifier, user.name, user.type);
            this.stop();
        } catch (Exception ex) {
            System.err.println("User "+user.name+" disconnection problems because");
            ex.printStackTrace();
        }
    }
    
    @Override
    public void run(){
        System.out.println("Starting thread for User " + user.name );
        try {
            // A failed connect leads to disconnect, which sets STOPPING, so the loop below never
            // starts.
            this.connect();
        } catch (IOException ex) {
            System.err.println("Exception connecting to User "+user.name+
                    " is going to be disconnected because:");
            ex.printStackTrace();
            this.disconnect();
        }
        while(this.connStatus==CONNECTED) {
            try {
                // Blocks while the queue is empty; returns null when woken by stop.
                Notice notice =  this.notices.blockingGet();
                if(notice != null && this.connStatus==CONNECTED){
                    oos.writeObject(notice);
                    oos.flush();
                    // reset clears the stream's record of written objects, so a notice object sent
                    // again is serialized afresh rather than as a back-reference, and the record
                    // doesn't keep growing.
                    oos.reset();
                    // Marks activity for RefreshmentThread, which expires a user whose refreshment
                    // is older than its timeout.
                    user.refreshment = System.currentTimeMillis();
                    
                    // Blocks until the client answers, so the next notice is not sent before this
                    // one is acknowledged; a negative value is only logged.
                    Integer result = (Integer)ois.readObject();
                    int ack = result.intValue();
                    if(ack<0){
                        System.out.println("ERROR wrong ack received when noticing client"+user.name);
                    }
                }
                else
                    System.out.println("notice returned null for user" +user.name);
            }
            catch (EOFException ex) {
                System.err.println("User "+user.name+
                    " is going to be disconnected because of connection problems:");
                ex.printStackTrace();
                this.disconnect();
            }
            catch (SocketException ex) {
                System.err.println("User "+user.name+
                    " is going to be disconnected because of connection problems:");
                ex.printStackTrace();
                this.disconnect();
            }
            catch (Exception ex) {
                System.err.println("Exception writing notices to User "+user.name+
                        " is going to be disconnected because:");
                ex.printStackTrace();
                this.disconnect();
            }            
        }
        System.out.println("Exiting send notices handler user=" + user.name +" connStatus "+this.connStatus);        
        // Cleared here as well, which covers the path where disconnect failed before stop could
        // run.
        user.sendNoticesManager=null;
        user.sendNoticesThread=null;
    }
}
