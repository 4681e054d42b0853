/*
 * Lets a user edit the supplier name, supplier type and topic of an EventEvaluateMsg, each with a
 * check box that marks the text as a variable name. A constructor copies the event's values into
 * fields, substituting defaults for nulls, and then initComponents builds the form from those
 * fields. The modal dialog is hidden by OK or Cancel. OK trims and checks each entry, checks any
 * ticked variable against the event's variables, and only then writes the values back to the
 * event. The initialized flag records whether that write-back happened, so a caller reads it after
 * setVisible(true) returns.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

/**
 * This is the dialog associated with events that are related to the JIPCMgs. In
 * particular they are needed during broadcast and listening events
 */
public class EventEvaluateJIPCMsgDialog extends javax.swing.JDialog {
    /**
     * Shown centered as the title label; initComponents reads it, so it must be set before that
     * call.
     */
    String msgName;
    /**
     * Working copies of the three editable texts. They seed the text fields, and OK overwrites
     * them with the trimmed entries, even when a later check then fails.
     */
    String publisherName, publisherType, topicName;
    /**
     * Target of the write-back on OK; it is null when the title-only constructor is used.
     */
    EventEvaluateMsg event;
    /**
     * initialized is true only after a successful OK, and false after Cancel or a failed check;
     * the three IsVar flags seed the check boxes.
     */
    boolean initialized = false,
            publisherNameIsVar, publisherTypeIsVar, topicNameIsVar;

    /**
     * Only the title label is filled from commandName; event stays null and the text fields start
     * empty, so OK only validates and writes nothing.
     */
    public EventEvaluateJIPCMsgDialog(String commandName, String commandType) {
        super();

        this.msgName = commandName;

        initComponents();
    }

    public EventEvaluateJIPCMsgDialog(EventEvaluateMsg event, boolean isOnlyBroadcast, boolean useTopics) {
        super();

        // Every field read by initComponents is set before that call, since the form takes its
        // initial texts and check states from these fields.
        this.msgName = event.name;
        this.event = event;
        this.publisherName = event.publisherName;
        // A missing supplier name or type shows as "ALL" in the form, and accepting the form
        // unchanged writes "ALL" into the event.
        if (this.publisherName == null) {
            this.publisherName = new String("ALL");
        }
        this.publisherType = event.publisherType;
        if (this.publisherType == null) {
            this.publisherType = new String("ALL");
        }
        this.topicName = event.topicName;
        // A missing topic falls back to the event name: for example, name "status" with no topic
        // shows "status" in the topic field.
        if (this.topicName == null)
            this.topicName = event.name;

        // The event's subscriber flags drive the supplier check boxes, and OK writes the box
        // states back to those same subscriber flags.
        this.publisherNameIsVar = event.subscriberNameIsVar;
        this.publisherTypeIsVar = event.subscriberTypeIsVar;
        this.topicNameIsVar = event.topicNameIsVar;

        initComponents();
        // Disabled fields keep their prefilled text, and OK still validates them and writes them
        // back, so a broadcast-only event keeps the supplier values shown here, or the "ALL"
        // default.
        if (isOnlyBroadcast) {
            this.subscriberNameIsVarCB.setEnabled(false);
            this.subscriberNameTxt.setEnabled(false);
            this.subscriberTypeIsVarCB.setEnabled(false);
            this.subscriberTypeTxt.setEnabled(false);
        }
        // The topic row works the same way when topics are not used: the prefilled topic, which is
        // the event name at the least, still passes the empty check and is written back.
        if (!useTopics) {
            this.topicCB.setEnabled(false);
            this.topicTxt.setEnabled(false);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        OKButton = new javax.swing.JButton();

        cancelButton = new javax.swing.JButton();

        jLabel1 = new javax.swing.JLabel();

        jLabel3 = new javax.swing.JLabel();

        jLabel4 = new javax.swing.JLabel();

        subscriberNameTxt = new javax.swing.JTextField();

        subscriberTypeTxt = new javax.swing.JTextField();

        jLabel5 = new javax.swing.JLabel();

        subscriberNameIsVarCB = new javax.swing.JCheckBox();

        subscriberTypeIsVarCB = new javax.swing.JCheckBox();

        jLabel6 = new javax.swing.JLabel();

        topicTxt = new javax.swing.JTextField();

        topicCB = new javax.swing.JCheckBox();

        // The dialog is modal, so setVisible(true) blocks the caller until OK or Cancel hides it;
        // always-on-top keeps it above the editor window.
        setTitle("Event subscribe settings");
        setAlwaysOnTop(true);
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

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText(msgName);

        jLabel3.setText("Supplier Name:");

        jLabel4.setText("Supplier Type");

        // The text fields and check boxes are filled from the values the constructor stored in the
        // fields.
        subscriberNameTxt.setText(this.publisherName);

        subscriberTypeTxt.setText(this.publisherType);

        // Heads the check box column; each box beside a row marks that row's text as a variable
        // name.
        jLabel5.setText("Variable");

        subscriberNameIsVarCB.setSelected(this.publisherNameIsVar);

        subscriberTypeIsVarCB.setSelected(this.publisherTypeIsVar);

        jLabel6.setText("Topic");

        topicTxt.setText(this.topicName);
        topicTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                topicTxtActionPerformed(evt);
            }
        });

        topicCB.setSelected(this.topicNameIsVar);

        // Rows from top to bottom are the title, the Variable heading, supplier name, supplier
        // type, topic, and then the OK and Cancel buttons; the label, text field and box of each
        // row share a baseline.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(88, 88, 88)
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addGap(90, 90, 90))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(336, Short.MAX_VALUE)
                .addComponent(jLabel5)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(65, 65, 65)
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(topicTxt)
                        .addGap(18, 18, 18)
                        .addComponent(topicCB))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(OKButton, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(44, 44, 44)
                                .addComponent(cancelButton))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel4))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(subscriberTypeTxt)
                                    .addComponent(subscriberNameTxt, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(subscriberNameIsVarCB)
                            .addComponent(subscriberTypeIsVarCB))))
                .addContainerGap(35, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(45, 45, 45)
                        .addComponent(jLabel5)))
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(subscriberNameTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(subscriberNameIsVarCB))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(subscriberTypeTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(subscriberTypeIsVarCB))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(topicTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(topicCB))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 35, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(OKButton))
                .addContainerGap())
        );

        // pack sizes the dialog to this layout, and setResizable(false) above keeps that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the dialog without touching event and leaves initialized false, so a caller treats the
     * edit as abandoned.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
        this.initialized = false;
        this.setVisible(false);
    }// GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Normalises one entry: null or blank becomes null, and otherwise the surrounding spaces are
     * dropped. For example, "  id1 " gives "id1" and "   " gives null.
     */
    private String testField(String data) {
        if (data == null)
            return null;

        data = data.trim();
        if (data.equals(""))
            return null;

        return data;

    }

    /**
     * Checks run in the order name, type, topic, and then the ticked variable boxes. The first
     * failure shows an error and returns with the dialog still shown, so the user can correct the
     * entry.
     */
    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_OKButtonActionPerformed
        // Each empty check overwrites the working field first, so after an empty name the field
        // holds null; the next OK reads every entry from the form again.
        this.publisherName = testField(this.subscriberNameTxt.getText());
        if (this.publisherName == null) {
            JOptionPane.showMessageDialog(this,
                    "Subscriber name field can not be empty:\n",
                    "Error type:",
                    JOptionPane.ERROR_MESSAGE);

            this.initialized = false;
            return;
        }

        this.publisherType = testField(this.subscriberTypeTxt.getText());
        if (this.publisherType == null) {
            JOptionPane.showMessageDialog(this,
                    "Subscriber type field can not be empty:\n",
                    "Error type:",
                    JOptionPane.ERROR_MESSAGE);

            this.initialized = false;
            return;
        }
        this.topicName = testField(this.topicTxt.getText());
        if (this.topicName == null) {
            JOptionPane.showMessageDialog(this,
                    "Topic field can not be empty:\n",
                    "Error type:",
                    JOptionPane.ERROR_MESSAGE);

            this.initialized = false;
            return;
        }

        // The variable checks read the dialog's names and check boxes, so a failed check returns
        // with event unchanged, while initialized is false.
        GVariable variable;
        // A ticked entry must name a variable known to the event whose type text contains
        // "String". The match is by substring, so a variable typed "int" fails.
        if (this.subscriberNameIsVarCB.isSelected()) {
            variable = this.event.getGVariable(this.publisherName);
            if (variable == null
                    || !variable.type.contains("String")) {
                JOptionPane.showMessageDialog(this,
                        "the variable you selected as publisher name is not defined or is not a String:\n",
                        "Error type:",
                        JOptionPane.ERROR_MESSAGE);

                this.initialized = false;
                return;
            }
        }
        if (this.subscriberTypeIsVarCB.isSelected()) {
            variable = this.event.getGVariable(this.publisherType);
            if (variable == null
                    || !variable.type.contains("String")) {
                JOptionPane.showMessageDialog(this,
                        "the variable you selected as publisher type is not defined or is not a String:\n",
                        "Error type:",
                        JOptionPane.ERROR_MESSAGE);

                this.initialized = false;
                return;
            }
        }
        if (this.topicCB.isSelected()) {
            variable = this.event.getGVariable(this.topicName);
            if (variable == null
                    || !variable.type.contains("String")) {
                JOptionPane.showMessageDialog(this,
                        "the variable you selected as topic is not defined or is not a String:\n",
                        "Error type:",
                        JOptionPane.ERROR_MESSAGE);

                this.initialized = false;
                return;
            }
        }

        // This is the only path that writes event and sets initialized to true; it is reached only
        // after every check above has passed. Without an event (title-only constructor) nothing
        // is written.
        if (this.event != null) {
            // The stored names are the trimmed ones, so "  id1 " is saved as "id1".
            this.event.publisherName = this.publisherName;
            this.event.publisherType = this.publisherType;
            this.event.topicName = this.topicName;

            this.event.subscriberNameIsVar = this.subscriberNameIsVarCB.isSelected();
            this.event.subscriberTypeIsVar = this.subscriberTypeIsVarCB.isSelected();
            this.event.topicNameIsVar = this.topicCB.isSelected();
        }
        // Hiding the dialog releases the caller that is blocked in setVisible(true), and that
        // caller then sees initialized set to true.
        this.initialized = true;
        this.setVisible(false);
    }// GEN-LAST:event_OKButtonActionPerformed

    /**
     * Pressing Enter in the topic field ends here and applies nothing; only OK copies values.
     */
    private void topicTxtActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_topicTxtActionPerformed
    }// GEN-LAST:event_topicTxtActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new EventEvaluateJIPCMsgDialog("prueba nombre", "prueba tipo").setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton OKButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    /**
     * The check boxes map to event flags: the name box to subscriberNameIsVar, the type box to
     * subscriberTypeIsVar, and topicCB to topicNameIsVar.
     */
    private javax.swing.JCheckBox subscriberNameIsVarCB;
    private javax.swing.JTextField subscriberNameTxt;
    private javax.swing.JCheckBox subscriberTypeIsVarCB;
    private javax.swing.JTextField subscriberTypeTxt;
    private javax.swing.JCheckBox topicCB;
    private javax.swing.JTextField topicTxt;
    // End of variables declaration//GEN-END:variables
}
