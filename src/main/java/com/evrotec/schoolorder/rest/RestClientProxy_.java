/*
 * Provides one RestClientProxy for the process. The first getInstance_ call builds it from the
 * application context, fills its fields and runs afterInject. Later calls return that same
 * instance.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;

import com.evrotec.android.net.RestRequestFactory_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestClientProxy_ extends RestClientProxy
{
  private Context context_;
  private static RestClientProxy_ instance_;
  
  private RestClientProxy_(Context context)
  {
    this.context_ = context;
  }
  
  public static RestClientProxy_ getInstance_(Context context)
  {
    if (instance_ == null)
    {
      // The current view notifier is cleared while the bean is built and restored afterwards, so
      // building it is not tied to any view being set up.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // The application context is stored rather than the caller's, so the singleton holds no
      // activity.
      instance_ = new RestClientProxy_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }
  
  private void init_()
  {
    this.appPrefSetting = new AppPrefSetting_(this.context_);
    this.httpInterceptor = HttpInterceptor_.getInstance_(this.context_);
    this.restRequestFactory = RestRequestFactory_.getInstance_(this.context_);
    this.restClient = new RestClient_(this.context_);
    this.payRestClient = new PayRestClient_(this.context_);
    // Runs last because MyRestTemplate reads httpInterceptor and restRequestFactory, and
    // afterInject replaces the templates of both clients created just above.
    afterInject();
  }
}
