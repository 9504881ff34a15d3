/*
 * Holds one paged list of Dating entries: the outer model wraps a DatingList, which inherits page
 * and total counters from PageModel and adds the items. Each Dating carries text fields, an image
 * string, a group of s_type strings and integer width and height, all exposed through plain
 * getters and setters with no checks.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DatingModel implements Serializable {
    /**
     * Stays null until setList is called; the entries are reached through list.items.
     */
    public DatingList list;

    public DatingList getList() {
        return list;
    }

    public void setList(DatingList list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing DatingModel and is created
     * through one.
     */
    public class Dating implements Serializable {
        public String desc;
        /**
         * Width and height default to 0 when never set, so a ratio such as height / width would
         * divide by zero.
         */
        public int height;
        public String img_data;
        public String m_id;
        public String s_type;
        /**
         * Both color strings are kept as given; nothing here parses or checks their format.
         */
        public String s_type_color;
        public String s_type_color2;
        public String s_type_title;
        public String title;
        public int width;

        public String getDesc() {
            return desc;
        }

        public int getHeight() {
            return height;
        }

        public String getImg_data() {
            return img_data;
        }

        public String getM_id() {
            return m_id;
        }

        public String getS_type() {
            return s_type;
        }

        public String getS_type_color() {
            return s_type_color;
        }

        public String getS_type_color2() {
            return s_type_color2;
        }

        public String getS_type_title() {
            return s_type_title;
        }

        public String getTitle() {
            return title;
        }

        public int getWidth() {
            return width;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImg_data(String img_data) {
            this.img_data = img_data;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public void setS_type(String s_type) {
            this.s_type = s_type;
        }

        public void setS_type_color(String s_type_color) {
            this.s_type_color = s_type_color;
        }

        public void setS_type_color2(String s_type_color2) {
            this.s_type_color2 = s_type_color2;
        }

        public void setS_type_title(String s_type_title) {
            this.s_type_title = s_type_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Also a non-static inner class; it inherits pageSize, page, totalSize, totalPage and limit
     * from PageModel, so paging counters and items travel together.
     */
    public class DatingList extends PageModel implements Serializable {

        /**
         * Null until set; typed as ArrayList rather than List, so setItems accepts only that type.
         */
        public ArrayList<Dating> items;

        public ArrayList<Dating> getItems() {
            return items;
        }

        public void setItems(ArrayList<Dating> items) {
            this.items = items;
        }
    }
}
