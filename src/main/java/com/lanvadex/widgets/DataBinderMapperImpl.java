/*
 * Resolves this library's eight layouts to their binding classes for the data-binding framework. A
 * layout resource id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to
 * 8. The root view's tag is then checked against that layout's expected tag string before the
 * matching binding is built. Two holder classes map tags back to layout ids and binding variable
 * ids to names. Layouts not listed here give null, and collectDependencies names the base-adapters
 * mapper for the framework to consult as well.
 */
package com.lanvadex.widgets;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.widgets.databinding.LibWidgetsBottomDatePickerBindingImpl;
import com.lanvadex.widgets.databinding.LibWidgetsConfirmationDialogBindingImpl;
import com.lanvadex.widgets.databinding.LibWidgetsDatePickerBindingImpl;
import com.lanvadex.widgets.databinding.LibWidgetsGalleryActivityBindingImpl;
import com.lanvadex.widgets.databinding.LibWidgetsGalleryItemBindingImpl;
import com.lanvadex.widgets.databinding.LibWidgetsProgressBarBindingImpl;
import com.lanvadex.widgets.databinding.LibWidgetsToolBarBindingImpl;
import com.lanvadex.widgets.databinding.LibWidgetsWarningDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers used only inside this class as switch cases. They start at 1 because
   * SparseIntArray.get returns 0 for an absent key, so 0 can mean "not one of ours".
   */
  private static final int LAYOUT_LIBWIDGETSBOTTOMDATEPICKER = 1;

  private static final int LAYOUT_LIBWIDGETSCONFIRMATIONDIALOG = 2;

  private static final int LAYOUT_LIBWIDGETSDATEPICKER = 3;

  private static final int LAYOUT_LIBWIDGETSGALLERYACTIVITY = 4;

  private static final int LAYOUT_LIBWIDGETSGALLERYITEM = 5;

  private static final int LAYOUT_LIBWIDGETSPROGRESSBAR = 6;

  private static final int LAYOUT_LIBWIDGETSTOOLBAR = 7;

  private static final int LAYOUT_LIBWIDGETSWARNINGDIALOG = 8;

  /**
   * Keyed by R.layout id and valued by the local numbers above; sized for the eight entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_bottom_date_picker, LAYOUT_LIBWIDGETSBOTTOMDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_confirmation_dialog, LAYOUT_LIBWIDGETSCONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_date_picker, LAYOUT_LIBWIDGETSDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_gallery_activity, LAYOUT_LIBWIDGETSGALLERYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_gallery_item, LAYOUT_LIBWIDGETSGALLERYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_progress_bar, LAYOUT_LIBWIDGETSPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_tool_bar, LAYOUT_LIBWIDGETSTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_widgets_warning_dialog, LAYOUT_LIBWIDGETSWARNINGDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.lib_widgets_tool_bar gives 7, the tag must then equal
    // "layout/lib_widgets_tool_bar_0", and a LibWidgetsToolBarBindingImpl is returned. An unlisted
    // layout gives 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout, so it fails with a RuntimeException
      // rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LIBWIDGETSBOTTOMDATEPICKER: {
          if ("layout/lib_widgets_bottom_date_picker_0".equals(tag)) {
            return new LibWidgetsBottomDatePickerBindingImpl(component, view);
          }
          // A tagged root whose tag names a different layout throws IllegalArgumentException,
          // quoting the tag it received.
          throw new IllegalArgumentException("The tag for lib_widgets_bottom_date_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBWIDGETSCONFIRMATIONDIALOG: {
          if ("layout/lib_widgets_confirmation_dialog_0".equals(tag)) {
            return new LibWidgetsConfirmationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_widgets_confirmation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBWIDGETSDATEPICKER: {
          if ("layout/lib_widgets_date_picker_0".equals(tag)) {
            return new LibWidgetsDatePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_widgets_date_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBWIDGETSGALLERYACTIVITY: {
          if ("layout/lib_widgets_gallery_activity_0".equals(tag)) {
            return new LibWidgetsGalleryActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_widgets_gallery_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBWIDGETSGALLERYITEM: {
          if ("layout/lib_widgets_gallery_item_0".equals(tag)) {
            return new LibWidgetsGalleryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_widgets_gallery_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBWIDGETSPROGRESSBAR: {
          if ("layout/lib_widgets_progress_bar_0".equals(tag)) {
            return new LibWidgetsProgressBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_widgets_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBWIDGETSTOOLBAR: {
          if ("layout/lib_widgets_tool_bar_0".equals(tag)) {
            return new LibWidgetsToolBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_widgets_tool_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBWIDGETSWARNINGDIALOG: {
          if ("layout/lib_widgets_warning_dialog_0".equals(tag)) {
            return new LibWidgetsWarningDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_widgets_warning_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Overload for layouts inflated into several root views; only the first view's tag is checked.
   * No layout here has a case in this form, so every call returns null after the tag check. An
   * unlisted layout, or a null or empty array, returns null before any check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the variable name for a binding id from 0 to 6; for example, id 6 gives "viewModel".
    // SparseArray.get gives null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is listed so that the bindings it knows are resolved alongside this
    // library's own.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class, so the table is filled only when the class is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "entity");
      sKeys.put(2, "onItemClickListener");
      sKeys.put(3, "onItemLongClickListener");
      sKeys.put(4, "position");
      sKeys.put(5, "type");
      sKeys.put(6, "viewModel");
    }
  }

  /**
   * Likewise filled on the first getLayoutId call with a non-null tag; its entries are the inverse
   * of the tag checks in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/lib_widgets_bottom_date_picker_0", R.layout.lib_widgets_bottom_date_picker);
      sKeys.put("layout/lib_widgets_confirmation_dialog_0", R.layout.lib_widgets_confirmation_dialog);
      sKeys.put("layout/lib_widgets_date_picker_0", R.layout.lib_widgets_date_picker);
      sKeys.put("layout/lib_widgets_gallery_activity_0", R.layout.lib_widgets_gallery_activity);
      sKeys.put("layout/lib_widgets_gallery_item_0", R.layout.lib_widgets_gallery_item);
      sKeys.put("layout/lib_widgets_progress_bar_0", R.layout.lib_widgets_progress_bar);
      sKeys.put("layout/lib_widgets_tool_bar_0", R.layout.lib_widgets_tool_bar);
      sKeys.put("layout/lib_widgets_warning_dialog_0", R.layout.lib_widgets_warning_dialog);
    }
  }
}
