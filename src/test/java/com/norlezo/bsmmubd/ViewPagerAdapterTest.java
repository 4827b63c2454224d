/*
 * Checks which fragment ViewPagerAdapter builds for each menu, chosen from the third and the last
 * menuAttributes arguments, and that page titles come from the names array.
 */
package com.norlezo.bsmmubd;

import com.norlezo.bsmmubd.helperclass.menuAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {

    @Test
    public void menuTypeAndSubmenuFlagChooseTheTab() {
        ArrayList<menuAttributes> menus = new ArrayList<>(Arrays.asList(
                new menuAttributes("a", "", "2", "1", "", "1", 1),
                new menuAttributes("b", "", "1", "1", "", "2", 0),
                new menuAttributes("c", "", "2", "1", "", "3", 0),
                new menuAttributes("d", "", "3", "1", "", "4", 0),
                new menuAttributes("e", "", "list", "1", "", "5", 0),
                new menuAttributes("f", "", "4", "1", "", "6", 0)));
        // The activity is only built, not set up; the adapter needs just its fragment manager.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager(),
                new String[]{"a", "b", "c", "d", "e", "f"}, menus.size(), menus);

        // Row a has "2" as its third argument, which alone gives ImageGallery (see row c), but its
        // last argument of 1 makes it a SubMenuFragment.
        assertEquals(SubMenuFragment.class, adapter.getItem(0).getClass());
        assertEquals(DetailsFragment.class, adapter.getItem(1).getClass());
        assertEquals(ImageGallery.class, adapter.getItem(2).getClass());
        assertEquals(VideoFragment.class, adapter.getItem(3).getClass());
        // The values "list" and "4" match no other case here, and both give SubMenuFragment.
        assertEquals(SubMenuFragment.class, adapter.getItem(4).getClass());
        assertEquals(SubMenuFragment.class, adapter.getItem(5).getClass());
        assertEquals("d", adapter.getPageTitle(3));
    }
}
