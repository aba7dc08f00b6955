/*
 * Shows one image of a preview pager. newInstaince stores the URL in the fragment arguments, and
 * onViewCreated reads it back and loads it with Glide, showing a placeholder until the image
 * arrives.
 */
package com.pellarix.teacher.homepages.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BasePageFragmenet;

/**
 * One page of an image preview.
 */
public class MessageImageItemFragment extends BasePageFragmenet {

    public static BasePageFragmenet newInstaince(String url) {
        MessageImageItemFragment fragment = new MessageImageItemFragment();
        Bundle bundle = new Bundle();
        // The URL is kept in the arguments Bundle rather than in a field, so it survives the
        // system recreating the fragment.
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_preview_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.image);
        // getArguments returns a Bundle only when the fragment was built through newInstaince.
        String url = getArguments().getString("url");
        Glide.with(this).load(url).placeholder(R.mipmap.icon_placeholder).into(imageView);
    }
}
