/*
 * A generic REST response wrapper. The payload type T is chosen per call, and the code field
 * decides whether data can be trusted.
 */
package com.ixtatra.smartmgr.entities.def;

/**
 * Answer of a REST call: code 0 is success (see Consts.RESP_CODE_*), msg a message for the user,
 * data the payload and size the total count when data is one page of a longer list.
 */
public class RESTResult<T> {
    /**
     * A primitive int that defaults to 0, so a freshly built result reads as success until setCode
     * is called.
     */
    private int code;
    private String msg;
    private T data;
    /**
     * Integer, so it stays null unless a paged response sets it.
     */
    private Integer size;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
