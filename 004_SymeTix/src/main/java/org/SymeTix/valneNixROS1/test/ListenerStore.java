/*
 * Handles each std_msgs String received from ROS by passing its payload to store_data and printing
 * what that returns. store_data keeps the text between the first '#' and the first '$' and splits
 * it at the first '%'. The part after '%' is appended, with a millisecond timestamp, to a file
 * named by the part before it plus "Rcv.txt". resolveInWorkingDir keeps that file inside the
 * working directory, and each failure case prints a message but still returns a string for the log
 * line.
 */
package org.SymeTix.valneNixROS1.test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.ros.message.MessageListener;

class ListenerStore implements MessageListener<std_msgs.String>
{
    public void onNewMessage(std_msgs.String message) {
        String data = message.getData();
        String info = store_data(data);
        System.out.println("Subscriber - Received: [" + info + "]");

    }
    //This method extracts and stores in text files 
    //the strings received through ROS
    public static String store_data(String data)
    {   int percent=0;
        String ss2,ss1;
        int start = data.indexOf('#');
        int finish = data.indexOf('$');
        // For "Hello ROS #ROS1%5 1700 $" the kept text is "ROS1%5 1700 ", so ss1 becomes "ROS1Rcv"
        // and ss2 "5 1700 ", written to ROS1Rcv.txt; a '$' before the first '#' falls to the else
        // branch and the whole input is returned.
        if ((start != -1 ) && (finish != -1) && (finish > start)){
            long currentTimeMillis = System.currentTimeMillis();
            data = data.substring(start + 1, finish);
            percent = data.indexOf('%');
            if (percent != -1){

                ss1 = data.substring(0, percent )+"Rcv";
                ss2 = data.substring( percent + 1);

            }
            else{
                System.out.println("Error: Input string must contain '%'"); 
                return data;

            }
            ss1 = ss1+".txt";
            Path target = resolveInWorkingDir(ss1);
            if (target == null) {
                System.out.println("Error writing to file: invalid file name '" + ss1 + "'");
                return ss2;
            }
      
            
            // Append mode creates the file on first use and keeps earlier lines, so each message
            // adds one line.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(target.toFile(), true))) {
                writer.write(ss2 + " " + currentTimeMillis + "\n");
              
            } catch (IOException e) {
                System.out.println("Error writing to file: " + e.getMessage());
            }
            return ss2;
        
        
          } else {
            System.out.println("Error: Input string must contain '#' before '$'.");
          }
     
          return data; 
         
        
        
        
    }

    // Resolves a file name against the working directory; null if it points elsewhere
    private static Path resolveInWorkingDir(String name) {
        Path base = Paths.get("").toAbsolutePath().normalize();
        try {
            Path target = base.resolve(name).normalize();
            // Normalizing first makes a name such as "../x.txt" land outside base and be rejected;
            // a name that resolves to base itself is rejected too.
            return target.startsWith(base) && !target.equals(base) ? target : null;
        } catch (InvalidPathException e) {
            return null;
        }
    }
}
