/*
 * Checks the District dashboard against the FmsStandIn data. It covers the seven count tiles, the
 * loading dialog closing when the server is stopped, and the tile that opens Total_Unit_Force for
 * the same unit with a filterable member list.
 */
package com.meldevia.android.supermanagement_fms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistrictTest extends StandInTest {

    @Test
    public void theDashboardShowsTheDistrictAndTheUnit() throws Exception {
        District district = open(District.class, "unit_name", UNIT);
        int[] figures = {R.id.tv_tf, R.id.tv_dd, R.id.tv_ld, R.id.tv_unit_tf, R.id.tv_unit_duty, R.id.tv_unit_leave, R.id.tv_unit_available};
        // Waits until every tile has some text, so a tile that fills late does not fail the
        // comparison.
        waitFor(() -> {
            for (int id : figures) {
                if (text(district, id).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        // These values are matched to figures by index, so both arrays must keep the same order.
        String[] expected = {"10", "5", "3", "5", "2", "2", "1"};
        for (int i = 0; i < figures.length; i++) {
            assertEquals(expected[i], text(district, figures[i]));
        }
    }

    @Test
    public void offlineTheDashboardStopsWaiting() throws Throwable {
        offline(() -> {
            District district = open(District.class, "unit_name", UNIT);
            // Only the closing of the dialog is checked here; no tile value is asserted while
            // offline.
            waitFor(() -> !district.loading.isShowing());
        });
    }

    @Test
    public void theTotalForceTileListsTheUnitsMembers() throws Exception {
        District district = open(District.class, "unit_name", UNIT);
        district.findViewById(R.id.linT4).performClick();
        Total_Unit_Force force = follow(district, Total_Unit_Force.class);
        assertEquals(UNIT, force.getIntent().getStringExtra("unit_name"));
        waitFor(() -> rows(force).size() == 5);
        assertEquals("Amit Ghosh\nRank: SI\nPh No. 9000000201", rows(force).get(0));
        // Upper-case "CONSTABLE" still matches, because the filter ignores case and covers the
        // rank line as well as the name.
        search(force, "CONSTABLE", "Chandan Sk\nRank: Constable\nPh No. 9000000203",
                "Dipak Saha\nRank: Constable\nPh No. 9000000204", "Esha Khatun\nRank: Lady Constable\nPh No. 9000000205");
    }
}
