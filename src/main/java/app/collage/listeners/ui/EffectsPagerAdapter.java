/*
 * Turns a JSON array of categories into pager pages. The page count is the array length. Each page
 * is a fresh StyleListFragment whose arguments carry that category's JSON text and its index, and
 * each title is the category's "cnm" string.
 */
package app.collage.listeners.ui;

import android.database.DataSetObserver;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectsPagerAdapter extends FragmentStatePagerAdapter {
	public JSONArray categories;

	public EffectsPagerAdapter(final FragmentManager fm, final JSONArray categories) {
		super(fm);
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return this.categories.length();
	}

	@Override
	public Fragment getItem(final int position) {
		try {
			final JSONObject category = this.categories.getJSONObject(position);
			final Fragment frag = new StyleListFragment();
			final Bundle dataBundle = new Bundle();
			// Bundle has no JSONObject slot, so the category is passed as text for the fragment to
			// parse back.
			dataBundle.putString("category", category.toString());
			dataBundle.putInt("position", position);
			frag.setArguments(dataBundle);
			return frag;
		}
		catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		try {
			return this.categories.getJSONObject(position).getString("cnm");
		}
		catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		// A null observer is dropped here rather than passed on to the base class.
		if(observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
