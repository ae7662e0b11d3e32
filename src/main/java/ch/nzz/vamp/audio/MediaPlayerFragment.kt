/*
 * Runs an audio player UI in three modes (a mini card, an extended view with a track gallery, or
 * hidden) and controls a PlaybackService that runs elsewhere. Every user command goes out as a
 * startService intent with a string action and extras. State comes back three ways: a bound
 * ServiceConnection, a MediaControllerCompat callback on the service's session token, and a
 * runnable that reposts itself every 200 ms to read title, position, duration, speed and playlist
 * from the service. onStart binds, registers the "initialized" receiver and starts polling; onStop
 * undoes each of these.
 */
package ch.nzz.vamp.audio

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Resources
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.viewpager2.widget.ViewPager2

import ch.azmediech.azmedien.az_live_solothurn.R
import ch.nzz.vamp.extensions.fromHtml
import ch.nzz.vamp.views.customfont.FontTextView

import java.text.DecimalFormat

import kotlin.math.abs

/**
 * Holds the player's UI state; mode changes come from user taps and from playback state, so
 * playing or paused can reveal the player and stopped hides it.
 */
class MediaPlayerFragment : Fragment() {

    /**
     * Assigned afresh in every onStart before bindService, and onStop passes the same object to
     * unbindService.
     */
    lateinit var serviceConnection: ServiceConnection
    /**
     * Null until onServiceConnected and again after disconnect, so every reader goes through safe
     * calls.
     */
    internal var playbackService: PlaybackService? = null
    /**
     * Rebuilt from the service's session token each time observeMediaSession runs.
     */
    internal var mediaController: MediaControllerCompat? = null
    /**
     * Kept so the registered callback can be removed before re-observing, on disconnect and in
     * onStop.
     */
    internal var mediaControllerCallback: MediaControllerCompat.Callback? = null
    /**
     * True while the user drags the seek bar, so the polling loop does not move the thumb back
     * under the finger.
     */
    internal var trackingProgressTouch = false

    /**
     * Starts with no playlist; updateNowPlaying fills in the playlist and current track once the
     * service reports them.
     */
    var playlistAdapter = PlaylistAdapter(null, null)

    enum class Mode {
        MINI, EXTENDED, GONE
    }

    /**
     * On the local "initialized" broadcast, drops the callback from the old controller and
     * attaches to whatever session token the service has now.
     */
    private val initReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            mediaControllerCallback?.let {
                mediaController?.unregisterCallback(it)
            }
            observeMediaSession()
        }
    }

    /**
     * Every assignment, even of the same value, reapplies view visibility.
     */
    var mode = Mode.GONE
        set(value) {
            field = value
            updateViewsForMode()
        }

    /**
     * Only EXTENDED registers the gallery page callback, so swiping pages can start tracks only
     * while the gallery is shown. MINI keeps the extended view INVISIBLE rather than GONE. With no
     * view yet, every branch does nothing, and onStart applies the mode again.
     */
    private fun updateViewsForMode() {
        val view = view
        when (mode) {
            Mode.MINI -> {
                view?.findViewById<View>(R.id.audio_miniplayer)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.audio_extendedplayer)?.visibility = View.INVISIBLE
                view?.findViewById<ViewPager2>(R.id.audio_extendedplayer_gallery)
                    ?.unregisterOnPageChangeCallback(pageChangeCallback)
            }
            Mode.EXTENDED -> {
                view?.findViewById<View>(R.id.audio_miniplayer)?.visibility = View.GONE
                view?.findViewById<View>(R.id.audio_extendedplayer)?.visibility = View.VISIBLE
                view?.findViewById<ViewPager2>(R.id.audio_extendedplayer_gallery)
                    ?.registerOnPageChangeCallback(pageChangeCallback)
            }
            else -> {
                view?.findViewById<View>(R.id.audio_miniplayer)?.visibility = View.GONE
                view?.findViewById<View>(R.id.audio_extendedplayer)?.visibility = View.INVISIBLE
                view?.findViewById<ViewPager2>(R.id.audio_extendedplayer_gallery)
                    ?.unregisterOnPageChangeCallback(pageChangeCallback)
            }
        }
    }

    /**
     * Converts milliseconds to minutes:seconds without an hour field, e.g. 125000 gives 125 s, so
     * 2 min and 5 s, shown as "2:05"; null gives "0:00".
     */
    private fun formatTime(time: Int?): String {
        time?.let {
            val rawSeconds = it / 1000
            val minutes = rawSeconds / 60
            val seconds = rawSeconds % 60
            val formattedSeconds = if (seconds < 10) "0$seconds" else seconds.toString()
            return "$minutes:$formattedSeconds"
        }
        return "0:00"
    }

    /**
     * Null while the service is unbound or has no session token, which updatePlaybackControls
     * treats as stopped.
     */
    private fun currentPlaybackState(): PlaybackStateCompat? {
        return if (playbackService?.mediaSessionToken == null) null else mediaController?.playbackState
    }

    /**
     * Shift is relative, in milliseconds; the service applies it.
     */
    private fun seekBy(shift: Int, view: View) {
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "seekBy"
        intent.putExtra("seekPosition", shift)
        view.context.startService(intent)
    }

    private fun changeSpeedBy(shift: Float, view: View) {
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "speedBy"
        intent.putExtra("speedStep", shift)
        view.context.startService(intent)
    }

    /**
     * 15 s, as 15000 ms, forward; rewind uses the negated value.
     */
    internal fun fastForward(view: View) {
        seekBy(15 * 1000, view)
    }

    internal fun rewind(view: View) {
        seekBy(-15 * 1000, view)
    }

    /**
     * Steps of 0.1 in playback speed up or down.
     */
    internal fun speedUp(view: View) {
        changeSpeedBy(.1f, view)
    }

    internal fun speedDown(view: View) {
        changeSpeedBy(-.1f, view)
    }

    internal fun play(view: View) {
        // Send media play command
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "play"
        view.context.startService(intent)
    }

    internal fun pause(view: View) {
        // Send media pause command
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "pause"
        view.context.startService(intent)
    }

    /**
     * The player is hidden at once rather than waiting for the stopped state to arrive through the
     * callback.
     */
    internal fun stop(view: View) {
        // Send media stop command and hide the player
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "stop"
        mode = Mode.GONE
        view.context.startService(intent)
    }

    /**
     * The index is a position in the service's playlist; the gallery page callback passes its page
     * position here.
     */
    internal fun playTrack(index: Int, view: View) {
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "playTrack"
        intent.putExtra("startIndex", index)
        view.context.startService(intent)
    }

    /**
     * Absolute position in milliseconds, since the seek bar's max is set to the duration in ms.
     */
    internal fun seekTo(position: Int, view: View) {
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "seekTo"
        intent.putExtra("seekPosition", position)
        view.context.startService(intent)
    }

    internal fun skipForward(view: View) {
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "skipForward"
        view.context.startService(intent)
    }

    internal fun skipBackwards(view: View) {
        val intent = Intent(view.context, PlaybackService::class.java)
        intent.action = "skipBack"
        view.context.startService(intent)
    }

    /**
     * Paused shows the play buttons and playing shows the pause buttons. Both bring a hidden
     * player up as MINI but leave MINI or EXTENDED as they are. Null or stopped hides the player;
     * any other state, such as buffering, changes nothing.
     */
    private fun updatePlaybackControls(playbackState: PlaybackStateCompat?) {
        when {
            playbackState?.state == PlaybackStateCompat.STATE_PAUSED -> {
                view?.findViewById<ImageButton>(R.id.audio_miniplayer_pause)?.visibility = View.GONE
                view?.findViewById<ImageButton>(R.id.audio_extendedplayer_pause)?.visibility = View.GONE
                view?.findViewById<ImageButton>(R.id.audio_miniplayer_play)?.visibility = View.VISIBLE
                view?.findViewById<ImageButton>(R.id.audio_extendedplayer_play)?.visibility = View.VISIBLE
                if (mode == Mode.GONE) {
                    mode = Mode.MINI
                }
            }
            playbackState?.state == PlaybackStateCompat.STATE_PLAYING -> {
                view?.findViewById<ImageButton>(R.id.audio_miniplayer_pause)?.visibility = View.VISIBLE
                view?.findViewById<ImageButton>(R.id.audio_extendedplayer_pause)?.visibility = View.VISIBLE
                view?.findViewById<ImageButton>(R.id.audio_miniplayer_play)?.visibility = View.GONE
                view?.findViewById<ImageButton>(R.id.audio_extendedplayer_play)?.visibility = View.GONE
                if (mode == Mode.GONE) {
                    mode = Mode.MINI
                }
            }
            playbackState == null || playbackState.state == PlaybackStateCompat.STATE_STOPPED -> {
                mode = Mode.GONE
            }
        }
    }

    /**
     * Each run refreshes the views and schedules the next run itself.
     */
    private val progressUpdater : Runnable = Runnable {
        updateNowPlaying()
    }

    /**
     * Reads everything from the service rather than from the media session. Without a service or a
     * current track, only the reposting at the end happens.
     */
    private fun updateNowPlaying() {
        playbackService?.let { service ->
            service.currentlyPlayedTrack?.let { track ->
                val title = track.description.fromHtml()
                val titleMini = view?.findViewById<FontTextView>(R.id.audio_miniplayer_title)
                // The scrolling mini title is only reassigned when the text differs, so the tick
                // does not reset it every 200 ms.
                if (titleMini?.text != title) {
                    titleMini?.text = title
                }
                view?.findViewById<FontTextView>(R.id.audio_extendedplayer_text)?.text = title

                // Clamped to 0..MAX_LENGTH, e.g. a 2 h track (7,200,000 ms) becomes 5,940,000 ms
                // and shows as "99:00".
                var duration = playbackService?.duration ?: 0
                when {
                    duration > MAX_LENGTH -> {
                        duration = MAX_LENGTH
                    }
                    duration < 0 -> {
                        duration = 0
                    }
                }
                view?.findViewById<FontTextView>(R.id.audio_miniplayer_time)?.text =
                    "${formatTime(playbackService?.seekPosition)} / ${formatTime(duration)}"
                view?.findViewById<FontTextView>(R.id.audio_extendedplayer_time_elapsed)?.text =
                    formatTime(playbackService?.seekPosition)
                view?.findViewById<FontTextView>(R.id.audio_extendedplayer_time_remaning)?.text =
                    formatTime(duration)

                // Max and progress are both in milliseconds, so the thumb's position is
                // seekPosition divided by duration.
                val progressBar = view?.findViewById<SeekBar>(R.id.audio_extendedplayer_progress_bar)
                if (progressBar != null) {
                    progressBar.max = duration
                    if (!trackingProgressTouch) {
                        progressBar.progress = playbackService?.seekPosition ?: 0
                    }
                }

                // One decimal, with a missing speed shown as 1, e.g. "1.0x".
                val decimalFormat = DecimalFormat("0.0")
                val speedText = decimalFormat.format(playbackService?.speed ?: 1f)
                view?.findViewById<FontTextView>(R.id.audio_extendedplayer_speed)?.text =
                    "${speedText}x"

                val playlist = service.playlist

                if (playlist != null) {
                    val currentTrack = service.currentlyPlayedTrack
                    if (currentTrack != null) {
                        // indexOf returns -1 for a track not in the list, which equals
                        // NO_POSITION, so the gallery does not move.
                        val position = playlist.indexOf(currentTrack)
                        if (position != NO_POSITION) {
                            // In extended mode this fires onPageSelected, but there the position
                            // matches the current track's index, so no playTrack command is sent
                            // back.
                            view?.findViewById<ViewPager2>(R.id.audio_extendedplayer_gallery)
                                ?.setCurrentItem(position)
                        }

                        // Compared by equality so the adapter is only rebound when the track or
                        // playlist really changed, not on every tick.
                        if (currentTrack != playlistAdapter.currentTrack || playlist != playlistAdapter.playlist) {
                            playlistAdapter.currentTrack = currentTrack

                            playlistAdapter.playlist = playlist
                            playlistAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        // Posted on the mini title view; onStop removes it from the same view, which ends the
        // loop.
        view?.findViewById<FontTextView>(R.id.audio_miniplayer_title)?.postDelayed(progressUpdater, 200)
    }


    /**
     * Returns true when the back press was used to collapse the extended view to MINI, false to
     * let the caller handle it.
     */
    fun handleBack(): Boolean{
        if(mode == Mode.EXTENDED){
            mode = Mode.MINI
            return true
        }
        return false
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_audio_player, container, false)
    }

    /**
     * On the first start there is no service yet, so the state is null and the player stays hidden
     * until the binding delivers a session.
     */
    override fun onStart() {
        super.onStart()

        updatePlaybackControls(currentPlaybackState())
        updateViewsForMode()

        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, rawBinder: IBinder?) {
                // Works only for a binder from the same process; any other binder makes the cast
                // throw.
                val binder = rawBinder as PlaybackService.LocalBinder
                playbackService = binder.getService()
                observeMediaSession()
                updatePlaybackControls(currentPlaybackState())
            }

            // The callback is removed but mediaController is kept until the next
            // observeMediaSession replaces it.
            override fun onServiceDisconnected(name: ComponentName?) {
                playbackService = null
                mediaControllerCallback?.let {
                    mediaController?.unregisterCallback(it)
                }
            }
        }

        // Flags 0 (no BIND_AUTO_CREATE) means this binds only to a service that already exists and
        // never creates it.
        requireContext().bindService(
            Intent(requireContext(), PlaybackService::class.java),
            serviceConnection, 0
        )
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                initReceiver,
                IntentFilter("initialized")
            )
        // Starts the polling loop; each tick schedules the next 200 ms later.
        updateNowPlaying()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the loop first keeps ticks from touching the service after it is unbound.
        view?.findViewById<FontTextView>(R.id.audio_miniplayer_title)?.removeCallbacks(progressUpdater)
        requireContext().unbindService(serviceConnection)
        mediaControllerCallback?.let { mediaController?.unregisterCallback(it) }
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(initReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs for title scrolling to work
        view.findViewById<FontTextView>(R.id.audio_miniplayer_title)?.let { it.isSelected = true }

        view.findViewById<ImageButton>(R.id.audio_miniplayer_play)?.setOnClickListener { clickedView ->
            play(clickedView)
        }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_play)?.setOnClickListener { clickedView ->
            play(clickedView)
        }

        view.findViewById<ImageButton>(R.id.audio_miniplayer_pause)?.setOnClickListener { clickedView ->
            pause(clickedView)
        }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_pause)?.setOnClickListener { clickedView ->
            pause(clickedView)
        }

        view.findViewById<ImageButton>(R.id.audio_miniplayer_close).setOnClickListener { clickedView ->
            stop(clickedView)
        }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_downsize)
            .setOnClickListener {
                mode = Mode.MINI
            }

        // The 104 dp side padding with clipToPadding off lets neighbouring pages show beside the
        // current one. offscreenPageLimit 3 keeps three pages on each side laid out. The inner
        // RecyclerView is taken as the ViewPager2's first child.
        view.findViewById<ViewPager2>(R.id.audio_extendedplayer_gallery).apply {
            adapter = playlistAdapter

            val recyclerView = getChildAt(0) as RecyclerView
            offscreenPageLimit = 3

            val sidePadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    104f,
                    recyclerView.resources.displayMetrics
                ).toInt()

            recyclerView.setPadding(sidePadding, 0, sidePadding, 0)
            recyclerView.clipToPadding = false
        }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_next)
            .setOnClickListener { clickedView ->
                skipForward(clickedView)
            }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_next15)
            .setOnClickListener { clickedView ->
                fastForward(clickedView)
            }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_back_15)
            .setOnClickListener { clickedView ->
                rewind(clickedView)
            }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_prev)
            .setOnClickListener { clickedView ->
                skipBackwards(clickedView)
            }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_speed_plus)
            .setOnClickListener { clickedView ->
                speedUp(clickedView)
            }

        view.findViewById<ImageButton>(R.id.audio_extendedplayer_speed_minus)
            .setOnClickListener { clickedView ->
                speedDown(clickedView)
            }

        view.findViewById<SeekBar>(R.id.audio_extendedplayer_progress_bar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    trackingProgressTouch = true
                }

                // The seek is sent only on release, with progress in ms; the seek bar serves as
                // the view for its context.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.apply {
                        seekTo(progress, seekBar)
                    }
                    trackingProgressTouch = false
                }
            })

        // A tap expands the card. An upward fling calls performClick, which reaches the same click
        // listener.
        val mediaPlayerCard = view.findViewById<CardView>(R.id.audio_miniplayer)
        mediaPlayerCard.setOnClickListener {
            mode = Mode.EXTENDED
        }
        mediaPlayerCard.setOnTouchListener(
            GestureTouchListener(
                GestureDetector(
                    mediaPlayerCard.context,
                    SwipeDetector(object : SwipeDetector.TapSwipeListener {
                        override fun onSwipeUp() {
                            mediaPlayerCard.performClick()
                        }
                    }, resources)
                )
            )
        )

        // Tapping outside the extended player collapses it to MINI.
        view.findViewById<View>(R.id.background).setOnClickListener {
            mode = Mode.MINI
        }
    }

    /**
     * Does nothing without a service or token. It creates a new controller and applies its current
     * state before registering a callback. It does not unregister an earlier callback itself; the
     * broadcast receiver does that before calling it.
     */
    internal fun observeMediaSession() {
        playbackService?.mediaSessionToken?.let { token ->
            mediaController =
                MediaControllerCompat(requireContext(), token)
            updatePlaybackControls(currentPlaybackState())
            MediaCallback().let {
                mediaController?.registerCallback(it)
                mediaControllerCallback = it
            }
        }
    }

    /**
     * A page other than the playing track's index asks the service to play that page. When there
     * is no service or playlist, the index is null, so the positions always differ and the command
     * is sent.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // the page of the track that plays is shown, not chosen
            if (position != playbackService?.playlist?.indexOf(playbackService?.currentlyPlayedTrack)) {
                playTrack(position, requireView())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends every session state change to the same button and mode logic used on connect.
     */
    inner class MediaCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            updatePlaybackControls(state)
        }
    }


    companion object {
        /**
         * 99 minutes in milliseconds, 99 × 60 × 1000 = 5,940,000.
         */
        const val MAX_LENGTH = 99 * 60 * 1_000
    }

    class SwipeDetector(
        val listener: TapSwipeListener,
        val resources: Resources
    ) :
        GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Only flings that are more vertical than horizontal count. Upward flings have
            // negative Y velocity, and the velocity is multiplied by the screen density before the
            // check, e.g. at density 2, −80 gives −160, which is below −120, so it counts as a
            // swipe up.
            if (abs(velocityY) > abs(velocityX)) {
                if (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        velocityY,
                        resources.displayMetrics
                    ) < -120
                ) {
                    listener.onSwipeUp()
                }
            }
            // Every fling is reported as handled, whether or not it was a swipe up.
            return true
        }

        /**
         * Receives only upward swipes; other directions are ignored.
         */
        interface TapSwipeListener {
            fun onSwipeUp()
        }

        companion object
    }
}
