/*
 * Schedules a series of image captures at configured second offsets and hands each capture request
 * to the caller as a continuation through a broadcast subscription. When collection ends, it
 * uploads all gathered images in one multipart moderation request. Captured files pass from the
 * collection coroutine to a single actor, which owns the pending list and handles events one at a
 * time. Reaching the last offset or calling stopCollection ends the job, and the job's completion
 * handler then triggers the upload.
 */
package app.data.matching

import android.content.Context
import app.data.matching.AdultDetectRepository.CallType
import app.data.repository.local.LocalProfileStore
import app.data.settings.repository.AppConfigRepository
import app.network2.RetrofitRunner
import app.ui.views.logDebug
import com.video.chat.remote.api.ProfileApi
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class AdultDetectRepositoryImpl : AdultDetectRepository, KoinComponent {

   private val context by lazy { getKoin().get<Context>() }
   private val config by lazy { getKoin().get<LocalProfileStore>() }
   private val uploadApi by lazy { getKoin().get<ProfileApi>() }
   private val uploadHandler by lazy { getKoin().get<RetrofitRunner>() }
   private val localStore by lazy { getKoin().get<AppConfigRepository>() }

   /**
    * Subscription returned by the latest startCollection, kept so stopCollection can cancel it.
    */
   private var resultFlow: ReceiveChannel<CancellableContinuation<File>>? = null
   private var collectionJob: Job? = null
   /**
    * Each startCollection opens its own subscription on this channel, and its buffer of one holds
    * at most one unread capture request.
    */
   private val imageChannel = BroadcastChannel<CancellableContinuation<File>>(1)
   private var textContent: String? = null
   private val pendingImages = mutableListOf<File>()
   private var callType: CallType = CallType.MATCHING

   override fun getKoin(): Koin = GlobalContext.get()

   private sealed class CollectorEvent(name: String) {
      data class AddImage(val image: File) : CollectorEvent(name = "AddImage")
      object SendEvent : CollectorEvent(name = "Send")
   }

   /**
    * Events are handled sequentially on the IO dispatcher with room for 20 queued; offer does not
    * wait, so an event offered while the buffer is full is not queued.
    */
   private val events: SendChannel<CollectorEvent> = GlobalScope.actor(Dispatchers.IO, 20) {
      consumeEach { event ->
         when (event) {
            is CollectorEvent.AddImage -> {
               pendingImages.add(event.image)
            }
            CollectorEvent.SendEvent -> {
               val multiPartArray = mutableListOf<MultipartBody.Part>()
               logDebug(this, "AdultDetectRepositoryImpl", "sendCollected images size: ${pendingImages.size}")
               pendingImages.forEach { file ->
                  val fileRequestBody = file.asRequestBody("image/*".toMediaType())
                  val requestFile = MultipartBody.Part.createFormData("pictures", file.name, fileRequestBody)
                  multiPartArray.add(requestFile)
               }
               val callTypeRequestBody = callType.value.toRequestBody("text/plain".toMediaType())
               // A null textContent is sent as an empty text part, so the request always carries
               // both text fields.
               val textContentRequestBody = (textContent ?: "").toRequestBody("text/plain".toMediaType())
               logDebug(this, "AdultDetectRepositoryImpl", "sendCollected multiPartArray size: ${multiPartArray.size}")
               // With no images nothing is uploaded, but the list is still cleared below.
               if (multiPartArray.isNotEmpty()) {
                  val request = uploadApi.moderatePhotos(
                     config.auth.token(),
                     multiPartArray,
                     callTypeRequestBody,
                     textContentRequestBody,
                  )
                  uploadHandler.executeRequest(request)
               }
               // Files are deleted once the upload step returns, so the next session starts with
               // an empty list and no leftover files.
               pendingImages.forEach {
                  it.delete()
               }
               pendingImages.clear()
            }
         }
      }
   }

   override fun startCollection(textContent: String?, callType: CallType): ReceiveChannel<CancellableContinuation<File>> {
      logDebug(this, "AdultDetectRepositoryImpl", "startCollection")
      this.callType = callType
      this.textContent = textContent
      val subscription = imageChannel.openSubscription()
      resultFlow = subscription
      collectionJob = GlobalScope.launch {
         // Only the first emitted config is read, so a config change during a session does not
         // alter its schedule.
         val appSettings = localStore.configState.asFlow().first()
         val times: Iterator<Int> = appSettings.matchSecondsToModerate.iterator()
         // With no offsets configured the session ends at once; the completion handler still sends
         // SendEvent, and the actor skips the upload because no images were added.
         if (!times.hasNext()) {
            stopCollection()
            return@launch
         }
         suspend fun collectImage(): File? {
            // Suspends until the continuation offered on imageChannel is resumed with a file or
            // null, or until the job is cancelled.
            return suspendCancellableCoroutine { continuation: CancellableContinuation<File?> ->
               logDebug(this@AdultDetectRepositoryImpl, "AdultDetectRepositoryImpl", "getImage")
               imageChannel.offer(continuation)
               GlobalScope.launch { ImageTimeoutCoroutine(this, continuation, this@AdultDetectRepositoryImpl).run() }
            }
         }
         // Offsets are in seconds and each one is waited after the previous capture returns. For
         // [5, 10], the first image is requested after 5 s and the second 10 s after the first
         // returns, and then stopCollection ends the job.
         delay(times.next() * 1000L)
         suspend fun step() {
            val image = collectImage()
            logDebug(this@AdultDetectRepositoryImpl, "AdultDetectRepositoryImpl", "addImage: $pendingImages")
            // A null result adds nothing to the pending list.
            image?.let { events.offer(CollectorEvent.AddImage(it)) }
            if (times.hasNext()) {
               delay(times.next() * 1000L)
               step()
            } else {
               stopCollection()
            }
         }
         step()
      }
      // The handler runs on normal completion and on cancellation alike, so stopCollection also
      // triggers the upload of whatever was collected.
      collectionJob?.invokeOnCompletion {
         logDebug(this, "AdultDetectRepositoryImpl", "sendCollected")
         events.offer(CollectorEvent.SendEvent)
      }
      return subscription
   }

   override fun stopCollection() {
      logDebug(this, "AdultDetectRepositoryImpl", "stopCollection")
      // Cancelling the job also cancels a pending capture continuation, since that continuation
      // was created inside the job.
      resultFlow?.cancel()
      resultFlow = null
      collectionJob?.cancel()
   }
}
