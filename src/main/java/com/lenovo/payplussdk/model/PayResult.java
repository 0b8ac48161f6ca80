/*
 * Plain fields filled from the response body by a JSON parser.
 */
package com.lenovo.payplussdk.model;

/**
 * Answer to the order request: code "100000" is success; data depends on the pay type (cashier or
 * H5 URL, QR content).
 */
public class PayResult {
    public String code;
    public String message;
    public String data;
}
