/*
 * Measures, per Petri net instance, how long a token takes to move from a start place to an end
 * place of one named net. processMsgs reads published status messages that carry a net id, a
 * timestamp, a whitespace-separated list of place names and a marking byte array. It locates the
 * two places in that list and checks their token counts. For each id, contadores records whether a
 * start was seen and tiemposPNs holds the start timestamp. The matching end appends the elapsed
 * time to exit and the id to exitID at the same index. getReport prints and summarises those
 * pairs, and reset clears the samples and per-id state.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;
import org.SymeTix.valneNix.messages.Message;

public class BTWPlacesTimesProcessor implements MsgProcessorInterface, LoggerConstants
{
    /* processor members */
    String                      name;
    ProcessorType               type;
    /**
     * PNName is compared with each message's route name; Pinicio and Pfin are place names looked
     * up in the message's idLugares list.
     */
    String                      PNName, Pinicio, Pfin;
    /**
     * Start timestamp of the current measurement for each net id; the next start for that id
     * overwrites the entry.
     */
    Hashtable<Integer, Double>  tiemposPNs;
    /**
     * Per net id, true from a start until its end; ids not yet present count as false.
     */
    Hashtable<Integer, Boolean> contadores;
    /**
     * exit and exitID grow together, so index i of one matches index i of the other.
     */
    Vector<Double>              exit;
    Vector                      exitID = new Vector();
    int 			nveces;
    /**
     * primerLugar is reloaded from contadores for each message and written back, so it carries no
     * state between ids.
     */
    boolean 			primero, primerLugar;
    double 			tiempoa, auxiliar;
    
    /* processed results */
    double              maxValue, minValue, average, deviation;
    
    // ===========================================================================
    public BTWPlacesTimesProcessor(String name, String PNName, String Pinicio, String Pfin)
    {
        type = ProcessorType.BTW_PLACE_TIMES;

        this.name = name;
        this.PNName = PNName;
        this.Pinicio = Pinicio;
        this.Pfin = Pfin;
        tiemposPNs = new Hashtable<>();
        contadores = new Hashtable<>();
        
        primero = false;
        primerLugar = false;
        
        exit = new Vector();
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
        // Always returns false; results are read through getReport.
        boolean     	retVal = false;
        StringTokenizer	st;
        
        for (int i = 0; i < messages.size(); i++) 
        {
            MsgContainer msgContainer = messages.get(i);
            Message    msg = msgContainer.message;
            
            //Debug
            Debug.print("PNItemsProcessor last Message type = " + msgContainer.type +" action= " + msgContainer.action);
            
            //Only published PN status messages
            if(msgContainer.type.contains("valneNix_dispatch_stat_PN")&& (msgContainer.action.equals("published")))
            {
                try
                {
                    // A wrongly typed field or a place index beyond the marking array throws; the
                    // catch below prints the error and skips the message.
                    Integer id = (Integer)msg.getFieldVal("idRdP");
                    // The timestamp must be a Double object; the cast unboxes it.
                    double timestamp = (double)msg.getFieldVal("timestamp");
                    byte [] marcado = (byte[])msg.getFieldVal("marcado");
                    
                    if(msg.getFieldVal("nombreRutaRdP").equals(PNName))
                    {
                        String Spnid = (String)msg.getFieldVal("idLugares");
                        // StringTokenizer without a delimiter argument splits on whitespace, so
                        // each token's position is that place's index into marcado.
                        st = new StringTokenizer(Spnid);
                        int contador=0;
                        String Sauxiliar;
                        int lugarI=0, lugarF=0;
                        
                        // Every token is scanned, so a name listed twice resolves to its last
                        // position, and an absent place leaves its index at 0. For example, "P0 P1
                        // P2" with Pinicio P1 and Pfin P2 gives lugarI 1 and lugarF 2.
                        while(st.hasMoreTokens())
                        {
                            Sauxiliar = st.nextToken();
                            
                            //If the place is our referenced place
                            if(Sauxiliar.equals(Pinicio))
                                lugarI = contador;
                            if(Sauxiliar.equals(Pfin))
                                lugarF = contador;
                            
                            contador ++;    
                        }
      
                        //Check to know if is the beggining of the calculation
                        if(contadores.containsKey(id))  primerLugar = contadores.get(id);
                        else
                        {
                            // An id seen for the first time starts out waiting for a start.
                            primerLugar = false;
                            contadores.put(id, primerLugar);
                        }
                           
                        //if the number of tokens in the first place is 1 and the number of
                        //tokens in the end place is 0
                        if((marcado[lugarI]==1 & marcado[lugarF]==0 & primerLugar==false))
                        {
                            // Start: one token in the start place and none in the end place while
                            // idle, so the timestamp is remembered for this id. With the places
                            // above, a marking of 0 1 0 at time 100 starts a measurement. The
                            // non-short-circuit & reads both array cells even when primerLugar
                            // already rules the branch out.
                            primerLugar = true;
                            tiemposPNs.put(id, timestamp);
                        }
                            
                        //else if the number of tokens in the first place is 0 and the
                        //number of tokens in the end place is 1 (PN ended)
                        else if(((marcado[lugarI]==0 & marcado[lugarF]==1) & primerLugar==true))
                        {
                            // End: after a start, the start place is empty and the end place holds
                            // one token; a marking of 0 0 1 at time 150 records 50 for this id.
                            // Markings matching neither pattern leave the state unchanged.
                            primerLugar = false;
                            exit.add(timestamp-tiemposPNs.get(id));
                            exitID.add(id);
                        }
                        
                        // Writes back the possibly changed state, so the next message for this id
                        // continues from it.
                        contadores.put(id, primerLugar);
                    }
                }
                catch(Exception e)
                {
                    System.out.println("PNItemsProcessor exception casting message: ");
                    e.printStackTrace();
                }
            }
        }
                
        return retVal;
    }
    // ===========================================================================
    public String getReport()
    {   
        // Lists each duration with its id, taking the id from exitID at the same position, then
        // computes max, min, mean and population standard deviation over exit.
        boolean firstTime = true;
        String report = new String("\n\t" + name + "\t" + type + "\n");
        
        int k = 0;
        Enumeration en = exit.elements();
        while(en.hasMoreElements())
        {
            report += "\tTime "+Pinicio+"=>"+Pfin+"("+exitID.get(k)+") ="+ en.nextElement()+"ms. \n";
            k++;
        }
        
        /* Compute max, min, average, deviation of table */
        for (int i = 0; i < exit.size(); i++)
        {            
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
        
        // With no samples this divides by zero, so the mean and deviation are not finite.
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
    public void reset()
    {   
        // Clears contadores but not tiemposPNs. Every id then waits for a new start, which
        // overwrites its tiemposPNs entry, so an old start time never feeds a new duration.
        exit.clear();
        exitID.clear();
        tiempoa = 0;
        auxiliar = 0;
        nveces = 0;
        contadores.clear();
        maxValue = 0; minValue = 0; average = 0;
    } 
    // ===========================================================================
    public String[] Campos()
    {
        // Labels for the four constructor arguments, in constructor order.
        String devolver[] = new String[4];
        
        devolver[0] = "Nombre";
        devolver[1] = "Red de Petri";
        devolver[2] = "PX Place partida";
        devolver[3] = "PX Place llegada";
        
        return devolver;
    }
    // ===========================================================================
}
