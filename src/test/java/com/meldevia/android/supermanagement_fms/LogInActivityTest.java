/*
 * Covers LogInActivity's three paths: a correct id and password, a wrong password, and a login
 * already stored in shared preferences. It also covers District's logout, which must clear that
 * stored login. prefs opens the same private preferences file the app uses, so the tests read the
 * flag and id directly.
 */
package com.meldevia.android.supermanagement_fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LogInActivityTest extends StandInTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses UNIT as the id, because the app forwards the id as the "unit_name" extra.
     */
    private static LogInActivity logIn(String password) {
        LogInActivity login = Robolectric.setupActivity(LogInActivity.class);
        ((EditText) login.findViewById(R.id.et_id)).setText(UNIT);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void aUserLogsInAndSeesTheirUnit() throws Exception {
        LogInActivity login = logIn("berhampore123");
        // isFinishing becomes true only on success, where openDistrict calls finish.
        waitFor(login::isFinishing);
        District district = follow(login, District.class);
        assertEquals(UNIT, district.getIntent().getStringExtra("unit_name"));
        assertTrue(prefs().getBoolean(AppConfig.LOGGEDIN_SHARED_PREF, false));
        assertEquals(UNIT, prefs().getString(AppConfig.EMAIL_SHARED_PREF, ""));
    }

    @Test
    public void aWrongPasswordStaysAndSaysSo() throws Exception {
        LogInActivity login = logIn("wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed: wrong id or password", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the form stays on screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean(AppConfig.LOGGEDIN_SHARED_PREF, false));
    }

    @Test
    public void aStoredLoginOpensTheDistrictStraightAway() {
        prefs().edit().putBoolean(AppConfig.LOGGEDIN_SHARED_PREF, true).putString(AppConfig.EMAIL_SHARED_PREF, UNIT).commit();
        // There is no click or wait here, because onCreate itself starts District when the flag is
        // set.
        LogInActivity login = Robolectric.setupActivity(LogInActivity.class);
        assertEquals(UNIT, follow(login, District.class).getIntent().getStringExtra("unit_name"));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToIt() throws Exception {
        prefs().edit().putBoolean(AppConfig.LOGGEDIN_SHARED_PREF, true).putString(AppConfig.EMAIL_SHARED_PREF, UNIT).commit();
        District district = open(District.class, "unit_name", UNIT);
        // Confirms the logout dialog with its positive button.
        shadowOf(district).clickMenuItem(R.id.menuLogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(district::isFinishing);
        assertFalse(prefs().getBoolean(AppConfig.LOGGEDIN_SHARED_PREF, true));
        // The null default would come back if the key were removed. Getting "" shows that logout
        // overwrites the id with an empty string.
        assertEquals("", prefs().getString(AppConfig.EMAIL_SHARED_PREF, null));
        // follow asserts that the screen started after logout is LogInActivity.
        follow(district, LogInActivity.class);
    }
}
