/*
 * Holds one global variable's declaration as plain public fields: optional modifiers, type, name,
 * initial value, size and an array flag; toString returns only the name.
 */
package org.SymeTix.valneNix.guiGraphEditor;

public class GVariable {
	public String modifier1=null,modifier2=null,type=null,name=null,initialValue=null;
	public int size = 1;
	public boolean isArray = false;
	public GVariable (String tp, String nm){
		type = tp;
		name = nm;
	}
	
	public GVariable (String mod1, String mod2, String tp, String nm,String init,boolean arr){
		modifier1 = mod1;
		modifier2 = mod2;
		type = tp;
		name = nm;
		initialValue=init;
		isArray = arr;
	}
	
	@Override
	public String toString (){
		return name;
	}
}
