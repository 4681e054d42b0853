package org.SymeTix.JIPC.jipc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import org.SymeTix.JIPC.JIPCExceptions.ConnectStateException;

public class PendingJIPCTaskBlockingList {
	final ArrayList<PendingJIPCTask> pendingTasks; //TODO keep only a map for pending tasks
	private final HashMap<String, Integer>  queueSizes;
	public boolean useBlocking = true;
	private String userName = null;

	private boolean disconnected = false;
	
	public PendingJIPCTaskBlockingList(String userName){
		pendingTasks = new ArrayList<PendingJIPCTask>();
		queueSizes = new HashMap<String, Integer>();
		this.userName = userName;
	}
	
	public synchronized void disconnect(){
		disconnected = true;
	}
	
    public synchronized PendingJIPCTask blockingGet(  ) {    	 
    	try{
			if(pendingTasks.size()==0) wait();
       	}
    	catch(InterruptedException ex){
    		ex.printStackTrace();
    	}
    	if(pendingTasks.size()>0)
    		return pendingTasks.remove(0);
    	return null;
     }

	public synchronized boolean add(PendingJIPCTask e)throws ConnectStateException {
		if(disconnected)
			throw new ConnectStateException(" Connect Exception: user has been disconnected");
		
		boolean result =  pendingTasks.add(e);
		if(useBlocking)
			notify(); 
		return result;
	}

	public synchronized void add(int position, PendingJIPCTask e)throws ConnectStateException{
		if(disconnected)
			throw new ConnectStateException(" Connect Exception: user has been disconnected");
		
		pendingTasks.add(position, e);
		if(useBlocking)
			notify(); 
	}

	public synchronized boolean remove(Object e) {
		return  pendingTasks.remove(e); 

	}	
    public synchronized void notifica(){
    	notify();
    }
    
    public synchronized int registerPublisher(String service, int queueSize)throws ConnectStateException{
    	if(disconnected)
			throw new ConnectStateException(" Connect Exception: user has been disconnected");
    	

		Integer size = queueSizes.get(service);
		if(size == null) {
			queueSizes.put(service, queueSize);
			return 1; //new Publisher
		}
		else if(size<queueSize) {
			queueSizes.put(service, queueSize);
			return 2; //publisher updated
		}
		return 0; //The registered queue size was already at least as large
    }
    
    public synchronized boolean addPublish(PendingJIPCTask newNotice, String serviceName)throws ConnectStateException {
    	int noticesNumber = 0;// Number of notices for the same serviceName as the new notice
      	int firstPos = -1; //FirstPosInQueue for notice with the same serviceName
    	int i = 0;
		boolean result = false;
		
    	if(disconnected)
			throw new ConnectStateException(" Connect Exception: user has been disconnected");
    	
    	// Checkea que el servicio esta guardado como registered
		Integer size = queueSizes.get(serviceName);
		if(size == null) {
			System.out.println("Error, publishing a message service type "+serviceName+" but not registered as publisher"); 
			throw new IllegalStateException("Publishing a message service type "+serviceName+" but not registered as publisher");
		}
		int queueSize = size;
    	
    	// Queue por defecto de tamaño cero es ilimitdada.
    	if(queueSize>0){
	    	ListIterator<PendingJIPCTask> noticeListIterator = pendingTasks.listIterator();
	    	while(noticeListIterator.hasNext()){//loop passend notices
	    		PendingJIPCTask notice = noticeListIterator.next();//TODO optimizar primero buscar el serviceName en el comparador despues el tipo.
				if(notice.rpcType.endsWith("publish")&&
				   notice.serviceName.equals(newNotice.serviceName)){ //condicion para que el notice sea un publisher
					noticesNumber++;
					if(firstPos < 0) //Si no ha sido asignado, posicion del primer notice pending con el mismo serviceName
						firstPos = i;
				}
				i++;
	    	}
				
	    	if (noticesNumber < queueSize){ 
	    		//Queue isn't full append normaly
				result = pendingTasks.add(newNotice);  
				 if(useBlocking)
					 notify(); 
	    	}
	    	else if(queueSize >0){
	    		System.out.println("Queue overflow "+queueSize+" user= "+userName+" mesage type= "+newNotice.serviceName); 
	    		pendingTasks.remove(firstPos); // El mas viejo es sustituido por el mas nuevo
				result = pendingTasks.add(newNotice);
	    	}
	    	else {
				result = pendingTasks.add(newNotice);
			    if(useBlocking)
			    	notify(); 
	    	}
    	}
    	else {
		result = pendingTasks.add(newNotice);
	    if(useBlocking)
	    	notify(); 
    	}//queue == 0
		return result;
    }
  
	public synchronized int size() {
		return pendingTasks.size();
	}
}
