/*
 * Checks the e-mail and password fields, sends a login request through LoadLogin and, on a
 * verified answer, stores the session in SharedPref before moving on. The "from" extra decides in
 * goOn whether a new BaseActivity is started or this screen simply finishes. Skip takes the same
 * path without storing anything.
 */
package com.braralia.androidradio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.braralia.asyncTasks.LoadLogin;
import com.braralia.interfaces.LoginListener;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;

/**
 * E-mail login. Opened with "from" = "app" it returns to the screen that opened it; otherwise it
 * goes on to BaseActivity. Skip goes on the same way without logging in.
 */
public class LoginActivity extends AppCompatActivity {

    Methods methods;
    SharedPref sharedPref;
    EditText emailText, passwordText;
    CheckBox rememberBox;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        methods = new Methods(this);
        sharedPref = new SharedPref(this);
        from = getIntent().getStringExtra("from");

        emailText = findViewById(R.id.et_email);
        passwordText = findViewById(R.id.et_password);
        rememberBox = findViewById(R.id.cb_remember);
        Button loginButton = findViewById(R.id.btn_login);
        Button skipButton = findViewById(R.id.btn_skip);

        loginButton.setOnClickListener(v -> attemptLogin());
        skipButton.setOnClickListener(v -> goOn());
    }

    private void attemptLogin() {
        // Only the e-mail is trimmed; the password is used exactly as typed.
        String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        // Checks run in order and stop at the first failure, so only one error shows at a time. No
        // request is made until both fields are filled and a connection exists.
        if (email.isEmpty()) {
            emailText.setError(getString(R.string.err_email_empty));
        } else if (password.isEmpty()) {
            passwordText.setError(getString(R.string.err_password_empty));
        } else if (!methods.isConnectingToInternet()) {
            methods.showToast(getString(R.string.err_internet_not_conn));
        } else {
            new LoadLogin(new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, String userId, String userName) {
                    // Both flags must be "1" to log in. success alone means the server answered
                    // but refused, and its message is shown instead.
                    if (success.equals("1") && verifyStatus.equals("1")) {
                        // The remember box controls both what is stored with the login details and
                        // whether auto-login is set.
                        sharedPref.setLoginDetails(userId, userName, "", email, "", rememberBox.isChecked(), password, "normal");
                        sharedPref.setIsLogged(true);
                        sharedPref.setIsAutoLogin(rememberBox.isChecked());
                        methods.showToast(message);
                        goOn();
                    } else if (success.equals("1")) {
                        methods.showToast(message);
                    } else {
                        methods.showToast(getString(R.string.err_server_not_conn));
                    }
                }
            }, methods.getAPIRequest("user_login", 0, "", "", "", "", "", "normal", email, password, "", "", "", "", null)).execute();
        }
    }

    private void goOn() {
        // Written as "app".equals(from) because from is null when the extra is absent, which also
        // counts as not opened from the app.
        if (!"app".equals(from)) {
            startActivity(new Intent(this, BaseActivity.class));
        }
        finish();
    }
}
