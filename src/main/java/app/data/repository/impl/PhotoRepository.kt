/*
 * Keeps the profile avatar and gallery as observable state and carries out photo uploads and
 * avatar changes against the profile API. avatarState and photosState are conflated broadcast
 * channels, and refreshUploads rebuilds both from a profile plus the in-flight entries held in
 * uploadingAvatar and pendingPhotos. refreshUploads runs on every profileState emission and after
 * each local change, so in-flight photos stay visible until cleared. setProgressWatcher queues
 * avatar files on uploadActor, which uploads both parts and saves the returned profile.
 * updateProfile and removePhoto instead call endpoints through the lazily resolved RetrofitRunner,
 * then clear their pending entry and save any returned profile.
 */
package app.data.repository.impl

import app.data.repository.local.LocalProfileStore
import app.health.model.Photo
import app.ui.views.logDebug
import app.ui.views.logErrorWithException
import app.network2.ProgressRequestBody
import app.network2.RetrofitRunner
import com.video.chat.remote.api.ProfileApi
import app.profile.model.Profile
import app.profile.usecase.ChangePhotoUseCase
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfilePhotoInteractor
import d.a.a.result.ErrorResult
import d.a.a.result.Result
import d.a.a.result.Success
import com.video.chat.data.profile.models.StatefulPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import org.koin.core.KoinComponent
import java.io.File

class PhotoRepository(
        private val profileStore: LocalProfileStore,
        private val profileService: ProfileApi
) : ProfilePhotoRepository, KoinComponent {

    val tag = "ProfilePhotoRepository"

    /**
     * The runner is fetched from Koin on first use rather than at construction, and SYNCHRONIZED
     * mode gives concurrent first callers one instance.
     */
    private val uploadManager: Lazy<RetrofitRunner> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProfileServiceLazy(this))
    /**
     * While non-null, refreshUploads publishes this in place of the profile's own avatar; the
     * actor clears it only when an upload call returns.
     */
    private var uploadingAvatar: StatefulPhoto? = null

    /**
     * Conflated, so a new subscriber receives only the most recent value.
     */
    private val avatarState: ConflatedBroadcastChannel<StatefulPhoto> =
        ConflatedBroadcastChannel()
    private val photosState: ConflatedBroadcastChannel<List<StatefulPhoto>> =
        ConflatedBroadcastChannel()

    /**
     * Gallery entries still in progress, appended after the saved gallery by refreshUploads;
     * synchronized because the actor removes entries on the IO dispatcher.
     */
    private val pendingPhotos = java.util.Collections.synchronizedList(java.util.ArrayList<StatefulPhoto>())
    /**
     * Cleared at the start of each actor upload that finds both files present.
     */
    val fileSizes = mutableMapOf<Int, Long>()

    // Uploads queued photos one at a time, then deletes the local files.
    private val uploadActor = GlobalScope.actor<StatefulPhoto>(Dispatchers.IO, capacity = 10) {
        for (photo in channel) {
            logDebug(this, tag, "uploadActor: process photo: $photo")
            // The cast requires every queued photo to be in the Uploading state;
            // setProgressWatcher, the only place that sends to this actor, always builds it that
            // way.
            val progressChannel = (photo.state as StatefulPhoto.PhotoState.Uploading)
                .progress
            val pictureFile =
                File(photo.photo.picture)
            val pictureCroppedFile =
                File(photo.photo.pictureCropped)
            logDebug(
                this,
                tag,
                "pictureFile.exists(): ${pictureFile.exists()}," +
                        " pictureCroppedFile.exists(): ${pictureCroppedFile.exists()}"
            )

            // If either file is missing nothing is sent, and the photo still goes to Idle below.
            if (pictureFile.exists() && pictureCroppedFile.exists()) {
                // One combined total for both parts, e.g. a 300 KB picture and a 100 KB crop give
                // 400 KB, so both watchers report against the same denominator.
                val allSize = withContext(Dispatchers.Main) {
                    pictureFile.length() + pictureCroppedFile.length()
                }
                fileSizes.clear()
                val pictureProgress = ProgressRequestBody(pictureFile)
                val pictureCroppedProgress = ProgressRequestBody(pictureCroppedFile)

                // Watchers are launched before the request is sent and share the photo's progress
                // channel; ids 0 and 1 tell the two parts apart.
                val pictureProgressJob = startUploadJob(
                    progressRequestBody = pictureProgress,
                    id = 0,
                    totalBytes = allSize,
                    progressChannel = progressChannel
                )
                val pictureCroppedProgressJob = startUploadJob(
                    pictureCroppedProgress,
                    id = 1,
                    totalBytes = allSize,
                    progressChannel = progressChannel
                )

                val photo = MultipartBody.Part.createFormData(
                    "profilePicture",
                    "profilePicture",
                    pictureProgress
                )
                val photoCrop = MultipartBody.Part.createFormData(
                    "profilePictureCropped",
                    "profilePictureCropped",
                    pictureCroppedProgress
                )

                // A failed upload is logged and swallowed, so the actor keeps processing later
                // photos; in that case uploadingAvatar is not cleared here.
                try {
                    profileStore.saveProfile(
                        profileService.uploadProfilePictures(
                            profileStore.getAuth().token(),
                            photo,
                            photoCrop
                        ).await().apply {
                            logDebug(
                                this@actor, tag,
                                "uploadActor: uploaded"
                            )
                            uploadingAvatar = null
                        }
                    )
                } catch (error: Exception) {
                    logErrorWithException(
                        this, tag, "profileService.updateProfileAvatar",
                        error
                    )
                }
                logDebug(this, tag, "pictureProgressJob")

                // Both watchers are joined before the shared channel is cancelled and the files
                // are deleted.
                pictureProgressJob.join()
                pictureCroppedProgressJob.join()
                progressChannel.cancel()
                pictureFile.delete()
                pictureCroppedFile.delete()
            }

            // Runs for every queued photo, whether or not an upload took place.
            photo.state = StatefulPhoto.PhotoState.Idle
            pendingPhotos.remove(photo)
        }
    }

    init {
        // Seeds both channels from the cached profile so subscribers have values before
        // profileState first emits.
        profileStore.getCachedProfile().displayAvatar?.let { offerUpdateAvatar(StatefulPhoto(it)) }
        profileStore.getCachedProfile().gallery?.let {
            photosState.offer(
                it.map { photo ->
                    StatefulPhoto(
                        photo,
                        StatefulPhoto.PhotoState.Idle
                    )
                })
        }

        // Launched in GlobalScope, so this collection is not tied to any lifecycle and runs for as
        // long as the process does.
        GlobalScope.launch {
            profileStore.profileState.collect { profile ->
                logDebug(this, tag, "profile updated")
                refreshUploads(profile)
            }
        }
    }

    private fun offerUpdateAvatar(photo: StatefulPhoto) {
        avatarState.offer(photo)
    }

    /**
     * The returned Job lets the actor wait until progress reporting for this part has finished.
     */
    private fun startUploadJob(
        progressRequestBody: ProgressRequestBody,
        id: Int,
        totalBytes: Long,
        progressChannel: Channel<Int>
    ): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            watchProgress(
                this,
                progressRequestBody,
                id,
                totalBytes,
                progressChannel
            )
        }
    }

    override suspend fun updateProfile(params: UpdateProfilePhotoInteractor.Params): Result<Profile> {
        // A photo without an id is rejected before any state is changed.
        val photoId = params.photo.id
            ?: return ErrorResult(Exception("Empty photo id"))
        val progressChannel = Channel<Int>(0).apply {
            offer(1)
        }
        // The placeholder avatar uses the cropped picture for both image fields and the current
        // time as its id.
        uploadingAvatar = StatefulPhoto(
            Photo(
                System.currentTimeMillis().toString(),
                params.photo.pictureCropped,
                params.photo.pictureCropped
            ),
            StatefulPhoto.PhotoState.Uploading(progressChannel)
        )

        // The chosen item is dropped from the gallery and published before the server replies, so
        // it immediately shows as the avatar rather than in the gallery.
        val currentProfile = profileStore.getCachedProfile().copy(
            gallery = profileStore.getCachedProfile().gallery?.filter { photo ->
                photo.id != photoId
            } as ArrayList<Photo>?
        )
        refreshUploads(currentProfile)

        val response = uploadManager.value.executeRequest(
            profileService.replaceAvatarWithGalleryItem(
                profileStore.getAuth().token(),
                photoId
            )
        )
        // Cleared whatever the outcome; the profile is saved only when the response carries data.
        uploadingAvatar = null
        progressChannel.cancel()
        response.data?.let { profileStore.saveProfile(it) }
        return response
    }

    /**
     * picture is set from croppedImage and pictureCropped from croppedImageThumbnail, so the actor
     * sends them as profilePicture and profilePictureCropped respectively.
     */
    override fun setProgressWatcher(params: UpdateProfileAvatarInteractor.Params) {
        uploadingAvatar = StatefulPhoto(
            Photo(
                System.currentTimeMillis().toString(),
                params.croppedImage.path,
                params.croppedImageThumbnail.path
            ),
            StatefulPhoto.PhotoState.Uploading(Channel(0))
        )
        offerUpdateAvatar(uploadingAvatar!!)
        // offer returns false once the actor's 10-slot buffer is full, and the photo is then not
        // queued.
        uploadActor.offer(uploadingAvatar!!)
    }

    override fun getPhotoState(): Flow<StatefulPhoto> = avatarState.asFlow()
    /**
     * Each call opens a separate subscription that starts at the latest list; the caller must
     * cancel it.
     */
    override fun getPhotos(): ReceiveChannel<List<StatefulPhoto>> = photosState.openSubscription()
    /**
     * Sets the given photo as the avatar or adds it to the gallery, depending on isAvatar, and
     * shows it as uploading until the request completes.
     */
    override suspend fun removePhoto(params: ChangePhotoUseCase.Params): Result<Profile> {
        val progressChannel = Channel<Int>(0)
        val photo = StatefulPhoto(
            Photo(
                System.currentTimeMillis().toString(),
                params.photo.picture,
                params.photo.pictureCropped
            ),
            StatefulPhoto.PhotoState.Uploading(progressChannel)
        )

        // The pending entry is registered and published before the request, so the photo is
        // visible in the Uploading state while the request runs.
        val response = if (params.isAvatar) {
            uploadingAvatar = photo
            refreshUploads(profileStore.getCachedProfile())

            profileService.setAvatarFromUrls(
                profileStore.getAuth().token(),
                params.photo
            )
        } else {
            pendingPhotos.add(photo)
            refreshUploads(profileStore.getCachedProfile())

            profileService.addGalleryItemFromUrls(
                profileStore.getAuth().token(),
                params.photo
            )
        }

        // Any response without data becomes a generic "failed upload" ErrorResult.
        val result: Result<Profile> = uploadManager.value.executeRequest(
            response
        ).data?.let { Success(it) }
            ?: ErrorResult(Exception("failed upload"))

        // The pending entry is removed whether the request succeeded or not.
        if (params.isAvatar) {
            uploadingAvatar = null
        } else {
            pendingPhotos.remove(photo)
        }
        result.data?.let { profileStore.saveProfile(it) }
        progressChannel.cancel()

        return result
    }

    /**
     * Avatar precedence is uploadingAvatar, then the profile's displayAvatar, then
     * StatefulPhoto.empty(); the gallery is the profile's photos followed by pendingPhotos, e.g. 3
     * saved plus 1 pending publishes 4 with the pending one last.
     */
    fun refreshUploads(profile: Profile) {
        logDebug(this, tag, "refreshUploads. uploadingAvatar $uploadingAvatar, profile.avatar ${profile.displayAvatar}")
        offerUpdateAvatar(
            (uploadingAvatar
                ?: profile.displayAvatar?.let { StatefulPhoto(it) })
                ?: StatefulPhoto.empty()
        )
        photosState.offer(
            (profile.gallery?.map { photo ->
                StatefulPhoto(photo)
            }?.toMutableList() ?: mutableListOf()).apply {
                addAll(pendingPhotos)
            }
        )
    }
}
