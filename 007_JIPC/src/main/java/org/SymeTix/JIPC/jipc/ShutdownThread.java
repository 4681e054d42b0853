/*
 * Thread whose run disconnects the given JipcBasic server only while its connected flag is set,
 * discarding any exception from disconnect.
 */
package org.SymeTix.JIPC.jipc;

final class ShutdownThread extends Thread {
	
    private final JipcBasic server;

    ShutdownThread(final JipcBasic server){
        this.server = server;  
    }

    public void run(){
    	try{
	    	if(server.connected)
			{
				System.out.println("ShutdownThread disconnecting ... ");
		    	server.disconnect();		
			}
    	}
    	catch(Exception e){}
    }
}
