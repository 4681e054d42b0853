/*
 * A dialog for editing a weekly timer's name and its list of intervals, shown as rows of an
 * InteractiveTableModel. The lower panel builds an Interval from the day check boxes and the
 * hour/minute spinners and appends it as a new row; "Remove selected" passes the selected row
 * index to the model. OK closes the dialog only when the name is not blank and sets changed, while
 * Cancel clears it. The user edits whatever was set beforehand with setName, setStatus and
 * setVector, and getName and getVector read the result once the dialog is hidden.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.SymeTix.valneNix.guiPetriNet.WeeklyTimerPN.Interval;

/**
 * Dialog to create or edit a weekly timer (scheduler): its name and its intervals. Each interval
 * has days, a start time and a duration; a point in time has no duration. After it closes,
 * changed tells whether OK was pressed.
 */
public class WeeklyTimerDialog extends JDialog {

	/**
	 * Index 0 is Sunday. Check box i shows the first three letters of DAYS[i], and addInterval
	 * stores the full name.
	 */
	private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	public boolean changed = false;
	/**
	 * Only stored and used for the title here.
	 */
	private int status = 0;

	private JTextField nameField = new JTextField(20);
	private InteractiveTableModel tableModel = new InteractiveTableModel(new String[] {"Interval", "Days", "Start Time", "Duration"});
	private JTable table = new JTable(tableModel);
	private JCheckBox isInterval = new JCheckBox("Interval", true);
	private JCheckBox[] days = new JCheckBox[DAYS.length];
	private JSpinner startHour = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
	private JSpinner startMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
	/**
	 * The duration goes up to 167 h 59 min, which is 10079 minutes, one minute short of a week.
	 */
	private JSpinner durationHour = new JSpinner(new SpinnerNumberModel(1, 0, 167, 1));
	private JSpinner durationMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));

	public WeeklyTimerDialog(JFrame parent, boolean modal) {
		super(parent, "Weekly timer", modal);
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel("Name"));
		namePanel.add(nameField);

		JPanel newInterval = new JPanel(new GridLayout(3, 1));
		JPanel daysPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < DAYS.length; i++) {
			days[i] = new JCheckBox(DAYS[i].substring(0, 3));
			daysPanel.add(days[i]);
		}
		JPanel timesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timesPanel.add(isInterval);
		timesPanel.add(new JLabel("Start (h:m)"));
		timesPanel.add(startHour);
		timesPanel.add(startMinute);
		timesPanel.add(new JLabel("Duration (h:m)"));
		timesPanel.add(durationHour);
		timesPanel.add(durationMinute);
		JPanel rowButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton add = new JButton("Add");
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addInterval();
			}
		});
		JButton remove = new JButton("Remove selected");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow gives -1 when no row is selected.
				tableModel.removeData(table.getSelectedRow());
			}
		});
		rowButtons.add(add);
		rowButtons.add(remove);
		newInterval.add(daysPanel);
		newInterval.add(timesPanel);
		newInterval.add(rowButtons);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A name made only of spaces counts as empty.
				if (nameField.getText().trim().length() == 0) {
					JOptionPane.showMessageDialog(WeeklyTimerDialog.this, "The timer needs a name");
					return;
				}
				changed = true;
				// The dialog is hidden, not disposed, so after a modal show returns the caller can
				// still read changed, getName and getVector.
				setVisible(false);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changed = false;
				setVisible(false);
			}
		});
		buttons.add(ok);
		buttons.add(cancel);

		JPanel south = new JPanel(new BorderLayout());
		south.add(newInterval, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(namePanel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(640, 420);
		setLocationRelativeTo(parent);
	}

	private void addInterval() {
		Interval interval = new Interval();
		for (int i = 0; i < DAYS.length; i++) {
			if (days[i].isSelected())
				interval.days.add(DAYS[i]);
		}
		// If no day is ticked, nothing is added and the spinners keep their values.
		if (interval.days.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Choose at least one day");
			return;
		}
		interval.isInterval = isInterval.isSelected();
		// The start is stored as milliseconds from midnight. For example, 08:30 gives (8*60 + 30)
		// * 60000 = 30,600,000. The 60L makes the arithmetic long.
		interval.start = ((Integer) startHour.getValue() * 60L + (Integer) startMinute.getValue()) * 60000L;
		// end holds the duration in milliseconds, not a clock time: 1 h 0 min gives 3,600,000. A
		// point in time stores 0.
		interval.end = interval.isInterval ? ((Integer) durationHour.getValue() * 60L + (Integer) durationMinute.getValue()) * 60000L : 0L;
		// Passing the current row count as the index appends the interval after the last row.
		tableModel.setTiempos(interval, tableModel.getRowCount());
	}

	/**
	 * The name typed in the dialog.
	 */
	public String getName() {
		// The superclass constructor runs before the field initialisers, so nameField can still be
		// null during construction. In that case the component's own name is returned.
		return (nameField == null) ? super.getName() : nameField.getText().trim();
	}

	/**
	 * Sets the name; a timer being edited keeps its name (editable false).
	 */
	public void setName(String name, boolean editable) {
		nameField.setText(name);
		// Editable false stops the user from renaming a timer that already exists.
		nameField.setEditable(editable);
	}

	/**
	 * 0 for a new timer, 1 for one being edited.
	 */
	public void setStatus(int status) {
		this.status = status;
		// Status 1 gives the edit title; any other value gives the new-timer title.
		setTitle(status == 1 ? "Edit weekly timer" : "New weekly timer");
	}

	public Vector getVector() {
		// The new Vector holds the same Interval objects as the model's data. Adding or removing
		// elements in it does not change the table.
		return new Vector(tableModel.getData());
	}

	public void setVector(Vector intervals) {
		tableModel.setData(intervals);
	}
}
