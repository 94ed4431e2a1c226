/*
 * A mutable record that does not override equals, so two records with the same address are still
 * distinct objects to collections. toString shows the name and address in quotes and the type as a
 * number.
 */
package com.jieli.bluetooth.bean;

/**
 * A device the phone was connected to: its name, address and Bluetooth type.
 */
public class HistoryBluetoothDevice {
    private String name;
    private String address;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HistoryBluetoothDevice{name='" + name + "', address='" + address + "', type=" + type + "}";
    }
}
