/*
 * A Spring Data MongoDB document for a user account. It has no collection name, so the mapping
 * uses the default derived from the class name. All fields are plain strings with no validation.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * User account; pn is the mobile phone number, pwd the password.
 */
@Document
public class Account {
    /**
     * This field is mapped to the document's _id key.
     */
    @Id
    private String id;
    private String name;
    private String pn;
    private String email;
    private String pwd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
