/*
 * Maps layout resource ids and root view tags to the binding classes for this module's four
 * layouts, and maps binding variable ids back to their names. getDataBinder first turns a resource
 * id into a small internal constant. It then checks that the root view's tag matches the expected
 * "layout/<name>_0" string before it builds the binding, so a view inflated from some other layout
 * is rejected. getLayoutId does the reverse lookup, from a tag to a resource id.
 * collectDependencies lists the mappers of the base adapters and of the help and widgets modules.
 */
package com.lanvadex.paystub;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.paystub.databinding.LibPayStubBlankFragmentBindingImpl;
import com.lanvadex.paystub.databinding.LibPayStubDateRangeSingleRowBindingImpl;
import com.lanvadex.paystub.databinding.LibPayStubDetailFragmentBindingImpl;
import com.lanvadex.paystub.databinding.LibPayStubFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1, because SparseIntArray.get returns 0 for a missing key; the checks
   * below treat 0 as "not a layout of this module".
   */
  private static final int LAYOUT_LIBPAYSTUBBLANKFRAGMENT = 1;

  private static final int LAYOUT_LIBPAYSTUBDATERANGESINGLEROW = 2;

  private static final int LAYOUT_LIBPAYSTUBDETAILFRAGMENT = 3;

  private static final int LAYOUT_LIBPAYSTUBFRAGMENT = 4;

  /**
   * Built once in the static initializer and only read afterwards; its four entries match the four
   * internal constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_pay_stub_blank_fragment, LAYOUT_LIBPAYSTUBBLANKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_pay_stub_date_range_single_row, LAYOUT_LIBPAYSTUBDATERANGESINGLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_pay_stub_detail_fragment, LAYOUT_LIBPAYSTUBDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_pay_stub_fragment, LAYOUT_LIBPAYSTUBFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.lib_pay_stub_fragment gives 4, while a resource id from another module
    // gives 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag identifies which layout it was inflated from; a known layout without a tag
      // is a hard error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LIBPAYSTUBBLANKFRAGMENT: {
          // The tag must match exactly, including the "_0" suffix; any other tag throws and names
          // the tag it received.
          if("layout/lib_pay_stub_blank_fragment_0".equals(tag)) {
            return new LibPayStubBlankFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_pay_stub_blank_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYSTUBDATERANGESINGLEROW: {
          if("layout/lib_pay_stub_date_range_single_row_0".equals(tag)) {
            return new LibPayStubDateRangeSingleRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_pay_stub_date_range_single_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYSTUBDETAILFRAGMENT: {
          if("layout/lib_pay_stub_detail_fragment_0".equals(tag)) {
            return new LibPayStubDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_pay_stub_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYSTUBFRAGMENT: {
          if("layout/lib_pay_stub_fragment_0".equals(tag)) {
            return new LibPayStubFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_pay_stub_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in the lookup.
    return null;
  }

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
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanvadex.help.DataBinderMapperImpl());
    result.add(new com.lanvadex.widgets.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the same id-to-name pairs as the constants in BR, held in a nested class so the table is
   * only built on first use.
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
   * Maps the four expected root tags to their layout resource ids; getLayoutId reads this table.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/lib_pay_stub_blank_fragment_0", com.lanvadex.paystub.R.layout.lib_pay_stub_blank_fragment);
      sKeys.put("layout/lib_pay_stub_date_range_single_row_0", com.lanvadex.paystub.R.layout.lib_pay_stub_date_range_single_row);
      sKeys.put("layout/lib_pay_stub_detail_fragment_0", com.lanvadex.paystub.R.layout.lib_pay_stub_detail_fragment);
      sKeys.put("layout/lib_pay_stub_fragment_0", com.lanvadex.paystub.R.layout.lib_pay_stub_fragment);
    }
  }
}
