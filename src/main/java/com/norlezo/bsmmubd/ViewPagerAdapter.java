package com.norlezo.bsmmubd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norlezo.bsmmubd.helperclass.menuAttributes;

import java.util.ArrayList;

/**
 * One page per entry of mA. Count and titles are fixed at construction, so a changed list needs a
 * new adapter.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    ArrayList<menuAttributes> mA ;



    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs,
                            ArrayList<menuAttributes> mA) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.mA = mA;

    }



    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    // This method return the Fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        Fragment fm = null;


       try {
            // A submenu flag of 1 takes precedence over menu_type.
            if (mA.get(position).getSubmenu()==1){
                fm = SubMenuFragment.newInstance(position);
            }

            else{
                // menu_type "1", "2" and "3" select DetailsFragment, ImageGallery and
                // VideoFragment; any other number gets the submenu list.
                switch (Integer.valueOf(mA.get(position).getMenu_type())){
                    case 1:
                        fm = DetailsFragment.newInstance(position); break;

                    case 2:
                        fm = ImageGallery.newInstance(position); break;

                    case 3:
                        fm = VideoFragment.newInstance(position);break;

                    default: fm = SubMenuFragment.newInstance(position); break;
                }
            }
        } catch (Exception e) {
            // A null or non-numeric menu_type lands here, and the page falls back to the submenu
            // list.
            e.printStackTrace();

            fm = SubMenuFragment.newInstance(position);
        }
        return fm;
    }

}
