/*
 * Reads the URL from the arguments and loads it into the single image view with Picasso. The close
 * button goes back just as the system back key would.
 */
package com.brilavex.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.squareup.picasso.Picasso;

/**
 * The picture in argument "image_url" at full size; the close button goes back.
 */
public class See_Full_Image_F extends RootFragment {

    View view;
    ImageView single_image;
    String image_url;

    public See_Full_Image_F() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_see_full_image, container, false);
        if (getArguments() != null) {
            // Without arguments image_url stays null. Picasso then makes no request and shows only
            // the placeholder.
            image_url = getArguments().getString("image_url");
        }
        single_image = view.findViewById(R.id.single_image);
        view.findViewById(R.id.close_gallery).setOnClickListener(v -> getActivity().onBackPressed());
        // The profile placeholder shows while the image loads and again if the load fails.
        Picasso.get().load(image_url).placeholder(R.drawable.profile_image_placeholder)
                .error(R.drawable.profile_image_placeholder).into(single_image);
        return view;
    }
}
