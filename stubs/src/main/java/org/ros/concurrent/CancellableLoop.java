// Stand-in for rosjava (not served by the registry): loop() runs again and again on its own thread
// until the loop is cancelled or its node shuts down.
package org.ros.concurrent;

public abstract class CancellableLoop implements Runnable {
    private volatile Thread thread;
    private volatile boolean cancelled;

    protected void setup() {
    }

    protected abstract void loop() throws InterruptedException;

    @Override
    public void run() {
        thread = Thread.currentThread();
        try {
            setup();
            while (!cancelled) {
                loop();
            }
        } catch (InterruptedException e) {
            // cancelled
        }
    }

    public void cancel() {
        cancelled = true;
        if (thread != null) thread.interrupt();
    }
}
