/*
 * Provides the batching queue over the persistent event store, using the executor and lifecycle
 * tracker from their providers. The queue is started before it is handed out.
 */
package metrics.batch;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.batch.persistent.PersistentEventStore;

public final class EventQueueFactory implements Factory
{
  public final Provider<PersistentEventStore> storeProvider;
  public final Provider<ScheduledExecutorService> executorProvider;
  public final Provider<ActivityLifecycleTracker> trackerProvider;

  public EventQueueFactory( Provider<PersistentEventStore> storeProvider, Provider<ScheduledExecutorService> executorProvider,
                            Provider<ActivityLifecycleTracker> trackerProvider )
  {
    this.storeProvider = storeProvider;
    this.executorProvider = executorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public Object get()
  {
    // The queue flushes at once when it holds 10 pending events. With fewer, it waits for the
    // 30-second scheduled flush or an activity stop.
    int MAX_QUEUE_SIZE = 10;
    BatchingQueue queue = new BatchingQueue<>( storeProvider.get(), executorProvider.get(),
                                               trackerProvider.get(), MAX_QUEUE_SIZE );
    // start() queues the reload of saved events on the executor and adds the queue to the tracker,
    // and it must run before the queue is used.
    queue.start();
    return queue;

  }
}
