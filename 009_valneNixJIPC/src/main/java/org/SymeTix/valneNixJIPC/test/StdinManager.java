/*
 * Runs a console menu on its own thread that reads commands from standard input and drives the
 * TestJIPCInterface passed to its constructor. run prints the options, reads one line, picks the
 * action from the line's first character and splits the line on spaces to get its fields.
 * Connecting, listing, subscribing, registering and publishing go through the tester and its
 * interfaceJIPC field. The test methods build sample laser and module-list messages and convert
 * them with MsgObjectConverter, using the type stored in interfaceJIPC.RGMessagesTypes under the
 * service name. RGHandler prints each message delivered for a subscription made with the 's'
 * command.
 */
package org.SymeTix.valneNixJIPC.test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;

class StdinManager extends Thread {

	/**
	 * Every command reaches JIPC through this object or its interfaceJIPC field; the same object
	 * is driven by the thread that runs TestJIPCInterface.main.
	 */
	TestJIPCInterface tester;

	/**
	 * Printed before every prompt; each entry shows the command letter with its fields on one line
	 * and the action on the next.
	 */
	private final String options = "Choose one of the following options:\n"
	+"x      \n       -> exit \n"
	+"o      \n       -> connects  \n"
	+"t      \n       -> disconnects \n"
	+"l      \n       -> list all the messages  \n"
	+"m      \n       -> list all the modules  \n"
	+"p serviceName subscriberName subscriberType message\n       -> publish a message \n"
	+"s serviceName supplierName supplierType queueSize handlerName\n       -> subscribe to a message\n"
        +"u serviceName supplierName supplierType  handlerName\n       -> unsubscribes to a message\n"
        +"r serviceName \n       -> registers as a publisher \n"
        +"c serviceName \n       -> cancels a registration as a publisher \n"
        +"a alreadyConnected  handlerName\n       -> Subscribes for module connections \n"
        +"d  handlerName\n       -> Subscribes for module disconnections \n"
        +"b  handlerName\n       -> Unsubscribes for module connections \n"
        +"e  handlerName\n       -> Unsubscribes for module disconnections \n"
        +"f serviceName publisherName publisherType alreadyRegistered handlerName\n       -> Subscribes for register new publishers \n"
        +"g serviceName publisherName publisherType handlerName\n       -> Subscribes for cancel publishers \n"
        +"h serviceName publisherName publisherType handlerName\n       -> Unsubscribes for register publishers \n"
        +"i serviceName publisherName publisherType handlerName\n       -> Unsubscribes for cancel publishers \n";      


	public StdinManager(TestJIPCInterface testerNew) {

		tester = testerNew;

	}

	/**
	 * Runs until the 'x' command or the end of standard input, which is handled as 'x'. A command
	 * with a missing field or a non-numeric number is reported and skipped. Any other exception
	 * from reading or the tester leaves the loop through the outer catch, which prints it.
	 */
	@Override
	public void run() {

		// Set only by the 'x' command; the loop checks it before printing the options and reading
		// the next line.
		boolean ended = false;

		BufferedReader stdin =
			new BufferedReader (new InputStreamReader(System.in));
		String command="dum";
		int option;

		// Tracks only connections opened by the 'o' command in this loop, so 'x' and 't' call
		// disconnect only after an 'o' that no 't' has followed.
		boolean connected = false;

		// Declared outside the loop so it keeps its value between commands; the 's' command
		// overwrites it.
		String serviceName="ServiceName";

		try{
			while (!ended){

				System.out.println(options);
				System.out.println("Enter the your selection : ");
				System.out.flush();

				// readLine blocks until a full line arrives and returns null at the end of input;
				// turning null into "x" makes closed input disconnect and stop the tester like a
				// typed 'x'.
				command = stdin.readLine();
				if (command == null)
					command = "x";

				System.out.println("You entered : "+command);

				// All commands must content at least one character
				if (command.length() < 1)
					continue;

				// The first character is use to check the operation
				option= command.charAt(0);

				// This inner try turns a malformed command into a printed message and lets the
				// loop continue; any other exception reaches the outer catch and ends this thread.
				try {
				// Only the first character selects the case, so "sub a b c 5" acts like 's'; the
				// split then gives sub, a, b, c, 5, and index 0 is never read as a field.
				switch (option) {

					case 'l':
						System.out.println("####### JIPC defined messages ########");
						testMessageConversion();
						break;
					case 'm':
						System.out.println("####### JIPC modules ########");
						tester.getModulesInfo();
						break;
					case 'o':
						System.out.println("Connect to JIPC");
						// tester.connect uses the names "ValneNix_Dispatch" and "ValneNix", the
						// same ones main passes when it connects at startup.
						tester.connect();
						connected = true;
					break;
					case 'x':
						if (connected){
							System.out.println("disconnecting ....");
							tester.disconnect();
							System.out.println("disconnected.");
						}
						System.out.println("Exiting ....");
						// ended stops this loop; tester.stop sets the static
						// TestJIPCInterface.ended, which ends main's listening loop once its
						// current listenWait returns.
						ended = true;
						tester.stop();
					break;
					case 't':
						if (connected){
							System.out.println("disconnecting ....");
							tester.disconnect();
							System.out.println("disconnected.");
						      connected = false ;
						}
					break;
					// Expects "s serviceName supplierName supplierType queueSize". A missing field
					// throws ArrayIndexOutOfBoundsException and a non-numeric size throws
					// NumberFormatException; either one is reported and the command is skipped.
					case 's':{
						System.out.println("Subscribing");
						// A new handler object is made for each 's' command and handed to
						// subscribeMsg with the parsed queue size.
						RGHandler handlerRg = new RGHandler();
						// split(" ") cuts at every single space, so a double space makes an empty
						// field: "s svc  pub type 5" gives s, svc, an empty string, pub, type, 5,
						// so queueSize becomes "type" and parseInt throws NumberFormatException.
						String[] parameters = command.split(" ");
						serviceName=parameters[1];
						String supplierName=parameters[2];
						String supplierType=parameters[3];
                                                String queueSize = parameters[4];


						// TestJIPCInterface.subscribeMsg forwards the service name as both topic
						// arguments of interfaceJIPC.subscribeMsg, followed by the supplier name,
						// type, queue size and handler.
						tester.subscribeMsg(serviceName,
							               supplierName,supplierType,Integer.parseInt(queueSize),
							       handlerRg);
					break;
					}
					case 'u':
						System.out.println("Unsubscribing to a message");
						// Needs five fields after the split; a shorter line throws
						// ArrayIndexOutOfBoundsException, which is reported by the catch below.
						String[] parametersu = command.split(" ");
						String serviceNameU=parametersu[1];
						String supplierNameU=parametersu[2];
						String supplierTypeU=parametersu[3];
                                                String handlerNameU=parametersu[4];
					break;

					case 'r':{
						System.out.println("Registering as a publisher");
						String[] parametersRP = command.split(" ");
						String serviceNameRP=parametersRP[1];
					break;
					}
					// Registers as publisher of carmen_laser_laser through testRegisterPublisher.
					case '1':
						System.out.println("Publishing");
						testRegisterPublisher();
					break;
					// testPublishing builds a fixed laser message and sends it on
					// carmen_laser_laser with "ALL" as subscriber name and type.
					case 'p':
						System.out.println("Publishing");
						testPublishing();
					break;
					case 'a':{
						System.out.println("Subscribing for module connections ");
						String[] parameters5 = command.split(" ");
						// Boolean.parseBoolean yields true only for "true" in any letter case; any
						// other word, such as "yes", gives false instead of an error.
						Boolean alreadyConnected=Boolean.parseBoolean(parameters5[1]);
                                                String handlerName5=parameters5[2];
						
					break;
					}
					case 'd':{
						System.out.println("Subscribing for module disconnections ");
						String[] parameters6 = command.split(" ");
                                                String handlerName6=parameters6[1];
					break;
					}
					case 'b':{
						System.out.println("Unsubscribing for module Connections ");
						String[] parameters7 = command.split(" ");
                                                String handlerName7=parameters7[1];
					break;
					}
					case 'e':{
						System.out.println("Unsubscribing for module disconnections ");
						String[] parameters8 = command.split(" ");
						String handlerName8=parameters8[1];
					break;
					}
					case 'c':{
						System.out.println("cancelling a registration as a puglisher");
						String[] parameters =  command.split(" ");
						String serviceNameCP = parameters[1];
					break;
					}
					case 'f':{
						System.out.println("Subscribing registration of new publishers");
						String[] parameters = command.split(" ");
						String serviceNamef=parameters[1];
						String publisherNamef=parameters[2];
						String publisherTypef=parameters[3];
                                                Boolean alreadyRegisteredf = Boolean.parseBoolean(parameters[4]);
                                                String handlerNamef=parameters[5];
						
					break;
					}
					case 'g':{
						System.out.println("Subscribing cancellation of new publishers");
						String[] parametersg = command.split(" ");
						String serviceNameg=parametersg[1];
						String publisherNameg=parametersg[2];
						String publisherTypeg=parametersg[3];
                                                String handlerNameg=parametersg[4];
					break;
					}
					case 'h':{
						System.out.println("Unsubscribing registration of new publishers");
						String[] parametersh = command.split(" ");
						String serviceNameh=parametersh[1];
						String publisherNameh=parametersh[2];
						String publisherTypeh=parametersh[3];
                                                String handlerNameh=parametersh[4];
					break;
					}
					case 'i':{
						System.out.println("Unsubscribing cancellation of new publishers");
						String[] parametersi = command.split(" ");
						String serviceNamei=parametersi[1];
						String publisherNamei=parametersi[2];
						String publisherTypei=parametersi[3];
                                                String handlerNamei=parametersi[4];
					break;
					}


					default:
					System.out.println("Unknown option");
				}
				} catch (ArrayIndexOutOfBoundsException e) {
					System.out.println("Missing parameters in command : "+command);
				} catch (NumberFormatException e) {
					System.out.println("Invalid number in command : "+command);
				}

			}

		} catch (Exception e) {
			// Reached by an IOException from readLine or any other exception from the tester; the
			// trace is printed and the thread ends without calling tester.stop.
			e.printStackTrace();
		}

	 }


	  /**
	   * Builds a sample module-list message and converts it to a ValneNix message. It then
	   * converts that back into a new Java object and converts it again, printing both so the
	   * round trip can be compared.
	   */
	  public void testMessageConversion()
	 {

	 	// Creates the java message
	 	isanav_param_modules_running_message msg = new isanav_param_modules_running_message();
	 	// With two modules the loop below fills two entries: name modulo_0 with pid 0 and name
	 	// modulo_1 with pid 1.
	 	msg.num_modules = 2;
	 	// new_module is left null, so the conversion also handles a null string field.
	 	msg.new_module=null;
	 	msg.old_module=new String("module antiguo");
	 	// Filling the modules
	 	msg.modules = new isanav_param_modules_running_message.isanav_modules_running_t[msg.num_modules];
	 	for (int i=0;i<msg.num_modules;i++){

	 		msg.modules[i]=new isanav_param_modules_running_message.isanav_modules_running_t();
	 		msg.modules[i].name= new String("modulo_"+i);
	 		msg.modules[i].pid=i;
	 	}

	 	// The long millisecond clock value is widened into the double timestamp field.
	 	msg.timestamp = System.currentTimeMillis();

	 	// Find my host name
		try{
			// If the local host name cannot be resolved, the catch stores a fixed text instead, so
			// host is never null when the message is converted.
			InetAddress localMachine = InetAddress.getLocalHost();
			msg.host=localMachine.getHostName();
		}catch(UnknownHostException uhe){
			msg.host="ErrorEnLecturaDeHost";
			System.out.println("No se puede leer hostname");
		}

		// From java message to ValneNix message
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(new String("isanav_param_modules_running"),new String("publisherName"),
				                                               new String("publisherType"), msg,
                                                      			tester.interfaceJIPC.RGMessagesTypes.get( new String("isanav_param_modules_running")));

		System.out.println(" ########## ValneNix message #############");
		System.out.println(msgRG.getInfo());

		// From ValneNix message to java message
		isanav_param_modules_running_message msg2 = (isanav_param_modules_running_message)MsgObjectConverter.getJavaMsgFromRGMsg( new isanav_param_modules_running_message(),
				msgRG);
		        // The decoded copy is encoded again with the same service name, publisher fields
		        // and type, so any difference between the two printouts comes from the decode
		        // step.
		        Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(new String("isanav_param_modules_running"),new String("publisherName"),
                                                new String("publisherType"), msg2,
                                                tester.interfaceJIPC.RGMessagesTypes.get( new String("isanav_param_modules_running")));

                System.out.println(" ########## ValneNix message #############");
                System.out.println(msgRG2.getInfo());





	 }

	 // Other test
	 public void testMessageConversion2()
	 {

	 	// Creates the java message
	 	carmen_laser_laser_message msg = new carmen_laser_laser_message();
	 	// Each array below is sized from its count field: range holds 1 to 4 and remission holds 1
	 	// to 5; config.remission_mode keeps its default 0.
	 	msg.id = 2;
	 	msg.num_readings = 4;
	 	msg.num_remissions = 5;
	 	msg.config = new carmen_laser_laser_message.carmen_laser_laser_config_t();
	 	msg.config.laser_type=7;
	 	msg.config.start_angle=11.2;
	 	msg.config.fov=12.3;
	 	msg.config.angular_resolution=13.4;
	 	msg.config.maximum_range=14.5;
	 	msg.config.accuracy=15.6;
	 	msg.range = new float[msg.num_readings];
	 	for (int i=0;i<msg.num_readings;i++){
	 		msg.range[i]=i+1;
	 	}
	 	msg.remission = new float[msg.num_remissions];
	 	for (int i=0;i<msg.num_remissions;i++){
	 		msg.remission[i]=i+1;
	 	}

	 	msg.timestamp = System.currentTimeMillis();

	 	// Find my host name
		try{
			InetAddress localMachine = InetAddress.getLocalHost();
			msg.host=localMachine.getHostName();
		}catch(UnknownHostException uhe){
			msg.host="ErrorEnLecturaDeHost";
			System.out.println("No se puede leer hostname");
		}

		// From java message to ValneNix message
		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(new String("carmen_laser_laser"),new String("publisherName"),
				                                               new String("publisherType"), msg,
                                                               tester.interfaceJIPC.RGMessagesTypes.get(new String( "carmen_laser_laser")));


		System.out.println(" ########## ValneNix message #############");
		System.out.println(msgRG.getInfo());

		// From ValneNix message to java message
		carmen_laser_laser_message msg2 = (carmen_laser_laser_message)MsgObjectConverter.getJavaMsgFromRGMsg( new carmen_laser_laser_message(),
				msgRG);

		// Check
		Message msgRG2 = MsgObjectConverter.getRGMsgFromJavaMsg(new String("carmen_laser_laser"),new String("publisherName"),
		                new String("publisherType"), msg2,
                                tester.interfaceJIPC.RGMessagesTypes.get(new String("carmen_laser_laser")));

                System.out.println(" ########## ValneNix message #############");
                System.out.println(msgRG2.getInfo());





	 }

       /**
        * Looks up the type stored under carmen_laser_laser in RGMessagesTypes and passes it with
        * the service name to tester.registerPublisher.
        */
       public void testRegisterPublisher(){
       		String serviceName = new String("carmen_laser_laser");
       		TypeClass type = tester.interfaceJIPC.RGMessagesTypes.get(serviceName);
       		tester.registerPublisher(serviceName,type);

       }

       public void testPublishing()
	 {
	 	// Creates the java message
	 	carmen_laser_laser_message msg = new carmen_laser_laser_message();
	 	msg.id = 2;
	 	msg.num_readings = 4;
	 	msg.num_remissions = 5;
	 	msg.config = new carmen_laser_laser_message.carmen_laser_laser_config_t();
	 	msg.config.laser_type=7;
	 	msg.config.start_angle=11.2;
	 	msg.config.fov=12.3;
	 	msg.config.angular_resolution=13.4;
	 	msg.config.maximum_range=14.5;
	 	msg.config.accuracy=15.6;
	 	// Sizing range from num_readings and remission from num_remissions keeps each count equal
	 	// to its array length: 4 readings and 5 remissions.
	 	msg.range = new float[msg.num_readings];
	 	for (int i=0;i<msg.num_readings;i++){
	 		msg.range[i]=i+1;
	 	}
	 	msg.remission = new float[msg.num_remissions];
	 	for (int i=0;i<msg.num_remissions;i++){
	 		msg.remission[i]=i+1;
	 	}

	 	msg.timestamp = System.currentTimeMillis();

	 	// Find my host name
		try{
			InetAddress localMachine = InetAddress.getLocalHost();
			msg.host=localMachine.getHostName();
		}catch(UnknownHostException uhe){
			msg.host="ErrorEnLecturaDeHost";
			System.out.println("No se puede leer hostname");
		}

		String serviceName = new String("carmen_laser_laser");
		// "ALL" as subscriber name and type lets any module receive the message, as
		// TestJIPCInterface.publishMsg documents; the same string also fills the publisher name
		// and type given to the converter.
		String allS = new String("ALL");

		Message msgRG = MsgObjectConverter.getRGMsgFromJavaMsg(serviceName,allS,
				                         allS, msg,
                                           tester.interfaceJIPC.RGMessagesTypes.get(serviceName));

		String msgToStr = msgRG.getInfo();


		// tester.publishMsg passes the service, subscriber fields and converted message straight
		// on to interfaceJIPC.publishMsg.
		tester.publishMsg(serviceName,allS,allS,msgRG);




	 }


/**
 * An inner class, so each instance belongs to the StdinManager that created it; handle prints the
 * service, the publisher name and the message text, and does not print priority or publisherType.
 */
public class RGHandler implements ValneNix.MSG_HANDLER_TYPE {

                        @Override
                        public void handle(String serviceName, String publisherName, String publisherType, int priority, Message message) throws Exception {

                              System.out.println(" #########  received "+serviceName+" from "+publisherName);

                               System.out.println(message.getInfo());

                        }


      	 }

}
