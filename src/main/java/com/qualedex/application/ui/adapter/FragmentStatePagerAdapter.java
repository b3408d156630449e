/*
 * Keeps the pages in the list given to the constructor and never changes it, so getCount and
 * getItem follow that list directly.
 */
package com.qualedex.application.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager over a fixed fragment list with optional titles; page selections are passed on to an
 * OnExtraPageChangeListener.
 */
public class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public interface OnExtraPageChangeListener {
        void onPageChanged(int position);
    }

    private final List<Fragment> fragments;
    private final String[] titles;
    /**
     * Null by default; onPageSelected then does nothing.
     */
    private OnExtraPageChangeListener listener;

    public FragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same list the adapter uses, so changes made through it change the pages.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Not called by the pager itself: the owner must call it, for example from its page-change
     * listener, to reach OnExtraPageChangeListener.
     */
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageChanged(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional and may be shorter than the fragment list: with three titles,
        // position 3 gets null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
