/*
 * Retrofit interface declaring three POST calls. Each sends one request body and expects no
 * response content, and returns a Call the caller runs or enqueues.
 */
package metrics.batch;

import com.snap.kit.sdk.model.SnapKitStorySnapViews;
import com.snapchat.kit.sdk.core.metrics.model.Metrics;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventBatch;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MetricsApi
{
  @POST("/v1/stories/app/view")
  Call<Void> postStoryViews(
      @Body SnapKitStorySnapViews storySnapViews
  );

  @POST("/v1/sdk/metrics/business")
  Call<Void> postBusinessMetrics(
          @Body ServerEventBatch events
  );

  @POST("/v1/sdk/metrics/operational")
  Call<Void> postOperationalMetrics(
          @Body Metrics metrics
  );
}
