/*
 * Entry point: silences debugging and the root logger, builds a ROSInterface from args, registers
 * cleanup, then hands the same args array, with ROS options overwritten by readArgs, to
 * RGDispatch.dispatch.
 */
package org.SymeTix.valneNixROS1.dispatch;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.SymeTix.valneNix.dispatch.RGDispatch;
import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;

public class ROSDispatch {

    public static void main(String[] args) {
        ROSDebug.setDebug(false);
        ROSDebug.setVerbose(false);

        Logger.getLogger("").setLevel(Level.OFF);

        ROSInterface rosInterface = new ROSInterface(args);
        //       Add a shutdown hook to handle Ctrl+C
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            System.out.println("Ctrl+C detected! Performing cleanup...");
            rosInterface.disConnect();
            System.out.println("Cleanup complete. Exiting.");
        }));

        RGDispatch.dispatch(rosInterface, args, ROSInterface.argsOptions());

    }

}
