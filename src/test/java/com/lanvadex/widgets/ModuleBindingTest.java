/*
 * Inflates one data-binding layout from each of the widgets, help and pay stub modules under a
 * Robolectric phone configuration, binds a view model or entity to it, and checks what the views
 * show. Each test first calls inflate, then sets the binding variables, then calls texts, which
 * applies the pending bindings before collecting the visible text, so the values set beforehand
 * show up. The pay stub test also checks that the row's second child appears only once its entity
 * is selected.
 */
package com.lanvadex.widgets;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.ModuleCredential;
import com.lanvadex.help.databinding.LibHelpAdminFragmentBinding;
import com.lanvadex.help.viewModel.AdminViewModel;
import com.lanvadex.paystub.DateRange;
import com.lanvadex.paystub.PayStubRange;
import com.lanvadex.paystub.databinding.LibPayStubDateRangeSingleRowBinding;
import com.lanvadex.viewModel.DialogViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsWarningDialogBinding;
import com.telbeFen.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A data-binding layout of each library module inflates to its Binding class and shows the values bound to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class ModuleBindingTest {
    /**
     * Wraps the application in AppTheme so that theme attributes referenced by the module layouts
     * resolve during inflation.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.telbeFen.R.style.AppTheme);

    private <T extends ViewDataBinding> T inflate(int layout) {
        // A FrameLayout parent with attachToRoot false lets the root's layout params resolve while
        // the view stays detached, becoming binding.getRoot().
        T binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, new FrameLayout(context), false);
        return binding;
    }

    private static String texts(ViewDataBinding binding) {
        // Bindings are applied lazily, so without this the views would still hold their layout
        // defaults when their text is read.
        binding.executePendingBindings();
        // Collects the text of the visible TextViews under the root, one per line, skipping any
        // view that is not VISIBLE.
        return AppDriver.texts(binding.getRoot());
    }

    @Test
    public void widgetsWarningDialogShowsItsTitleAndMessage() {
        LibWidgetsWarningDialogBinding binding = inflate(R.layout.lib_widgets_warning_dialog);
        DialogViewModel viewModel = new DialogViewModel();
        viewModel.setTitle("Pay Stub");
        viewModel.setMessage("No pay stub was found.");
        binding.setViewModel(viewModel);
        String shown = texts(binding);
        // Passing the collected text as the message puts the whole screen's text in the failure
        // report.
        assertTrue(shown, shown.contains("Pay Stub") && shown.contains("No pay stub was found."));
    }

    @Test
    public void helpAdminFragmentShowsTheAdministrator() {
        LibHelpAdminFragmentBinding binding = inflate(com.lanvadex.help.R.layout.lib_help_admin_fragment);
        ModuleCredential credential = new ModuleCredential();
        credential.adminInfo.companyName = "Demo Construction Co.";
        credential.adminInfo.fullName = "Morgan Manager";
        credential.adminInfo.phoneNumber = "555-0111";
        credential.adminInfo.emailAddress = "morgan@demo.example";
        AdminViewModel viewModel = new AdminViewModel();
        viewModel.init(credential);
        binding.setViewModel(viewModel);
        String shown = texts(binding);
        for (String value : new String[]{"Demo Construction Co.", "Morgan Manager", "555-0111", "morgan@demo.example"})
            assertTrue(shown, shown.contains(value));
    }

    @Test
    public void payStubRangeRowShowsItsNameAndSelection() {
        LibPayStubDateRangeSingleRowBinding binding = inflate(com.lanvadex.paystub.R.layout.lib_pay_stub_date_range_single_row);
        DateRange range = new DateRange(PayStubRange.ThreeMonth, "Last 3 months");
        binding.setEntity(range);
        binding.setPosition(2);
        assertTrue(texts(binding).contains("Last 3 months"));
        // texts already executed the bindings, so child 1 reflects the unselected entity here.
        assertEquals(View.GONE, ((android.view.ViewGroup) binding.getRoot()).getChildAt(1).getVisibility());
        range.isSelected = true;
        // Setting the entity again, then executing the bindings, makes the binding re-evaluate the
        // changed flag, because no texts call follows to do it.
        binding.setEntity(range);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) binding.getRoot()).getChildAt(1).getVisibility());
    }
}
