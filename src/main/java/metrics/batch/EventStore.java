/*
 * Contract a batching queue uses to persist, reload and send its events.
 */
package metrics.batch;

import java.util.List;

public interface EventStore<T>
{
  void save( List<QueuedEvent<T>> batch );

  void send( List<T> batch, BatchCallback callback );

  List<QueuedEvent<T>> load();

  interface BatchCallback {}
}
