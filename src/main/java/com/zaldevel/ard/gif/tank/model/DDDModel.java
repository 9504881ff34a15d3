/*
 * Message payload with title, msg and url strings and an obliged flag; obliged defaults to false,
 * the strings to null, and the setters store values without any checks.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

public class DDDModel implements Serializable {

    public String msg;
    public boolean obliged;
    public String title;
    public String url;

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isObliged() {
        return obliged;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObliged(boolean obliged) {
        this.obliged = obliged;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
