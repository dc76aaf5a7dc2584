/*
 * Provides the operational metrics queue over the operational metrics store, with a batch size of
 * 10. It starts the queue before returning it so persisted metrics reload and the queue joins the
 * tracker's flush-on-stop list.
 */
package metrics.batch;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OperationalMetricsQueueFactory implements Factory
{
  public final Provider<OperationalMetricsStore> storeProvider;
  public final Provider<ScheduledExecutorService> executorProvider;
  public final Provider<ActivityLifecycleTracker> trackerProvider;

  public OperationalMetricsQueueFactory( Provider<OperationalMetricsStore> storeProvider, Provider<ScheduledExecutorService> executorProvider,
                                         Provider<ActivityLifecycleTracker> trackerProvider )
  {
    this.storeProvider = storeProvider;
    this.executorProvider = executorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public Object get()
  {
    int MAX_QUEUE_SIZE = 10;
    BatchingQueue queue =
        new BatchingQueue<>( storeProvider.get(), executorProvider.get(), trackerProvider.get(),
                             MAX_QUEUE_SIZE );
    // Without start, stored metrics would never be loaded and an activity stop would not flush
    // this queue.
    queue.start();
    return queue;
  }
}
