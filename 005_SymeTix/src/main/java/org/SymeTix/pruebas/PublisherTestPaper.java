/*
 * Publishes a bounded run of timestamped StringMessages on /helloRos with a transient-local
 * durability QoS. Command-line flags choose short or long payloads and set both the delay between
 * messages and the delay before the first one. Each payload puts a counter and the send time in
 * milliseconds between a '#', a '%' and a '$', so a receiver can cut those parts out. After 399
 * messages the program pauses briefly and closes the client.
 */
package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jros2client.qos.PublisherQos;
import id.jros2client.qos.QosDurability;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosmessages.std_msgs.StringMessage;

public class PublisherTestPaper {

    /**
     * Long payload prefix made of repeated digit lines; it ends in " #", so the large variant
     * still has a '#' before the counter part added in each round.
     */
    static String largo = "22222222222222222222222222222222222222222222 \n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            "3333333333333333333333333333333333333333333333333333\n" +
            " #";


    public static void main(String[] args) throws Exception {

        // 1. Crear el cliente
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos"; // TODO ponerlo de una configuración
        // Defaults are short messages, 200 ms between sends and 2000 ms before the first send; the
        // flags parsed below can override each one.
        boolean largeMsgs = false;
        long waitTime = 200;
        long waitStartTime = 2000; // wait a bit before starting to publish

        // Flags are read left to right, a later repeat overrides an earlier one, and unknown
        // arguments are ignored; for example, "-t 50 -l" gives a waitTime of 50 and large
        // messages.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if ("-l".equals(arg)) { // Checks for "-l" (large messages) 
                largeMsgs = true;
            } else if ("-t".equals(arg)) { // Checks for "-t" (waitime) 
                // When a value flag is the last argument there is no number to read, so the
                // program prints an error and returns without publishing.
                if (i + 1 >= args.length) { // Check if there is a next parameter
                    System.out.println("Error: Missing number after '-t'.");
                    return;
                }
                try {
                    waitTime = Long.parseLong(args[i + 1]);
                    i++; // Skip the next parameter since it is the number
                } catch (NumberFormatException e) {
                    System.out.println("Error: The value after '-t' must be a valid integer.");
                    return;
                }
            } else if ("-w".equals(arg)) { // Checks for "-w" (start wait time) 
                if (i + 1 >= args.length) { // Check if there is a next parameter
                    System.out.println("Error: Missing number after '-w'.");
                    return;
                }
                try {
                    waitStartTime = Long.parseLong(args[i + 1]);
                    i++; // Skip the next parameter since it is the number
                } catch (NumberFormatException e) {
                    System.out.println("Error: The value after '-w' must be a valid integer.");
                    return;
                }
            }
        }

        // create message
        StringMessage x = new StringMessage().withData("hola");

        // create publisher and add to client
        PublisherQos qos = new PublisherQos(QosDurability.TRANSIENT_LOCAL);

        TopicSubmissionPublisher<StringMessage> publisher = new TopicSubmissionPublisher<>(StringMessage.class, topicName);
        // The publisher is registered with the client together with the transient-local durability
        // QoS built just above.
        client.publish(qos, publisher);

        // Wait a bit before publishing
        try {
            // The start delay falls after registration and before the first submit; an interrupt
            // only cuts the wait short, and publishing starts anyway.
            Thread.sleep(waitStartTime);
        } catch (InterruptedException e) {};        

        // Generación y envío de los mensajes
        // TODO agregar TRY/CATCH
        String msgString;

        // The counter runs from 1 to 399, so 399 messages are sent.
        int i=1; 
        while (i < 400) {
            // The send time is read once and used both in the console line and in the payload; for
            // example, round 7 at time 1000 gives "Hello ROS #ROS2%7 1000 $".
            long time = System.currentTimeMillis();
            if (largeMsgs)
                msgString = largo + "ROS2%" + i + " " + time + " $";
            else 
                msgString = "Hello ROS #ROS2%" + i + " " + time + " $";
            
            System.out.println(" " + i + " " + time);
            
            // Each round builds a new StringMessage, so the "hola" message created before the loop
            // is replaced and never submitted.
            x = new StringMessage().withData(msgString);
            publisher.submit(x);

            System.out.println("Published");
            // This is the per-message delay set by -t; with the default of 200 ms, a run takes
            // roughly 399 × 200 ms ≈ 80 s plus the time spent sending.
            Thread.sleep(waitTime);

            i++;

        }
        Thread.sleep(200); // WAIT SOME TIME AFTER THE PUBLISHER HAS FINISHED TO END THE PROGRAM
        // 4. Close the client
        client.close();

    
    }

}
