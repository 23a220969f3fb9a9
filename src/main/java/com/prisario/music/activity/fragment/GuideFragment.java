/*
 * Shows a guide screen with two items that slide in a loop, plus a button that closes it.
 * onCreateView builds the layout and, in landscape, resizes both items. onStart starts the looping
 * animations and onStop clears them, so they run only while the fragment is started. A click on
 * the button calls goBack.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout.LayoutParams;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class GuideFragment extends BaseFragment implements OnClickListener {
	
	private View item1;
	private View item2;


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_gide, null);
		layout.setOnTouchListener(new GuideTouchListener(this));
		item1 = layout.findViewById(R.id.gide_item_1);
		item2 = layout.findViewById(R.id.gide_item_2);
		
		if(ScreenUtils.isLandscape(activity)){
			// In landscape each item becomes a square one fifth of the screen width with 4 dp
			// margins on all sides; a 1920 px wide screen gives 384 px squares.
			int size = ScreenUtils.getScreenWidth(activity) / 5;
			int margin = DensityUtils.dp2px(activity, 4);
			LayoutParams params = new LayoutParams(size, size);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			item1.setLayoutParams(params);
			
			// A fresh params object, so each item gets its own layout params instead of sharing
			// one.
			params = new LayoutParams(size, size);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			item2.setLayoutParams(params);
		}
		
		layout.findViewById(R.id.gide_button).setOnClickListener(this);
		return layout;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Cleared first so a repeated onStart does not stack a new animation on one left from
		// before.
		item1.clearAnimation();
		item2.clearAnimation();
		if(ScreenUtils.isLandscape(activity)){
			// Offsets are relative to the view's own size: this one moves horizontally from its
			// place to one full width to the left.
			TranslateAnimation anim_1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
					0, TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			anim_1.setInterpolator(new AccelerateDecelerateInterpolator());
			anim_1.setRepeatCount(Animation.INFINITE);
			anim_1.setDuration(1500);
			anim_1.setStartOffset(2000);
			
			TranslateAnimation anim_2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
					0, TranslateAnimation.RELATIVE_TO_SELF, 1,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			anim_2.setInterpolator(new AccelerateDecelerateInterpolator());
			anim_2.setDuration(1500);
			anim_2.setRepeatCount(Animation.INFINITE);
			anim_2.setStartOffset(2000);
			
			// Names are crossed: item1 gets anim_2 and slides one width right, while item2 gets
			// anim_1 and slides one width left. Each waits a 2000 ms start offset, moves for 1500
			// ms and repeats without end.
			item1.startAnimation(anim_2);
			item2.startAnimation(anim_1);
		}else{
			// In portrait the motion is vertical instead: X stays at 0 and Y moves by one of the
			// view's own heights.
			TranslateAnimation anim_1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
					0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1);
			anim_1.setInterpolator(new AccelerateDecelerateInterpolator());
			anim_1.setRepeatCount(Animation.INFINITE);
			anim_1.setDuration(1500);
			anim_1.setStartOffset(2000);
			
			TranslateAnimation anim_2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
					0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1);
			anim_2.setInterpolator(new AccelerateDecelerateInterpolator());
			anim_2.setDuration(1500);
			anim_2.setRepeatCount(Animation.INFINITE);
			anim_2.setStartOffset(2000);
			
			// item1 moves down one height and item2 moves up one height, with the same timing as
			// in landscape.
			item1.startAnimation(anim_2);
			item2.startAnimation(anim_1);
		}
		
	}

	@Override
	public final void onStop() {
		// Cleared before super.onStop so neither endless animation keeps running while the
		// fragment is stopped.
		item1.clearAnimation();
		item2.clearAnimation();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Only the guide button registers this listener, so any click here closes the guide.
		this.goBack();
	}

}
