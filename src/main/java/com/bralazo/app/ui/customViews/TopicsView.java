/*
 * Runs a slide-in panel that shows the stored topics in an auto-fitting grid, hides it on an
 * upward fling, and posts an empty topic on the bus when its clear button is pressed. Visibility
 * follows animation callbacks: slide-down sets isVisible when it starts and slide-up clears it
 * when it ends, so show and hide only start animations.
 */
package com.bralazo.app.ui.customViews;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.ui.adapters.TopicAdapter;
import com.bralazo.app.ui.customViews.recyclerview.GridAutoFitLayoutManager;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnTopicItemClick;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class TopicsView {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static final int SWIPE_MAX_OFF_PATH = 250;

    @Inject
    Bus eventBus;
    @Inject
    AppPreferences appPreferences;

    /**
     * Stays true while the slide-up animation runs, until its end callback clears it.
     */
    private boolean isVisible = false;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    private View topicsLayout;
    private TopicAdapter adapter;
    private RecyclerView filterList;
    private Context context;

    public TopicsView(Context context, View topicsLayout) {
        this.context = context;
        this.topicsLayout = topicsLayout;
        // Injection must come before initFilter, which reads appPreferences for the topics and
        // uses eventBus in the clear button.
        BralazoApp.get(context).getAppComponent().inject(this);
        initFilter();
    }

    public void show() {
        topicsLayout.startAnimation(slideDownAnimation);
    }

    public void hide() {
        // hide is skipped when the panel is not shown; show has no such check and always restarts
        // slide-down.
        if (isVisible) {
            topicsLayout.startAnimation(slideUpAnimation);
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    private void initFilter() {
        adapter = new TopicAdapter(context, appPreferences.getTopics());

        filterList = topicsLayout.findViewById(R.id.filter_list);
        filterList.setAdapter(adapter);
        // The same interval dimension goes to GridItemDecoration, so the layout manager's item
        // size plus the decoration's padding add up to the list width.
        GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(context, filterList,
                context.getResources().getDimensionPixelSize(R.dimen.filter_item_width),
                context.getResources().getDimensionPixelSize(R.dimen.filter_list_interval));
        filterList.setLayoutManager(layoutManager);
        filterList.addItemDecoration(new GridItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.filter_list_interval)));

        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topicsLayout.setVisibility(View.GONE);
                isVisible = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topicsLayout.setVisibility(View.VISIBLE);
                isVisible = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) return false;
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH) return false;
                if (Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY) return false;

                // e1 is the touch-down and e2 the lift, so a positive difference is an upward
                // swipe; a fling from y 500 to y 300 with 40 px sideways drift at 900 px/s passes
                // both checks above, and 200 > 120 hides the panel.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                    hide();
                }
                // SimpleOnGestureListener's default onFling returns false, so the fling is
                // reported as unconsumed even when it hid the panel.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        topicsLayout.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        // The grid gets the same detector as the panel, so flings that start over its items also
        // reach onFling.
        filterList.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        Button filterClear = topicsLayout.findViewById(R.id.filter_clear);
        filterClear.setOnClickListener(v -> {
            // Two separate new Topic objects are made: one sets the adapter's selection, the other
            // goes out on the bus.
            adapter.setCurrentTopic(new Topic());
            eventBus.post(new OnTopicItemClick(new Topic()));
        });
    }

}
