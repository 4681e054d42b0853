/*
 * Shows a modal, always-on-top dialog that edits the subscriber name, subscriber type and topic of
 * a CmdPublishMsg, each with a check box marking the value as a variable name. The constructor
 * copies the command's values into the dialog's string and boolean fields, filling gaps with
 * defaults, and initComponents then loads those fields into the widgets. OK trims and validates
 * the three texts and checks that any box-marked name resolves to a String-typed variable; only
 * when every check passes does it write back into the command, set initialized to true and hide
 * the dialog. Cancel hides it with initialized false. Because the dialog is modal,
 * setVisible(true) blocks until one of these hides it, and initialized then tells which way it
 * closed.
 */
package org.SymeTix.valneNix.guiGraphEditor;

/**
 * Dialog that is created when a command of type Msg is associated to the Place Transition and
 * allows to visually define the value of its attributes.
 *
 */
public class CmdPublishJIPCMsgDialog extends javax.swing.JDialog {

	/**
	 * Working copies of the dialog's values: msgName is the title text, publisherName and
	 * publisherType hold what the Subscriber Name and Subscriber Type fields show and what OK
	 * writes to command.subscriberName and command.subscriberType, and the three IsVar flags seed
	 * the check boxes.
	 */
	String msgName; 
    String publisherName;
    String publisherType;
    String topicName;
    CmdPublishMsg command;
    boolean publisherNameIsVar;
    boolean publisherTypeIsVar;
    boolean topicNameIsVar;
    /**
     * Starts false and is set true only at the end of a fully validated OK; every failed check and
     * Cancel set it back to false, so it reflects only the latest attempt.
     */
    boolean initialized = false; 
    
	
	/**
	 * Title-only form: command and the other strings stay null, so the text fields open empty and
	 * all check boxes unchecked; main uses this form.
	 */
	protected CmdPublishJIPCMsgDialog(String commandName, String commandType) { 
		this.msgName = commandName;
		initComponents();
	}
	
	/**
     * Constructor of the CmdPublishJIPCMsgDialog class
     * @param command The Command to be created and edited
     * @param isOnlyBroadcast If true there is only broadcast mode
     * @param useTopics If true allows to define the topics
     */
    protected CmdPublishJIPCMsgDialog(CmdPublishMsg command, 
    		boolean isOnlyBroadcast, boolean useTopics) {
 
        // Copies happen before initComponents because that method reads these fields to fill the
        // widgets; reversing the order would open the dialog with empty fields.
        this.msgName   =command.name;  
        this.command   = command;
        this.publisherName = command.subscriberName;
        // A command with no subscriber name opens showing "ALL"; since OK writes the text back,
        // confirming without edits stores "ALL" in the command.
        if(this.publisherName==null){
        	this.publisherName = new String("ALL"); 
        }
        this.publisherType = command.subscriberType;
        // Same default as the subscriber name: a null subscriber type is shown, and on OK saved,
        // as "ALL".
        if(this.publisherType==null){ 
        	this.publisherType = new String("ALL"); 
        }
        this.topicName = command.topicName;
        // With no topic set, the command's own name is offered, e.g. a command named "status"
        // opens with topic "status".
        if(topicName==null){
        	this.topicName = command.name; 
        }
        this.publisherNameIsVar = command.subscriberNameIsVar;          
        this.publisherTypeIsVar = command.subscriberTypeIsVar;
        this.topicNameIsVar = command.topicNameIsVar; 
        initComponents();
        // Runs after initComponents because the widgets exist only from then on. Disabling only
        // blocks editing: OK still reads and validates these fields and copies their check box
        // states, so the values loaded above are what gets saved.
        if(isOnlyBroadcast){
            subscriberNameCB.setEnabled(false);
            subscriberNameTxt.setEnabled(false);
            subscriberTypeCB.setEnabled(false);  
            subscriberTypeTxt.setEnabled(false); 
        }
        // Topic widgets are frozen the same way, so the topic shown at open, possibly the command
        // name fallback, is what OK keeps.
        if(!useTopics){
            topicCB.setEnabled(false); 
            topicTxt.setEnabled(false);
        }

	}

	/**
	 * Creates every widget, seeds it from the working fields, wires the buttons and Enter
	 * handlers, and lays everything out; it must run once before the dialog is shown, since all
	 * widget fields are null until then.
	 */
	private void initComponents() {
		OKButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		subscriberNameTxt = new javax.swing.JTextField();
		subscriberTypeTxt = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		subscriberNameCB = new javax.swing.JCheckBox();
		subscriberTypeCB = new javax.swing.JCheckBox();
		jLabel6 = new javax.swing.JLabel();
		topicTxt = new javax.swing.JTextField();
		topicCB = new javax.swing.JCheckBox();

		setTitle("Publish command settings");
		setAlwaysOnTop(true);
		// Modality is what makes the caller's setVisible(true) wait until OK or Cancel calls
		// setVisible(false).
		setModal(true);
		setResizable(false);

		OKButton.setText("OK");
		OKButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OKButtonActionPerformed(evt);
			}
		});

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		// The centered top label shows msgName, the command's name, as the dialog heading.
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel1.setText(msgName);
		jLabel3.setText("Subscriber Name:");

		jLabel4.setText("Subscriber Type");
		subscriberNameTxt.setText(publisherName);
		subscriberTypeTxt.setText(publisherType);
		subscriberTypeTxt
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						subscriberTypeTxtActionPerformed(evt);
					}
				});

		jLabel5.setText("Variable");
		subscriberNameCB.setSelected(publisherNameIsVar);
		subscriberTypeCB.setSelected(publisherTypeIsVar);

		jLabel6.setText("Topic");

		topicTxt.setText(topicName);
		topicTxt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				topicTxtActionPerformed(evt);
			}
		});

		topicCB.setSelected(topicNameIsVar);

		// Horizontally: a top row with the name label and the "Variable" header; below it
		// right-aligned captions, 159-wide text fields, an 18-pixel gap and the check boxes; then
		// the topic row and the OK button (92 wide) and Cancel separated by 42 pixels.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(88, 88, 88)
										.addComponent(jLabel1,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												256, Short.MAX_VALUE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel5).addGap(93, 93,
												93))
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(61, 61, 61)
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGroup(
																				layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel3)
																						.addComponent(
																								jLabel4))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING,
																								false)
																						.addComponent(
																								subscriberNameTxt)
																						.addComponent(
																								subscriberTypeTxt,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								159,
																								javax.swing.GroupLayout.PREFERRED_SIZE))
																		.addGap(
																				18,
																				18,
																				18)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								subscriberNameCB)
																						.addComponent(
																								subscriberTypeCB)))
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGroup(
																				layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addGroup(
																								layout
																										.createSequentialGroup()
																										.addComponent(
																												OKButton,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												92,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addGap(
																												42,
																												42,
																												42)
																										.addComponent(
																												cancelButton))
																						.addGroup(
																								layout
																										.createSequentialGroup()
																										.addComponent(
																												jLabel6)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																										.addComponent(
																												topicTxt,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												159,
																												javax.swing.GroupLayout.PREFERRED_SIZE)))
																		.addGap(
																				18,
																				18,
																				18)
																		.addComponent(
																				topicCB)))
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		// Vertically, from the top: the heading and "Variable" row, the subscriber name row, the
		// subscriber type row after 18 pixels, the topic row after 25, and the buttons after 38,
		// with 22 pixels below.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jLabel1,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				30,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																				30,
																				Short.MAX_VALUE))
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																layout
																		.createSequentialGroup()
																		.addContainerGap(
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				jLabel5)
																		.addGap(
																				18,
																				18,
																				18)))
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGap(
																				3,
																				3,
																				3)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel3)
																						.addComponent(
																								subscriberNameTxt,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE)))
														.addComponent(
																subscriberNameCB))
										.addGap(18, 18, 18)
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																subscriberTypeCB)
														.addGroup(
																layout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				jLabel4)
																		.addComponent(
																				subscriberTypeTxt,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addGap(25, 25, 25)
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(topicCB)
														.addGroup(
																layout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				jLabel6)
																		.addComponent(
																				topicTxt,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addGap(38, 38, 38)
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(OKButton)
														.addComponent(
																cancelButton))
										.addGap(22, 22, 22)));

		// Sizes the non-resizable window to the layout's preferred dimensions.
		pack();
	}

	/**
	 * Leaves command untouched; only OK writes to it.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		this.initialized = false;
		setVisible(false);
	}

	/**
	 * Normalizes a field value: null, empty or whitespace-only input gives null, anything else is
	 * trimmed, e.g. "  ALL " gives "ALL" and "   " gives null.
	 */
	private String testField(String data) {
		if (data != null) {
			data = data.trim();
			if (data.equals("")) {
				return null;
			}
			return data;
		} else {
			return null;
		}
	}

	/**
	 * Checks run in order: the three non-empty texts, then the variable lookups for checked boxes.
	 * The first failure shows an error and returns without hiding the dialog, so the user can
	 * correct the field and press OK again.
	 */
	private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The working fields are overwritten with the trimmed text as each check runs, before the
		// later checks pass, but command is written only after all of them succeed.
		this.publisherName = testField(subscriberNameTxt.getText());
		if (this.publisherName == null) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Subscriber name field can not be empty:\n", "Error type:",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			this.initialized = false;
			return;
		}

		this.publisherType = testField(subscriberTypeTxt.getText());
		if (this.publisherType == null) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Subscriber type field can not be empty:\n", "Error type:",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			this.initialized = false;
			return;
		}

		this.topicName = testField(topicTxt.getText());
		if (this.topicName == null) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Topic field can not be empty:\n", "Error type:",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			this.initialized = false;
			return;
		}

		// check if variables are defined as string
		GVariable var;

		// The checks read the dialog's values and check boxes, so a failed one returns with
		// command unchanged and initialized false.
		if (this.subscriberNameCB.isSelected()) {
			// The typed name must name a known variable whose type text contains "String"; a
			// missing variable or any other type rejects the input.
			var = command.getGVariable(publisherName);
			if (var == null || !var.type.contains("String")) {
				javax.swing.JOptionPane
						.showMessageDialog(
								this,
								"the variable you selected as subscriber name is not defined or is not a String:\n",
								"Error type:",
								javax.swing.JOptionPane.ERROR_MESSAGE);
				this.initialized = false;
				return;
			}
		}

		if (this.subscriberTypeCB.isSelected()) {
			// Same variable rule for the subscriber type when its box is checked.
			var = command.getGVariable(publisherType);
			if (var == null || !var.type.contains("String")) {
				javax.swing.JOptionPane
						.showMessageDialog(
								this,
								"the variable you selected as subscriber type is not defined or is not a String:\n",
								"Error type:",
								javax.swing.JOptionPane.ERROR_MESSAGE);
				this.initialized = false;
				return;
			}
		}

		if (this.topicCB.isSelected()) {
			// Same variable rule for the topic when its box is checked.
			var = command.getGVariable(topicName);
			if (var == null || !var.type.contains("String")) {
				javax.swing.JOptionPane
						.showMessageDialog(
								this,
								"the variable you selected as topic is not defined or is not a String:\n",
								"Error type:",
								javax.swing.JOptionPane.ERROR_MESSAGE);
				this.initialized = false;
				return;
			}
		}
		// This is the only path that writes command and sets initialized true. The title-only
		// constructor leaves command null, so there is nothing to write.
		if (command != null) {
			// Stores the trimmed texts and the current check box states; a box disabled in the
			// constructor keeps its initial state, so its flag is written back unchanged.
			command.subscriberName = publisherName;
			command.subscriberType = publisherType;
			command.topicName = topicName;
			command.subscriberNameIsVar = this.subscriberNameCB.isSelected();
			command.subscriberTypeIsVar = this.subscriberTypeCB.isSelected();
			command.topicNameIsVar = this.topicCB.isSelected();
		}
		// Hiding the dialog here releases the caller's blocked setVisible(true) with initialized
		// true.
		this.initialized = true;
		setVisible(false);
	}

	/**
	 * Pressing Enter in the topic field does nothing; the field is read only when OK is pressed.
	 */
	private void topicTxtActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Enter in the subscriber type field likewise has no effect.
	 */
	private void subscriberTypeTxtActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * @param args the command line arguments
	 */
	protected static void main(String[] args) {

		// Builds and shows the title-only dialog on the Swing event thread, as Swing components
		// should be created there.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new CmdPublishJIPCMsgDialog("prueba nombre", "prueba tipo")
						.setVisible(true);
			}
		});
	}

	/**
	 * Widget fields are assigned only in initComponents and are null before it runs.
	 */
	private javax.swing.JButton OKButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JCheckBox subscriberNameCB;
	private javax.swing.JTextField subscriberNameTxt;
	private javax.swing.JCheckBox subscriberTypeCB;
	private javax.swing.JTextField subscriberTypeTxt;
	private javax.swing.JCheckBox topicCB;
	private javax.swing.JTextField topicTxt;

}
