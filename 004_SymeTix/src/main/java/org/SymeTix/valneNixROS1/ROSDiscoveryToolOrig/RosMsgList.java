/*
 * Builds the catalogue of ROS message definitions and keeps it in a serialized cache file. The
 * constructor either loads the cached list, or, when generate is true, runs "rosmsg list", keeps
 * the names whose package is in fromlist, builds a RosMsg for each one and writes the finished
 * list back to the cache. The static rosMsgList is read by RosMsg.getROSMsg and getShallowList to
 * look messages up by name. shallowList holds message names only and is shared by the constructor
 * and getShallowList.
 */
package org.SymeTix.valneNixROS1.ROSDiscoveryToolOrig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;

public class RosMsgList implements Serializable {
    /**
     * Nothing in this class assigns it; while it is null, getShallowList falls back to running
     * "rosmsg list" and RosMsg.getROSMsg builds a fresh message.
     */
    public static RosMsgList rosMsgList;

    /**
     * Filled with trimmed names during generation or by getShallowList; getShallowList returns
     * this same list object, so callers share it.
     */
    public static ArrayList<String> shallowList;

    ArrayList<RosMsg> msgList;

    public RosMsgList(String filePath, boolean generate, Collection<String> fromlist) {
        // The default path is built from RIDE_PATH; for example, RIDE_PATH=/opt/ride gives
        // /opt/ride/cache/rosmsglist.cache.
        if (filePath == null) {
            String ridePaths = System.getenv("RIDE_PATH");
            ridePaths = ridePaths.endsWith("/") ? ridePaths:ridePaths+"/";
            File ridepath = new File(ridePaths);
            filePath = new File(ridepath, "/cache/rosmsglist.cache").getAbsolutePath();
        }

        // Any exception, such as a missing file or unreadable content, only logs and falls
        // through. With generate true, a loaded list is thrown away and rebuilt below.
        try (FileInputStream input = new FileInputStream(filePath);
             ObjectInputStream ois = new ObjectInputStream(input)) {

            msgList = (ArrayList<RosMsg>) ois.readObject();
            if (!generate) return;
        } catch (Exception e) {
            ROSDebug.d("List not found in " + filePath);
        }

        // Reached only when loading failed and generation is off, so the program ends with status
        // 0.
        if(!generate) {
            // pretty hacky but exit before trying to generate anything
            System.out.println("Msg list not found. You should use -g or -G to generate the message artifacts first.");
            System.exit(0);
        }

        msgList = new ArrayList<RosMsg>();
        Process p = null;
        String s = null;
        String command = "rosmsg list";
        List<String> rosmsgNames = new ArrayList<String>();
        shallowList = new ArrayList<String>();
        try {
            p = Runtime.getRuntime().exec(command);

            BufferedReader stdOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedReader stdErr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

            // Any output on stderr is treated as fatal, and stderr is drained before stdout is
            // read.
            if ((s = stdErr.readLine()) != null) {
                ROSDebug.d("Command \"" + command + "\" has errors: ");
                ROSDebug.d("\t" + s);
                while ((s = stdErr.readLine()) != null) {
                    ROSDebug.d("\t" + s);
                }
                System.exit(-1);
            }
            while ((s = stdOut.readLine()) != null) {
                boolean found = false;
                // Names are matched on the package part before the first "/"; for example,
                // "geometry_msgs/Vector3" is kept when fromlist contains "geometry_msgs". A null
                // fromlist keeps every name.
                if (fromlist!=null) {
                    for (String pack : fromlist) {
                        if (pack.equals(s.trim().split("/")[0])) {
                            found = true;
                            break;
                        }
                    }
                } else {
                    found = true;
                }
                if (found) {
                    rosmsgNames.add(s.trim());
                    shallowList.add(s.trim());
                }


            }

        } catch (IOException e1) {
            ROSDebug.d("Exception:");
            e1.printStackTrace();
            System.exit(-1);
        }


        int k = 0;
        Integer size = rosmsgNames.size();
        ROSDebug.d("Loading " + size + " msgs:");
        Long init = System.currentTimeMillis();

        // as long as there are messages left to be generated and the last pass created some
        while (!rosmsgNames.isEmpty()) {
            int created = msgList.size();
            //for each string in the array
            Iterator<String> iterator = rosmsgNames.iterator();
            while(iterator.hasNext()) {
                String s2 = iterator.next();
                System.out.print("\r");
                RosMsg msg;
                if (fromlist==null) {
                    msg = RosMsg.createRosMsg(s2, msgList);
                } else {
                    msg = new RosMsg(s2);
                }
                // null means unmet dependencies; retried in the next pass
                if ( msg != null) {
                    k++;
                    // The division is done on integers before widening to float; for example, k=3
                    // and size=8 give 300/8=37, shown as 37.0%. Each of the 25 bar cells stands
                    // for 4%, so 37/4=9.25 fills 9 cells.
                    float p2 = (k * 100) / size;
                    System.out.print("[");
                    for (Integer i = 1; i < 26; i++) {
                        if (i <= p2 / 4)
                            System.out.print("\u2588");
                        else
                            System.out.print("\u2014");
                    }
                    System.out.print("] " + p2 + "%");
                    System.out.flush();

                    // Removing through the iterator avoids a ConcurrentModificationException.
                    // Adding to msgList at once lets later names in the same pass use this message
                    // as a dependency.
                    iterator.remove();
                    msgList.add(msg);
                }
            }
            if (msgList.size() == created) {
                System.out.print("\nMessages not created: " + rosmsgNames);
                break;
            }
        }
        System.out.print("\nFinished Loading " + msgList.size() + " messages. \n");
        System.out.flush();
        ROSDebug.d("Elapsed: " + (System.currentTimeMillis() - init) / 1000 + "s.");

        ObjectOutputStream oos = null;
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            oos = new ObjectOutputStream(out);

            // Only the message list is written to the file, overwriting it; shallowList and the
            // unresolved names are not stored.
            oos.writeObject(msgList);
            oos.close();

        } catch (IOException e1) {
            e1.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     *
     * @return a list with the names of all ROS Messages in the current specification
     */
    public static ArrayList<String> getShallowList() {
        // Sources are tried in order: an existing non-empty shallowList, which is sorted in place
        // ignoring case; then the names in rosMsgList, kept in list order and not sorted; then the
        // output of "rosmsg list", sorted.
        if (shallowList!=null && !shallowList.isEmpty()) {
            Collections.sort(shallowList, new Comparator<String>() {
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });
            return shallowList;
        }
        if (rosMsgList!=null) {
            shallowList = new ArrayList<String>();
            for (RosMsg msg: rosMsgList.getMsgList()) {
                shallowList.add(msg.getName());
            }
            return shallowList;
        }
        Process p = null;
        String s = null;
        String command = "rosmsg list";
        shallowList = new ArrayList<String>();
        try {
            p = Runtime.getRuntime().exec(command);

            BufferedReader stdOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedReader stdErr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

            if ((s = stdErr.readLine()) != null) {
                ROSDebug.d("Command \"" + command + "\" has errors: ");
                ROSDebug.d("\t" + s);
                while ((s = stdErr.readLine()) != null) {
                    ROSDebug.d("\t" + s);
                }
                System.exit(-1);
            }
            while ((s = stdOut.readLine()) != null) {
                shallowList.add(s.trim());
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Collections.sort(shallowList, new Comparator<String>(){
            public int compare(String s1,String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        return shallowList;
    }

    /**
     * Looks up a ROS Message given its name
     * @param name of ROSMessage, i.e. geometry_msgs/Vector3
     * @return index at which the ROS Message with such name is in this RosMsgList, or -1
     */
    public int locateByName(String name) {
        // Linear scan that returns the first exact, case-sensitive match.
        for(int i = 0; i<msgList.size(); i++) {
            if(msgList.get(i).name.equals(name)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses {@link RosMsg}.printMsg() to print a ROS Message.
     * @param i is the index in the list of ROS Messages in this RosMsgList
     */
    public void printMsg(int i) {
        msgList.get(i).printMsg();
    }

    /**
     * @return size of this RosMsgList, i.e. the number of ROS Messages.
     */
    public int size() {
        return msgList.size();
    }

    /**
     *
     * @return a list with references to all the ROS Messages in this RosMsgList
     */
    public ArrayList<RosMsg> getMsgList() {
        return msgList;
    }

}
