/*
 * Serializable holder for the template hall's tag list, each entry an id and display name.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tags of the template hall.
 */
public class DatingTagModel implements Serializable {

    public ArrayList<DatingTagList> list;

    public class DatingTagList implements Serializable {

        public String t_id;
        public String name;
    }
}
