package com.zaldevel.ard.gif.tank.rxbus;

public enum RxBus$ErrorCode {
    LOGIN, NET, UNKNOW
}
