// Stand-in for OneSignal's user manager: keeps tags in memory.
package com.onesignal;

import java.util.HashMap;
import java.util.Map;

public class User {
    private final Map<String, String> tags = new HashMap<>();

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public Map<String, String> getTags() {
        return tags;
    }
}
