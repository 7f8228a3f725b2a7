/*
 * Drives the video-creation screens end to end under Robolectric. Tests that need an account sign
 * in to the local test server first, then click through the real activities. The clip helper makes
 * clips on the host with the ffmpeg binary and registers each clip's length with the shadow
 * metadata retriever. The probe and seconds helpers check results with ffprobe. Screens hand off
 * through intents: started waits for the next started activity of a given class, and results are
 * passed back with receiveResult. The until helper steps the main looper clock and also sleeps, so
 * work on other threads can finish while the UI keeps running.
 */
package com.cydalin.android.activities.upload

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.ServerAppTest
import com.cydalin.android.activities.draft.DraftActivity
import com.cydalin.android.activities.upload.addMusic.AddMusicActivity
import com.cydalin.android.activities.upload.addMusic.FragmentMusicList
import com.cydalin.android.activities.upload.addMusic.FragmentMusicSearch
import com.cydalin.android.activities.upload.addMusic.FragmentMusicTab
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2
import com.cydalin.android.activities.upload.picker.VideoFilePickerActivity
import com.cydalin.android.activities.upload.processing.VideoProcessingActivity
import com.cydalin.android.activities.upload.processing.VideoProcessingViewModel
import com.cydalin.android.activities.upload.upload.VideoUploadActivity
import com.cydalin.android.activities.userPick.UserPickActivity
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.model.User
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.result.Event
import com.cydalin.android.di.ENDPOINT_PROPERTY
import com.google.gson.JsonParser
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Grid
import com.otaliastudios.cameraview.filter.NoFilter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Video creation from the camera or the gallery through editing and posting to the local server, and drafts. */
class VideoCreationJobsTest : ServerAppTest() {
    /**
     * A getter, so each use asks Robolectric for the application of the running test instead of
     * keeping one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The device's media player knows each clip's length, as the decoder would. */
    @Before
    fun mediaPlayer() {
        // Every data source the shadow player is given reports 8000 ms with no preparation delay,
        // so any file looks eight seconds long to MediaPlayer, whatever its real length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(8000, 0) }
    }

    /**
     * Three takes of 3, 2 and 1 seconds. Stopping after the first take only shows the
     * minimum-length toast. Stopping at 6 s in total opens the editor with one joined clip,
     * checked against ffprobe within half a second.
     */
    @Test
    fun recordedSegmentsAtLeastFiveSecondsLongAreJoinedForTheEditor() {
        signIn()
        // setup() runs the activity through create, start, resume and visible, so its views and
        // camera listener exist before anything is clicked.
        val capture = Robolectric.buildActivity(FanfareVideoCaptureActivity2::class.java).setup().get()
        val camera = capture.findViewById<CameraView>(R.id.camera)
        val snapshots = mutableListOf<Boolean>()
        camera.addCameraListener(object : CameraListener() { override fun onVideoTaken(result: VideoResult) { snapshots += result.isSnapshot } })
        // The first-open guide is a dialog fragment tagged guide-dialog and is waited for.
        // Dismissing it must leave the first-time flag cleared in preferences.
        until { capture.supportFragmentManager.findFragmentByTag("guide-dialog") as? DialogFragment }.dismiss()
        assertFalse(AppPreference(app).isFirstTimeOpenRecordVideo)

        // The test expects progress 50 to land on camera zoom 0.5, within 0.01.
        capture.findViewById<SeekBar>(R.id.sbZoom).progress = 50
        assertEquals(0.5f, camera.zoom, 0.01f)
        capture.click(R.id.ivFlash)
        assertEquals(Flash.TORCH, camera.flash)
        capture.click(R.id.ivGrid)
        assertEquals(Grid.DRAW_3X3, camera.grid)

        // Three seconds is under the minimum, so stop only toasts and the take is kept. The later
        // takes add to it.
        record(capture, 3)
        capture.click(R.id.ivStop)
        assertEquals(app.getString(R.string.record_minimum), ShadowToast.getTextOfLatestToast())

        // Adapter position 1 is tapped through its frame view. The only check afterwards is that
        // the camera's filter is no longer NoFilter.
        capture.click(R.id.ivFilter)
        val filters = capture.findViewById<RecyclerView>(R.id.rvFilter)
        until { filters.findViewHolderForAdapterPosition(1) }.itemView.findViewById<View>(R.id.frame).performClick()
        assertFalse(camera.filter is NoFilter)
        record(capture, 2)
        capture.click(R.id.ivRotate)
        assertEquals(Facing.FRONT, camera.facing)
        // The takes so far add up to 3 + 2 + 1 = 6 s, which passes the minimum, so this stop opens
        // the editor.
        record(capture, 1)
        capture.click(R.id.ivStop)

        val editor = started(VideoProcessingActivity::class.java)
        val clip = editor.getParcelableExtra<VideoMetaData>("metaData")!!.path!!
        assertEquals(6.0, seconds(File(clip)), 0.5)
        // One entry per take: the test expects the first, unfiltered take as a full recording and
        // the two taken with the filter set as snapshots.
        assertEquals(listOf(false, true, true), snapshots)
        app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA), null, null, null)!!
            .use { assertEquals(1, it.count) } // the joined clip in the gallery
    }

    /**
     * A 3 s take is made, then the gallery is chosen and the confirm dialog accepted. The later 6
     * s take alone must reach the editor.
     */
    @Test
    fun aRecordingDiscardedForTheGalleryIsLeftOutOfTheNextOne() {
        signIn()
        val capture = Robolectric.buildActivity(FanfareVideoCaptureActivity2::class.java).setup().get()
        capture.click(R.id.vPlayPause)
        // vPlayPause starts a take; advancing the main clock by 3 s keeps it recording for that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        capture.click(R.id.vPickVideo)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is only started for a result and no result is delivered, so capture stays
        // open and can record again.
        assertEquals(VideoFilePickerActivity::class.java.name, shadowOf(capture).nextStartedActivityForResult.intent.component?.className)

        record(capture, 6)
        capture.click(R.id.ivStop)
        val clip = started(VideoProcessingActivity::class.java).getParcelableExtra<VideoMetaData>("metaData")!!.path!!
        // 6 s, not 9: the earlier 3 s take is not joined in.
        assertEquals(6.0, seconds(File(clip)), 0.5)
    }

    @Test
    fun theGalleryPickHandsAClipOfFiveSecondsOrMoreToTheEditorAndRefusesAShorterOne() {
        // Both clips go to the public DCIM folder, where the picker finds them. Their durations
        // come from the metadata that clip registers.
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val long = clip(File(dcim, "long.mp4"), 6)
        clip(File(dcim, "short.mp4"), 3)
        val capture = Robolectric.buildActivity(FanfareVideoCaptureActivity2::class.java).setup().get()
        capture.click(R.id.vPickVideo)
        val forResult = shadowOf(capture).nextStartedActivityForResult
        assertEquals(VideoFilePickerActivity::class.java.name, forResult.intent.component?.className)

        val picker = Robolectric.buildActivity(VideoFilePickerActivity::class.java, forResult.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rvList)
        // Waits for both two adapter items and two attached children, because getChildAt only sees
        // views that are laid out.
        val cells = until { grid.takeIf { it.adapter?.itemCount == 2 && it.childCount == 2 } }.let { g -> (0..1).map { g.getChildAt(it) } }
        // Cells are found by their duration label, so the picker's sort order doesn't matter. 3000
        // ms must show as 0:03.
        cells.first { it.findViewById<TextView>(R.id.tvDuration).text == "0:03" }.findViewById<View>(R.id.rlVideo).performClick()
        assertEquals(app.getString(R.string.please_pick_video_at_least_5s), ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)
        cells.first { it.findViewById<TextView>(R.id.tvDuration).text == "0:06" }.findViewById<View>(R.id.rlVideo).performClick()
        assertTrue(picker.isFinishing)

        // The picker's result is handed back by hand, because two separately built activities
        // don't exchange results on their own.
        shadowOf(capture).receiveResult(forResult.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val meta = started(VideoProcessingActivity::class.java).getParcelableExtra<VideoMetaData>("metaData")!!
        assertEquals(long.path, meta.path)
        // 6000 comes from the retriever metadata registered by clip, not from the shadow player,
        // which reports 8000 for every file.
        assertEquals(6000L, meta.videoDuration)
    }

    @Test
    fun theEditorTrimsMixesTheChosenSongAndHandsTheCoverToThePost() {
        signIn()
        val source = clip(File(movies(), "picked.mp4"), 8)
        val intent = Intent(app, VideoProcessingActivity::class.java).putExtra("metaData", VideoMetaData().apply { path = source.path })
        val editor = Robolectric.buildActivity(VideoProcessingActivity::class.java, intent).setup().get()
        val video = editor.findViewById<VideoView>(R.id.videoView)
        // The shadow VideoView gets an 8000 ms duration, and its prepared callback is fired by
        // hand with a prepared player, since the shadow view doesn't prepare by itself.
        shadowOf(video).setDuration(8000)
        shadowOf(video).onPreparedListener.onPrepared(MediaPlayer().apply { setDataSource(source.path); prepare() })
        val viewModel = ViewModelProvider(editor).get(VideoProcessingViewModel::class.java)
        val percents = mutableListOf<Int>()
        // Each Event's payload is read by reflection from its declared field content, so every
        // emitted percentage is collected.
        val content = Event::class.java.getDeclaredField("content").apply { isAccessible = true }
        viewModel.eventProcessingPercent.observeForever { percents += content.get(it) as Int }
        // The cover file appears once the view model has produced it, and it is waited for before
        // any other step.
        val cover = until { viewModel.getCoverVideoFile() }

        editor.click(R.id.ivMusic)
        editor.click(R.id.btnAddMusic)
        val forResult = shadowOf(editor).nextStartedActivityForResult
        val songs = Robolectric.buildActivity(AddMusicActivity::class.java, forResult.intent).setup().get()
        // The tab fragment lands in layoutContent after setup, so it is waited for. Its child
        // pages include a song list whose key_is_top argument is true.
        val tab = until { songs.supportFragmentManager.findFragmentById(R.id.layoutContent) as? FragmentMusicTab }
        select(tab.childFragmentManager.fragments.first { it is FragmentMusicList && it.requireArguments().getBoolean("key_is_top") }.requireView(), 0)
        until { songs.takeIf { it.isFinishing } }
        // The song list's result goes back to the editor, which then loads the song and shows its
        // title.
        shadowOf(editor).receiveResult(forResult.intent, shadowOf(songs).resultCode, shadowOf(songs).resultIntent)
        until { editor.findViewById<TextView>(R.id.tvMusicTitle).takeIf { it.text == "Quiet Morning" } }
        // The test expects seeker progress 3 to set the music stream volume to 3.
        editor.findViewById<SeekBar>(R.id.seeker).progress = 3
        until { (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC).takeIf { it == 3 } }
        // Deleting the song brings back the add control. The same result intent is then delivered
        // again with RESULT_OK, so the song is set again before trimming.
        editor.click(R.id.ivDelete)
        until { editor.findViewById<View>(R.id.vAdd).takeIf { it.visibility == View.VISIBLE } }
        shadowOf(editor).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(songs).resultIntent)

        // onTrimTimeChanged takes start and end in milliseconds. 1000 to 4000 is 3 s, under the 5
        // s minimum, so Next only toasts.
        editor.onTrimTimeChanged(1000, 4000)
        editor.click(R.id.btnNext)
        until { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.trim_video_at_least_5s) } }

        // 1000 to 7000 is 6 s, which passes. The made clip is later checked near 6 s within 0.3 s.
        editor.onTrimTimeChanged(1000, 7000)
        percents.clear() // the cover frames' run reported to the same statistics callback
        editor.click(R.id.btnNext)
        // Up to 60 s of waiting, because trimming and mixing run before the post screen opens.
        val post = started(VideoUploadActivity::class.java, 60)
        val made = File(post.getParcelableExtra<VideoMetaData>("key_meta_data")!!.path!!)
        assertEquals(6.0, seconds(made), 0.3)
        // ffprobe restricted to the audio streams must report 2 channels for the made clip.
        assertEquals("2", probe(made, "stream=channels", "a"))
        assertEquals(cover.path, post.getStringExtra("key_cover_video_path"))
        assertTrue(cover.length() > 0)
        assertEquals("s-quiet", post.getStringExtra("key_music_id"))
        // percents.toString() is the failure message, so a failing run prints what was collected.
        // Every value must lie between 0 and 100.
        assertTrue(percents.toString(), percents.isNotEmpty() && percents.all { it in 0..100 })
    }

    @Test
    fun addMusicListsTopSongsGenresAGenresSongsAndSearchAndSelectingDownloadsTheSong() {
        signIn()
        val songs = Robolectric.buildActivity(AddMusicActivity::class.java, Intent(app, AddMusicActivity::class.java)).setup().get()
        val tab = until { songs.supportFragmentManager.findFragmentById(R.id.layoutContent) as? FragmentMusicTab }
        val pages = tab.childFragmentManager.fragments
        val topPage = pages.first { it is FragmentMusicList && it.requireArguments().getBoolean("key_is_top") }
        val top = topPage.requireView()
        // titles waits for exactly four items in the top list and reads each row's tvTitle in
        // adapter order.
        assertEquals(listOf("Quiet Morning", "Bass Drop", "Night Ride", "Sunny Steps"), titles(top, R.id.tvTitle, 4))
        val play = until { top.findViewById<RecyclerView>(R.id.rvList).findViewHolderForAdapterPosition(0) }.itemView.findViewById<ImageView>(R.id.ivPlay)
        play.performClick()
        // Tapping play must switch the icon to the pause drawable, read back from the shadow
        // drawable's resource id.
        assertEquals(R.drawable.ic_pause_cut, shadowOf(play.drawable).createdFromResId)
        // The preview player is a private field. Reading it by reflection checks that it actually
        // plays, not only that the icon changed.
        val preview = FragmentMusicList::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        until { (preview.get(topPage) as MediaPlayer?)?.takeIf { it.isPlaying } }

        val search = pages.first { it is FragmentMusicSearch }.requireView()
        search.findViewById<EditText>(R.id.edSearch).setText("ada")
        // The search results replace the list's items, so titles waits until exactly two rows are
        // there.
        assertEquals(listOf("Quiet Morning", "Sunny Steps"), titles(search, R.id.tvTitle, 2))

        val genres = pages.first { it is FragmentMusicList && !it.requireArguments().getBoolean("key_is_top") }.requireView()
        assertEquals(listOf("Pop", "Rock", "EDM"), titles(genres, R.id.tvName, 3))
        // Position 1 is Rock in the genre list checked above. Tapping it puts a song list for that
        // genre into layoutContent, which is waited for.
        until { genres.findViewById<RecyclerView>(R.id.rvList).findViewHolderForAdapterPosition(1) }.itemView.performClick()
        val rock = until { songs.supportFragmentManager.findFragmentById(R.id.layoutContent) as? FragmentMusicList }.requireView()
        assertEquals(listOf("Night Ride"), titles(rock, R.id.tvTitle, 1))

        select(rock, 0)
        until { songs.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(songs).resultCode)
        val song = shadowOf(songs).resultIntent.getParcelableExtra<Music>(AddMusicActivity.EXTRA_MUSIC)!!
        assertEquals("s-ride", song.id)
        // The selected song must be saved at filePathSaved. Its first four bytes must read RIFF,
        // the header of a WAV file.
        assertEquals("RIFF", File(song.filePathSaved!!).readBytes().copyOf(4).toString(Charsets.US_ASCII))
    }

    @Test
    fun postingSendsCaptionTagsSongAndCategoryThenUploadsVideoAndCoverToTheServer() {
        val me = signIn()
        val clip = clip(File(movies(), "post.mp4"), 6)
        // A single 160x120 test-pattern frame, written as a JPEG, serves as the cover.
        val cover = File(app.cacheDir, "cover.jpg").also { ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120", "-frames:v", "1", it.path) }
        val intent = Intent(app, VideoUploadActivity::class.java).putExtra("key_meta_data", VideoMetaData().apply { path = clip.path })
            .putExtra("key_cover_video_path", cover.path).putExtra("key_music_id", "s-ride")
        val post = Robolectric.buildActivity(VideoUploadActivity::class.java, intent).setup().get()
        val caption = post.findViewById<EditText>(R.id.edCaption)
        // The caption ends in <str. The cursor is moved to the end before appending i, so the
        // suggestion list is read from the token being typed. Picking the first suggestion must
        // complete it to <stride.
        caption.setText("Morning run #sun <str")
        caption.setSelection(caption.length())
        caption.append("i")
        val tags = post.findViewById<RecyclerView>(R.id.rvTag)
        until { tags.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        assertTrue(caption.text.toString(), caption.text.startsWith("Morning run #sun <stride"))

        post.click(R.id.btnFriendTag)
        val pick = shadowOf(post).nextStartedActivityForResult
        assertEquals(UserPickActivity::class.java.name, pick.intent.component?.className)
        val friend = User().apply { id = "u-stride"; name = "Stride Shoes" }
        // The friend is cast to Parcelable so that putExtra resolves to the Parcelable overload.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra(UserPickActivity.EXTRA_USER, friend as android.os.Parcelable))
        post.click(R.id.tvCategory)
        val category = shadowOf(post).nextStartedActivityForResult
        // The category comes back as an extra_category result. Its name Dance must show in
        // tvCategory.
        shadowOf(post).receiveResult(category.intent, Activity.RESULT_OK, Intent().putExtra("extra_category", Category("cat-dance", "Dance", null)))
        until { post.findViewById<TextView>(R.id.tvCategory).takeIf { it.text == "Dance" } }

        post.click(R.id.upload)
        // Uploading first shows the wifi dialog. Ticking cbShowAgain before submitting must store
        // the preference that turns off this alert.
        val wifi = until { post.supportFragmentManager.findFragmentByTag("dialog_wifi_upload") as? DialogFragment }.requireView()
        wifi.findViewById<View>(R.id.cbShowAgain).performClick()
        wifi.findViewById<View>(R.id.tvSubmit).performClick()
        assertTrue(AppPreference(app).isNotNeedAlertWifiUpload)
        // the upload's status broadcast, which its notification shows: 1 is completed
        until { shadowOf(app).broadcastIntents.firstOrNull { it.hasExtra("status") } }.let { assertEquals(1, it.getIntExtra("status", -1)) }
        assertTrue(post.isFinishing)

        // The signed-in user's feed on the server must hold exactly this one video. Its title must
        // equal the caption, which carries the friend mention as @%id:name%.
        val mine = JsonParser.parseString(get("v2/feeds/${me.id}").toString(Charsets.UTF_8)).asJsonArray
        val video = mine.map { it.asJsonObject }.single()
        assertEquals(caption.text.toString(), video["title"].asString)
        assertTrue(video["title"].asString.contains("@%u-stride:Stride Shoes%"))
        assertEquals("s-ride", video["fanfare_music"].asString)
        assertEquals("cat-dance", video["categories"].asJsonArray[0].asString)
        // The uploaded bytes must match the local files exactly. The returned media URLs are
        // absolute, so get uses them as they are.
        assertArrayEquals(clip.readBytes(), get(video["video"].asJsonObject["url"].asString))
        assertArrayEquals(cover.readBytes(), get(video["video"].asJsonObject["cover"].asString))
    }

    @Test
    fun backSavesADraftThatTheDraftsScreenEditsAndDeletes() {
        signIn()
        val clip = clip(File(movies(), "draft.mp4"), 6)
        val intent = Intent(app, VideoUploadActivity::class.java).putExtra("key_meta_data", VideoMetaData().apply { path = clip.path })
        val post = Robolectric.buildActivity(VideoUploadActivity::class.java, intent).setup().get()
        post.findViewById<EditText>(R.id.edCaption).setText("For later")
        // Pressing back must save a draft and finish the post screen. The draft is stored on the
        // current user, keyed by the clip's path.
        post.onBackPressed()
        until { post.takeIf { it.isFinishing } }
        assertEquals("For later", AppPreference(app).currentUser!!.drafts!![clip.path]!!.caption)

        val drafts = Robolectric.buildActivity(DraftActivity::class.java).setup().get()
        val list = drafts.findViewById<RecyclerView>(R.id.rvList)
        val cell = until { list.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("For later", cell.findViewById<TextView>(R.id.draftName).text)
        cell.findViewById<View>(R.id.draftCover).performClick()
        // In the draft's action dialog, item 1 opens the clip in the editor with its caption. Item
        // 0, used further down, deletes the draft from the list and from preferences.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val edit = started(VideoProcessingActivity::class.java).getParcelableExtra<VideoMetaData>("metaData")!!
        assertEquals(clip.path, edit.path)
        assertEquals("For later", edit.caption)

        cell.findViewById<View>(R.id.draftCover).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(AppPreference(app).currentUser!!.drafts.isNullOrEmpty())
    }

    /**
     * Taps record, lets the main clock run for the given seconds, taps again to stop, then drains
     * queued work so the take is done before the next step.
     */
    private fun record(capture: AppCompatActivity, seconds: Long) {
        capture.click(R.id.vPlayPause)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        capture.click(R.id.vPlayPause)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Tapping a row's content opens its popup. The select item is then fired straight through the
     * popup's listener, because the shadow popup isn't clicked as a view.
     */
    private fun select(list: View, position: Int) {
        val rows = list.findViewById<RecyclerView>(R.id.rvList)
        until { rows.findViewHolderForAdapterPosition(position) }.itemView.findViewById<View>(R.id.content).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.select))
    }

    /**
     * Waits until the adapter holds exactly count items, then binds each row into a fresh holder
     * instead of reading laid-out children. This way rows outside the visible area are read too.
     */
    private fun titles(page: View, id: Int, count: Int): List<String> {
        val rows = page.findViewById<RecyclerView>(R.id.rvList)
        @Suppress("UNCHECKED_CAST")
        val adapter = until { rows.adapter?.takeIf { it.itemCount == count } } as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until count).map { row ->
            adapter.createViewHolder(rows, adapter.getItemViewType(row)).also { adapter.bindViewHolder(it, row) }.itemView.findViewById<TextView>(id).text.toString()
        }
    }

    /**
     * nextStartedActivity removes each intent it returns, so intents for other classes seen while
     * waiting are dropped for good.
     */
    private fun started(screen: Class<*>, seconds: Int = 20): Intent =
        until(seconds) { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == screen.name } }

    /**
     * Relative paths are prefixed with the endpoint system property; URLs that start with http are
     * used as they are. A null body fails the test.
     */
    private fun get(url: String): ByteArray {
        val full = if (url.startsWith("http")) url else System.getProperty(ENDPOINT_PROPERTY) + url
        return OkHttpClient().newCall(Request.Builder().url(full).build()).execute().use { it.body!!.bytes() }
    }

    private fun movies() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

    /**
     * Clicks a view, then runs the main looper so the click's posted work has happened before the
     * caller checks anything.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /** Runs the main looper, its clock too, until [done] gives a value. */
        fun <T> until(seconds: Int = 20, done: () -> T?): T {
            // Each of seconds × 10 rounds advances the looper clock by 50 ms, then sleeps 50 ms of
            // real time. For the default 20 that is 200 rounds: 10 s of looper clock and about 10
            // s of real time. A value is returned from inside repeat by a non-local return.
            repeat(seconds * 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                done()?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("not reached in $seconds s")
        }

        fun ffmpeg(vararg args: String) {
            // -y overwrites an existing output and -nostdin keeps ffmpeg from reading input.
            // stderr is merged into stdout and read fully before waitFor, so the pipe can't fill
            // and stall the process. A non-zero exit fails with that output as the message.
            val process = ProcessBuilder(listOf("/usr/bin/ffmpeg", "-nostdin", "-y", "-loglevel", "error") + args).redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            check(process.waitFor() == 0) { output }
        }

        /** A clip of a test picture with a stereo tone; the device's media retriever tells its length. */
        fun clip(file: File, seconds: Number): File {
            // Makes the parent folder first, since ffmpeg doesn't create directories for its
            // output.
            file.parentFile!!.mkdirs()
            // A test-pattern video and a 440 Hz tone, both of the given length. -ac 2 makes the
            // audio stereo, and -shortest ends the file at the shorter input.
            ffmpeg("-f", "lavfi", "-i", "testsrc=duration=$seconds:size=160x120:rate=15", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds",
                "-ac", "2", "-ar", "22050", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.path)
            // The duration is given in milliseconds as text: 6 becomes "6000" and 2.5 becomes
            // "2500". The shadow retriever returns this string for METADATA_KEY_DURATION.
            ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, (seconds.toDouble() * 1000).toLong().toString())
            return file
        }

        fun probe(file: File, entry: String, stream: String? = null): String {
            // With stream "a" only audio streams are queried. csv=p=0 prints bare values without
            // section names, and trim drops the trailing newline.
            val select = if (stream != null) listOf("-select_streams", stream) else emptyList()
            val process = ProcessBuilder(listOf("/usr/bin/ffprobe", "-v", "error") + select + listOf("-show_entries", entry, "-of", "csv=p=0", file.path)).start()
            return process.inputStream.readBytes().toString(Charsets.UTF_8).trim().also { process.waitFor() }
        }

        /**
         * format=duration prints the container length in seconds, such as a value near 6.0 for a 6
         * s clip, which is parsed as a Double.
         */
        fun seconds(file: File) = probe(file, "format=duration").toDouble()
    }
}
