/*
 * Holds a logo's url and fileId as two plain strings, in a MongoDB-mapped class that declares no
 * @Id field.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class Logo {
    private String url;
    private String fileId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
