/*
 * Logs one stock record between a producing and a selling party for a device type, stored as a
 * MongoDB document. Each record carries a contract number, a price and a time stamp.
 */
package com.ixtatra.smartmgr.entities.db;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class SalesStockLog {
    private String     produceEId;
    private String     salesEId;
    /**
     * This is a primitive int, so an unset stock reads as 0, not null.
     */
    private int        stock;
    private String     devTypeId;
    private Date       uptTime;
    private String     contractNo;
    /**
     * BigDecimal keeps the price as an exact decimal, unlike float or double.
     */
    private BigDecimal price;

    public Date getUptTime() {
        return uptTime;
    }

    public void setUptTime(Date uptTime) {
        this.uptTime = uptTime;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSalesEId() {
        return salesEId;
    }

    public void setSalesEId(String salesEId) {
        this.salesEId = salesEId;
    }

    public String getProduceEId() {
        return produceEId;
    }

    public void setProduceEId(String produceEId) {
        this.produceEId = produceEId;
    }

    public String getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
}
