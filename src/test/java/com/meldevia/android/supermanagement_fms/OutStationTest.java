/*
 * Follows the outstation menu from District to OutStation_Force, whose rows show each CC number
 * with its force count. From a tapped row it goes on to OutStationForceDetails, which lists that
 * CC number's members.
 */
package com.meldevia.android.supermanagement_fms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

public class OutStationTest extends StandInTest {

    @Test
    public void theOutstationForcesListAndOpenACcNo() throws Exception {
        District district = open(District.class, "unit_name", UNIT);
        shadowOf(district).clickMenuItem(R.id.outstation);
        OutStation_Force forces = follow(district, OutStation_Force.class);
        waitFor(() -> rows(forces).equals(List.of("CC-101\nTotal Force: 3", "CC-102\nTotal Force: 1")));
        search(forces, "102", "CC-102\nTotal Force: 1");
        // After searching "102" only one row remains, so position 0 is CC-102, and its number is
        // passed as the "cc_no" extra.
        tapRow(forces, 0);
        assertEquals("CC-102", follow(forces, OutStationForceDetails.class).getIntent().getStringExtra("cc_no"));
    }

    @Test
    public void aCcNosMembersAreListed() throws Exception {
        OutStationForceDetails details = open(OutStationForceDetails.class, "cc_no", "CC-101");
        waitFor(() -> rows(details).size() == 3);
        assertEquals(List.of("Amit Ghosh\nRank: SI\nPh No. 9000000201", "Faruk Ali\nRank: SI\nPh No. 9000000206",
                "Imran Hossain\nRank: Constable\nPh No. 9000000209"), rows(details));
    }
}
