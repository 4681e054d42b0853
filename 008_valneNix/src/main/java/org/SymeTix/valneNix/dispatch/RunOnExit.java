/*
 * Shutdown hook that sets RGDispatch.finished to stop the polling loop. It closes the logger when
 * logging is on, disconnects the interface, waits one second and halts the JVM.
 */
package org.SymeTix.valneNix.dispatch;

import org.SymeTix.valneNix.messages.CommInterface;

public class RunOnExit extends Thread {

		PetriNetsManager PNManager;
		CommInterface commInterface;

		public RunOnExit(PetriNetsManager PNManager, CommInterface communicationInterface){
			this.PNManager=PNManager;
			commInterface = communicationInterface;
		}
		public void run(){
			System.out.println("Exiting dispatch...");
			RGDispatch.finished=true;
			if(PNManager!=null){
				if (PNManager.loggerLevel >0)
					PNManager.msgToXML.closeLogger();
			}
			commInterface.disConnect();
			try{sleep(1000);}catch (Exception ex){ex.printStackTrace();}
			System.out.println("Exited dispatch");
			Runtime.getRuntime().halt(0);
			System.exit(0);
		}
}
