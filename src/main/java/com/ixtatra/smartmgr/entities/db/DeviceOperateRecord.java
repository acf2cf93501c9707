/*
 * A mapped MongoDB document class that declares no fields.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DeviceOperateRecord {
}
