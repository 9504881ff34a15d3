/*
 * Only static int constants, numbered consecutively from 10001, so each code is distinct when
 * compared against a returned request code.
 */
package com.zaldevel.ard.gif.tank.base;

import java.io.Serializable;

/**
 * Request codes for starting activities and matching their results.
 */
public class RequestCode implements Serializable {
    public static final long serialVersionUID = 4057296755710185368L;
    public static final int NEXT_STEP = 10001;
    public static final int MINE_RESULT = 10002;
    public static final int INSTALL_PERMISSION = 10003;
    public static final int VIP_LOGO = 10004;
    public static final int VIP_TEMPLATE = 10005;
}
