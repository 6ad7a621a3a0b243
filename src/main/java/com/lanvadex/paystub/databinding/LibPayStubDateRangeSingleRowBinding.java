/*
 * Typed binding for one date range row in a list, holding four bindable variables: the DateRange
 * entity, its position, and click and long-click listeners. Getters live here, while the setters
 * are abstract so the concrete class can set dirty bits, notify observers and schedule a rebind.
 * The static inflate and bind methods resolve lib_pay_stub_date_range_single_row through
 * ViewDataBinding, using DataBindingUtil's default component when none is given. The concrete
 * class calls the click listener with the entity and position when the row is tapped.
 */
package com.lanvadex.paystub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.paystub.DateRange;
import com.lanvadex.paystub.R;
import com.lanvadex.widgets.RecyclerAdapter;

public abstract class LibPayStubDateRangeSingleRowBinding extends ViewDataBinding {
  /**
   * Row data; while null the row binds a null name and hides the selection view.
   */
  @Bindable
  protected DateRange mEntity;

  /**
   * Boxed so it may be null; it is passed unchanged to the click listener.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Called on a row tap with the current entity and position; with a null listener a tap does
   * nothing.
   */
  @Bindable
  protected RecyclerAdapter.OnItemClickListener mOnItemClickListener;

  @Bindable
  protected RecyclerAdapter.OnItemLongClickListener mOnItemLongClickListener;

  protected LibPayStubDateRangeSingleRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete setter sets dirty bit 0x8, notifies BR.entity and requests a rebind, so the name
   * and selection refresh on the next pass.
   */
  public abstract void setEntity(@Nullable DateRange entity);

  @Nullable
  public DateRange getEntity() {
    return mEntity;
  }

  /**
   * The concrete setter sets dirty bit 0x2 and notifies BR.position before requesting a rebind.
   */
  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * The concrete setter sets dirty bit 0x1; taps read the field at click time, so a new listener
   * applies at once.
   */
  public abstract void setOnItemClickListener(
      @Nullable RecyclerAdapter.OnItemClickListener OnItemClickListener);

  @Nullable
  public RecyclerAdapter.OnItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable RecyclerAdapter.OnItemLongClickListener OnItemLongClickListener);

  @Nullable
  public RecyclerAdapter.OnItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  @NonNull
  public static LibPayStubDateRangeSingleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates so the default component is chosen in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubDateRangeSingleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibPayStubDateRangeSingleRowBinding>inflateInternal(inflater, R.layout.lib_pay_stub_date_range_single_row, root, attachToRoot, component);
  }

  @NonNull
  public static LibPayStubDateRangeSingleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibPayStubDateRangeSingleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the row's root without attaching it.
    return ViewDataBinding.<LibPayStubDateRangeSingleRowBinding>inflateInternal(inflater, R.layout.lib_pay_stub_date_range_single_row, null, false, component);
  }

  public static LibPayStubDateRangeSingleRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibPayStubDateRangeSingleRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view came from lib_pay_stub_date_range_single_row.
    return (LibPayStubDateRangeSingleRowBinding)bind(component, view, R.layout.lib_pay_stub_date_range_single_row);
  }
}
