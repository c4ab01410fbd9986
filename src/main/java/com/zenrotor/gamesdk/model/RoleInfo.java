/*
 * Each field starts at null or 0 until its setter runs; the setters store any value given, with no
 * checks or ranges.
 */
package com.zenrotor.gamesdk.model;

/**
 * The game role an order or event belongs to.
 */
public class RoleInfo {
    /**
     * Ids are strings, while level and vip are plain ints.
     */
    private String role_id;
    private int role_level;
    private String role_name;
    private int role_vip;
    private String server_id;
    private String server_name;
    /**
     * Takes any int; no set of allowed values is defined in this class.
     */
    private int event;

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_vip(int role_vip) {
        this.role_vip = role_vip;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
