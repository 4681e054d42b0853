/*
 * Carries a reply to a task: its taskId string, an accepted flag and a note string, with sender
 * timestamp and host.
 */
package org.SymeTix.OnBoardGui;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_onboardgui_reply_message.NAME)
public class ride_onboardgui_reply_message implements Serializable
{
    static final String NAME="ride_onboardgui_reply";
    public String taskId;
    public boolean accepted;
    public String note;
    public double timestamp;
    public String host;
}
