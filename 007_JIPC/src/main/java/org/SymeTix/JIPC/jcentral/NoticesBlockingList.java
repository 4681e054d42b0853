/*
 * Holds a user's pending notices as a first-in, first-out list guarded by the object's monitor.
 * Producers call add or addPublish, and a consumer takes from the front with blockingGet. Every
 * method is synchronized, so wait and notify all work on the same lock. Producers wake a waiting
 * consumer only when useBlocking is true; notifica wakes it in any case, so blockingGet can return
 * null and its caller can re-check its own state.
 */
package org.SymeTix.JIPC.jcentral;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

import org.SymeTix.JIPC.Notice;

public class NoticesBlockingList {

    final ArrayList<Notice> notices;
    /**
     * When false, add and addPublish never call notify, so a consumer already waiting in
     * blockingGet sleeps on until notifica.
     */
    public boolean useBlocking = false;

    private String userName = null;
    
    public NoticesBlockingList(String userName) {

        this.notices = new ArrayList<Notice>();
        this.userName = userName;
    }
    
    /**
     * Waits at most once: after any wake-up, including notifica or an interrupt, it returns the
     * head if there is one and null otherwise.
     */
    public synchronized Notice blockingGet() {
        try {
            if(notices.size()==0){
                wait();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        if(notices.size()>0){
            return notices.remove(0);
        }
        else{
            return null;
        }
    }

    public synchronized boolean add(Notice e) {
        boolean result = notices.add(e);
        if(useBlocking)
            notify();
        return result;
    }
    
    /**
     * Inserts at position (0 puts the notice at the head so it is taken next); a position outside
     * 0..size throws IndexOutOfBoundsException.
     */
    public synchronized void add(int position, Notice e) {
        notices.add(position, e);
        if(useBlocking)
            notify();
    }

    public synchronized boolean remove(Notice e){
        return notices.remove(e);
    }
    
    public synchronized void notifica(){
        
        // notify wakes one waiting thread, so with a single consumer it wakes the caller of
        // blockingGet.
        notify();
    }
    
    /**
     * Caps queued publish notices that match the new one's service, user type and user name. For
     * example, with queueSize 2 and two matches queued, the oldest match is dropped and the new
     * one appended. queueSize <= 0 means no cap.
     */
    public synchronized boolean addPublish(Notice newNotice, int queueSize) {
        // Counts matching publish notices and remembers the index of the earliest. For example,
        // with matches at indexes 1, 4 and 6 and queueSize 3, index 1 is removed and the new
        // notice appended, which leaves three matches.
        int noticesNumber = 0;
        int firstPos = -1;
        boolean result = false;
        int i = 0;
        
        if(queueSize>0)
        {
            ListIterator<Notice> noticeListIterator = notices.listIterator();
            
            while(noticeListIterator.hasNext()) {
                Notice notice = noticeListIterator.next();
                if(notice.type.endsWith("publish")&&
                        notice.serviceName.equals(newNotice.serviceName)&&
                        notice.userType.equals(newNotice.userType)&&
                        notice.userName.equals(newNotice.userName) ){
                    noticesNumber++;
                    
                    if(firstPos<0){
                        firstPos = i;
                    }
                }
                i++;
            }
            if(noticesNumber <queueSize){

                result = notices.add(newNotice);
                if(useBlocking)
                    notify();
            }    
            else if(queueSize>0){
                System.out.println("Queue overflow "+queueSize + " user= "+this.userName+" mesage type= "+
                        newNotice.serviceName +" userP= "+newNotice.userName);
                // Drops the oldest match and appends the new notice, so the list size stays the
                // same; this branch calls no notify.
                notices.remove(firstPos);
                result = notices.add(newNotice);
            }
            else
            {
                result = notices.add(newNotice);
                if(useBlocking)
                    notify();
            }
        }
        else
        {
            result = notices.add(newNotice);
            if(useBlocking)
                notify();
        }
        
        return result;
    }
    
    /**
     * Returns a new Vector with the notices in queue order; the list itself is emptied only when
     * clear is true.
     */
    public synchronized Vector<Notice> getAllNotices(boolean clear) {
        
        Vector<Notice> result = new Vector<Notice>();
        
        ListIterator<Notice> noticeListIterator = notices.listIterator();
            
            while(noticeListIterator.hasNext()) {
                Notice notice = noticeListIterator.next();
                result.add(notice);

            }
        
        if(clear){
            notices.clear();
        }
        
        return result;
    }

    public synchronized int size(){
        return (notices.size());
    }

}
