/*
 * Adds no behaviour: the target class goes straight to DataTransformer.
 */
package com.cocos.vs.core.net;

/**
 * DataTransformer under the name the launch screen uses.
 */
public class ResponseConverter extends DataTransformer {

    public ResponseConverter(Class<?> target) {
        super(target);
    }
}
