/*
 * LoadLogin calls onStart, then onEnd with status, message, user id and name.
 */
package com.braralia.interfaces;

public interface LoginListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, String userId, String userName);
}
