/*
 * Serializable camera record holding count, w, h, depth and numColors, a range char array and a
 * colorTable int array, with no timestamp or host.
 */
package org.SymeTix.camera;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "carmen_camera")
public class carmen_camera_message implements Serializable{

    final static String NAME = "carmen_camera";

    public int count;
    public int w;
    public int h;
    public int depth;
    public int numColors;
    public char[] range;
    public int[] colorTable;


}
