package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;
import android.util.Log;

/** A Visualizer on the player's audio session; it hands each waveform to its VisualizerView. */
public class VisualizerModel implements Visualizer.OnDataCaptureListener {
	private Visualizer visualizer;
	private VisualizerView view;

	public VisualizerModel(int audioSession) {
		try {
			visualizer = new Visualizer(audioSession);
			visualizer.setCaptureSize(256);
			visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, true, false);
		} catch (RuntimeException e) {
			// Without the record-audio permission the device refuses a visualizer.
			Log.e("VisualizerModel", "no visualizer", e);
			visualizer = null;
		}
	}

	void setView(VisualizerView view) {
		this.view = view;
	}

	public void setEnabled(boolean enabled) {
		if (visualizer != null)
			visualizer.setEnabled(enabled);
	}

	public void release() {
		if (visualizer != null)
			visualizer.release();
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
		if (view != null)
			view.setWaveform(waveform);
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
	}
}
