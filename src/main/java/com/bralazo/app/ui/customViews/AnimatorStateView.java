/*
 * Compound view that inflates a layout holding a text and an image, binds those two children, and
 * fills them from the messageText and messageImage XML attributes. The two setters replace either
 * value at run time through the same bound views.
 */
package com.bralazo.app.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralazo.app.R;

public final class AnimatorStateView extends LinearLayout {

  @BindView(R.id.message_view_text) TextView mTextView;
  @BindView(R.id.message_view_image) ImageView mImageView;

  private View mRoot;

  private AnimatorStateView(Context context) {
    super(context, null, 0);
    initialize(context, null, 0);
  }

  public AnimatorStateView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    initialize(context, attrs, 0);
  }

  private AnimatorStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context, attrs, defStyleAttr);
  }

  /**
   * Inflation must come before binding, because the bound views live in the inflated layout. A
   * missing attribute yields null text or a null drawable, which leaves that child empty. The
   * TypedArray is recycled once both values are read.
   */
  private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
    mRoot = LayoutInflater.from(context).inflate(R.layout.widget_animator_state, this, true);
    ButterKnife.bind(this, mRoot);

    TypedArray ta = context
        .obtainStyledAttributes(attrs, R.styleable.AnimatorStateView, defStyleAttr, 0);

    String messageText = ta.getString(R.styleable.AnimatorStateView_messageText);
    Drawable messageImage = ta.getDrawable(R.styleable.AnimatorStateView_messageImage);

    mTextView.setText(messageText);
    mImageView.setImageDrawable(messageImage);

    ta.recycle();
  }

  public void setMessageText(CharSequence messageText) {
    mTextView.setText(messageText);
  }

  public void setMessageImage(Drawable messageImage) {
    mImageView.setImageDrawable(messageImage);
  }
}
