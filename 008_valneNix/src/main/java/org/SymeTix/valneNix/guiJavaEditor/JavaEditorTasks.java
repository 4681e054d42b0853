/*
 * Queues the event and command changes made from a JavaEditor until the user commits or abandons
 * them. Each add method changes the editor's code area at once and records an EditorTask.
 * processPendingTasks drains both queues: it removes deleted items from the graph editor manager,
 * marks the place or transition, then saves and compiles the code. undoTasks drains them the other
 * way, removing new items and restoring edited ones from copies. Commands go before events, each
 * queue in insertion order, and both queues are empty after either call.
 */
package org.SymeTix.valneNix.guiJavaEditor;

import java.util.Vector;

import org.SymeTix.valneNix.guiGraphEditor.Command;
import org.SymeTix.valneNix.guiGraphEditor.Event;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;

public class JavaEditorTasks
{
	////////////////
	// Inner Class
	////////////////
	private class EditorTask {
		String operation; // new, edit, delete
		/**
		 * The live Event or Command the task acts on.
		 */
		Object newObj;
		/**
		 * A duplicate taken before an edit, which undoTasks copies back; null for new and delete.
		 */
		Object originalObj;
		
		public EditorTask(String operation, Object newObj, Object originalObj) {
			this.operation = operation; 
			this.newObj = newObj;
			this.originalObj = originalObj;
		}
	}
	///////////////////////
	
	JavaEditor javaEditor;
	Vector pendingEvents; // For event operations, it cortains  EditorTask objects
	Vector pendingCommands;

	public JavaEditorTasks(JavaEditor javaEditor)
	{
		this.javaEditor = javaEditor;
		pendingEvents = new Vector();
		pendingCommands = new Vector();
	}
	
	/**
	 * True while either queue holds a task; JavaEditor checks this to decide whether closing needs
	 * the save prompt.
	 */
	public boolean existPendingTasks()
	{
	    if(pendingCommands.size() <= 0 && pendingEvents.size() <= 0)
			return false;
	    else
			return true;
	}	

	/**
	 * For new, a null event only logs a warning and queues nothing. Any non-null event is queued
	 * even when readDataGui returns false, though it is then neither registered nor written into
	 * the code. An accepted event is registered, its evaluate code is inserted at the selection
	 * start with a tab indent, and addEventCode receives the editor's fileProcessor. For edit and
	 * delete, the event's block is found in the code area by _CODE_EVENT_ plus its id and is
	 * replaced or removed at once.
	 */
	public void addPendingEvent(String operation, Event event)
	{
		if(operation.compareTo("new")==0)
		{
			if(event!=null)
			{
				if(event.readDataGui(CrearGui.getGuiFrame())==true)
				{
					CrearGui.getDataLayer().GEDManager.addEvento(event);
					int position= javaEditor.editArea.getSelectionStart();
					javaEditor.editArea.insert(event.generateEvaluateCode(event.getName(),"\t"),position);
					
					CrearGui.getDataLayer().GEDManager.addEventCode(javaEditor.fileProcessor, event.getPlaceTransitionId(), event, false);
				}
			}
			else
			{
				System.out.println("WARNING javaEditorTasks: addPendingEvent could not create event");
				return;
			}
			pendingEvents.add(new EditorTask(operation,event,null));
		}
		else
		if(operation.compareTo("edit")==0)
    	{
			ProcessTextArea pTextArea = new ProcessTextArea(
					new String("_CODE_EVENT_"+event.getId()),
					javaEditor.editArea);

			// The copy is taken before readDataGui changes the event, so undoTasks can restore the
			// old values.
			Event original = (Event)event.duplicate();
			((Event)event).readDataGui(null);
			String textToAdd = ((Event)event).generateEvaluateCode(event.getName(),"\t");
			pTextArea.replaceTextAndTag_saveToArea(textToAdd);
			pendingEvents.add(new EditorTask(operation,event,original));
    	}
		else
		if(operation.compareTo("delete")==0)
		{
			ProcessTextArea pTextArea = new ProcessTextArea(
					new String("_CODE_EVENT_"+event.getId()),
					javaEditor.editArea);
			// Only the text goes now; the event is removed from the manager in
			// processPendingTasks.
			pTextArea.removeTextAndTag();
			pendingEvents.add(new EditorTask(operation,event,null));
		}
		System.out.println("addPendingEvent: event= "+event.getDescription()+" \n\tOperation = "+operation);
	}

	/**
	 * Mirrors addPendingEvent for commands, using the _CODE_COMMAND_ tag and generateRunCode with
	 * a null name. A new command gets no follow-up call like addEventCode after its code is
	 * inserted.
	 */
	public void addPendingCommand(String operation, Command command)
	{
		if(operation.compareTo("new")==0)
		{
			if(command!=null)
			{
				if(command.readDataGui(CrearGui.getGuiFrame())==true)
				{
					CrearGui.getDataLayer().GEDManager.addComando(command);
					int position= javaEditor.editArea.getSelectionStart();
					javaEditor.editArea.insert(command.generateRunCode(null,"\t"),position);
				}
			}
			else
			{
				System.out.println("WARNING javaEditorTasks: addPendingCommand could not create command");
				return;
			}
			pendingCommands.add(new EditorTask(operation,command,null));
		}
		else
		if(operation.compareTo("edit")==0)
    	{
			ProcessTextArea pTextArea = new ProcessTextArea(
					new String("_CODE_COMMAND_"+command.getId()),
					javaEditor.editArea);

			Command original = (Command)command.duplicate();
			((Command)command).readDataGui(null);
			String textToAdd = ((Command)command).generateRunCode(null,"\t");
			pTextArea.replaceTextAndTag_saveToArea(textToAdd);
			pendingCommands.add(new EditorTask(operation,command,original));
    	}
		else
		if(operation.compareTo("delete")==0)
		{
			ProcessTextArea pTextArea = new ProcessTextArea(
					new String("_CODE_COMMAND_"+command.getId()),
					javaEditor.editArea);
			pTextArea.removeTextAndTag();
			pendingCommands.add(new EditorTask(operation,command,null));
		}
		System.out.println("addPendingCommand: command= "+command.getDescription()+" \n\tOperation = "+operation);
	}
	
	/**
	 * Drains commands, then events. Deleted items leave the manager now, any new task marks the
	 * place or transition as having a task and notifies observers, and any task marks the net
	 * changed. The code area is then saved and compiled even when both queues were empty, and the
	 * compile result is returned. The queues stay empty whatever that result, so a later undoTasks
	 * cannot revert these tasks.
	 */
	public boolean processPendingTasks()
	{
		boolean taskAssigned = false;
		boolean taskRemoved = false;
		boolean taskChanged = false;
		boolean retval = true;

		PlaceTransitionObject placeTransSeleccionado = (PlaceTransitionObject)javaEditor.placeTransition;
		
		while(pendingCommands.size() > 0)
		{
			EditorTask task = (EditorTask)pendingCommands.remove(0);			
			Command command = (Command)task.newObj;
			
			if(task.operation.compareTo("new")==0)
			{
				taskAssigned = true;
			}
			else
				if(task.operation.compareTo("edit")==0)
				{
					taskChanged = true;
				}
				else
					if(task.operation.compareTo("delete")==0)
					{
						CrearGui.getDataLayer().GEDManager.removeComando(javaEditor.fileProcessor,command,false);
						taskRemoved = true;
					}
			System.out.println("processPendingTasks: command= "+command.getDescription()+" \n\tOperation = "+task.operation);
		}
		while(pendingEvents.size() > 0)
		{
			EditorTask task = (EditorTask)pendingEvents.remove(0);
			Event event = (Event)task.newObj;
			
			if(task.operation.compareTo("new")==0)
			{
				taskAssigned = true;
			}
			else
			if(task.operation.compareTo("edit")==0)
			{
				taskChanged = true;
			}
			else
				if(task.operation.compareTo("delete")==0)
				{
					CrearGui.getDataLayer().GEDManager.removeEvento(javaEditor.fileProcessor,event,false);
					taskRemoved = true;
				}
			System.out.println("processPendingTasks: event= "+event.getDescription()+" \n\tOperation = "+task.operation);
		}
		if(taskAssigned == true)
	    {
	    	placeTransSeleccionado.setTareaAsignada(true);
	            CrearGui.getDataLayer().notifyObservers(placeTransSeleccionado);
	    }
		if(taskRemoved == true || taskAssigned == true || taskChanged == true)
			CrearGui.getGuiView().netChanged=true;
		
		javaEditor.fileProcessor.replaceTagText_saveToFile(javaEditor.editArea.getText());
		
		retval = javaEditor.fileProcessor.compile();
		
		// The filling colour is refreshed after the compile, and only when tasks were added or
		// removed.
		if(taskRemoved == true || taskAssigned == true )
			CrearGui.getDataLayer().GEDManager.updateObjectFillingColor(placeTransSeleccionado.getId());
		return retval;
	}
	
	/**
	 * New commands and events are removed from the manager and the net is marked changed; edited
	 * ones get their original values copied back; delete tasks are just discarded. The code area
	 * is not touched here, and every caller in JavaEditor hides the dialog right after.
	 */
	public void undoTasks()// For puting data to its original form
	{
		while(pendingCommands.size() > 0)
		{			
			EditorTask task = (EditorTask)pendingCommands.remove(0);			
			Command command = (Command)task.newObj;
			
			if(task.operation.compareTo("new")==0)
			{
				CrearGui.getDataLayer().GEDManager.removeComando(javaEditor.fileProcessor,command,false);
				CrearGui.getGuiView().netChanged=true;
			}
			else
				if(task.operation.compareTo("edit")==0)
				{
					((Command)command).copy((Command)task.originalObj);
				}
				else
					if(task.operation.compareTo("delete")==0)
					{
					}
		}
		while(pendingEvents.size() > 0)
		{
			EditorTask task = (EditorTask)pendingEvents.remove(0);
			Event event = (Event)task.newObj;
			
			if(task.operation.compareTo("new")==0)
			{
				CrearGui.getDataLayer().GEDManager.removeEvento(javaEditor.fileProcessor,event,false);
				CrearGui.getGuiView().netChanged=true;
			}
			else
				if(task.operation.compareTo("edit")==0)
				{
					((Event)event).copy(((Event)task.originalObj));
				}
				else
					if(task.operation.compareTo("delete")==0)
					{
					}
		}
	}	
	public void clearAll()
	{
	}
}
