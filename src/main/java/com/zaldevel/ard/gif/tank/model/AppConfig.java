/*
 * Serializable bag of what, arg1, arg2 and obj; sendingUid starts at -1, others at zero or null.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AppConfig implements Serializable {
    public Object obj;

    public int arg1;
    public int arg2;
    public int what;
    public int sendingUid = -1;
}
