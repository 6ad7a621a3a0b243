/*
 * Shows one image button that opens an instructional video at a fixed web address in whichever app
 * handles ACTION_VIEW for it. On phones it also shows and titles the action bar that HelpFragment
 * hides.
 */
package com.telbeFen.Help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

public class InstructionalVideoFragment extends BaseFragment
{
    public static final String CLASS_TAG = "InstructionalVideoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_instructional_videos, container, false);

        initView(view);

        return view;
    }

    @Override
    public void initView(View view)
    {
        AppCompatImageView instructionalButton = (AppCompatImageView) view.findViewById(R.id.instructional_videos_button);
        instructionalButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // On tablets this section sits inside the HelpFragment dialog, so the action bar is left
        // alone.
        if(!BaseActivity.isTablet)
        {
            showActionBar();
            setActionBarTitle(getString(R.string.label_instructional_videos));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.instructional_videos_button:
                onVideoImageClick();
                break;
        }
    }

    private void onVideoImageClick()
    {
        // The address is a fixed web link, so the video opens in an external app or browser rather
        // than inside this fragment.
        Intent htmlIntent = new Intent(Intent.ACTION_VIEW);
        htmlIntent.setData(Uri.parse("http://www.youtube.com/embed/9nqteqq-fp8"));
        startActivity(htmlIntent);
    }
}
