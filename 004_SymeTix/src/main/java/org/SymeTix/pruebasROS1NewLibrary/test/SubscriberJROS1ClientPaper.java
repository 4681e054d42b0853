/*
 * Runs the same /helloRos subscriber as the plain client. It also has extractAndStore, which finds
 * a "#name%value$" marker in a string, writes value into name.txt and returns the string with the
 * marker removed.
 */
package org.SymeTix.pruebasROS1NewLibrary.test;

import id.jros1client.JRos1Client;
import id.jros1client.JRos1ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class SubscriberJROS1ClientPaper {

        public static void main(String[] args) throws Exception
        {
            JRos1Client client = new JRos1ClientFactory().createClient("http://localhost:11311/");
            String topicName = "/helloRos";
            client.subscribe(new TopicSubscriber<StringMessage>(StringMessage.class, topicName)
            {
                @Override
                public void onNext(StringMessage item)
                {
                    String salida = item.toString();
                    // If there is no '$', indexOf gives -1 and substring throws.
                    salida = salida.substring( salida.indexOf("#") +1, salida.indexOf("$"));
                    System.out.println(salida + " "+ System.currentTimeMillis());

                    // Requesting one item per delivery keeps messages coming one at a time.
                    getSubscription().get().request(1);

                }
            });
        }

        /**
         * Example: "ab#cfg%42$cd" gives start 2 and end 9, so the extracted text is "cfg%42". It
         * writes "42" to cfg.txt and returns "abcd".
         */
        public static String extractAndStore(String inputS) {
            // Find the first occurrence of '#' followed by '$'
            int start = inputS.indexOf('#');
            int end = inputS.indexOf('$');

            // Only first occurrences count, so "a$b#c$" is rejected, because its first '$' comes
            // before '#'. The input is then returned unchanged.
            if (start == -1 || end == -1 || end <= start) {
                System.out.println("Error: Input string must contain '#' before '$'.");
                return inputS;
            }

            // Extract content between '#' and '$'
            String extracted = inputS.substring(start + 1, end);

            // Extract the fileName before the '%' sign, and newValue after it
            int middle = extracted.indexOf('%');
            if (middle == -1) {
                System.out.println("Error: Input string must contain '%'");
                // Unlike the earlier error case, this returns only the text inside the markers,
                // not the whole input.
                return extracted;
            }

            String fileName = extracted.substring(0, middle);
            String newValue = extracted.substring(middle + 1);

            // Append ".txt" to fileName
            fileName += ".txt";

            // Store newValue into the file named fileName
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileName))) {
                writer.write(newValue);
            } catch (IOException e) {
                System.out.println("Error writing to file: " + e.getMessage());
            }

            // Restore inputS without the extracted content between '#' and '$'
            String result = inputS.substring(0, start) + inputS.substring(end + 1);
            return result;
        }
}
