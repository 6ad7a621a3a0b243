/*
 * Binds a list of Setting rows into a RecyclerView, each row showing a title, a subtitle, an
 * on/off radio pair, lock and description buttons and a drag handle. The adapter registers itself
 * as the click and checked-change listener on each bound row and forwards those events unchanged
 * to the IMenuSettingListener. Dragging starts from the handle through OnStartDragListener, and
 * onItemMove and onItemDismiss reorder or remove entries in settingList and notify the view.
 * CustomViewHolder highlights the row being dragged and clears the highlight when dragging stops.
 */
package com.telbeFen.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Setting;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.DragAndDropWidgets.ItemTouchHelperViewHolder;
import com.telbeFen.Widgets.DragAndDropWidgets.OnStartDragListener;

import java.util.Collections;
import java.util.List;

public class MenuSettingAdapterEx extends RecyclerView.Adapter<MenuSettingAdapterEx.CustomViewHolder> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Held by reference, not copied, so onItemMove and onItemDismiss change the caller's list as
     * well.
     */
    private List<Setting> settingList;
    private IMenuSettingListener menuSettingListener;
    private Context context;
    private OnStartDragListener onStartDragListener;

    private static final String CLASS_TAG = MenuSettingAdapterEx.class.getSimpleName();
    /**
     * Set to true by the drag handle's touch listener on any touch event, and cleared only through
     * setDragButtonLongPressed.
     */
    private boolean isDragButtonLongPressed;

    public MenuSettingAdapterEx(Context context) {
        this.context = context;
    }

    public List<Setting> getSettingList() {
        return settingList;
    }

    /**
     * Does not notify the adapter, so the view refreshes only after the caller triggers a notify
     * call.
     */
    public void setSettingList(List<Setting> settingList) {
        this.settingList = settingList;
    }

    public void setMenuSettingListener(IMenuSettingListener menuSettingListener) {
        this.menuSettingListener = menuSettingListener;
    }

    public void setOnStartDragListener(OnStartDragListener dragListener) {
        this.onStartDragListener = dragListener;
    }

    public boolean isDragButtonLongPressed() {
        return isDragButtonLongPressed;
    }

    public void setDragButtonLongPressed(boolean dragButtonLongPressed) {
        isDragButtonLongPressed = dragButtonLongPressed;
    }

    @NonNull
    @Override
    public MenuSettingAdapterEx.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // lets the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_menu_setting, parent, false);
        return new MenuSettingAdapterEx.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // A null entry returns early, leaving the recycled holder showing whatever it last bound.
        Setting setting = settingList.get(position);
        if(setting == null){
            return;
        }

        // Each clickable view carries its Setting under its own id as the tag key, so a listener
        // that receives only the View can look up the row's data.
        holder.settingLockButton.setTag(R.id.setting_lock, setting);
        holder.settingLockButton.setOnClickListener(this);
        // Locked or global settings show the lock icon and disable both radio buttons, so the
        // value cannot be toggled from this row.
        if (setting.getIsLocked() || setting.getIsGlobal()) {
            holder.settingLockButton.setVisibility(View.VISIBLE);
            holder.settingLockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            holder.settingOff.setEnabled(false);
            holder.settingOn.setEnabled(false);
        } else {
            holder.settingLockButton.setVisibility(View.INVISIBLE);
            holder.settingOff.setEnabled(true);
            holder.settingOn.setEnabled(true);
        }
        // Holders are recycled, so touch listeners are cleared on the row's other views; only the
        // drag handle gets one again below.
        holder.settingLockButton.setOnTouchListener(null);
        holder.settingTitleTextView.setOnTouchListener(null);
        holder.settingSubTitleTextView.setOnTouchListener(null);
        holder.settingGroup.setOnTouchListener(null);
        holder.settingOff.setOnTouchListener(null);
        holder.settingOn.setOnTouchListener(null);
        holder.settingDescription.setOnTouchListener(null);

        holder.settingTitleTextView.setText(setting.getTitle());
        holder.settingSubTitleTextView.setText(setting.getSubtitle());

        holder.settingGroup.setTag(R.id.setting_segmented_control, setting);
        if (!Utility.isEmpty(setting.getServerKey())) {
            holder.settingGroup.setVisibility(View.VISIBLE);
            // The listener is detached before setChecked so that restoring the stored value does
            // not fire onCheckedChanged as if the user had changed it, and it is reattached
            // afterwards.
            holder.settingGroup.setOnCheckedChangeListener(null);

            // Any non-empty value other than "0", compared without case, counts as on; for example
            // "1" checks settingOn, while an empty value or "0" checks settingOff.
            if (!Utility.isEmpty(setting.getCurrentValue()) && !setting.getCurrentValue().equalsIgnoreCase("0")) {
                holder.settingOn.setChecked(true);
            } else {
                holder.settingOff.setChecked(true);
            }

            holder.settingGroup.setOnCheckedChangeListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the toggle's space in the row.
            holder.settingGroup.setVisibility(View.INVISIBLE);
            holder.settingGroup.setOnCheckedChangeListener(null);
        }

        holder.settingDescription.setTag(R.id.setting_description, setting);
        holder.settingDescription.setOnClickListener(this);
        // The description button is shown only when the setting has descriptive text.
        if (!Utility.isEmpty(setting.getDesc())) {
            holder.settingDescription.setVisibility(View.VISIBLE);
            holder.settingDescription.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        } else {
            holder.settingDescription.setVisibility(View.INVISIBLE);
        }

        holder.settingDrag.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        holder.settingDrag.setTag(R.id.setting_scroll_button, setting);
        // The setting with this server key cannot be dragged
        if(!Utility.isEmpty(setting.getServerKey()) && setting.getServerKey().equalsIgnoreCase("28d2380f-ee09-4f56-a86a-a35501172363")){
            holder.settingDrag.setOnTouchListener(null);
        }else{
            holder.settingDrag.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every event of the gesture on the handle, so it is
                    // not passed on to other handlers.
                    if (v.getId() == R.id.setting_scroll_button) {
                        isDragButtonLongPressed = true;
                        switch (MotionEventCompat.getActionMasked(event)) {
                            // Dragging starts at the moment the finger goes down, without waiting
                            // for a long press; other actions are consumed without effect.
                            case MotionEvent.ACTION_DOWN:
                                onStartDragListener.onStartDrag(v, holder);
                                break;
                            default:
                                break;
                        }

                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound until setSettingList supplies one.
        return settingList != null ? settingList.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // Both the lock and the description buttons arrive here, and the listener has to tell them
        // apart from the view it receives.
        menuSettingListener.onMenuItemClickListener(view);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        menuSettingListener.onMenuCheckChangeListener(radioGroup, i);
    }

    public void onItemDismiss(int position) {
        // Removes the entry from the shared list and notifies only that position; an out-of-range
        // position makes remove throw IndexOutOfBoundsException.
        settingList.remove(position);
        notifyItemRemoved(position);
    }

    public boolean onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges the two entries, so moving from 1 to 2 on [A, B, C] gives [A,
        // C, B]; every move is accepted.
        Collections.swap(settingList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    /**
     * Caches the row's views once at creation so each binding reuses them without further lookups.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{

        AppCompatButton settingLockButton;
        AppCompatTextView settingTitleTextView;
        AppCompatTextView settingSubTitleTextView;
        RadioGroup settingGroup;
        AppCompatRadioButton settingOn;
        AppCompatRadioButton settingOff;
        AppCompatButton settingDescription;
        AppCompatButton settingDrag;

        public CustomViewHolder(View itemView) {
            super(itemView);

            settingLockButton = itemView.findViewById(R.id.setting_lock);
            settingTitleTextView = itemView.findViewById(R.id.setting_title_text_view);
            settingSubTitleTextView = itemView.findViewById(R.id.setting_sub_title_text_view);
            settingGroup = itemView.findViewById(R.id.setting_segmented_control);
            settingOn = itemView.findViewById(R.id.setting_on);
            settingOff = itemView.findViewById(R.id.setting_off);
            settingDescription = itemView.findViewById(R.id.setting_description);
            settingDrag = itemView.findViewById(R.id.setting_scroll_button);
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is selected for dragging.
            itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        }

        @Override
        public void onItemClear() {
            // A color of 0 is fully transparent, which removes the highlight before the drag
            // listener is told that dragging has ended.
            itemView.setBackgroundColor(0);
            stopDrag();
        }
    }

    public void stopDrag(){
        // Any exception from the listener, including one caused by a null listener, is logged
        // instead of being thrown.
        try{
            onStartDragListener.onStopDrag();
        }catch (Exception ex){
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
}
