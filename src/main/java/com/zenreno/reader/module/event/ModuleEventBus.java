/*
 * Keeps a listener list for each event type and fans each sent event out as a separate main-thread
 * post through TaskRunner. Register, unregister and send may be called from any thread: the map is
 * concurrent and each list is copy-on-write, so sending iterates over a snapshot of the list.
 */
package com.zenreno.reader.module.event;

import com.zenreno.reader.lib.task.TaskRunner;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process event bus: listeners register for a type, and each event sent is delivered on the
 * main thread to the listeners of its type.
 */
public class ModuleEventBus {
    private final ConcurrentHashMap<Integer, List<EventListener>> listeners =
            new ConcurrentHashMap<Integer, List<EventListener>>();

    public void register(int type, EventListener listener) {
        List<EventListener> list = listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<EventListener>());
        // A listener already in this type's list is not added again, so it gets each event once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(int type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendEvent(int type, Object data) {
        sendEvent(type, data, 0);
    }

    public void sendEvent(int type, Object data, int arg) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            return;
        }
        // Every listener of the event gets this same BusEvent object; arg is 0 when the
        // two-argument sendEvent is used.
        BusEvent event = new BusEvent(type, data, arg);
        for (EventListener listener : list) {
            TaskRunner.runOnUiThread(() -> listener.onEvent(event));
        }
    }
}
