/*
 * Measures the time between a start message and an end message, counting only messages whose
 * chosen field holds a chosen value. processMsgs walks each batch in order. A message whose type
 * ends with the first class and passes the field test pushes its timestamp onto a FIFO. A later
 * message ending with the second class that passes the test pops the oldest start and stores the
 * difference in exit. When both classes are equal, the primero flag makes matching messages
 * alternate between start and end. getReport turns exit into a listing plus summary statistics,
 * and reset empties the samples and the pairing state.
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

public class BTWMsgParamsTimesProcessor implements MsgProcessorInterface, LoggerConstants
{
    /* processor members */
    String              name;
    ProcessorType       type;
    String              msgClass, msgClass2;
    /**
     * Timestamps of the last accepted start and end message; pairing itself relies on fifo and
     * exit, not on these.
     */
    double              tiempo1, tiempo2;
    /**
     * campo1 names the message field to test, and campo2 is the text that field must show for the
     * message to count.
     */
    String              fieldName, campo1, campo2;
    int                 hits;
    Vector<Double>      values;
    /**
     * Completed durations, each an end timestamp minus the start timestamp it was paired with, in
     * completion order.
     */
    Vector<Double>      exit;
    /**
     * Start timestamps not yet paired, oldest first, so ends match starts in arrival order: starts
     * at 10 and 20 followed by ends at 25 and 40 give 15 and 20.
     */
    Queue               fifo;
    /**
     * Set once in the constructor when both class suffixes are equal; one suffix then identifies
     * both starts and ends.
     */
    boolean             modoigual;
    /**
     * In same-class mode, true after an accepted start and false after an accepted end, so
     * matching messages alternate roles.
     */
    boolean             primero;
    
    /* processed results */
    double              maxValue, minValue, average, deviation;
    
    // ===========================================================================
    public BTWMsgParamsTimesProcessor(String name, String Msg1, String Msg2, String pcampo1, String pcampo2)
    {
        fifo = new LinkedList();
        modoigual = false;
        primero = false;
        
        type     = ProcessorType.BTW_MSG_PARAM_TIMES;
        this.msgClass   = Msg1;
        this.msgClass2  = Msg2;
        this.name       = name;
        this.campo1     = pcampo1;
        this.campo2     = pcampo2;
        
        values  = new Vector();
        exit    = new Vector();
        
        // Equal classes switch to alternation: matching messages at timestamps 5, 8, 12 and 20
        // give durations 3 and 8.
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
        // Always returns false; results accumulate in exit across calls, and starts still in fifo
        // can pair with ends from a later batch.
        boolean retVal = false;
        Enumeration en = messages.elements();
        
        while (en.hasMoreElements()) 
        {
            MsgContainer msgContainer = (MsgContainer)en.nextElement();
            Message    msg = msgContainer.message;
            
            System.out.println(" ----> msclass="+ msgClass+ " type= " + msgContainer.type);
            
            //Start message (or first of a pair when both classes are equal)
            if(msgContainer.type.endsWith(msgClass) && modoigual == false || (modoigual && primero==false && msgContainer.type.endsWith(msgClass)))
            {
                try
                {
                    // The start test is checked before the end test, so in different-class mode a
                    // type ending with both suffixes always counts as a start. A campo1 value
                    // other than campo2 ignores the message; in same-class mode primero then stays
                    // false, so the next match is still a start.
                    if(campo2.equals(getFieldValue(msg, campo1)))
                       try
                       {
                            // The timestamp is read through its text form and parsed, so a parse
                            // failure is logged and nothing is queued.
                            tiempo1 = Double.parseDouble(getFieldValue(msg, "timestamp"));
                            System.out.println("--->tiempo1= "+tiempo1);
                            fifo.add(tiempo1);
                            primero = true;
                       }
                       catch (Exception ex)
                       {
                            Logger.getLogger(BTWMsgTimesProcessor.class.getName()).log(Level.SEVERE, null, ex);
                       }
                } 
                catch (Exception ex)
                {
                     // A missing campo1 field arrives here as NoSuchFieldException from
                     // getFieldValue; the message is logged and skipped.
                     Logger.getLogger(BTWMsgTimesProcessor.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            else if((msgContainer.type.endsWith(msgClass2) && modoigual == false || (modoigual && primero==true && msgContainer.type.endsWith(msgClass))) && !fifo.isEmpty())      
                try
                {         
                    // End messages also accept campo2 with ".0" appended, so a configured value
                    // "3" matches a field holding the Double 3.0, whose text form is "3.0".
                    if ((campo2.equals(getFieldValue(msg, campo1))) || ((campo2+".0").equals(getFieldValue(msg, campo1))))
                        try
                        {
                            tiempo2 = Double.parseDouble(getFieldValue(msg, "timestamp"));
                            System.out.println("--->tiempo2= "+tiempo2);
                            // The end branch is only entered with a non-empty fifo, so remove
                            // returns the oldest waiting start.
                            Double test = (Double)fifo.remove();
                            Double test2 = (tiempo2 - test);
                            System.out.println("--->test2= "+test2);
                            exit.add(test2);
                            // Cleared only after a successful pair, so in same-class mode a failed
                            // end leaves the next matching message still acting as an end.
                            primero = false;

                        } 
                        catch (Exception ex) 
                        {
                            Logger.getLogger(BTWMsgTimesProcessor.class.getName()).log(Level.SEVERE, null, ex);
                        }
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
        // Lists every duration, then computes max, min, mean and population standard deviation
        // over exit; samples 2 and 4 give mean 3 and deviation sqrt((1+1)/2) = 1.
        boolean firstTime = true;
        String report = new String("\n\t" + name + "\t" + type + "\n");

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
        
        // With an empty exit this divides by zero, so the mean and deviation come out not finite.
        average /= exit.size();
        
        deviation = 0.0;
        for (int i = 0; i < exit.size(); i++)
        {
            deviation += ((exit.get(i)) - average) * ((exit.get(i)) - average);
        }
        
        // Divides by the sample count, not by count minus one.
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
        // Clears samples, pending starts and the alternation flag, so the next accepted message
        // begins a new pair; deviation keeps its last value until the next report.
        exit.clear();
        tiempo1 = 0;
        tiempo2 = 0;
        fifo.clear();
        values.clear();
        primero = false;
        maxValue = 0; minValue = 0; average = 0;
    } 
    // ===========================================================================
    public String[] Campos()
    {
        // One label per constructor argument, in constructor order: name, first class, second
        // class, field name, field value.
        String devolver[] = new String[5];
        
        devolver[0] = "Nombre";
        devolver[1] = "Mensaje #1";
        devolver[2] = "Mensaje #2";
        devolver[3] = "Campo deseado";
        devolver[4] = "Valor del campo";
        
        return devolver;
    }
    // ===========================================================================
    private String getFieldValue(Message msg, String fieldNam) throws Exception
    {
        // Returns the field's text form; a null value raises NoSuchFieldException, which
        // processMsgs catches and logs.
        Object field = msg.getFieldVal(fieldNam);

        if(field != null)
            return field.toString();
        else
            throw new NoSuchFieldException() ;
    }
    // ===========================================================================
}
