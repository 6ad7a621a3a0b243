/*
 * Backs a list view that shows one row per web service request of a synchronization run: its
 * display name, status text, two progress bars, a spinner and a result icon. Callers add requests
 * with addWebRequest and then call notifyDataSetChanged themselves, because only removeWebRequest
 * refreshes the list. Each getView call reads the request's current progress and status. A refresh
 * after any progress change therefore redraws the rows from the live request objects.
 */
package com.telbeFen.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class SynchronizationProgressAdapter extends BaseAdapterEx
{
    private Context context;

    /**
     * Starts empty and grows only through addWebRequest, which skips null. While nothing has been
     * added, getCount returns zero and getItem returns null.
     */
    private List<WebServiceRequest> webRequestList;

    private LayoutInflater layoutInflater;

    public SynchronizationProgressAdapter(Context context)
    {
        this.context=context;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        webRequestList=new ArrayList<WebServiceRequest>();
    }

    @Override
    public int getCount()
    {
        if(webRequestList != null && !webRequestList.isEmpty())
        {
            return webRequestList.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public WebServiceRequest getItem(int position)
    {
        WebServiceRequest returnValue;
        if(webRequestList != null && !webRequestList.isEmpty())
        {
            returnValue=webRequestList.get(position);
        }
        else
        {
            returnValue=null;
        }
        return returnValue;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row is inflated once and its child views are cached in a ViewHolder tag. Recycled rows
        // skip the lookups and are only rebound below.
        if (convertView == null)
        {
            convertView=layoutInflater.inflate(R.layout.single_row_synchronization_list, parent,false);
            setCustomFont(convertView);

            ViewHolder holder = new ViewHolder();
            holder.apiNameTextView = (AppCompatTextView) convertView.findViewById(R.id.api_name_text_view);
            holder.statusTextView = (AppCompatTextView) convertView.findViewById(R.id.api_status_name_text_view);
            holder.apiProgressBarOne=(ProgressBar)convertView.findViewById(R.id.progressBar1);
            holder.progressBar=(ProgressBar)convertView.findViewById(R.id.progressBar2);
            holder.complete = (AppCompatTextView) convertView.findViewById(R.id.complete_check_box);
            holder.complete .setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            holder.downloadingProgressBar=(ProgressBar)convertView.findViewById(R.id.progressBar);

            convertView.setTag(holder);
        }

        if(webRequestList != null && !webRequestList.isEmpty())
        {
            ViewHolder holder =(ViewHolder)convertView.getTag();

            WebServiceRequest request = webRequestList.get(position);
            // Writes the row index back into the request, so the request holds the place where it
            // is shown in this list.
            request.setPosition(position);
            holder.apiNameTextView.setText(request.getRequestDisplayName());
            holder.statusTextView.setText(request.getStatus());

            // A request counts as done when its progress reaches 100 or its status equals the
            // finished message. For example, progress 40 with any other status takes the else
            // branch: the first bar is at 40, the second at 0, the spinner is shown and the icon
            // is hidden.
            if(request.getRequestProgress() == 100 || request.getStatus().equals(context.getString(R.string.msg_finished)))
            {
                holder.apiProgressBarOne.setProgress(100);
                holder.progressBar.setProgress(100);
                holder.downloadingProgressBar.setVisibility(View.GONE);
                // On success the icon is the check glyph in orange, otherwise the close glyph in
                // red. Both are strings drawn with the icon font that was set when the row was
                // inflated.
                holder.complete.setText(context.getString((request.isAPISuccess()? R.string.font_awesome_check_with_square_empty :R.string.font_awesome_close)));
                holder.complete.setTextColor((context.getResources().getColor(request.isAPISuccess() ?R.color.orange : R.color.red )));
                holder.complete.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.apiProgressBarOne.setProgress(request.getRequestProgress());
                holder.progressBar.setProgress(0);
                holder.downloadingProgressBar.setVisibility(View.VISIBLE);
                holder.complete.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void addWebRequest(WebServiceRequest webRequest)
    {
        if(webRequest==null)
        {
            return;
        }

        webRequestList.add(webRequest);
    }

    public void removeWebRequest(WebServiceRequest webServiceRequest)
    {
        if(webServiceRequest==null)
        {
            return;
        }
        // Removal goes by equals, so the first matching request is removed. The list is refreshed
        // even when nothing matched.
        if(webRequestList.contains(webServiceRequest))
        {
            webRequestList.remove(webServiceRequest);
        }

        notifyDataSetChanged();
    }

    private static class ViewHolder
    {
        AppCompatTextView apiNameTextView;
        AppCompatTextView statusTextView;
        ProgressBar apiProgressBarOne;
        ProgressBar progressBar;
        AppCompatTextView complete;
        ProgressBar downloadingProgressBar;
    }

}
