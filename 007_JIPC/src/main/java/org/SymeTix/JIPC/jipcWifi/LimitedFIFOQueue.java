package org.SymeTix.JIPC.jipcWifi;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * LimitedFIFOQueue implements a Linked List where once its size() has reached the LIMIT
 * only the last LIMIT messages have been saved
 * If then LIMIT is increased, then more messages can be arriving until the max size is reached
 * setLimit is a method to set the new limit
 */
public class LimitedFIFOQueue<E> extends LinkedList<E> {
    private int limit;
    ArrayList pendingJIPCTasks;

    /**
     * pending_JIPC_tasks is the manager's shared list. Every element added here is also appended
     * there, and trimmed elements leave both.
     */
    public LimitedFIFOQueue(int limit, ArrayList pending_JIPC_tasks){
        this.limit = limit;
        pendingJIPCTasks= pending_JIPC_tasks;
    }

    /**
     * Raising the limit keeps everything; lowering it drops oldest entries first. With five
     * entries, setLimit(2) removes the three oldest from both lists.
     */
    public void setLimit(int newLimit) {
        if (limit == newLimit) return;
        if (limit < newLimit)  limit= newLimit;  // nothing needs to be thrown away
        else {  // if limit is decreased some elements might need to be discarded
            limit= newLimit;
            if (size() > limit)  System.out.println("setLimit: Queue overflow. size() "+ size()+ " limit "+ limit);
            while(size() > limit) pendingJIPCTasks.remove( super.remove());
        }
    }
    @Override
    public boolean add(E o){
        super.add(o);
        pendingJIPCTasks.add(o);
        if (size() > limit) System.out.println("add: Queue overflow. size() "+ size()+ " limit "+ limit);
        while(size() > limit) pendingJIPCTasks.remove( super.remove());
        return true;
    }
}
