/*
 * Starts a headless dispatcher with debug output on, building the composite interface from the
 * arguments and handing it to RGDispatch.
 */
package org.SymeTix.GDGP.dispatch;

import org.SymeTix.valneNix.dispatch.RGDispatch;
import org.SymeTix.valneNix.global.Debug;

public class GDGPDispatch {

  public static void main(String[] args) {

    Debug.setDebug(true);
    GDGPInterface ggp_interface = new GDGPInterface( args );
    RGDispatch.dispatch(ggp_interface, args, "");
    
  }

}
