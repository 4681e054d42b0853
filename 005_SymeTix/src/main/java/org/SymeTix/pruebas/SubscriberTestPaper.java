package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SubscriberTestPaper {

    public static void main(String[] args) throws Exception{

        JRos2Client client = new JRos2ClientFactory().createClient();

       
        // definicion de topico
        String topicName = "/helloRos"; // TODO ponerlo de una configuración
        try {
            // Starts 5 s late. If both programs start together with PublisherTestPaper's default
            // -w 2000 and 200 ms pause, about 15 messages have already been sent.
            Thread.sleep(5000); //  start a bit late
        } catch (InterruptedException e) {};        
    

        // 3. create subscriber and add to client
        client.subscribe(new TopicSubscriber<StringMessage>(StringMessage.class, topicName){
            @Override
            public void onNext(StringMessage item){
                System.out.println("received");

                String data = item.data;
                String info = extractAndStore(data);
                System.out.println(info);

                getSubscription().get().request(1L);
            }
        });
    }
        
    /**
     * Takes the text between the first '#' and the first '$' and splits it at the first '%'. The
     * part before names the file and the part after is appended to "<name>.txt" with the receive
     * time. It returns the input unchanged if the markers are missing or out of order, the
     * extracted text if there is no '%', and otherwise the stored part. Example: "Hello ROS
     * #ROS2%7 T $" appends "7 T  R" to ROS2.txt and returns "7 T ".
     */
    public static String extractAndStore(String inputS) {
        // Find positions of '#' and '$'
        int start = inputS.indexOf('#');
        int end = inputS.indexOf('$');
        
        // Validate if both characters are present and in correct order
        if (start == -1 || end == -1 || end <= start) {
            System.out.println("Error: Input string must contain '#' before '$'.");
            return inputS;
        }
        
        // Get timestamp
        long time = System.currentTimeMillis();

        // Extract substring between '#' and '$'
        String extracted = inputS.substring(start + 1, end);
            
        // Find '%' within the extracted string
        int middle = extracted.indexOf('%');
        
        // Validate that '%' exists
        if (middle == -1) {
            System.out.println("Error: Input string must contain '%'");
            return extracted;
        }
        
        // Split into two strings
        String fileName = extracted.substring(0, middle); // String before '%'
        String data2store = extracted.substring(middle + 1); // String after '%'
        
        // Store String 2 into a file named by String 1 (directory parts are dropped)
        fileName = new File(fileName).getName() + ".txt";

        // Write to file
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, true))) {
            // The file is opened in append mode for every message, so earlier lines and runs are
            // kept. A write error is only printed, and the payload is still returned.
            writer.write(data2store + " " + time + "\n"); // Append the extracted content to the file
        } catch (IOException e) {
            System.out.println("Error writing to file: " + e.getMessage());
        }
        
        return data2store;
    }        
        
    
}
