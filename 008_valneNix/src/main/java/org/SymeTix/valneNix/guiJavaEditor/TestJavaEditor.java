/*
 * Starts a Java editor on its own, with sample folders and the run code section of object P0 in
 * net sample2.
 */
package org.SymeTix.valneNix.guiJavaEditor;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;

public class TestJavaEditor implements ConstantsGui,Constants
{
    public static void main(String args[])
    {
    	String petriNetName=new String("sample2");
    	String objectName=new String("P0");
    	String tag=new String("RunTextEditorCode");
    	// The class, PetriNets and image folders are put into the paths map from the implemented
    	// interfaces before the editor is built.
    	paths.put(new String("classPathName"), new String("/home/user/class/"));
    	paths.put(new String("PNPathName"), new String("/home/user/class/PetriNets/"));
    	paths.put(new String("ImgPathName"), new String("/home/user/class/valneNixData/Images/"));
        new JavaEditor(petriNetName, objectName, tag, "Evaluate"); 
        System.out.println("Estoy saliendo de la aplicación") ;
    }
}
