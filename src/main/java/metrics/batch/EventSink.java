package metrics.batch;

/**
 * Accepts events of type T.
 *
 * @param <T> Event class to be accepted.
 */
public interface EventSink<T>
{
  /**
   * BatchingQueue only posts the event to its executor here, so this returns before anything is
   * persisted.
   */
  void accept( T event );
}
