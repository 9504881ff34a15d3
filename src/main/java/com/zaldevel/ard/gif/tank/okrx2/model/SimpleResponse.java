/*
 * Reply envelope with code and code_str but no payload. toLzyResponse copies both into a new raw
 * LzyResponse whose data stays null.
 */
package com.zaldevel.ard.gif.tank.okrx2.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public static final long serialVersionUID = -1477609349345966116L;

    public int code;
    public String code_str;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.code_str = code_str;
        return lzyResponse;
    }
}
