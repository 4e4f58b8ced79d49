package com.obdetor;

import android.support.design.widget.NavigationView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetor.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Harness.resetServer();
    }

    @Test
    public void launchShowsDrawerAndTheSeededMatchesOfEachSection() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.menu_rules));
        final int[] sections = {R.id.live_matches_fragment_container, R.id.upcoming_matches_fragment_container,
                R.id.concluded_matches_fragment_container};
        Harness.waitFor(() -> {
            for (int id : sections) {
                if (((LinearLayout) home.findViewById(id)).getChildCount() == 0) return false;
            }
            return true;
        });
        String[] seeded = {"Harbour Hawks", "Valley Lions", "Harbour Hawks"};
        for (int i = 0; i < sections.length; i++) {
            LinearLayout section = (LinearLayout) home.findViewById(sections[i]);
            assertEquals(1, section.getChildCount());
            assertEquals(seeded[i], ((TextView) section.findViewById(R.id.team_1_name)).getText().toString());
        }
    }
}
