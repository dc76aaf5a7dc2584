/*
 * Provides the config API, built by the network client over its apiClient like the auth API. Its
 * last argument is a newly built object rather than one derived from the gson field.
 */
package metrics.batch;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.batch.immediate.ConfigApi;
import metrics.network.NetworkClient;

public final class ConfigApiFactory implements Factory
{
  public final Provider<NetworkClient> networkProvider;

  public ConfigApiFactory( Provider<NetworkClient> networkProvider )
  {
    this.networkProvider = networkProvider;
  }

  @Override
  public Object get()
  {
    NetworkClient network = networkProvider.get();
    ConfigApi api = network.createApi( network.apiClient, "https://api.snapkit.com", ConfigApi.class, new w2.d0.b.a() );
    // A null from createApi fails here with a NullPointerException instead of reaching callers.
    return Objects.requireNonNull( api, "Cannot return null from a non-@Nullable @Provides method" );
  }
}
