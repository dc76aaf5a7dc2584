package metrics.batch;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * BatchingQueue accumulates and persists events. After a fixed delay, it sends events to an EventStore.
 * In the case of failure, BatchingQueue will retry once.
 *
 * @param <T> Event type to be stored.
 */
public final class BatchingQueue<T> implements EventSink<T>
{
  /**
   * Delay for a flush scheduled by accept; a full batch flushes sooner.
   */
  private static final long FLUSH_TASK_DELAY_IN_MILLISECONDS = 30_000;
  /**
   * Shorter delay so events loaded from disk at start go out soon.
   */
  private static final long START_TASK_DELAY_IN_MILLISECONDS = 1_000;

  public final ScheduledExecutorService executor;
  /**
   * Insertion-ordered, so batches keep arrival order.
   */
  public final LinkedHashSet<QueuedEvent<T>> pendingEvents = new LinkedHashSet<>();
  /**
   * Sent but unconfirmed; persistAll writes them too, so they survive a restart until the send
   * succeeds.
   */
  public final LinkedHashSet<QueuedEvent<T>> inFlightEvents = new LinkedHashSet<>();
  public final EventStore<T> store;
  /**
   * Holds the pending delayed flush, or null when none is scheduled; flush clears it.
   */
  public final AtomicReference<Future<?>> flushFuture = new AtomicReference<>();
  public final Runnable flushTask = new Runnable()
  {
    @Override
    public void run()
    {
      flush();
    }
  };;
  public final ActivityLifecycleTracker tracker;
  public final int maxBatchSize;

  public BatchingQueue(EventStore<T> eventStore, ScheduledExecutorService executor, ActivityLifecycleTracker tracker, int maxBatchSize)
  {
    this.store = eventStore;
    this.executor = executor;
    this.maxBatchSize = maxBatchSize;
    this.tracker = tracker;
  }

  /**
   * Add an event to the queue. Each event is persisted and a flush is scheduled.
   *
   * @param event The event to append to the queue.
   */
  @Override
  public void accept( final T event )
  {
    // All state changes run on the executor, so the caller does not wait for storage.
    executor.execute( new Runnable()
    {
      @Override
      public void run()
      {
        pendingEvents.add( new QueuedEvent<>( event ) );
        // Persist before sending, so the event is stored even if the process dies.
        persistAll( BatchingQueue.this );

        // A full batch goes out at once; with maxBatchSize 1, every event flushes immediately.
        if ( pendingEvents.size() >= maxBatchSize )
        {
          flush();
        }
        else
        {
          // Only one delayed flush at a time; later events ride on the existing timer.
          if ( flushFuture.get() == null )
          {
            // Schedule a new flush task.
            flushFuture.set( executor.schedule( flushTask, FLUSH_TASK_DELAY_IN_MILLISECONDS, TimeUnit.MILLISECONDS ) );
          }
        }
      }
    } );
  }

  /**
   * On start, BatchingQueue loads events from the store and schedules a flush.
   *
   * NOTE: The caller must execute {@link #start()} before using the BatchingQueue.
   */
  public void start()
  {
    executor.execute( new Runnable()
    {
      @Override
      public void run()
      {
        // Read events from persistent disk.
        List<QueuedEvent<T>> loaded = store.load();
        // Loaded events are already in the store, so they are not saved again here.
        if ( loaded != null && !loaded.isEmpty() )
        {
          pendingEvents.addAll( loaded );

          // Schedule a new flush task.
          flushFuture.set( executor.schedule( flushTask, START_TASK_DELAY_IN_MILLISECONDS, TimeUnit.MILLISECONDS ) );
        }
      }
    } );

    // Registers this queue to be flushed when the current activity stops.
    tracker.queues.add( this );
  }

  /**
   * Sends the stored events to the EventStore.
   */
  public void flush()
  {
    // Cancel any timer first, so a size-triggered flush leaves no second one; false avoids
    // interrupting a flush already running.
    Future<?> task = flushFuture.getAndSet( null );
    if ( task != null )
    {
      task.cancel( false );
    }

    if ( pendingEvents.isEmpty() )
    {
      // Cannot flush an empty queue.
      return;
    }

    // Snapshot and clear; events stay in-flight until the callback settles them.
    List<QueuedEvent<T>> events = new ArrayList<>( pendingEvents );
    pendingEvents.clear();
    inFlightEvents.addAll( events );

    // The store sees only bare events; the callback keeps the wrappers and their retry counts.
    List<T> readOnlyEvents = new ArrayList<>( events.size() );
    for ( QueuedEvent<T> e : events )
    {
      readOnlyEvents.add( e.getEvent() );
    }

    SendCallback sendCallback = new SendCallback( this, events );
    store.send( readOnlyEvents, sendCallback );
  }

  /**
   * Writes pending and in-flight together, so the store holds every unconfirmed event.
   */
  public static void persistAll( BatchingQueue queue )
  {
    List<QueuedEvent> events = new ArrayList<>( queue.pendingEvents );
    events.addAll( queue.inFlightEvents );
    queue.store.save( events );
  }
}
