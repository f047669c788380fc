/*
 * Subclass that fills the injected fields of BasePullToRefreshWebView from the view's context. It
 * notifies view-change listeners once, after inflation. The build factories create an instance
 * from code and call onFinishInflate directly, because such an instance is not inflated from a
 * layout.
 */
package com.evrotec.schoolorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasePullToRefreshWebView_
  extends BasePullToRefreshWebView
  implements HasViews
{
  /**
   * Guards onFinishInflate, so listeners are notified only once even when build calls it by hand.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public BasePullToRefreshWebView_(Context context)
  {
    super(context);
    init_();
  }
  
  public BasePullToRefreshWebView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public static BasePullToRefreshWebView build(Context context, AttributeSet attrs)
  {
    BasePullToRefreshWebView_ instance = new BasePullToRefreshWebView_(context, attrs);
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
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // This view's notifier is made current while the fields are set, and the previous one is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    this.appPrefSetting = new AppPrefSetting_(getContext());
    this.uiProxy = BaseUIProxy_.getInstance_(getContext());
    this.appManager = AppManager_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id)
  {
    return (T) findViewById(id);
  }

  public static BasePullToRefreshWebView build(Context context)
  {
    BasePullToRefreshWebView_ instance = new BasePullToRefreshWebView_(context);
    instance.onFinishInflate();
    return instance;
  }
}
