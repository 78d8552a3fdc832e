package com.zenreno.reader.model.pojo;

public class StatRecord {
    public int kind;
    public int id;
    public String label;
    public int priority;
    public byte[] payload;
    public long timestamp;

    /**
     * kind stays 0 and label stays null. The payload array is kept by reference, and priority is
     * stored as passed.
     */
    public StatRecord(int id, byte[] payload, int priority, long timestamp) {
        this.id = id;
        this.payload = payload;
        this.priority = priority;
        this.timestamp = timestamp;
    }

    public StatRecord(int id, byte[] payload, int priority, long timestamp, int kind, String label) {
        this(id, payload, priority, timestamp);
        this.kind = kind;
        this.label = label;
    }
}
