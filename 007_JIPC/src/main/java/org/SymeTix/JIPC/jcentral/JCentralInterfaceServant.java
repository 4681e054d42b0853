package org.SymeTix.JIPC.jcentral;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import org.SymeTix.JIPC.JCentralInterface;
import org.SymeTix.JIPC.JIPCExceptions.ConnectStateException;
import org.SymeTix.JIPC.JIPCExceptions.IdException;
import org.SymeTix.JIPC.JIPCExceptions.LoginException;
import org.SymeTix.JIPC.JIPCExceptions.PublishException;
import org.SymeTix.JIPC.Notice;
import org.SymeTix.JIPC.commLogger.MessagesWriter;

/**
 * Implementation of JiPC's internal broker service. A JCentralInterfaceServant
 * object is an implementation of interface JCentralInterface.
 *
 */

public class JCentralInterfaceServant implements JCentralInterface {

    /**
     * The table's internal lock.
     */
    protected final Semaphore semaphore;

    /**
     * The logger level. 0: no logger at all. 1 : logger in JCentral.log. 2 :
     * XMLLogger. 3 : XMLLogger with messages 4 : logger in JCentral.log and
     * XMLLogger 5 : logger in JCentral.log and XMLLogger with messages
     */
    private final int loggerLevel;

    /**
     * The identifier.
     */
    private int created;

    /**
     * The Users
     */
    protected final Hashtable<Integer, User> users;

    /**
     * Debugger
     */
    private Debugger debugger;

    /**
     * The logger.
     */
    public DataOutputStream logger;


    /**
     * Statement to access DB
     */
    private final Statement statement;

    /**
     * The writer of messages
     */
    public MessagesWriter msgToXML = null;

    /**
     * To control ids
     */
    public class IdCtrl {
        /**
         * Starts at 1, so the first event id handed out is 1; it is a long, so it does not wrap in
         * practice.
         */
        private long idMsg = 1;

        /**
         * Post-increment returns the current value and then advances it. The method is
         * synchronized on this IdCtrl, so publish, which asks for an id before taking the broker
         * semaphore, still gets a unique value.
         */
        public synchronized long getId() {
            return idMsg++;
        }
    }

    /**
     * Single counter for every event id in the broker; the same instance goes to RefreshmentThread
     * below, so ids from both sources come from one sequence.
     */
    private IdCtrl idCtrl = new IdCtrl();

    /**
     * Constructs the broker with no connected users.
     *
     * @throws Exception if the broker cannot be constructed.
     */
    public JCentralInterfaceServant(int port, int levelLogger, String fileNameToXML, boolean debug, boolean referee)
            throws Exception {
        // One permit guards the users table and everything reachable from it. Fairness hands the
        // permit to waiting callers in arrival order. The same semaphore is given to
        // RefreshmentThread, so that thread competes for the same lock.
        semaphore = new Semaphore(1, true);
        // Last identifier handed out; connect pre-increments it, so the first user gets 1. It is
        // never decremented, so identifiers are not reused after a disconnect.
        created = 0;
        // Keyed by the identifier returned from connect; Hashtable methods are synchronized
        // individually, but multi-step updates here rely on the semaphore.
        users = new Hashtable<Integer, User>();
        // The debugger is built over the live users table only when debug is true; each method
        // checks for null before calling visualize.
        this.debugger = ((debug) ? new Debugger(users) : null);
        // Kept so publish can tell levels 3 and 5, which record message bodies in XML, from levels
        // 2 and 4, which record only metadata.
        loggerLevel = levelLogger;
        logger = null;
        msgToXML = null;
        // Level 1 opens only the binary log, levels 2 and 3 only the XML writer, and levels 4 and
        // 5 both; level 0 leaves both null, so every later logging call is skipped.
        switch (levelLogger) {
            case 0:// don't have logger
                break;

            case 1:
                // FileOutputStream without an append flag truncates JCentral.log on each broker
                // start; entries are written with writeUTF, so each is length-prefixed.
                logger = new DataOutputStream(new FileOutputStream(
                        new File("JCentral.log")));
                break;

            case 2: // having only XMLLogger
            case 3:
                // A null file name falls back to Messages.xml in the working directory; level 3
                // differs from 2 only in publish, where the message object is recorded.
                if (fileNameToXML != null)
                    msgToXML = new MessagesWriter(new File((fileNameToXML)));
                else msgToXML = new MessagesWriter(new File(new String("Messages.xml")));
                break;

            case 4: // having both loggers
            case 5:
                logger = new DataOutputStream(new FileOutputStream(
                        new File("JCentral.log")));
                // Same XML file choice as levels 2 and 3, created after the binary log is opened.
                if (fileNameToXML != null)
                    msgToXML = new MessagesWriter(new File((fileNameToXML)));
                else msgToXML = new MessagesWriter(new File(new String("Messages.xml")));
                break;
            default:
                // Any level outside 0–5 stops the whole JVM with exit status 0 instead of throwing
                // to the caller.
                System.out.println("ERROR JCentralInterfaceServant unknown logger level");
                System.exit(0);
                break;
        }

        // If startLogging returns false, the writer is dropped, so all later msgToXML != null
        // checks skip XML output rather than failing.
        if (msgToXML != null) if (!msgToXML.startLogging()) msgToXML = null;

        // Get the runtime object
        Runtime rt = Runtime.getRuntime();
        // Add shutdown hook
        rt.addShutdownHook(new RunOnExit(this));

        // RefreshmentThread is constructed only when no debugger is in use, and the object is not
        // stored here; it receives the semaphore, users table, log stream, XML writer and id
        // counter.
        if (debugger == null) new RefreshmentThread(semaphore, users, logger, msgToXML, idCtrl);

        // A non-null statement is the switch for every database step in this class: credential
        // checks in connect, reConnect and disconnectOtherUser, and permission lookups in
        // registerPublisher and subscribe.
        if (referee) {
            // Loading the class registers the MySQL JDBC driver with DriverManager before
            // getConnection is called.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Settings: system property jipc.db.url (.user, .password), else environment variable
            //JIPC_DB_URL (_USER, _PASSWORD), else the values given here
            Connection connection = DriverManager.getConnection(
                    dbSetting("jipc.db.url", "jdbc:mysql://203.0.113.10/jipcDB"),
                    dbSetting("jipc.db.user", "DB_USER"), dbSetting("jipc.db.password", "DB_PASSWORD"));
            // The one Statement runs the permission queries, and its connection is reused through
            // getConnection() to prepare each login query.
            statement = connection.createStatement();
        } else {
            // Without a database, logins are not checked, groupIdentifier stays -1 and every
            // subscriber entry gets priority 5.
            statement = null;
        }
    }

    /**
     * A system property wins, then an environment variable named by upper-casing and replacing
     * dots with underscores, then the given value. For example, "jipc.db.user" is looked up as the
     * property jipc.db.user, then as JIPC_DB_USER. The environment lookup runs even when the
     * property is set.
     */
    private static String dbSetting(String name, String given) {
        return System.getProperty(name, System.getenv().getOrDefault(name.toUpperCase().replace('.', '_'), given));
    }

    /**
     * Connect a user into the network.
     *
     * @param userName The name of the connecting user.
     * @param userType The type of the connecting user.
     * @param password The password from the user
     * @param timeout  The timeout of the user
     * @return The user's identifier.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int connect(String userName, String userType, String password, long timeout)
            throws Exception {
        // Printed before the permit is taken, so it appears even for calls that later fail.
        System.out.println(" connecting user " + userName);
        // Everything after acquire sits in this try so the catch at the end can release the permit
        // on any failure and rethrow the original exception.
        try {
            // Held from here until the release just before return, or until the catch; no other
            // broker operation can change the table meanwhile.
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing connect (" + userName + "," + userType
                        + "," + "****" + ")\n");
            // A name may repeat with a different type, but the same name and type pair cannot be
            // connected twice. This is checked before any database access.
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                User user = e.nextElement();
                if (user.name.equals(userName) && user.type.equals(userType)) {
                    if (logger != null)
                        logger
                                .writeUTF("   Jipc connect exception. User already exists\n\n");
                    if (debugger != null)
                        debugger
                                .visualize("connect(" + userName + "," + userType
                                        + "," + "****"
                                        + ") failed because user already exists");
                    throw new ConnectStateException(
                            "Jipc connect exception. User already exists");
                }
            }

            // Stays -1 when there is no database; it is copied into the User and later used in
            // permission queries.
            int groupIdentifier = -1;

            //conduct user validation if exist DB
            if (statement != null) {
                // Declared outside the inner try so the inner catch can close whichever prepared
                // statement was open when the failure happened.
                PreparedStatement ps = null;
                try {
                    // First step maps name and type to the row identifier; the second step checks
                    // the password against that row.
                    ps = statement.getConnection().prepareStatement(
                            "select identifier from users where userName = ? and userType = ?");
                    ps.setString(1, userName);
                    ps.setString(2, userType);
                    ResultSet rs = ps.executeQuery();
                    // The result of next() is not checked. If no row matches, reading the column
                    // throws, and the catch below turns that into a LoginException.
                    rs.next();
                    int userKeyId = rs.getInt("identifier");
                    ps.close();
                    // The password is hashed by the database's md5 function and compared with the
                    // stored userKey; a wrong password yields no row, so the read fails as above.
                    ps = statement.getConnection().prepareStatement(
                            "select groupIdentifier from users where identifier = ? and userKey = md5(?)");
                    ps.setInt(1, userKeyId);
                    ps.setString(2, password);
                    rs = ps.executeQuery();
                    rs.next();
                    groupIdentifier = rs.getInt("groupIdentifier");
                    ps.close();
                } catch (Exception e) {
                    if (logger != null)
                        logger
                                .writeUTF("   Jipc connect exception. User invalid\n\n");
                    if (debugger != null)
                        debugger
                                .visualize("+connect(" + userName + "," + userType
                                        + "," + "****"
                                        + ") failed because user invalid");
                    // Closing here matters because the throw leaves the method before the normal
                    // close calls are reached.
                    if (ps != null) ps.close();
                    // The outer catch releases the permit on the way out.
                    throw new LoginException("Jipc connect exception. User invalid");
                }

            }

            // Past this point the credentials are accepted or there is no database.
            if (logger != null) logger.writeUTF("   Creating new user\n");

            // Pre-increment under the permit: with created at 0 the first user gets 1 and the next
            // gets 2; disconnectOtherUser relies on real ids being positive.
            int identifier = ++created;


            // The new user is built before the notice loop but only inserted after it.
            User targetUser = new User(userName, userType, groupIdentifier, timeout, identifier);

            // One id is shared by every connect notice for this event and by its XML record, so
            // they can be correlated.
            long idMsg = idCtrl.getId();
            // Add notices of connect to all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                User user = e.nextElement();

                // Add notices of connect

                if (user.subscribeConnect) {
                    // Add new connection notice to all connection subscriptions
                    if (logger != null)
                        logger.writeUTF("   Adding notice connect (" + userName + ","
                                + userType + ") to user (" + user.name + ","
                                + user.type + ")\n");
                    // The connect notice has no service, priority or message; only the new user's
                    // name and type identify it.
                    Notice notice = new Notice("connect", null, userName,
                            userType, null, null, idMsg, System.currentTimeMillis());
                    user.notices.add(notice);
                }
            }
            if (logger != null) logger.writeUTF("   Adding new user\n");

            // Inserted only after every check has passed, so a failed connect leaves the table
            // unchanged.
            users.put(identifier, targetUser);
            if (logger != null)
                logger.writeUTF("   Connecting successful with identifier "
                        + identifier + "\n\n");
            if (debugger != null)
                debugger.visualize("+connect(" + userName + "," + userType + ","
                        + "****" + ") successful with identifier " + identifier);
            // Records the event with the same id and the new identifier.
            if (msgToXML != null)
                msgToXML.writeConnection("connect", userName, userType, identifier,
                        idMsg, System.currentTimeMillis());
            // Released before return; the catch handles the other path, so each acquire is matched
            // by one release.
            semaphore.release();
            return identifier;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Touches no broker state; it only warns and reports 1.
     */
    @Override
    public int reset() throws Exception {
        System.out.println(" WARNING: This function should never be used");
        return 1;
    }


    /**
     * Reconnect a user already connected to the network.
     *
     * @param userName The name of the connecting user.
     * @param userType The type of the connecting user.
     * @param password The password from the user
     * @param id The key to identify user
     * @return The user's identifier.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int reConnect(String userName, String userType, String password, int id)
            throws Exception {

        // Same acquire-in-try, release-in-catch structure as connect.
        try {
            semaphore.acquire();
            // The password is masked in the log line, as in connect.
            if (logger != null) logger.writeUTF("Processing reconnect (" + userName + "," + userType + "," + "****" + ")\n");
        

            // Both stay null when no connected user has this name and type.
            User targetUser = null;
            Integer keyUser = null;

            // Scans by key so the matching key can be compared with the caller's id. Connect
            // refuses duplicate name and type pairs, so at most one entry matches.
            for (Enumeration<Integer> e = users.keys(); e.hasMoreElements(); ) {
                Integer key = e.nextElement();
                User user = users.get(key);
                if (user.name.equals(userName) && user.type.equals(userType)) {
                    targetUser = user;
                    keyUser = key;
                }
            }
            // An unknown user fails before any database query.
            if (targetUser == null) {
                throw new ConnectStateException("Jipc reConnect exception. User does not exist");
            } else if (keyUser != id) {
                throw new IdException("Jipc reconnect exception. Wrong User Id");
            }

            // Same default as connect when no database is configured.
            int groupIdentifier = -1;

            //conduct user validation if exist DB
            if (statement != null) {
                // Same two-step name/type lookup and md5 password check as connect.
                PreparedStatement ps = null;
                try {
                    ps = statement.getConnection().prepareStatement(
                            "select identifier from users where userName = ? and userType = ?");
                    ps.setString(1, userName);
                    ps.setString(2, userType);
                    ResultSet rs = ps.executeQuery();
                    // As in connect, a missing row makes the column read throw, and the catch
                    // reports an invalid user.
                    rs.next();
                    int userKeyId = rs.getInt("identifier");
                    ps.close();
                    ps = statement.getConnection().prepareStatement(
                            "select groupIdentifier from users where identifier = ? and userKey = md5(?)");
                    ps.setInt(1, userKeyId);
                    ps.setString(2, password);
                    rs = ps.executeQuery();
                    rs.next();
                    groupIdentifier = rs.getInt("groupIdentifier");
                    ps.close();
                } catch (Exception e) {
                    if (logger != null)
                        logger
                                .writeUTF("   Jipc connect exception. User invalid\n\n");
                    if (debugger != null)
                        debugger
                                .visualize("*connect(" + userName + "," + userType
                                        + "," + "****"
                                        + ") failed because user invalid");
                    // Closes whichever prepared statement was open before the LoginException
                    // leaves the method.
                    if (ps != null) ps.close();
                    throw new LoginException("Jipc connect exception. User invalid");
                }

            }
            // No notices are sent to other users on a reconnect; the id is used only for the XML
            // record.
            long idMsg = idCtrl.getId();

            // Logged as a "reconnect" connection record with the caller's id.
            if (msgToXML != null)
                msgToXML.writeConnection("reconnect", userName, userType, id,
                        idMsg, System.currentTimeMillis());
            // The user's entry, services, subscriptions and queued notices are left as they were.
            semaphore.release();
            // Returns the same identifier the caller presented.
            return id;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }


    /**
     * Disconnect a user from the network.
     *
     * @param identifier The user's identifier.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int disconnect(int identifier, String userName, String userType) throws Exception {
        // Declared outside the try so the whole method shares one reference.
        User user = null;
        try {
            // Printed before the permit is taken.
            System.out.println(" disconnect user " + userName);
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing disconnect (" + identifier + ")\n");
            // Looked up by identifier; name and type only serve as a cross-check.
            user = users.get(identifier);

            if (user != null) {
                // An id that belongs to a different name or type is rejected before anything is
                // removed.
                if (!user.name.equals(userName) || !user.type.equals(userType)) {
                    throw new ConnectStateException("Jipc disconnect exception. ID used by a different user");
                }
                // Removed before the cleanup loops, so the departing user is neither walked as a
                // publisher nor sent its own disconnect notice.
                users.remove(identifier);
                // Stops the push thread set up by dispatch, if any.
                if (user.sendNoticesManager != null) {
                    user.sendNoticesManager.stop();
                }
                // Stops the client handler attached to this user, if any.
                if (user.clientHandler != null) {
                    user.clientHandler.stop();
                }
            }

            // If the user is not connected
            if (user == null) {
                // A missing id gets here with nothing removed, and the throw below leaves through
                // the catch, which releases the permit.
                System.out.println(" disconnect does nothing because user " + userName + " was not connected");
                if (logger != null) {
                    logger.writeUTF("   Jipc disconnect exception. User doesn't exist\n\n");
                }
                if (debugger != null) {
                    debugger.visualize("disconnect(" + identifier + ") failed because user doesn't exist");
                }
                throw new ConnectStateException(
                        "Jipc connect exception. User does not exist");
            }

            // The sender manager is stopped again after the user-exists check.
            if (user.sendNoticesManager != null) {
                user.sendNoticesManager.stop();
            }

            // From here on, the departing user's entries are removed from other users' data.
            if (logger != null)
                logger.writeUTF("   Removing user\n");


            // Remove user from all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                // Each remaining publisher's services keep a table of subscribers; removing the
                // departing user means later publish calls no longer queue notices for it.
                User subscriber = e.nextElement();
                for (Enumeration<Service> f = subscriber.services.elements(); f
                        .hasMoreElements(); ) {
                    Service service = f.nextElement();
                    // Hashtable.remove returns null when the key was absent, so only real removals
                    // are logged.
                    if (service.users.remove(user) != null && logger != null) {
                        logger
                                .writeUTF("   Removing user from service ("
                                        + service.name + ") from user ("
                                        + subscriber.name + "," + subscriber.type
                                        + ")\n");
                    }
                }
            }


            // One id covers all disconnect notices and the XML record of this event.
            long idMsg = idCtrl.getId();
            // Add notices of disconnect to all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                // Only users that called subscribeDisconnect receive the notice.
                User subscriber = e.nextElement();
                // Add notices of disconnect
                if (subscriber.subscribeDisconnect) {
                    if (logger != null)
                        logger.writeUTF("   Adding notice disconnect ("
                                + user.name + "," + user.type + ") to user ("
                                + subscriber.name + "," + subscriber.type + ")\n");
                    // Built from the removed User object, which is still held locally after
                    // leaving the table.
                    Notice notice = new Notice("disconnect", null, user.name,
                            user.type, null, null, idMsg, System.currentTimeMillis());
                    subscriber.notices.add(notice);
                }
            }
            if (logger != null) logger.writeUTF("   Disconnecting successful\n\n");
            if (debugger != null)
                debugger.visualize("disconnect(" + identifier + ") successful");
            // Uses the removed user's stored name and type rather than the arguments, which the
            // check above has already matched.
            if (msgToXML != null)
                msgToXML.writeConnection("disconnect", user.name, user.type,
                        identifier, idMsg, System.currentTimeMillis());
            semaphore.release();
            // Returns 1 on success; every failure throws.
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }


    /**
     * Disconnect another user from the network.
     *
     * @param identifier The identifier of the user requesting the disconnection.
     * @return The identifier of the disconnected user, or -1 if it was not found.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int disconnectOtherUser(int identifier, String userName, String userType, String password, String disconnUserName, String disconnUserType) throws Exception {
        // Printed before the permit is taken.
        System.out.println("user " + userName + " disconnecting user " + disconnUserName);
        // Stays -1 unless a connected user matches the target name and type.
        int disconnUserId = -1;
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing disconnect (" + identifier + ")\n");

            // The database check here is on the requester's own name, type and password, not on
            // the user being disconnected.
            int groupIdentifier = -1;

            //conduct user validation if exist DB
            if (statement != null) {
                PreparedStatement ps = null;
                try {
                    // Same two-step name/type lookup and md5 password check as connect.
                    ps = statement.getConnection().prepareStatement(
                            "select identifier from users where userName = ? and userType = ?");
                    ps.setString(1, userName);
                    ps.setString(2, userType);
                    ResultSet rs = ps.executeQuery();
                    // A missing requester row makes the column read throw, which becomes a
                    // LoginException.
                    rs.next();
                    int userKeyId = rs.getInt("identifier");
                    ps.close();
                    ps = statement.getConnection().prepareStatement(
                            "select groupIdentifier from users where identifier = ? and userKey = md5(?)");
                    ps.setInt(1, userKeyId);
                    ps.setString(2, password);
                    rs = ps.executeQuery();
                    rs.next();
                    groupIdentifier = rs.getInt("groupIdentifier");
                    ps.close();
                } catch (Exception e) {
                    if (logger != null)
                        logger
                                .writeUTF("   Jipc connect exception. User invalid\n\n");
                    if (debugger != null)
                        debugger
                                .visualize("+connect(" + userName + "," + userType
                                        + "," + "****"
                                        + ") failed because user invalid");
                    // Closes whichever prepared statement was open before the LoginException
                    // leaves the method.
                    if (ps != null) ps.close();
                    throw new LoginException("Jipc connect exception. User invalid");
                }

            }

            // Finds the target by name and type; connect prevents duplicate pairs, so the first
            // match is the only one.
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                User tempUser = e.nextElement();
                if (tempUser.name.equals(disconnUserName) && tempUser.type.equals(disconnUserType)) {
                    disconnUserId = tempUser.identifier;
                    break;
                }
            }
            // The permit must be given back before calling disconnect, because disconnect acquires
            // the same single-permit semaphore and a Semaphore is not reentrant. Calling it while
            // still holding the permit would block this thread for good.
            semaphore.release();

        } catch (Exception e) {
            // Releases the permit for login and lookup failures; the disconnect call below is
            // outside this try.
            semaphore.release();
            throw e;
        }

        // Identifiers start at 1, so any positive value is a real user and -1 means no match.
        if (disconnUserId > 0) {
            // Runs as a separate locked operation. An exception from it, such as the target
            // leaving in between, propagates to the caller.
            disconnect(disconnUserId, disconnUserName, disconnUserType);
        }

        // Returns the disconnected user's identifier, or -1 when no user had that name and type.
        return disconnUserId;
    }

    /**
     * Define a service.
     *
     * @param identifier  The identifier of the defining user.
     * @param serviceName The name of the defined service.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int registerPublisher(int identifier, String serviceName)
            throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing define (" + identifier + ","
                        + serviceName + ")\n");
            // The publisher must already be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                // An unknown identifier fails before anything is changed.
                if (logger != null)
                    logger.writeUTF("   Jipc define exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("define(" + identifier + ","
                            + serviceName + ") failed because user doesn't exist");
                throw new Exception(
                        "Jipc define exception. User doesn't exist");
            }

            // If the user already defined the service
            for (Enumeration<Service> e = user.services.elements(); e
                    .hasMoreElements(); ) {
                // Service names are unique per publisher only; other users may define the same
                // name.
                Service service = e.nextElement();
                // A second registration of the same name by the same user fails and leaves the
                // existing service untouched.
                if (service.name.equals(serviceName)) {
                    if (logger != null) {
                        logger
                                .writeUTF("   Jipc define exception. Service already exists\n\n");
                    }
                    if (debugger != null) {
                        debugger.visualize("define(" + identifier + ","
                                + serviceName
                                + ") failed because service already exists");
                    }
                    throw new Exception(
                            "Jipc define exception. Service already exists");
                }
            }

            if (logger != null) {
                logger.writeUTF("   Adding service to user\n");
            }
            // The new service starts with an empty subscriber table; the loop further down fills
            // it.
            Service service = new Service(serviceName);
            user.services.add(service);

            // One timestamp serves as the refresh time, the notice time and the XML arrival time.
            long arrivalTime = System.currentTimeMillis();
            // Each user-initiated operation in this class stores its arrival time in refreshment.
            user.refreshment = arrivalTime;

            // One id is shared by all define notices and the XML record.
            long idMsg = idCtrl.getId();
            // Add notices of define to all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                // The publisher itself is in the table and receives its own define notice if its
                // flag is set.
                User subscriber = e.nextElement();
                if (subscriber.subscribeRegisterPublisher) {
                    if (logger != null)
                        logger.writeUTF("   Adding notice define ("
                                + serviceName + "," + user.name + "," + user.type
                                + ") to user (" + subscriber.name + ","
                                + subscriber.type + ")\n");
                    // The define notice names the service and the publisher but carries no
                    // priority or message.
                    Notice notice = new Notice("define", serviceName, user.name,
                            user.type, null, null, idMsg, arrivalTime);
                    subscriber.notices.add(notice);
                }
            }

            // Add new service to all subscriptions
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                // Attaches the new service to existing subscriptions so that later publish calls
                // reach them. Each subscription of each user, including the publisher, is tested
                // against the service name and the publisher's type and name.
                User subscriber = e.nextElement();
                Subscription subscription = null;
                for (Enumeration<Subscription> f = subscriber.subscriptions
                        .elements(); f.hasMoreElements(); ) {
                    subscription = f.nextElement();
                    // Returns the subscription's queue length on a match, or Subscription.NO_MATCH
                    // otherwise.
                    int queueSize = subscription.matchSubscription(
                            service.name, user.type, user.name);
                    if (queueSize != Subscription.NO_MATCH) {
                        // The first matching subscription of a subscriber creates its entry; any
                        // further match of the same subscriber takes the else branch and only
                        // merges queue lengths.
                        if (service.users.containsKey(subscriber) == false) {
                            // Default priority when no database is configured.
                            int priority = 5;

                            //conduct permission inspection and obtain priority
                            if (statement != null) {
                                //Hard code the service category
                                ResultSet rs = statement.executeQuery("select priority from permissions where supplierGroup = " + user.groupIdentifier + " and subscriberGroup = " + subscriber.groupIdentifier + " and serviceGroup = 1");
                                // Without a permissions row for this supplier/subscriber group
                                // pair, continue moves on to this subscriber's next subscription,
                                // so the subscriber can still be attached by a later matching
                                // subscription.
                                if (!rs.next()) continue;  // no permission: left out of the service
                                // The database priority replaces the default 5 for this subscriber
                                // entry.
                                priority = rs.getInt("priority");
                            }

                            // Add  subscription data to user

                            if (logger != null)
                                logger.writeUTF("   Adding user to service\n");
                            // The entry stores the priority and the queue length that publish
                            // reads for each notice it queues.
                            service.users.put(subscriber, new UserQueue(priority, queueSize));

                        } else {
                            // Modify subscriptions if needed
                            UserQueue user_queue = service.users.get(subscriber);
                            // A length of 0 means an unbounded queue and always wins; otherwise
                            // the larger length is kept. For example, 10 then 20 gives 20, 10 then
                            // 0 gives 0, and 0 then 5 stays 0.
                            if (user_queue.queueLength != 0) {
                                if (queueSize == 0) {
                                    user_queue.queueLength = queueSize;
                                } else {
                                    if (user_queue.queueLength < queueSize) {
                                        user_queue.queueLength = queueSize;
                                    }
                                }
                            }

                            // An existing entry keeps its priority; only the queue length can
                            // change here.
                            if (logger != null) logger.writeUTF("   Upadating user to service \n");
                            if (debugger != null)
                                debugger.visualize("Updating user to service. define ("
                                        + serviceName + "," + user.name
                                        + "," + user.type + ") to user ("
                                        + subscriber.name + "," + subscriber.type
                                        + ")\n");

                        }
                    }
                }
            }

            // Every matching subscriber is attached by this point.
            if (logger != null) logger.writeUTF("   Defining successful\n\n");
            if (debugger != null)
                debugger.visualize("define(" + identifier + ","
                        + serviceName + ") successful");
            // Recorded as a received "define" action with the shared arrival time and id.
            if (msgToXML != null)
                msgToXML.writeReceivedAction("define", serviceName, identifier,
                        arrivalTime, idMsg);
            // Releases the permit on the success path; the catch releases it on failure.
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Undefine a service.
     *
     * @param identifier  The identifier of the undefining user.
     * @param serviceName The name of the undefined service.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int cancelPublisher(int identifier, String serviceName)
            throws Exception {
        // Same acquire-in-try, release-in-catch structure as registerPublisher.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing undefine (" + identifier + ","
                        + serviceName + ")\n");
            // Only the publisher's own services are searched.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc undefine exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("undefine(" + identifier + ","
                            + serviceName + ") failed because user doesn't exist");
                throw new Exception(
                        "Jipc undefine exception. User doesn't exist");
            }

            // Find the service
            Service targetService = null;
            // Runs as a find loop: targetService is reset to null after each non-match, so it is
            // null afterwards unless a service with this name was found.
            for (Enumeration<Service> e = user.services.elements(); e
                    .hasMoreElements(); ) {
                targetService = e.nextElement();
                if (targetService.name.equals(serviceName)) break;
                targetService = null;
            }


            // If the user doesn't define the service
            if (targetService == null) {
                // An unknown service fails without changing anything or sending notices.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc undefine exception. Service doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("undefine(" + identifier + ","
                            + serviceName
                            + ") failed because service doesn't exist");
                throw new Exception(
                        "Jipc undefine exception. Service doesn't exist");
            }

            if (logger != null)
                logger.writeUTF("   Removing service from user\n");
            // Remove service from user
            user.services.remove(targetService);
            // Once removed from user.services, publish can no longer find the service, and its
            // subscriber table goes with it.
            long arrivalTime = System.currentTimeMillis();
            user.refreshment = arrivalTime;
            // One id covers all undefine notices and the XML record.
            long idMsg = idCtrl.getId();
            // Add notices of undefine to all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                User subscriber = e.nextElement();
                // Only users that called subscribeCancelPublisher receive undefine notices.
                if (subscriber.subscribeCancelPublisher) {
                    if (logger != null)
                        logger.writeUTF("   Adding notice undefine ("
                                + serviceName + "," + user.name + "," + user.type
                                + ") to user (" + subscriber.name + ","
                                + subscriber.type + ")\n");
                    // The undefine notice carries the service and publisher name and type, with
                    // the removal time as its time.
                    Notice notice = new Notice("undefine", serviceName,
                            user.name, user.type, null, null, idMsg, arrivalTime);
                    subscriber.notices.add(notice);
                }
            }

            if (logger != null) logger.writeUTF("   Undefining successful\n\n");
            if (debugger != null)
                debugger.visualize("undefine(" + identifier + "," + serviceName
                        + ") successful");
            // Recorded as a received "undefine" action.
            if (msgToXML != null)
                msgToXML.writeReceivedAction("undefine", serviceName, identifier,
                        arrivalTime, idMsg);
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Subscribe a service.
     *
     * @param identifier   The identifier of the subscribing user.
     * @param serviceName  The name pattern of the subscribed service.
     * @param userName     The name of the defining user.
     * @param userType     The type pattern of the defining user.
     * @param subsQueueLen The queue length of dispatcher. 0 means infinite queue.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int subscribe(int identifier, String serviceName, String userName,
                         String userType, int subsQueueLen) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing subscribe (" + identifier + ","
                        + serviceName + "," + userName + "," + userType + ")\n");

            // The subscriber must already be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                // An unknown identifier fails before any subscription is built.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribe exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("subscribe(" + identifier + ","
                            + serviceName + "," + userName + "," + userType
                            + ") failed because user doesn't exist");
                throw new Exception(
                        "Jipc subscribe exception. User doesn't exist");
            }

            Subscription newSubs = null;

            if (newSubs == null) {
                // The serviceName, userType and userName patterns plus the requested queue length
                // make up the subscription that is matched against publishers.
                newSubs = new Subscription(serviceName, userType, userName,
                        subsQueueLen);
            }

            // One timestamp serves as the refresh time, the notice time and the XML arrival time.
            long arrivalTime = System.currentTimeMillis();
            user.refreshment = arrivalTime;

            User service_user = null;
            //  Add the new subscription into all matching current users' services
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                // Walks every connected user, including the subscriber itself, as a possible
                // publisher.
                service_user = e.nextElement();
                // Check if the user matches the mask
                if (newSubs.matchUser(service_user.type, service_user.name) != Subscription.NO_MATCH) {
                    // Add user to all active services that conform to the mask
                    Service service = null;
                    // Only publishers whose type and name pass matchUser get here; each of their
                    // services is then tested by name.
                    for (Enumeration<Service> f = service_user.services.elements(); f.hasMoreElements(); ) {
                        service = f.nextElement();
                        // Returns the queue length on a match, or NO_MATCH.
                        int queueSize = newSubs.matchService(service.name);
                        if (queueSize != Subscription.NO_MATCH) {
                            // Add  subscription data to user if it is not there
                            if (service.users.containsKey(user) == false) {
                                // Default priority when no database is configured.
                                int priority = 5;

                                //conduct permission inspection and obtain priority
                                if (statement != null) {
                                    //Hard code the service category
                                    ResultSet rs = statement.executeQuery("select priority from permissions where supplierGroup = " + service_user.groupIdentifier + " and subscriberGroup = " + user.groupIdentifier + " and serviceGroup = 1");
                                    // Unlike registerPublisher, a missing permission row is not
                                    // skipped: the getInt below throws, and the catch releases the
                                    // permit and rethrows.
                                    rs.next();
                                    priority = rs.getInt("priority");
                                }

                                // The new subscriber entry uses the requested queue length.
                                if (logger != null) logger.writeUTF("   Adding user to service\n");
                                // Add  subscription data to user
                                service.users.put(user, new UserQueue(priority, subsQueueLen));
                            } else {
                                // Modify subscriptions if needed

                                UserQueue user_queue = service.users.get(user);
                                // Same merge rule as registerPublisher: 0 means unbounded and
                                // always wins, otherwise the larger length is kept. For example,
                                // an entry at 4 with a new request of 6 becomes 6.
                                if (user_queue.queueLength != 0) {
                                    if (subsQueueLen == 0) {
                                        user_queue.queueLength = subsQueueLen;
                                    } else {
                                        if (user_queue.queueLength < subsQueueLen) {
                                            user_queue.queueLength = subsQueueLen;
                                        }
                                    }
                                }


                                // An existing entry keeps its priority; only its queue length may
                                // change.
                                if (logger != null) logger.writeUTF("   Updating user to service \n");
                                if (debugger != null)
                                    debugger
                                            .visualize("Updating user to service. subscribe("
                                                    + identifier
                                                    + ","
                                                    + serviceName
                                                    + ","
                                                    + userName
                                                    + "," + userType + ")");
                            }

                        }
                    }
                }
            }

            // Stored after the service walk, so registerPublisher can match it against services
            // defined later and unsubscribe can find it.
            user.subscriptions.add(newSubs);

            // One id covers all subscribe notices and the XML record.
            long idMsg = idCtrl.getId();
            // Add notices of subscribe to all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                service_user = e.nextElement();
                // Only users that called subscribeSubscriptions receive subscribe notices.
                if (service_user.subscribeSubscriptions) {
                    if (logger != null)
                        logger.writeUTF("   Adding notice subscribe ("
                                + serviceName + "," + user.name + "," + user.type
                                + ") to user (" + service_user.name + ","
                                + service_user.type + ")\n");
                    // The notice carries the subscription's service pattern and the subscriber's
                    // name and type.
                    Notice notice = new Notice("subscribe", serviceName,
                            user.name, user.type, null, null, idMsg, arrivalTime);
                    service_user.notices.add(notice);
                }
            }

            if (logger != null) logger.writeUTF("   Subscribing successful\n\n");

            if (debugger != null)
                debugger.visualize("subscribe(" + identifier + ","
                        + serviceName + "," + userName + "," + userType
                        + ") successful");
            // Recorded as a received "subscribe" action.
            if (msgToXML != null)
                msgToXML.writeReceivedAction("subscribe", serviceName, identifier,
                        arrivalTime, idMsg);
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Unsubscribe a service.
     *
     * @param identifier   The identifier of the unsubscribing user.
     * @param serviceName  The name pattern of the unsubscribed service.
     * @param userName     The name of the defining user.
     * @param userType     The type pattern of the defining user.
     * @param subsQueueLen The queue length of dispatcher. 0 means infinite queue.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int unsubscribe(int identifier, String serviceName, String userName,
                           String userType, int subsQueueLen) throws Exception {
        // Same acquire-in-try, release-in-catch structure as subscribe.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing unsubscribe (" + identifier + ","
                        + serviceName + "," + userName + "," + userType + ")\n");
            // The unsubscribing user must be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                // The log and debugger text here say subscribe, although this is the unsubscribe
                // path.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribe exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("subscribe(" + identifier + ","
                            + serviceName + "," + userName + "," + userType
                            + ") failed because user doesn't exist");
                throw new Exception(
                        "Jipc subscribe exception. User doesn't exist");
            }

            //  If a user is not already registered, there won't be a subscription in the list that can be found
            long arrivalTime = System.currentTimeMillis();
            // Set only when a stored subscription is actually removed.
            boolean isUserSubscribed = false;

            // Find the subscription
            for (Enumeration<Subscription> f = user.subscriptions.elements(); f.hasMoreElements(); ) {
                // Patterns are compared as plain strings, so the caller must pass exactly the
                // serviceName, userType and userName used at subscribe time.
                Subscription p = f.nextElement();
                if ((p.serviceName.compareTo(serviceName) == 0)
                        && (p.userType.compareTo(userType) == 0)
                        && (p.userName.compareTo(userName) == 0)) {
                    // A negative subsQueueLen matches any stored queue length. Otherwise the
                    // lengths must be equal: a subscription made with 10 is removed by -1 or 10,
                    // but not by 5.
                    if ((subsQueueLen < 0) || (p.queueLength == subsQueueLen)) {
                        // Delete the subscriptions

                        user.subscriptions.remove(p);
                        // The refresh time is updated only when something is removed.
                        user.refreshment = arrivalTime;
                        isUserSubscribed = true;
                        // Only the first matching subscription is removed; an identical duplicate
                        // stays and keeps its services attached.
                        break;
                    }
                }
            }

            // With nothing removed, the call still reports success: it warns, releases the permit
            // and returns 1 without sending notices.
            if (isUserSubscribed == false) {
                System.out.println("Warning: unsubscribing to service not subscribed");
                semaphore.release();
                return 1;
            }

            User service_user = null;
            // Math.max turns the -1 wildcard into 0; this object is used only to find the
            // publishers and services the removed subscription covered.
            Subscription actualServiceSubs = new Subscription(serviceName, userType, userName, Math.max(subsQueueLen, 0));
            // Remove the subscription from all active services if there are no other subscription

            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                // Walks every connected user, including the subscriber itself, as a possible
                // publisher.
                service_user = e.nextElement();

                // Check if the user matches the mask
                if (actualServiceSubs.matchUser(service_user.type, service_user.name) != Subscription.NO_MATCH) {
                    Service service = null;

                    for (Enumeration<Service> f = service_user.services.elements(); f.hasMoreElements(); ) {
                        service = f.nextElement();
                        // Returns the queue length on a match, or NO_MATCH.
                        int queueSize = actualServiceSubs.matchService(service.name);
                        if (queueSize != Subscription.NO_MATCH) {
                            // Only services that currently list the user need their entry adjusted
                            // or removed.
                            if (service.users.containsKey(user) == true) {

                                // -1 means no remaining subscription covers this service; 0 and
                                // above is the merged queue length still required.
                                int actualQueueLen = -1;

                                Subscription use_used_sub = null;
                                // The removed subscription is already gone, so only the user's
                                // other subscriptions are considered.
                                for (Enumeration<Subscription> subs_e = user.subscriptions.elements(); subs_e.hasMoreElements(); ) {
                                    use_used_sub = subs_e.nextElement();
                                    if (use_used_sub.matchSubscription(service.name, service_user.type, service_user.name) != Subscription.NO_MATCH) {
                                        // Check whether to modify or remove subscription

                                        if (actualQueueLen != 0) {
                                            // Same merge as at subscribe time: 0 (unbounded) wins
                                            // and stops further changes, otherwise the larger
                                            // length is kept. Remaining lengths 5 and 8 give 8, 5
                                            // and 0 give 0, and none gives -1.
                                            if (use_used_sub.queueLength == 0) {
                                                actualQueueLen = use_used_sub.queueLength;
                                            } else {
                                                if (actualQueueLen < use_used_sub.queueLength) {
                                                    actualQueueLen = use_used_sub.queueLength;
                                                }
                                            }
                                        }
                                    }
                                }
                                //  if there is a remaining subscription then just update the queue length
                                if (actualQueueLen >= 0) {
                                    // Lengths are recomputed rather than kept, so removing the
                                    // subscription with the largest length shrinks the queue to
                                    // the next largest.
                                    UserQueue user_queue = service.users.get(user);
                                    // The entry keeps its original priority; only the length
                                    // changes.
                                    user_queue.queueLength = actualQueueLen;
                                } else {
                                    //  if there are no remaining subscriptions then remove the user from the list
                                    if (service.users.remove(user) != null) {
                                        service.users.remove(user);
                                        // The entry is gone at this point, so publish no longer
                                        // queues notices for this user on this service.
                                        if (logger != null)
                                            logger.writeUTF("   Removing user from service\n");
                                    } else {
                                        if (logger != null)
                                            logger.writeUTF("   Jipc unsubscribe exception. User doesn't subscribe\n\n");
                                        if (debugger != null)
                                            debugger.visualize("unsubscribe(" + identifier + ","
                                                    + serviceName + "," + userName + "," + userType
                                                    + ") failed because user doesn't subscribe");
                                        throw new Exception(
                                                "Jipc unsubscribe exception. User doesn't subscribe");
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // One id covers all unsubscribe notices and the XML record.
            long idMsg = idCtrl.getId();
            // Add notices of unsubscribe to all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                service_user = e.nextElement();
                // Only users that called subscribeUnsubscriptions receive unsubscribe notices.
                if (service_user.subscribeUnsubscriptions) {
                    if (logger != null)
                        logger.writeUTF("   Adding notice unsubscribe ("
                                + serviceName + "," + user.name + "," + user.type
                                + ") to user (" + service_user.name + ","
                                + service_user.type + ")\n");
                    // The notice carries the service pattern passed in and the unsubscribing
                    // user's name and type.
                    Notice notice = new Notice("unsubscribe", serviceName,
                            user.name, user.type, null, null, idMsg, arrivalTime);
                    service_user.notices.add(notice);
                }
            }

            if (logger != null)
                logger.writeUTF("   Unsubscribing successful\n\n");

            if (debugger != null)
                debugger.visualize("unsubscribe(" + identifier + ","
                        + serviceName + "," + userName + "," + userType
                        + ") successful");
            // Recorded as a received "unsubscribe" action.
            if (msgToXML != null)
                msgToXML.writeReceivedAction("unsubscribe", serviceName, identifier,
                        arrivalTime, idMsg);
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Publish a service.
     *
     * @param identifier  The identifier of the publishing user.
     * @param toInformed  The name of the published service.
     * @param userName    The name of the receiving subscriber, or ALL.
     * @param userType    The type of the receiving subscriber, or ALL.
     * @param messageObj  The messages to be sent
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int publish(int identifier, String toInformed, String userName,
                       String userType, Object messageObj) throws Exception {
        try {
            // The id is taken before the permit. IdCtrl synchronizes on its own, so two publishers
            // may take ids in one order and the permit in the other.
            long idMsg = idCtrl.getId();
            // Held for the whole fan-out, so the subscriber tables cannot change mid-publish.
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing publish (" + identifier + ","
                        + toInformed + "," + userName + "," + userType + ")\n");
            // The publisher must be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc publish exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("publish(" + identifier + ","
                            + toInformed + "," + userName + "," + userType
                            + ") failed because user doesn't exist");
                // Publish failures use PublishException rather than a plain Exception.
                throw new PublishException(
                        "Jipc publish exception. User doesn't exist");
            }

            Service service = null;
            // Find the service
            for (Enumeration<Service> e = user.services.elements(); e
                    .hasMoreElements(); ) {
                // Same find loop as cancelPublisher: service is null afterwards unless the user
                // defined a service named toInformed.
                service = e.nextElement();
                if (service.name.equals(toInformed)) break;
                service = null;
            }
            // If the user does not define the service
            if (service == null) {
                // Publishing on a service the user did not define fails, even if another user
                // defines a service with that name.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc publish exception. Service doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("publish(" + identifier + ","
                            + toInformed + "," + userName + "," + userType
                            + ") failed because service doesn't exist");
                throw new PublishException(
                        "Jipc publish exception. Service doesn't exist");
            }


            // One timestamp is used for every notice of this publish and for the XML record.
            long arrivalTime = System.currentTimeMillis();
            user.refreshment = arrivalTime;

            User foundUser;
            // Notify all subscribers

            for (Enumeration<User> e = service.users.keys(); e.hasMoreElements(); ) {
                // Only users attached by registerPublisher or subscribe are walked. userName and
                // userType are exact names or "ALL", not patterns, and both must pass; for
                // example, ("ALL", "sensor") reaches every attached subscriber of type sensor.
                foundUser = e.nextElement();
                // Priority and queue length come from the subscriber's entry in this service, as
                // set when it was attached.
                int priority = service.users.get(foundUser).priority;
                int queueSize = service.users.get(foundUser).queueLength;
                // if matches the (name,type)  pattern then notify
                if ((userName.equals(foundUser.name) || userName.equals("ALL"))
                        && (userType.equals(foundUser.type) || userType.equals("ALL"))) {
                    // Add notice of publish to the subscriber
                    // Note: the publisher also receives the notice if subscribed
                    if (foundUser.notices.addPublish(new Notice("publish", service.name, user.name, user.type, priority, messageObj, idMsg, arrivalTime), queueSize)) {
                        // Only logged when addPublish returns true; the notice's priority field
                        // carries the entry's priority and the queue length goes to addPublish.
                        if (logger != null) {
                            logger.writeUTF("   Adding notice publish ("
                                    + service.name + "," + user.name + "," + user.type + "," + priority + ") to user ("
                                    + foundUser.name + "," + foundUser.type + ")\n");
                        }
                    }
                }
            }

            // Printed even when no subscriber matched the name and type filter.
            if (logger != null) logger.writeUTF("   Publishing successful\n\n");

            if (msgToXML != null) {
                // Levels 3 and 5 record the message object itself; levels 2 and 4 record the event
                // with a null message.
                if ((loggerLevel == 3) || (loggerLevel == 5))
                    msgToXML.writeReceivedMessage(messageObj, toInformed,
                            identifier, arrivalTime, idMsg);
                else
                    msgToXML.writeReceivedMessage(null, toInformed,
                            identifier, arrivalTime, idMsg);
            }
            if (debugger != null)
                debugger.visualize("publish(" + identifier + ","
                        + toInformed + "," + userName + "," + userType
                        + ") successful");
            // Releases the permit on the success path.
            semaphore.release();
            return 1;
        } catch (Exception e) {
            // The permit is released first; getCause may print null for exceptions thrown directly
            // here, such as PublishException.
            semaphore.release();
            System.out.println("publish exception: " + e.getCause());
            throw e;
        }
    }


    /**
     * Notice all user to receive messages.
     *
     * @param identifier The identifier of the user that wnats to be noticed.
     * @return A Vector of the received messages.
     * @throws Exception If something goes wrong.
     */
    @Override
    public Vector<Notice> getNotices(int identifier) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing getNotices (" + identifier + ")\n");
            // Only a connected user can collect its notices.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc getNotices exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("getNotices(" + identifier
                            + ") failed because user doesn't exist");
                throw new Exception(
                        "Jipc getNotices exception. User doesn't exist");
            }

            // Polling counts as activity, just like the other operations.
            user.refreshment = System.currentTimeMillis();
            // Stays 0 unless XML logging is active, in which case one shared leave time is taken
            // for the whole batch.
            long timeLeave = 0;

            // Get messages from its queue
            Vector<Notice> notices = user.notices.getAllNotices(true);

            // The count is of notices returned by getAllNotices(true) on this call.
            if (logger != null)
                logger.writeUTF("   Noticing successful with size "
                        + notices.size() + "\n\n");
            if (msgToXML != null) {
                // All notices in this batch get the same leave time.
                timeLeave = System.currentTimeMillis();
                Notice not;
                for (Enumeration<Notice> e = notices.elements(); e
                        .hasMoreElements(); ) {
                    not = e.nextElement();
                    // getUserId maps the sender's name and type back to a current identifier. It
                    // gives -1 when the sender has since disconnected, and it runs while this
                    // method still holds the permit.
                    msgToXML.writePublishedMessage(not.message, not.serviceName,
                            getUserId(not.userName, not.userType), identifier,
                            not.arrivalTime, timeLeave, not.idMsg, not.type);
                }
            }
            if (debugger != null)
                debugger.visualize("getNotices(" + identifier
                        + ") successful with size " + notices.size());
            // The permit is released before the Vector is returned.
            semaphore.release();
            return notices;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }


    /**
     * Subscribe a connection notice.
     *
     * @param identifier The identifier of the subscribing user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int subscribeConnect(int identifier, boolean notifyAll, int hdIdx)
            throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing subscribeConnect(" + identifier + ","
                        + notifyAll + ") \n");
            // Looked up under the permit.
            User user = users.get(identifier);
            // The id is taken before the null check, so a call for an unknown user still uses up
            // one id.
            long idMsg = idCtrl.getId();
            // If the user doesn't exist
            if (user == null) {
                // An unknown identifier fails without setting the flag or queueing notices.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribing connection exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("subscribeConnect(" + identifier + ","
                            + notifyAll + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc subscribing connection exception. User doesn't exist");
            }

            // Change subscribeConnect
            user.subscribeConnect = true;

            // With notifyAll, the caller gets a connect notice for every user already connected,
            // itself included, because it is in the table too.
            if (notifyAll) {
                for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                    User oldUser = e.nextElement();
                    if (logger != null)
                        logger.writeUTF("   Adding notice connect ("
                                + oldUser.name + "," + oldUser.type + ") to new user\n");
                    // hdIdx is passed in the slot publish uses for priority, so these backlog
                    // notices carry hdIdx there.
                    Notice notice = new Notice("connect", null, oldUser.name,
                            oldUser.type, hdIdx, null, idMsg, System.currentTimeMillis());
                    user.notices.add(notice);
                }
            }


            if (logger != null)
                logger.writeUTF("   Subscribing connect successful\n\n");
            if (debugger != null)
                debugger.visualize("subscribeConnect(" + identifier + ","
                        + notifyAll + ") successful");
            // Logged as a "subscribe" connection record for the subscribing user.
            if (msgToXML != null)
                msgToXML.writeConnection("subscribe", user.name, user.type,
                        identifier, idMsg, System.currentTimeMillis());
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Subscribe a disconnection notice.
     *
     * @param identifier The identifier of the subscribing user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int subscribeDisconnect(int identifier) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing subscribeDisconnect(" + identifier
                        + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                // An unknown identifier fails without changing anything.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribing disconnection exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("subscribeDisconnect(" + identifier
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc subscribing disconnection exception. User doesn't exist");
            }

            // Change subscribeDisconnect

            user.subscribeDisconnect = true;

            // Only the flag changes; there is no backlog of past disconnects and no XML record.
            if (logger != null)
                logger.writeUTF("   Subscribing disconnect successful\n\n");
            if (debugger != null)
                debugger.visualize("subscribeDisconnect(" + identifier
                        + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Unsubscribe a connection notice.
     *
     * @param identifier The identifier of the unsubscribing user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int unsubscribeConnect(int identifier) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing unsubscribeConnect(" + identifier
                        + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user  doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc unsubscribing connection exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("unsubscribeConnect(" + identifier
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc unsubscribing connection exception. User doesn't exist");
            }

            // Change subscribeConnect
            user.subscribeConnect = false;

            // Clearing the flag stops future connect notices; notices already queued stay in the
            // user's queue.
            if (logger != null)
                logger.writeUTF("   Unsubscribing connect successful\n\n");
            if (debugger != null)
                debugger.visualize("unsubscribeConnect(" + identifier
                        + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Unsubscribe a disconnection notice.
     *
     * @param identifier The identifier of the unsubscribing user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int unsubscribeDisconnect(int identifier) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing unsubscribeDisconnect(" + identifier
                        + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user  doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc unsubscribing disconnection exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("unsubscribeDisconnect(" + identifier
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc unsubscribing disconnection exception. User doesn't exist");
            }

            // Change subscribeDisconnect
            user.subscribeDisconnect = false;

            // Clearing the flag stops future disconnect notices; queued ones remain.
            if (logger != null)
                logger.writeUTF("   Unsubscribing disconnect successful\n\n");
            if (debugger != null)
                debugger.visualize("unsubscribeDisconnect(" + identifier
                        + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Subscribe a define notice.
     *
     * @param identifier          The identifier of the subscribing user.
     * @param notifyAll           If we will send notices of all current register publishers
     * @param hdIdx               The queue for these notices
     * @throws Exception If something goes wrong.
     */
    @Override
    public int subscribeRegisterPublisher(int identifier, String toInform, String userName, String userType, boolean notifyAll, int hdIdx)throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing subscribeRegisterPublisher("
                        + identifier + "," + notifyAll + ") \n");
            // Looked up under the permit.
            User user = users.get(identifier);
            // The id is taken before the null check, so a failed call still uses one id; it is
            // shared by all backlog notices and the XML record.
            long idMsg = idCtrl.getId();
            // If the user doesn't exist
            if (user == null) {
                // An unknown identifier fails without setting the flag or queueing notices.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribing register publisher exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("subscribeRegisterPublisher("
                            + identifier + "," + notifyAll
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc subscribing register publisher exception. User doesn't exist");
            }

            // Change subscribeRegisterPublisher
            user.subscribeRegisterPublisher = true;

            // With notifyAll, the caller gets a define notice for every service of every connected
            // user, its own services included.
            if (notifyAll) {
                for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                    User supplier = e.nextElement();
                    for (Enumeration<Service> f = supplier.services.elements(); f.hasMoreElements(); ) {
                        Service service = f.nextElement();
                        if (logger != null)
                            logger.writeUTF("   Adding notice define ("
                                    + service.name + "," + supplier.name + ","
                                    + supplier.type + ") to user (" + user.name
                                    + "," + user.type + ")\n");
                        // As in subscribeConnect, hdIdx goes in the notice's priority slot.
                        Notice notice = new Notice("define", service.name,
                                supplier.name, supplier.type, hdIdx, null, idMsg, System.currentTimeMillis());
                        user.notices.add(notice);
                    }
                }
            }


            if (logger != null)
                logger
                        .writeUTF("   Subscribing register publisher successful\n\n");
            if (debugger != null)
                debugger.visualize("subscribeRegisterPublisher(" + identifier
                        + "," + notifyAll + ") successful");
            // Recorded as a "subscribeDefine" action under the toInform name.
            if (msgToXML != null)
                msgToXML.writeReceivedAction("subscribeDefine", toInform, identifier,
                        System.currentTimeMillis(), idMsg);
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Subscribe an undefine notice.
     *
     * @param identifier The identifier of the subscribing user.
     * @param userName   The name of the defining user.
     * @param userType   The type pattern of the defining user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int subscribeCancelPublisher(int identifier, String toInform, String userName, String userType)
            throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing subscribeCancelPublisher("
                        + identifier + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribing cancel publisher exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("subscribeCancelPublisher("
                            + identifier
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc subscribing cancel publisher exception. User doesn't exist");
            }

            // Change subscribeCancelPublisher
            user.subscribeCancelPublisher = true;

            // Only the flag changes; there is no backlog of past undefines and no XML record.
            if (logger != null)
                logger
                        .writeUTF("   Subscribing cancel publisher successful\n\n");
            if (debugger != null)
                debugger.visualize("subscribeCancelPublisher(" + identifier
                        + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Unsubscribe a define notice.
     *
     * @param identifier The identifier of the unsubscribing user.
     * @param toInform   The name of the defined service.
     * @param userName   The name of the defining user.
     * @param userType   The type pattern of the defining user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int unsubscribeRegisterPublisher(int identifier, String toInform, String userName, String userType)throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing unsubscribeRegisterPublisher("
                        + identifier + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user  doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc unsubscribing register publisher exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("unsubscribeRegisterPublisher("
                            + identifier
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc unsubscribing register publisher exception. User doesn't exist");
            }

            // Change subscribeRegisterPublisher
            user.subscribeRegisterPublisher = false;

            // Clearing the flag stops future define notices; queued ones remain.
            if (logger != null)
                logger
                        .writeUTF("   unSubscribing register publisher successful\n\n");
            if (debugger != null)
                debugger.visualize("unsubscribeRegisterPublisher("
                        + identifier + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Unsubscribe an undefine notice.
     *
     * @param identifier The identifier of the unsubscribing user.
     * @param toInform   The name of the defined service.
     * @param userName   The name of the defining user.
     * @param userType   The type pattern of the defining user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int unsubscribeCancelPublisher(int identifier, String toInform, String userName, String userType) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing unsubscribeCancelPublisher("
                        + identifier + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user  doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc unsubscribing cancel publisher exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("unsubscribeCancelPublisher("
                            + identifier
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc unsubscribing cancel publisher exception. User doesn't exist");
            }

            // Change subscribeCancelPublisher
            user.subscribeCancelPublisher = false;

            // Clearing the flag stops future undefine notices; queued ones remain.
            if (logger != null)
                logger
                        .writeUTF("   unSubscribing cancel publisher successful\n\n");
            if (debugger != null)
                debugger.visualize("unsubscribeCancelPublisher("
                        + identifier + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Subscribe a subscribe notice.
     *
     * @param identifier  The identifier of the subscribig user.
     * @param serviceName The name of the service.
     * @param userName    The name of the defining user.
     * @param userType    The type pattern of the defining user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int subscribeSubscriptions(int identifier, String serviceName, String userName, String userType, boolean notifyAll,int hdIdx) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing subscribeSubscriptions("
                        + identifier + "," + notifyAll + ") \n");
            // Looked up under the permit.
            User user = users.get(identifier);
            // The id is taken before the null check and shared by all backlog notices and the XML
            // record.
            long idMsg = idCtrl.getId();
            // If the user doesn't exist
            if (user == null) {
                // An unknown identifier fails without setting the flag or queueing notices.
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribing register subscriber exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("subscribeSubscriptions(" + identifier
                            + "," + notifyAll
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc subscribing register subscriber exception. User doesn't exist");
            }

            // Change subscribeSubscriptions
            user.subscribeSubscriptions = true;

            // With notifyAll, the caller gets one subscribe notice for each stored subscription of
            // every connected user, its own included.
            if (notifyAll) {
                for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                    User supplier = e.nextElement();
                    for (Enumeration<Subscription> f = supplier.subscriptions
                            .elements(); f.hasMoreElements(); ) {
                        Subscription subscription = f.nextElement();
                        if (logger != null)
                            logger
                                    .writeUTF("   Adding notice subscribe ("
                                            + subscription.serviceName
                                            + "," + supplier.name
                                            + ","
                                            + supplier.type
                                            + ") to user ("
                                            + user.name
                                            + ","
                                            + user.type
                                            + ")\n");
                        // The backlog notice carries the stored service pattern rather than a
                        // resolved service name, and hdIdx in the priority slot.
                        Notice notice = new Notice("subscribe",
                                subscription.serviceName, supplier.name,
                                supplier.type, hdIdx, null, idMsg, System.currentTimeMillis());
                        user.notices.add(notice);
                    }
                }
            }

            if (logger != null)
                logger.writeUTF("   Subscribing register subscriber successful\n\n");
            if (debugger != null)
                debugger.visualize("subscribeSubscriptions(" + identifier + ","
                        + notifyAll + ") successful");
            // Logged as a "subscribe" connection record, the same record type that
            // subscribeConnect writes.
            if (msgToXML != null)
                msgToXML.writeConnection("subscribe", user.name, user.type,
                        identifier, idMsg, System.currentTimeMillis());
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * Subscribe an unsubscribe notice.
     *
     * @param identifier The identifier of the subscribig user.
     * @param toInform   The name of publisher.
     * @param userName   The name of the defining user.
     * @param userType   The type pattern of the defining user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int subscribeUnsubscriptions(int identifier, String toInform, String userName, String userType) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing subscribeUnsubscriptions("
                        + identifier + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc subscribing cancel subscription exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger
                            .visualize("subscribeUnsubscriptions("
                                    + identifier
                                    + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc subscribing cancel subscription exception. User doesn't exist");
            }

            // Change subscribeUnsubscriptions
            user.subscribeUnsubscriptions = true;

            // Only the flag changes; there is no backlog and no XML record.
            if (logger != null)
                logger
                        .writeUTF("   Subscribing cancel subscription successful\n\n");
            if (debugger != null)
                debugger.visualize("subscribeUnsubscriptions(" + identifier
                        + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * UnSubscribe a subscribe notice.
     *
     * @param identifier The identifier of the unsubscribig user.
     * @param toInform   The name of publisher.
     * @param userName   The name of the defining user.
     * @param userType   The type pattern of the defining user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int unsubscribeSubscriptions(int identifier, String toInform, String userName, String userType) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing unsubscribeSubscriptions("
                        + identifier + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc unsubscribing register subscription exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger
                            .visualize("unsubscribeSubscriptions("
                                    + identifier
                                    + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc unsubscribing register subscription exception. User doesn't exist");
            }

            // Change subscribeSubscriptions
            user.subscribeSubscriptions = false;

            // Clearing the flag stops future subscribe notices; queued ones remain.
            if (logger != null)
                logger
                        .writeUTF("   unSubscribing register subscription successful\n\n");
            if (debugger != null)
                debugger.visualize("unsubscribeSubscriptions("
                        + identifier + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * UnSubscribe an unsubscribe notice.
     *
     * @param identifier The identifier of the unsubscribig user.
     * @param toInform   The name of publisher.
     * @param userName   The name of the defining user.
     * @param userType   The type pattern of the defining user.
     * @return 1 if successful.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int unsubscribeUnsubscriptions(int identifier, String toInform, String userName, String userType) throws Exception {
        // Same acquire-in-try, release-in-catch structure as the other operations.
        try {
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing unsubscribeUnsubscriptions("
                        + identifier + ") \n");
            // The user must be connected.
            User user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                if (logger != null)
                    logger
                            .writeUTF("   Jipc unsubscribing cancel subscription exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger
                            .visualize("unsubscribeUnsubscriptions("
                                    + identifier
                                    + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc unsubscribing cancel subscription exception. User doesn't exist");
            }

            // Change subscribeUnsubscriptions
            user.subscribeUnsubscriptions = false;

            // Clearing the flag stops future unsubscribe notices; queued ones remain.
            if (logger != null)
                logger
                        .writeUTF("   unSubscribing cancel subscription successful\n\n");
            if (debugger != null)
                debugger.visualize("unsubscribeUnsubscriptions("
                        + identifier + ") successful");
            semaphore.release();
            return 1;
        } catch (Exception e) {
            semaphore.release();
            throw e;
        }
    }

    /**
     * To obtain the identifier using the name and type of user
     *
     * @param userName The name of the defining user.
     * @param type     The type of the defining user.
     * @return id return the id if exits, otherwise return -1
     */
    private int getUserId(String userName, String type) {
        // Linear scan with no locking of its own; getNotices calls it while holding the permit.
        // Because duplicate name and type pairs are refused at connect, at most one key matches.
        for (Enumeration<Integer> e = users.keys(); e.hasMoreElements(); ) {
            Integer key = e.nextElement();
            User user = users.get(key);
            if (user.name.equals(userName) && user.type.equals(type)) {
                // The Integer key is unboxed to the int result.
                return key;
            }
        }
        // -1 cannot clash with a real identifier, which starts at 1.
        return -1;
    }

    /**
     * To obtain the user using the name and type of the user
     *
     * @param userName The name of the defining user.
     * @param type     The type of the defining user.
     * @return user
     */
    private User getUser(String userName, String type) {
        // Linear scan without the permit; listenerMatch calls it directly. The extra null check
        // skips a key whose entry is gone by the time get runs.
        for (Enumeration<Integer> e = users.keys(); e.hasMoreElements(); ) {
            Integer key = e.nextElement();
            User user = users.get(key);
            if (user != null && user.name.equals(userName) && user.type.equals(type)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Forces the disconnection of a user to the network.
     *
     * @param identifier A user's identifier.
     */
    public final void forceDisconnect(int identifier) {
        // Takes only an identifier: no name check is made and nothing is thrown to the caller.
        try {
            System.out.println(" forcing disconnect");

            // Acquires the permit itself, so callers such as dispatch must release theirs before
            // calling.
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing disconnect (" + identifier + ")\n");
            // remove returns the entry, or null when the id is not connected, so lookup and
            // removal happen in one step.
            User user = users.remove(identifier);

            if (user != null) {
                // Stops the push thread and client handler, as disconnect does.
                if (user.sendNoticesManager != null) {
                    user.sendNoticesManager.stop();
                }
                if (user.clientHandler != null) {
                    user.clientHandler.stop();
                }
            }

            // If the user is not connected
            if (user == null) {
                // An unknown id is not an error here: it is logged, the permit is released and the
                // method returns quietly.
                if (logger != null) {
                    logger.writeUTF("   Jipc disconnect forced. User doesn't exist\n\n");
                }
                if (debugger != null) {
                    debugger.visualize("\"   Jipc disconnect forced. User doesn't exist\" + \"\\n\" + \"\\n\"");
                }
                semaphore.release();
                return;
            }

            // From here the cleanup matches disconnect.
            if (logger != null) logger.writeUTF("   Removing user\n");


            // Remove user from all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                // The removed user is taken out of every remaining publisher's subscriber tables
                // so publish stops queueing for it.
                User subscriber = e.nextElement();
                for (Enumeration<Service> f = subscriber.services.elements(); f
                        .hasMoreElements(); ) {
                    Service service = f.nextElement();
                    // Only real removals are logged, because remove returns null for an absent
                    // key.
                    if (service.users.remove(user) != null && logger != null) {
                        logger
                                .writeUTF("   Removing user from service ("
                                        + service.name + ") from user ("
                                        + subscriber.name + "," + subscriber.type
                                        + ")\n");
                    }
                }
            }


            // One id covers all disconnect notices and the XML record.
            long idMsg = idCtrl.getId();
            // Add notices of disconnect to all subscribers
            for (Enumeration<User> e = users.elements(); e.hasMoreElements(); ) {
                User subscriber = e.nextElement();
                // Add notices of disconnect
                if (subscriber.subscribeDisconnect) {
                    if (logger != null)
                        logger.writeUTF("   Adding notice disconnect ("
                                + user.name + "," + user.type + ") to user ("
                                + subscriber.name + "," + subscriber.type + ")\n");
                    Notice notice = new Notice("disconnect", null, user.name,
                            user.type, null, null, idMsg, System.currentTimeMillis());
                    subscriber.notices.add(notice);
                }
            }
            if (logger != null) logger.writeUTF("   Force disconnect successful\n\n");
            if (debugger != null)
                debugger.visualize("forceDisconnect(" + identifier + ") successful");
            // Logged as a plain "disconnect" connection record.
            if (msgToXML != null)
                msgToXML.writeConnection("disconnect", user.name, user.type,
                        identifier, idMsg, System.currentTimeMillis());
            // Releases the permit on the success path.
            semaphore.release();
        } catch (Exception e) {
            semaphore.release();
            e.printStackTrace();
        }
    }

    /**
     * This is a version that implements callback of messages to a
     * server waiting for messages from JCentral.
     *
     * @param identifier The identifier of the dispatching user.
     * @param ipAddress  The TCP Address that will receive the socket.
     * @param listenPort The port of the client to receive the socket.
     * @return 1 if successful. -1 if otherwise.
     * @throws Exception If something goes wrong.
     */
    @Override
    public int dispatch(int identifier, String ipAddress, int listenPort)
            throws Exception {
        // Printed before the permit is taken.
        System.out
                .println("Dispatch creating asinchronous socket for user "
                        + identifier);
        // Declared outside the try so the catch can tell an unknown user from a socket failure.
        User user = null;

        try {
            // Same acquire-in-try structure, but the catch below does not rethrow.
            semaphore.acquire();
            if (logger != null)
                logger.writeUTF("Processing dispatch(" + identifier + ","
                        + ipAddress + "," + listenPort + ") \n");
            // The user must be connected before a push channel can be set up.
            user = users.get(identifier);

            // If the user doesn't exist
            if (user == null) {
                // An unknown identifier throws into the catch, which still calls forceDisconnect
                // for that id.
                if (logger != null)
                    logger.writeUTF("   Jipc dispatch exception. User doesn't exist\n\n");
                if (debugger != null)
                    debugger.visualize("dispatch(" + identifier + ","
                            + ipAddress + "," + listenPort
                            + ") failed because user doesn't exist\n");
                throw new Exception(
                        "Jipc dispatch exception. User doesn't exist");
            }

            // A sender thread that exists and has not terminated is redirected to the new address
            // instead of starting a second thread.
            if ((user.sendNoticesThread != null) &&
                    (user.sendNoticesThread.getState() != Thread.State.TERMINATED)) {
                // Reuse the running sender with the new address
                System.out.println("Changing send notices Thread channel");
                // No new Socket is opened on this branch; changeChannel receives the address and
                // port.
                user.sendNoticesManager.changeChannel(ipAddress, listenPort);
            } else {
                System.out.println("Creating a new send notices Thread channel");
                // Opening the socket connects immediately, so an unreachable address throws here,
                // and the catch force-disconnects the user.
                user.asincSocket = new Socket(ipAddress, listenPort);

                // The manager gets the user and this broker, so it can work with the broker's
                // table and the user's queue.
                user.sendNoticesManager = new JCentralSendNoticesManager(user,
                        this, ipAddress, listenPort);
                // Set before the sender thread starts, so the thread sees the queue already
                // switched.
                user.notices.useBlocking = true;
                // The new Thread is started but kept only in a local variable.
                Thread consThread = new Thread(user.sendNoticesManager);
                consThread.start();
            }

            if (logger != null) logger.writeUTF("   dispatch successful\n\n");
            if (debugger != null)
                debugger.visualize("dispatch(" + identifier + ","
                        + ipAddress + "," + listenPort + ") successful");
            // Released before returning 1.
            semaphore.release();
            return 1;
        } catch (Exception e) {
            // The permit must be released before forceDisconnect, which acquires the same
            // non-reentrant semaphore; holding it would block this thread for good.
            semaphore.release();
            // user is null when the id was unknown, and set when the failure came later, such as
            // from the socket.
            if (user == null)
                System.out.println("Sorry, could not connect to client socket. user is not connected:"
                        + identifier);
            else
                System.out.println("Sorry, could not connect to client socket. check IP and port in client:"
                        + user.name);

            System.out.println("       IP: " + ipAddress + " port: " + listenPort
                    + " disconnecting user ....");
            // Every dispatch failure removes the user; for an id that was never connected,
            // forceDisconnect only logs.
            forceDisconnect(identifier);
            System.out.println("Network problem is: ");
            System.out.println(e);
            // Returns -1 instead of throwing, so callers must check the result.
            return -1;
        }

    }

    /**
     * Connects the user first; any connect failure, such as a duplicate or an invalid login,
     * propagates before the socket is stored.
     */
    public User connectSocket(String userName, String userType, String password,
                              long timeout, Socket listener) throws Exception {
        int identifier = connect(userName, userType, password, timeout);

        // Read after connect has released the permit, so the entry is looked up again by the new
        // identifier.
        User user = users.get(identifier);
        if (user != null) {
            // Stored so listenerMatch can later compare a socket against this one.
            user.listener = listener;
        } else {
            System.out.println("connectUser " + userName + "," + userType
                    + " failed because user doesn't exist");
            // Reached only when the user is gone again between connect returning and this lookup.
            throw new Exception(
                    "Jipc define exception. User doesn't exist");
        }
        return user;
    }

    /**
     * Three-way result: 1 when the user's stored socket is this one, 0 when the user is connected
     * with a different socket, and -1 when no user has this name and type.
     */
    public int listenerMatch(String userName, String userType, Socket listener) {

        User user = getUser(userName, userType);
        if (user != null) {
            // Compares object references, not socket addresses, so only the very Socket passed to
            // connectSocket counts as a match.
            if (user.listener == listener) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

}
