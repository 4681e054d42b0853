/*
 * Measures the time from each message whose type ends with a start suffix to a later message
 * ending with an end suffix, using the messages' timestamp fields. processMsgs queues start
 * timestamps in a FIFO. For each end message it pops the oldest one and stores the difference in
 * exit. When both suffixes are equal, the primero flag makes matching messages alternate between
 * start and end. Pending starts survive between calls, so a pair may span batches. getReport
 * summarises exit, and reset drops the samples and pending starts.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class BTWMsgTimesProcessor implements MsgProcessorInterface, LoggerConstants
{
    /* processor members */
    String              name;
    ProcessorType       type;
    String              msgClass, msgClass2;
    double              tiempo1, tiempo2;
    String              fieldName;
    int                 hits;
    Vector<Double>      values;
    Vector<Double>      exit;
    /**
     * Unpaired start timestamps, oldest first: starts at 100 and 130 followed by ends at 150 and
     * 190 yield durations 50 and 60.
     */
    Queue               fifo;
    /**
     * True when both suffixes are equal; fixed by the constructor.
     */
    boolean             modoigual;
    /**
     * Same-class mode state: true after a queued start, false after a recorded duration.
     */
    boolean             primero;
    
    /* processed results */
    double              maxValue, minValue, average, deviation;
    
    // ===========================================================================
    public BTWMsgTimesProcessor(String name, String Msg1, String Msg2)
    {
        fifo = new LinkedList();
        modoigual = false;
        primero = false;
        
        type         = ProcessorType.BTW_MSG_TIMES;
        this.msgClass   = Msg1;
        this.msgClass2  = Msg2;
        this.name       = name;
        
        values      = new Vector();
        exit        = new Vector();
        
        if(Msg1.equals(Msg2)) modoigual = true;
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
        // Always returns false; callers read results through getReport.
        boolean retVal = false;
        Enumeration en = messages.elements();
        
        while (en.hasMoreElements()) 
        {
            MsgContainer msgContainer = (MsgContainer)en.nextElement();
            Message    msg = msgContainer.message;
            
            //Start message (or first of a pair when both classes are equal)
            if(msgContainer.type.endsWith(msgClass) && modoigual == false
              || (modoigual && primero==false && msgContainer.type.endsWith(msgClass)))
            {
                // In different-class mode this branch is tested first, so a type ending with both
                // suffixes is taken as a start. If the timestamp read fails, the exception is
                // logged and primero is not set.
                try
                {
                    tiempo1=getFieldTimestampValue(msg);
                    fifo.add(tiempo1);
                    primero = true;
                } 
                catch (Exception ex)
                {
                     Logger.getLogger(BTWMsgTimesProcessor.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            else if((msgContainer.type.endsWith(msgClass2) && modoigual == false
                  || (modoigual && primero==true && msgContainer.type.endsWith(msgClass)))
                    && !fifo.isEmpty())      
                try
                {
                    // Only reached with a non-empty fifo, so remove returns the oldest waiting
                    // start; a failed timestamp read leaves both the queue and primero unchanged.
                    tiempo2 = getFieldTimestampValue(msg);
                    Double test = (Double)fifo.remove();
                    Double test2 = (tiempo2 - test);
                    exit.add(test2);
                    primero = false;

                } 
                catch (Exception ex)
                {
                    Logger.getLogger(BTWMsgTimesProcessor.class.getName()).log(Level.SEVERE, null, ex);
                }
        }
        
        return retVal;
    } 
    // ===========================================================================
    public String getReport()
    {   
        // Zeroes the summary values first, then lists every duration and computes max, min, mean
        // and population standard deviation; samples 10, 20 and 30 give mean 20 and deviation
        // sqrt(200/3), about 8.16.
        boolean firstTime = true;
        String report = new String("\n\t" + name + "\t" + type + "\n");
        average = 0.0;
        maxValue = 0.0;
        minValue = 0.0;

        for (int i = 0; i < exit.size(); i++)
        {
            report += "\tTime= "+ exit.get(i)+"ms. \n";
            
            if (firstTime)
            {
                maxValue = exit.get(i);
                minValue = exit.get(i);
                average = exit.get(i);
                firstTime = false;
            }
            else
            {
                if (exit.get(i) > maxValue) maxValue = exit.get(i);
                if (exit.get(i) < minValue) minValue = exit.get(i);
                average += exit.get(i);
            }
            
        }
        
        // With no samples, average is 0.0 divided by 0, which is NaN, and deviation is NaN as
        // well.
        average /= exit.size();
        
        deviation = 0.0;
        for (int i = 0; i < exit.size(); i++)
        {
            deviation += ((exit.get(i)) - average) * ((exit.get(i)) - average);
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
    // remove samples, keep statistics
    public void reset()
    {   
        exit.clear();
        tiempo1 = 0;
        tiempo2 = 0;
        fifo.clear();
        values.clear();
        primero = false;
    } 
    // ===========================================================================
    public String[] Campos()
    {
        // Labels for the three constructor arguments, in constructor order.
        String devolver[] = new String[3];
        
        devolver[0] = "Nombre";
        devolver[1] = "Mensaje #1";
        devolver[2] = "Mensaje #2";
        
        return devolver;
    }
    // ===========================================================================
    private double getFieldTimestampValue(Message obj) throws Exception
    {
        // The timestamp must be stored as a Double object: any other type fails the cast with
        // ClassCastException, and a null value raises NoSuchFieldException. processMsgs catches
        // and logs both.
        Object field = obj.getFieldVal("timestamp");

        if(field != null)
            return (Double) field;
        else
            throw new NoSuchFieldException();
    }   
}
