// Stand-in for Firebase Auth's FirebaseAuth: a singleton with no signed-in user unless a test sets one.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    // Stand-in only: tests call this to have a signed-in user.
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
