/*
 * Builds a table of modules, each holding message instances keyed by message name as commands and
 * events. The constructor registers two fixed modules, "MQTT" and "DGP". It then, given a file
 * path, reads one package name per line. For each package it scans the class path for class files,
 * loads each class, and instantiates those carrying MessageMetadata under the annotation's name.
 */
package org.SymeTix.valneNixMQTT.messages;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

public class MQTT_MSGS   
{
    /**
     * Keyed by module name; each package read from the file becomes a module keyed by its line
     * text.
     */
    public         Hashtable<String,ModuleInfo> modulesTable = new Hashtable<String, ModuleInfo>();
    //**************************************************************************
    /**<pre><code>
    *messagesClass        The path of a file listing packages of annotated message classes, one per line
    * </code></pre>
    */
    public MQTT_MSGS(String messagesClass)
    {
        //MQTT
        ModuleInfo moduleInfo = new ModuleInfo();
        // Command and event get separate instances of the same class; the same holds for every DGP
        // entry below.
        moduleInfo.putCommand(Mqtt_basic_message.NAME,new Mqtt_basic_message());
        moduleInfo.putEvent(  Mqtt_basic_message.NAME,new Mqtt_basic_message());
        
        modulesTable.put("MQTT",moduleInfo);
        
        //DGP
        moduleInfo = new ModuleInfo();
        moduleInfo.putCommand(valneNix_dispatch_end_PN_message.NAME,new valneNix_dispatch_end_PN_message());
        moduleInfo.putCommand(valneNix_dispatch_kill_PN_message.NAME,new valneNix_dispatch_kill_PN_message());
        moduleInfo.putCommand(valneNix_dispatch_query_stat_message.NAME,new valneNix_dispatch_query_stat_message());
        moduleInfo.putCommand(valneNix_dispatch_query_stat_PN_message.NAME,new valneNix_dispatch_query_stat_PN_message());
        moduleInfo.putCommand(valneNix_dispatch_run_PN_message.NAME,new valneNix_dispatch_run_PN_message());
        moduleInfo.putCommand(valneNix_dispatch_stat_message.NAME,new valneNix_dispatch_stat_message());
        moduleInfo.putCommand(valneNix_dispatch_stat_PN_message.NAME,new valneNix_dispatch_stat_PN_message());
        moduleInfo.putCommand(valneNix_set_simulation_time_message.NAME,new valneNix_set_simulation_time_message());
        moduleInfo.putCommand(valneNix_set_simulation_time_scale_message.NAME,new valneNix_set_simulation_time_scale_message());

      moduleInfo.putEvent(   valneNix_dispatch_end_PN_message.NAME,new valneNix_dispatch_end_PN_message());
      moduleInfo.putEvent(  valneNix_dispatch_kill_PN_message.NAME,new valneNix_dispatch_kill_PN_message());
      moduleInfo.putEvent(valneNix_dispatch_query_stat_message.NAME,new valneNix_dispatch_query_stat_message());
      moduleInfo.putEvent( valneNix_dispatch_query_stat_PN_message.NAME,new valneNix_dispatch_query_stat_PN_message());
      moduleInfo.putEvent(       valneNix_dispatch_run_PN_message.NAME,new valneNix_dispatch_run_PN_message());
      moduleInfo.putEvent(        valneNix_dispatch_stat_message.NAME,new valneNix_dispatch_stat_message());
      moduleInfo.putEvent(     valneNix_dispatch_stat_PN_message.NAME,new valneNix_dispatch_stat_PN_message());
      moduleInfo.putEvent(      valneNix_set_simulation_time_message.NAME,new valneNix_set_simulation_time_message());
      moduleInfo.putEvent(valneNix_set_simulation_time_scale_message.NAME,new valneNix_set_simulation_time_scale_message());
                          
      modulesTable.put("DGP",moduleInfo);

              
              
        // A null path leaves only the two fixed modules.
        if(messagesClass != null)
            readMessages(messagesClass);
    }
    //**************************************************************************
    /**<pre><code>
    *messagesClass        The path of a file listing packages of annotated message classes, one per line
    * </code></pre>
    */
    public void readMessages(String messagesClass)
    {
        if(messagesClass == null)
            return;

        BufferedReader br;
        try 
        {
            br = new BufferedReader(new FileReader(messagesClass));
            for(String line = br.readLine(); line != null; line = br.readLine()) 
            {
                ModuleInfo moduleInfo = new ModuleInfo();
                Hashtable<String,Object> messagesTable = findAllMessagesInPackage(line);
                // putAll copies references, so commands and events of a scanned module share the
                // same message instances.
                moduleInfo.getCommandsTable().putAll(messagesTable);
                moduleInfo.getEventsTable().putAll(messagesTable);
                // A repeated line replaces the module built for the earlier one.
                modulesTable.put(line,moduleInfo);
            }
            
            br.close();
        } 
        catch (Exception e1) 
        {
            // Any failure stops reading; modules added from earlier lines remain.
            e1.printStackTrace();
        }

    }
    
    //**************************************************************************
    /**
    *@param packageName The package to scan for annotated message classes
    *@return Message instances keyed by their annotation name
    */
    public Hashtable<String,Object> findAllMessagesInPackage(String packageName) 
    {
        Hashtable<String,Object> result = new Hashtable<String,Object>();
        Class probeClass;
        String messageName;
        
        try
        {
            ArrayList<String> lista = getClassNamesInPackage(packageName);
            for (String className : lista)
            {
                probeClass = null;
                try
                {
                // A class that cannot be loaded is logged and skipped; the loop continues with the
                // next name.
                probeClass = Class.forName(className);
                }
                catch (ClassNotFoundException e1) 
                {
                    System.out.println("findAllMessagesInPackage WARNING: Class "+className);
                    e1.printStackTrace();
                }
                if(probeClass != null)
                {
                    // Classes without the annotation are skipped, such as the nested PN_Variable
                    // classes of the message types.
                    messageName = getAnnotationNameFromClass(probeClass);
                    if(messageName != null)
                    {
                        try 
                        {
                            // Needs an accessible no-argument constructor; a failure logs and
                            // skips the class. Two classes with the same annotation name leave the
                            // later one in the table.
                            result.put(messageName,probeClass.newInstance());
                        }
                        catch (Exception e1) 
                        {
                            System.out.println("findAllMessagesInPackage WARNING: Class "+className);
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception e1) 
        {
            e1.printStackTrace();
        }
        
        return(result);
    }
    //**************************************************************************
    /**
    *@param msgClass The class to inspect.
    *@return The MessageMetadata name, or null if the class is not annotated.
    */
    public static String getAnnotationNameFromClass(Class msgClass) 
    {
        // Works because MessageMetadata has RUNTIME retention; otherwise the annotation is
        // invisible here.
        if(msgClass.isAnnotationPresent(MessageMetadata.class)) 
        {
            MessageMetadata annotation = (MessageMetadata)msgClass.getAnnotation(MessageMetadata.class);
            return(annotation.name());
        }
        
        return(null);
    }
    //**************************************************************************

    public static ArrayList<String> getClassNamesInPackage(String packageName ) throws Exception
    {
        ArrayList<String> names = new ArrayList<String>();
        
        // getSystemJavaCompiler returns null on a runtime without a compiler. The call then
        // throws, and findAllMessagesInPackage returns an empty table.
        StandardJavaFileManager fileManager =
                                ToolProvider.getSystemJavaCompiler().getStandardFileManager(null, null, null);

                                // The true flag includes subpackages; only class files are listed.
                                Iterable<JavaFileObject> iterable = fileManager.list(StandardLocation.CLASS_PATH, packageName,
                                    Collections.singleton(JavaFileObject.Kind.CLASS), true);
    
        
        Iterator<JavaFileObject> it2 = iterable.iterator();
        while(it2.hasNext()) 
        {
            JavaFileObject e = it2.next();    
            // The file manager infers the binary class name from the file object
            String className = fileManager.inferBinaryName(StandardLocation.CLASS_PATH, e);
            names.add(className);
        }

        fileManager.close();
        return(names);
    }
    //**************************************************************************

}
