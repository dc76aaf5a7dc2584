/*
 * Builds operational metrics, here a counter stamped with the current wall-clock time split into
 * whole seconds and nanoseconds.
 */
package metrics.batch;

import com.snapchat.kit.sdk.core.metrics.model.CounterMetric;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.Timestamp;

import java.util.concurrent.TimeUnit;

public class MetricFactory
{
  public static final long MILLIS_PER_SECOND = TimeUnit.SECONDS.toMillis( 1 );
  public static final int NANOS_PER_MILLI = (int) TimeUnit.MILLISECONDS.toNanos( 1 );

  public static Timestamp currentTimestamp()
  {
    long now = System.currentTimeMillis();

    // Example: now = 1234567 ms gives seconds 1234 and nanos 567 × 1,000,000 = 567,000,000. The
    // remainder is always below 1000, so the int cast keeps its value.
    return new Timestamp.Builder()
        .seconds( now / MILLIS_PER_SECOND )
        .nanos( ( (int) ( now % MILLIS_PER_SECOND ) ) * NANOS_PER_MILLI )
        .build();
  }

  public static OpMetric counterMetric( String name, long count )
  {
    return new OpMetric.Builder()
        .counter_metric( new CounterMetric.Builder()
            .name( name )
            .count( count )
            .timestamp( currentTimestamp() )
            .build() )
        .build();
  }
}
