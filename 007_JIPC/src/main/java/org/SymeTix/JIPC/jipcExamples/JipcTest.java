package org.SymeTix.JIPC.jipcExamples;

/**
 * Both threads share one args array, so receiver and publisher are given the same server, port and
 * log flags; args[0] is skipped by both parsers.
 */
public class JipcTest {
	
	//Description:
	//JipcTest is a simple application that creates two threads, one for a publisher client and another for a receiver client. The receiver client 
	//subscribes to module connections and disconnections and to the registration of new publishers, and subscribes to the messages of every new publisher.
	//The receiver then listens for a limited time to receive the transmitted messages.
	//The publisher client registers itself as a publisher and send 100 messages spaced 1 second away.
    public static void main(String[] args) throws InterruptedException {
    	Runnable startReceiver = () -> {
    		try {
    			Module1 receiver = new Module1(args);
    			System.out.println("receiver starting");
    			receiver.run_time(10000);  // how long the receiver will be listening
    			System.out.println("receiver ended");
    		}
    		catch (Exception ex) {
    			System.out.println(ex.getMessage());
    			// System.exit ends the whole JVM, including the publisher thread, and reports
    			// status 0 even though setup failed.
    			System.exit(0);
    		}
    	};
    	Runnable startPublisher = () -> {
    		try {
    			Module2 publisher = new Module2(args);
    			System.out.println("Publisher starting");
    			publisher.start();
    			System.out.println("Publisher finished");
    		}
    		catch (Exception ex) {
    			System.out.println(ex.getMessage());
    			// This exit also stops the receiver thread, with status 0.
    			System.exit(0);
    		}
    	};
    	
		Thread t1 = new Thread(startReceiver);
		t1.start();
		Thread t2 = new Thread(startPublisher);
		t2.start();
	    // t2 cannot finish before its 100 publishes at one per second, so this line prints only
	    // after the publisher loop, whatever duration the receiver was given.
	    t1.join();
	    t2.join();
    	System.out.println("Test finished. Everything OK.");
    }

}
