/*
 * Provides a batching queue over the immediate event store, with the executor and tracker from
 * their providers. It starts the queue before returning it so saved events are reloaded and the
 * queue joins the tracker.
 */
package metrics.batch;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.batch.immediate.ImmediateEventStore;

public final class ImmediateEventQueueFactory implements Factory
{
  public final Provider<ImmediateEventStore> storeProvider;
  public final Provider<ScheduledExecutorService> executorProvider;
  public final Provider<ActivityLifecycleTracker> trackerProvider;

  public ImmediateEventQueueFactory( Provider<ImmediateEventStore> storeProvider, Provider<ScheduledExecutorService> executorProvider,
                                     Provider<ActivityLifecycleTracker> trackerProvider )
  {
    this.storeProvider = storeProvider;
    this.executorProvider = executorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public Object get()
  {
    // With a size of 1, every accepted event reaches the threshold by itself. Each accept
    // therefore flushes at once and never schedules the 30-second flush.
    int MAX_QUEUE_SIZE = 1;
    BatchingQueue queue = new BatchingQueue<>( storeProvider.get(), executorProvider.get(),
                                               trackerProvider.get(), MAX_QUEUE_SIZE );
    queue.start();
    return queue;

  }
}
