/*
 * Shows every music folder as a list. loadData fetches the folder sets from DataManager,
 * onDataLoaded passes that List to FolderAdapter, and a refresh is requested both when the view is
 * built and on each resume. The skin field is shared with the adapter and its holders, which read
 * it while binding; applySkin replaces it and rebinds the rows. The title bar offers back, search
 * and a menu popup.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.BaseMenuPopup;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicUtils;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentRefresher;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.List;

public final class FolderFragment extends BaseFragment implements OnClickListener {
	
	/**
	 * Package-visible because FolderAdapter and FolderItemHolder read it directly; applySkin
	 * reassigns it.
	 */
	SkinConfig skin;
	private View emptyView;
	private FolderAdapter adapter;
	private View titleLayout;
	private MusicRecyclerView recyclerView;
	
	public FolderFragment() {
		skin = MyApplication.instance.skin;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_folder, null);

		// 列表
		emptyView = view.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new FolderAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		titleLayout = view.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.folder_back).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_search).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_more).setOnClickListener(this);
		// -6：文件夹
		((TextView) titleLayout.findViewById(R.id.folder_title)).setText(MusicUtils.getSetName(-6));
		((BaseActivity) activity).setActionBarHeight(titleLayout);

		FragmentRefresher.refresh(this);
		
		// Called last because it uses titleLayout and adapter, which exist only from this point
		// on.
		applySkin();
		return view;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// Guarded because adapter is only assigned in onCreateView.
		if(adapter!=null)adapter.setItems((List<?>) data);
	}

	@Override
	public final void onResume() {
		super.onResume(); FragmentRefresher.refresh(this);
	}

	@Override
	protected final Object loadData() {
		return DataManager.getInstance().getMusicSets(-6);
	}

	@Override
	public final void applySkin() {
		// Requires onCreateView to have run, since titleLayout and adapter are used without
		// checks. The closing notify makes every visible row rebind with the new colors.
		skin = MyApplication.instance.skin;
		setEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.folder_back:
			goBack();
			break;
		case R.id.folder_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.folder_more:
			// Opens the shared menu popup for set id -6, the same id loadData queries.
			new BaseMenuPopup(activity, -6).show(v);
			break;

		default:
			break;
		}

	}

}
