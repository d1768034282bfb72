package com.jalnotia.bftool.i;

/**
 * 画布与显示共用的常量接口
 */
public interface IConstance {
}
