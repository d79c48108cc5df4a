/*
 * Exercises the leave, duty and complaint screens against FmsStandIn's seed data, and PsAdapter's
 * filter on its own. Each screen test waits for the fetched rows, checks the exact layout of one
 * row, then narrows the list by typing. The complaint tests also follow a tap into List_Details
 * and check its fields and photo.
 */
package com.meldevia.android.supermanagement_fms;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListScreensTest extends StandInTest {

    @Test
    public void theLeaveProfileListsTheUnitsLeaves() throws Exception {
        Leave_List leave = open(Leave_List.class, "unit_name", UNIT);
        waitFor(() -> rows(leave).size() == 2);
        assertEquals(UNIT + "\nChandan Sk\nConstable\n2026-12-11 -to- 2026-12-19\nCasual", rows(leave).get(0));
        // Lower-case "earned" matches the "Earned" leave type, which shows the search covers every
        // line of a row, not just the first.
        search(leave, "earned", UNIT + "\nEsha Khatun\nLady Constable\n2026-12-15 -to- 2026-12-16\nEarned");
    }

    @Test
    public void theDutyProfileListsTheUnitsDuties() throws Exception {
        Duty_check duty = open(Duty_check.class, "unit_name", UNIT);
        waitFor(() -> rows(duty).size() == 2);
        assertEquals("CC_NO: CC-101\n" + UNIT + "\nAmit Ghosh\n2026-12-10 -to- 2026-12-20\nOutstation", rows(duty).get(0));
        search(duty, "cc-102", "CC_NO: CC-102\n" + UNIT + "\nBikash Mondal\n2026-12-12 -to- 2026-12-18\nOutstation");
    }

    @Test
    public void aTappedComplaintOpensItsDetails() throws Exception {
        // This screen is built without any intent extra, unlike the unit screens.
        Complain_List complaints = Robolectric.setupActivity(Complain_List.class);
        waitFor(() -> rows(complaints).equals(List.of("Rahim Sheikh", "Sumita Biswas")));
        search(complaints, "biswas", "Sumita Biswas");
        tapRow(complaints, 0);
        // started reads the intent without launching List_Details. The extra must hold the tapped
        // row of the filtered list.
        assertEquals("Sumita Biswas", started(complaints, List_Details.class).getStringExtra("name"));
    }

    @Test
    public void theComplaintDetailsShowItsFieldsAndPhoto() throws Exception {
        List_Details details = open(List_Details.class, "name", "Rahim Sheikh");
        ImageView photo = details.findViewById(R.id.img);
        // Waits for the image to become a bitmap before checking its width and the text fields.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals("9000000301", text(details, R.id.et_ph));
        assertEquals(UNIT, text(details, R.id.et_ps));
        assertEquals("2026-12-09 10:30", text(details, R.id.et_dt));
        assertEquals("My bicycle was stolen near the bus stand.", text(details, R.id.et_com));
    }

    @Test
    public void theComplaintDetailsStopWaitingForAnUnknownNameOrOffline() throws Throwable {
        List_Details unknown = open(List_Details.class, "name", "Nobody");
        waitFor(() -> !unknown.loading.isShowing());
        // An unknown name must still close the dialog and leave the fields empty.
        assertEquals("", text(unknown, R.id.et_ph));
        offline(() -> {
            List_Details details = open(List_Details.class, "name", "Rahim Sheikh");
            waitFor(() -> !details.loading.isShowing());
        });
    }

    @Test
    public void noMatchShowsNothingAndClearingShowsAll() throws Exception {
        ArrayList<String> rows = new ArrayList<>(List.of("Kandi PS", "Lalbagh PS"));
        PsAdapter adapter = new PsAdapter(RuntimeEnvironment.getApplication(), rows);
        adapter.getFilter().filter("jangipur");
        // Filter works on a background thread and publishes through the main looper, so each
        // result is waited for rather than read at once.
        waitFor(adapter::isEmpty);
        // Empty text brings back both rows in their first order, which proves the filter searches
        // the full source list and not the narrowed one.
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getCount() == 2);
        assertEquals("Lalbagh PS", adapter.getItem(1));
    }
}
