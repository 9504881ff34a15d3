/*
 * Carries a paged list of Desc entries together with one Product price record, on top of the page
 * counters inherited from PageModel. Desc holds four strings including status, and Product holds
 * two price strings; nothing here parses or validates them.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;
import java.util.List;

public class ProductModel extends PageModel implements Serializable {

    public List<Desc> list;
    /**
     * A single Product for the whole response, not one per Desc entry in list.
     */
    public Product price;

    public List<Desc> getList() {
        return list;
    }

    public Product getPrice() {
        return price;
    }

    public void setList(List<Desc> list) {
        this.list = list;
    }

    public void setPrice(Product price) {
        this.price = price;
    }

    /**
     * Non-static inner classes, so Desc and Product instances belong to an enclosing ProductModel.
     */
    public class Desc implements Serializable {
        public String desc;
        public String img;
        public String status;
        public String title;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    public class Product implements Serializable {
        /**
         * Both prices are strings, so any arithmetic or comparison needs parsing first.
         */
        public String x_price;
        public String y_price;

        public String getX_price() {
            return x_price;
        }

        public String getY_price() {
            return y_price;
        }

        public void setX_price(String x_price) {
            this.x_price = x_price;
        }

        public void setY_price(String y_price) {
            this.y_price = y_price;
        }
    }
}
