/*
 * Hosts the pay stub screens. It starts with OptionFragment and, when that fragment asks, puts the
 * detail or blank fragment into the tablet's detail pane or, on phones, through
 * BaseActivity.loadFragment. The credential from the launching intent is forwarded as the option
 * fragment's arguments.
 */
package com.lanvadex.paystub;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvadex.ModuleCredential;
import com.lanvadex.logger.Logger;
import com.lanvadex.widgets.BaseActivity;

public class PayStubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_pay_syub_activity);

        // OptionFragment later sets its own toolbar as the action bar.
        hideActionBar();

        // On recreation the fragment manager restores the existing fragments, so the option
        // fragment is added only on a fresh start.
        if(savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("ModuleCredential", getIntent().getParcelableExtra("ModuleCredential"));
            loadOptionFragment(arguments);
        }
    }

    public void loadOptionFragment(Bundle arguments) {
        Fragment fragment = new OptionFragment();
        fragment.setArguments(arguments);
        boolean isShowFragment = false;
        // Passes false, whereas the phone paths for the detail and blank fragments pass true.
        loadFragment(fragment, "FRAGMENT_TAG", isShowFragment);
    }

    public void loadDetailFragment(Bundle arguments) {
        try
        {
            Fragment fragment = new DetailFragment();
            fragment.setArguments(arguments);

            // On tablets the detail replaces whatever occupies detail_fragment_container,
            // including the blank placeholder. The slide animations apply only when
            // IS_USE_UI_ANIMATION and isFirstStartHappen are both set.
            if(isTablet) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if(IS_USE_UI_ANIMATION && isFirstStartHappen) {
                    fragmentTransaction.setCustomAnimations(R.animator.animation_slide_from_right, R.animator.animation_slide_to_left, R.animator.animation_slide_from_left, R.animator.animation_slide_to_right);
                }

                fragmentTransaction.replace(R.id.detail_fragment_container, fragment, DetailFragment.CLASS_TAG);
                fragmentTransaction.commit();
            }
            else {
                boolean isShowFragment = true;
                loadFragment(fragment, DetailFragment.CLASS_TAG, isShowFragment);
            }
        } catch (Exception e) {
            // Failures are logged under the BaseActivity tag, and the current screen stays as it
            // is.
            Logger.printError("BaseActivity", e);
        }
    }

    public void loadBlankFragment(String title, ModuleCredential moduleCredential)
    {
        try
        {
            // Follows the same tablet and phone paths as loadDetailFragment, under BlankFragment's
            // tag.
            Fragment fragment = BlankFragment.newInstance(title, moduleCredential);

            if(isTablet) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if(IS_USE_UI_ANIMATION && isFirstStartHappen) {
                    fragmentTransaction.setCustomAnimations(R.animator.animation_slide_from_right, R.animator.animation_slide_to_left, R.animator.animation_slide_from_left, R.animator.animation_slide_to_right);
                }

                fragmentTransaction.replace(R.id.detail_fragment_container, fragment, BlankFragment.CLASS_TAG);
                fragmentTransaction.commit();
            }
            else {
                boolean isShowFragment = true;
                loadFragment(fragment, BlankFragment.CLASS_TAG, isShowFragment);
            }
        } catch (Exception e) {
            Logger.printError("BaseActivity", e);
        }
    }
}
