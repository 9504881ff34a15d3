package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

/**
 * Result of the payment check; type "1" means paid.
 */
public class PayVerifyModel implements Serializable {

    /**
     * This is a string, not a number, so compare it with "1" using equals.
     */
    public String type;
}
