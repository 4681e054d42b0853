/*
 * Shows a step-through debugging window for the central. Each visualize call blocks its caller
 * until the Next, Play or Stop button lets it through, then adds the text to the History tab and
 * rebuilds the State tab's tree from the users table. The button handlers run on the Swing event
 * thread and only change the next and play flags, while visualize runs on whatever thread calls it
 * and polls next every millisecond. In step mode visualize clears next after passing, so after a
 * Next press the following call waits again; in play mode next stays set and calls pass without
 * waiting.
 */
package org.SymeTix.JIPC.jcentral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.SymeTix.JIPC.Notice;

final class Debugger extends JFrame {

	/**
	 * Read on every visualize call to rebuild the tree; the window keeps this reference, so each
	 * call shows the table as it is at that moment.
	 */
	private final Hashtable<Integer, User> users;
	/**
	 * Gate polled by visualize: false holds callers and true lets them pass. Every button handler
	 * sets it, and visualize clears it only in step mode.
	 */
	private boolean next;
	/**
	 * True after Play and false after Stop; decides whether visualize closes the gate again after
	 * passing. Starts false, so the window opens in step mode.
	 */
	private boolean play;
	
	/** Creates new form Debugger */
	Debugger(Hashtable<Integer, User> users) {
		this.users = users;
		// Starting with the gate closed means the first visualize call waits for a button press.
		this.next = false;
		initComponents();
		// Replaces the sample content a no-argument JTree shows with a lone "Users" root, which
		// stays until the first visualize call.
		this.jTree1.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("Users")));
		// Shown only after the components and model are set up; pack in initComponents has already
		// sized the frame.
		this.setVisible(true);
	}

	/**
	 * Pauses the calling thread until allowed, then records text in History and snapshots every
	 * user into a new State tree. Only the widget updates go through invokeLater; the tree nodes
	 * are built on the calling thread, so the users table and its nested collections are read
	 * there.
	 */
	void visualize(String text) {
		
		// Busy-waits in 1 ms sleeps; interruptions are swallowed and the wait goes on.
		while(!this.next) {
			try {
				Thread.sleep(1);
			}
			catch(Exception e) {
			}
		}
		
		// Step mode: close the gate for the next call and re-enable Next, which its handler
		// disabled when pressed.
		if(!this.play) {
			this.next = false;
			SwingUtilities.invokeLater(() -> this.jButton1.setEnabled(true));
		}
		
		// Newest entry goes on top. For example, after "a" then "b" the area reads "   - b\n   -
		// a\n". The widgets are changed on the Swing event thread, in the order of the calls.
		SwingUtilities.invokeLater(() -> this.jTextArea1.setText("   - " + text + "\n" + this.jTextArea1.getText()));
		
		// A fresh root on each call, so users no longer in the table drop out of the tree.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Users");
		
		// Users appear in Hashtable key order, not sorted by identifier.
		Enumeration<Integer> enumerationKeys = this.users.keys();
		while(enumerationKeys.hasMoreElements()) {
			Integer key = enumerationKeys.nextElement();
			User user = this.users.get(key);
			
			DefaultMutableTreeNode userNode = new DefaultMutableTreeNode("User with identifier " + key.toString());
			userNode.add(new DefaultMutableTreeNode("Name: " + user.name));
			userNode.add(new DefaultMutableTreeNode("Type: " + user.type));
			userNode.add(new DefaultMutableTreeNode("Group: " + user.groupIdentifier));
			userNode.add(new DefaultMutableTreeNode("Subscribe connect: " + user.subscribeConnect));
			userNode.add(new DefaultMutableTreeNode("Subscribe disconnect: " + user.subscribeDisconnect));
			userNode.add(new DefaultMutableTreeNode("Subscribe subscriptions: " + user.subscribeSubscriptions));
			userNode.add(new DefaultMutableTreeNode("Subscribe unsubscriptions: " + user.subscribeUnsubscriptions));
			userNode.add(new DefaultMutableTreeNode("Subscribe register publisher: " + user.subscribeRegisterPublisher));
			userNode.add(new DefaultMutableTreeNode("Subscribe cancel publisher: " + user.subscribeCancelPublisher));
			
			// The label carries the count from size(), taken before the services are walked.
			DefaultMutableTreeNode servicesNode = new DefaultMutableTreeNode("Services: " + user.services.size());
			
			Enumeration<Service> enumerationServices = user.services.elements();
			while(enumerationServices.hasMoreElements()) {
				Service service = enumerationServices.nextElement();
				
				DefaultMutableTreeNode serviceNode = new DefaultMutableTreeNode("Service with name " + service.name);
				
				// Each service lists its users together with the priority held in that user's
				// UserQueue entry in service.users.
				Enumeration<User> enumerationUsers = service.users.keys();
				while(enumerationUsers.hasMoreElements()) {
					User otherUser = enumerationUsers.nextElement();
					
					Integer priority = service.users.get(otherUser).priority;
					
					serviceNode.add(new DefaultMutableTreeNode("User with name " + otherUser.name + " and type " + otherUser.type + ". Priority " + priority));
				}
								
				servicesNode.add(serviceNode);
			}
			
			userNode.add(servicesNode);
			
			DefaultMutableTreeNode subscriptionsNode = new DefaultMutableTreeNode("Subscriptions: " + user.subscriptions.size());
			
			Enumeration<Subscription> enumerationSubscriptions = user.subscriptions.elements();
			while(enumerationSubscriptions.hasMoreElements()) {
				Subscription subscription = enumerationSubscriptions.nextElement();
				
				DefaultMutableTreeNode subscriptionNode = new DefaultMutableTreeNode("Subscription. USER: " + subscription.userName + " " + subscription.userType + " SERVICE: " + subscription.serviceName);
				subscriptionsNode.add(subscriptionNode);
			}
			
			userNode.add(subscriptionsNode);
			
			
			DefaultMutableTreeNode noticesNode = new DefaultMutableTreeNode("Notices: " + user.notices.size());
			
			// Taken with clear=false, so showing the notices leaves the user's queue intact for
			// the sending thread.
			Vector<Notice> notices = user.notices.getAllNotices(false);
			Enumeration<Notice> enumerationNotices = notices.elements();
			while(enumerationNotices.hasMoreElements()) {
				Notice notice = enumerationNotices.nextElement();
				
				noticesNode.add(new DefaultMutableTreeNode(notice.type +
						"  " + notice.serviceName +
						"  " + notice.userName +
						"  " + notice.userType +
						"  " + notice.priority));
			} 
			
			userNode.add(noticesNode);
			
			root.add(userNode);
		}
		
		// The whole model is swapped in one call on the event thread, so the tree never shows a
		// half-built state; nodes expanded in the old model are not expanded in the new one.
		SwingUtilities.invokeLater(() -> this.jTree1.setModel(new DefaultTreeModel(root)));
	}
      
		/**
		 * Builds the window: a tabbed pane with a History tab (read-only text area) and a State
		 * tab (tree), each in a panel inside a scroll pane, above a row of Next, Play and Stop
		 * buttons wired to the handlers below.
		 */
		@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane2 = new JScrollPane();
        jPanel3 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jTree1 = new JTree();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();

        // Closing the window ends the whole JVM, not just the debugger.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Welcome to JCentral debugger");

        jPanel1.setBackground(new java.awt.Color(226, 239, 251));

        jTabbedPane1.setForeground(new java.awt.Color(0, 102, 102));
        // Font style 1 is bold, at size 10.
        jTabbedPane1.setFont(new java.awt.Font("Dialog", 1, 10));

        jTextArea1.setColumns(20);
        // Read-only so the history can't be edited by hand; visualize replaces its text as a
        // whole.
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Dialog", 1, 10));
        jTextArea1.setRows(5);
        jScrollPane3.setViewportView(jTextArea1);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The scroll pane's preferred width is 429 and its maximum is unbounded, so it stretches
        // with the panel, with container gaps on both sides.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The same scheme for height, with a preferred height of 337.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The panel holding the text area's scroll pane is itself placed in an outer scroll pane,
        // which becomes the tab.
        jScrollPane1.setViewportView(jPanel2);

        // The spaces pad the tab title to make the tab wider.
        jTabbedPane1.addTab("  History  ", jScrollPane1);

        jTree1.setFont(new java.awt.Font("Dialog", 1, 10));
        jScrollPane4.setViewportView(jTree1);

        // Same layout as the History tab, here around the tree's scroll pane.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
                .addContainerGap())
        );

        jScrollPane2.setViewportView(jPanel3);

        jTabbedPane1.addTab("   State   ", jScrollPane2);

        jButton1.setFont(new java.awt.Font("Dialog", 1, 10));
        jButton1.setForeground(new java.awt.Color(0, 102, 102));
        jButton1.setText("next");
        // Each button forwards to its handler, which runs on the Swing event thread.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handlerPerformedNext(evt);
            }
        });

        jButton2.setText("Play");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handlerPerformedPlay(evt);
            }
        });

        jButton3.setText("Stop");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handlerPerformedStop(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the tabbed pane spans the panel, and the buttons sit right-aligned: Next, a
        // related gap, Play, 19 pixels, Stop, then 25 pixels before the margin.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jButton1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2)
                        .addGap(19, 19, 19)
                        .addComponent(jButton3)
                        .addGap(25, 25, 25)))
                .addContainerGap())
        );
        // Vertically the tabbed pane takes the extra space (preferred 387), and the three buttons
        // share one baseline row below it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2)
                    .addComponent(jButton3))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // jPanel1 fills the content pane in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the frame to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Back to step mode: Next and Play are usable and Stop is disabled. play is cleared before
     * next is set, so the call released by next already sees step mode and closes the gate behind
     * it.
     */
    private void handlerPerformedStop(ActionEvent evt) {//GEN-FIRST:event_handlerPerformedStop
        this.jButton1.setEnabled(true);
        this.jButton2.setEnabled(true);
        this.jButton3.setEnabled(false);
        
        this.play = false;
        this.next = true;
    }//GEN-LAST:event_handlerPerformedStop

    /**
     * Free running: only Stop stays usable. play is set before next, so a caller released by next
     * already sees play true and leaves the gate open.
     */
    private void handlerPerformedPlay(ActionEvent evt) {//GEN-FIRST:event_handlerPerformedPlay
        this.jButton1.setEnabled(false);
        this.jButton2.setEnabled(false);
        this.jButton3.setEnabled(true);
        
        this.play = true;
        this.next = true;
    }//GEN-LAST:event_handlerPerformedPlay

    /**
     * Releases one call; Next stays disabled until that call, in step mode, re-enables it on the
     * event thread.
     */
    private void handlerPerformedNext(ActionEvent evt) {//GEN-FIRST:event_handlerPerformedNext
        this.jButton1.setEnabled(false);
        
        this.next = true;
    }//GEN-LAST:event_handlerPerformedNext

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    /**
     * jButton1 above is Next, jButton2 is Play and jButton3 is Stop; the handlers switch their
     * enabled states.
     */
    private JButton jButton2;
    private JButton jButton3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea1;
    private JTree jTree1;
    // End of variables declaration//GEN-END:variables

}
