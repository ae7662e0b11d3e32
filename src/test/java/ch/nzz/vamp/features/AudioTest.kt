/*
 * Plays audio end to end under Robolectric. The app receives an article list with mp3 links,
 * posted as a page would post it, the reader logs in, and the test clicks through the mini and
 * extended players. deliver feeds each start command to the playback service by hand. The shadowed
 * media player supplies track lengths and a scheduled stream error, and virtual time on the main
 * looper lets tracks run to their end.
 */
package ch.nzz.vamp.features

import android.app.NotificationManager
import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.audio.MediaPlayerFragment
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.login.LoginFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The host's media player, which Robolectric's shadow plays, keeps its playback parameters. */
@Implements(MediaPlayer::class)
class PlaybackParamsMediaPlayer : ShadowMediaPlayer() {
    /**
     * Holds the parameters last set, starting from a default PlaybackParams, and getPlaybackParams
     * returns that same object.
     */
    private var params = PlaybackParams()

    @Implementation
    fun getPlaybackParams() = params

    @Implementation
    fun setPlaybackParams(params: PlaybackParams) {
        this.params = params
    }
}

@Config(shadows = [PlaybackParamsMediaPlayer::class])
class AudioTest : AppTest() {

    /**
     * Two track URLs, for ld.1001 and ld.1002, which the payload below links to by article id.
     */
    private val tracks = (1..2).map { "http://localhost:8765/news/audio/ld.100$it.mp3" }

    private val articles = """{"type":"navigate","payload":{"to":"article","id":"ld.1001","title":"Aare",
        "metadata":{"fullUrl":"","channel":"Solothurn","subChannel":"","subSubChannel":"",
        "documentsUrls":["/solothurn/ld.1001","/solothurn/ld.1002"],
        "mp3":{"ld.1001":{"url":"${tracks[0]}","title":"Aare"},"ld.1002":{"url":"${tracks[1]}","title":"Olten"}}}}}"""

    private val player get() = activity.supportFragmentManager.findFragmentById(R.id.audio_player) as MediaPlayerFragment
    private val service get() = player.playbackService!!

    /** The host hands the app's start commands to the playback service. */
    private fun deliver() {
        // Drains, in order, every intent the app has started since the last call and hands each to
        // the service; the loop stops when the shadow returns null.
        while (true) {
            val intent = shadowOf(activity.application).nextStartedService ?: break
            service.onStartCommand(intent, 0, 1)
        }
        // Half a second of virtual time lets the work the service posted, and the player's
        // callbacks, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun clickAndDeliver(id: Int) {
        click(id)
        deliver()
    }

    private fun state() = player.mediaController!!.playbackState.state

    @Test
    fun playsAPlaylistPausesSeeksSkipsAndAutoplaysTheNextTrack() {
        // Each track lasts 60 000 ms with no preparation delay; the list keeps the infos so an
        // error can be scheduled on one later.
        val media = tracks.map { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        tracks.forEachIndexed { i, track -> ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), media[i]) }
        start()
        post(articles)
        // Playing while logged out leads to the login screen, so the test backs out, logs in and
        // posts the list again.
        click(R.id.bottomBarPlay)
        waitUntil { activity.currentFragment is LoginFragment }
        activity.onBackPressed()
        waitUntil { activity.currentFragment is HomeFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        login("leser@example.ch", "Solothurn-2024")
        post(articles)
        waitUntil { activity.findViewById<View>(R.id.bottomBarPlay).isShown }
        clickAndDeliver(R.id.bottomBarPlay)
        assertEquals(tracks[0], service.currentlyPlayedTrack!!.soundUrl)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Aare", shadowOf(notifications).getNotification(PlaybackService.NOTIFICATION_ID)
            .extras.getCharSequence("android.title").toString())
        waitUntil { view<View>(R.id.audio_miniplayer).isShown && view<TextView>(R.id.audio_miniplayer_title).text.toString() == "Aare" }

        clickAndDeliver(R.id.audio_miniplayer_pause)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        assertEquals(View.VISIBLE, view<View>(R.id.audio_miniplayer_play).visibility)

        click(R.id.audio_miniplayer)
        val progress = view<SeekBar>(R.id.audio_extendedplayer_progress_bar)
        // the user drags the progress bar's thumb
        shadowOf(progress).onSeekBarChangeListener.run {
            onStartTrackingTouch(progress)
            // The progress is measured against the 60 000 ms track, so 30 000 is its midpoint and
            // must come back as the service's seek position.
            progress.progress = 30_000
            onStopTrackingTouch(progress)
        }
        deliver()
        assertEquals(30_000, service.seekPosition)

        clickAndDeliver(R.id.audio_extendedplayer_next)
        assertEquals(tracks[1], service.currentlyPlayedTrack!!.soundUrl)
        waitUntil { view<TextView>(R.id.audio_extendedplayer_text).text.toString() == "Olten" }

        // at the end of a track, autoplay goes on with the next one
        get<UserManager>().saveAudioAutoPlay(true)
        clickAndDeliver(R.id.audio_extendedplayer_prev)
        assertEquals(tracks[0], service.currentlyPlayedTrack!!.soundUrl)
        // 61 s of virtual time runs past the 60 s track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(tracks[1], service.currentlyPlayedTrack!!.soundUrl)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        // a swipe in the player's gallery plays the track that it shows, while the player refreshes its views
        media[0].scheduleErrorAtOffset(5_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        // Setting the gallery to item 0 stands for the swipe back to the first track.
        view<ViewPager2>(R.id.audio_extendedplayer_gallery).currentItem = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        deliver()
        assertEquals(tracks[0], service.currentlyPlayedTrack!!.soundUrl)
        // its stream breaks: playback goes on as at the track's end, with the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(tracks[1], service.currentlyPlayedTrack!!.soundUrl)
    }
}
