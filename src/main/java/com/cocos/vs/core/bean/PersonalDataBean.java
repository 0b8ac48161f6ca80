package com.cocos.vs.core.bean;

/**
 * The user's personal data, stored as JSON by PersonalDataStore.
 */
public class PersonalDataBean {
}
