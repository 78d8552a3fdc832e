package com.zenreno.reader.module.event;

/**
 * An event on the ModuleEventBus: its type, the object it carries and the int its sender passes.
 */
public class BusEvent {
    public final int type;
    public final Object data;
    public final int arg;

    public BusEvent(int type, Object data, int arg) {
        this.type = type;
        this.data = data;
        this.arg = arg;
    }
}
