/*
 * Paged list of Index entries, each holding only string fields, with counters inherited from
 * PageModel; items stays null until assigned.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;
import java.util.List;

public class IndexModel extends PageModel implements Serializable {

    public List<Index> items;

    public class Index implements Serializable {
        public String desc;
        public String m_id;
        public String m_pic;
        public String pic;
        public String title;
    }

}
