/*
 * Starts the GUI by building the dispatcher from the command-line arguments and passing it to the
 * main window; construction failures are printed.
 */
package org.SymeTix.GDGP.Gui;

import org.SymeTix.valneNix.gui.PCMain;

public class Gui {

  public static GDGPGuiInterface interfaceGDGP;

  public static void main(String[] args) {
    try {
      interfaceGDGP = new GDGPGuiInterface(args);

      PCMain mainWindow = new PCMain(args, " General Distributed Graphical Planner", interfaceGDGP, false, "");


    } catch (Exception e) {
      e.printStackTrace();

    }

  }
}
