/*
 * Backs a scene pager with fragments that save their state, and remembers which fragment the pager
 * last made primary. Callers can then act on the page that is showing.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ixtatra.android.smartmgr.fragment.SceneFragment;

import java.util.List;

/**
 * One SceneFragment per page; each entry of pages is the JSON list of that page's scenes.
 * Fragments are built anew for each adapter, so a new adapter over changed pages shows the new
 * scenes.
 */
public class ScenePagerAdapter extends FragmentStatePagerAdapter {

	private List<String> pages;
	private Fragment current;

	public ScenePagerAdapter(FragmentManager fm, List<String> pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return SceneFragment.newInstance(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls setPrimaryItem each time it settles, so current follows swipes. It stays
		// null until the first call.
		current = (Fragment) object;
	}

	/** The page shown, whose scenes the user taps. */
	public Fragment getCurrent() {
		return current;
	}
}
