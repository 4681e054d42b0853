// Stand-in for rosjava (not served by the registry): ROS time, seconds and nanoseconds.
package org.ros.message;

public class Time {
    public int secs;
    public int nsecs;

    public Time(int secs, int nsecs) {
        this.secs = secs;
        this.nsecs = nsecs;
    }

    public Time(double secs) {
        this.secs = (int) Math.floor(secs);
        this.nsecs = (int) Math.round((secs - this.secs) * 1e9);
    }

    public double toSeconds() {
        return secs + nsecs / 1e9;
    }

    @Override
    public String toString() {
        return secs + ":" + nsecs;
    }
}
