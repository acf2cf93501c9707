/*
 * A Spring Data MongoDB document for one user message. The id is numeric, and the type and flag
 * fields store enum names and values as plain text and numbers. All wrapper fields stay null until
 * set. The data map carries extra values whose keys and types the class does not fix.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * A message for the user. type is a GenericEnums.MsgQueueType name, flag a GenericEnums.MsgQueueFlag,
 * createTime in milliseconds; data holds loose extra values such as "did" and "approve".
 */
@Document
public class MessageQueue {
    /**
     * The _id is a Long, so it is numeric rather than a generated ObjectId string.
     */
    @Id
    private Long id;
    private String type;
    private Integer flag;
    private String text;
    private Long createTime;
    private String groupId;
    /**
     * Values are typed Object, so readers cast each value by its key. A key missing from the map
     * reads as null.
     */
    private Map<String, Object> data;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
