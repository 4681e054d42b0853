/*
 * Bridges one subscribed ROS topic to a valneNix handler. onNewMessage turns each incoming rosjava
 * message into a Message, using the topic's TypeClass to build its fields table, and puts it in a
 * bounded RosQueue. handle later drains that queue into the registered handler. ROSInterface keeps
 * one Handler per topic and calls handle from its polling loops.
 */
package org.SymeTix.valneNixROS1.communication;

import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixROS1.CompatTools.CompatTools;
import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;
import org.ros.internal.message.RawMessage;
import org.ros.message.MessageListener;

/**
 * Only buffers incoming ROS messages as valneNix Messages. The handler callback runs later, from
 * handle(), on whichever thread calls it.
 */
public class Handler implements MessageListener {

    /**
     * Capacity comes from the subscription's limit, and the same limit is passed to the handler
     * with each message.
     */
    private RosQueue<Message> queue;
    private ValneNix.MSG_HANDLER_TYPE handler;
    private String topic;
    private String msgType;
    private TypeClass typeClass;
 
    public Handler(String topic, String msg_type, Integer _limit, ValneNix.MSG_HANDLER_TYPE rHandler, TypeClass _typeClass) {
        queue = new RosQueue<Message>(_limit);
        handler = rHandler;
        this.msgType = msg_type;
        this.topic = topic;
        this.typeClass = _typeClass;
    }

    @Override
    public void onNewMessage(Object object) {

        org.ros.internal.message.Message message = (org.ros.internal.message.Message) object;
        RawMessage rawMessage = message.toRawMessage();
        Message msg = new Message();
        // get the hashtable
        msg.fieldsTable = CompatTools.getFieldHashTableFromRosReceived(rawMessage, this.typeClass);
        // type and senderType both come from the TypeClass given at construction, and sender is
        // the topic name.
        msg.type = typeClass;
        msg.senderType = typeClass.className;
        msg.sender = topic;
 
        // insert in the queue
        queue.offer(msg);

        ROSDebug.d("#### GOT NEW MESSAGE " + this.topic);
    }

    public void handle() {
        // Loops until the queue is empty, so a message that arrives while draining is delivered in
        // the same call.
        while (!queue.isEmpty()) {
            Message m = queue.poll();
            try {
                handler.handle(this.topic, "", "", queue.getQueueLimit(), m);

            } catch (Exception e) {
                // A failing handler only prints its trace; the loop moves on to the next message,
                // and the failed one is not requeued.
                e.printStackTrace();
            }

        }
    }
}
