package com.telbeFen.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.List;

/**
 * This class is adapter for the screen names list that will be shown in DefaultScreenFragment.
 * {@link DefaultScreenFragment}
 */
public class DefaultScreenAdapter extends BaseAdapterEx
{
	/**
	 * list of screen names, as shown to the user
	 */
	private List<DefaultScreenFragment.DefaultScreenItem> screenNameList;
	/**
	 * inflater
	 */
	private LayoutInflater layoutInflater;
	
	/**
	 * currently selected screen name
	 */
	private String selectedScreen;
	
	/**
	 * default constructor
	 *
	 * @param context
	 * 		the current context
	 */
	public DefaultScreenAdapter(Context context)
	{
		// get the inflater
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * @param screenNameList sets the screenNameList field value
	 */
	public void setScreenNameList(List<DefaultScreenFragment.DefaultScreenItem> screenNameList)
	{
		this.screenNameList = screenNameList;
	}

	/**
	 * @param selectedScreen
	 *            sets the selectedScreen field value
	 */
	public void setSelectedScreen(String selectedScreen)
	{
		// Compared with each item's name (not its display name) ignoring case. A null value leaves
		// no row checked, because equalsIgnoreCase(null) returns false.
		this.selectedScreen = selectedScreen;
	}

	@Override
	public int getCount()
	{
		// A null or empty list gives zero rows.
		return screenNameList != null && !screenNameList.isEmpty() ? screenNameList.size() : 0;
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns null while the list is null or empty.
		return screenNameList != null && !screenNameList.isEmpty() ? screenNameList.get(position) : null;
	}
	
	@Override
	public long getItemId(int position)
	{
		// The row id is simply the position.
		return position;
	}
	
	/**
	 * Rows are recycled, so the text and check visibility are set on every call; skipping either
	 * would show values from an earlier row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// check if to reuse the convertView or not ?
		if (convertView == null)
		{
			// inflate the layout for each list row
			convertView = layoutInflater.inflate(com.telbeFen.R.layout.single_row_default_screen, parent, false);
			// The custom font and the icon font below are set only when a row is inflated;
			// recycled rows keep them.
			setCustomFont(convertView);

			// create a new view holder
			ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.screenNameTextView = (AppCompatTextView) convertView.findViewById(R.id.screen_name);
			viewHolder.selectionTextView = (AppCompatTextView) convertView.findViewById(R.id.selection_check);
			viewHolder.selectionTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
			
			// set the holder as tag for the convertView
			convertView.setTag(viewHolder);
		}
		
		// get the screen name item to be displayed
		DefaultScreenFragment.DefaultScreenItem screenItem = screenNameList.get(position);

		// get the View holder, that contains references to single row view
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		//set screen display name
		viewHolder.screenNameTextView.setText(screenItem.getDisplayName());

		//set selection state of item
		viewHolder.selectionTextView.setVisibility(screenItem.getName().equalsIgnoreCase(this.selectedScreen) ? View.VISIBLE: View.GONE);
		
		return convertView;
	}
	
	/**
	 * This class is a helper structure for the list that will be populated by this adapter.
	 */
	private static class ViewHolder
	{
		/**
		 * text view for the screen name
		 */
		private AppCompatTextView screenNameTextView;
		/**
		 * text view for the selection state (show/hide)
		 */
		private AppCompatTextView selectionTextView;
	}
}
