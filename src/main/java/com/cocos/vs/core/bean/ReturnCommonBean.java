package com.cocos.vs.core.bean;

/**
 * The payload of calls whose answer carries no data.
 */
public class ReturnCommonBean {
}
