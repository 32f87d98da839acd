/*
 * Process-wide fan-out queue. Each subscribed Context gets its own bounded ArrayBlockingQueue,
 * stored under the context's hashCode. enqueue copies a message into every subscriber queue, and
 * dequeue blocks on the caller's own queue. getQueue creates the single instance lazily.
 */
package hr.galtato.fiskalna.datasync.status;

import android.content.Context;

import hr.galtato.fiskalna.datasync.StatusUpdate;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

public class StatusUpdateQueue {
    private static StatusUpdateQueue notifier;
    public static StatusUpdateQueue getQueue() {
        if(StatusUpdateQueue.notifier == null) {
            StatusUpdateQueue.notifier = new StatusUpdateQueue();
        }
        return StatusUpdateQueue.notifier;
    }

    private HashMap<Integer, ArrayBlockingQueue<StatusUpdateMessage>> subscriberDataLists;

    protected StatusUpdateQueue() {
        subscriberDataLists = new HashMap<>();
    }

    /**
     * Subscribing an already present context keeps its existing queue and any pending messages.
     */
    public void subscribe(Context ctx) {
        Integer hashCode = ctx.hashCode();
        if(subscriberDataLists.containsKey(hashCode)) {
            return;
        }
        // Capacity is 100, and fairness is on, so blocked takers are served in FIFO order.
        subscriberDataLists.put(hashCode, new ArrayBlockingQueue<StatusUpdateMessage>(100, true));
    }

    public void unsubscribe(Context ctx) {
        Integer hashCode = ctx.hashCode();
        if(!subscriberDataLists.containsKey(hashCode)) {
            return;
        }
        subscriberDataLists.remove(hashCode);
    }

    /**
     * Throws for an unsubscribed context. An interrupt while waiting yields an
     * UPDATE_STATUS_CHANGED message instead of propagating.
     */
    public StatusUpdateMessage dequeue(Context ctx) {
        Integer hashCode = ctx.hashCode();
        if(!subscriberDataLists.containsKey(hashCode)) {
            throw new RuntimeException("Context not subscribed to events");
        }
        ArrayBlockingQueue<StatusUpdateMessage> data = subscriberDataLists.get(hashCode);
        try {
            return data.take();
        } catch (InterruptedException e) {
            return new StatusUpdateMessage(StatusUpdate.UPDATE_STATUS_CHANGED);
        }
    }

    /**
     * With no subscribers the message is simply discarded.
     */
    public void enqueue(StatusUpdateMessage statusUpdateMessage) {
        if(statusUpdateMessage == null) {
            return;
        }

        // when a subscriber's queue is full, the oldest messages are dropped
        for(ArrayBlockingQueue<StatusUpdateMessage> data: subscriberDataLists.values()) {
            boolean added = false;
            while(!added) {
                // offer fails only when the queue is full. Example: with 100 queued, remove drops
                // the head and the new message becomes the 100th.
                added = data.offer(statusUpdateMessage);

                if(!added) {
                    data.remove();
                }
            }
        }
    }
}
