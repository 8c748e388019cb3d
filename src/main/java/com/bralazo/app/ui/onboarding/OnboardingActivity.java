/*
 * Runs a paged onboarding screen: a ViewPager shows the onboarding fragments, a page-change
 * listener swaps the next and done buttons and fades skip on the last page, and a page transformer
 * drives per-page holders that place illustration images and move them with the swipe offset. Each
 * holder is built lazily on the first transform call for its page, sized from that page's circle
 * image, and unbound in onDestroy. Done and skip both record that onboarding was shown and restart
 * at the splash activity in a fresh task.
 */
package com.bralazo.app.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.services.UserEvents;
import com.bralazo.app.ui.splash.SplashActivityOld;
import com.bralazo.app.utils.FPoint;
import com.bralazo.app.utils.MMath;
import com.rd.PageIndicatorView;

import javax.inject.Inject;

public final class OnboardingActivity extends AppCompatActivity {
    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.button_done)
    Button doneButton;
    @BindView(R.id.button_skip)
    Button skipButton;

    @BindView(R.id.page_indicator)
    PageIndicatorView pageIndicatorView;
    @Inject AppPreferences appPreferences;

    private OnboardingPagerAdapter adapter;
    /**
     * Null until the page transformer first meets the page with the matching tag, then reused for
     * every later frame of that page.
     */
    private AutomaticViewHolder automaticViewHolder;
    private DiscoverViewHolder discoverViewHolder;
    private ShareViewHolder shareViewHolder;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        BralazoApp.get(this).getAppComponent().inject(this);

        adapter = new OnboardingPagerAdapter();

        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive instead of destroying them,
        // so their views stay attached while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                UserEvents.regEvent("onboarding_page_" + position);

                // The last index is getCount() - 1; there next gives way to done and skip fades
                // out over 300 ms, since done and skip end in the same finish.
                if (position == adapter.getCount() - 1) {
                    nextButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    skipButton.animate()
                            .alpha(0.0f)
                            .setDuration(300)
                            .start();
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    // Animates back only when skip was faded, so moving between ordinary pages
                    // does not restart an animation that would end at full opacity anyway.
                    if (skipButton.getAlpha() != 1.0f) {
                        skipButton.animate()
                                .alpha(1.0f)
                                .setDuration(300)
                                .start();
                    }
                }
            }
        });
        // Runs for each attached page on every scroll frame with its offset from centre: 0 when
        // centred, about -1 or 1 one page away. Each page root needs a non-null tag because equals
        // is called on it, and the tag picks the holder.
        viewPager.setPageTransformer(false, (view, position) -> {
            if (view.getTag().equals(OnboardingFragment.TAB_AUTOMATIC)) {
                if (automaticViewHolder == null) {
                    // The page view is only reachable here, so the holder is built on its first
                    // transform call and kept.
                    automaticViewHolder = new AutomaticViewHolder(view);
                }
                automaticViewHolder.update(view, position);
            }
            if (view.getTag().equals(OnboardingFragment.TAB_DISCOVER)) {
                if (discoverViewHolder == null) {
                    discoverViewHolder = new DiscoverViewHolder(view);
                }
                discoverViewHolder.update(view, position);
            }
            if (view.getTag().equals(OnboardingFragment.TAB_SHARE)) {
                if (shareViewHolder == null) {
                    shareViewHolder = new ShareViewHolder(view);
                }
                shareViewHolder.update(view, position);
            }
        });
    }

    @Override protected void onDestroy() {
        // Holders exist only for pages the transformer has reached, hence the null checks; each is
        // unbound before the activity is torn down.
        if (automaticViewHolder != null) {
            automaticViewHolder.unbind();
        }
        if (discoverViewHolder != null) {
            discoverViewHolder.unbind();
        }
        if (shareViewHolder != null) {
            shareViewHolder.unbind();
        }
        super.onDestroy();
    }

    @OnClick(R.id.button_next) void nextTab() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < adapter.getCount() - 1) {
            viewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    @OnClick({R.id.button_done, R.id.button_skip}) void finishOnboarding() {
        UserEvents.regEvent("onboarding_finished");

        appPreferences.markOnboardingShown();
        Intent intent = new Intent(this, SplashActivityOld.class);
        // NEW_TASK with CLEAR_TASK discards the current task, so back from the splash screen does
        // not return to onboarding.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Places an image given in 800-unit design coordinates: width becomes the drawable's intrinsic
     * width times scale, and the left and top margins become newX and newY times scale, truncated;
     * height is left alone. With scale 1.5, newX 231 and newY 67 the margins are 346 and 100. The
     * image must sit in a FrameLayout and have a drawable, or the cast or getDrawable call fails.
     */
    private void prepareView(ImageView imageView, float scale, int newX, int newY) {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) imageView.getLayoutParams());

        int newWidth = (int) (imageView.getDrawable().getIntrinsicWidth() * scale);

        layoutParams.width = newWidth;
        layoutParams.leftMargin = (int) (newX * scale);
        layoutParams.topMargin = (int) (newY * scale);
        imageView.setLayoutParams(layoutParams);
    }

    final class AutomaticViewHolder extends OnboardingViewHolder {
        @BindView(R.id.onboarding_container) View container;

        @BindView(R.id.onboarding_circle) ImageView circle;
        @BindView(R.id.onboarding_automatic_rails) ImageView rails;
        @BindView(R.id.onboarding_automatic_shadow) ImageView shadow;

        @BindView(R.id.onboarding_automatic_stars) ImageView stars;
        @BindView(R.id.onboarding_automatic_image_left) ImageView leftImage;
        @BindView(R.id.onboarding_automatic_image_right) ImageView rightImage;
        @BindView(R.id.onboarding_automatic_hook) ImageView hook;

        @BindView(R.id.onboarding_automatic_hand) ImageView hand;
        @BindView(R.id.onboarding_automatic_image_center) ImageView centerImage;

        @BindView(R.id.onboarding_automatic_phone_top) ImageView phoneTop;
        @BindView(R.id.onboarding_automatic_fingers) ImageView fingers;

        private final float scale;

        AutomaticViewHolder(View view) {
            super(view);

            // The circle spans 800 design units, so a 1200 px circle gives scale 1.5; circle must
            // already be bound and measured, since a zero width zeroes every size and margin
            // below.
            scale = circle.getWidth() / 800.0f;

            prepareView(shadow, scale, 231, 67);
            prepareView(rails, scale, 87, 22);
            prepareView(stars, scale, 196, 122);

            prepareView(leftImage, scale, 101, 67);
            prepareView(rightImage, scale, 559, 67);
            prepareView(hook, scale, 322, 67);

            prepareView(hand, scale, 279, 313);
            prepareView(centerImage, scale, 335, 324);

            prepareView(phoneTop, scale, 333, 313);
            prepareView(fingers, scale, 289, 446);

            // Entry animation: centerImage starts 90 px above its place and drops back over one
            // second.
            centerImage.animate().withStartAction(() -> centerImage.setTranslationY(-90)).translationY(0).setDuration(1000).start();
        }

        @Override void update(View view, float position) {
            int w = view.getWidth();
            int h = view.getHeight();

            // Layers shift by different fractions of the page width to give parallax: at position
            // 0.5 on a 1080 px page, circle moves -64.8 px but stars only -21.6 px.
            circle.setTranslationX(-position * w * 0.12f);
            rails.setTranslationX(-position * w * 0.12f);
            shadow.setTranslationX(-position * w * 0.10f);
            stars.setTranslationX(-position * w * 0.04f);

            leftImage.setTranslationX(-position * w * 0.06f);
            rightImage.setTranslationX(-position * w * 0.06f);

            // centerImage rises only while the page leaves to the left: position -0.5 on a 1920 px
            // page gives -76.8 px, and at or right of centre it rests at 0.
            centerImage.setTranslationY((position < 0 ? position : 0) * h * 0.08f);
        }
    }

    final class DiscoverViewHolder extends OnboardingViewHolder {
        @BindView(R.id.onboarding_container) View container;

        @BindView(R.id.onboarding_circle) ImageView circle;
        @BindView(R.id.onboarding_discover_clakson) ImageView clakson;
        @BindView(R.id.onboarding_discover_lefthand) ImageView lefthand;
        @BindView(R.id.onboarding_discover_righthand) ImageView righthand;
        @BindView(R.id.onboarding_discover_snoska) ImageView snoska;

        @BindView(R.id.onboarding_discover_stars) ImageView stars;


        DiscoverViewHolder(View view) {
            super(view);

            float defaultScale = circle.getWidth() / 800.0f;

            prepareView(clakson, defaultScale, 461, 348);

            prepareView(lefthand, defaultScale, 49, 200);
            prepareView(righthand, defaultScale, 256, 366);

            prepareView(snoska, defaultScale, 356, 13);

            prepareView(stars, defaultScale, 66, 81);
        }

        @Override void update(View view, float position) {
            int w = view.getWidth();
            int h = view.getHeight();

            circle.setTranslationX(-position * w * 0.12f);
            snoska.setTranslationX(-position * w * 0.09f);
            // Shrinks only while the page is right of centre: at position 1 snoska is halved and
            // clakson scaled to 0.7; on the left both stay full size.
            snoska.setScaleX(1 - (position > 0 ? position : 0) * 0.5f);
            snoska.setScaleY(1 - (position > 0 ? position : 0) * 0.5f);
            clakson.setTranslationX(-position * w * 0.07f);
            clakson.setScaleX(1 - (position > 0 ? position : 0) * 0.3f);
            clakson.setScaleY(1 - (position > 0 ? position : 0) * 0.3f);
            stars.setTranslationX(-position * w * 0.05f);

            // righthand slides down and right as the page comes in from the right; position 0.5 on
            // a 1080 x 1920 page offsets it by 86.4 px across and 76.8 px down.
            righthand.setTranslationY((position > 0 ? position : 0) * h * 0.08f);
            righthand.setTranslationX((position > 0 ? position : 0) * w * 0.16f);
        }
    }

    final class ShareViewHolder extends OnboardingViewHolder {
        @BindView(R.id.onboarding_container) View container;

        @BindView(R.id.onboarding_circle) ImageView circle;
        @BindView(R.id.onboarding_share_earth) ImageView earth;
        @BindView(R.id.onboarding_share_hand) ImageView hand;
        @BindView(R.id.onboarding_share_image_1) ImageView image1;
        @BindView(R.id.onboarding_share_image_2) ImageView image2;
        @BindView(R.id.onboarding_share_stars) ImageView stars;
        @BindView(R.id.onboarding_share_users) ImageView users;

        private final float scale;
        private FPoint centralPoint1;
        private FPoint centralPoint2;

        ShareViewHolder(View view) {
            super(view);

            scale = circle.getWidth() / 800.0f;
            centralPoint1 = new FPoint(250.0f * scale, 280.0f * scale);
            centralPoint2 = new FPoint(300.0f * scale, 280.0f * scale);

            prepareView(earth, scale, 16, 51);
            prepareView(hand, scale, 428, 217);
            prepareView(image2, scale, 348, 22);
            prepareView(image1, scale, 489, 64);
            prepareView(stars, scale, 186, 231);
            prepareView(users, scale, 67, 128);
        }

        @Override void update(View view, float position) {
            int w = view.getWidth();

            circle.setTranslationX(-position * w * 0.12f);
            earth.setTranslationX(-position * w * 0.09f);
            users.setTranslationX(-position * w * 0.06f);
            stars.setTranslationX(-position * w * 0.04f);

            // Scale grows linearly with position: 1 when centred, 2.6 at position 1, 0.2 at
            // position -0.5; rotation is 90 degrees per page width.
            float p1scale = 1 + 1.6f * position;
            float p1rotation = 90 * position;

            // getLeft and getTop give the laid-out position, which setX and setY leave unchanged,
            // so each frame starts from the same corner and rotations do not pile up; image1 goes
            // where MMath.rotatePointAroundOther maps that corner about centralPoint1 for angle
            // p1rotation.
            FPoint rotatedPoint1 = MMath.rotatePointAroundOther(centralPoint1, new FPoint(image1.getLeft(), image1.getTop()), p1rotation);
            image1.setX(rotatedPoint1.x);
            image1.setY(rotatedPoint1.y);
            image1.setRotation(p1rotation);
            image1.setScaleX(p1scale);
            image1.setScaleY(p1scale);

            // image2 turns twice as far, so at position 0.5 it is at 90 degrees while image1 is at
            // 45.
            FPoint rotatedPoint2 = MMath.rotatePointAroundOther(centralPoint2, new FPoint(image2.getLeft(), image2.getTop()), 2 * p1rotation);
            image2.setX(rotatedPoint2.x);
            image2.setY(rotatedPoint2.y);
            image2.setRotation(2 * p1rotation);
            image2.setScaleX(p1scale);
            image2.setScaleY(p1scale);
        }
    }

    final class OnboardingPagerAdapter extends FragmentPagerAdapter {
        OnboardingPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override public Fragment getItem(int position) {
            // Pages come from OnboardingFragment.fromPosition, and TAB_COUNT sets the count used
            // by the last-page checks above.
            return OnboardingFragment.fromPosition(position);
        }

        @Override public int getCount() {
            return OnboardingFragment.TAB_COUNT;
        }
    }
}
