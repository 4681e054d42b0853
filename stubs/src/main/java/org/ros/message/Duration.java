// Stand-in for rosjava (not served by the registry): ROS duration, seconds and nanoseconds.
package org.ros.message;

public class Duration {
    public int secs;
    public int nsecs;

    public Duration(int secs, int nsecs) {
        this.secs = secs;
        this.nsecs = nsecs;
    }

    public Duration(double secs) {
        this.secs = (int) Math.floor(secs);
        this.nsecs = (int) Math.round((secs - this.secs) * 1e9);
    }

    public long totalNsecs() {
        return secs * 1000000000L + nsecs;
    }

    @Override
    public String toString() {
        return secs + ":" + nsecs;
    }
}
