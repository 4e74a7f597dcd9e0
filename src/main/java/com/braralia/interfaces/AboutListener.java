/*
 * Callback with a no-argument onStart and an onEnd receiving three strings.
 */
package com.braralia.interfaces;

public interface AboutListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message);
}
