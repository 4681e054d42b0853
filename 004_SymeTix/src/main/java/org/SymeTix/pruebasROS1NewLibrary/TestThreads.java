package org.SymeTix.pruebasROS1NewLibrary;

import java.util.Scanner;

/**
 * Runs the inner StdinManager's read loop on the main thread next to a second thread that only
 * sleeps.
 */
public class TestThreads {

	public final StdinManager manager;

    public TestThreads(Scanner scanner) {
        // Builds the inner class below, which takes a Scanner, not the package-level StdinManager.
        manager = new StdinManager(scanner);
    }

	public static void main(String args[]) {

        // Crear objeto compartido
        
		Scanner scanner = new Scanner(System.in);
		
		TestThreads tester = new TestThreads(scanner);

		// Creamos el hilo para entrada de datos
        Thread inputThread = new Thread(() -> {	

			// This thread only sleeps in a loop; the lines are read by manager.run on the main
			// thread.
			System.out.println("[InputThread] Enter something (type 'exit' to quit):");

			while (true) {
				try  {
			        Thread.sleep(1000);

				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
		});
					

		
		// Arrancamos hilo de entrada de datos
        inputThread.start();
		// run is called directly, not start, so the read loop runs on the main thread and join is
		// reached only if run returns.
		tester.manager.run();

		// Main thread sigue su lógica
        try {
            inputThread.join(); // Espera a que el hilo termine (nunca en este caso)
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("Main thread exiting.");
    }

	/**
	 * Inner (non-static) class, so each instance belongs to a TestThreads.
	 */
	class StdinManager extends Thread {
		final Scanner scanner;

		private final  String options =

			"Choose one of the following options:\n" +
				"x      \n       -> exit \n" +
				"o      \n       -> connects  \n" +
				"t      \n       -> disconnects \n" +
				"l      \n       -> list all the messages  \n" +
				"m      \n       -> list all the modules  \n" +
				"r topic messageName \n       -> registers as a publisher \n" +
				"       -> example r mi_topic std_msgs/Float32 \n" + 
				"p topic messageName subscriberName subscriberType param1Name param1Type param1Val\n       -> publish a message \n" +
				"       -> example p mi_topic std_msgs/Float32 ALL ALL data float 10.2 \n" +
				"s topic msgName supplierName supplierType queueSize \n       -> subscribe to a message\n" + 
				"       -> example s mi_topic std_msgs/Float32 ALL ALL 1  \n" +
				"       -> example s /turtle1/cmd_vel geometry_msgs/Twist ALL ALL 1  \n" +
				"u topic supplierName supplierType  handlerName\n       -> unsubscribes to a message\n" +
				"       -> not implemented yet \n" +
				"c topic \n       -> cancels a registration as a publisher \n" +
				"       -> not implemented yet \n" + 
				"1  \n       -> Publishing 100 msgs std_msgs/Float32 as mi_topic 1 per second \n";


		public StdinManager(Scanner scanner){
			this.scanner = scanner;
		}

		/**
		 * Prints the options once and then keeps reading lines from the
		 * scanner and echoing them.
		 */
		@Override
		public void run() {
			// ended is set to true when no further line can be read, which ends the loop.
			boolean ended = false;
			String command = null;
			try{
				System.out.println(options);
				System.out.println("Enter your selection : ");
				
				while (!ended){
					System.out.println("not ended : ");
					try {
						// If nextLine throws, for example when stdin is closed, the loop ends.
						command=scanner.nextLine(); // Read the line entered
					}catch (Exception ex){
						System.out.println("NOOOOOOOOOOOOOOOOOOOOO");
						ex.printStackTrace();
						ended = true;
						break;
					}
					try {
						Thread.sleep(1000);
					}catch (Exception ex){
						ex.printStackTrace();
					}
	
					try  {
						System.out.println("next line : "+command); // report what you got
						
                        
	
					}catch (Exception exception){
						exception.printStackTrace();
					}
						
				} // end while
			} catch (Exception exception){
				exception.printStackTrace();
			}
		}
	}

}
