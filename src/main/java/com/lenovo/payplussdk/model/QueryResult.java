/*
 * Holds only the code and message of the query answer.
 */
package com.lenovo.payplussdk.model;

/**
 * Answer to the order query. Its data is an object, read from the raw body by the caller.
 */
public class QueryResult {
    public String code;
    public String message;
}
