/*
 * Shows and hides a loading state on whichever target it was built with: a swipe refresh layout, a
 * progress dialog, or a progress bar. show waits one second before displaying anything, and hide
 * keeps a displayed indicator up for at least 1.5 seconds, so short loads never flash it. Both
 * delays run through one Handler. The flags postedShow, postedHide and dismissed, together with
 * startTime, keep the pending runnables consistent with later calls.
 */
package com.bralazo.app.ui.customViews;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.bralazo.app.R;

public class LoadingIndicator {

  private SwipeRefreshLayout swipeRefreshLayout;
  private ProgressBar progressBar;
  private ProgressDialog progressDialog;

  /**
   * Created on the constructing thread, so the delayed runnables run on that thread's Looper.
   */
  private Handler handler = new Handler();
  /**
   * Time the indicator became visible, or -1 when it is not showing.
   */
  private long startTime = -1L;

  private boolean postedHide = false;
  private boolean postedShow = false;
  private boolean dismissed = false;

  private static final int MIN_SHOW_TIME = 1500; // ms
  private static final int MIN_DELAY_BEFORE_SHOW = 1000; // ms

  /**
   * Runs once the minimum show time is reached. Clearing postedHide lets a later hide post again.
   */
  private final Runnable delayedHide = () -> {
    postedHide = false;
    startTime = -1L;
    stop();
  };

  /**
   * Fires one second after show. If hide ran in between, dismissed is true and nothing is
   * displayed.
   */
  private final Runnable delayedShow = () -> {
    postedShow = false;
    if (!dismissed) {
      startTime = System.currentTimeMillis();
      start();
    }
  };

  public LoadingIndicator(Context context) {
    this.progressDialog = new ProgressDialog(context);
    this.progressDialog.setMessage(context.getString(R.string.label_progress_dialog));
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setCancelable(true);
  }

  public LoadingIndicator(Context context, SwipeRefreshLayout swipeRefreshLayout) {
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.swipeRefreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.colorAccent));
  }

  /**
   * Upload variant: a horizontal bar that cannot be cancelled and stays indeterminate until
   * setProgress or setProgressIncrement is called; the upload flag's value is never read.
   */
  public LoadingIndicator(Context context, boolean upload) {
    this.progressDialog = new ProgressDialog(context);
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    this.progressDialog.setProgressNumberFormat(null);
    this.progressDialog.setTitle(context.getString(R.string.label_progress_dialog_upload_title));
    this.progressDialog.setMessage(context.getString(R.string.label_progress_dialog_upload_message));
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setCancelable(false);
  }

  public LoadingIndicator(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  /**
   * startTime of -1 means the show delay has not yet elapsed, so stop runs at once. Example: shown
   * at t, hidden at t+500, so delayedHide is posted 1000 ms later.
   */
  public void hide() {
    dismissed = true;
    long diff = System.currentTimeMillis() - startTime;

    if (diff >= MIN_SHOW_TIME || startTime == -1) {
      stop();
    } else {
      // The progress spinner is shown, but not long enough,
      // so put a delayed message in to hide it when its been
      // shown long enough.
      if (!postedHide) {
        handler.postDelayed(delayedHide, MIN_SHOW_TIME - diff);
        postedHide = true;
      }
    }
  }

  /**
   * Resetting startTime makes a hide that comes before the delayed show treat the indicator as not
   * yet visible. A second show while one is pending posts nothing new.
   */
  public void show() {
    startTime = -1L;
    dismissed = false;

    if (!postedShow) {
      handler.postDelayed(delayedShow, MIN_DELAY_BEFORE_SHOW);
      postedShow = true;
    }
  }

  /**
   * This and the next two setters affect only the dialog variant.
   */
  public void setProgress(int progress) {
    if (progressDialog != null) {
      progressDialog.setIndeterminate(false);
      progressDialog.setProgress(progress);
    }
  }

  public void setProgressIncrement(int progress) {
    if (progressDialog != null) {
      progressDialog.setIndeterminate(false);
      progressDialog.incrementProgressBy(progress);
    }
  }

  public void setProgressMax(int max) {
    if (progressDialog != null) {
      progressDialog.setMax(max);
    }
  }

  private void stop() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }

    if (progressDialog != null) {
      try {
        // Exceptions from dismissing the dialog are ignored so the other targets are still
        // stopped.
        progressDialog.dismiss();
      } catch (IllegalArgumentException ignore) {
      }
    }

    if (progressBar != null) {
      this.progressBar.setVisibility(View.INVISIBLE);
    }
  }

  private void start() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(true);
    }

    if (progressDialog != null) {
      try {
        // A BadTokenException from showing the dialog is swallowed, leaving the dialog unshown.
        progressDialog.show();
      } catch (WindowManager.BadTokenException ignore) {
      }
    }

    if (progressBar != null) {
      this.progressBar.setVisibility(View.VISIBLE);
    }
  }
}
