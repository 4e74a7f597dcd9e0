/*
 * onEnd passes three strings: success, registerSuccess and message.
 */
package com.braralia.interfaces;

public interface SuccessListener {
    void onStart();

    void onEnd(String success, String registerSuccess, String message);
}
