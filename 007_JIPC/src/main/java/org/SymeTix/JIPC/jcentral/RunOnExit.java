/*
 * When run, closes the servant's XML message writer and its log stream if each exists; a failure
 * closing the log is only reported.
 */
package org.SymeTix.JIPC.jcentral;

public class RunOnExit extends Thread {

	
	JCentralInterfaceServant servant;
	
	public RunOnExit(JCentralInterfaceServant servant) {
		this.servant = servant;
	}
	
	@Override
	public  void run(){
		System.out.println("Exiting jcentral...");
		if(this.servant.msgToXML != null){
			this.servant.msgToXML.closeLogger();
		}
		if(this.servant.logger != null){
			try {
				this.servant.logger.close();
			}
			catch(Exception e) {
				System.out.println("RunOnExit: could not close Jcentral.log file");
			}
		}
	}
}
