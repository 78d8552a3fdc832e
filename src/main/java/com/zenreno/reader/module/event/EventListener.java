/*
 * Receives ModuleEventBus events of its registered types, on the main thread.
 */
package com.zenreno.reader.module.event;

public interface EventListener {
    void onEvent(BusEvent event);
}
