/*
 * Keeps a client link to a Jipc server alive on a background thread and lets callers publish,
 * subscribe and register publishers whether or not the link is up. When status is CONNECTED, each
 * public operation calls the server directly and returns 1. When the call fails or the link is
 * down, the operation records a PendingTask in pendingJIPCTasks and returns -1. The thread started
 * by start() connects, replays the pending list through processTasks, then polls listenWait until
 * an exception sets status back to CONNECTING, when it resets, reconnects and replays again.
 * LimitedFIFOQueue objects in MsgsMap share that pending list and cap how many unsent messages
 * each service keeps.
 */
package org.SymeTix.JIPC.jipcWifi;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.SymeTix.JIPC.JIPCExceptions.PublishException;
import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.JipcConstants;

/**
 * The object is its own Runnable, so the instance passed to new Thread in start() is the one whose
 * fields run() and the public operations share.
 */
public class JipcCommManagerThread  implements  Runnable{
    /**
     * The run loop ends when stop() clears blinker or sets status to DISCONNECTED.
     */
    private static int DISCONNECTED=0, CONNECTED=1, CONNECTING=2;
    /**
     * Codes stored in PendingTask.type and dispatched by processTask; any other value reaches its
     * default branch and is only printed.
     */
    static final int JPUBLISH=10, JSUBSCRIBE=11, JUNSUBSCRIBE=12,
            JREGISTER_PUBLISHER=17, JCANCEL_PUBLISHER=18 ;
    /**
     * Volatile so that a stop() call from another thread, which sets it to null, is seen by run(),
     * which compares it against Thread.currentThread() on each pass.
     */
    private volatile Thread blinker;
    /**
     * status is written by the run thread and by the public operations when a call fails, and it
     * alone decides whether an operation calls the server or queues a task.
     */
    private int status; private InetAddress serverIP;
    private int port; // JIPC port
    private boolean log; // if server should log the communications
    private String userName; // Name of agent for communication
    private String userType;
    private String password;
    /**
     * Stays null until connect() builds one, unless the single-argument constructor supplied it;
     * stop() sets it back to null.
     */
    Jipc server= null;
    /**
     * Ordered list of PendingTask objects; processTasks takes from index 0, so tasks are replayed
     * in the order they were queued.
     */
    ArrayList pendingJIPCTasks;
    /**
     * One bounded queue per service name, created on first use by storeMsg; the code shown never
     * removes an entry from this map.
     */
    HashMap <String, LimitedFIFOQueue> MsgsMap;
    /**
     * Fair single permit that keeps processTasks from running while another thread adds to the
     * pending list; each path shown releases it before returning or rethrowing.
     */
    private Semaphore semaphore= new Semaphore(1, true);

    /**
     * A deferred call. obj holds the message for publish tasks and the handler for subscribe and
     * unsubscribe tasks; queue is set only for tasks created by storeMsg, so they can be taken out
     * of that queue once sent.
     */
    private class PendingTask {
        int type; String msgName; String  serviceName= null; String userName= null; String userType= null;
        Object obj;  Class eventClass; int queueSize= 1; boolean alreadyConSubsReg= false;
        int priority= -1; LimitedFIFOQueue queue= null;

        public PendingTask(int type, String serviceNam, String userNam, String userTyp, int queueSiz,
                           boolean already, Object msg_or_handler, LimitedFIFOQueue other_queue) {
            this.type= type; this.serviceName= serviceNam; this.userName= userNam; this.userType= userTyp; this.alreadyConSubsReg= already;
            this.queueSize= queueSiz;
            obj= msg_or_handler; queue= other_queue;
        }
    }

    /**
     * With an existing Jipc, the user, password, address and port stay unset, which is harmless
     * because connect() builds a new Jipc only when server is null.
     */
    public JipcCommManagerThread(Jipc serverCopy) {
        status= JipcCommManagerThread.DISCONNECTED;
        server= serverCopy;
        pendingJIPCTasks= new ArrayList();
        MsgsMap= new HashMap();
    }

    /**
     * Constructor using the default JIPC port
     * @param user_name  Name of agent
     * @param user_type  Type of agent in the system
     * @param passWd     Password of the agent
     */
    public JipcCommManagerThread(String user_name, String user_type, String passWd) {
        status= JipcCommManagerThread.DISCONNECTED;
        port= JipcConstants.DEFAULT_PORT;    log=false;
        userName= user_name; userType= user_type; password= passWd;
        pendingJIPCTasks= new ArrayList();
        MsgsMap= new HashMap();
    }

    /**
     * Constructor with an explicit JIPC server address
     * @param user_name  Name of agent
     * @param user_type  Type of agent in the system
     * @param passWd     Password of the agent
     * @param server_IP  IP address of JIPC server
     * @param server_port  Port number JIPC server is listening to
     * @param server_log  Whether the server should log all communication
     */
    public JipcCommManagerThread(String user_name, String user_type, String passWd, InetAddress server_IP, int server_port, boolean server_log) {
        status= JipcCommManagerThread.DISCONNECTED;
        serverIP= server_IP; port= server_port; log= server_log;
        userName= user_name; userType= user_type; password= passWd;
        pendingJIPCTasks= new ArrayList();
        MsgsMap= new HashMap();
    }

    /**
     * Maps a task back onto the matching Jipc call. Any exception propagates to processTasks,
     * which puts the task back at the front of the list.
     */
    public void processTask(PendingTask task) throws Exception{
        System.out.println("Processing "+ task.type + " "+ task.serviceName +
                " userName: "+ task.userName+ " usertype: " + task.userType + " " + task.queueSize + task.obj);
        switch (task.type) {
            case JipcCommManagerThread.JPUBLISH:
                System.out.println("-->Publishing (JIPC) "+ task.serviceName);
                server.publish(task.serviceName, task.userName, task.userType, task.obj);
                break;
            case JipcCommManagerThread.JSUBSCRIBE:
                System.out.println("-->Subscribing msg (JIPC) "+ task.serviceName);
                System.out.println("Subscribing "+ task.serviceName +
                        " userName: "+ task.userName+ " usertype: " + task.userType + " " + task.queueSize + task.obj);
                // The cast needs obj to hold a handler, which subscribe() and unsubscribe() ensure
                // by storing their handler argument there.
                server.subscribe(task.serviceName, task.userName, task.userType, task.queueSize, (Jipc.HANDLER_TYPE) task.obj);
                break;
            case JipcCommManagerThread.JUNSUBSCRIBE:
                System.out.println("-->unsubscribing msg (JIPC) "+ task.serviceName);
                System.out.println("UNSubscribing "+ task.serviceName +
                        " userName: "+ task.userName+ " usertype: " + task.userType + " " + task.queueSize + task.obj);
                server.unsubscribe(task.serviceName, task.userName, task.userType, (Jipc.HANDLER_TYPE) task.obj);
                break;
            case JipcCommManagerThread.JREGISTER_PUBLISHER:
                System.out.println("-->register as a publisher (JIPC) "+ task.serviceName);
                server.registerPublisher(task.serviceName);
                break;
            case JipcCommManagerThread.JCANCEL_PUBLISHER:
                System.out.println("-->cancel as a publisher (JIPC) "+ task.serviceName);
                server.cancelPublisher(task.serviceName);
                break;
            default:
                System.err.println("ERROR: processJIPCTasks wrong type "+ task.type);
        }
    }

    /**
     * Drains the list from the front. On a failure the failed task is reinserted at index 0, the
     * permit is released and the exception is rethrown, so later tasks wait behind it. Example:
     * with [A, B, C], if B fails, A is sent and the list becomes [B, C].
     */
    public void processTasks() throws Exception {
        semaphore.acquire();
        PendingTask task;
        while( pendingJIPCTasks.size()> 0) {
            task= (PendingTask) pendingJIPCTasks.remove(0);
            try {
                processTask(task);
                // A task stored by storeMsg also sits in its service queue. Removing it there
                // keeps that queue counting only unsent messages against its limit. PendingTask
                // does not override equals, so the removal matches this exact object.
                if (task.queue != null) task.queue.remove(task); // in case it belonged to a queue
            }
            catch (Exception ex) {
                System.err.println("WARNING: did not finish processing tasks");
                pendingJIPCTasks.add(0, task);
                semaphore.release();
                throw ex;
            }
        }
        semaphore.release();
    }

    public void connect() throws Exception {
        // Set before the try so that a failure leaves status CONNECTING, which run() treats as a
        // cue to keep retrying.
        status= JipcCommManagerThread.CONNECTING;
        try {
            if (server == null) server= new Jipc(userName, userType, password, serverIP, port, log);
            server.connect(false, 1000000L);
            status= JipcCommManagerThread.CONNECTED;
        } catch (Exception ex) {
            System.err.println("WARNING: could not connect to JIPC server");
            throw ex;
        }
    }

    /**
     * Calls reset on the existing Jipc and then connects it again. It needs server to be non-null,
     * so it is only reached after connect() or the single-argument constructor has supplied one.
     */
    public void reconnect() throws Exception {
        status= JipcCommManagerThread.CONNECTING;
        try {
            server.reset();
            server.connect(false, 1000000L);
            status= JipcCommManagerThread.CONNECTED;
        } catch (Exception ex) {
            System.err.println("WARNING: could not connect to JIPC server");
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Asks JIPC to close the connection and clears the thread reference so the thread stops
     */
    public void stop() {
        if (server != null) {
            try { server.disconnect(); }
            catch (Exception ex) { System.err.println("WARNING: could not disconnect from JIPC"); }
        }
        // Clearing blinker ends run()'s outer loop, and DISCONNECTED ends its inner one. The catch
        // blocks in run() check blinker before setting CONNECTING, so once blinker is null they
        // leave DISCONNECTED in place.
        server= null; blinker= null; status= JipcCommManagerThread.DISCONNECTED;
    } // public void stop()

    /**
     * JipcCommThread start() to start systems
     */
    public void start() {
        // Only one thread is started while blinker is set; after stop() clears it, start() can
        // launch a new one.
        if (blinker == null) {
            blinker = new Thread(this);
            blinker.start();
        }
    } // public void start() {

    /** Executed when new Thread is started */
    @Override
    public void run() {

        // Only the first connection builds a new Jipc, and replays what was queued before it; later
        // attempts use reconnect() on the existing object.
        if (status == JipcCommManagerThread.DISCONNECTED) {
            // If connect() fails, status stays CONNECTING and the loop below retries through
            // reconnect(). If processTasks fails after a successful connect, status stays
            // CONNECTED and the remaining tasks wait for the next reconnect.
            try { connect(); processTasks(); } catch (Exception ex) { ex.printStackTrace(); }
        }
        while (blinker == Thread.currentThread() &&
                (status == JipcCommManagerThread.CONNECTING || status == JipcCommManagerThread.CONNECTED)) {
            if (status == JipcCommManagerThread.CONNECTING) {
                try {
                    reconnect(); processTasks();
                    // After a successful reconnect and replay, the pause ends and the loop finds
                    // CONNECTED, so the next pass goes to the listening branch.
                    Thread.sleep(2000);
                } // Waits for 2 seconds, then tries to connect
                catch (Exception ex) {
                    System.err.println("WARNING: exception connecting or processing tasks");
                    try { Thread.sleep(2000); }
                    catch (Exception e) { e.printStackTrace(); }
                    // Forced back to CONNECTING because reconnect may have set CONNECTED before
                    // processTasks failed, unless stop() was called.
                    if (blinker == Thread.currentThread()) status= JipcCommManagerThread.CONNECTING;
                }
            }
            else {
                // This inner loop does not check blinker, so it ends only when status changes,
                // either through stop() or through the catch below.
                while (status == JipcCommManagerThread.CONNECTED) {
                    try { System.out.print("E");
                        // Unless stop() was called, any exception here is taken as a lost
                        // connection and sends the outer loop back to reconnecting.
                        server.listenWait(100);
                        System.out.print("S"); }
                    catch (Exception ex) {
                        System.out.println("WARNING: need to reconnect ...");
                        if (blinker == Thread.currentThread()) status = JipcCommManagerThread.CONNECTING;
                    }
                }
            }
        }
    } // public void run() {

    /**
     * Returns 1 when the server accepted the call now and -1 when a task was queued. A failed
     * direct call also sets status to CONNECTING so the run thread reconnects and replays the
     * task; the only exception that reaches the caller comes from acquire.
     */
    public int registerPublisher(String serviceName) throws Exception {
        semaphore.acquire();
        if (status == JipcCommManagerThread.CONNECTED) {
            try {
                server.registerPublisher(serviceName);
                System.out.println("TTT: service registered ->"+ serviceName);
            }
            catch (Exception ex) {
                System.out.println("WARNING: Problem register publisher need to reconnect ...");
                status= JipcCommManagerThread.CONNECTING;
                pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JREGISTER_PUBLISHER,
                        serviceName, null, null, 0, false, null, null));
                semaphore.release();
                return -1;
            }
            semaphore.release();
            return 1;
        }
        else {
            pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JREGISTER_PUBLISHER,
                    serviceName, null, null, 0, false, null, null));
            semaphore.release();
            return -1;
        }
    }

    /**
     * Follows the same pattern as registerPublisher, but with a JCANCEL_PUBLISHER task.
     */
    public int cancelPublisher(String serviceName) throws Exception {
        semaphore.acquire();
        if (status == JipcCommManagerThread.CONNECTED) {
            try {
                server.cancelPublisher(serviceName);
            }
            catch (Exception ex) {
                System.out.println("WARNING: Problem register publisher need to reconnect ...");
                status= JipcCommManagerThread.CONNECTING;
                pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JCANCEL_PUBLISHER,
                        serviceName, null, null, 0, false, null, null));
                semaphore.release();
                return -1;
            }
            semaphore.release();
            return 1;
        }
        else {
            pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JCANCEL_PUBLISHER,
                    serviceName, null, null, 0, false, null, null));
            semaphore.release();
            return -1;
        }
    }

    /**
     * queueSize and handler are kept in the task so that a replay makes the same server.subscribe
     * call.
     */
    public int subscribe(String serviceName, String supplierName, String supplierType, int queueSize, Jipc.HANDLER_TYPE handler) throws Exception  {
        semaphore.acquire();
        if (status == JipcCommManagerThread.CONNECTED) {
            try {
                server.subscribe(serviceName, supplierName, supplierType, queueSize, handler);
            }
            catch (Exception ex) {
                System.out.println("WARNING: Problem subscribing, need to reconnect ...");
                status= JipcCommManagerThread.CONNECTING;
                pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JSUBSCRIBE,
                        serviceName, supplierName, supplierType, queueSize, false, handler, null));
                semaphore.release();
                return -1;
            }
            semaphore.release();
            return 1;
        }
        else {
            pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JSUBSCRIBE,
                    serviceName, supplierName, supplierType, queueSize, false, handler, null));
            semaphore.release();
            return -1;
        }
    }

    /**
     * The task is queued with queueSize 0, which processTask does not use for unsubscribe.
     */
    public int unsubscribe(String serviceName, String supplierName, String supplierType, Jipc.HANDLER_TYPE handler) throws Exception  {
        semaphore.acquire();
        if (status == JipcCommManagerThread.CONNECTED) {
            try {
                server.unsubscribe(serviceName, supplierName, supplierType, handler);
            }
            catch (Exception ex) {
                System.out.println("WARNING: Problem subscribing, need to reconnect ...");
                status= JipcCommManagerThread.CONNECTING;
                pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JUNSUBSCRIBE,
                        serviceName, supplierName, supplierType, 0, false, handler, null));
                semaphore.release();
                return -1;
            }
            semaphore.release();
            return 1;
        }
        else {
            pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JUNSUBSCRIBE,
                    serviceName, supplierName, supplierType, 0, false, handler, null));
            semaphore.release();
            return -1;
        }
    }

    /**
     * A PublishException is rethrown to the caller instead of being queued, so only other failures
     * count as a lost connection. Example: while CONNECTED, an IOException queues the message and
     * returns -1, but a PublishException propagates.
     */
    public int publish(String serviceName, String userName, String userType, Object msg) throws Exception  {
        semaphore.acquire();
        if (status == JipcCommManagerThread.CONNECTED) {
            try {
                server.publish(serviceName, userName, userType, msg);
                System.out.print("Q");
            }
            catch (PublishException ex) {
                ex.printStackTrace();
                semaphore.release();
                throw ex;
            }
            catch (Exception ex) {
                System.out.println("WARNING: Problem publishing, need to reconnect ...");
                status= JipcCommManagerThread.CONNECTING;
                pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JPUBLISH,
                        serviceName, userName, userType, 0, false, msg, null));
                semaphore.release();
                return -1;
            }
            semaphore.release();
            return 1;
        }
        else {
            pendingJIPCTasks.add(new PendingTask(JipcCommManagerThread.JPUBLISH,
                    serviceName, userName, userType, 0, false, msg, null));
            semaphore.release();
            return -1;
        }
    }

    /**
     * The first call for a service creates its queue with sizeList. Later calls set the new limit,
     * and lowering it drops the oldest tasks from both the queue and the pending list. The
     * overridden add also appends to the pending list. Example: with limit 2, three stores while
     * disconnected leave only the second and third messages pending.
     */
    public void storeMsg(String serviceName, String userName, String userType, Object msg, int sizeList) throws Exception {
        semaphore.acquire();
        LimitedFIFOQueue queue= MsgsMap.get(serviceName);
        if (queue == null) {
            queue= new LimitedFIFOQueue(sizeList, pendingJIPCTasks);
            MsgsMap.put(serviceName, queue);
        }
        else {  // queue already contains messages
            queue.setLimit(sizeList);
        }
        queue.add(new PendingTask(JipcCommManagerThread.JPUBLISH,
                serviceName, userName, userType, 0, false, msg, queue));
        semaphore.release();
    }

    /**
     * A sizeList of -1 makes this call publish, which queues without limit. Otherwise at most
     * sizeList of the newest unsent messages per service are kept. The direct server call here
     * runs without the permit; storeMsg takes it when queuing.
     */
    public int publishOrDiscard(String serviceName, String userName, String userType, Object msg, int sizeList) throws Exception {
        if (sizeList == -1) return publish(serviceName, userName, userType, msg);   // same thing as publish
        if (status == JipcCommManagerThread.CONNECTED) {
            try {
                server.publish(serviceName, userName, userType, msg);
                System.out.print("P");
            }
            catch (PublishException ex) {
                ex.printStackTrace();
                throw ex;
            }
            catch (Exception ex) {
                System.out.println("WARNING: Problem publishing, need to reconnect ...");
                status= JipcCommManagerThread.CONNECTING;
                storeMsg(serviceName, userName, userType, msg, sizeList);
                return -1;
            }
            return 1;
        }
        else {  // currently disconnected
            storeMsg(serviceName, userName, userType, msg, sizeList);
            return -1;
        }
    }
}
