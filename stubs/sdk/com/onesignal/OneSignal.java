// Stand-in for OneSignal's OneSignal: records the external id; sends nothing.
package com.onesignal;

import java.util.Objects;

public class OneSignal {
    private static String externalId;
    private static User user = new User();

    public static void login(String externalId) {
        if (!Objects.equals(externalId, OneSignal.externalId)) {
            user = new User();
        }
        OneSignal.externalId = externalId;
    }

    public static void logout() {
        externalId = null;
        user = new User();
    }

    public static User getUser() {
        return user;
    }

    // Stand-in only: lets tests see the id given to login().
    public static String getExternalId() {
        return externalId;
    }
}
