/*
 * Wraps an event with the number of times its send has failed. Both fields are marked for Gson
 * under the names "retry_count" and "event".
 */
package metrics.batch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * An event wrapper used to track events for queues.
 * @param <T> Event type.
 */
public final class QueuedEvent<T>
{
  /**
   * Starts at 0. The failure handler requeues an event only while this is 0, so that path never
   * raises it above 1.
   */
  @SerializedName( "retry_count" )
  @Expose
  private int retryCount = 0;

  @SerializedName( "event" )
  @Expose
  private T event;

  public QueuedEvent( T event )
  {
    this.event = event;
  }

  public QueuedEvent( T event, int retryCount )
  {
    this.retryCount = retryCount;
    this.event = event;
  }

  public void incrementRetryCount()
  {
    ++retryCount;
  }

  public int getRetryCount()
  {
    return retryCount;
  }

  public T getEvent()
  {
    return event;
  }

  @Override
  public boolean equals( Object obj )
  {
    if ( !( obj instanceof QueuedEvent ) )
    {
      return false;
    }

    QueuedEvent other = (QueuedEvent) obj;
    // Equality includes the retry count, so the same event before and after a failed send compares
    // unequal.
    return Objects.equals( this.retryCount, other.retryCount )
        && Objects.equals( this.event, other.event );
  }
}
