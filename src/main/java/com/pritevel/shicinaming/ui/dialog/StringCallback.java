package com.pritevel.shicinaming.ui.dialog;

/**
 * Callback with one method that receives a single String value.
 */
public interface StringCallback {
    void accept(String s);
}
