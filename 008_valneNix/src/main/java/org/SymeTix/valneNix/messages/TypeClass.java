/*
 * Describes a message or field type: its name, a type string, a FieldDataTypes tag and named
 * TypeField children. printInfo prints the type string and then each field through
 * TypeField.getInfo, indented by one tab.
 */
package org.SymeTix.valneNix.messages;

import java.util.Enumeration;
import java.util.Hashtable;

public class TypeClass {
	public String classType; 
	public FieldDataTypes dataType;
	public String className;
	public Hashtable<String,TypeField> fields;
	
	public TypeClass (String name, String type){
		className=name;
		classType = type;
	}
	
	
	public String printInfo(){
		String returnString= new String (classType + "\n" ); 
		String tabs = new String ("\t");
		// The constructor leaves fields unset, so it must be assigned before this runs, or a
		// NullPointerException follows.
		Enumeration<String> fieldNames = fields.keys();
		while (fieldNames.hasMoreElements()){
			String name = fieldNames.nextElement();
			TypeField field = fields.get(name);
			returnString += tabs + name + " " +  field.getInfo(tabs);
		}
		return returnString;
	}

}
