/*
 * Adapter that shows a list of image paths, one inflated data-binding row per entry. setImageList
 * copies the given paths and, for an odd count above one, adds an empty path to make the count
 * even. Each row's image height depends on how many entries there are, with larger heights on
 * tablets.
 */
package com.lanvadex.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.lanvadex.help.databinding.LibHelpBatchImportListItemBinding;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter class to render the list of batched images.
 */

public class BatchImageAdapter extends BaseAdapter {

    // Images list
    private List<String> imageList;
    private Context context;

    public BatchImageAdapter(Context context) {
        this.context = context;
        imageList = new ArrayList<>();
    }

    public void setImageList(List<String> imageList) {
        this.imageList.clear();
        this.imageList.addAll(imageList);
        // Example: three paths become four entries, the last one empty; a single path is not
        // padded.
        if (imageList.size() > 1 && imageList.size() % 2 != 0) {
            this.imageList.add(""); // Empty url pads an odd count to an even one
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count includes the padding entry.
        return (imageList == null || imageList.isEmpty()) ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return (imageList == null || imageList.isEmpty()) ? null : imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new binding is inflated on every call; convertView is not reused.
        LibHelpBatchImportListItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.lib_help_batch_import_list_item,
                parent,
                false
        );


        // Setting Layout's height on run-time.
        if (imageList.size() > 2) {
            // The size checked here includes padding. Example: three paths become four entries, so
            // rows get the short 39dp height (41dp on tablets). One or two paths get 78dp (84dp on
            // tablets).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Utility.dipToPixels(context, BaseActivity.isTablet ? 41 : 39));
            binding.pageImage.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Utility.dipToPixels(context, BaseActivity.isTablet ? 84 : 78));
            binding.pageImage.setLayoutParams(params);
        }

        // A padding entry binds an empty path.
        binding.setImageUrl(imageList.get(position));

        return binding.getRoot();
    }

}
