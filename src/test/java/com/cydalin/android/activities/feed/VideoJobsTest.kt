/*
 * Exercises the feed grid, the full-screen player and the comment, caption editing, music and
 * likes screens against the test server. Videos, users, likes and comments are created over HTTP,
 * and then the real activities are driven under Robolectric. Activity starts are taken from the
 * shadow application or from the starting activity and built by hand into new activities. Results
 * flow back through receiveResult, using the intent that was started for a result. Most checks
 * wait on a lambda that yields null until the expected state appears. Many also read the server's
 * copy of a video, comment list or follower list to prove that the screen's request arrived.
 */
package com.cydalin.android.activities.feed

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cydalin.android.R
import com.cydalin.android.ServerClientTest
import com.cydalin.android.activities.brand.BrandListActivity
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.comment.CommentActivity
import com.cydalin.android.activities.comment.RecyclerCommentAdapter
import com.cydalin.android.activities.editCaption.EditCaptionActivity
import com.cydalin.android.activities.fullScreen.FanfareMusicActivity
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.fullScreen.FeedLanscapeFullScreenActivity
import com.cydalin.android.activities.fullScreen.FullScreenFragment
import com.cydalin.android.activities.fullScreen.ItuneDialogFragment
import com.cydalin.android.activities.product.ProductActivity
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.upload.VideoCreationJobsTest
import com.cydalin.android.activities.users.BrandLikeFragment
import com.cydalin.android.activities.users.LikeFragment
import com.cydalin.android.activities.users.LikesActivity
import com.cydalin.android.data.model.Comment
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.TimeZone

/** Feeds, the full-screen player, comments, captions, music and likes lists, driven through their screens. */
class VideoJobsTest : ServerClientTest() {
    /**
     * A getter, so each use fetches the application current at that moment rather than one
     * captured when the test class is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads a video's server record without a token; used to check its views, likes and title.
     */
    private fun present(id: String): JsonObject = call(null, "GET", "v2/presents/$id")!!.asJsonObject

    /**
     * Pops the next start recorded on the application; starts made through the static start
     * helpers are picked up here.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /** What [activity] started for a result; the application's record of the same start is dropped. */
    private fun startedFor(activity: Activity) = shadowOf(activity).nextStartedActivityForResult.also { shadowOf(app).clearNextStartedActivities() }

    /**
     * Advances the main looper by ms, so work posted with that much delay runs before the next
     * check.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Registers a user, verifies the account with the code from the server's last mail to that
     * address, and returns a token for the new user.
     */
    private fun newUser(email: String): String {
        call(null, "POST", "users", """{"name":"Fan","email":"$email","password":"secret123"}""")
        call(null, "GET", "users/_verify?email=$email&code=${server.lastMailCode(email)}")
        return tokenOf(email)
    }

    /**
     * Collects the text of every TextView under view, depth first, so texts can be checked without
     * knowing the layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Builds the feed for intent and returns it once the grid adapter holds exactly count items;
     * any other count fails through assertNotNull.
     */
    private fun feed(intent: Intent, count: Int): FeedListActivity {
        val activity = Robolectric.buildActivity(FeedListActivity::class.java, intent).setup().get()
        assertNotNull(waitFor { activity.findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount.takeIf { it == count } })
        return activity
    }

    /**
     * Finds the child view id in the grid row at position. The lookup is null while the row is not
     * yet bound, and waitFor waits through that.
     */
    private fun item(activity: Activity, position: Int, id: Int): View =
        waitFor { activity.findViewById<RecyclerView>(R.id.rvList).findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(id) }!!

    /** The single-video feed, its cover tapped: the player on its page. */
    private fun player(id: String): Pair<ActivityController<FeedFullScreenActivity>, FullScreenFragment> {
        // startForPresent starts through the application, so started() picks up the intent.
        FeedListActivity.startForPresent(app, id)
        val feed = feed(started(), 1)
        item(feed, 0, R.id.ivVideoCover).performClick()
        // A tap on the cover starts the full-screen player for a result from the feed. The
        // controller is returned so that tests can pause, resume or recreate it.
        val controller = Robolectric.buildActivity(FeedFullScreenActivity::class.java, startedFor(feed).intent).setup()
        val activity = controller.get()
        // The pager may hold several FullScreenFragment pages, and the resumed one is the page on
        // screen.
        val page = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<FullScreenFragment>().firstOrNull { it.isResumed } }!!
        // Waits until the page's player reports playback state 3; the cast allows for the player
        // not being attached yet.
        waitFor { (page.requireView().findViewById<PlayerView>(R.id.playerView).player as SimpleExoPlayer?)?.playbackState?.takeIf { it == 3 } }
        return controller to page
    }

    @Test
    fun aHashtagFeedPagesAndTheGridScrollsToWhereThePlayerStopped() {
        val t = tokenOf("stride@brands.example.org")
        val ids = (1..20).map { video(t, "clip $it #goal") }
        video(t, "elsewhere #walk")
        FeedListActivity.startForTag(app, "#goal")
        // There are twenty #goal videos and one other. The first hashtag page holds 17, newest
        // first, so it equals the first 17 of the reversed ids.
        val activity = feed(started(), 17)
        assertEquals("#goal", activity.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        assertEquals(ids.reversed().take(17), (list.adapter as FeedAdapter).getDatas().map { it.id })

        item(activity, 0, R.id.ivVideoCover).performClick()
        val forResult = startedFor(activity)
        val player = Robolectric.buildActivity(FeedFullScreenActivity::class.java, forResult.intent).setup().get()
        // Moves the player to the 17th video (index 16), so the result hands that position back to
        // the grid.
        player.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(16, false)
        player.onBackPressed()
        // The player's result is delivered to the grid by hand, with the intent the grid started.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(player).resultCode, shadowOf(player).resultIntent)
        // the grid shows the 17th video, near its end, and so asks for the next page
        assertNotNull(waitFor { list.adapter!!.itemCount.takeIf { it == 20 } })
        // The second page appends the three oldest, giving all 20 newest first; the #walk video
        // never appears.
        assertEquals(ids.reversed(), (list.adapter as FeedAdapter).getDatas().map { it.id })
    }

    @Test
    fun aFeedRefreshesWhenTheUserSignsInMeanwhile() {
        val id = video(tokenOf("stride@brands.example.org"), "run #goal")
        // The like comes from the demo account while the screen is signed out, so isLiked stays
        // false until the feed loads again for that user.
        call(tokenOf("demo@example.org"), "POST", "presents/$id/like")
        FeedListActivity.startForTag(app, "goal")
        val controller = Robolectric.buildActivity(FeedListActivity::class.java, started()).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.rvList)
        assertNotNull(waitFor { (list.adapter as FeedAdapter).getDatas().firstOrNull()?.takeIf { !it.isLiked } })
        signIn()
        // The only step between sign-in and the liked state is pause then resume, so the test
        // expects the feed to reload on resume.
        controller.pause().resume()
        assertNotNull(waitFor { (list.adapter as FeedAdapter).getDatas().firstOrNull()?.takeIf { it.isLiked } })
    }

    @Test
    fun categoryProductCategoryAndSingleVideoFeedsShowTheirVideosAndAnEmptyOneSaysSo() {
        val t = tokenOf("demo@example.org")
        // Passes a categories field so this video belongs to cat-dance, the only video expected in
        // that feed.
        val dance = video(t, "moves", ""","categories":["cat-dance"]""")
        // This video is expected as the only one in the pc-shoes product-category feed below.
        val shoes = video(t, "new kicks <stride")
        FeedListActivity.startForCategory(app, "Dance", "cat-dance")
        assertEquals(dance, (feed(started(), 1).findViewById<RecyclerView>(R.id.rvList).adapter as FeedAdapter).getDatas()[0].id)
        FeedListActivity.startForProductCategory(app, "pc-shoes", "Shoes")
        val products = feed(started(), 1)
        assertEquals("Shoes", products.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        assertEquals(shoes, (products.findViewById<RecyclerView>(R.id.rvList).adapter as FeedAdapter).getDatas()[0].id)
        // FeedListActivity.intent with a video id builds the single-video feed directly, with no
        // start to catch.
        feed(FeedListActivity.intent(app, shoes), 1)

        FeedListActivity.startForCategory(app, "Food", "cat-food")
        // The cat-food category has no videos, so tvNoVideo shows and the feeds container is
        // hidden.
        val empty = Robolectric.buildActivity(FeedListActivity::class.java, started()).setup().get()
        assertNotNull(waitFor { empty.findViewById<View>(R.id.tvNoVideo).takeIf { it.visibility == View.VISIBLE } })
        assertEquals(View.GONE, empty.findViewById<View>(R.id.feeds).visibility)
    }

    @Test
    fun aGridItemOpensTheCreatorTheProductsTheLikesAndTheVerifyingBrands() {
        val id = video(tokenOf("demo@example.org"), "new kicks <stride")
        call(tokenOf("fizz@brands.example.org"), "POST", "presents/$id/like")
        val feed = feed(FeedListActivity.intent(app, id), 1)
        // Each pair is a row control and the activity its click must start. started() takes one
        // start per click, so an extra start would shift every later check.
        for ((view, screen) in listOf(R.id.ivUser to ProfileActivity::class, R.id.flProduct to ProductActivity::class, R.id.llLike to LikesActivity::class,
                R.id.ivVerified to BrandListActivity::class)) {
            item(feed, 0, view).performClick()
            assertEquals(screen.java.name, started().component!!.className)
        }
    }

    @Test
    fun likeInThePlayerChangesTheServersCountAndAViewIsCountedOnce() {
        val id = video(tokenOf("stride@brands.example.org"), "run #goal")
        signIn()
        val (controller, page) = player(id)
        // Playing the page counts one view on the server.
        assertNotNull(waitFor { present(id)["views"].asInt.takeIf { it == 1 } })
        // played again after a pause: still one view (read once the likes below have gone through)
        controller.pause().resume()
        waitFor { (page.requireView().findViewById<PlayerView>(R.id.playerView).player as SimpleExoPlayer?)?.playbackState?.takeIf { it == 3 } }
        // The first tap likes and the second unlikes. Each wait reads the server's count, so both
        // requests must land.
        page.requireView().findViewById<View>(R.id.icLike).performClick()
        assertNotNull(waitFor { present(id)["likes"].asInt.takeIf { it == 1 } })
        page.requireView().findViewById<View>(R.id.icLike).performClick()
        assertNotNull(waitFor { present(id)["likes"].asInt.takeIf { it == 0 } })
        // The view count is read after the likes, which gives the resumed playback time to report
        // a second view if it did.
        assertEquals(1, present(id)["views"].asInt)
    }

    @Test
    fun aCommentSentFromThePlayerAppearsAndCountsOnThePage() {
        val id = video(tokenOf("stride@brands.example.org"), "run #goal")
        signIn()
        val (_, page) = player(id)
        page.requireView().findViewById<View>(R.id.ivComment).performClick()
        // The comment sheet is a child dialog fragment of the page, tagged dialog_comment. Its
        // view exists only after it is shown, hence the separate wait.
        val sheet = waitFor { page.childFragmentManager.findFragmentByTag("dialog_comment") as? DialogFragment }!!
        waitFor { sheet.view }
        sheet.requireView().findViewById<TextView>(R.id.edMessage).text = "great run"
        sheet.requireView().findViewById<View>(R.id.tvSend).performClick()
        val comments = sheet.requireView().findViewById<RecyclerView>(R.id.rvList).adapter as RecyclerCommentAdapter
        // The sent comment is expected as the first item of the sheet's list.
        assertNotNull(waitFor { (comments.getItem(0) as? Comment)?.comment?.takeIf { it == "great run" } })
        assertEquals("great run", call(null, "GET", "v3/presents/$id/comments")!!.asJsonArray[0].asJsonObject["comment"].asString)
        // The page's comment count rises to 1.
        assertNotNull(waitFor { page.requireView().findViewById<TextView>(R.id.tvCommentNum).text.toString().takeIf { it == "1" } })
    }

    @Test
    fun theCommentScreenPagesSendsDeletesOwnAndFlagsOthers() {
        val id = video(tokenOf("demo@example.org"), "my run")
        // The video belongs to the demo user, and twenty comments by another account follow, so
        // the screen needs two pages and the user can only flag them.
        val other = tokenOf("fizz@brands.example.org")
        (1..20).forEach { call(other, "POST", "v1/presents/$id/comments", """{"comment":"note $it"}""") }
        signIn()
        CommentActivity.start(app, id, "my run")
        val activity = Robolectric.buildActivity(CommentActivity::class.java, started()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        assertNotNull(waitFor { list.adapter!!.itemCount.takeIf { it >= 18 } }) // the caption and a page of 17
        // Scrolling to the last row asks for the next page: the caption plus 20 comments gives 21
        // rows.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertNotNull(waitFor { list.adapter!!.itemCount.takeIf { it == 21 } })

        activity.findViewById<TextView>(R.id.edMessage).text = "mine"
        activity.findViewById<View>(R.id.flSend).performClick()
        // Sending adds one row, giving 22.
        assertNotNull(waitFor { list.adapter!!.itemCount.takeIf { it == 22 } })
        list.scrollToPosition(0)
        // Long-presses the row at position and picks option item in the dialog that opens. Option
        // 0 copies; option 1 deletes the user's own comment or flags another's, as the checks
        // below show.
        fun longPress(position: Int, item: Int) {
            list.scrollToPosition(position)
            waitFor { list.findViewHolderForAdapterPosition(position) }!!.itemView.performLongClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        }
        // Option 0 on row 0 copies that row's text, "mine", to the clipboard.
        longPress(0, 0)
        assertEquals("mine", (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString())
        // Option 1 on the same row deletes the user's own comment: the list drops to 21 rows, and
        // the server keeps the 20 others.
        longPress(0, 1)
        assertNotNull(waitFor { list.adapter!!.itemCount.takeIf { it == 21 } })
        // limit=50 returns every comment in one call, so the count of 20 is exact.
        assertEquals(20, call(null, "GET", "v3/presents/$id/comments?limit=50")!!.asJsonArray.size())
        longPress(19, 1) // the oldest comment, by the brand
        // On another user's comment, option 1 flags it, and a toast confirms.
        assertNotNull(waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.comment_flag_success) } })
    }

    @Test
    fun tagsOnTheCommentScreenOpenTheirBrandAndHashtagAndAnUnknownBrandIsSaid() {
        val id = video(tokenOf("demo@example.org"), "my run")
        // The caption passed to start holds a known brand tag, a hashtag and a brand that does not
        // exist.
        CommentActivity.start(app, id, "with <fizz and #goal and <nobody")
        val activity = Robolectric.buildActivity(CommentActivity::class.java, started()).setup().get()
        val caption = waitFor { activity.findViewById<RecyclerView>(R.id.rvList).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvCaption) }!!
        // Every ClickableSpan in the caption is clicked in turn, as a tap on each tag would do.
        val spans = (caption.text as android.text.Spanned).let { s -> s.getSpans(0, s.length, android.text.style.ClickableSpan::class.java) }
        spans.forEach { it.onClick(caption) }
        val screens = mutableSetOf<String>()
        // Drains recorded starts until two distinct screens are seen. The unknown brand instead
        // raises a toast naming it.
        waitFor { shadowOf(app).nextStartedActivity?.let { screens += it.component!!.className }; screens.takeIf { it.size == 2 } }
        assertEquals(setOf(BrandDetailActivity::class.java.name, FeedListActivity::class.java.name), screens)
        assertNotNull(waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.brandtag_not_exist).format("nobody") } })
    }

    @Test
    fun theCreatorEditsTheCaptionWithATagSuggestionAndDeletesTheVideo() {
        val me = tokenOf("demo@example.org")
        // An older caption with #goalkeeper gives the tag suggestions something to offer for
        // #goal.
        video(me, "old #goalkeeper")
        val id = video(me, "first")
        signIn()
        val (controller, page) = player(id)
        val activity = controller.get()
        // The more menu opens the dialog_more sheet on the page; its edit row starts caption
        // editing for a result.
        shadowOf(activity).clickMenuItem(R.id.action_more)
        val more = waitFor { page.childFragmentManager.findFragmentByTag("dialog_more")?.view }!!
        more.findViewById<View>(R.id.tvEdit).performClick()
        val forResult = startedFor(activity)
        val edit = Robolectric.buildActivity(EditCaptionActivity::class.java, forResult.intent).setup().get()
        val caption = edit.findViewById<TextView>(R.id.edTitle) as android.widget.EditText
        // The cursor goes to the end, then #goal is typed there.
        caption.setSelection(caption.length())
        caption.text.insert(caption.length(), " #goal")
        // Lets delayed work from the typing run before the suggestion list is read.
        later(300)
        val tags = edit.findViewById<RecyclerView>(R.id.rvTag)
        // Tapping the first suggestion replaces the typed #goal with #goalkeeper, as the next
        // assertion checks.
        waitFor { tags.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        assertEquals("first #goalkeeper", caption.text.toString().trim())
        shadowOf(edit).clickMenuItem(R.id.action_save)
        assertNotNull(waitFor { present(id)["title"].asString.takeIf { it.contains("#goalkeeper") } })
        assertNotNull(waitFor { edit.takeIf { it.isFinishing } }) // once the app has the server's answer
        // The edit's result reaches the player, and the page's about text then shows the new
        // caption.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertNotNull(waitFor { texts(page.requireView().findViewById(R.id.tvAbout)).takeIf { it[0].contains("#goalkeeper") } })

        shadowOf(activity).clickMenuItem(R.id.action_more)
        waitFor { page.childFragmentManager.findFragmentByTag("dialog_more")?.view }!!.findViewById<View>(R.id.tvDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the delete finishes the player activity.
        assertNotNull(waitFor { activity.isFinishing.takeIf { it } })
        // A plain OkHttp request, so the raw status can be read: 404 shows that the server no
        // longer has the video.
        assertEquals(404, OkHttpClient().newCall(Request.Builder().url(url("v2/presents/$id")).build()).execute().use { it.code })
    }

    @Test
    fun aDeleteCancelledOnTheMoreSheetLetsThePlaybackGoOnWhenTheSheetCloses() {
        val id = video(tokenOf("demo@example.org"), "mine")
        signIn()
        val (controller, page) = player(id)
        val exo = page.requireView().findViewById<PlayerView>(R.id.playerView).player as SimpleExoPlayer
        shadowOf(controller.get()).clickMenuItem(R.id.action_more)
        val more = waitFor { page.childFragmentManager.findFragmentByTag("dialog_more") as? DialogFragment }!!
        waitFor { more.view }!!.findViewById<View>(R.id.tvDelete).performClick()
        // Opening the delete confirmation pauses playback.
        assertFalse(exo.playWhenReady)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The test expects playback to resume once the more sheet itself is dismissed, after the
        // delete is cancelled.
        more.dismiss()
        assertNotNull(waitFor { exo.playWhenReady.takeIf { it } })
    }

    @Test
    fun othersFlagAVideoWithAReason() {
        val id = video(tokenOf("stride@brands.example.org"), "run")
        signIn()
        val (controller, page) = player(id)
        val activity = controller.get()
        shadowOf(activity).clickMenuItem(R.id.action_more)
        val more = waitFor { page.childFragmentManager.findFragmentByTag("dialog_more") as? DialogFragment }!!
        // llIsCreator is hidden for a viewer who did not make the video, which leaves the flag
        // row.
        assertEquals(View.GONE, waitFor { more.view }!!.findViewById<View>(R.id.llIsCreator).visibility)
        more.requireView().findViewById<View>(R.id.llFlag).performClick()
        // The flag form is a child of the more sheet, not of the page.
        val flag = waitFor { more.childFragmentManager.findFragmentByTag("dialog_flag")?.view }!!
        flag.findViewById<TextView>(R.id.edReason).text = "spam"
        flag.findViewById<View>(R.id.btnSubmit).performClick()
        assertNotNull(waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.msg_thanks_reporting) } })
    }

    @Test
    fun theMusicButtonOpensTheSongOrTheITunesTrackAndTheLastVideoEndsInRelatedOnes() {
        val t = tokenOf("stride@brands.example.org")
        // One video carries a fanfare_music id and the other an itune_music id, so the music
        // button takes two different paths.
        val song = video(t, "dance #beat", ""","fanfare_music":"s-drop"""")
        val itunes = video(t, "chill #beat", ""","itune_music":"1004"""")
        val (_, page) = player(song)
        page.requireView().findViewById<View>(R.id.ivMusic).performClick()
        // The music button starts the music screen through the application. The start is awaited
        // in case it comes after the click returns.
        val music = Robolectric.buildActivity(FanfareMusicActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()
        assertNotNull(waitFor { music.findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount.takeIf { it == 1 } })
        assertEquals("Bass Drop", music.findViewById<TextView>(R.id.tvName).text.toString())

        // the single video is the last one: at its end the related video of the same hashtag is offered
        val (_, other) = player(itunes)
        (other.requireView().findViewById<PlayerView>(R.id.playerView).player as SimpleExoPlayer).end()
        // Once the single video has ended, the page's related list is expected to fill with at
        // least one video.
        val related = other.requireView().findViewById<RecyclerView>(R.id.rvList)
        assertNotNull(waitFor { related.adapter!!.itemCount.takeIf { it > 0 } })

        other.requireView().findViewById<View>(R.id.ivMusic).performClick()
        // The itune dialog's name stays empty until the lookup answers, so the wait holds out for
        // a non-empty name.
        val dialog = waitFor { other.childFragmentManager.findFragmentByTag("dialog_itune")?.view?.findViewById<TextView>(R.id.tvName)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("Quiet Morning", dialog?.text.toString())
    }

    @Test
    fun anITunesTrackShowsItsLengthAlsoInAHalfHourZone() {
        val id = video(tokenOf("stride@brands.example.org"), "chill", ""","itune_music":"1004"""")
        val (_, page) = player(id)
        // The default zone is switched to one with a half-hour offset and restored in finally, so
        // later tests keep their zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            page.requireView().findViewById<View>(R.id.ivMusic).performClick()
            // The expected length is the same in any zone, so a half-hour offset must not show in
            // the minutes.
            val duration = waitFor { page.childFragmentManager.findFragmentByTag("dialog_itune")?.view?.findViewById<TextView>(R.id.tvDuration)?.takeIf { it.text.isNotEmpty() } }
            assertEquals(app.getString(R.string.duration_format, "03:52"), duration?.text.toString()) // 232000 ms
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun anITunesLookupAnsweredAfterTheScreenStoppedPlaysNoPreview() {
        val (controller, page) = player(video(tokenOf("stride@brands.example.org"), "chill", ""","itune_music":"1004""""))
        // The dialog is shown directly, under the tag the music button uses. Pending transactions
        // are run so its view exists before the player stops.
        val itunes = ItuneDialogFragment.newInstance("1004")
        itunes.show(page.childFragmentManager, "dialog_itune") // as the music button does
        page.childFragmentManager.executePendingTransactions()
        // The player is stopped before the lookup answers. The content still becomes visible, but
        // no media player may be created.
        controller.pause().stop()
        waitFor { itunes.requireView().findViewById<View>(R.id.content).takeIf { it.visibility == View.VISIBLE } }!!
        assertNull(itunes.mediaPlayer)
    }

    @Test
    fun aRecreatedPlayerKeepsItsVideos() {
        val (controller, _) = player(video(tokenOf("stride@brands.example.org"), "run"))
        // recreate rebuilds the activity as a configuration change would, and the pager must still
        // hold the one video.
        controller.recreate()
        assertEquals(1, controller.get().findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun aWideClipShowsItsDurationAndTheLandscapePlayerTakesThePositionAndHandsItBack() {
        // A 3-second clip is written to the cache and its bytes are uploaded as this video's file.
        val clip = VideoCreationJobsTest.clip(File(app.cacheDir, "wide.mp4"), 3).readBytes() // 160x120
        val id = video(tokenOf("stride@brands.example.org"), "wide", clip = clip)
        val (controller, page) = player(id)
        val activity = controller.get()
        // The page shows the clip's length as 00:03.
        assertEquals("00:03", waitFor { page.requireView().findViewById<TextView>(R.id.tvDuration).text.toString().takeIf { it == "00:03" } })
        // The stretch icon is visible for this clip, and a tap starts the landscape player for a
        // result.
        page.requireView().findViewById<View>(R.id.ivStretch).apply { assertTrue(isShown) }.performClick()
        val forResult = startedFor(activity)
        assertEquals(FeedLanscapeFullScreenActivity::class.java.name, forResult.intent.component!!.className)
        val wide = Robolectric.buildActivity(FeedLanscapeFullScreenActivity::class.java, forResult.intent).setup()
        // The landscape activity's declared orientation, read from the package manager, is
        // landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.packageManager.getActivityInfo(wide.get().componentName, 0).screenOrientation)
        // Seeks the landscape player to 42 s; on back press that position goes back in the result.
        waitFor { wide.get().findViewById<PlayerView>(R.id.playerView).player }!!.seekTo(42_000)
        wide.get().onBackPressed()
        // The portrait player is paused around the delivery of the result, as when another
        // activity covers it. After resume its position must be at or past 42000 ms.
        controller.pause()
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(wide.get()).resultCode, shadowOf(wide.get()).resultIntent)
        controller.resume()
        assertNotNull(waitFor { (page.requireView().findViewById<PlayerView>(R.id.playerView).player)?.currentPosition?.takeIf { it >= 42_000 } })
    }

    @Test
    fun captionTagsOpenTheirBrandHashtagAndLinkAndThePageItsProductsAndShare() {
        // The caption holds a brand tag, a hashtag and a bare web address, so three spans are
        // expected.
        val id = video(tokenOf("demo@example.org"), "new kicks <stride and #goal at news.example.net/run")
        val (_, page) = player(id)
        val about = page.requireView().findViewById<TextView>(R.id.tvAbout)
        val spans = (about.text as android.text.Spanned).let { s -> s.getSpans(0, s.length, android.text.style.ClickableSpan::class.java) }
        spans.forEach { it.onClick(about) }
        val screens = mutableSetOf<String>()
        // The brand and hashtag spans start named activities. The link starts an intent with no
        // component, so its data string after the scheme is recorded instead.
        waitFor { shadowOf(app).nextStartedActivity?.let { screens += it.component?.className ?: it.dataString!!.substringAfter("://") }; screens.takeIf { it.size == 3 } }
        assertEquals(setOf(BrandDetailActivity::class.java.name, FeedListActivity::class.java.name, "news.example.net/run"), screens)

        page.requireView().findViewById<View>(R.id.ivProduct).performClick()
        assertEquals(ProductActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }!!.component!!.className)
        page.requireView().findViewById<View>(R.id.ivShare).performClick()
        // The share click starts a chooser, whose EXTRA_INTENT holds the send intent with the
        // text.
        val share = waitFor { shadowOf(app).nextStartedActivity }!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared link uses the video id without its first character; aSharedLinkOpensItsVideo
        // opens the same form of link.
        assertEquals("https://brightwave.example/en/videos/${id.substring(1)}", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aSharedLinkOpensItsVideo() {
        val id = video(tokenOf("stride@brands.example.org"), "run")
        // A view intent with the share link, aimed at the feed activity, opens a single-video feed
        // for that id.
        val feed = feed(Intent(Intent.ACTION_VIEW, Uri.parse("https://brightwave.example/en/videos/${id.substring(1)}")).setClass(app, FeedListActivity::class.java), 1)
        assertEquals(id, (feed.findViewById<RecyclerView>(R.id.rvList).adapter as FeedAdapter).getDatas()[0].id)
    }

    @Test
    fun theLikesScreenListsUsersAndBrandsAndFollowsFromTheirRows() {
        val id = video(tokenOf("stride@brands.example.org"), "run")
        // A new fan and a brand account each like the video, so each tab has one row.
        call(newUser("fan@example.org"), "POST", "presents/$id/like")
        call(tokenOf("fizz@brands.example.org"), "POST", "presents/$id/like")
        signIn()
        LikesActivity.start(app, id)
        val activity = Robolectric.buildActivity(LikesActivity::class.java, started()).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // The likes pager opens on page 1, not on page 0.
        assertEquals(1, pager.currentItem)
        // Finds the list in the first fragment of the given type; both tabs use android.R.id.list.
        fun list(type: Class<*>) = activity.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView().findViewById<RecyclerView>(android.R.id.list)
        val users = list(LikeFragment::class.java)
        val brands = list(BrandLikeFragment::class.java)
        assertNotNull(waitFor { listOf(users, brands).map { it.adapter!!.itemCount }.takeIf { it == listOf(1, 1) } })
        assertTrue("Fizz Cola" in texts(brands))
        // The fan's id is read from the server's like list, so the fan's followers can be checked
        // after the tap.
        val fan = call(null, "GET", "v3/presents/$id/like")!!.asJsonArray[0].asJsonObject["_id"].asString
        waitFor { users.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<View>(R.id.follow).performClick()
        assertNotNull(waitFor { call(null, "GET", "v3/users/$fan/followers")!!.asJsonArray.size().takeIf { it == 1 } })
        waitFor { brands.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<View>(R.id.follow).performClick()
        // b-fizz is the brand's id on the server, and its follower count must reach 1 after the
        // tap.
        assertNotNull(waitFor { call(null, "GET", "v3/brands/b-fizz/followers")!!.asJsonArray.size().takeIf { it == 1 } })
    }
}
