package org.SymeTix.valneNixROS1.ROSDiscoveryTool;

import java.io.Serializable;

/**
 * A variable of a {@link RosMsg}. Contains data about the variable contents and its type.
 */

public class Variable implements Serializable
{
    /**
     * The type of the variable: either a String with the primitive type name or a {@link RosMsg}.
     */
    private Object type;
    /**
     *The name of the Variable.
     */
    private String name;
    /**
     * If the variable is a constant, the value. Null otherwise.
     */
    private String initialValue = null;
    /**
     * The size of the array if it is fixed, 0 otherwise.
     */
    private Integer vectorSize = 0;
    /**
     * Flag for if the variable is defined as an array or not.
     */
    private boolean isArray = false;
    /**
     * If the array is variable (true) or fixed (false)
     */
    private boolean isVariableArray = false;


    /**
     * The constructor for a variable. Holds the type and name as one data structure for easy processing.
     * @param type This is an Object which could be either a String or a {@link RosMsg}.
     * @param name The name of the variable
     */
    public Variable(Object type,String name){

        if (name.contains("=")) {
            String[] tok = name.split("=", -1);
            // It's a constant.
            this.initialValue = tok[1];
            this.name = tok[0];
            this.type = type;
        } else if (type.getClass() == String.class && ((String)type).contains("[")) {

            isArray = true;
            String ctype = (String ) type;
            String[] tok = ctype.split("\\[");
            Integer indexF = tok[1].indexOf("]");
            if (indexF != 0) { // Fixed size
                String number = tok[1].substring(0,indexF);
                vectorSize = Integer.parseInt(number);
                isVariableArray = false;
            } else { // Variable size
                isVariableArray = true;
            }
            this.name = name;
            this.type = tok[0];
        } else {
            if (type.getClass() == String.class) {
                this.name = name;
                this.type = type;
            } else  {
                String typeName =  ((RosMsg)type).getName();
                this.name = name;
                this.type = type;

            }
        }
    }

    public String getTypeName(){
        if (type.getClass() == String.class) {
            return (String) type;
        } else {
            return ((RosMsg)type).getName();
        }
    }

    public Object getType(){
        return type;
    }

    public String getName(){
        return name;
    }

    public String getInitialValue(){
        return initialValue;
    }

    public Integer getVectorSize(){
        return vectorSize;
    }

    public boolean isArray(){
        return isArray;
    }

    public boolean isConstant(){
        if (initialValue != null){
            return  true;
        } else {
            return false;
        }
    }

    public void setIsArray(boolean array) {
        isArray = array;
    }

    public boolean isVariableArray(){
        return isVariableArray;
    }

    public void setVariableArray(boolean value) {
        isVariableArray = value;
    }

    public void setVectorSize(Integer vectorSize) {
        this.vectorSize = vectorSize;
    }

    public void printContent(){
        String output = "VARIABLE name = " + name + "\n\t";
        output += "type = " + getTypeName() +"\n\t";
        output += "vectorSize = " + vectorSize +"\n\t";
        output += "isArray = " + isArray +"\n\t";
        System.out.println(output);
    }
}
