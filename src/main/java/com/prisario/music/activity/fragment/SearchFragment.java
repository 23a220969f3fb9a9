/*
 * Searches all music by typed text and lists the matches. onCreateView wires the back and cancel
 * buttons, the result list and the text field, then asks FragmentRefresher to refresh. loadData
 * fetches the song list of musicSet, and onDataLoaded hands it to SearchResultAdapter, which keeps
 * it and filters it. Each text change sends the trimmed, lower-cased text to the adapter's filter,
 * which also shows or hides the cancel button. Several fields are package-private because the
 * adapter and SearchResultHolder read them.
 */
package com.prisario.music.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentRefresher;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.List;

public final class SearchFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    /**
     * Fetched in onCreateView. onPause and SearchResultHolder use it to hide the keyboard.
     */
    InputMethodManager inputManager;
    private SearchResultAdapter adapter;
    private MusicRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    SkinConfig skin = MyApplication.instance.skin;
    EditText editText;
    View cancelView;
    /**
     * Both the source that loadData lists and the set that SearchResultHolder passes, together
     * with a chosen song, to playback and to the song menu.
     */
    MusicSet musicSet = MusicSet.allMusicSet();
    private View titleLayout;
    private View emptyView;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    /**
     * Only onTextChanged does work; this method and beforeTextChanged stay empty to satisfy
     * TextWatcher.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_search_back:
                goBack();
                return;
            case R.id.main_search_cancel:
                // Clearing the text fires onTextChanged with an empty string. The adapter then
                // restores the full list and hides this button.
                this.editText.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View inflate = layoutInflater.inflate(R.layout.fragment_search, null);
        this.emptyView = inflate.findViewById(R.id.layout_list_empty);
        this.cancelView = inflate.findViewById(R.id.main_search_cancel);
        this.cancelView.setOnClickListener(this);
        inflate.findViewById(R.id.main_search_back).setOnClickListener(this);
        this.recyclerView = (MusicRecyclerView) inflate.findViewById(R.id.recyclerview);
        this.recyclerView.setEmptyView(this.emptyView);
        this.layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new SearchResultAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        this.editText = (EditText) inflate.findViewById(R.id.main_search_edittext);
        // The listener is added after the adapter is created, because each text change calls
        // adapter.filter.
        this.editText.addTextChangedListener(this);
        this.titleLayout = inflate.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(this.titleLayout);
        FragmentRefresher.refresh(this);
        // Applies the same skin steps as applySkin. The text and hint colors are fixed values, not
        // taken from the skin.
        this.skin = MyApplication.instance.skin;
        setEmptyViewSkin(this.emptyView, this.skin);
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        this.editText.setTextColor(-855638017);
        this.editText.setHintTextColor(-2130706433);
        this.adapter.notifyDataSetChanged();
        return inflate;
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        // The adapter's setItems reapplies the current query, so results stay filtered after a
        // reload.
        this.adapter.setItems((List) obj);
    }

    @Override
    protected final Object loadData() {
        return DataManager.getInstance().getMusicList(this.musicSet);
    }

    /**
     * Nothing in the search rows depends on the playing song, because the adapter hides the state
     * marker on every bind.
     */
    @Override
    public final void onMusicChanged(Music music) {
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard only when some view has focus and is attached to a window, since the
        // window token is needed to hide it.
        if (this.inputManager.isActive() && this.activity.getCurrentFocus() != null && this.activity.getCurrentFocus().getWindowToken() != null) {
            this.inputManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // A null sequence clears the filter. Otherwise the text is trimmed and lower-cased to
        // match the adapter's lower-case comparison, so typing "  Beat " searches for "beat".
        if (charSequence == null) {
            this.adapter.filter(null);
        } else {
            this.adapter.filter(charSequence.toString().trim().toLowerCase());
        }
    }

    @Override
    public final void registerEvents() {
        FragmentRefresher.refresh(this);
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        setEmptyViewSkin(this.emptyView, this.skin);
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        this.editText.setTextColor(-855638017);
        this.editText.setHintTextColor(-2130706433);
        this.adapter.notifyDataSetChanged();
    }
}
