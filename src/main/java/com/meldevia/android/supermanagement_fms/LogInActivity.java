/*
 * Signs a user in and keeps that sign-in in private shared preferences, so later launches skip the
 * form. onCreate checks the stored flag first and, if it is set, opens District at once with the
 * stored id. Otherwise the button runs login, a Volley POST of the id and password. Only a success
 * reply stores the flag and id and opens District; any other reply, or a network error, shows a
 * toast and leaves the form on screen.
 */
package com.meldevia.android.supermanagement_fms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class LogInActivity extends AppCompatActivity {
    EditText mEt_id, mEt_password;
    Button mBtn_login;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences(AppConfig.SHARED_PREF_NAME, MODE_PRIVATE);
        // This returns before setContentView, so the form is never shown when a login is stored,
        // and the view fields stay null on that path.
        if (preferences.getBoolean(AppConfig.LOGGEDIN_SHARED_PREF, false)) {
            openDistrict(preferences.getString(AppConfig.EMAIL_SHARED_PREF, ""));
            return;
        }
        setContentView(R.layout.login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        mEt_id = findViewById(R.id.et_id);
        mEt_password = findViewById(R.id.et_password);
        mBtn_login = findViewById(R.id.btn_login);
        mBtn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Both fields are trimmed, so " Berhampore PS " is sent and stored as "Berhampore PS".
        // They are final because the callbacks read them after login has returned.
        final String id = mEt_id.getText().toString().trim();
        final String password = mEt_password.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is trimmed before the compare, so trailing whitespace still
                        // counts as success; any other text, including an empty reply, is a
                        // failure.
                        if (AppConfig.LOGIN_SUCCESS.equals(response.trim())) {
                            SharedPreferences.Editor editor = getSharedPreferences(AppConfig.SHARED_PREF_NAME, MODE_PRIVATE).edit();
                            editor.putBoolean(AppConfig.LOGGEDIN_SHARED_PREF, true);
                            editor.putString(AppConfig.EMAIL_SHARED_PREF, id);
                            // commit writes synchronously, so the flag is saved before District
                            // opens and this screen finishes.
                            editor.commit();
                            openDistrict(id);
                        } else {
                            Toast.makeText(LogInActivity.this, "Login failed: wrong id or password", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf shows a null error message as the text "null" instead of
                        // throwing.
                        Toast.makeText(LogInActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley sends this map as the form-encoded POST body and builds it at send time from
            // the captured id and password.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_EMAIL, id);
                params.put(AppConfig.KEY_PASSWORD, password);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void openDistrict(String id) {
        Intent intent = new Intent(LogInActivity.this, District.class);
        // The login id doubles as the unit name and travels as the "unit_name" extra.
        intent.putExtra("unit_name", id);
        startActivity(intent);
        finish();
    }
}
