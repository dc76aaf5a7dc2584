/*
 * Each get call creates a new single-threaded scheduled executor. Tasks given to one instance
 * therefore never run at the same time.
 */
package metrics.batch;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import dagger.internal.Factory;

public final class ExecutorFactory implements Factory
{
  public static final ExecutorFactory INSTANCE = new ExecutorFactory();

  @Override
  public Object get()
  {
    return Objects.requireNonNull( Executors.newSingleThreadScheduledExecutor(), "Cannot return null from a non-@Nullable @Provides method" );
  }
}
