/*
 * Walks the SP desk from District's menu into Sp_Desk and then Call_Details. It checks that
 * calling a unit first asks for the CALL_PHONE permission and places the call only once that
 * permission is granted.
 */
package com.meldevia.android.supermanagement_fms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SpDeskTest extends StandInTest {

    @Test
    public void theSpDeskListsTheUnitsAndOpensOne() throws Exception {
        District district = open(District.class, "unit_name", UNIT);
        shadowOf(district).clickMenuItem(R.id.sp_desk);
        Sp_Desk desk = follow(district, Sp_Desk.class);
        waitFor(() -> rows(desk).size() == 3);
        assertEquals("Berhampore PS", rows(desk).get(0));
        search(desk, "kandi", "Kandi PS");
        tapRow(desk, 0);
        // The extra holds the text of the tapped row, which is the unit name.
        assertEquals("Kandi PS", follow(desk, Call_Details.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void aUnitIsCalledOnItsMobileOnceCallingIsAllowed() throws Exception {
        Call_Details call = open(Call_Details.class, "name", "Kandi PS");
        waitFor(() -> !text(call, R.id.textView18).isEmpty());
        assertEquals("Kandi PS", text(call, R.id.tv_psname));
        assertEquals("9000000103", text(call, R.id.textView18));
        // Without the permission, this tap only requests it.
        call.findViewById(R.id.call).performClick();
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, shadowOf(call).getLastRequestedPermission().requestedPermissions);
        // Drops anything started so far, so the next check sees only the call intent.
        shadowOf(call).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.call).performClick();
        // The second tap, now permitted, starts an ACTION_CALL to the number shown on screen.
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:9000000103", dial.getDataString());
        // The close button finishes Call_Details.
        call.findViewById(R.id.close).performClick();
        assertTrue(call.isFinishing());
    }
}
