/*
 * Shows one onboarding page, chosen by a position stored in the fragment's arguments. fromPosition
 * writes that position, and onCreate reads it back into a field that onCreateView puts on the root
 * view as its tag. onViewCreated binds the views, then reads the position again to set the title,
 * the subtitle and a fixed stack of images into the container. Images are created in code with set
 * ids so that they can be found by id later. onDestroyView releases the bindings.
 */
package com.bralazo.app.ui.onboarding;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.ui.customViews.AdjustableImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class OnboardingFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    /**
     * Positions 0 to 2 are the only values the switch in onViewCreated accepts. TAB_COUNT is the
     * number of pages.
     */
    public static final int TAB_AUTOMATIC = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_SHARE = 2;
    public static final int TAB_COUNT = 3;

    /**
     * Source-retention marker on tabPosition. It lists no values, so it does not restrict what the
     * int may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TabPosition {
    }

    @BindView(R.id.onboarding_title)
    TextView titleView;
    @BindView(R.id.onboarding_subtitle)
    TextView subtitleView;
    @BindView(R.id.onboarding_container)
    ViewGroup imagesView;
    @BindView(R.id.onboarding_circle)
    View circleView;

    /**
     * Set in onViewCreated. It stays null if the view was never bound.
     */
    private Unbinder unbinder;
    private int position;

    /**
     * The only way the position reaches the fragment. A fragment built without these arguments
     * fails in onCreate, because getArguments returns null.
     */
    public static OnboardingFragment fromPosition(int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);

        OnboardingFragment tab = new OnboardingFragment();
        tab.setArguments(args);
        return tab;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        // The tag lets code that holds only the root view tell which page it shows.
        view.setTag(position);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setTexts and addView, which use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // A default of -1 separates a missing argument from a real position of 0. For example,
        // fromPosition(1) gives TAB_DISCOVER: the discover texts and five images.
        @TabPosition final int tabPosition = getArguments().getInt(ARG_POSITION, -1);
        if (tabPosition == -1) {
            throw new IllegalArgumentException("Tab position is missing");
        }
        switch (tabPosition) {
            case TAB_AUTOMATIC:
                setTexts(R.string.onboarding_automatic_title, R.string.onboarding_automatic_subtitle);
                // Children are drawn in the order they are added, so later images appear on top of
                // earlier ones. This order sets the layering of each page.
                imagesView.addView(imageView(R.id.onboarding_automatic_shadow, R.drawable.onboarding_automatic_1));
                imagesView.addView(imageView(R.id.onboarding_automatic_stars, R.drawable.onboarding_automatic_9));
                imagesView.addView(imageView(R.id.onboarding_automatic_rails, R.drawable.onboarding_automatic_5));
                imagesView.addView(imageView(R.id.onboarding_automatic_image_left, R.drawable.onboarding_automatic_6));
                imagesView.addView(imageView(R.id.onboarding_automatic_image_right, R.drawable.onboarding_automatic_7));
                imagesView.addView(imageView(R.id.onboarding_automatic_hook, R.drawable.onboarding_automatic_8));
                imagesView.addView(imageView(R.id.onboarding_automatic_hand, R.drawable.onboarding_automatic_hand));
                imagesView.addView(imageView(R.id.onboarding_automatic_image_center, R.drawable.onboarding_automatic_2));
                imagesView.addView(imageView(R.id.onboarding_automatic_phone_top, R.drawable.onboarding_automatic_3));
                imagesView.addView(imageView(R.id.onboarding_automatic_fingers, R.drawable.onboarding_automatic_fingers));
                break;
            case TAB_DISCOVER:
                setTexts(R.string.onboarding_discover_title, R.string.onboarding_discover_subtitle);
                imagesView.addView(imageView(R.id.onboarding_discover_stars, R.drawable.onboarding_discover_stars));
                imagesView.addView(imageView(R.id.onboarding_discover_clakson, R.drawable.onboarding_discover_clakson));
                imagesView.addView(imageView(R.id.onboarding_discover_snoska, R.drawable.onboarding_discover_snoska));
                imagesView.addView(imageView(R.id.onboarding_discover_lefthand, R.drawable.onboarding_discover_lefthand));
                imagesView.addView(imageView(R.id.onboarding_discover_righthand, R.drawable.onboarding_discover_righthand));
                break;
            case TAB_SHARE:
                setTexts(R.string.onboarding_share_title, R.string.onboarding_share_subtitle);
                imagesView.addView(imageView(R.id.onboarding_share_earth, R.drawable.onboarding_share_earth));
                imagesView.addView(imageView(R.id.onboarding_share_users, R.drawable.onboarding_share_users));
                imagesView.addView(imageView(R.id.onboarding_share_image_2, R.drawable.onboarding_share_image_2));
                imagesView.addView(imageView(R.id.onboarding_share_image_1, R.drawable.onboarding_share_image_1));
                imagesView.addView(imageView(R.id.onboarding_share_stars, R.drawable.onboarding_share_stars));
                imagesView.addView(imageView(R.id.onboarding_share_hand, R.drawable.onboarding_share_hand));
                break;
            // Reached for any position other than 0, 1 or 2, such as TAB_COUNT itself.
            default:
                throw new IllegalStateException("Unsupported tab type: " + tabPosition);
        }
    }

    @Override
    public void onDestroyView() {
        // The check avoids a crash when the view is destroyed before onViewCreated has bound it.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Builds one image that keeps its aspect ratio when resized and uses wrap-content FrameLayout
     * params. The id makes it findable within the container.
     */
    private ImageView imageView(@IdRes int imageId, @DrawableRes int drawableId) {
        AdjustableImageView image = new AdjustableImageView(getActivity());
        image.setId(imageId);
        image.setImageResource(drawableId);
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return image;
    }

    private void setTexts(@StringRes int title, @StringRes int subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }
}
