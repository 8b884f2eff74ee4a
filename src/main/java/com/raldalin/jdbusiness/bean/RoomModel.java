/*
 * Picker entry with a display name fixed at construction and a chosen flag that only setChose
 * changes.
 */
package com.raldalin.jdbusiness.bean;

/**
 * Month picker item.
 */
public class RoomModel {
    private String name;
    private boolean chose;

    public RoomModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
