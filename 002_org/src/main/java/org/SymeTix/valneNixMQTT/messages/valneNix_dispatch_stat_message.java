package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="valnenix/valneNix_dispatch_stat")
class valneNix_dispatch_stat_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                      ="valnenix/valneNix_dispatch_stat";
    
    public static class     valneNix_PN_stat  implements Serializable
    {
        public int                     idPN;        /** The PN row        */
        public String                  name;        /** The PN name       */ 
        public double                  statTime;    /** The PN start time */ 
        public int                     priority;    /** The PN priority   */ 
        public String                  status;      /** The PN actual status   */

        public String                  owner;       /** The PN creator     */    
        public double                  issuedTime;  /** The PN creation    */
        
        public static class     PN_Variable  implements Serializable
        {
            public              String      var_name ;
            public              String      var_data ;
        }
       
        public              int                 var_number; // nÃºmero de instancias en vars
        
        public              PN_Variable[]    vars;       //PN vars
    }
 
    public              int                     PN_number; // Last row
    public              valneNix_PN_stat  [] PNs;
    
    public                 double        timestamp;
    
    public              String          host;       //Where the status is issued

}
