/*
 * Provides the operational metrics store by passing the preferences, metrics API and serializer
 * from their providers straight into its constructor. Each get call builds a new store.
 */
package metrics.batch;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.batch.serialization.EventSerializer;

public final class OperationalStoreFactory implements Factory
{
  public final Provider<SharedPreferences> preferencesProvider;
  public final Provider<MetricsApi> apiProvider;
  public final Provider<EventSerializer> serializerProvider;

  public OperationalStoreFactory( Provider<SharedPreferences> preferencesProvider, Provider<MetricsApi> apiProvider,
                                  Provider<EventSerializer> serializerProvider )
  {
    this.preferencesProvider = preferencesProvider;
    this.apiProvider = apiProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public Object get()
  {
    return new OperationalMetricsStore( preferencesProvider.get(), apiProvider.get(), serializerProvider.get() );
  }
}
