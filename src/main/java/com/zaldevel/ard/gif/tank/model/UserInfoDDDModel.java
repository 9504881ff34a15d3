/*
 * Plain holder of six string fields for a user, uid and username plus ddd, desc, tit and stit,
 * each with a getter and setter that store and return the value unchanged; all start as null.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

public class UserInfoDDDModel  implements Serializable {

    /**
     * No field is required; a partly filled instance simply leaves the rest null.
     */
    public String ddd;
    public String desc;
    public String stit;
    public String tit;
    public String uid;
    public String username;

    public String getDdd() {
        return ddd;
    }

    public String getDesc() {
        return desc;
    }

    public String getStit() {
        return stit;
    }

    public String getTit() {
        return tit;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStit(String stit) {
        this.stit = stit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
