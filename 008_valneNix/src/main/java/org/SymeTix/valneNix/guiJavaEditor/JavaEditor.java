/*
 * A Swing dialog for editing the Java code of a Petri net place or transition, or of an object
 * named directly. It loads a tagged section of the code file through a ProcessFile and lets the
 * user change it. On Ok, on Test, or on Yes at the save prompt from Exit or window close, it hands
 * the pending event and command edits to JavaEditorTasks, which saves and compiles the code. When
 * that fails, the private compile method runs javac itself and shows the errors with line numbers
 * shifted to match the code area. Cancel, No at the prompt and failed file operations undo the
 * pending tasks before hiding the dialog.
 */
package org.SymeTix.valneNix.guiJavaEditor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.global.OSCommands;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;

/**************************************************************
* Java code editor dialog, it has a text area to
* write the code, menus and buttons for compiling, testing, opening
* and saving files, etc.
*
*/
public class JavaEditor
    extends JDialog implements ConstantsGui
{
    /**
     * Set true by OkAction once pending tasks are committed and compiled, and by TestAction at the
     * start of every test, whatever its result.
     */
    public  boolean initialized = false;
    String objectName;
    PlaceTransitionObject placeTransition;
    String petriNetName;
    String tag;  // _CODE_EVENT_1_ or _CODE_COMMAND_2_
    String PNPathName;
    /**
     * Used by compile both as the javac class path, with a trailing * appended directly, and as
     * the output directory.
     */
    String ClassPathName;
    String editorMode;
    ProcessFile fileProcessor;  // Handles the Java file
    JavaEditorTasks javaEditorTasks;  // Handles pending tasks for graph editor and java editor
    public JTextArea editArea; // For entering java code
    private JTextArea compileArea; // Shows comilation errors

    /**
     * One chooser is shared by Open and Save, so each dialog opens in the directory the other last
     * used.
     */
    private JFileChooser fileChooser = new JFileChooser();

    private Action openAction = new OpenAction();
    private Action saveAction = new SaveAction();
    private Action exitAction = new ExitAction();
    private Action okAction = new OkAction();
    private Action testAction = new TestAction();
    private Action cancelAction = new CancelAction();
    private Action publishAction;
    private Action conditionAction;

  /**
   * Builds a modal dialog owned by contenedor for pt, whose id becomes the object name. Only this
   * constructor creates the Command and Event actions, which init adds together with the Edit menu
   * and mouse handler because placeTransition is non-null. Control stays in init until the dialog
   * is hidden.
   */
  public JavaEditor(JFrame contenedor, String pn, PlaceTransitionObject pt, String tg, String editorMode)
  {
    super(contenedor,true);
    // Initializations

    petriNetName = pn;

    placeTransition=pt;
    objectName=pt.getId();

    tag=tg;

    javaEditorTasks = new JavaEditorTasks(this);

    this.editorMode = editorMode;
    publishAction = new PublishAction(this);
    conditionAction = new ConditionAction(this);
    init();
  }

  /**
   * Builds an ownerless, non-modal dialog for the object name obj with no place or transition, so
   * init leaves out the Edit menu, the mouse handler and the Command and Event buttons.
   */
  public JavaEditor(String pn, String obj, String tg, String editorMode)
  {
    petriNetName = pn;

    placeTransition=null;
    objectName= obj;

    tag=tg;

    javaEditorTasks = new JavaEditorTasks(this);

    this.editorMode = editorMode;
    // Initialize editing tools
    init();
  }


  /**
   * Reads the class and net paths, creates the ProcessFile for this net, object and tag, and
   * places the code area above the read-only error area with the toolbar on top. It then loads the
   * text and shows the dialog. Because setContentPane runs first, the toolbar is added to that
   * same content panel. The close operation does nothing, so WindowHandler alone decides whether
   * closing saves, undoes or is cancelled.
   */
  public void init()
  {
    ClassPathName = ManageResources.getDGPClassPath();
    PNPathName    = ManageResources.getDGPPNPath();
    Debug.print("starting: "+ClassPathName+" "+PNPathName+" "+tag);

    fileProcessor = new ProcessFile(petriNetName,objectName,tag);

    // Code to enter java code
    editArea = new JTextArea(15, 80);
    editArea.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    editArea.setFont(new Font("monospaced", Font.PLAIN, 14));
    editArea.setTabSize(4); // Use tab size = 4
    if(placeTransition!=null)
    {
    	editArea.addMouseListener(new EditAreaMouseEventHandler(this));
    }
    JScrollPane scrollingText = new JScrollPane(editArea);

    // Compile text area
    compileArea = new JTextArea(4, 80);
    compileArea.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    compileArea.setFont(new Font("monospaced", Font.PLAIN, 14));
    compileArea.setTabSize(4); // Use tab size = 4
    compileArea.setEditable(false);
    JScrollPane scrollingcompileText = new JScrollPane(compileArea);

    JPanel content = new JPanel();
    content.setLayout(new BorderLayout());
    content.add(scrollingText, "Center");
	content.add(scrollingcompileText, "Last");

    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = menuBar.add(new JMenu("File"));
    fileMenu.setMnemonic('F');
    fileMenu.add(openAction);
    fileMenu.add(saveAction);
    fileMenu.addSeparator();
    fileMenu.add(exitAction);
    JMenu editMenu;
    if(placeTransition!=null)
    {
    	editMenu = menuBar.add(new JMenu("Edit"));
    	editMenu.setMnemonic('E');
    }
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.add(okAction);
    toolBar.add(testAction);
    toolBar.add(cancelAction);
    toolBar.addSeparator();
    if(placeTransition!=null)
    {
		toolBar.add(publishAction);
		toolBar.add(conditionAction);
    }

    setContentPane(content);
    setJMenuBar(menuBar);
    getContentPane().add(toolBar, "First");
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setTitle("JavaEditor: "+PNPathName+petriNetName+
						System.getProperty("file.separator")+objectName+".java");
    Debug.print("starting 2: "+ClassPathName+" "+PNPathName);
    addWindowListener(new WindowHandler());
    pack();
    setLocationRelativeTo(null);
    // The text has to be loaded before setVisible, which for a modal dialog does not return until
    // the dialog is hidden.
    initText();
    setVisible(true);

    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Replaces whatever the code area holds with the section fileProcessor returns from
   * getStringBtwDefaultTags; OkAction later passes the edited text back through
   * replaceTagText_saveToFile.
   */
  public void initText()
  {
    Debug.print("Between tags: "+fileProcessor.getStringBtwDefaultTags());
    editArea.setText(fileProcessor.getStringBtwDefaultTags());
  }

  private void jbInit() throws Exception
  {
  }


  /*********************************************************************
   * Private methods
   *********************************************************************/
  private boolean compile()
  {
	    Process compileProcess;
	    String[] command = new String[3];
	    String strOutput;
	    int lines;
	    int available;

		command[0]= new String("/bin/bash");
		command[1]= new String("-c");
		command[2]= new String("javac -cp \""+ClassPathName+"*\" -d \""+
				ClassPathName+"\" \""+
				fileProcessor.pnPath+petriNetName+
				System.getProperty("file.separator")+"\"*.java");
		try
	    {
		  compileProcess = OSCommands.OSExecute(command);
			// The error stream is read to its end before waiting, so javac never blocks on a full pipe.
			String errorText = ProcessFile.readErrorStream(compileProcess);
			compileProcess.waitFor();
			if( compileProcess.exitValue() != 0 )
			{

				 // When the error stream was empty, the compile area keeps its old text but false
				 // is still returned.
				 available = errorText.length();
				 if(available > 0)
				 {
	         strOutput = errorText;
		 lines = fileProcessor.getLineStart();
	         String[] splitOut = strOutput.split(":");
		 strOutput = new String(); // To write the error line number correctly
		 for(int i=0; i<splitOut.length;i++)
		 {
		     try{
		 	int line = Integer.decode(splitOut[i]).intValue();
			Debug.print("Line = "+line);
			strOutput += (line-lines)+ ":";
		     }
		     catch(java.lang.NumberFormatException e)
		     {
			 strOutput += splitOut[i]+":";
		     }
		 }
		 Debug.print("New Output = "+strOutput);
	         compileArea.setText(strOutput);
				 }
				 return false;  // Compilation failed
			}
			else
			{
			compileArea.setText(new String("Your code seems to be ok."));
				return true;  // Compilation successful
			}
	}
	catch(Exception ex)
	{
	    System.out.println("Can not run javac " + ex.getMessage());
	    ex.printStackTrace();
	    return false;
	}

  }

  /*********************************************************************
   * Inner classes
   *********************************************************************/
  class WindowHandler extends WindowAdapter
  {

    /**
     * With pending tasks the user chooses. No undoes them and hides the dialog. Yes commits them
     * and hides only if the compile succeeds; otherwise compile() shows the errors and the dialog
     * stays open. Cancel, or dismissing the prompt, keeps the dialog open. Without pending tasks
     * the dialog just hides and nothing is saved.
     */
    public void windowClosing(WindowEvent e)
    {
        if(javaEditorTasks.existPendingTasks() == true)
        {
    	int result = JOptionPane.showConfirmDialog(null,"Current file has changed. Save current file?","Confirm Save Current File",
    						 JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
    	switch (result) {

		    case JOptionPane.NO_OPTION:
			// Undo pending tasks
			javaEditorTasks.undoTasks();
			hide();
			break;
		    case JOptionPane.YES_OPTION:
			// Save current tasks
			if(javaEditorTasks.processPendingTasks()==true)
			  hide();
			else
			  compile();
			break;

		    case JOptionPane.CANCEL_OPTION:
		    case JOptionPane.CLOSED_OPTION:
		  return;
    		}

        }
        else
        	    hide();
    }
  }

  class OpenAction extends AbstractAction
  {
    public OpenAction()
    {
      super("Open...");
      putValue(MNEMONIC_KEY, new Integer('O'));
    }

    /**
     * Replaces the whole code area with the chosen file's text; nothing is saved here. A read
     * error is shown to the user, then the pending tasks are undone and the editor is hidden.
     */
    public void actionPerformed(ActionEvent e)
    {
      int retval = fileChooser.showOpenDialog(JavaEditor.this);
      if (retval == JFileChooser.APPROVE_OPTION)
      {
	File f = fileChooser.getSelectedFile();
	try
	{
	  FileReader reader = new FileReader(f);
	  try
	  {
	    editArea.read(reader, "");
	  }
	  finally
	  {
	    reader.close();
	  }
	}
	catch (IOException ioex)
	{
	  JOptionPane.showMessageDialog(JavaEditor.this, ioex);
	  // Undo pending tasks
	  javaEditorTasks.undoTasks();
	  hide();
	}
      }
    }
  } // Open action

  class SaveAction extends AbstractAction
  {
    SaveAction()
    {
      super("Save...");
      putValue(MNEMONIC_KEY, new Integer('S'));
    }

    /**
     * Writes exactly the code area's text to the chosen file, bypassing fileProcessor. A write
     * error is shown, then the pending tasks are undone and the editor is hidden.
     */
    public void actionPerformed(ActionEvent e)
    {
      int retval = fileChooser.showSaveDialog(JavaEditor.this);
      if (retval == JFileChooser.APPROVE_OPTION)
      {
	File f = fileChooser.getSelectedFile();
	try
	{
	  FileWriter writer = new FileWriter(f);
	  try
	  {
	    editArea.write(writer);
	  }
	  finally
	  {
	    writer.close();
	  }
	}
	catch (IOException ioex)
	{
	  JOptionPane.showMessageDialog(JavaEditor.this, ioex);
	  // Undo pending tasks
	  javaEditorTasks.undoTasks();
	  hide();
	}
      }
    }
  } // Save action

  class ExitAction extends AbstractAction
  {
    public ExitAction()
    {
      super("Exit");
      putValue(MNEMONIC_KEY, new Integer('X'));
    }

    /**
     * Same prompt and outcomes as WindowHandler.windowClosing, reached from the File menu.
     */
    public void actionPerformed(ActionEvent e)
    {
	    if(javaEditorTasks.existPendingTasks() == true)
        {
    	int result = JOptionPane.showConfirmDialog(null,"Current file has changed. Save current file?","Confirm Save Current File",
    						 JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
    	switch (result) {

		    case JOptionPane.NO_OPTION:
			// Undo pending tasks
			javaEditorTasks.undoTasks();
			hide();
			break;
		    case JOptionPane.YES_OPTION:
			// Save current tasks
			if(javaEditorTasks.processPendingTasks()==true)
			  hide();
			else
			  compile();
			break;
		    case JOptionPane.CANCEL_OPTION:
		    case JOptionPane.CLOSED_OPTION:
		  return;
    		}

        }
        else
        	    hide();
    }
  } // Exit action

  class OkAction extends AbstractAction
  {
    public OkAction()
    {
      super("Ok");
      putValue(MNEMONIC_KEY, new Integer('X'));
    }

    /**
     * The code area is written through fileProcessor before the tasks are committed, and
     * processPendingTasks saves and compiles it again. Success marks the editor initialized and
     * hides it. Failure keeps the dialog open and calls compile() to fill the error area.
     */
    public void actionPerformed(ActionEvent e)
    {
   	    // Get data from text area, replace tag with text area, and save file
	    fileProcessor.replaceTagText_saveToFile(editArea.getText());
	    if(javaEditorTasks.processPendingTasks()==true)
	    {
            initialized = true;
            hide();
	    }
	    else
          compile();
    }
  } // Ok action

  class TestAction extends AbstractAction
  {
    public TestAction()
    {
      super("Test");
      putValue(MNEMONIC_KEY, new Integer('X'));
    }

    /**
     * Marks the editor initialized before anything is checked, then commits the pending tasks,
     * which also saves and compiles the code. The dialog stays open either way, showing the ok
     * message or the errors from compile().
     */
    public void actionPerformed(ActionEvent e)
    {
		initialized = true;
	    if(javaEditorTasks.processPendingTasks()==true)
        {
          compileArea.setText(new String("Your code seems to be ok."));
	    }
	    else
          compile();
    }
  } // Test action

  class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super("Cancel");
      putValue(MNEMONIC_KEY, new Integer('X'));
    }

    /**
     * No text is written to the file here; only the pending tasks are reverted before hiding.
     */
    public void actionPerformed(ActionEvent e)
    {
	    // Undo updates  in GUI and code
	    javaEditorTasks.undoTasks();
        hide();
    }
  } // Cancel action

  class PublishAction extends AbstractAction
  {
  	JavaEditor javaEditor;

    public PublishAction(JavaEditor javaEditor)
    {
      super("Command");
      putValue(MNEMONIC_KEY, new Integer('X'));
      this.javaEditor=javaEditor;
    }

    /**
     * Shows a PopUpEditorMenu built for this editor, passing the button event and the offset
     * 150,5. ConditionAction does the same with 220,5.
     */
    public void actionPerformed(ActionEvent e)
    {
		int position= editArea.getSelectionStart();
		System.out.println(" JLFKKKKKKK publish action inside JavaEditor");
		PopUpEditorMenu popupMenu = new PopUpEditorMenu(javaEditor);
		popupMenu.showPopUp(e, 150,5) ;
    }
  } // PublishAction

  class ConditionAction extends AbstractAction
  {
  	JavaEditor javaEditor;

    public ConditionAction(JavaEditor javaEditor)
    {
      super("Event");
      putValue(MNEMONIC_KEY, new Integer('X'));
      this.javaEditor=javaEditor;
    }

    public void actionPerformed(ActionEvent e)
    {
		int position= editArea.getSelectionStart();
		PopUpEditorMenu popupMenu = new PopUpEditorMenu(javaEditor);
		popupMenu.showPopUp(e, 220,5) ;
    }
  } // ConditionAction


} // JavaEditor
