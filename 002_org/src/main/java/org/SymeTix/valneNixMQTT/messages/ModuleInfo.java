/*
 * Groups a module's messages into four tables: commands, events, requests and replies, each keyed
 * by message name. The constructors and put methods are package-private, so only this package
 * builds and fills modules. The getters return the stored tables themselves, so putAll on them
 * changes the module, as MQTT_MSGS.readMessages does.
 */
package org.SymeTix.valneNixMQTT.messages;

import java.util.Hashtable;

//##########################################################################
/**
 * The module info
 * 
 */
public class ModuleInfo
{
    /**
     * The commands tables.
     */
    private Hashtable<String, Object> commandsTable;
    /**
     * The event tables.
     */
    private Hashtable<String, Object> eventsTable;
    /**
     * The request tables.
     */
    private Hashtable<String, Object> requestTable;
    /**
     * The reply tables.
     */
    private Hashtable<String, Object> replyTable;

    ModuleInfo() 
    {
        this.commandsTable = new Hashtable<String, Object>();
        this.eventsTable   = new Hashtable<String, Object>();
        this.requestTable  = new Hashtable<String, Object>();
        this.replyTable    = new Hashtable<String, Object>();
    }
    
    ModuleInfo(Hashtable<String, Object> cmdTable, 
               Hashtable<String, Object> evTable, 
               Hashtable<String, Object> rqTable,
               Hashtable<String, Object> rTable)
    {
        super();
        // The given tables are stored as passed; later changes through either reference show in
        // both.
        this.commandsTable  = cmdTable;
        this.eventsTable    = evTable;
        this.requestTable   = rqTable;
        this.replyTable     = rTable;
    }

    public Hashtable<String, Object> getCommandsTable() {
        return commandsTable;
    }

    public Hashtable<String, Object> getEventsTable() {
        return eventsTable;
    }

    public Hashtable<String, Object> getRequestTable() {
        return requestTable;
    }

    public Hashtable<String, Object> getReplyTable() {
        return replyTable;
    }


    void putCommand(String name, Object msg) {
        this.commandsTable.put(name,msg);
    }

    void putEvent(String name, Object msg) {
        this.eventsTable.put(name,msg);
    }

    void putRequest(String name, Object msg) {
        this.requestTable.put(name,msg);
    }

    void putReply(String name, Object msg) {
        this.replyTable.put(name,msg);
    }
}
