/*
 * Holds an account's permissions as a bit mask of the flag constants below, together with an
 * access token and a client platform code. The constructors set the starting mask. addPermission
 * ORs further flags into it and hasPermission tests them, so the object can be built from a stored
 * long and checked later.
 */
package com.ixtatra.smartmgr.entities.db;

import java.io.Serializable;

public class AccountPermission implements Serializable {
    private static final long serialVersionUID = -6555317093627811651L;
    public static final long PermissionNull = 0x00L;
    public static final long PermissionBasic = 0x01L;
    public static final long PermissionManageAccount = 0x02L;

    private long permissions;
    private String accessToken;
    private int clientPlatform;

    public AccountPermission() {
        this.permissions = PermissionNull;
    }

    public AccountPermission(long value) {
        this.permissions = value;
    }

    public AccountPermission(String token, long value) {
        this.accessToken = token;
        this.permissions = value;
    }
    /**
     * True only when every bit of the argument is set. For example, mask 0x01 with argument 0x03
     * gives 0x01, so the result is false. PermissionNull (0) always passes.
     */
    public boolean hasPermission(long permission) {
        return (this.permissions & permission) == permission;
    }
    /**
     * ORing makes adding a flag that is already present harmless.
     */
    public void addPermission(long permission) {
        this.permissions |= permission;
    }

    public long getPermissions() {
        return permissions;
    }

    public void setPermissions(long permissions) {
        this.permissions = permissions;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(int clientPlatform) {
        this.clientPlatform = clientPlatform;
    }
}
