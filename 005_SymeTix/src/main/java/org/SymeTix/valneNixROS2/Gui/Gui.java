package org.SymeTix.valneNixROS2.Gui;

import org.SymeTix.valneNix.gui.PCMain;
import org.SymeTix.valneNixROS2.dispatch.ROS2Interface;

/**
Class to execute the ValneNix (man-machine interface) GUI to work with a ROS 2 platform.<p>
It creates the ROS 2 communication interface and hands it to the ValneNix GUI.
 */

public class Gui {
    public static ROS2Interface interfaceROS2;

/**
  It creates the ROS 2 interface from the command line arguments and starts the
  Graphic User Interface (GUI)
  */
	public static void main(String[] args) {
		// Any exception while building the ROS 2 interface or the GUI is only printed, and main
		// then returns without starting anything.
		try {
			 interfaceROS2= new ROS2Interface(args);
			new PCMain(args, " ValneNix JIPC", interfaceROS2, false, interfaceROS2.argsOptions());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
