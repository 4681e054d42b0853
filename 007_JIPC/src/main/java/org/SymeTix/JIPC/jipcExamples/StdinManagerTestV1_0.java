/*
 * Interactive console driver for a Jipc instance, run as a thread, that prints a menu, reads one
 * line from standard input and maps its first character to one Jipc call. The remaining
 * space-separated tokens become that call's arguments. The server field is the state every command
 * shares; the 'q' command replaces it with a newly built Jipc that all later commands use, handing
 * it the client given at construction. An exception from parsing or from a call is printed and the
 * loop moves on to the next line, so the loop ends on a handled 'x' or at end of input.
 */
package org.SymeTix.JIPC.jipcExamples;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

import org.SymeTix.JIPC.Jipc;
import org.SymeTix.JIPC.JipcClient;

/**
 * Because the class extends Thread, calling start() runs the command loop on its own thread.
 */
public class StdinManagerTestV1_0 extends Thread {
	/**
	 * Target of every command, and reassigned by 'q', so commands after a 'q' act on the new
	 * instance.
	 */
	private Jipc server;
	/**
	 * Read only by 'q', which passes it to the constructor of the replacement Jipc.
	 */
	private JipcClient manager;
	/**
	 * Printed before every read. Each entry gives the letter and the arguments in the order the
	 * matching case reads them from the split line.
	 */
	private final  String options = "Choose one of the following options:\n" +
		"x      \n       -> exit \n" +
		"o  installShutdown timeout    \n       -> connect to JIPC \n" +
		"t  \n       -> disconnect from JIPC \n" +
		"p serviceName subscriberName subscriberType message\n       -> publish a message \n" +
		"s serviceName supplierName supplierType queueSize \n       -> subscribe to a message\n" +
		"u serviceName supplierName supplierType \n       -> unsubscribes to a message\n" +
		"r serviceName \n       -> registers as a publisher \n" +
		"c serviceName \n       -> cancels a registration as a publisher \n" +
		"a alreadyConnected \n       -> Subscribes for module connections \n" +	
		"d \n       -> Subscribes for module disconnections \n" +	
		"b \n       -> Unsubscribes for module connections \n" +	
		"e \n       -> Unsubscribes for module disconnections \n" +	
		"f serviceName publisherName publisherType alreadyRegistered \n       -> Subscribes for register new publishers \n" +	
		"g serviceName publisherName publisherType \n       -> Subscribes for cancel publishers \n" +	
		"h serviceName publisherName publisherType \n       -> Unsubscribes for register publishers \n" +	
		"i serviceName publisherName publisherType \n       -> Unsubscribes for cancel publishers \n" +	
		"j serviceName subscriberName subscriberType alreadySubscribed \n       -> Subscribes for register new subscriptions \n" +	
		"k serviceName subscriberName subscriberType \n       -> Subscribes for cancel subscriptions \n" +	
		"l serviceName subscriberName subscriberType \n       -> Unsubscribes for register subscriptions \n" +	
		"m serviceName subscriberName subscriberType \n       -> Unsubscribes for cancel subscriptions \n" +	
		"n \n       -> (Listen) Process JIPC pending notices \n" +
		"w timeout \n       -> (ListenWait) Process pending JIPC notices and listen for JIPC notices during timeout \n" +
		"v \n       -> Dispatch. Enter in a loop forever \n";

	/**
	 * Reads commands from standard input and runs them against the given JIPC server.
	 * @param server
	 * @param man client used when the server connection is recreated
	 */
	public StdinManagerTestV1_0(Jipc server, JipcClient man){
		this.server = server;
		this.manager = man;
	}
	
	/**
	 * Loops until the 'x' command is handled or standard input ends. Every command prints the menu again, then reads and
	 * runs exactly one line.
	 */
	public void run() {
  		// Set only by the 'x' case, after its disconnect call returns.
  		boolean Ended = false;
 
  		BufferedReader stdin =
  			new BufferedReader(new InputStreamReader(System.in));
	

		while(Ended == false){
			// The try sits inside the loop, so a bad line or a failing call aborts only that one
			// command.
			try {
				
				System.out.println(options);
				System.out.println("Enter the your selection : ");
				System.out.flush();
					String str = stdin.readLine();
					// readLine returns null when the input stream ends, for example when piped
					// input runs out; the loop then exits without calling disconnect.
					if (str == null) {
						break;
					}
					
					System.out.println("You entered : " + str);
					// An empty line skips the switch and the menu is printed again.
					if ( str.length( ) >= 1 ) {
						//Lee el caracter y lo operamos en un  switch 
						switch ( str.charAt( 0 ))
						{
							case 'c':
								System.out.println("cancelling a registration as a puglisher");
								// split(" ") cuts at every single space, so two spaces in a row
								// give an empty token, and a line with too few tokens throws
								// ArrayIndexOutOfBoundsException, which the catch below prints.
								String[] PublisherTypecRegister = str.split(" ");
								String serviceNamecRegister = PublisherTypecRegister[1];

								server.cancelPublisher(serviceNamecRegister);
				  				break;	
							case 'a':
								System.out.println("Subscribing for module connections ");
								//subscribeConnect alreadyConnected
								String[] PublisherTypeaConnect = str.split(" ");
								// parseBoolean yields true only for "true" in any letter case;
								// "yes" or "1" quietly give false instead of an error.
								boolean alreadyConnectedaConectDisconnect = Boolean.parseBoolean(PublisherTypeaConnect[1]);
								
								server.subscribeConnect(alreadyConnectedaConectDisconnect);
								
				  				break;	
							case 'b':
								System.out.println("Unsubscribing for module Connections ");
								server.unsubscribeConnect();

								break;
							case 'd':
								System.out.println("Subscribing for module disconnections ");
								server.subscribeDisconnect();
								
								break;
							case 'e':
								System.out.println("Unsubscribing for module disconnections ");
				                server.unsubscribeDisconnect();

								break;
							case 'f':
								System.out.println("Subscribing registration of new publishers");
								//subscribeRegisterPublisher serviceName publisherName publisherType alreadyRegistered
								String [] argumentsf = str.split(" ");
								String serviceNamef = argumentsf[1];
								String publisherNamef = argumentsf[2];
								String publisherTypef = argumentsf[3];
								// As in 'a', a missing fifth token throws, while a misspelled flag
								// silently becomes false.
								boolean alreadyRegistered = Boolean.parseBoolean(argumentsf[4]);
								server.subscribeRegisterPublisher(serviceNamef, publisherNamef, publisherTypef, alreadyRegistered);
								break;
							case 'g':
								System.out.println("Subscribing cancellation of new publishers");
								//subscribeCancelPublisher serviceName publisherName publisherType
								String [] argumentsg = str.split(" ");
								String serviceNameg = argumentsg[1];
								String publisherNameg = argumentsg[2];
								String publisherTypeg = argumentsg[3];
								// Tokens beyond the fourth are ignored, here and in the other
								// three-argument cases.
								server.subscribeCancelPublisher(serviceNameg, publisherNameg, publisherTypeg);
								break;
							case 'h':
								System.out.println("Unsubscribing registration of new publishers");
								//unsubscribeRegisterPublisher serviceName publisherName publisherType
								String [] argumentsh = str.split(" ");
								String serviceNameh = argumentsh[1];
								String publisherNameh = argumentsh[2];
								String publisherTypeh = argumentsh[3];
								server.unsubscribeRegisterPublisher(serviceNameh, publisherNameh, publisherTypeh);
								break;
							case 'i':
								System.out.println("Unsubscribing cancellation of new publishers");
								//unsubscribeCancelPublisher serviceName publisherName publisherType
								String [] argumentsi = str.split(" ");
								String serviceNamei = argumentsi[1];
								String publisherNamei = argumentsi[2];
								String publisherTypei = argumentsi[3];
								server.unsubscribeCancelPublisher(serviceNamei, publisherNamei, publisherTypei);
								break;
							case 'j':
								System.out.println("Subscribing registration of new subscriptions");
								//subscribeSubscriptions serviceName subscriberName subscriberType alreadySubscribed
								String [] argumentsj = str.split(" ");
								String serviceNamej = argumentsj[1];
								String subscriberNamej = argumentsj[2];
								String subscriberTypej = argumentsj[3];
								boolean alreadySubscribed = Boolean.parseBoolean(argumentsj[4]);
								// Same argument layout as 'f': three names, then a flag parsed
								// with parseBoolean.
								server.subscribeSubscriptions(serviceNamej, subscriberNamej, subscriberTypej, alreadySubscribed);
								break;
							case 'k':
								System.out.println("Subscribing cancellation of new subscriptions");
								//subscribeUnsubscriptions serviceName subscriberName subscriberType
								String [] argumentsk = str.split(" ");
								String serviceNamek = argumentsk[1];
								String subscriberNamek = argumentsk[2];
								String subscriberTypek = argumentsk[3];
								server.subscribeUnsubscriptions(serviceNamek, subscriberNamek, subscriberTypek);
								break;
							case 'l':
								System.out.println("Unsubscribing registration of new subscriptions");
								//unsubscribeSubscriptions serviceName subscriberName subscriberType
								String [] argumentsl = str.split(" ");
								String serviceNamel = argumentsl[1];
								String subscriberNamel = argumentsl[2];
								String subscriberTypel = argumentsl[3];
								server.unsubscribeSubscriptions(serviceNamel, subscriberNamel, subscriberTypel);
								break;
							case 'm':
								System.out.println("Unsubscribing cancellation of new subscriptions");
								//unsubscribeUnsubscriptions serviceName subscriberName subscriberType
								String [] argumentsm = str.split(" ");
								String serviceNamem = argumentsm[1];
								String subscriberNamem = argumentsm[2];
								String subscriberTypem = argumentsm[3];
								server.unsubscribeUnsubscriptions(serviceNamem, subscriberNamem, subscriberTypem);
								break;
							case 'n':
								System.out.println("(Listen) Process JIPC pending notices");
								server.listen();
								break;
							case 'o':
								System.out.println("Connect to JIPC");
								//connect
				                String [] arguments = str.split(" ");
				                // For "o true 5000", IS is true and timeout is 5000; "o true 5s"
				                // makes parseInt throw NumberFormatException, so connect is never
				                // called.
				                boolean IS = Boolean.parseBoolean(arguments[1]);
				                int timeout = Integer.parseInt(arguments[2]);
								server.connect(IS, timeout);
				                break;
							case 'p':
								System.out.println("Publishing");
				  				//publish serviceName subscriberName subscriberType message
				                String [] Pp = str.split(" ");
								String serviceNamep = Pp[1];
								String subscriberNamep = Pp[2];
								String subscriberTypep = Pp[3];
								// Only the fifth token is sent: "p svc sub type hello world"
								// publishes "hello" and drops "world".
								String messagep = Pp[4];

								server.publish(serviceNamep, subscriberNamep, subscriberTypep, messagep);
				  				break;	
							case 'q':
								System.out.println("Resetting RMI connections");
					            String [] str2 = str.split(" ");
					            // getByName accepts a host name or a literal address. Its parse,
					            // and those of port and flag, run before the field is cleared, so
					            // a bad address or port leaves the current server in place.
					            InetAddress serverIP = InetAddress.getByName(str2[1]);
					            int port = Integer.parseInt(str2[2]);
					            boolean RIB = Boolean.parseBoolean(str2[3]);
					            // If the constructor below throws, server stays null, and each
					            // later command then fails with a NullPointerException that the
					            // catch prints, until a 'q' succeeds.
					            this.server = null;
					            // Appending Math.random() gives each rebuild a different name,
					            // such as "ServerExample0.41...".
					            this.server= new Jipc("ServerExample"+Math.random()+"","ejemplo","password",serverIP,port,manager,RIB);
								break;
							case 'r':
								System.out.println(
			  					"Registering as a publisher");
				  				//registerPublisher serviceName
				                String [] arguments1 = str.split(" ");
								String PublisherType = arguments1[1];

								server.registerPublisher( PublisherType) ;
				  				break;	
							case 's':
								System.out.println("Subscribing");
				  				//subscribe serviceName supplierName supplierType queueSize
				                String [] arguments2 = str.split(" ");
								String serviceNames = arguments2[1];
								String supplierNames = arguments2[2];
								String supplierTypes = arguments2[3];
								String queueSize = arguments2[4];
								// queueSize is parsed only here, so "s svc sup type ten" throws
								// before subscribe is reached.
								server.subscribe( serviceNames,  supplierNames,  supplierTypes,  Integer.parseInt(queueSize));
				  				break;
							case 't':
								System.out.println("Disconnecting from JIPC");
				  				//disConnect
								server.disconnect();
				  				break;	
							case 'u':
								System.out.println("Unsubscribing to a message");
				  				//unsubscribe serviceName supplierName supplierType 
				                String [] users = str.split(" ");
								String serviceNameu = users[1];
								String supplierNameu = users[2];
								String supplierTypeu = users[3];
								server.unsubscribe(serviceNameu,  supplierNameu,  supplierTypeu);
				  				break;	
							case 'v':
								System.out.println("Dispatch");
								// The menu describes this as a loop forever; while it runs, no
								// further line is read.
								server.dispatch();
				  				break;
							case 'w':
								System.out.println("(ListenWait) Process JIPC pending notices and "
										+ "listen for JIPC notices during timeout");
				                String [] Wwww = str.split(" ");
								// The timeout is the second token as an int; "w" alone throws and
								// listenWait is not called.
								int timeoutW = Integer.parseInt(Wwww[1]);
								server.listenWait(timeoutW);
				  				break;
							case 'x':
								System.out.println("Exiting ....");
								// disconnect runs before Ended is set, so if it throws, the catch
								// runs with Ended still false and the menu is shown again.
								server.disconnect();
								Ended = true;
				  				break;
							// The switch is case-sensitive, so uppercase letters and the other
							// unlisted characters end up here.
							default:
								System.out.println("Unknown option");
						
						}
					}
				}
				catch(Exception e){
					System.out.println("##########################");
					e.printStackTrace();
					
			}
			
		}
		
	}
}
