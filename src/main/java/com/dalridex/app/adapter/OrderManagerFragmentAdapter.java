/*
 * Feeds a ViewPager from two parallel lists: getItem and getCount use the fragment list, while
 * getPageTitle reads the entry at the same index from the tags list, so tags needs at least as
 * many CharSequence entries as there are fragments.
 */
package com.dalridex.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class OrderManagerFragmentAdapter extends FragmentPagerAdapter {

	private List list_fragment;// fragment界面列表
	private List list_tags;

	public OrderManagerFragmentAdapter(FragmentManager fm, List tags,
			List list_fragment) {
		super(fm);
		this.list_fragment = list_fragment;
		this.list_tags = tags;
	}

	@Override
	public Fragment getItem(int pos) {
		return (Fragment) list_fragment.get(pos);
	}

	@Override
	public int getCount() {
		return list_fragment.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) list_tags.get(position);
	}

}
