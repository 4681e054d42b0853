/*
 * Bounded FIFO queue that drops its oldest elements whenever an offer pushes the size past the
 * limit; offer and poll lock on the same instance.
 */
package org.SymeTix.valneNixROS1.communication;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RosQueue<T> extends ConcurrentLinkedQueue<T>{

    private int limit;

    public RosQueue(int limit){
        // A limit of zero becomes 10000.
        this.limit = limit==0?10000:limit;
    }

    public int getQueueLimit(){
        return this.limit;
    }

    @Override
    public synchronized boolean offer(T o){
        if (super.offer(o)){
            // Removes from the head, so the oldest items are discarded first.
            while (this.size()>limit)
                super.poll();
            return true;
        }
        return false;
    }

    @Override
    public synchronized T poll(){
        return super.poll();
    }
}
