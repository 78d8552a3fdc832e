package com.zenreno.reader.net.client;

/**
 * The kind of network the device is on, as NetworkMonitor detects it. getName() is the label the
 * app sends with every request and writes into stats; the detail (APN or "wifi") and the operator
 * are those of the last detection.
 */
public enum NetworkType {
    WIFI("wifi"),
    NET_2G("2g"),
    NET_2G_WAP("2g_wap"),
    NET_3G("3g"),
    UNAVAILABLE("unavailable");

    private final String name;
    private String detail;
    private String operator;

    NetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
