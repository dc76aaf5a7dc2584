/*
 * Holds a queue and the exact batch it sent. It moves the handling of a send result onto that
 * queue's executor, where the success or retry runnable updates the queue's sets.
 */
package metrics.batch;

import java.util.List;

public final class SendCallback implements EventStore.BatchCallback
{
  public final BatchingQueue queue;
  public final List events;

  public SendCallback(BatchingQueue queue, List events)
  {
    this.queue = queue;
    this.events = events;
  }

  public void onSuccess()
  {
    queue.executor.execute( new SuccessRunnable( this ) );
  }

  public void onRetry()
  {
    queue.executor.execute( new RetryRunnable( this ) );
  }
}
