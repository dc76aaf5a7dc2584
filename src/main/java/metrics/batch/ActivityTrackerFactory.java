/*
 * Provides the activity lifecycle tracker. It builds the tracker on the executor from its provider
 * and registers it with the application before returning it, so the tracker receives activity
 * start, stop and destroy callbacks from then on.
 */
package metrics.batch;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ActivityTrackerFactory implements Factory
{
  public final Provider<Context> contextProvider;
  public final Provider<ScheduledExecutorService> executorProvider;

  public ActivityTrackerFactory( Provider<Context> contextProvider, Provider<ScheduledExecutorService> executorProvider )
  {
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public Object get()
  {
    // The Context is only used to reach its application context, which is cast to Application to
    // register the callbacks.
    Context c = contextProvider.get();
    ScheduledExecutorService e = executorProvider.get();
    ActivityLifecycleTracker tracker = new ActivityLifecycleTracker( e );

    ( (Application) c.getApplicationContext() ).registerActivityLifecycleCallbacks( tracker );
    return tracker;
  }
}
