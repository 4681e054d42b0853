package org.SymeTix.valneNix.dispatch;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;

/**
 * This class implements a message handler for a ValneNix dispatch
 * message, to handle requests to the PetriNetsManager
 *@see PetriNetsManager
 */

public class PetriNetsHandler implements ValneNix.MSG_HANDLER_TYPE, Constants {
	
	/**
	 * Target of every request this handler receives.
	 */
	private PetriNetsManager PNManager;

	
	protected PetriNetsHandler (PetriNetsManager pm){ PNManager = pm;	}


	/**
	 * Adds three parameters at the end of a valneNix_dispatch_run_PN_message
	 * with the information of the name of the module that has sent the 
	 * message, the type of the module, and the priority of the message
	 *  
	 * @param msg input valneNix_dispatch_run_PN_msg 
	 * @param publisherName module name
	 * @param publisherType type of the module
	 * @param priority Priority of the message
		*/

	public void addParamsToRunPNCommand (valneNix_dispatch_run_PN_message msg,String publisherName,String publisherType, int priority) {
		
		// We add 3 variables at the end of the list
		int var_num=msg.var_number;
		// The message is changed in place. The array is copied into one three slots longer, so
		// vars must hold at least var_number entries. For example, var_number 2 becomes 5, and the
		// new variables land at indices 2, 3 and 4.
		msg.var_number=var_num+3;
		valneNix_dispatch_run_PN_message.PN_Variable[] tmp1=msg.vars;
		msg.vars=new valneNix_dispatch_run_PN_message.PN_Variable[var_num+3];
		for (int i=0;i<var_num;i++)
			msg.vars[i]=tmp1[i];
		valneNix_dispatch_run_PN_message.PN_Variable tmp2=new valneNix_dispatch_run_PN_message.PN_Variable();
		tmp2.var_name=new String("__publisherName");
		// A null publisher becomes an empty string, so the variable never carries null.
		if (publisherName==null)
			publisherName=new String("");
		tmp2.var_data=publisherName;
		msg.vars[var_num]=tmp2;
		tmp2=new valneNix_dispatch_run_PN_message.PN_Variable();
		tmp2.var_name=new String("__publisherType");
		if (publisherType==null)
			publisherType=new String("");
		tmp2.var_data=publisherType;
		msg.vars[var_num+1]=tmp2;
		tmp2=new valneNix_dispatch_run_PN_message.PN_Variable();
		tmp2.var_name=new String("__priority");
		// The priority travels as decimal text, for example 3 becomes "3".
		tmp2.var_data=String.valueOf(priority);
		msg.vars[var_num+2]=tmp2;

	}
  	/**
  	 * Synchronized, so requests to this handler are served one at a time. The dispatch is on exact
  	 * topic names, an unmatched topic does nothing, and a null topic throws NullPointerException.
  	 */
  	public synchronized void handle (String topicName, String publisherName, String publisherType  ,int priority, Message messageRG)
  	{
  		Debug.print("====>Entering handler JPetriNetsHandler");

  		if (topicName.equals("valneNix_dispatch_run_PN"))
  		{
  			Debug.print("Recibido valneNix_dispatch_run_PN_message");
  			valneNix_dispatch_run_PN_message callData=(valneNix_dispatch_run_PN_message)MsgObjectConverter.getJavaMsgFromRGMsg(new valneNix_dispatch_run_PN_message(),messageRG);
  			// The sender variables are appended before ejecutarRdP, so the started net can read
  			// them. Logging follows execution.
  			addParamsToRunPNCommand(callData,publisherName,publisherType,priority);
  			PNManager.ejecutarRdP(callData);
  			PNManager.logReceivedValneNixMessage("valneNix_dispatch_run_PN",messageRG);

  		}
  		else if (topicName.equals("valneNix_dispatch_kill_PN"))
  		{
  			Debug.print("Recibido valneNix_dispatch_kill_PN_message");
  			PNManager.destruir_RdP(messageRG);
  			PNManager.logReceivedValneNixMessage("valneNix_dispatch_kill_PN", messageRG);
  		}
  		else if (topicName.equals("valneNix_dispatch_query_stat_PN"))
  		{
  			Debug.print("Received valneNix_dispatch_query_stat_PN_message");
  			// idRdP must arrive as an Integer, otherwise the cast throws ClassCastException. The
  			// status is addressed back to the requester.
  			PNManager.sendJIPCStatusPN((Integer)messageRG.getFieldVal("idRdP"),publisherName,publisherType,priority);
  			PNManager.logReceivedValneNixMessage("valneNix_dispatch_query_stat_PN",messageRG);
  		}
  		else if (topicName.equals("valneNix_dispatch_query_stat"))
  		{
  			Debug.print("Received valneNix_dispatch_query_stat_message");
  			Message retval=PNManager.getStatus();
  			// The reply goes through the same task code 10 as publish_command, addressed only to
  			// the requesting publisher.
  			PNManager.pendingTasks.addTask(JPUBLISH,"valneNix_dispatch_stat", "valnenix/valneNix_dispatch_stat", publisherName,publisherType,0, retval,null);
  			PNManager.logReceivedValneNixMessage("valneNix_dispatch_query_stat",messageRG);
  		}
  		else if (topicName.equals("valneNix_set_simulation_time"))
  		{
  			Debug.print("Received valneNix_set_simulation_time_message");
  			PNManager.setSimTimes(messageRG);
  			PNManager.logReceivedValneNixMessage("valneNix_set_simulation_time",messageRG);
  		}
  		else if (topicName.equals("valneNix_set_simulation_time_scale"))
  		{
  			Debug.print("Received valneNix_set_simulation_time_scale_message");
  			// The scale arrives as a Double and is kept as is, so 0.5 runs at half speed.
  			PNManager.setSimScale(((Double)messageRG.getFieldVal("scale")).doubleValue());
  			PNManager.logReceivedValneNixMessage("valneNix_set_simulation_time_scale",messageRG);
  		}
  		
  		Debug.print("====>Exiting handler PetriNetsHandler");
  	}
  	
  	
}
