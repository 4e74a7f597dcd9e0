/*
 * Like LoginListener's onEnd, plus the user's email and an auth id.
 */
package com.braralia.interfaces;

public interface SocialLoginListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, String userId, String userName, String userEmail, String authId);
}
