package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

/**
 * Sensitive words joined by "|".
 */
public class KeyWordModel implements Serializable {

    /**
     * When splitting with String.split, escape the bar, because a bare "|" regex splits between
     * every character.
     */
    public String content;
}
