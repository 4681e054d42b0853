/*
 * Carries a snapshot of running and waiting tasks as a serializable message named by its
 * MessageMetadata annotation. Each task_state_t nests its own array of task_param_t name/value
 * pairs.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_sistrarh_tasks_state")
public class isanav_sistrarh_tasks_state_message implements Serializable {
    static final String NAME = "isanav_sistrarh_tasks_state";
    /**
     * The count fields sit beside the arrays, and no code here keeps them equal to the array
     * lengths, so both must be set together.
     */
    public int num_running_tasks;
    public int num_waiting_tasks;
    public task_state_t[] runningTasks;
    public task_state_t[] waitingTasks;
    public double timestamp;
    public String host;

    public static class task_state_t implements Serializable {
        public int id;
        public String name;
        public String petriNet;
        public String launcher;
        public int auto;
        public int state;
        public String robotName;
        public String userName;
        public String userType;
        public int numParams;
        public task_param_t[] params;
    }

    public static class task_param_t implements Serializable {
        public String paramName;
        public String paramValue;
    }

}
