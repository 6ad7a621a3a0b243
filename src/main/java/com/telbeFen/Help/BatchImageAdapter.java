/*
 * Supplies list cells that show images loaded from file paths. setImageList copies the given paths
 * into the adapter's own list and may pad them with one empty entry. getView then sizes each cell
 * by how many entries the list holds and loads the image, leaving padding cells blank. The adapter
 * does not notify its view after setImageList, so the caller must do that.
 */
package com.telbeFen.Help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class BatchImageAdapter extends BaseAdapterEx {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> imageList;

    public BatchImageAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageList = new ArrayList<>();
    }

    public void setImageList(List<String> paths) {
        imageList.clear();
        imageList.addAll(paths);
        // Only lists of more than one path are padded. For example, 3 paths become 4 entries,
        // while 1 path stays 1 entry.
        if (paths.size() > 1 && paths.size() % 2 != 0) {
            //If we have odd number of images then add one empty string so we can align all images properly in two rows.
            imageList.add("");
        }
    }

    @Override
    public int getCount() {
        if (imageList == null || imageList.isEmpty()) {
            return 0;
        }
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        if (imageList == null || imageList.isEmpty()) {
            return null;
        }
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Each new row gets the custom font and a ViewHolder stored in its tag, so recycled
            // rows skip findViewById.
            convertView = layoutInflater.inflate(R.layout.single_row_batch_import_list, null);
            setCustomFont(convertView);
            holder = new ViewHolder();
            holder.pageImageView = convertView.findViewById(R.id.page_image);
            convertView.setTag(holder);
        }

        String imagePath = (String) getItem(position);
        holder = (ViewHolder) convertView.getTag();
        if (!Utility.isEmpty(imagePath)) {
            // The count includes any padding entry. So 3 paths (4 entries) get the short 35dp
            // phone or 41dp tablet height, and 1 or 2 paths get the tall 73dp or 84dp height.
            if (imageList.size() > 2) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dipToPixels(context, BaseActivity.isTablet ? 41 : 35));
                holder.pageImageView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dipToPixels(context, BaseActivity.isTablet ? 84 : 73));
                holder.pageImageView.setLayoutParams(layoutParams);
            }
            // The 0.3f value is passed to loadImageInView as given.
            Utility.loadImageInView(context, imagePath, holder.pageImageView, 0.3f);
        } else {
            // Clearing the drawable matters for recycled rows, which would otherwise still show an
            // earlier image in a padding cell.
            holder.pageImageView.setImageDrawable(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        AppCompatImageView pageImageView;
    }
}
