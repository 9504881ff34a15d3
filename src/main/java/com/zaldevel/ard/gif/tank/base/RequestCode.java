package com.zaldevel.ard.gif.tank.base;

import java.io.Serializable;

/**
 * Request codes for starting activities and matching their results; the names are the values.
 */
public class RequestCode implements Serializable {
    public static final long serialVersionUID = 4057296755710185368L;
    public static final int _10001 = 10001;
    public static final int _10002 = 10002;
    public static final int _10003 = 10003;
    public static final int _10004 = 10004;
    public static final int _10005 = 10005;
}
