/*
 * Lists the sleep choices built from MINUTES and returns the picked one to the caller as the
 * result, in minutes, then closes.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** Offers sleep times; the choice goes back as result extra "time" in minutes, 0 for off. */
public class ActivitySleep extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Minutes for each list row, in row order; row 0 is labelled with the close string and stands
	 * for off.
	 */
	private static final int[] MINUTES = {0, 15, 30, 45, 60, 90};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		findViewById(R.id.sleep_title_layout).setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		String[] names = new String[MINUTES.length];
		for (int i = 0; i < names.length; i++)
			names[i] = i == 0 ? getString(R.string.close) : getString(R.string.sleep_minutes, MINUTES[i]);
		ListView list = (ListView) findViewById(R.id.sleep_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes MINUTES directly because the rows were built from it in the same
		// order.
		setResult(RESULT_OK, new Intent().putExtra("time", MINUTES[position]));
		finish();
	}
}
