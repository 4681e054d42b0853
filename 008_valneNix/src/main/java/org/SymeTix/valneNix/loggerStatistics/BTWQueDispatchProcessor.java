/*
 * Measures, for one named Petri net, the time per net id from a received run message to a
 * published status message. processMsgs stores the timestamp of each received run message for that
 * net in tiemposPNs. A later published status message whose id is present there removes the entry
 * and appends the elapsed time to exit and the id to exitID. Entries persist across calls until
 * their status message arrives, so a measurement may span batches. getReport lists and summarises
 * the results, and reset clears them.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class BTWQueDispatchProcessor implements MsgProcessorInterface, LoggerConstants
{
    /* processor members */
    String                      name;
    ProcessorType               type;
    String                      PNName;
    
    /* processed results */
    double              	maxValue, minValue, average, deviation;
    /**
     * Start timestamp per net id awaiting its status message; a repeated run for the same id
     * overwrites the earlier time.
     */
    Hashtable<Integer, Double>  tiemposPNs;
    /**
     * exit holds Double durations and exitID holds Integer ids, appended together so their indices
     * correspond.
     */
    Vector                  	exit, exitID;
    
    // ===========================================================================
    public BTWQueDispatchProcessor(String name, String PNName)
    {   
        exit = new Vector();
        exitID = new Vector();
        type = ProcessorType.BTW_QUE_DISPATCH;

        this.name = name;
        this.PNName = PNName;
        tiemposPNs = new Hashtable<>();
    }
    // ===========================================================================
    public String getName()
    {
        return this.name;
    }
    // ===========================================================================
    public void setName(String newName)
    {
        this.name = newName;
    }
    // ===========================================================================
    public ProcessorType getType()
    {
        return this.type;
    }
    // ===========================================================================
    public void setType(ProcessorType type)
    {
        this.type = type;
    }
    // ===========================================================================
    public boolean processMsgs(Vector<MsgContainer> messages)
    {
        // Becomes true once at least one duration is recorded in this call.
        boolean retVal = false;

        for (int i = 0; i < messages.size(); i++)
        {
            MsgContainer msgContainer = messages.get(i);
            Message    msg = msgContainer.message;
            Debug.print("PNItemsProcessor last Message type = "
                        + msgContainer.type +" action= " + msgContainer.action);

            if(msgContainer.type.contains("valneNix_dispatch_run_PN"))
            {
                // Run messages with any other action are ignored.
                if(msgContainer.action.equals("received"))
                    try
                    {
                        Integer id =(Integer) msg.getFieldVal("idRdP");
                        // The timestamp must be a Double object; a wrong type or a null value
                        // throws, and the catch below prints it and skips the message.
                        double timestamp = (double)msg.getFieldVal("timestamp");

                        Debug.print("----- reported starting petri net id " + id 
                                    + " name= " +(String)msg.getFieldVal("nombreRutaRdP")
                                );

                        // Only runs of the configured net are stored; status messages are not
                        // filtered by name, because only ids stored here can match.
                        if(((String)msg.getFieldVal("nombreRutaRdP")).equals(PNName))
                        {
                            tiemposPNs.put(id.intValue(), timestamp);
                            Debug.print("----- Adding petri net id " + id);
                        }
                    }
                    catch(Exception e)
                    {
                        System.out.println("PNItemsProcessor exception casting message: ");
                        e.printStackTrace();
                    }
            }

            else if(msgContainer.type.contains("valneNix_dispatch_stat_PN") && msgContainer.action.equals("published"))
                try
                {
                    Integer id = (Integer)msg.getFieldVal("idRdP");
                    double timestamp = (double)msg.getFieldVal("timestamp");

                    //Hashtable's containsKey uses equals method from Integer class
                    if(tiemposPNs.containsKey(id))
                    {
                        // Removing the entry means each run yields at most one duration. A run
                        // received at 1000 and a status published at 1250 record 250, and a second
                        // status for the same id is ignored.
                        double tempini = (double)tiemposPNs.remove(id.intValue());
                        retVal = true;
                        exit.add(timestamp - tempini);
                        exitID.add(id);
                    }

                }catch(Exception e)
                {
                    System.out.println("PNItemsProcessor exception casting message: ");
                    e.printStackTrace();
                }
        }

        return retVal;      
    }
    // ===========================================================================
    public String getReport()
    {   
        // Lists each run with its 1-based index and id, then computes max, min, mean and
        // population standard deviation over exit.
        boolean firstTime = true;
        String report = new String("\n\t" + name + "\t" + type + "\n");

        for (int i = 0; i < exit.size(); i++)
        {
            report += "\tRun #" + (i+1)+", idRdP " + (Integer)exitID.get(i) +
                          "= "+ (Double)exit.get(i) + " ms.\n";
            
            if (firstTime)
            {
                maxValue = (double)(Double)exit.get(i);
                minValue = (double)(Double)exit.get(i);
                average = (double)(Double)exit.get(i);
                firstTime = false;
            }
            else
            {
                if ((Double)exit.get(i) > maxValue) maxValue = (Double)exit.get(i);
                if ((Double)exit.get(i) < minValue) minValue = (Double)exit.get(i);
                average += (double)(Double)exit.get(i);
            }
        }
        
        // With no samples this divides by zero, so the mean and deviation are not finite.
        average /= exit.size();
        
        deviation = 0.0;
        for (int i = 0; i < exit.size(); i++)
        {
            deviation += ((Double)exit.get(i) - average) * ((Double)exit.get(i) - average);
        }
        
        deviation = Math.sqrt(deviation / exit.size());
        
        report += "\t--------------\n";
                report += "\tAverage= " + average + "\n";
        report += "\tMaximun= " + maxValue + "\n";
        report += "\tMinimun= " + minValue + "\n";
        report += "\tDeviation= " + deviation + "\n";
        
        return report;
    }
    // ===========================================================================
    public void reset()
    {
        // Leaves tiemposPNs untouched, so runs received before a reset can still complete and be
        // recorded afterwards.
        exit.clear();
        exitID.clear();
        maxValue = 0; minValue = 0; average = 0;
    }
    // ===========================================================================
    public String[] Campos()
    {
        // Labels for the two constructor arguments, in constructor order.
        String devolver[] = new String[2];

        devolver[0] = "Nombre";
        devolver[1] = "Red de Petri";

        return devolver;
    }
    // ===========================================================================
}
