/*
 * Extends the Account entity with one extra string, ogiPwd, read and written only through its
 * getter and setter.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Account;

/**
 * @Description 账户entity 扩展类
 */

public class AccountREQ extends Account {

    //原始密码
    private String ogiPwd;

    public String getOgiPwd() {
        return ogiPwd;
    }

    public void setOgiPwd(String ogiPwd) {
        this.ogiPwd = ogiPwd;
    }

}
