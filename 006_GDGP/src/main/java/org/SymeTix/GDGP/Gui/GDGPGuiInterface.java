/*
 * A GUI variant of the middleware dispatcher whose connect marks just one of the middlewares
 * loaded by the parent constructor as connected, so the inherited publish, subscribe and listen
 * methods, which filter on that flag, reach only that one.
 */
package org.SymeTix.GDGP.Gui;

import org.SymeTix.GDGP.dispatch.GDGPInterface;

public class GDGPGuiInterface extends GDGPInterface {

  public int connect(String moduleName, String ModuleType) {
    System.out.println("GDGPGUIInterface connect " + moduleName);
    // only the first available middleware, in order of preference, is connected
    MdlwInterface mdlwInterface = interfaces.get("MQTT_PAHO");
    if (mdlwInterface != null) {
      // The map only holds names the parent constructor read from the middleware list file, so a
      // name absent there yields null and the next one in the chain is tried.
      mdlwInterface.commInterface.connect(moduleName, ModuleType);
      mdlwInterface.connected = true;
    } else {
      mdlwInterface = interfaces.get("JIPC");
      if (mdlwInterface != null) {
        mdlwInterface.commInterface.connect(moduleName, ModuleType);
        mdlwInterface.connected = true;
      } else {
        mdlwInterface = interfaces.get("ROS1_SA");
        if (mdlwInterface != null) {
          mdlwInterface.commInterface.connect(moduleName, ModuleType);
          mdlwInterface.connected = true;
        } else {
          mdlwInterface = interfaces.get("ROS2_LP");
          if (mdlwInterface != null) {
            mdlwInterface.commInterface.connect(moduleName, ModuleType);
            mdlwInterface.connected = true;
          } else {
            // With no listed middleware the process ends with a non-zero exit status.
            System.out.println(" ERROR, no middleware found. ");
            System.exit(1);
          }
        }
      }
    }

    return 0;
  }

  public GDGPGuiInterface(String[] args) {
    super(args);
  }
}
