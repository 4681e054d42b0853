/*
 * Runs JCentral with -r on against the MariaDB database jipcDB, where refereeWith stores users and
 * one permission before each start. The first test checks that a wrong password is refused, that
 * the permitted group receives with the stored priority, and that the unpermitted subscriber is
 * refused when it subscribes. The second subscribes both groups before the supplier registers and
 * checks that only the permitted one receives.
 */
package org.SymeTix.JIPC;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.SymeTix.JIPC.JIPCExceptions.LoginException;
import org.junit.jupiter.api.Test;

/** Referee mode against the MariaDB that .ci/run starts, with jipcDB's schema and the user jipc/jipc. */
class RefereeTest {
	/**
	 * useSSL=false turns off SSL on this local connection.
	 */
	static final String URL = "jdbc:mysql://127.0.0.1/jipcDB?useSSL=false";

	/**
	 * Puts the users (name, password, group) of a user type into jipcDB with one permission: the
	 * first user's group supplies the subscriber group with the priority. Starts JCentral -r on.
	 */
	static int refereeWith(String userType, Object[][] users, int subscriberGroup, int priority) throws Exception {
		// Deletes the rows of this user type and of the first user's group before inserting, so a
		// rerun starts from the same rows.
		try (Connection db = DriverManager.getConnection(URL, "jipc", "jipc")) {
			PreparedStatement clear = db.prepareStatement("delete from users where userType = ?");
			clear.setString(1, userType);
			clear.executeUpdate();
			PreparedStatement permission = db.prepareStatement("delete from permissions where supplierGroup = ?");
			permission.setInt(1, (Integer) users[0][2]);
			permission.executeUpdate();
			PreparedStatement user = db.prepareStatement(
					"insert into users (userName, userType, userKey, groupIdentifier) values (?, ?, md5(?), ?)");
			for (Object[] u : users) {
				user.setString(1, (String) u[0]); user.setString(2, userType); user.setString(3, (String) u[1]);
				user.setInt(4, (Integer) u[2]);
				user.executeUpdate();
			}
			// One row with the supplier group users[0][2], the subscriber group, the value 1 and
			// the priority, in the table's column order.
			permission = db.prepareStatement("insert into permissions values (?, ?, 1, ?)");
			permission.setInt(1, (Integer) users[0][2]); permission.setInt(2, subscriberGroup); permission.setInt(3, priority);
			permission.executeUpdate();
		}
		// Set before Central.start, because JCentral runs in this JVM and reads these properties
		// there.
		System.setProperty("jipc.db.url", URL);
		System.setProperty("jipc.db.user", "jipc");
		System.setProperty("jipc.db.password", "jipc");
		return Central.start("-r", "on");
	}

	@Test
	void usersAndPublishPermissionsComeFromTheDatabase() throws Exception {
		// alice (901) is the supplier, bob (902) is the permitted subscriber with priority 7, and
		// carol (903) has no permission.
		int port = refereeWith("refTest", new Object[][] {{"alice", "alicepw", 901}, {"bob", "bobpw", 902}, {"carol", "carolpw", 903}}, 902, 7);

		Jipc intruder = new Jipc("alice", "refTest", "wrong", Central.LOOPBACK, port, false);
		assertThrows(LoginException.class, () -> intruder.connect(false, 0));

		Jipc alice = new Jipc("alice", "refTest", "alicepw", Central.LOOPBACK, port, false);
		alice.connect(false, 0);
		alice.registerPublisher("news");

		BlockingQueue<String> got = new ArrayBlockingQueue<>(10);
		Jipc bob = new Jipc("bob", "refTest", "bobpw", Central.LOOPBACK, port, false);
		bob.connect(false, 0);
		bob.subscribe("news", "ALL", "ALL", 0, (t, from, type, priority, msg) -> got.add("bob " + priority + " " + msg));
		Jipc carol = new Jipc("carol", "refTest", "carolpw", Central.LOOPBACK, port, false);
		carol.connect(false, 0);
		// carol's group has no permission row, so her subscribe is expected to throw.
		assertThrows(Exception.class, () -> carol.subscribe("news", "ALL", "ALL", 0,
				(t, from, type, priority, msg) -> got.add("carol " + msg)));

		alice.publish("news", "ALL", "ALL", "hi");
		bob.listenWait(200, 20);
		carol.listenWait(200, 20);
		// The 7 is the priority stored in the permission row, handed to bob's handler.
		assertEquals("bob 7 hi", got.poll(1, TimeUnit.SECONDS));
		assertNull(got.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	void aSupplierRegistersBesideAnUnpermittedSubscriber() throws Exception {
		// dave (911) is the supplier, frank (912) is permitted with priority 3, and erin (913) is
		// not.
		int port = refereeWith("refLate", new Object[][] {{"dave", "pw", 911}, {"erin", "pw", 913}, {"frank", "pw", 912}}, 912, 3);

		BlockingQueue<String> got = new ArrayBlockingQueue<>(10);
		Jipc erin = new Jipc("erin", "refLate", "pw", Central.LOOPBACK, port, false);
		erin.connect(false, 0);
		// erin subscribes before any supplier exists, and this call is not expected to fail.
		erin.subscribe("late", "ALL", "ALL", 0, (t, from, type, priority, msg) -> got.add("erin " + msg));
		Jipc frank = new Jipc("frank", "refLate", "pw", Central.LOOPBACK, port, false);
		frank.connect(false, 0);
		frank.subscribe("late", "ALL", "ALL", 0, (t, from, type, priority, msg) -> got.add("frank " + priority + " " + msg));

		Jipc dave = new Jipc("dave", "refLate", "pw", Central.LOOPBACK, port, false);
		dave.connect(false, 0);
		// Registration still returns 1 with the unpermitted erin already subscribed.
		assertEquals(1, dave.registerPublisher("late"));
		dave.publish("late", "ALL", "ALL", "hi");
		frank.listenWait(200, 20);
		erin.listenWait(200, 20);
		// Only frank receives, with the priority 3 from the permission row; the assertNull after
		// it confirms erin got nothing.
		assertEquals("frank 3 hi", got.poll(1, TimeUnit.SECONDS));
		assertNull(got.poll(200, TimeUnit.MILLISECONDS));
	}
}
