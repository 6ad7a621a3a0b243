/*
 * Drives the help screen. It owns the menu adapter, tracks in LiveData which help section is
 * selected (starting at Support), and passes section and done clicks to an ActionListener. Menu
 * items and the item click listener are handed straight to the adapter.
 */
package com.lanvadex.help.viewModel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.lanvadex.help.HelpMenuAdapter;
import com.lanvadex.help.entity.MenuItem;
import com.lanvadex.widgets.RecyclerAdapter;
import com.lanvadex.widgets.ViewModel;

import java.util.List;

public class HelpViewModel extends ViewModel {

    public enum HelpModule {
        Support,
        Admin,
        Faq,
        Video;
    }

    private HelpMenuAdapter adapter;
    private MutableLiveData<HelpModule> helpModule;
    private ActionListener actionListener;

    public HelpViewModel() {
        adapter = new HelpMenuAdapter();
        // Seeded with a value so observers receive Support before any click.
        helpModule = new MutableLiveData<>(HelpModule.Support);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.adapter.setEntities(menuItems);
    }

    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.adapter.setOnItemClickListener(onItemClickListener);
    }

    public HelpMenuAdapter getAdapter() {
        return adapter;
    }

    public MutableLiveData<HelpModule> getHelpModule() {
        return helpModule;
    }

    public void onModuleClick(HelpModule moduleName) {
        // setValue must run on the main thread. It delivers the new module to active observers
        // before the listener is told, so both see the same selection.
        this.helpModule.setValue(moduleName);
        if (actionListener != null) actionListener.onModuleClick(moduleName);
    }

    public void onDoneClick(View view) {
        if (actionListener != null) actionListener.onDoneClick(view);
    }

    public interface ActionListener {
        void onModuleClick(HelpModule moduleName);

        void onDoneClick(View view);
    }
}
