/*
 * One mutable static id, 0 until some caller assigns it.
 */
package com.cyledor.cksdk.base.session;

/** The signed-in user of this process. */
public class SessionHolder {
    public static long userId;
}
