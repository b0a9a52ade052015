/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, one page per list
 * entry, and logs the page count. instantiateItem looks up a fragment by a tag built from the
 * container id and the item id. It stages work on a transaction kept in a field, then lets the
 * base class return the page.
 */
package cn.zendarel.data_report.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class ReportPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    List<Fragment> fragments;

    public ReportPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the list directly, so position must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null or empty list means zero pages.
        int num = fragments != null && fragments.size() > 0 ? fragments.size() : 0;
        Log.i("target", "getCount: " + num);
        return num;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        // The tag is the container id's digits followed by the item id's; for example, container 7
        // and item 2 give "72".
        String target = String.valueOf(container.getId()) + String.valueOf(itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(target);

        if (fragment == null) {
            transaction.attach(fragment);
            Log.i("target", "instantiateItem: target===" + target);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, target);
        }
        return super.instantiateItem(container, position);
    }
}
