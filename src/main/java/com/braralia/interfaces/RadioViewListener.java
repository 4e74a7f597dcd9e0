/*
 * Callback with only an onEnd taking one success string, and no onStart.
 */
package com.braralia.interfaces;

public interface RadioViewListener {
    void onEnd(String success);
}
