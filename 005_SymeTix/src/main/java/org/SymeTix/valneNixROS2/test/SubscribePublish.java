package org.SymeTix.valneNixROS2.test;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jros2client.qos.PublisherQos;
import id.jros2client.qos.QosDurability;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/*
 * Unified example demonstrating both publishing and subscribing to a topic
 */
public class SubscribePublish {

    /**
     * Defaults: 200 ms between messages (-t) and 2000 ms before the first message (-w).
     */
    public static void main(String[] args) throws Exception {
        // Create a ROS 2 client using the factory
        JRos2Client client = new JRos2ClientFactory().createClient();
        
        // Define the topic name for publishing
        String topicName = "/helloRos";
        long waitTime,waitStartTime;
        
        waitTime=200;
        waitStartTime=2000;
        
        
    	// Flags are read left to right, so a later -t or -w overrides an earlier one. Unknown
    	// arguments are ignored. A missing or non-numeric value prints an error and returns before
    	// anything is subscribed or published.
    	for (int i = 0; i < args.length; i++) {
    		String arg = args[i];
    		if ("-t".equals(arg)) {
                if (i + 1 >= args.length) {
                    System.out.println("Error: Missing number after '-t'.");
                    return;
                }
                try {
                	waitTime = Long.parseLong(args[i + 1]);
                    // Skip the next argument as we've already processed it
                    i++;
                } catch (NumberFormatException e) {
                    System.out.println("Error: The value after '-t' must be a valid integer.");
                    return;
                }
            } else if ("-w".equals(arg)) {
                if (i + 1 >= args.length) {
                    System.out.println("Error: Missing number after '-w'.");
                    return;
                }
                try {
                	waitStartTime = Long.parseLong(args[i + 1]);
                    // Skip the next argument as we've already processed it
                    i++;
                } catch (NumberFormatException e) {
                    System.out.println("Error: The value after '-w' must be a valid integer.");
                    return;
                }
            }
        }
        
        // First, set up a subscriber to receive messages
        String topicNameRcv = "ROS2/miTopic2";
        // Each onNext requests exactly one more item; without request(1) no further messages would
        // be delivered.
        client.subscribe(new TopicSubscriber<StringMessage>(StringMessage.class, topicNameRcv) {
            @Override
            public void onNext(StringMessage item) {
                String salida = item.toString();
                System.out.println("RECEIVED new message");
                // Check if message should be stored
                if (store_data(salida)) {
                    System.out.println(salida + " " + System.currentTimeMillis());
                }
                // Request the next message
                getSubscription().get().request(1);
            }
            
        });
        
        
        // QoS settings, not passed to the publisher
        new PublisherQos(QosDurability.TRANSIENT_LOCAL);
        // Create a topic publisher
        TopicSubmissionPublisher<StringMessage> publisher = new TopicSubmissionPublisher<>(StringMessage.class, topicName);
        // Add the publisher to the client
        client.publish(publisher);
        // The first message is sent only after waitStartTime ms.
        try {
            // wait some time before publishing
            Thread.sleep(waitStartTime);
        } catch (InterruptedException e) {
            // Ignore interruptions
        }
        
        
        
        
        
        
        // Sends 899 messages, with index running from 1 to 899.
        for (int index = 1; index < 900; index++) {
            long time = System.currentTimeMillis();
            // Format message with identifier, number, and timestamp
            String msgString = "Hello ROS #ROS2%" +  index + " " + time + " $";
            System.out.println(" " + index + " " + time);
            
            // Create a new message and publish it
            StringMessage newMessage = new StringMessage().withData(msgString);
            publisher.submit(newMessage);
            
            // Wait before sending the next message
            
            Thread.sleep(waitTime);
            
        }
        
        // Wait a bit before closing
        Thread.sleep(200);
        
        // Close the client and release resources
        client.close();
    }
    
    /*
     * Extracts content between '#' and '$', splits by '%',
     * uses first part as filename with "Rcv" suffix and .txt extension,
     * and second part as content, appending both to the file.
     */
    public static boolean store_data(String data) {
        // Find positions of '#' and '$' markers
        int start = data.indexOf('#');
        // Only the first '#' and the first '$' count. Example: "Hello ROS #ROS2%5 1700 $" gives
        // extracted "ROS2%5 1700 ", file "ROS2Rcv.txt" and stored text "5 1700 " followed by the
        // receive time.
        int end = data.indexOf('$');
        
        // Check if both markers exist and '#' comes before '$'
        if (start != -1 && end != -1 && end > start) {
            // Record current timestamp
            long time = System.currentTimeMillis();
            
            // Extract content between markers
            String extracted = data.substring(start + 1, end);
            
            // Split content using '%' as delimiter
            int middle = extracted.indexOf('%');
            // Only the first '%' splits the text; any later '%' stays in the stored content.
            if (middle == -1) {
                System.out.println("Error: Input string must contain '%'");
                return false;
            }
            
            // Create filename from first part + "Rcv" suffix
            String fileName = extracted.substring(0, middle) + "Rcv";
            // Extract content from second part
            String data2store = extracted.substring(middle + 1);
            
            fileName = fileName + ".txt";
            
            // Resolve the file inside the working directory
            Path baseDir = Paths.get("").toAbsolutePath().normalize();
            Path target;
            try {
                target = baseDir.resolve(fileName).normalize();
            } catch (InvalidPathException e) {
                System.out.println("Error: Invalid file name: " + e.getMessage());
                return false;
            }
            // After normalizing, the target must stay below the working directory and not be the
            // directory itself. Names like "../x" or absolute paths are rejected.
            if (!target.startsWith(baseDir) || target.equals(baseDir)) {
                System.out.println("Error: File name must stay inside the working directory.");
                return false;
            }
            
            // Write content and timestamp to file
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(target.toFile(), true))) {
                writer.write(data2store + " " + time + "\n");
            } catch (IOException e) {
                System.out.println("Error writing to file: " + e.getMessage());
                return false;
            }
            
            return true;
        } else {
            System.out.println("Error: Input string must contain '#' before '$'.");
            return false;
        }
    }
}
