package org.SymeTix.valneNix.guiGraphics;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/*
 * Encapsulates a Module class and the display name obtained from an instance of it.
 */

public class ModuleClassContainer {
	private Method[] methods;
	private Class thisClass;
	private String displayName;


	/*
	 * Instantiate the given class and get the Module's name.
	 */
	public ModuleClassContainer(Class cl) {
		//store this class
		thisClass = cl;

		try {
			// The class must declare a no-argument constructor that this code can call. On any
			// failure the error is printed and displayName stays null.
			Constructor ct = thisClass.getDeclaredConstructor((Class[])null);
			Object moduleObj = ct.newInstance((Object[])null);

			Method meth = thisClass.getMethod("getName", (Class[]) null);
			String ret = (String)meth.invoke(moduleObj, (Object[])null);
			
			displayName = ret;
		} catch (Throwable e){							
			System.out.println("Error in ModuleClass instantiation: " + e.toString());
		}        
	}

	/**
	 * This is the text shown for the module. It is null if instantiation failed.
	 */
	public String toString() {
		return displayName;
	}

	public Class returnClass() {
		return thisClass;
	}
}
