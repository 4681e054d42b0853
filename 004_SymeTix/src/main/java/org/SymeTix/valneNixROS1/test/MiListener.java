/*
 * Handles each std_msgs String received from ROS by passing its payload to extractAndStore and
 * printing whatever that returns. The payload needs '#' before '$' with a '%' between them. The
 * text after '%' and a millisecond timestamp are appended as one line to a ".txt" file named by
 * the text before it. resolveInWorkingDir rejects names that resolve outside the working
 * directory, and each failure case only prints a message.
 */
package org.SymeTix.valneNixROS1.test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.ros.message.MessageListener;

/**
 * Listener for ROS string messages that stores the received data in text files.
 */
class MiListener implements MessageListener<std_msgs.String>
{
	
    

	public void onNewMessage(std_msgs.String message) {

        String data = message.getData();
        String info = extractAndStore(data);
        System.out.println("Subscriber - Received: [" + info + "]");
    }

    // Takes the text between '#' and '$' and appends the part after '%'
    // to the file named by the part before it
    public static String extractAndStore(String inputS)
    {   int percent=0;
        String ss2,ss1;
        int start = inputS.indexOf('#');
        int finish = inputS.indexOf('$');
        // For "Hello ROS #ROS1%5 1700 $" the kept text is "ROS1%5 1700 ", giving file ROS1.txt and
        // value "5 1700 "; without a '%' that kept text is returned unchanged.
        if ((start != -1 ) && (finish != -1) && (finish > start)){
            // The timestamp is read before the file is resolved or opened, so it records when
            // parsing started.
            long currentTimeMillis = System.currentTimeMillis();
            inputS = inputS.substring(start + 1, finish);
            percent = inputS.indexOf('%');
            if (percent != -1){

                ss1 = inputS.substring(0, percent );
                ss2 = inputS.substring( percent + 1);

            }
            else{
                System.out.println("Error: Input string must contain '%'"); 
                return inputS;

            }
            ss1 = ss1+".txt";
            Path target = resolveInWorkingDir(ss1);
            if (target == null) {
                System.out.println("Error writing to file: invalid file name '" + ss1 + "'");
                return ss2;
            }
            
            // Append mode creates the file if needed and never truncates earlier lines.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(target.toFile(), true))) {
                writer.write(ss2 + " " + currentTimeMillis + "\n");
              
            } catch (IOException e) {
                System.out.println("Error writing to file: " + e.getMessage());
            }
            return ss2;
        
        
          } else {
            System.out.println("Error: Input string must contain '#' before '$'.");
          }
     
          return inputS; 
         
        
        
        
    }

    // Resolves a file name against the working directory; null if it points elsewhere
    private static Path resolveInWorkingDir(String name) {
        Path base = Paths.get("").toAbsolutePath().normalize();
        try {
            Path target = base.resolve(name).normalize();
            // Normalizing before the prefix check catches ".." segments, e.g. "../x.txt" resolves
            // above base and yields null.
            return target.startsWith(base) && !target.equals(base) ? target : null;
        } catch (InvalidPathException e) {
            return null;
        }
    }
}
