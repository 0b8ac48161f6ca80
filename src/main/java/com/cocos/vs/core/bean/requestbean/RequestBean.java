/*
 * Has setters only; Gson reads the private fields when the converter serializes this bean as the
 * @Body of a CoreApi call.
 */
package com.cocos.vs.core.bean.requestbean;

/**
 * The game-centre request envelope: the service name and its payload, POSTed as JSON.
 */
public class RequestBean<T> {

    private String service;
    private T dataContent;

    public void setService(String service) {
        this.service = service;
    }

    public void setDataContent(T dataContent) {
        this.dataContent = dataContent;
    }
}
