/*
 * Provides the sequence ID generator backed by the given preferences. It seeds maxSequenceId from
 * the stored "sequence_id_max" value, or 0 when nothing is stored, so numbering resumes from the
 * saved maximum.
 */
package metrics.batch;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import metrics.batch.persistent.SequenceIdGenerator;

public final class SequenceCounterFactory implements Factory
{
  public final Provider<SharedPreferences> preferencesProvider;

  public SequenceCounterFactory( Provider<SharedPreferences> preferencesProvider )
  {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get()
  {
    SharedPreferences preferences = preferencesProvider.get();
    SequenceIdGenerator generator = new SequenceIdGenerator( preferences );
    // Initialize max sequence ID from SharedPreferences.
    long sequenceId = preferences.getLong( "sequence_id_max", 0L );
    generator.maxSequenceId = sequenceId;
    return generator;
  }
}
