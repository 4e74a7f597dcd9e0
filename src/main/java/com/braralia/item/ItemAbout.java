/*
 * Holds ten app-detail strings, set only in the constructor and read through getters.
 * DBHelper.addtoAbout copies each getter into a column of its about table.
 */
package com.braralia.item;

public class ItemAbout {

    private String appName, appLogo, appVersion, author, contact, email, website, description, developedBy, privacyPolicy;

    /**
     * All ten parameters are Strings, so the compiler cannot catch two passed in the wrong order.
     * Each is stored exactly as given.
     */
    public ItemAbout(String appName, String appLogo, String appVersion, String author, String contact, String email, String website, String description, String developedBy, String privacyPolicy) {
        this.appName = appName;
        this.appLogo = appLogo;
        this.appVersion = appVersion;
        this.author = author;
        this.contact = contact;
        this.email = email;
        this.website = website;
        this.description = description;
        this.developedBy = developedBy;
        this.privacyPolicy = privacyPolicy;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthor() {
        return author;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getDescription() {
        return description;
    }

    public String getDevelopedBy() {
        return developedBy;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
