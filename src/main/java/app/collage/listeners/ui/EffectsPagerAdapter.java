package app.collage.listeners.ui;

import android.database.DataSetObserver;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.l.a.j;
import b.l.a.r;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates one StyleListFragment page for each object in the categories array.
 */
public class EffectsPagerAdapter extends r {
	public JSONArray categories;

	public EffectsPagerAdapter(final j fm, final JSONArray arrCates) {
		super(fm);
		this.categories = arrCates;
	}

	@Override
	public int a() {
		return this.categories.length();
	}

	@Override
	public Fragment b(final int position) {
		try {
			final JSONObject cate = this.categories.getJSONObject(position);
			final Fragment frag = new StyleListFragment();
			// The page gets the whole category as JSON text plus its index.
			final Bundle dataBundle = new Bundle();
			dataBundle.putString("category", cate.toString());
			dataBundle.putInt("position", position);
			frag.d(dataBundle);
			return frag;
		}
		catch (JSONException e) {
			e.printStackTrace();
			// An entry that is not a JSON object yields a null fragment.
			return null;
		}
	}

	@Override
	public CharSequence a(final int position) {
		try {
			// The title comes from "cnm". If the key is missing, the title is null.
			return this.categories.getJSONObject(position).getString("cnm");
		}
		catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void b(final DataSetObserver observer) {
		// A null observer is ignored.
		if(observer != null) {
			a.unregisterObserver(observer);
		}
	}
}
