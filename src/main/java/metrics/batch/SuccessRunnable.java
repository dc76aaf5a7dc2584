/*
 * Runs on the queue's executor after a 2xx send. It removes the sent batch from flight and resaves
 * what remains.
 */
package metrics.batch;

public final class SuccessRunnable implements Runnable
{
  public final SendCallback callback;

  public SuccessRunnable(SendCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    callback.queue.inFlightEvents.removeAll( callback.events );
    BatchingQueue.persistAll( callback.queue );
  }
}
