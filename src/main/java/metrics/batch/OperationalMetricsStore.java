/*
 * Saves, reloads and sends operational metrics for a batching queue. A whole batch is serialized
 * into one preference string, and a send groups the metrics by kind into one request body. The
 * result comes back through the queue's SendCallback: a 2xx reply drops the batch from flight, and
 * an IOException puts it back as pending. A non-2xx reply or any other error takes the failure
 * path, which retries each event once. Every outcome is handed to the queue's executor instead of
 * running inside the Retrofit callback.
 */
package metrics.batch;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.metrics.model.CounterMetric;
import com.snapchat.kit.sdk.core.metrics.model.LevelMetric;
import com.snapchat.kit.sdk.core.metrics.model.Metrics;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.TimerMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import metrics.batch.serialization.EventSerializer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * OperationalMetricsStore stores to SharedPreferences. Operational metrics are sent to the
 * backend using POST /v1/sdk/metrics/operational
 */
public final class OperationalMetricsStore implements EventStore<OpMetric>
{
  /**
   * One key holds the whole snapshot, so each save replaces the last one. This is why the queue
   * saves pending and in-flight events together.
   */
  private static final String STORAGE_KEY = "unsent_operational_metrics";

  public final SharedPreferences preferences;
  public final MetricsApi api;
  public final EventSerializer serializer;

  public OperationalMetricsStore(SharedPreferences preferences, MetricsApi api, EventSerializer serializer)
  {
    this.preferences = preferences;
    this.api = api;
    this.serializer = serializer;
  }

  @Override
  public void save( List<QueuedEvent<OpMetric>> batch )
  {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // later load in the same process sees the new value.
    preferences.edit().putString( STORAGE_KEY, serializer.serialize( batch ) ).apply();
  }

  @Override
  public void send( List<OpMetric> batch, final EventStore.BatchCallback callback )
  {
    api.postOperationalMetrics( transform( batch ) ).enqueue(
      new Callback<Void>()
      {
        @Override
        public void onResponse( Call<Void> call, Response<Void> response )
        {
          if ( response.isSuccessful() )
          { // 2xx
            ((SendCallback) callback).onSuccess();
          }
          else
          { // non-2xx
            // If the error body is null or cannot be read, the failure path still runs with a
            // generic message. The batch leaves the in-flight set either way.
            try
            {
              ((SendCallback) callback).queue.executor.execute(
                new FailureRunnable( ((SendCallback) callback), new Error( response.errorBody().string() ) ) );
            }
            catch ( IOException | NullPointerException e )
            {
              ((SendCallback) callback).queue.executor.execute(
                new FailureRunnable( ((SendCallback) callback), new Error( "response unsuccessful" ) ) );
            }
          }
        }

        @Override
        public void onFailure( Call<Void> call, Throwable t )
        {
          // A network IOException requeues the batch without changing retry counts. Any other
          // throwable counts as a failure.
          if ( t instanceof IOException )
          {
            // Network error: put the batch back into the pending queue.
            ((SendCallback) callback).onRetry();
          }
          else
          {
            ((SendCallback) callback).queue.executor.execute(
              new FailureRunnable( ((SendCallback) callback), new Error( t ) ) );
          }
        }
      } );
  }

  @Override
  public List<QueuedEvent<OpMetric>> load()
  {
    // With nothing stored, null goes to the serializer. start() accepts a null or empty result and
    // then schedules no flush.
    String stored = preferences.getString( STORAGE_KEY, null );
    return serializer.deserialize( OpMetric.ADAPTER, stored );
  }

  private Metrics transform( List<OpMetric> batch )
  {
    List<CounterMetric> counters = new ArrayList<>();
    List<TimerMetric> timers = new ArrayList<>();
    List<LevelMetric> levels = new ArrayList<>();

    for ( OpMetric opMetric : batch )
    {
      // Each metric goes into the list of its first non-null field, checked as counter, then
      // timer, then level. A metric with none of them set is left out of the request.
      if ( opMetric.counter_metric != null )
        counters.add( opMetric.counter_metric );

      else if ( opMetric.timer_metric != null )
        timers.add( opMetric.timer_metric );

      else if ( opMetric.level_metric != null )
        levels.add( opMetric.level_metric );
    }

    return new Metrics.Builder()
        .counters( counters )
        .timers( timers )
        .levels( levels )
        .build();
  }
}
