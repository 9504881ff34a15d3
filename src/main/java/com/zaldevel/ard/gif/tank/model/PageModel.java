/*
 * Paging counters that list responses inherit; every field defaults to zero.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

public class PageModel implements Serializable {
    public int pageSize;

    public int page;

    public int totalSize;

    public int totalPage;

    public int limit;

}
