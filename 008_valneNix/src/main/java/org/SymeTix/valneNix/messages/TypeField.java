/*
 * One field in a type description, holding its name and type string in a TypeClass. For arrays,
 * componentsFieldType describes the element and dimension holds a count. getInfo prints the field
 * recursively with growing indentation.
 */
package org.SymeTix.valneNix.messages;

import java.util.Enumeration;

public class TypeField {
	public TypeField componentsFieldType = null;
	public int  dimension= 0;
	public TypeClass classType = null;
	
	public TypeField(String fieldName, String fieldType){
		classType=new TypeClass(fieldName, fieldType);	
	}
	
	
	public String getInfo(String tabs){
		// The constructor does not set dataType, so it must be set before getInfo runs, both here
		// and on any element type.
		String returnString= new String(classType.dataType.getValue());
		if (classType.dataType == FieldDataTypes.ARRAY_T){
			returnString += "[" + componentsFieldType.classType.dataType.getValue() + "]"+ 
				" dimension= "+ dimension + "\n";	
		
			// An array's element fields print one tab deeper than the caller's level.
			if (componentsFieldType.classType.fields!=null){
				tabs+="\t";
				Enumeration<String> fieldNames = componentsFieldType.classType.fields.keys();
				while (fieldNames.hasMoreElements()){
					String name = fieldNames.nextElement();
					TypeField field = componentsFieldType.classType.fields.get(name);
					returnString+=tabs + name + " " + field.getInfo(tabs);
				}
			}
		} else{
			returnString += "\n"; 
		}	
		// Indentation grows again here, so an array whose element type has fields prints its own
		// fields two tabs deeper.
		tabs+="\t";
		if (classType.fields!=null){
			Enumeration<String> fieldNames = classType.fields.keys();
			while (fieldNames.hasMoreElements()){
				String name = fieldNames.nextElement();
				TypeField field = classType.fields.get(name);
				returnString+=tabs + name + " " + field.getInfo(tabs);
			}
		}
		return returnString;
	}
}
