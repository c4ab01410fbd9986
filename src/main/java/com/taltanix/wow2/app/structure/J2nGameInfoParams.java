/*
 * Serializable holder of a game role's name, id, level and server.
 */
package com.taltanix.wow2.app.structure;

import java.io.Serializable;

public class J2nGameInfoParams implements Serializable{

    public String roleName;
    public int roleId;
    public int roleLevel;
    public int serverId;
    public String serverName;
    

}
