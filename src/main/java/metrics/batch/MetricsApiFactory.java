/*
 * Provides the metrics API, built by the network client over its metricsClient rather than the
 * apiClient used for the auth and config APIs. A null result is rejected.
 */
package metrics.batch;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.network.NetworkClient;

public final class MetricsApiFactory implements Factory
{
  public final Provider<NetworkClient> networkProvider;

  public MetricsApiFactory( Provider<NetworkClient> networkProvider )
  {
    this.networkProvider = networkProvider;
  }

  @Override
  public Object get()
  {
    NetworkClient network = networkProvider.get();
    MetricsApi api = network.createApi( network.metricsClient, "https://api.snapkit.com", MetricsApi.class, new w2.d0.b.a() );
    return Objects.requireNonNull( api, "Cannot return null from a non-@Nullable @Provides method" );
  }
}
