package com.cocos.vs.core.bean;

/**
 * One notice of the home info.
 */
public class NoticeBean {
}
