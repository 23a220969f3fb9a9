/*
 * Equalizer screen that mirrors an EqualizerPresenter in a switch, the preset and reverb labels,
 * the bass, virtualizer and volume sliders, and one slider per band. User changes go back to the
 * presenter. refresh pulls every value from the presenter, and a user move on any slider goes out
 * as a fraction of that slider's max. The switch listener is attached only after the first
 * refresh, so showing the stored state does not call setEnabled. The preset menu, reset, reverb,
 * help and back actions are routed through onClick and onMenuItemClick.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.equalizer.EqualizerPresenter;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

/**
 * The equalizer screen: every control goes through EqualizerPresenter.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, PopupMenu.OnMenuItemClickListener {
	private EqualizerPresenter presenter;
	private CompoundButton switchView;
	private TextView presetName;
	private TextView reverbName;
	private SeekBar bassBar;
	private SeekBar virtualizerBar;
	private SeekBar volumeBar;
	/**
	 * Band sliders in band order, so a bar's index in this list is the band index passed to
	 * setBandLevel.
	 */
	private final ArrayList<SeekBar> bandBars = new ArrayList<SeekBar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		View titleLayout = findViewById(R.id.eq_title_layout);
		titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		setActionBarHeight(titleLayout);
		presenter = new EqualizerPresenter(this);
		switchView = (CompoundButton) findViewById(R.id.eq_switch);
		presetName = (TextView) findViewById(R.id.eq_preset_name);
		reverbName = (TextView) findViewById(R.id.eq_reverb_name);
		bassBar = (SeekBar) findViewById(R.id.eq_bass);
		virtualizerBar = (SeekBar) findViewById(R.id.eq_virtualizer);
		volumeBar = (SeekBar) findViewById(R.id.eq_volume);
		// One slider per band of the device's equalizer, spanning -max..+max.
		LinearLayout bands = (LinearLayout) findViewById(R.id.eq_bands);
		// The number of levels in the current preset decides how many band sliders are made.
		for (int i = 0; i < presenter.getCurrentPreset().levels.length; i++) {
			SeekBar bar = new SeekBar(this);
			bar.setMax(presenter.getBandRange());
			bands.addView(bar);
			bandBars.add(bar);
			bar.setOnSeekBarChangeListener(this);
		}
		bassBar.setOnSeekBarChangeListener(this);
		virtualizerBar.setOnSeekBarChangeListener(this);
		volumeBar.setOnSeekBarChangeListener(this);
		presetName.setOnClickListener(this);
		reverbName.setOnClickListener(this);
		findViewById(R.id.eq_back).setOnClickListener(this);
		findViewById(R.id.eq_reset).setOnClickListener(this);
		findViewById(R.id.eq_help).setOnClickListener(this);
		refresh();
		// Attached after refresh so that the setChecked call in refresh is not reported back as a
		// user change.
		switchView.setOnCheckedChangeListener(this);
	}

	private void refresh() {
		switchView.setChecked(presenter.isEnabled());
		onPresetChanged(presenter.getCurrentPreset().name);
		onReverbChanged(presenter.getReverbName());
		// Presenter values are scaled by the bar's max; for example, a bass level of 0.5 on a bar
		// whose max is 1000 shows at progress 500.
		bassBar.setProgress(Math.round(presenter.getBassLevel() * bassBar.getMax()));
		virtualizerBar.setProgress(Math.round(presenter.getVirtualizerLevel() * virtualizerBar.getMax()));
		volumeBar.setProgress(Math.round(presenter.getVolumeRatio() * volumeBar.getMax()));
	}

	/** Shows the current preset's name and its band levels. */
	public void onPresetChanged(String name) {
		presetName.setText(name);
		int[] levels = presenter.getCurrentPreset().levels;
		for (int i = 0; i < bandBars.size(); i++) {
			// Each level is shifted up by half the slider range so that negative levels fit; if
			// getBandRange() is 30, level 0 shows at 15 and level -5 shows at 10.
			bandBars.get(i).setProgress(levels[i] + presenter.getBandRange() / 2);
		}
	}

	public void onReverbChanged(String name) {
		reverbName.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.eq_preset_name:
				PopupMenu menu = new PopupMenu(this, v);
				// Item ids 0, 1 and 2 are the ones that onMenuItemClick branches on.
				menu.getMenu().add(0, 0, 0, R.string.equize_effect_msg);
				menu.getMenu().add(0, 1, 1, R.string.equize_save);
				menu.getMenu().add(0, 2, 2, R.string.equize_edit);
				menu.setOnMenuItemClickListener(this);
				menu.show();
				break;
			case R.id.eq_reverb_name:
				presenter.showReverbDialog();
				break;
			case R.id.eq_reset:
				presenter.resetEqualizer();
				// Reset changes only the presenter's state; refresh then pulls that state back
				// into the views.
				refresh();
				break;
			case R.id.eq_help:
				presenter.showHelpDialog();
				break;
			case R.id.eq_back:
				finish();
				break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 0) {
			presenter.showEffectDialog();
		} else if (item.getItemId() == 1) {
			// The new preset starts from the bands as they are now.
			presenter.showSaveDialog(new EqualizerPreset(null, presenter.getCurrentPreset().levels.clone(), true));
		} else {
			// Any id other than 0 or 1 opens the preset list; of the items added, that is id 2.
			presenter.showPresetListDialog();
		}
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		presenter.setEnabled(isChecked);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set from code (in refresh and onPresetChanged) is skipped, so redrawing the
		// views never writes values back to the presenter.
		if (!fromUser) {
			return;
		}
		// Every slider reports a fraction from 0 to 1; for example, progress 250 on a max of 1000
		// sends 0.25.
		float level = progress / (float) seekBar.getMax();
		if (seekBar == bassBar) {
			presenter.setBassLevel(level);
		} else if (seekBar == virtualizerBar) {
			presenter.setVirtualizerLevel(level);
		} else if (seekBar == volumeBar) {
			presenter.setVolume(level);
		} else {
			// Any bar that is not one of the three named bars is a band bar, and its position in
			// bandBars picks the band.
			presenter.setBandLevel(bandBars.indexOf(seekBar), level);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
