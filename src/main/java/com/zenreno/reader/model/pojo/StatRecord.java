package com.zenreno.reader.model.pojo;

public class ChunkRecord {
    public int flag;
    public int kind;
    public String label;
    public int length;
    public byte[] payload;
    public long timestamp;

    /**
     * flag stays 0 and label stays null. The payload array is kept by reference, and length is
     * stored as passed rather than taken from payload.length.
     */
    public ChunkRecord(int kind, byte[] payload, int length, long timestamp) {
        this.kind = kind;
        this.payload = payload;
        this.length = length;
        this.timestamp = timestamp;
    }

    public ChunkRecord(int kind, byte[] payload, int length, long timestamp, int flag, String label) {
        this(kind, payload, length, timestamp);
        this.flag = flag;
        this.label = label;
    }
}
