/*
 * Holds a user's login result as eight strings, including token, openId, login_type and vip_rank,
 * with getters and setters that pass values through unchanged and fields that are also public.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

public class UserLoginModel implements Serializable {

    public String header_img;
    /**
     * id and uid are independent fields; nothing here keeps them in step.
     */
    public String id;
    public String login_type;
    public String name;
    public String openId;
    public String token;
    public String uid;
    /**
     * vip_rank is text, not a number, so any rank comparison needs parsing or string matching.
     */
    public String vip_rank;

    public String getHeader_img() {
        return header_img;
    }

    public String getId() {
        return id;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getName() {
        return name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getVip_rank() {
        return vip_rank;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVip_rank(String vip_rank) {
        this.vip_rank = vip_rank;
    }
}
