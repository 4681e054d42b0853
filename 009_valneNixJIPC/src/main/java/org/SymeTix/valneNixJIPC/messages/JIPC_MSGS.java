/*
 * Builds a registry of message prototype objects grouped by module name. The constructor first
 * registers a built-in module under "DGP", giving each of its message classes one fresh instance
 * in the command table and a separate one in the event table. Given a file name, it then hands off
 * to readMessages, which treats each line as a package name. getClassNamesInPackage lists the
 * classes under that package on the class path, and findAllMessagesInPackage instantiates those
 * tagged with MessageMetadata, keyed by the annotation's name. The result becomes a new module
 * stored under the line's text.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

public class JIPC_MSGS {
	/**
	 * Keyed by module name; a later put with the same key, such as a repeated file line or a line
	 * reading DGP, replaces the earlier module.
	 */
	public Hashtable<String, ModuleInfo> modulesTable = new Hashtable<String, ModuleInfo>();
	
	public JIPC_MSGS(String msgsPkgFileName) {
		ModuleInfo dgpModule = new ModuleInfo();
		dgpModule.putCommand("valnenix/valneNix_dispatch_end_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_end_PN_message());
		dgpModule.putCommand("valnenix/valneNix_dispatch_kill_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_kill_PN_message());
		dgpModule.putCommand("valnenix/valneNix_dispatch_query_stat", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_query_stat_message());
		dgpModule.putCommand("valnenix/valneNix_dispatch_query_stat_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_query_stat_PN_message());
		dgpModule.putCommand("valnenix/valneNix_dispatch_run_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_run_PN_message());
		dgpModule.putCommand("valnenix/valneNix_dispatch_stat", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_stat_message());
		dgpModule.putCommand("valnenix/valneNix_dispatch_stat_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_stat_PN_message());
		dgpModule.putCommand("valnenix/valneNix_set_simulation_time", new org.SymeTix.valneNixJIPC.messages.valneNix_set_simulation_time_message());
		dgpModule.putCommand("valnenix/valneNix_set_simulation_time_scale", new org.SymeTix.valneNixJIPC.messages.valneNix_set_simulation_time_scale_message());
		dgpModule.putEvent("valnenix/valneNix_dispatch_end_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_end_PN_message());
		dgpModule.putEvent("valnenix/valneNix_dispatch_kill_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_kill_PN_message());
		dgpModule.putEvent("valnenix/valneNix_dispatch_query_stat", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_query_stat_message());
		dgpModule.putEvent("valnenix/valneNix_dispatch_query_stat_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_query_stat_PN_message());
		dgpModule.putEvent("valnenix/valneNix_dispatch_run_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_run_PN_message());
		dgpModule.putEvent("valnenix/valneNix_dispatch_stat", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_stat_message());
		dgpModule.putEvent("valnenix/valneNix_dispatch_stat_PN", new org.SymeTix.valneNixJIPC.messages.valneNix_dispatch_stat_PN_message());
		dgpModule.putEvent("valnenix/valneNix_set_simulation_time", new org.SymeTix.valneNixJIPC.messages.valneNix_set_simulation_time_message());
		dgpModule.putEvent("valnenix/valneNix_set_simulation_time_scale", new org.SymeTix.valneNixJIPC.messages.valneNix_set_simulation_time_scale_message());
		modulesTable.put("DGP", dgpModule);
		
		if(msgsPkgFileName != null) {
			readMessages(msgsPkgFileName);
		}
	}
	
	/**
	 * Public, so more package lists can be loaded later. Any exception, such as a missing file, is
	 * printed and ends reading, but modules added before it stay in the table.
	 */
	public void readMessages(String msgsPkgFileName) {
		if(msgsPkgFileName != null) {
				try{
					BufferedReader reader = new BufferedReader(new FileReader(msgsPkgFileName));
					String line = reader.readLine();
					while (line != null) {
						ModuleInfo nuevoModulo = new ModuleInfo();
						Hashtable<String, Object> messagesTable = findAllMessagesInPackage(line);
						// Both tables get the same instances from one scan, so a change to a
						// message object through one table shows in the other.
						nuevoModulo.getCommandsTable().putAll(messagesTable);
						nuevoModulo.getEventsTable().putAll(messagesTable);
						modulesTable.put(line, nuevoModulo);
						line = reader.readLine();
					}
					reader.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
		}
	}
	
	
	/**
	 * Never throws: a failure while listing ends the loop and returns what was collected so far. A
	 * class that fails to load or instantiate is skipped with a warning, and one without the
	 * annotation is skipped silently. When two classes share an annotation name, the one listed
	 * later wins.
	 */
	public Hashtable<String, Object> findAllMessagesInPackage(String packageName) {
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        try {
			ArrayList<String> lista = getClassNamesInPackage(packageName);
			for(String className:lista) {
				Class clase = null;
				try {
					// Class.forName with one argument also initializes the class, so its static
					// initializers run here.
					clase = Class.forName(className);
				} catch (ClassNotFoundException e) {
					System.out.println("findAllMessagesInPackage WARNING: Class "+className);
					e.printStackTrace();
				}
				if(clase != null) {
					String messageName = getAnnotationNameFromClass(clase);
					if(messageName != null) {
						try {
							// Needs an accessible no-argument constructor; otherwise the exception
							// lands in the catch below.
							result.put(messageName, clase.newInstance());
						} catch (Exception e) {
							System.out.println("findAllMessagesInPackage WARNING: Class "+className);
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }
	
	/**
	 * Returns null for an unannotated class; the annotation's runtime retention is what lets
	 * reflection see it.
	 */
	public static String getAnnotationNameFromClass(Class msgClass) {
		if(msgClass.isAnnotationPresent(MessageMetadata.class)) {
			MessageMetadata annotation = (MessageMetadata) msgClass.getAnnotation(MessageMetadata.class);
			return annotation.name();
		}
		return null;
	}

	/**
	 * Lists binary names of class files in the package and, because the recurse flag is true, in
	 * its subpackages, nested classes included. It borrows the system Java compiler's file
	 * manager, so on a runtime without a compiler getSystemJavaCompiler returns null and the next
	 * call throws.
	 */
	public static ArrayList<String> getClassNamesInPackage(String pack) throws Exception 
	{
	    ArrayList<String> classList = new ArrayList<String>();
	    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
	    StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
	    try {
	    Iterable<JavaFileObject> iterable = fileManager.list(StandardLocation.CLASS_PATH, pack, Collections.singleton(JavaFileObject.Kind.CLASS), true);
	    Iterator<JavaFileObject> iterator = iterable.iterator();
	    while(iterator.hasNext())
	    {
	    	JavaFileObject nextElement = iterator.next();
	        // The file manager gives the binary name, e.g. "org.a.B", for archive and class
	        // directory entries alike.
	        classList.add(fileManager.inferBinaryName(StandardLocation.CLASS_PATH, nextElement));
	    }
	    return classList;
	    } finally {
	        // Runs even when listing throws, so the file manager is closed on every path.
	        fileManager.close();
	    }
	}
}
