/*
 * Runtime subclass of AythPullToRefreshWebView that creates its helpers in each constructor and
 * fires its view-change notification once. build creates one from code and runs the
 * inflate-finished step itself, because views made in code never get it from an inflater.
 */
package com.evrotec.schoolorder.ui.ayth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AythPullToRefreshWebView_
  extends AythPullToRefreshWebView
  implements HasViews
{
  /**
   * Makes onFinishInflate notify only once, even if build's own call and an inflater's call both
   * happen.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public AythPullToRefreshWebView_(Context context)
  {
    super(context);
    init_();
  }
  
  public AythPullToRefreshWebView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public static AythPullToRefreshWebView build(Context context, AttributeSet attrs)
  {
    AythPullToRefreshWebView_ instance = new AythPullToRefreshWebView_(context, attrs);
    // Views made in code never receive onFinishInflate from an inflater, so build calls it.
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    // The parent's onFinishInflate runs on every call, notified or not.
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // This view's notifier is current while the helpers are created, then the earlier one is
    // restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // getContext() is the context given to the constructor.
    this.appPrefSetting = new AppPrefSetting_(getContext());
    this.uiProxy = BaseUIProxy_.getInstance_(getContext());
    this.appManager = AppManager_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id)
  {
    // Unchecked cast: a view of the wrong type at an id fails only where the result is assigned.
    return (T) findViewById(id);
  }

  public static AythPullToRefreshWebView build(Context context)
  {
    AythPullToRefreshWebView_ instance = new AythPullToRefreshWebView_(context);
    instance.onFinishInflate();
    return instance;
  }
}
