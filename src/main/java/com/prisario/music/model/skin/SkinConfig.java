package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.prisario.music.activity.base.MyApplication;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** Colours and drawables of a skin: a plain colour skin (light) or a picture skin (dark, a picture background). */
public class SkinConfig
{
	public int themeColor;
	public Drawable background;
	private SkinConfig playSkin;

	/** Starts from the stored theme colour, with no picture. */
	public SkinConfig()
	{
		this(SkinUtils.getThemeColor(MyApplication.instance), null);
	}

	public SkinConfig(int themeColor, Drawable background)
	{
		this.themeColor = themeColor;
		this.background = background;
	}

	/** The skin the user chose. */
	public static SkinConfig create(Context context)
	{
		if (SkinUtils.getSkinType(context) == 1)
		{
			return new SkinConfig(SkinUtils.getPictureSkinColor(context), SkinUtils.getSelectedBackground(context));
		}
		return new SkinConfig(SkinUtils.getThemeColor(context), SkinUtils.getDefaultBackground(context));
	}

	public boolean isLightTheme()
	{
		return !(background instanceof BitmapDrawable);
	}

	/** The play page always shows a picture skin: this one, or the current picture (decoded once) with its colour. */
	public SkinConfig getPlaySkin()
	{
		if (!isLightTheme())
		{
			return this;
		}
		if (playSkin == null)
		{
			playSkin = new SkinConfig(0, SkinUtils.getSelectedBackground(MyApplication.instance));
		}
		// Read each time: a preset picture colour chosen under a colour skin notifies no one.
		playSkin.themeColor = SkinUtils.getPictureSkinColor(MyApplication.instance);
		return playSkin;
	}

	public int getTextColor()
	{
		return isLightTheme() ? 0xff212121 : 0xffffffff;
	}

	public int getSecondTextColor()
	{
		return isLightTheme() ? 0xff757575 : 0xb3ffffff;
	}

	public int getTintColor()
	{
		return themeColor;
	}

	public ColorFilter getColorFilter()
	{
		return new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
	}

	public int getTitleBarColor()
	{
		return isLightTheme() ? themeColor : 0x33000000;
	}

	public int getHeaderColor()
	{
		return isLightTheme() ? 0xffe8e8e8 : 0x1affffff;
	}

	public int getBottomColor()
	{
		return isLightTheme() ? 0xffffffff : 0x4d000000;
	}

	public int getControlBackgroundColor()
	{
		return isLightTheme() ? 0xfffafafa : 0x66000000;
	}

	public int getDividerColor()
	{
		return isLightTheme() ? 0x1f000000 : 0x33ffffff;
	}

	/** A row background: the theme colour, faint, while pressed. */
	public Drawable getItemBackground()
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(themeColor & 0xffffff | 0x40000000));
		drawable.addState(new int[0], new ColorDrawable(isLightTheme() ? 0xffffffff : 0));
		return drawable;
	}

	public Drawable getProgressDrawable()
	{
		LayerDrawable drawable = new LayerDrawable(new Drawable[] { new ColorDrawable(getDividerColor()),
				new ClipDrawable(new ColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL) });
		drawable.setId(0, android.R.id.background);
		drawable.setId(1, android.R.id.progress);
		return drawable;
	}

	/** Default artwork of a song (-1) or a set, large for grid tiles. */
	public int getDefaultArtwork(int setId, boolean large)
	{
		if (setId == -1)
		{
			return large ? R.drawable.th_music_large : R.drawable.skin_art_music;
		}
		return large ? R.drawable.th_album_large : R.drawable.skin_art_album;
	}

	/** A check box for a row, checked while selected. */
	public Drawable getCheckDrawable(Context context)
	{
		return checkDrawable(context, themeColor, getSecondTextColor());
	}

	/** The title bar's select-all check box. */
	public Drawable getSelectAllDrawable(Context context)
	{
		return checkDrawable(context, 0xffffffff, 0xffffffff);
	}

	private static Drawable checkDrawable(Context context, int checked, int unchecked)
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_selected }, tint(context, R.drawable.ic_rect_checked, checked));
		drawable.addState(new int[0], tint(context, R.drawable.ic_rect_unchecked, unchecked));
		return drawable;
	}

	private static Drawable tint(Context context, int res, int color)
	{
		Drawable drawable = context.getResources().getDrawable(res).mutate();
		drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		return drawable;
	}
}
