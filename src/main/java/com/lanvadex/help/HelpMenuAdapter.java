/*
 * Backs the help menu list, turning each MenuItem into a data-bound row. setEntities swaps in the
 * caller's list and redraws every row, and a null or empty list is reported as empty with zero
 * rows. Each ViewHolder binds its entity, position and selection state, and hooks up click
 * handlers only when the adapter has listeners.
 */
package com.lanvadex.help;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.help.databinding.LibHelpMenuListItemBinding;
import com.lanvadex.help.entity.MenuItem;
import com.lanvadex.widgets.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpMenuAdapter extends RecyclerAdapter<HelpMenuAdapter.ViewHolder> {
    private List<MenuItem> entities = new ArrayList<>();

    public void setEntities(List<MenuItem> entities) {
        // Keeps a reference to the caller's list, so later changes to it show up only after
        // another notify call.
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return entities == null || entities.isEmpty();
    }


    @Override
    public int getItemCount(){
        return entities!=null && !entities.isEmpty()?entities.size():0;
    }

    @Override
    public MenuItem getItem(int position) {
        // Returns null for a null or empty list; otherwise List.get applies, so an out-of-range
        // position throws.
        return entities!=null && !entities.isEmpty()?entities.get(position):null;
    }

    @Override
    public HelpMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LibHelpMenuListItemBinding itemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.lib_help_menu_list_item, parent, false);
        return new HelpMenuAdapter.ViewHolder(itemBinding);
    }

    protected class ViewHolder extends RecyclerAdapter.ViewHolder {
        private LibHelpMenuListItemBinding binding;

        protected ViewHolder(ViewDataBinding binding) {
            super(binding);
            // The binding is stored only when it is the help-row type; bind uses this field and
            // relies on it being set.
            if (binding instanceof LibHelpMenuListItemBinding) {
                this.binding = (LibHelpMenuListItemBinding) binding;
            }
        }

        @Override
        public void bind(Object object, int position) {
            if (mOnItemClickListener != null) {
                this.binding.setOnItemClickListener(this);
            }
            if (mOnItemLongClickListener != null) {
                this.binding.setOnItemLongClickListener(this);
            }

            // The entity variable id comes from the widgets module's BR class, so the row layout
            // must declare a variable named entity.
            this.binding.setVariable(com.lanvadex.widgets.BR.entity, object);
            this.binding.setPosition(position);
            this.binding.setIsSelected(position == selectedPosition);
            // Applies the bindings now rather than on the next frame, so a recycled row never
            // shows its previous item's data.
            this.binding.executePendingBindings();
        }
    }
}
