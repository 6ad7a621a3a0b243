/*
 * Shows the instructional video screen for the current app. It reads the module credential from
 * the arguments, binds a VideoViewModel that reports thumbnail taps back here, and picks the
 * thumbnail look and the video link by app id. Apps without a matching branch keep the layout's
 * default thumbnail, and a tap on it opens nothing.
 */
package com.lanvadex.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.HH2App;
import com.lanvadex.ModuleCredential;
import com.lanvadex.help.databinding.LibHelpVideoFragmentBinding;
import com.lanvadex.help.viewModel.VideoViewModel;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;

public class VideoFragment extends BaseFragment implements VideoViewModel.ActionListener
{
    public static final String CLASS_TAG = VideoFragment.class.getSimpleName();

    /**
     * Public, so a caller may set it directly; on first creation the arguments still overwrite it
     * when they are present.
     */
    public ModuleCredential moduleCredential;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are read on first creation and again whenever the field is unset after
        // recreation. onCreateView and onThumbClick dereference
        // moduleCredential, so the "ModuleCredential" argument is required.
        if (savedInstanceState == null || moduleCredential == null)
        
            if (getArguments() != null)
            
                moduleCredential = (ModuleCredential) getArguments().getParcelable("ModuleCredential");
            
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The same fragment-scoped instance is returned on each view creation; init receives only
        // the app name.
        VideoViewModel viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        
        viewModel.init(getApplicationContext(), moduleCredential.appInfo.name);
        
        viewModel.setActionListener(this);
        
        LibHelpVideoFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_help_video_fragment, container, false);

        binding.setViewModel(viewModel);
        
        binding.setLifecycleOwner(this);
        
        // Two apps only tint the default thumbnail with the secondary color, while two others swap
        // in their own image.
        if(moduleCredential.appInfo.appId == HH2App.MY_RECORDS || moduleCredential.appInfo.appId == HH2App.DOCUMENT_FLOW)
            
            binding.instructionalVideosButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorSecondary));
        
        else if(moduleCredential.appInfo.appId == HH2App.REMOTE_PAYROLL)
            
            binding.instructionalVideosButton.setImageResource(R.drawable.youtube_thumb_remote_payroll);
        
        else if(moduleCredential.appInfo.appId == HH2App.FIELD_REPORTS)
            
            binding.instructionalVideosButton.setImageResource(R.drawable.youtube_thumb_field_reports);       
        
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Phones set up their own toolbar; tablets leave it to the host.
        if (!BaseActivity.isTablet)

            setSupportActionBar(R.id.detail_tool_bar, R.string.label_instructional_videos, true);
    }

    @Override
    public void onThumbClick()
    {
        // Each of the two listed apps opens its own video page through an ACTION_VIEW intent;
        // other app ids do nothing on tap.
        if(moduleCredential.appInfo.appId == HH2App.REMOTE_PAYROLL)
            
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=9nqteqq-fp8")));
        
        else if(moduleCredential.appInfo.appId == HH2App.FIELD_REPORTS)
            
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=KxVbmh-lwe4")));
    }
}
