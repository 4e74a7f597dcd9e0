/*
 * Shows a fullscreen splash screen, reads a deep link from the launching intent, then waits 3
 * seconds and hands control to the application's app-open ad. When the ad callback fires,
 * decideNextStep runs 300 ms later and picks a route. On first run it fetches app details from the
 * server. That can end in an update dialog, an error dialog with retry or exit, or saved ad types
 * and the login screen. Later runs open the base screen directly or first replay the saved Google
 * or normal login. Delayed work is posted on one main-thread handler so that onDestroy can drop
 * it.
 */
package com.braralia.androidradio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.braralia.asyncTasks.LoadAbout;
import com.braralia.asyncTasks.LoadLogin;
import com.braralia.asyncTasks.LoadRegister;
import com.braralia.interfaces.AboutListener;
import com.braralia.interfaces.LoginListener;
import com.braralia.interfaces.SocialLoginListener;
import com.braralia.utils.Constants;
import com.braralia.utils.DBHelper;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

public class SplashActivity extends AppCompatActivity {

    Methods methods;
    SharedPref sharedPref;
    DBHelper dbHelper;
    Uri dataUri;
    /**
     * Bound to the main looper so posted work runs on the UI thread. One instance holds both delay
     * stages, so a single removeCallbacksAndMessages clears them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The dialog cannot be dismissed with back, so the user must pick a button. Retry is added
     * only when the title exactly matches the server-error or network-error string, and it reruns
     * loadAboutData. Any other title, such as unauthorized access, only offers Exit.
     */
    private void showErrorDialog(String title, String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setCancelable(false);

        if (title.equals(getString(R.string.error_server)) || title.equals(getString(R.string.network_error))) {
            alert.setNegativeButton(getString(R.string.recall), (dialog, which) -> loadAboutData());
        }

        alert.setPositiveButton(getString(R.string.exit), (dialog, which) -> finish());
        alert.show();
    }

    /**
     * A Google login is replayed only while Firebase still reports a signed-in user. If there is
     * none, or the login type is unknown, the auto-login flag is cleared so later launches go
     * straight to the base screen. A normal login is replayed with an empty auth token.
     */
    private void autoLogin() {
        if (sharedPref.getIsAutoLogin()) {
            if (sharedPref.getLoginType().equals("google")) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null)
                    registerSocialUser("google", sharedPref.getAuthID(), sharedPref.getEmail(), sharedPref.getUserName());
                else {
                    sharedPref.setIsAutoLogin(false);
                    openBaseActivity();
                }

            } else if (sharedPref.getLoginType().equals("normal"))
                loginUser("normal", "");
            else {
                sharedPref.setIsAutoLogin(false);
                openBaseActivity();
            }
        } else
            openBaseActivity();
    }

    /**
     * The first-run flag takes priority: while it is set, the server details are loaded even if
     * auto-login is enabled.
     */
    private void decideNextStep() {
        if (sharedPref.getIsFirst()) {
            loadAboutData();
        } else {
            if (!sharedPref.getIsAutoLogin()) {
                openBaseActivity();
            } else {
                autoLogin();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Uri data = getIntent().getData();
        dataUri = data;
        if (data != null) {
            if (data.getScheme().equals("radio") && data.getHost().equals("tunerapp.example") && data.getPath().contains("view_radio.php")) {
                String radioID = data.getQueryParameter("radio_id");
                if (radioID != null) {
                    Constants.pushType = "radio";
                    Constants.pushRID = radioID;
                    handleRadioId(radioID);
                }
            } else if (data.getScheme().equals("catradio") && data.getHost().equals("tunerapp.example") && data.getPath().contains("view_catradio.php")) {
                String radioCatID = data.getQueryParameter("catradio_id");
                if (radioCatID != null) {
                    Constants.pushType = "catradio";
                    Constants.pushRID = radioCatID;
                    handleRadioId(radioCatID);
                }
            }
        }

        // The same intent data is also passed to the general deep-link handler, whatever its
        // scheme.
        Uri deepLinkData = getIntent().getData();
        dataUri = deepLinkData;
        if (deepLinkData != null) {
            handleDeepLink(deepLinkData);
        }

        hideSystemUi();

        // These helpers must exist before the delayed callbacks reach decideNextStep and its
        // network and preference calls.
        methods = new Methods(this);
        sharedPref = new SharedPref(this);
        dbHelper = new DBHelper(this);

        TextView versionNo = findViewById(R.id.tv_versionno_splash);
        versionNo.setText("Version " + "1.3");


        // The minimum wait is 3000 ms plus ad time plus 300 ms. The inner delay is posted on the
        // same handler, so onDestroy cancels it too.
        handler.postDelayed(() -> {
            MyApplication myApp = (MyApplication) getApplication();
            myApp.showAdIfAvailable(SplashActivity.this, () -> {
                // Continue once the app-open ad has been shown or skipped
                handler.postDelayed(() -> {
                    decideNextStep();
                }, 300);
            });
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left during its wait neither shows the ad nor opens the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void handleRadioId(String radioId) {
    }

    private void handleDeepLink(Uri data) {
    }

    /**
     * Sends user_login with the stored email, password and login type. Only a reply of success "1"
     * with verify "1" saves the returned id and name, keeping the stored mobile, email, remember
     * flag and password. The base screen opens on any reply, so a failed replay just leaves the
     * user not logged in.
     */
    private void loginUser(String loginType, String authToken) {
        new LoadLogin(new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, String userId, String userName) {
                if (success.equals("1") && verifyStatus.equals("1")) {
                    sharedPref.setLoginDetails(userId, userName, sharedPref.getUserMobile(), sharedPref.getEmail(), authToken, sharedPref.getIsRemember(), sharedPref.getPassword(), loginType);
                    sharedPref.setIsLogged(true);
                }
                openBaseActivity();
            }
        }, methods.getAPIRequest("user_login", 0, authToken, "", "", "", "", loginType, sharedPref.getEmail(), sharedPref.getPassword(), "", "", "", "", null)).execute();
    }

    /**
     * Sends user_register with the stored auth ID, email and name. On a verified success it stores
     * the returned email and auth ID, an empty password, and the logged-in and auto-login flags.
     * It also links the OneSignal user through login and a user_id tag. The base screen opens
     * either way.
     */
    private void registerSocialUser(String loginType, String authToken, String email, String userName) {
        new LoadRegister(new SocialLoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, String userId, String userName, String userEmail, String authId) {
                if (success.equals("1") && verifyStatus.equals("1")) {
                    sharedPref.setLoginDetails(userId, userName, sharedPref.getUserMobile(), userEmail, authId, sharedPref.getIsRemember(), "", loginType);
                    sharedPref.setIsLogged(true);
                    sharedPref.setIsAutoLogin(true);
                    OneSignal.login(userId);
                    OneSignal.getUser().addTag("user_id", userId);
                }
                openBaseActivity();
            }

        }, methods.getAPIRequest("user_register", 0, authToken, "", "", "", "", loginType, email, "", userName, "", "", "", null)).execute();
    }

    /**
     * Clearing the first-run flag here sends later launches down decideNextStep's else branch. A
     * first run goes to LoginActivity with CLEAR_TOP and an empty "from" extra.
     */
    private void openNextScreen() {
        Intent intent;
        if (sharedPref.getIsFirst()) {
            sharedPref.setIsFirst(false);
            intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "");
        } else {
            intent = new Intent(this, BaseActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void openBaseActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, BaseActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Without a connection, it shows the network-error dialog, whose Retry calls back here. A
     * verify status of -1 or -2 is reported as unauthorized access, using the server message. Any
     * success value other than "1" gives the server-error dialog.
     */
    public void loadAboutData() {
        if (methods.isConnectingToInternet()) {
            new LoadAbout(new AboutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message) {
                    if (success.equals("1")) {
                        if (!verifyStatus.equals("-1") && !verifyStatus.equals("-2")) {
                            String versionName = "";
                            try {
                                PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                // The numeric versionCode is compared as a string. Example:
                                // installed code 4 against Constants.appVersion "5" with
                                // showUpdateDialog true shows the update alert. If the lookup
                                // fails, the value stays "", so a non-empty appVersion also
                                // triggers the alert.
                                versionName = String.valueOf(packageinfo.versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (!Constants.showUpdateDialog || Constants.appVersion.equals(versionName)) {
                                // The ad types held in Constants are copied into preferences
                                // before leaving the splash.
                                sharedPref.setBannerAdType(Constants.bannerAdType);
                                sharedPref.setInterAdType(Constants.interstitialAdType);
                                sharedPref.setNativeAdType(Constants.nativeAdType);

                                dbHelper.addtoAbout();
                                openNextScreen();

                            } else {
                                showUpdateAlert(Constants.appUpdateMsg);
                            }
                        } else {
                            showErrorDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        showErrorDialog(getString(R.string.error_server), getString(R.string.error_server_sub));
                    }
                }
            }, methods.getAPIRequest("get_app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            showErrorDialog(getString(R.string.network_error), getString(R.string.no_net));
        }
    }

    /**
     * Cannot be dismissed with back. Update opens appUpdateURL, or the fallback site when the URL
     * is empty, and then finishes the splash. The negative button becomes Cancel, which continues
     * to the base screen, only when appUpdateCancel is set; otherwise it is Exit.
     */
    public void showUpdateAlert(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alert.setTitle(getString(R.string.update));
        alert.setMessage(msg);
        alert.setCancelable(false);

        alert.setPositiveButton(getString(R.string.update), (dialog, which) -> {
            String url = Constants.appUpdateURL;
            if (url.equals("")) {
                url = "https://radio-app.example";
            }
            Intent store = new Intent(Intent.ACTION_VIEW);
            store.setData(Uri.parse(url));
            startActivity(store);
            finish();
        });

        if (Constants.appUpdateCancel) {
            alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> openBaseActivity());
        } else {
            alert.setNegativeButton(getString(R.string.exit), (dialog, which) -> finish());
        }
        alert.show();
    }

    /**
     * SYSTEM_UI_FLAG_FULLSCREEN hides the status bar only; the navigation bar stays visible.
     */
    void hideSystemUi() {
        View decorView = getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
