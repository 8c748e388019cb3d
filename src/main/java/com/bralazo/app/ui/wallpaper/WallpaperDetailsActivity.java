/*
 * Shows a swipeable pager of WallpaperDetailsFragment pages for a list of wallpapers passed in the
 * intent, starting at a given position. It also times how long each page is viewed.
 * trackNewWallpaper records the id and start time of the current page and reports an open event,
 * and logTrackedWallpaper reports the elapsed period and clears it. The two run in pairs: on
 * resume and pause, and on each page selection. Pager scroll-state changes are pushed into a
 * BehaviorRelay that fragments read through getPagerStateObservable. onNewIntent rebuilds the
 * adapter, the page listener and the relay subscription for a new list.
 */
package com.bralazo.app.ui.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.main.MainActivity;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public final class WallpaperDetailsActivity extends BaseActivity implements WallpaperDetailsFragment.Listener
{

    /**
     * These keys must match between the newIntent builders and the reads in onCreate and
     * onNewIntent.
     */
    private static final String TAG = WallpaperDetailsActivity.class.getSimpleName();
    private static final String EXTRA_ITEMS = "com.facebook.drawee.backends.pipeline.extras.ITEMS";
    private static final String EXTRA_POSITION = "com.facebook.drawee.backends.pipeline.extras.POSITION";
	private static final String EXTRA_SOURCE = "com.facebook.drawee.backends.pipeline.extras.SOURCE";

    private Unbinder unbinder;
    @BindView(R.id.pager) ViewPager viewPager;

    @Inject WallpaperRepository wallpaperRepository;

    private DetailsPagerAdapter pagerAdapter;
    private ArrayList<WallpaperItem> items;

	/**
	 * A BehaviorRelay replays its latest value, so a fragment that subscribes after a scroll still
	 * gets the current pager state.
	 */
	private final BehaviorRelay<Integer> pagerStateRelay = BehaviorRelay.create();
	private final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * source is passed to every fragment and to each open event.
	 */
	private String source;
	/**
	 * This id and the time below are set together by trackNewWallpaper and cleared together by
	 * logTrackedWallpaper; both null means no view period is pending.
	 */
	private String wallpaperShowedId;
	private Long wallpaperShowedTime;


	/**
	 * A single item is wrapped in a one-element list, so the position is always 0.
	 */
	public static Intent newIntent(Context context, WallpaperItem item, String source)
	{
		ArrayList<WallpaperItem> items = new ArrayList<>();
		items.add(item);

		Intent intent = new Intent(context, WallpaperDetailsActivity.class);
		intent.putParcelableArrayListExtra(EXTRA_ITEMS, items);
		intent.putExtra(EXTRA_POSITION, 0);
		intent.putExtra(EXTRA_SOURCE, source);
		return intent;
	}

	/**
	 * The position is not range-checked here; the pager applies it in onCreate.
	 */
	public static Intent newIntent(Context context, ArrayList<WallpaperItem> items, int position)
    {
        if (items == null) {
            throw new IllegalArgumentException("wallpaper items are null");
        }

        Intent intent = new Intent(context, WallpaperDetailsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_POSITION, position);
		// Every list-based launch reports the same fixed source.
		intent.putExtra(EXTRA_SOURCE, "lists");
		return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);
        unbinder = ButterKnife.bind(this);

		// Injection comes before any use of the injected services, including the statistics calls
		// made from onResume.
		BralazoApp.get(this).getAppComponent().inject(this);

        // Extracting intents
        items = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        // Pre-checking
        if (items == null) {
            throw new IllegalArgumentException("wallpaper items are null");
        }
		// This is null when the extra is absent, and that null is passed on to fragments and
		// events.
		source = getIntent().getStringExtra(EXTRA_SOURCE);

        Timber.d("onCreate > items size=%s", items.size());
        Timber.d("onCreate > position=%s", position);

        // Initializing pager
        pagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager(), items);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.wallpaper_page_margin));
		// This keeps up to two pages on each side of the current one attached.
		viewPager.setOffscreenPageLimit(2);
		// Selected before the listener is added: onResume tracks the first wallpaper.
        viewPager.setCurrentItem(position);
		// The previous view period is closed before the new page is tracked; in the reverse order,
		// logTrackedWallpaper would report and clear the page that was just selected.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// for statistics
				logTrackedWallpaper();
				trackNewWallpaper();
			}
		});

		// Each distinct scroll state goes into the relay, and errors are only logged; the
		// disposable is held so it can be cleared in onNewIntent and onDestroy.
		disposables.add(RxViewPager.pageScrollStateChanges(viewPager)
				.distinctUntilChanged() // Log only real changes.
				.subscribe(pagerStateRelay, Timber::e));
    }

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Extracting intents
		items = intent.getParcelableArrayListExtra(EXTRA_ITEMS);
		int position = intent.getIntExtra(EXTRA_POSITION, 0);

		Timber.i("onCreate > items count=%s", items.size());
		Timber.i("onCreate > position=%s", position);

		// Pre-checking
		if (items == null) {
			throw new IllegalArgumentException("wallpaper items are null");
		}
		source = intent.getStringExtra(EXTRA_SOURCE);

		// Initializing pager
		pagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager(), items);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.wallpaper_page_margin));
		viewPager.setOffscreenPageLimit(2);
		// Drop the listener added for the previous intent so statistics are not tracked twice.
		viewPager.clearOnPageChangeListeners();
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// for statistics
				logTrackedWallpaper();
				trackNewWallpaper();
			}
		});

		// This disposes the old subscription, leaving only one feed into the relay; clear keeps
		// the container usable for the add below.
		disposables.clear();

		disposables.add(RxViewPager.pageScrollStateChanges(viewPager)
				.distinctUntilChanged() // Log only real changes.
				.subscribe(pagerStateRelay, Timber::e));
	}

    /**
     * This reads the current pager index, so the adapter and items must already be in sync. Any
     * pending id is overwritten without being reported, which is why callers log first.
     */
    private void trackNewWallpaper() {
		if (viewPager.getCurrentItem() > -1) {
			wallpaperShowedId = items.get(viewPager.getCurrentItem()).getId();
			wallpaperShowedTime = System.currentTimeMillis();
			Timber.v("trackNewWallpaper: wallpaperId=%s, start=%d", wallpaperShowedId, wallpaperShowedTime);

			// The open event carries the source given at launch.
			statisticsService.saveOpenMoreInfoScreenEvent(wallpaperShowedId, source);
		}
	}

	/**
	 * This reports the start and end times in epoch milliseconds and then clears the state, so a
	 * second call without tracking in between only logs a warning.
	 */
	private void logTrackedWallpaper() {
		if (wallpaperShowedId != null && wallpaperShowedTime != null) {
			long end = System.currentTimeMillis();
			Timber.v("logTrackedWallpaper: wallpaperId=%s, start=%d, end=%d", wallpaperShowedId, wallpaperShowedTime, end);
			statisticsService.saveWallpaperViewTime(wallpaperShowedId, wallpaperShowedTime, end);

			wallpaperShowedId = null;
			wallpaperShowedTime = null;
		} else {
			Timber.w("logTrackedWallpaper: nothing to log");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This starts the view period that onPause closes.
		trackNewWallpaper();
	}

	@Override
	protected void onPause()
	{
		// The period is closed before the superclass pause runs.
		logTrackedWallpaper();
		super.onPause();
	}

    @Override
    protected void onDestroy()
    {
        // Listeners are removed first, and then the views are unbound and the relay subscription
        // is disposed.
        viewPager.clearOnPageChangeListeners();
        super.onDestroy();
        unbinder.unbind();
        disposables.clear();
    }

    @Override
    public void onBackPressed()
    {
        // When this activity is the only one in its task, the main screen is started first, so
        // going back does not leave the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

	@Override
	public Observable<Integer> getPagerStateObservable() {
		return pagerStateRelay;
	}

	///////////////////////////////////////////
    /////              Adapter            /////
    ///////////////////////////////////////////

    class DetailsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The list is not copied; it is the same one held in the activity's items field.
         */
        private final ArrayList<WallpaperItem> items;

        public DetailsPagerAdapter(FragmentManager fm, ArrayList<WallpaperItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            // The source is read from the activity when each fragment is created, so after
            // onNewIntent new pages get the new source.
            return WallpaperDetailsFragment.newInstance(items.get(position), source);
        }

        @Override
        public int getCount() {
            // An empty list gives an empty pager.
            return items.size();
        }
    }



}
