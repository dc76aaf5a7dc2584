package metrics.batch;

public final class RetryRunnable implements Runnable
{
  public final SendCallback callback;

  public RetryRunnable(SendCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    callback.queue.inFlightEvents.removeAll( callback.events );
    // The retry count stays unchanged, so network errors don't spend the one retry.
    callback.queue.pendingEvents.addAll( callback.events );
    // No need to persist, already reflected in store
  }
}
