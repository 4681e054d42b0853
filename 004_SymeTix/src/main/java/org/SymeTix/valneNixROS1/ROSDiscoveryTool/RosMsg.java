/*
 * Models a ROS message type as an ordered list of Variables parsed from the field lines that
 * RosMsgList.getMsgFields returns for it. Message-typed fields hold a nested RosMsg, so a message
 * forms a tree whose leaves are plain-typed fields. The public constructor builds nested types
 * recursively. createRosMsg instead takes them from an already-built list and returns null when
 * one is missing, so RosMsgList can retry it in a later pass. getROSMsg looks in the shared
 * RosMsgList instance first.
 */
package org.SymeTix.valneNixROS1.ROSDiscoveryTool;

import java.io.Serializable;
import java.util.ArrayList;

import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;

public class RosMsg implements Serializable {
    String name;
    String md5;

    /**
     * Fields are kept in the order their lines appear in the definition, and each nested message
     * is one entry.
     */
    ArrayList<Variable> variables = new ArrayList<Variable>();

    public RosMsg(String n) {
        name = n;
        if (!name.equals("unknown type"))
            expandVariables();
        md5 = getMD5();
    }

    private  RosMsg(){
    }

    /**
     * Creates a ROS message, resolving nested message types from the given list.
     * @param path Path of the modules file
     * @param n Message name
     * @param fullRosList The full List of ROS msg in ValneNix
     * @return the message, or null if a nested message type is not yet in the list
     */
    public static RosMsg createRosMsg(String path,String n, ArrayList<RosMsg> fullRosList) {
        // The no-argument constructor leaves md5 unset and variables empty until expandVariables
        // fills them.
        RosMsg message = new RosMsg();
        message.name = n;
        Boolean done = true;
        if (!message.name.equals("unknown type"))
            done = message.expandVariables(path,fullRosList);
        if (done){
            message.md5 = message.getMD5();
            return message;
        }
        else
            return null;
    }

    /**
     * Returns the message with the given name, creating it if it is not in the global list.
     * @param msg Message name
     * @return the message
     */
    public static RosMsg getROSMsg(String msg){
        // If populated, search the instanced objects
        if (RosMsgList.rosMsgList != null) {
            // Exact-name linear search of the shared list; on a miss, the message built below is
            // not added to it.
            for (RosMsg m : RosMsgList.rosMsgList.getMsgList()) {
                if (m.getName().equals(msg))
                    return m;
            }
        }
        return new RosMsg(msg);
    }

    private void expandVariables() {
        // ROS names use "pkg/Type" but the lookup takes a class name, so "pkg/Type" becomes
        // "pkg.Type".
        ArrayList<String> fields = RosMsgList.getMsgFields(name.replace("/","."));
        for (String s:fields){
            String[] tok = s.trim().split(" ");
            if (!s.startsWith(" ")){
                // A "/" marks a package-qualified message type, built here as a nested RosMsg;
                // lines containing "=/" are kept as plain fields instead.
                if (s.contains("/") && !s.contains("=/")){
                    if (!s.contains("[")){
                        variables.add(new Variable(new RosMsg(tok[0]),tok[1]));
                    }else {
                        //It is a vector or array
                        String[] tok2 = tok[0].split("\\[");
                        Variable tempVar = new Variable(new RosMsg(tok2[0]), tok[1]);
                        tempVar.setIsArray(true);
                        //If empty
                        Integer indexF = tok2[1].indexOf("]");
                        if (indexF != 0){
                            String number = tok2[1].substring(0,indexF);
                            tempVar.setVectorSize(Integer.parseInt(number));
                            tempVar.setVariableArray(false);
                        }else {
                                //It is a true array
                            tempVar.setVariableArray(true);
                        }
                        variables.add(tempVar);
                    }
                }else{
                    // Other lines need both a type and a name; a line with a single token is
                    // skipped.
                    if (tok.length>1)
                        variables.add(new Variable(tok[0],tok[1]));
                }
            }
        }
    }


    /**
     * Same parsing as the recursive version, but each nested type must already be in fullRosList
     * by exact name; the first one missing returns false and leaves the message part-filled, which
     * createRosMsg then discards.
     */
    private boolean expandVariables(String path,ArrayList<RosMsg> fullRosList) {
        ArrayList<String> fields = RosMsgList.getMsgFields(name.replace("/","."));
        for (String s:fields){
            String[] tok = s.trim().split(" ");
            if (!s.startsWith(" ")){
                if (s.contains("/") && !s.contains("=/")){
                    if (!s.contains("[")){
                        RosMsg found = null;
                        //Not an array
                        for (RosMsg m:fullRosList){
                            if (m.getName().equals(tok[0])){
                                found = m;
                                break;
                            }
                        }

                        if (found==null) {
                            ROSDebug.v(" Not found message "+tok[0]);
                            return false; //Not last level
                        }else {
                            variables.add(new Variable(found, tok[1]));
                        }
                    }else {
                        //It is a vector or array
                        String[] tok2 = tok[0].split("\\[");
                        RosMsg found = null;
                        for (RosMsg m:fullRosList){
                            if (m.getName().equals(tok2[0])){
                                found = m;
                                break;
                            }
                        }
                        if (found==null) {
                            ROSDebug.v(" Not found message "+tok2[0]);
                            return false; //Not last level
                        }else {
                            Variable tempVar = new Variable(found, tok[1]);
                            tempVar.setIsArray(true);
                            //If empty:
                            Integer indexF = tok2[1].indexOf("]");
                            if (indexF != 0){
                                String number = tok2[1].substring(0,indexF);
                                tempVar.setVectorSize(Integer.parseInt(number));
                                tempVar.setVariableArray(false);
                            }else {
                                //It is a true array
                                tempVar.setVariableArray(true);
                            }
                            variables.add(tempVar);
                        }
                    }
                }else{
                    if (tok.length>1)
                        variables.add(new Variable(tok[0],tok[1]));
                }
            }
        }
        return true;
    }


    public void printMsg() {
        ROSDebug.d(name);
        for (Variable var : variables) {
            ROSDebug.d("\t"+var.getTypeName() + " " + var.getName());
            // Only fields whose type is a RosMsg are recursed into, each level indented one more
            // tab.
            if (var.getType().getClass() == RosMsg.class)
                ((RosMsg) var.getType()).printMsg("\t",false);
        }
    }


    /**
     * head carries the accumulated tabs; title false suppresses the name line for nested messages.
     */
    private void printMsg(String head, boolean title) {
        if (title)
            ROSDebug.d(name);
        for (Variable var : variables) {
            ROSDebug.d(head + "\t"+var.getTypeName() + " " + var.getName());
            if (var.getType().getClass() == RosMsg.class)
                ((RosMsg) var.getType()).printMsg(head+"\t",false);
        }
    }


    public String getName() {
        return name;
    }

    public int Size() {
        return variables.size();
    }

    public Variable getVariableAt(int i) {
        return variables.get(i);
    }

    public int getValueCount() {
        int count = 0;
        for (Variable var : variables) {
            // Counts leaf values: a String type counts one and a nested message adds its own
            // count, so a message with an int32 and a three-field Point gives 1 + 3 = 4.
            if (var.getType().getClass() == String.class)
                count++;
            else {
                count += ((RosMsg) var.getType()).getValueCount();
            }
        }
        return count;
    }

    public int getNumOfVariables() {
        return variables.size();
    }

    public ArrayList<Variable> getVariables() {
        return variables;
    }

    public String[] getKeySet() {
        // Keys follow field definition order, so keys[i] names getVariableAt(i).
        String[] keys = new String[variables.size()];
        Integer index = 0;
        for (Variable v : variables) {
            keys[index] = v.getName();
            index++;
        }
        return keys;
    }

    private String getMD5() {
        //TODO: Implement
        return "0"; // Now a dummy value is returned.
    }

    public String getMd5String() {
        return md5;
    }
}
