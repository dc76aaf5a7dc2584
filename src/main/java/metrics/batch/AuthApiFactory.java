/*
 * Provides the auth API. The network client builds a typed client over its apiClient, passing a
 * value made from its gson field, and a null result is rejected.
 */
package metrics.batch;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.auth.AuthApi;
import metrics.network.NetworkClient;

public final class AuthApiFactory implements Factory
{
  public final Provider<NetworkClient> networkProvider;

  public AuthApiFactory( Provider<NetworkClient> networkProvider )
  {
    this.networkProvider = networkProvider;
  }

  @Override
  public Object get()
  {
    NetworkClient network = networkProvider.get();
    AuthApi api = network.createApi( network.apiClient, "https://api.snapkit.com", AuthApi.class, w2.d0.a.a.c( network.gson ) );
    // Objects.requireNonNull turns a null client into a NullPointerException carrying this
    // message.
    return Objects.requireNonNull( api, "Cannot return null from a non-@Nullable @Provides method" );
  }
}
