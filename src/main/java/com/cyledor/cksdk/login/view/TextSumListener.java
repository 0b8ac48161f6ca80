/*
 * Called on every edit, including a clear by the icon, with the field's new length.
 */
package com.cyledor.cksdk.login.view;

/** Told the number of characters in a field after every change. */
public interface TextSumListener {
    void onTextSumChanged(int sum);
}
