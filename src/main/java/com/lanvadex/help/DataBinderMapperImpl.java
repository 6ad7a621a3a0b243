/*
 * Maps the help module's data-bound layouts to their generated binding classes, and maps each
 * root-view tag back to a layout id. getDataBinder turns a layout resource id into a small local
 * code through INTERNAL_LAYOUT_ID_LOOKUP. It then reads the root view's tag string to choose
 * between the sw600dp class and the default binding class. getLayoutId goes the other way, from a
 * tag to a layout id, and convertBrIdToString turns a binding variable id into its name.
 * collectDependencies lists the mappers of the two packages this module builds on, and every
 * lookup table is static and filled once in a class initializer.
 */
package com.lanvadex.help;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.help.databinding.LibHelpAdminFragmentBindingImpl;
import com.lanvadex.help.databinding.LibHelpAdminFragmentBindingSw600dpImpl;
import com.lanvadex.help.databinding.LibHelpAnnotationActivityBindingImpl;
import com.lanvadex.help.databinding.LibHelpBatchImportListItemBindingImpl;
import com.lanvadex.help.databinding.LibHelpFaqFragmentBindingImpl;
import com.lanvadex.help.databinding.LibHelpFaqFragmentBindingSw600dpImpl;
import com.lanvadex.help.databinding.LibHelpFragmentBindingImpl;
import com.lanvadex.help.databinding.LibHelpFragmentBindingSw600dpImpl;
import com.lanvadex.help.databinding.LibHelpMenuListItemBindingImpl;
import com.lanvadex.help.databinding.LibHelpScreenShotDialogBindingImpl;
import com.lanvadex.help.databinding.LibHelpSupportFragmentBindingImpl;
import com.lanvadex.help.databinding.LibHelpSupportFragmentBindingSw600dpImpl;
import com.lanvadex.help.databinding.LibHelpVideoFragmentBindingImpl;
import com.lanvadex.help.databinding.LibHelpVideoFragmentBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so in
   * getDataBinder a code of 0 means the layout does not belong to this module.
   */
  private static final int LAYOUT_LIBHELPADMINFRAGMENT = 1;

  private static final int LAYOUT_LIBHELPANNOTATIONACTIVITY = 2;

  private static final int LAYOUT_LIBHELPBATCHIMPORTLISTITEM = 3;

  private static final int LAYOUT_LIBHELPFAQFRAGMENT = 4;

  private static final int LAYOUT_LIBHELPFRAGMENT = 5;

  private static final int LAYOUT_LIBHELPMENULISTITEM = 6;

  private static final int LAYOUT_LIBHELPSCREENSHOTDIALOG = 7;

  private static final int LAYOUT_LIBHELPSUPPORTFRAGMENT = 8;

  private static final int LAYOUT_LIBHELPVIDEOFRAGMENT = 9;

  /**
   * Keyed by R.layout id, with one entry for each of the nine layouts, so the initial capacity of
   * 9 is enough.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_admin_fragment, LAYOUT_LIBHELPADMINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_annotation_activity, LAYOUT_LIBHELPANNOTATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_batch_import_list_item, LAYOUT_LIBHELPBATCHIMPORTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_faq_fragment, LAYOUT_LIBHELPFAQFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_fragment, LAYOUT_LIBHELPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_menu_list_item, LAYOUT_LIBHELPMENULISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_screen_shot_dialog, LAYOUT_LIBHELPSCREENSHOTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_support_fragment, LAYOUT_LIBHELPSUPPORTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_help_video_fragment, LAYOUT_LIBHELPVIDEOFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is not in the table, so get returns 0, the check below fails
    // and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each layout root carries a tag string naming the resource folder and the layout, and that
      // string decides which binding class is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LIBHELPADMINFRAGMENT: {
          // The sw600dp tag is checked first; a view inflated from
          // layout-sw600dp/lib_help_admin_fragment gets LibHelpAdminFragmentBindingSw600dpImpl,
          // and one from layout/ gets the default class.
          if("layout-sw600dp/lib_help_admin_fragment_0".equals(tag)) {
            return new LibHelpAdminFragmentBindingSw600dpImpl(component, view);
          }
          if("layout/lib_help_admin_fragment_0".equals(tag)) {
            return new LibHelpAdminFragmentBindingImpl(component, view);
          }
          // A known layout whose tag matches neither variant throws instead of returning null, so
          // a wrongly tagged root fails at once.
          throw new IllegalArgumentException("The tag for lib_help_admin_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPANNOTATIONACTIVITY: {
          if("layout/lib_help_annotation_activity_0".equals(tag)) {
            return new LibHelpAnnotationActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_annotation_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPBATCHIMPORTLISTITEM: {
          if("layout/lib_help_batch_import_list_item_0".equals(tag)) {
            return new LibHelpBatchImportListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_batch_import_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPFAQFRAGMENT: {
          if("layout-sw600dp/lib_help_faq_fragment_0".equals(tag)) {
            return new LibHelpFaqFragmentBindingSw600dpImpl(component, view);
          }
          if("layout/lib_help_faq_fragment_0".equals(tag)) {
            return new LibHelpFaqFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_faq_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPFRAGMENT: {
          if("layout-sw600dp/lib_help_fragment_0".equals(tag)) {
            return new LibHelpFragmentBindingSw600dpImpl(component, view);
          }
          if("layout/lib_help_fragment_0".equals(tag)) {
            return new LibHelpFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPMENULISTITEM: {
          if("layout/lib_help_menu_list_item_0".equals(tag)) {
            return new LibHelpMenuListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_menu_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPSCREENSHOTDIALOG: {
          if("layout/lib_help_screen_shot_dialog_0".equals(tag)) {
            return new LibHelpScreenShotDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_screen_shot_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPSUPPORTFRAGMENT: {
          if("layout-sw600dp/lib_help_support_fragment_0".equals(tag)) {
            return new LibHelpSupportFragmentBindingSw600dpImpl(component, view);
          }
          if("layout/lib_help_support_fragment_0".equals(tag)) {
            return new LibHelpSupportFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_support_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBHELPVIDEOFRAGMENT: {
          if("layout-sw600dp/lib_help_video_fragment_0".equals(tag)) {
            return new LibHelpVideoFragmentBindingSw600dpImpl(component, view);
          }
          if("layout/lib_help_video_fragment_0".equals(tag)) {
            return new LibHelpVideoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_help_video_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in this module's table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array of roots yields no binding.
    if(views == null || views.length == 0) {
      return null;
    }
    // For known layouts only the first root's tag is checked; no case builds a binding here, so
    // this overload either throws on a missing tag or returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Both the sw600dp tag and the default tag of a layout map to the same R.layout id; for
    // example, both lib_help_fragment tags give R.layout.lib_help_fragment.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table, so unknown ids give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the base adapters and for com.lanvadex.widgets layouts, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanvadex.widgets.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable names indexed by id, from 0 ("_all") to 12 ("viewModel"). As a nested class,
   * it is initialized the first time sKeys is read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionListener");
      sKeys.put(2, "entity");
      sKeys.put(3, "forEditScreenshot");
      sKeys.put(4, "hasBatchImported");
      sKeys.put(5, "imageUrl");
      sKeys.put(6, "isSelected");
      sKeys.put(7, "isTablet");
      sKeys.put(8, "onItemClickListener");
      sKeys.put(9, "onItemLongClickListener");
      sKeys.put(10, "position");
      sKeys.put(11, "type");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Holds 14 tags: five layouts have both an sw600dp tag and a default tag, which gives ten, and
   * four layouts have only a default tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout-sw600dp/lib_help_admin_fragment_0", R.layout.lib_help_admin_fragment);
      sKeys.put("layout/lib_help_admin_fragment_0", R.layout.lib_help_admin_fragment);
      sKeys.put("layout/lib_help_annotation_activity_0", R.layout.lib_help_annotation_activity);
      sKeys.put("layout/lib_help_batch_import_list_item_0", R.layout.lib_help_batch_import_list_item);
      sKeys.put("layout-sw600dp/lib_help_faq_fragment_0", R.layout.lib_help_faq_fragment);
      sKeys.put("layout/lib_help_faq_fragment_0", R.layout.lib_help_faq_fragment);
      sKeys.put("layout-sw600dp/lib_help_fragment_0", R.layout.lib_help_fragment);
      sKeys.put("layout/lib_help_fragment_0", R.layout.lib_help_fragment);
      sKeys.put("layout/lib_help_menu_list_item_0", R.layout.lib_help_menu_list_item);
      sKeys.put("layout/lib_help_screen_shot_dialog_0", R.layout.lib_help_screen_shot_dialog);
      sKeys.put("layout-sw600dp/lib_help_support_fragment_0", R.layout.lib_help_support_fragment);
      sKeys.put("layout/lib_help_support_fragment_0", R.layout.lib_help_support_fragment);
      sKeys.put("layout-sw600dp/lib_help_video_fragment_0", R.layout.lib_help_video_fragment);
      sKeys.put("layout/lib_help_video_fragment_0", R.layout.lib_help_video_fragment);
    }
  }
}
