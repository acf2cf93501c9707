/*
 * Links an eid and an oid with a creation time, stored as a MongoDB document. All accessors are
 * protected, so only subclasses and classes in this package can call them.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class OrderServiceEnterprise {
	@Id
	private String  id;
	private String  eid;
    private String  oid;
	private Date    createTime;
	
	protected String getId() {
		return id;
	}
	protected void setId(String id) {
		this.id = id;
	}
	protected String getEid() {
		return eid;
	}
	protected void setEid(String eid) {
		this.eid = eid;
	}
	protected String getOid() {
		return oid;
	}
	protected void setOid(String oid) {
		this.oid = oid;
	}
	protected Date getCreateTime() {
		return createTime;
	}
	protected void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
