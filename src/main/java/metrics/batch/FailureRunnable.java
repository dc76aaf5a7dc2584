/*
 * Runs on the queue's executor after a failed send. It takes the batch out of flight and requeues
 * only the events that were never retried, then saves the queue.
 */
package metrics.batch;

public final class FailureRunnable implements Runnable
{
  public final SendCallback callback;

  public FailureRunnable( SendCallback callback, Error error )
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    callback.queue.inFlightEvents.removeAll( callback.events );
    for ( Object o : callback.events )
    {
      QueuedEvent e = (QueuedEvent) o;

      // Add events which haven't failed before to the pending queue
      if ( e.getRetryCount() <= 0 )
      {
        // A first failure moves the count from 0 to 1 and requeues the event. A second failure
        // finds 1 and drops it, since persistAll then saves only what remains.
        e.incrementRetryCount();
        callback.queue.pendingEvents.add( e );
      }
    }
    BatchingQueue.persistAll( callback.queue );
  }
}
