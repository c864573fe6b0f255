/*
 * Gives a ViewPager one fragment for each tab. Positions 0 to 4 each create a new list1 to list5,
 * and the caller sets the tab count.
 */
package top.alroza.songs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import top.alroza.songs.Fragments.list1;
import top.alroza.songs.Fragments.list2;
import top.alroza.songs.Fragments.list3;
import top.alroza.songs.Fragments.list4;
import top.alroza.songs.Fragments.list5;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned by getCount. getItem only covers positions 0 to 4, so any position past 4 reaches
     * the default branch and gets null.
     */
    int TabsNum;

    public PagerAdapter(FragmentManager fm, int TabsNumber) {
        super(fm);
        this.TabsNum=TabsNumber;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment. The list fragment keeps its data in static fields, so a
        // new instance can still show items that were loaded earlier.
        switch (position)
        {
            case 0:
                return new list1();

            case 1:
                return new list2();

            case 2:
                return new list3();

            case 3:
                return new list4();

            case 4:
                return new list5();

            default:
                    return null;
        }

    }

    @Override
    public int getCount() {
        return TabsNum;
    }
}
