/*
 * Generic envelope for server replies: an integer code, its text code_str, and a payload of type
 * T. toString prints all three on separate tab-indented lines.
 */
package com.zaldevel.ard.gif.tank.okrx2.model;

import java.io.Serializable;

/**
 * 服务端返回结果的外层结构，T 为 data 的数据类型
 */
public class LzyResponse<T> implements Serializable {
    public static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String code_str;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tcode_str='" + code_str + '\'' +
                "\n\tdata=" + data +
                '\n' +
                '}';
    }
}
