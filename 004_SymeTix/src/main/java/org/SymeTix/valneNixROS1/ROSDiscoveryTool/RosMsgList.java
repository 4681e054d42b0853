package org.SymeTix.valneNixROS1.ROSDiscoveryTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;

/**
 * This class generates a full list of ROS messages. It uses a file with messages packages to do so.
 */
public class RosMsgList implements Serializable {

    /**
     * rosMsgList is read by RosMsg.getROSMsg, and shallowList is read by getMsgFields to qualify
     * bare type names.
     */
    public static RosMsgList rosMsgList = null;
    public static ArrayList<String> shallowList = null; //List of message names (package/name)

    ArrayList<RosMsg> msgList;

    public RosMsgList() {
    }



    /**
     * Creates a list of ROSMsg objects, loading it from the cache file or generating it from the modules file.
     * @param modulesFileName File listing the message packages
     * @param storeFileName Cache file of the list
     * @param generate Set to true to create
     * @param listFrom Packages to take the messages from, or null for all
     */
    public RosMsgList(String modulesFileName, String storeFileName, boolean generate, Collection<String> listFrom) {

        // With no cache path given, it becomes DGP_PATH/cache/rosmsglist.cache, which requires
        // DGP_PATH to be set.
        if (storeFileName == null) {
            String dgpPaths = System.getenv("DGP_PATH");
            ROSDebug.d("DGP_PATH = " + dgpPaths);
            dgpPaths = dgpPaths.endsWith("/") ? dgpPaths : dgpPaths + "/";
            File dgpPath = new File(dgpPaths);
            File f = new File(dgpPath, "/cache/rosmsglist.cache");
            storeFileName = f.getAbsolutePath();
        }
        //We try to recover a valid list in memory
        try (FileInputStream fin = new FileInputStream(storeFileName);
             ObjectInputStream ois = new ObjectInputStream(fin)) {
            // The cache is always tried first. Without generate, a successful read ends the
            // constructor; with generate, the list is rebuilt and the cache overwritten. Any read
            // exception falls through.
            msgList = (ArrayList<RosMsg>) ois.readObject();

            if (!generate) // If a list was found and we don't want to use -g, it's ok
                return;
        } catch (Exception e) {
            ROSDebug.d("List not found in " + modulesFileName);
        }

        //If we were unable to recover, and we havent' been asked to, then exit...
        if (!generate) {
            System.out.println("Msg list not found. You should use -g or -G to generate the message artifacts first.");
            System.exit(0);
        }

        //First, we locate the modules file
        if (modulesFileName == null) {
            String ridePaths = System.getenv("DGP_PATH");
            ridePaths = ridePaths.endsWith("/") ? ridePaths : ridePaths + "/";
            File ridepath = new File(ridePaths);

            File f = new File(ridepath, "/res/modules");
            modulesFileName = f.getAbsolutePath();
        }

        System.out.println("filePath= " + modulesFileName);
        File f = new File(modulesFileName);

        if (!f.isFile()) {
            System.out.println("File with the msg modules (package is not available).");
            System.out.println("looking for: " + modulesFileName);
            System.exit(0);
        }//Check module file


        //Generate the msg list
        msgList = new ArrayList<RosMsg>();

        //For each message name, generate the object! :)
        ArrayList<String> rosmsgNames = new ArrayList<String>();

        // shallowList is filled before the creation loop because getMsgFields uses it to resolve
        // bare type names while messages are built.
        shallowList = new ArrayList<String>();

        ROSDebug.v(" msgList: " + msgList.size());

        ArrayList<String> fullRosList = getMsgList(modulesFileName);

        for (String s : fullRosList) {
            boolean fromFound = false;

            if (listFrom != null) { //if not null...
                //Check if the current message contains the listFrom
                for (String p : listFrom) {
                    // The package is the text before the first "/", so "std_msgs/String" gives
                    // "std_msgs".
                    if (p.equals(s.trim().split("/")[0])) {
                        fromFound = true;
                        break;
                    }
                }
            } else {
                fromFound = true; // List from is null
            }

            if (fromFound) {
                rosmsgNames.add(s.trim());
                shallowList.add(s.trim());

            }

        }//For each fullMsgName

        Integer size = rosmsgNames.size();
        ROSDebug.d("Loading " + size + " msgs:");
        Long init = System.currentTimeMillis();
        // Each pass creates the messages whose nested types are already in msgList, and passes
        // repeat until none remain. A pass that creates none ends the loop, and the names left
        // (nested types not among the selected names) are reported and not created.
        while (!rosmsgNames.isEmpty()) {
            int created = msgList.size();

            Iterator<String> it = rosmsgNames.iterator();
            while (it.hasNext()) {

                RosMsg msg;
                String msgName = it.next();


                //TODO: Remove this instruction:
                System.out.print("\r");

                // With listFrom set, new RosMsg resolves nested types itself, so each name
                // succeeds in the first pass.
                if (listFrom == null) {
                    msg = RosMsg.createRosMsg(modulesFileName, msgName, msgList);
                    if (msg != null)
                        ROSDebug.v("Created message " + msg.getName());
                    else
                        ROSDebug.v("Created message null " + msgName);

                } else
                    msg = new RosMsg(msgName);//TODO Here we should fix references.

                if (msg != null) {
                    // Removing through the iterator avoids a ConcurrentModificationException.
                    // Later names in the same pass can already find this message.
                    it.remove();
                    msgList.add(msg);
                    msg.printMsg();
                }


            }//For each Msg that left to process
            //End the loop
            if (msgList.size() == created) {
                System.out.println("WARNING: RosMsgList, messages not created: " + rosmsgNames);
                break;
            }
        }//While Some left

        //end while
        ROSDebug.d("\nFinished Loading " + msgList.size() + " messages. \n");
        // Integer division reports whole seconds only.
        ROSDebug.d("Elapsed: " + (System.currentTimeMillis() - init) / 1000 + "s.");

        //Store the list if loaded configuration


        ObjectOutputStream oos = null;
        FileOutputStream fout = null;
        try {
            // A failed write of the cache ends the process with status -1.
            new File(storeFileName).getParentFile().mkdirs();
            fout = new FileOutputStream(storeFileName);
            oos = new ObjectOutputStream(fout);
            oos.writeObject(msgList);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(-1);
        }


    }

    /**
     * Returns the existing list sorted case-insensitively. Otherwise it is built from rosMsgList,
     * in list order and unsorted, or else from the modules file and then sorted.
     */
    public static ArrayList<String> getShallowList(String modulesFileName) {
        if (shallowList != null && !shallowList.isEmpty()) {
            Collections.sort(shallowList, new Comparator<String>() {

                @Override
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });
            return shallowList;
        }

        //we  populate it using the rosmsglist
        if (rosMsgList != null) {
            shallowList = new ArrayList<String>();
            for (RosMsg msg : rosMsgList.getMsgList()) {
                shallowList.add(msg.getName());
            }
            return shallowList;
        }
        //If there is no explicit RosMsgList, we read it directly from file (a bit slower)
        shallowList = new ArrayList<String>();
        ArrayList<String> fullRosList = getMsgList(modulesFileName);
        for (String s : fullRosList) {
            shallowList.add(s.trim());
        }
        Collections.sort(shallowList, new Comparator<String>() {

            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        return shallowList;
    }

    public int locateByName(String name) {
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).name.equals(name))
                return i;
        }
        return -1;
    }

    public void printMsg(int i) {
        msgList.get(i).printMsg();
    }

    public int size() {
        return msgList.size();
    }

    public ArrayList<RosMsg> getMsgList() {
        return msgList;
    }


    /**
     * Each line of the file is a package name. The result holds "pkg/Name" for every message class
     * found; on a read error it prints the error and returns what was collected so far.
     */
    public static ArrayList<String> getMsgList(String msgsPkgFileName) {
        ROSDebug.v("Generating list of messages");
        ArrayList<String> msgList = new ArrayList<String>();
        if (msgsPkgFileName != null) {
            BufferedReader b;
            String line;
            try {

                b = new BufferedReader(new FileReader(msgsPkgFileName));

                line = b.readLine();

                while (line != null) {
                    ROSDebug.v(line);

                    msgList.addAll(findAllMessagesInPackage(line));

                    line = b.readLine();// Read next line
                }//End while

                b.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }//End if null msgPKgPath

        ROSDebug.v("Generated list of messages");
        return msgList;
    }//end genLists();


    public static  ArrayList<String> findAllMessagesInPackage(String packagesFileName) {
        String className = null;
        ArrayList<String> msgList = new ArrayList<String>();


        try {
            ArrayList<String> lista = getClassNamesInPackage(packagesFileName);

            for (String s : lista) {
                className = s;
                Class clase = null;
                try {
                    // Classes that cannot be loaded are reported and skipped.
                    clase = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    System.out.println("findAllMessagesInPackage WARNING: Class " + className);
                    e.printStackTrace();
                }
                if (clase != null) { // We found a class in the list
                    String definition = getDefinitionFromClass(clase);
                    // Classes with no usable definition, including those holding "---", are left
                    // out.
                    if (definition != null) {
                        msgList.add(className.replace(".", "/"));

                    }
                }
            }//Next class in the list
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgList;

    }

    public static ArrayList<String> getClassNamesInPackage(String pack)
            throws Exception {
        ArrayList<String> classList = new ArrayList<String>();


        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
        // Lists class files on the class path under pack, including subpackages.
        Iterable<JavaFileObject> iterable = fileManager.list(StandardLocation.CLASS_PATH, pack, Collections.singleton(JavaFileObject.Kind.CLASS), true);
        Iterator<JavaFileObject> iterator = iterable.iterator();
        ROSDebug.v("Classes in package " + pack + ":");
        while (iterator.hasNext()) {
            JavaFileObject nextElement = iterator.next();

            // The binary name of the class, for entries inside archives and in class-path
            // directories alike.
            String classNameFull = fileManager.inferBinaryName(StandardLocation.CLASS_PATH, nextElement);
            String className = classNameFull.replace(".class", "").replace('/', '.');

            classList.add(className);
            ROSDebug.v(className + " ");
        }


        fileManager.close();
        return classList;
    }

    public static String getDefinitionFromClass(Class msgClass) {
        try {
            // The message text is the static _DEFINITION field; setAccessible lets it be read when
            // it is not public.
            Field field = msgClass.getDeclaredField("_DEFINITION");
            field.setAccessible(true);
            String definition = (String) field.get(null);
            // Filter out multiple definitions
            if (definition != null) {
                String[] tok = definition.split("\n");
                for (String line : tok) {
                    // Text after '#' is a comment. A bare "---" separates two definitions, so such
                    // a class yields null.
                    int commentPos = line.indexOf("#");
                    if (commentPos > -1)
                        line = line.substring(0, commentPos);
                    line = line.trim();
                    if (line.equals("---"))
                        return null;
                } // End for
            } // End if
            return definition;
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return null;
    }

    /**
     * Return a string of msg fields for a message.
     *
     * @param msgName fully qualified class name of the message
     * @return array with variables that belong to the specified message.
     * It returns null if no class or no definition is found.
     */
    public static ArrayList<String> getMsgFields(String msgName) {

        ArrayList<String> fieldsList = new ArrayList<String>();
        Class clase = null;
        try {
            clase = Class.forName(msgName);
        } catch (ClassNotFoundException e) {
            System.out.println("findAllMessagesInPackage WARNING: Class " + msgName);
            e.printStackTrace();
        }
        if (clase != null) {
            String definition = getDefinitionFromClass(clase);
            if (definition != null) {
                String[] tok = definition.split("\n");
                for (String line : tok) {
                    int commentPos = line.indexOf("#");
                    if (commentPos > -1)
                        line = line.substring(0, commentPos);
                    line = line.trim();
                    //Avoid two spaces:
                    line = line.replaceAll("\\s{2,}", " ").trim();

                    //Verify: if there is no "/", verify in the list of references
                    if (!line.isEmpty()) {

                        // A bare type such as "Header header" becomes "std_msgs/Header header"
                        // through the first shallowList entry whose last segment matches.
                        // Primitives stay unchanged unless some message has the same last name.
                        if (!line.contains("/")) {
                            ROSDebug.v("Checking " + line);
                            String[] tok2 = line.split(" ");
                            String dataType = tok2[0].split("\\[")[0];
                            if (shallowList != null) {
                                //Check if is in the reference list:
                                for (String s : shallowList) {
                                    String lastName = s.substring(s.lastIndexOf("/") + 1);
                                    if (lastName.equals(dataType)) {
                                        ROSDebug.v(line + " has been replaced by " + s);
                                        line = line.replace(dataType, s);
                                        break;
                                    }
                                }
                            } else {
                                System.out.println("WARNING: RosMsgList, no shallowList");
                            }
                        }

                        //Using a fullyQualifiedname
                        fieldsList.add(line);
                    }

                }

                return fieldsList;
            } else {
                // Null is returned when the class or its definition is missing; callers iterate
                // over the result directly.
                return null;
            }

        } else {
            return null;
        }

    }

}
