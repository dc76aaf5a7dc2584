/*
 * Runs the photo flows of Edit profile against BackendServer. Each test seeds a user's avatar,
 * gallery or Instagram photos at the backend, signs in and opens Edit profile. It then taps
 * through dialogs, the camera, crop or the Instagram login, and checks the backend's account
 * record and request log. Helpers walk the view tree to find views, look for dialog fragments
 * among a fragment's children, and fetch uploaded images over HTTP to check their size. Native
 * graphics mode gives bitmaps real pixels, so the uploads decode as real images.
 */
package app.profile.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.crop.picture.CropPictureFragment
import app.crop.picture.StoragePermissions
import app.flow.ProfileEditScreen
import app.flow.ProfileFlowScreen
import app.flow.ScreensFlow
import app.instagram.login.InstagramLoginFragment
import app.instagram.photos.ui.PhotoAdapter
import app.mainflow.MainFlowFragment
import app.photo.capture.PhotoCaptureFragment
import app.photo.view.PhotoViewComponent
import app.profile.AppRig
import app.ui.dialog.DialogUpdateAvatar
import app.ui.dialog.ManagePhotoDialog
import app.ui.dialog.AvatarModerationDialog
import backend.BackendServer
import backend.Pic
import com.github.terrakok.cicerone.Router
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import instagram.photos.InstagramPhotosFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import javax.imageio.ImageIO

/** Photos: camera capture, crop, avatar (camera, gallery, on moderation), gallery slots, Instagram import. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(ExperimentalUnsignedTypes::class)
class PhotoJobsTest {
    @Before fun start() = AppRig.start()
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /**
     * Runs ten rounds of AppRig.idle and then stops. n goes from 1 to 10, failing the check each
     * time, and each miss runs 100 ms of looper time plus a 30 ms sleep. The eleventh check
     * passes, so about 1 s of looper time in all.
     */
    private fun settle() { var n = 0; AppRig.idle { ++n > 10 } }
    /**
     * The picture and the cropped picture point at the same file under the server's files path; n
     * is also the id.
     */
    private fun pic(n: String) = Pic(n, "${BackendServer.baseUrl}files/$n.png", "${BackendServer.baseUrl}files/$n.png")

    /** A signed-up user with an approved avatar and the given gallery photos. */
    private fun alice(vararg gallery: String): String = BackendServer.createUser("Alice", gender = "female").also {
        BackendServer.acc(it).avatar = pic("g1")
        // Gallery photos are added in the order given, and the tests expect the first slot to show
        // the first of them.
        gallery.forEach { g -> BackendServer.acc(it).gallery.add(pic(g)) }
        AppRig.signIn(it)
    }

    /** Edit profile, opened as the profile tab's edit button opens it. */
    private fun edit(a: AppActivity): EditProfileFragment {
        AppRig.idle { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null }
        GlobalContext.get().get<Router>().navigateTo(ProfileFlowScreen(ScreensFlow(ProfileEditScreen())))
        // Waits for the profile to load before any slot or avatar is tapped.
        return AppRig.await<EditProfileFragment>(a).also { f -> AppRig.idle { f.viewModel.profileState.value != null } }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the row (or button) showing text in a dialog or screen. */
    private fun click(root: View, text: String) {
        // Matches the whole text exactly; first throws if no TextView shows it.
        var v: View? = views(root).first { it is android.widget.TextView && it.text.toString() == text }
        // Climbs from the text to the nearest ancestor with a click listener, since the row, not
        // the text, may hold the handler.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    private inline fun <reified D : DialogFragment> dialog(f: androidx.fragment.app.Fragment): View {
        // Waits until a dialog fragment of type D among the given fragment's children is showing.
        // Its decor view then holds the rows.
        AppRig.idle { AppRig.find(f.childFragmentManager, D::class.java)?.dialog?.isShowing == true }
        val d = AppRig.find(f.childFragmentManager, D::class.java)!!
        return d.dialog!!.window!!.decorView
    }

    /** The avatar tap: the avatar dialog's row with this text. */
    private fun avatarSource(f: EditProfileFragment, text: Int) {
        f.uiComponent.photosComponent.container.performClick()
        click(dialog<DialogUpdateAvatar>(f), f.getString(text))
        // Gives the chosen source's screen time to open before the caller looks for it.
        settle()
    }

    /** The gallery slots in screen order. */
    private fun slots(f: EditProfileFragment) = views(f.requireView()).filter { shadowOf(it).onClickListener is PhotoViewComponent.ClickListener }

    /** Crop's Continue, with the storage permission the device grants. */
    private fun crop(a: AppActivity) {
        val crop = AppRig.await<CropPictureFragment>(a)
        // The storage permissions are granted before Continue, then the looper is settled.
        shadowOf(a.application).grantPermissions(*StoragePermissions.STORAGE_PERMISSIONS)
        settle()
        crop.createComponent().continueButton.performClick()
    }

    /**
     * Downloads url and decodes it with ImageIO. read returns null when no reader handles the
     * data, which the asserts then catch.
     */
    private fun image(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { ImageIO.read(it.body!!.byteStream()) }

    @Test
    fun cameraPhotoIsCroppedAndUploadedAsTheAvatar() {
        val id = alice()
        val a = AppRig.launch()
        avatarSource(edit(a), R.string.dialog_profile_photo_camera)
        val cam = AppRig.await<PhotoCaptureFragment>(a)
        val ui = cam.createComponent()
        ui.captureButton.performClick()
        AppRig.idle { ui.previewOk.visibility == View.VISIBLE }
        // The captured file is kept so the test can check that cancel deletes it.
        val first = cam.photoFile!!
        assertTrue(first.exists())
        ui.previewCancel.performClick()
        // Cancel deletes the captured file and shows the capture button again.
        assertFalse(first.exists())
        assertEquals(View.VISIBLE, ui.captureButton.visibility)

        ui.captureButton.performClick()
        AppRig.idle { ui.previewOk.visibility == View.VISIBLE }
        ui.previewOk.performClick()
        crop(a)
        // An uploaded avatar lands in avatarOnModeration, not in avatar.
        AppRig.idle { BackendServer.profile(id).has("avatarOnModeration") }
        val sent = BackendServer.acc(id).avatarOnModeration!!
        val thumb = image(sent.pictureCropped!!)
        // The cropped thumbnail must be at most 200 px on each side, and the full picture must
        // still decode.
        assertTrue(thumb.width <= 200 && thumb.height <= 200)
        assertNotNull(image(sent.picture!!))
        AppRig.await<EditProfileFragment>(a)
    }

    @Test
    fun galleryPictureIsCroppedAndUploadedAsTheAvatar() {
        val id = alice()
        val a = AppRig.launch()
        avatarSource(edit(a), R.string.dialog_profile_photo_gallery)
        // The gallery choice starts an ACTION_PICK activity for a result, which the shadow records
        // without running it.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val jpg = File(a.cacheDir, "beach.jpg")
        // A 640×480 JPEG, larger than the thumbnail limit on both sides, is written as the picked
        // photo.
        ImageIO.write(java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpg)))
        crop(a)
        AppRig.idle { BackendServer.profile(id).has("avatarOnModeration") }
        val thumb = image(BackendServer.acc(id).avatarOnModeration!!.pictureCropped!!)
        // The message shows the actual size, for example 640x480 if nothing was scaled.
        assertTrue("${thumb.width}x${thumb.height}", thumb.width <= 200 && thumb.height <= 200)
    }

    @Test
    fun avatarOnModerationShowsTooYoungDialog() {
        val id = BackendServer.createUser("Alice", gender = "female").also { BackendServer.acc(it).avatarOnModeration = pic("g1"); AppRig.signIn(it) }
        val a = AppRig.launch()
        val f = edit(a)
        f.uiComponent.photosComponent.container.performClick()
        // An avatar still on moderation opens the moderation dialog instead of the source choice,
        // and stays unchanged at the backend.
        assertNotNull(dialog<AvatarModerationDialog>(f))
        assertTrue(AppRig.find(f.childFragmentManager, DialogUpdateAvatar::class.java) == null)
        assertEquals("g1", BackendServer.acc(id).avatarOnModeration!!.id)
    }

    @Test
    fun galleryPhotoIsDeletedOrMadeTheAvatar() {
        val id = alice("g2", "g3")
        val a = AppRig.launch()
        val f = edit(a)
        AppRig.idle { f.viewModel.photosLiveData.value?.size == 2 }
        // Slot 0 shows g2, the first gallery photo.
        slots(f)[0].performClick()
        click(dialog<ManagePhotoDialog>(f), f.getString(R.string.dialog_manage_photo_delete_photo))
        AppRig.idle { BackendServer.acc(id).gallery.size == 1 }
        assertEquals(listOf("g3"), BackendServer.acc(id).gallery.map { it.id })

        // The local list must shrink as well before the next tap, so that slot 0 now holds g3.
        AppRig.idle { f.viewModel.photosLiveData.value?.size == 1 }
        slots(f)[0].performClick()
        click(dialog<ManagePhotoDialog>(f), f.getString(R.string.dialog_manage_photo_set_avatar))
        AppRig.idle { BackendServer.acc(id).avatar?.id == "g3" }
        assertEquals("g3", BackendServer.acc(id).avatar?.id)
        // Making g3 the avatar also removes it from the gallery, which leaves the gallery empty.
        assertTrue(BackendServer.acc(id).gallery.isEmpty())
        // The request log shows which endpoint each action used.
        assertTrue(BackendServer.requests.containsAll(listOf("POST /deleteGalleryItem/g2", "POST /replaceAvatarWithGalleryItemAndDeleteGalleryItem/g3")))
    }

    /** Instagram photos: Connect → the login page; a try begins at the redirect with a code; then a photo is picked. */
    private fun importFromInstagram(a: AppActivity, code: String) {
        val photos = AppRig.await<InstagramPhotosFragment>(a)
        val rv = photos.createComponent().recyclerView
        // Before any Instagram login, adapter position 1 holds the connect button.
        AppRig.idle { rv.findViewHolderForAdapterPosition(1) is PhotoAdapter.ConnectViewHolder }
        (rv.findViewHolderForAdapterPosition(1) as PhotoAdapter.ConnectViewHolder).connectComponent.connectButton.performClick()
        val login = AppRig.await<InstagramLoginFragment>(a)
        val web = views(login.requireView()).filterIsInstance<WebView>().single()
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(a.getString(R.string.instagram_base_url) + "oauth/authorize/"))
        // The redirect is reproduced by reporting the callback URL, with the code in its query, as
        // a finished page.
        shadowOf(web).webViewClient.onPageFinished(web, a.getString(R.string.instagram_callback_url) + "?code=$code#_")
        // A new InstagramPhotosFragment instance with a view, not the one from before login, shows
        // that the login went through.
        AppRig.idle { AppRig.find(a.supportFragmentManager, InstagramPhotosFragment::class.java)?.let { it !== photos && it.view != null } == true }
        val picked = AppRig.find(a.supportFragmentManager, InstagramPhotosFragment::class.java)!!.createComponent().recyclerView
        AppRig.idle { picked.findViewHolderForAdapterPosition(2) is PhotoAdapter.PhotoViewHolder }
        // With g4 and g5 seeded, position 2 holds g5, the photo the tests expect at the backend.
        picked.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    }

    @Test
    fun emptySlotImportsAnInstagramPhotoIntoTheGallery() {
        val id = alice()
        // The backend returns these two photo URLs for Instagram code c1.
        BackendServer.instagram["c1"] = listOf("${BackendServer.baseUrl}files/g4.png", "${BackendServer.baseUrl}files/g5.png")
        val a = AppRig.launch()
        val f = edit(a)
        slots(f)[0].performClick()
        importFromInstagram(a, "c1")
        AppRig.idle { BackendServer.acc(id).gallery.isNotEmpty() }
        assertEquals(listOf("${BackendServer.baseUrl}files/g5.png"), BackendServer.acc(id).gallery.map { it.picture })
        // The code from the redirect reached the backend's photo request.
        assertTrue("POST /getInstagramPhotos/c1" in BackendServer.requests)
        // Importing into a gallery slot leaves the avatar untouched.
        assertEquals(null, BackendServer.acc(id).avatarOnModeration)
    }

    @Test
    fun instagramImportFromTheAvatarDialogSetsTheAvatar() {
        val id = alice()
        BackendServer.instagram["c2"] = listOf("${BackendServer.baseUrl}files/g4.png", "${BackendServer.baseUrl}files/g5.png")
        val a = AppRig.launch()
        avatarSource(edit(a), R.string.dialog_profile_photo_instagtram)
        importFromInstagram(a, "c2")
        AppRig.idle { BackendServer.acc(id).avatarOnModeration != null }
        assertEquals("${BackendServer.baseUrl}files/g5.png", BackendServer.acc(id).avatarOnModeration?.picture)
        // From the avatar dialog, the pick goes to moderation as the avatar and the gallery stays
        // empty.
        assertTrue(BackendServer.acc(id).gallery.isEmpty())
    }

    @Test
    fun anInstagramPickReturnsToEditProfile() {
        alice()
        BackendServer.instagram["c3"] = listOf("${BackendServer.baseUrl}files/g4.png", "${BackendServer.baseUrl}files/g5.png")
        val a = AppRig.launch()
        val f = edit(a)
        slots(f)[0].performClick()
        importFromInstagram(a, "c3")
        // After the pick, the Instagram screens lose their views and Edit profile keeps its own.
        AppRig.idle { AppRig.find(a.supportFragmentManager, InstagramLoginFragment::class.java)?.view == null && f.view != null }
        assertEquals(null, AppRig.find(a.supportFragmentManager, InstagramLoginFragment::class.java)?.view)
        assertEquals(null, AppRig.find(a.supportFragmentManager, InstagramPhotosFragment::class.java)?.view)
        assertNotNull(f.view)
    }
}
