/*
 * Holds a template as the make flow passes it around. It is sent as a Serializable Intent extra,
 * so every field, including each subtitle, must stay serializable.
 */
package com.zaldevel.ard.gif.tank.utils.gif;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A template: its id, GIF url, type ("1" = VIP only) and subtitles.
 */
public class ZiMuModel implements Serializable {

    public String m_id;
    public String m_pic;
    public String s_type;
    public ArrayList<ZiMu> zimu;

    public String getM_id() {
        return m_id;
    }

    public String getM_pic() {
        return m_pic;
    }

    public String getS_type() {
        return s_type;
    }

    /**
     * Creates and stores an empty list on first access, so callers never get null and items they
     * add stay in the model.
     */
    public ArrayList<ZiMu> getZimu() {
        if (zimu == null) {
            zimu = new ArrayList<>();
        }
        return zimu;
    }

    /**
     * One subtitle: text, colour "#RRGGBB", size in px, first frame (from 1) and last frame.
     */
    public class ZiMu implements Serializable {

        public String content;
        public String color;
        public int size;
        /**
         * Frame numbers start from 1, which is the range MakeSubHighAdapter's percent conversions
         * assume.
         */
        public int start;
        public int end;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
