/*
 * Launches the ROS GUI: it turns ROS debug and verbose output off, builds a ROSInterface from the
 * command-line arguments, then hands it to a PCMain window.
 */
package org.SymeTix.valneNixROS1.Gui;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.gui.PCMain;
import org.SymeTix.valneNixROS1.dispatch.ROSInterface;
import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;

public class ROSGUI {

    public static void main(String args[]){
        ROSDebug.setDebug(false);
        ROSDebug.setVerbose(false);

        ROSInterface rosAssist = new ROSInterface(args);
        Debug.print("Exiting ROSInterface");

        try{
            // Any exception from building the window is printed rather than rethrown.
            PCMain gui = new PCMain(args,"ValneNix ROS", rosAssist, false, ROSInterface.argsOptions());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
