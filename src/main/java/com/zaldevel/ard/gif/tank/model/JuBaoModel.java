/*
 * Wraps a list of JuBao entries, each pairing a comtent string with an xid string, through plain
 * getters and setters with no validation; data stays null until set.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JuBaoModel implements Serializable {

    public ArrayList<JuBao>data;

    public ArrayList<JuBao> getData() {
        return data;
    }

    public void setData(ArrayList<JuBao> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so entries are created through an enclosing JuBaoModel instance.
     */
    public class JuBao implements Serializable{

        public String comtent;
        public String xid;

        public String getComtent() {
            return comtent;
        }

        public String getXid() {
            return xid;
        }

        public void setComtent(String comtent) {
            this.comtent = comtent;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }
    }
}
