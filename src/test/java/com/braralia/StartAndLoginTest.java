/*
 * Drives SplashActivity, LoginActivity and Methods.clickLogin under Robolectric with the test
 * server from AppTestBase, checking which screen opens next, which dialog shows and what
 * SharedPref holds afterwards. splash() starts the splash with an optional deep link, advances the
 * main looper 3.3 seconds and settles, so routing delayed within that span has run; go() then
 * asserts the next started activity. Server answers are varied by editing server.data() or the
 * radio.api.base property before a splash, and login state is seeded through SharedPref.
 */
package com.braralia;

import static androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE;
import static androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.braralia.androidradio.*;
import com.braralia.fragments.FragmentOnDemandDetails;
import com.braralia.utils.*;
import com.google.firebase.auth.*;
import com.google.gson.*;
import com.onesignal.OneSignal;
import java.net.ServerSocket;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class StartAndLoginTest extends AppTestBase {
    SharedPref sp = new SharedPref(RuntimeEnvironment.getApplication());

    Activity splash(String link) {
        // A null link gives an intent with no data, the plain launch case.
        Intent i = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        Activity a = Robolectric.buildActivity(SplashActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        settle();
        return a;
    }

    static Intent go(Activity a, Class<?> c) {
        // Pops the next started intent, so a second call sees the one after; if none started, the
        // null intent throws here instead of failing an assertion.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static AlertDialog dlg(String msg) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    void click(AlertDialog d, int b) {
        d.getButton(b).performClick();
        settle();
    }

    static void ends(Activity a) {
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    BaseActivity base(Activity splash) {
        // Passes the intent the splash started, so any deep-link data reaches BaseActivity.
        BaseActivity b = Robolectric.buildActivity(BaseActivity.class, go(splash, BaseActivity.class)).setup().get();
        settle();
        return b;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    Activity login(String from, String email, String pass) {
        Activity a = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from", from)).setup().get();
        ((EditText) a.findViewById(R.id.et_email)).setText(email);
        ((EditText) a.findViewById(R.id.et_password)).setText(pass);
        a.findViewById(R.id.btn_login).performClick();
        settle();
        return a;
    }

    JsonObject about() {
        return server.data().getAsJsonObject("about");
    }

    @Test
    public void firstRunSavesAboutAndOpensLogin() {
        // The splash is backed out and destroyed before its delay ends; afterwards nothing may
        // start and the first-run flag must stay set.
        ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        settle();
        assertNull(shadowOf(back.get()).getNextStartedActivity());
        assertTrue(sp.getIsFirst());
        // With update display on but app_version unchanged, the test still expects LoginActivity
        // rather than a dialog.
        about().addProperty("app_update_hide_show", "true");
        about().addProperty("native_ad_type", "wortise");
        Activity a = splash(null);
        assertEquals("", go(a, LoginActivity.class).getStringExtra("from"));
        assertTrue(a.isFinishing());
        assertFalse(sp.getIsFirst());
        // The about data's native_ad_type is copied into the setting preferences as native_type.
        assertEquals("wortise", a.getSharedPreferences("setting", 0).getString("native_type", ""));
        try (Cursor c = new DBHelper(a).getReadableDatabase().rawQuery("SELECT name, version FROM about", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Online Radio3", c.getString(0) + c.getString(1));
        }
    }

    @Test
    public void updateDialogUpdatesCancelsOrExits() {
        about().addProperty("app_update_hide_show", "true");
        // Version 4 with update display on brings the update dialog on each splash below.
        about().addProperty("app_version", "4");
        String m = "A new version is available.";
        Activity a = splash(null);
        click(dlg(m), BUTTON_POSITIVE);
        assertEquals("https://radio.example/app", shadowOf(a).getNextStartedActivity().getDataString());
        a = splash(null);
        // Cancelling goes to BaseActivity although the first-run flag stays true.
        click(dlg(m), BUTTON_NEGATIVE);
        go(a, BaseActivity.class);
        assertTrue(sp.getIsFirst());
        // With cancel off, the negative button reads Exit and only finishes the splash.
        about().addProperty("cancel_update_status", "false");
        a = splash(null);
        AlertDialog d = dlg(m);
        assertEquals("Exit", d.getButton(BUTTON_NEGATIVE).getText().toString());
        click(d, BUTTON_NEGATIVE);
        ends(a);
    }

    @Test
    public void errorDialogs() throws Exception {
        // A package name that differs from the app's gives the unauthorized dialog, whose negative
        // button is hidden.
        server.data().addProperty("package_name", "other.app");
        Activity a = splash(null);
        AlertDialog d = dlg("Unauthorized access");
        assertEquals(View.GONE, d.getButton(BUTTON_NEGATIVE).getVisibility());
        click(d, BUTTON_POSITIVE);
        ends(a);
        server.data().addProperty("package_name", a.getPackageName());
        // Binds a free port and closes it at once, so the next splash's request goes to an address
        // with nothing listening and the server-error dialog shows.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("radio.api.base", "http://127.0.0.1:" + s.getLocalPort());
        }
        a = splash(null);
        d = dlg(a.getString(R.string.error_server_sub));
        System.setProperty("radio.api.base", server.baseUrl());
        click(d, BUTTON_NEGATIVE);
        go(a, LoginActivity.class);
        sp.setIsFirst(true);
        // No active network gives the no_net dialog with a Retry button.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a = splash(null);
        assertEquals("Retry", dlg(a.getString(R.string.no_net)).getButton(BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void laterRunsAutoLogin() {
        sp.setIsFirst(false);
        go(splash(null), BaseActivity.class);
        // Without auto-login no request reaches the server.
        assertNull(server.lastRequest());
        sp.setIsAutoLogin(true);
        // A wrong password still routes to BaseActivity but leaves the user logged out.
        sp.setLoginDetails("", "", "", "demo@radio.example", "", true, "bad", "normal");
        go(splash(null), BaseActivity.class);
        assertFalse(sp.isLogged());
        sp.setLoginDetails("", "", "", "demo@radio.example", "", true, "demo123", "normal");
        go(splash(null), BaseActivity.class);
        assertTrue(sp.isLogged());
        assertEquals("1", sp.getUserId());
        sp.setIsLogged(false);
        // A google account with no Firebase user signed in clears both the auto-login and
        // logged-in flags.
        sp.setLoginDetails("", "Gee", "", "g@radio.example", "tok", true, "", "google");
        go(splash(null), BaseActivity.class);
        assertFalse(sp.getIsAutoLogin() || sp.isLogged());
        sp.setIsAutoLogin(true);
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser("tok", "g@radio.example", "Gee"));
        go(splash(null), BaseActivity.class);
        // Sign-out comes after routing, so the flags and the OneSignal external id 2 stored by the
        // google login are what get checked.
        FirebaseAuth.getInstance().signOut();
        assertTrue(sp.getIsAutoLogin() && sp.isLogged());
        assertEquals("2", OneSignal.getExternalId());
    }

    @Test
    public void deepLinksOpenRadioAndCategory() {
        sp.setIsFirst(false);
        BaseActivity b = base(splash("radio://tunerapp.example/view_radio.php?radio_id=4"));
        assertEquals("Morning News", text(b.getWindow().getDecorView(), R.id.tv_player_name));
        assertEquals("4", Constants.arrayList_radio.get(0).getId());
        b = base(splash("catradio://tunerapp.example/view_catradio.php?catradio_id=2"));
        // A category link adds the details fragment under the category title tag and hides the
        // first fragment.
        FragmentOnDemandDetails f = (FragmentOnDemandDetails) b.getSupportFragmentManager()
                .findFragmentByTag(b.getString(R.string.title_category));
        assertTrue(b.getSupportFragmentManager().getFragments().get(0).isHidden());
        RecyclerView rv = f.getView().findViewById(R.id.rv_radio_list);
        // Idles 100 ms more so the list is filled and laid out before its children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("World News 24", text(rv.getChildAt(1), R.id.tv_radio_name));
    }

    @Test
    public void loginActivityChecksLogsInAndGoesOn() {
        // This activity is kept for the skip button at the end.
        Activity s = login("", "demo@radio.example", "");
        assertNotNull(((EditText) s.findViewById(R.id.et_password)).getError());
        Activity a;
        a = login("", "", "x");
        assertNotNull(((EditText) a.findViewById(R.id.et_email)).getError());
        // Neither invalid form sends a request.
        assertNull(server.lastRequest());
        a = login("", "demo@radio.example", "bad");
        assertEquals("Email or password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.isLogged() || a.isFinishing());
        a = login("", "demo@radio.example", "demo123");
        go(a, BaseActivity.class);
        assertTrue(sp.isLogged() && a.isFinishing());
        // With from set to app, a successful login just finishes and starts nothing.
        ends(login("app", "demo@radio.example", "demo123"));
        s.findViewById(R.id.btn_skip).performClick();
        go(s, BaseActivity.class);
    }

    @Test
    public void clickLoginOpensLoginOrLogsOut() {
        sp.setIsLogged(false);
        BaseActivity b = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new Methods(b).clickLogin();
        assertEquals("app", go(b, LoginActivity.class).getStringExtra("from"));
        sp.setLoginDetails("1", "Demo User", "", "demo@radio.example", "", true, "demo123", "normal");
        sp.setIsLogged(true);
        new Methods(b).clickLogin();
        // Logging out starts login in a fresh task, clears stored email and password and finishes
        // the caller.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, go(b, LoginActivity.class).getFlags());
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.isLogged() || !sp.getEmail().isEmpty() || !sp.getPassword().isEmpty());
        assertTrue(b.isFinishing());
    }
}
