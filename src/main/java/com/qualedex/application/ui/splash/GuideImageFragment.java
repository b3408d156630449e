/*
 * One page of the first-run guide, built from the arguments set in newInstance. The image resource
 * fills the page. Only a page created with isLast true shows the enter button, which finishes the
 * hosting activity.
 */
package com.qualedex.application.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.qualedex.application.R;

/** One guide page: a full-screen image; the last page has the button that ends the guide. */
public class GuideImageFragment extends Fragment {

    /**
     * The values go through the arguments Bundle, so they come back when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(int index, int image, boolean isLast) {
        GuideImageFragment f = new GuideImageFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("image", image);
        args.putBoolean("isLast", isLast);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_image, container, false);
        ((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(requireArguments().getInt("image"));
        View enter = view.findViewById(R.id.btn_enter);
        // GONE rather than INVISIBLE, so the hidden button takes no space on the other pages.
        enter.setVisibility(requireArguments().getBoolean("isLast") ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        return view;
    }
}
