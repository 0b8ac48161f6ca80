package com.cocos.vs.core.bean;

/**
 * An empty payload; serializes to {}.
 */
public class NullBean {
}
