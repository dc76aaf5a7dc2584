package metrics.batch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * <h1>ActivityLifecycleTracker</h1>
 * This class monitors activity lifecycles and allows Queues to optimize flush cycles. When an activity
 * is stopped, the ActivityLifecycleTracker calls registered queues to flush immediately.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
  public final ScheduledExecutorService executor;
  /**
   * Weak, so the tracker doesn't keep a stopped activity from being collected.
   */
  public WeakReference<Activity> currentActivity;
  public final List<BatchingQueue> queues;

  public ActivityLifecycleTracker(ScheduledExecutorService executor)
  {
    this.executor = executor;
    this.queues = new ArrayList<>();
  }

  @Override
  public void onActivityCreated( Activity activity, Bundle bundle )
  {

  }

  @Override
  public void onActivityStarted( Activity activity )
  {
    // The most recently started activity counts as current.
    currentActivity = new WeakReference<>( activity );
  }

  @Override
  public void onActivityResumed( Activity activity )
  {

  }

  @Override
  public void onActivityPaused( Activity activity )
  {

  }

  @Override
  public void onActivityStopped( Activity activity )
  {
    // A new activity starts before the old one stops, so moving between screens doesn't flush;
    // only the current activity's stop does.
    if ( currentActivity != null && activity == currentActivity.get() )
    {
      // Flush the registered queues when the current activity stops.
      for ( BatchingQueue queue : queues )
      {
        // Queued as a task rather than called directly, so the lifecycle callback doesn't wait on
        // sending.
        executor.execute( queue.flushTask );
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState( Activity activity, Bundle bundle )
  {

  }

  @Override
  public void onActivityDestroyed( Activity activity )
  {
    if ( currentActivity != null && activity == currentActivity.get() )
    {
      currentActivity = null;
    }
  }
}
