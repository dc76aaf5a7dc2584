/*
 * Provides a MetricsStore built from preferences, the metrics API, the serializer and a String
 * value, each taken from its provider.
 */
package metrics.batch;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.batch.serialization.EventSerializer;

public final class PersistentStoreFactory implements Factory
{
  public final Provider<SharedPreferences> preferencesProvider;
  public final Provider<MetricsApi> metricsApiProvider;
  public final Provider<EventSerializer> serializerProvider;
  public final Provider<String> stringProvider;

  public PersistentStoreFactory( Provider<SharedPreferences> preferencesProvider, Provider<MetricsApi> metricsApiProvider,
                                 Provider<EventSerializer> serializerProvider, Provider<String> stringProvider )
  {
    this.preferencesProvider = preferencesProvider;
    this.metricsApiProvider = metricsApiProvider;
    this.serializerProvider = serializerProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public Object get()
  {
    // All four providers are read on every call, in constructor-argument order, so each request to
    // this factory yields a new store instance.
    return new MetricsStore( preferencesProvider.get(), metricsApiProvider.get(), serializerProvider.get(), stringProvider.get() );
  }
}
