/*
 * Holds the server's answer to login or registration: the did and security value, host and name,
 * FTP user name and password, and the wait seconds. Every field is a plain property with a getter
 * and setter, and nothing checks or derives any value.
 */
package com.ixtatra.smartmgr.entities.resp;

/**
 * Login/registration answer. wait is the number of seconds before a new validation code may be asked for.
 */
public class AuthRSP {
    private String did;
    private String security;
    private String host;
    private String name;
    private String ftpUserName;
    private String ftpPassword;
    /**
     * A primitive int, so an answer that never sets it carries 0 rather than null.
     */
    private int wait;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public int getWait() {
        return wait;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }
}
