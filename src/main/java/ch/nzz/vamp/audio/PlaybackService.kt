/*
 * Plays a playlist of tracks in an Android service, driven by intent commands through
 * onStartCommand and by in-process clients that reach the instance through LocalBinder.
 * startPlayback builds a fresh MediaPlayer and prepares it asynchronously. onPrepared then
 * publishes metadata and calls resumePlayback, which starts audio, reapplies the stored speed,
 * reports any pending tracking event and refreshes the media session state and notification. The
 * fields pendingEvent, trackSource and eventPosition are filled before a play begins and consumed
 * once by resumePlayback. The media session and state builder are created at the end of
 * onStartCommand when missing, and releasePlayer tears down player, session, lock, notification
 * and focus.
 */
package ch.nzz.vamp.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.UserPreferencesRepository
import ch.nzz.vamp.tracking.TrackingManager

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.koin.android.ext.android.inject

/**
 * The service registers itself as the prepared listener of each new player and as the listener of
 * the audio focus request made in onStartCommand.
 */
class PlaybackService : Service(), MediaPlayer.OnPreparedListener,
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Null until the first startPlayback and again after releasePlayer; each startPlayback
     * releases the previous instance, so at most one player exists.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Acquired by startPlayback and released by releasePlayer or the next startPlayback; the
     * reference is not cleared, so the same lock can be released twice, which is why every release
     * is wrapped in try.
     */
    private var wifiLock: WifiManager.WifiLock? = null
    /**
     * Created in onStartCommand when null; releasePlayer releases and nulls it, so the next
     * command builds a new one, and session updates in between do nothing.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Created once with the first session and never cleared, so it keeps the actions last set by
     * pausePlayback or resumePlayback; updatePlaybackState changes only state, position and speed.
     */
    private var playbackStateBuilder: PlaybackStateCompat.Builder? = null
    /**
     * Used only by updatePlaybackState to read back the state last published, so a refresh keeps
     * playing or paused as it was.
     */
    private var mediaController: MediaControllerCompat? = null
    private val userPreferences by inject<UserPreferencesRepository>()
    private val trackingManager: TrackingManager by inject()
    private val localBinder = LocalBinder()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Requested speed, changed only by setPlaybackSpeed within the exclusive bounds 0.79 to 2.1
     * and reset to 1 by releasePlayer; resumePlayback reapplies it because a speed change reaches
     * the player only while it plays.
     */
    private var playbackSpeed: Float = 1f
    /**
     * Artwork for the notification, written on the main thread by the image subscriber; when a new
     * track has no imageUrl the previous bitmap stays.
     */
    internal var largeIconBitmap: Bitmap? = null
    /**
     * Tracking event reported by the next resumePlayback and then cleared together with
     * trackSource and eventPosition.
     */
    private var pendingEvent: String? = null
    private var trackSource = ""
    /**
     * Position in seconds for that event; only continuePlayback sets it, every other play reports
     * 0.
     */
    private var eventPosition: Int = 0

    /**
     * Playlist navigation finds this track with indexOf, so Track equality decides its index;
     * stopPlayback clears it, releasePlayer does not.
     */
    internal var currentTrack: Track? = null

    /**
     * Replaced by ACTION_SET_PLAYLIST and becomes null when that intent carries no list extra.
     */
    var playlist: List<Track>? = emptyList()
        private set

    /** Binder that gives bound clients access to the service */
    inner class LocalBinder : Binder() {
        /**
         * Bound clients in the same process call the service's methods directly on this instance.
         */
        fun getService() = this@PlaybackService
    }

    val currentlyPlayedTrack: Track?
        get() = currentTrack

    /**
     * Duration in milliseconds; MediaPlayer throws IllegalStateException when queried in states
     * such as idle or error, and this yields 0 then, as it does without a player.
     */
    val duration: Int
        get() = try { mediaPlayer?.duration } catch (exception: Exception) { 0 } ?: 0

    val mediaSessionToken: MediaSessionCompat.Token?
        get() = mediaSession?.sessionToken

    /**
     * Same guard as duration, giving the current position in milliseconds or 0.
     */
    val seekPosition: Int
        get() = try { mediaPlayer?.currentPosition } catch (exception: Exception) { 0 } ?: 0

    /**
     * Below API 23 the speed is reported as 1, since changing it needs PlaybackParams.
     */
    val speed: Float
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            playbackSpeed
        } else {
            1f
        }

    /**
     * Example with three tracks: from index 1 any call starts index 2; from index 2 an automatic
     * call stops and a manual one wraps to index 0. An automatic call with auto-play off pauses
     * wherever it is. pendingEvent is set before the checks, so an early return leaves it to be
     * reported by the next resume.
     */
    fun playNext(manual: Boolean) {
        pendingEvent = ACTION_PLAY
        trackSource = if (manual) {
            "next-button"
        } else {
            "auto"
        }
        // The elvis gives -1 for a null playlist too, so a missing list or a current track outside
        // it both end here.
        val currentTrackIndex = playlist?.indexOf(currentTrack) ?: -1
        if (currentTrackIndex == -1) {
            return
        }
        if (playlist.isNullOrEmpty()) {
            return
        }
        playlist?.let { playlist ->
            val endOfPlaylist = currentTrackIndex == playlist.size - 1
            // The preference defaults to false, so while it is unset a finished track pauses
            // instead of advancing.
            if (userPreferences.getBooleanValue(UserPreferencesRepository.AUDIO_AUTO_PLAY, false).not() && !manual) {
                pausePlayback()
            } else if (endOfPlaylist && !manual) {
                stopPlayback()
            } else {
                val newIndex = if (endOfPlaylist) {
                    0
                } else {
                    currentTrackIndex + 1
                }
                startPlayback(playlist[newIndex])
            }
        }
    }

    /**
     * Example: a position of 75300 ms is recorded as 75 seconds. Since releasePlayer keeps
     * currentTrack, a released player with a known track is rebuilt here before resuming.
     */
    fun continuePlayback() {
        pendingEvent = "continue"
        eventPosition = seekPosition / 1000
        trackSource = "bottom"
        if (mediaPlayer == null && currentTrack != null) {
            startPlayback(currentTrack!!)
        }
        resumePlayback()
    }

    fun stopPlayback() {
        // Reports the close with position and duration in whole seconds before anything is
        // stopped, so both still reflect the loaded track.
        trackingManager.trackPlayerEvent("close", (seekPosition / 1000L).toString(), "", "", currentTrack?.podcast ?: false, (duration / 1000L).toString(), currentTrack)
        mediaPlayer?.stop()
        // The position is read before releasePlayer, so the stopped state carries the real
        // position rather than 0.
        mediaSession?.setPlaybackState(
            playbackStateBuilder?.setState(
                PlaybackStateCompat.STATE_STOPPED,
                seekPosition.toLong(),
                speed
            )?.build()
        )
        currentTrack = null
        // Passing false keeps the notification for now; releasePlayer cancels it right after.
        stopForeground(false)
        releasePlayer()
    }

    /**
     * Republishes the same state with the current position and speed after a seek or speed change;
     * without a controller the state falls back to STOPPED.
     */
    fun updatePlaybackState() {
        playbackStateBuilder?.setState(
            mediaController?.playbackState?.state ?: PlaybackStateCompat.STATE_STOPPED,
            seekPosition.toLong(),
            speed
        )
        mediaSession?.setPlaybackState(playbackStateBuilder?.build())
    }

    /**
     * Returns before audio starts: prepareAsync works in the background and onPrepared later
     * starts playback. The old player is released first so two never play at once.
     */
    fun startPlayback(track: Track) {
        mediaPlayer?.release()
        currentTrack = track
        mediaPlayer = MediaPlayer().apply {
            setDataSource(track.soundUrl)
            setOnPreparedListener(this@PlaybackService)
            // The partial wake lock keeps the CPU running while the screen is off; the wifi lock
            // below does the same for the network stream.
            setWakeMode(this@PlaybackService, PowerManager.PARTIAL_WAKE_LOCK)
            val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            try {
                wifiLock?.release()
            } catch (exception: Exception) {
                // Ignore
            }
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "nzzLock")
            wifiLock?.acquire()
            prepareAsync()
            setOnCompletionListener {
                // On completion the duration in seconds is reported both as progress and as
                // length, then the playlist advances as an automatic step.
                val progress = (this@PlaybackService.duration / 1000).toString()
                trackingManager.trackPlayerEvent("complete", progress, "", "", currentlyPlayedTrack?.podcast ?: false, progress, currentlyPlayedTrack)
                playNext(false)
            }
            setOnErrorListener(ErrorListener)
        }
        // The artwork is requested as a 300-pixel square and delivered on the single-thread
        // executor; tracks without imageUrl skip the fetch.
        track.imageUrl?.let { imageUrl ->
            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(ResizeOptions.forSquareSize(300))
                .build()
            Fresco.getImagePipeline().fetchDecodedImage(
                imageRequest,
                this@PlaybackService
            ).subscribe(object : BaseBitmapDataSubscriber() {
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    // The notification is not refreshed here, so the cleared icon shows only at
                    // the next updateNotification.
                    largeIconBitmap = null
                }

                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // the pipeline's bitmap is released after this call; the notification keeps a copy, on the main thread
                    val copy = bitmap?.copy(Bitmap.Config.ARGB_8888, false)
                    Handler(Looper.getMainLooper()).post {
                        largeIconBitmap = copy
                        updateNotification()
                    }
                }

            }, executor)
        }
        // Sent as soon as the player is set up, before preparation has finished.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_INITIALIZED))
    }

    /**
     * Reports the pause, then pauses only a playing player, since pausing a prepared but not
     * started player is an invalid state. The published state allows only play and seek.
     */
    fun pausePlayback() {
        trackingManager.trackPlayerEvent("pause", (seekPosition / 1000).toString(), "", "", currentTrack?.podcast ?: false, (duration / 1000).toString(), currentTrack)
        mediaPlayer?.run {
            if (isPlaying) {
                pause()
            }
        }
        mediaSession?.setPlaybackState(
            playbackStateBuilder?.setState(
                PlaybackStateCompat.STATE_PAUSED,
                seekPosition.toLong(),
                speed
            )?.setActions(
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SEEK_TO
            )?.build()
        )
        // Leaves the foreground state but keeps the notification, which updateNotification then
        // redraws with a Play action.
        stopForeground(false)
        updateNotification()
    }

    /**
     * Frees player, session, wifi lock, notification and audio focus, and resets speed to 1.
     * currentTrack and playlist stay, so continuePlayback can rebuild the player.
     */
    fun releasePlayer() {
        try {
            wifiLock?.release()
        } catch (exception: Exception) {
            // Ignore
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            NOTIFICATION_ID
        )
        mediaPlayer?.release()
        mediaSession?.release()
        mediaPlayer = null
        mediaSession = null
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)
        playbackSpeed = 1.0f
    }

    /**
     * Called by onPrepared and continuePlayback; start runs only when not already playing, so
     * repeated calls don't restart audio.
     */
    fun resumePlayback() {
        mediaPlayer?.run {
            if (!isPlaying) {
                start()
            }
        }

        // Applied after start because setPlaybackSpeed changes a player only while it plays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setPlaybackSpeed(playbackSpeed)
        }
        // Reports the event once and clears the three tracking fields, so a later resume without a
        // new command reports nothing.
        pendingEvent?.let { pendingEvent ->
            trackingManager.trackPlayerEvent(pendingEvent, eventPosition.toString(), speed.toString(), trackSource, currentTrack?.podcast ?: false, (duration / 1000).toString(), currentTrack)
            this.pendingEvent = null
            this.trackSource = ""
            this.eventPosition = 0
        }
        // While playing the session allows only pause and seek.
        mediaSession?.setPlaybackState(
            playbackStateBuilder?.setState(
                PlaybackStateCompat.STATE_PLAYING,
                seekPosition.toLong(),
                speed
            )?.setActions(
                PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO
            )?.build()
        )
        updateNotification()
    }

    /**
     * Pauses playback when audio focus is lost.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // All three loss kinds pause the same way; a regain of focus is not handled, so playback
        // doesn't resume by itself.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            pausePlayback()
        }
    }

    override fun onBind(intent: Intent?): LocalBinder {
        return localBinder
    }

    /**
     * releasePlayer already cancels the notification; shutting down the executor stops any further
     * artwork decoding.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        executor.shutdown()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            NOTIFICATION_ID
        )
    }

    /**
     * Duration is valid only once preparation is done, so the session metadata is filled here. The
     * notification is drawn before resumePlayback and therefore shows Play until resumePlayback
     * redraws it.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        val metadataBuilder = MediaMetadataCompat.Builder()
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration.toLong())
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentTrack?.description)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, " ")
        mediaSession?.setMetadata(metadataBuilder.build())
        updateNotification()
        resumePlayback()
    }

    /**
     * Handles the command first, then requests audio focus, then creates the media session if
     * missing. START_STICKY lets the system restart the service after it is killed, and the
     * redelivered null intent skips the dispatch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null) {
            when (intent.action) {
                ACTION_PLAY_TRACK -> {
                    pendingEvent = ACTION_PLAY
                    trackSource = "swipe"
                    val trackIndex = intent.getIntExtra(EXTRA_START_INDEX, 0)
                    // Starts the requested track only when it differs from the current one; a
                    // missing index extra means 0.
                    if (trackIndex != playlist?.indexOf(currentTrack)) {
                        playlist?.get(trackIndex)?.let {
                            startPlayback(it)
                        }
                    }

                }
                ACTION_SET_PLAYLIST -> {
                    // Null when the extra is missing, which the empty check below then skips.
                    playlist = intent.getParcelableArrayListExtra(EXTRA_PLAYLIST)
                    val index = intent.getIntExtra(EXTRA_START_INDEX, 0)
                    if (!playlist.isNullOrEmpty()) {
                        playlist?.get(index)?.let {
                            startPlayback(it)
                            // Setting the event after startPlayback is enough, because playback
                            // and reporting begin only in onPrepared.
                            pendingEvent = ACTION_PLAY
                            trackSource = if (it.podcast) "inline" else "bottom"
                        }
                    }
                }
                // Example: 1.0 plus a step of 0.25 gives 1.25 and is applied; 2.0 plus 0.25 gives
                // 2.25, at or above 2.1, and is ignored.
                ACTION_SPEED_BY -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        intent.getFloatExtra(EXTRA_SPEED_STEP, 0F).let { step ->
                            if (mediaPlayer != null) {
                                setPlaybackSpeed(playbackSpeed + step)
                            }
                        }
                        updatePlaybackState()
                    }
                }
                ACTION_SEEK_BY -> {
                    // The offset is relative in milliseconds and may be negative: at 30000 ms a
                    // value of 15000 seeks to 45000. A value of -1 marks a missing extra and does
                    // nothing.
                    intent.getIntExtra(EXTRA_SEEK_VALUE, -1).let { result ->
                        if (result == -1) {
                            return@let
                        }
                        mediaPlayer?.run {
                            seekTo(currentPosition + result)
                        }
                        updatePlaybackState()
                    }
                }
                ACTION_SEEK_TO -> {
                    seekToFromIntent(intent)
                }
                ACTION_PLAY -> continuePlayback()
                ACTION_STOP -> stopPlayback()
                ACTION_PAUSE -> pausePlayback()
                ACTION_SKIP_FORWARD -> playNext(true)
                // Example with four tracks: from index 0 this wraps to index 3, otherwise it steps
                // one back.
                ACTION_SKIP_BACK ->  {
                    pendingEvent = ACTION_PLAY
                    trackSource = "prev-button"
                    val currentTrackIndex = playlist?.indexOf(currentTrack) ?: -1
                    playlist?.let { playlist ->
                        if (currentTrackIndex == -1 || playlist.isNullOrEmpty()) {
                            return@let
                        }
                        val newIndex = if (currentTrackIndex == 0) {
                            playlist.size - 1
                        } else {
                            currentTrackIndex - 1
                        }
                        startPlayback(playlist[newIndex])
                    }

                }
                ACTION_FINISH -> {
                    // Stops and releases everything before ending the service.
                    stopPlayback()
                    stopSelf()
                }
            }
        }
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val request = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(this)
            .setWillPauseWhenDucked(true)
            .build()
        // only commands that may play ask for the audio focus
        if (intent?.action !in listOf(ACTION_PAUSE, ACTION_STOP, ACTION_FINISH) &&
            AudioManagerCompat.requestAudioFocus(audioManager, request) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            stopSelf()
        }
        if (mediaSession == null) {
            // The receiver component lets media buttons reach the session; the initial state
            // offers stop, pause, play and seek.
            mediaSession = MediaSessionCompat(
                this,
                "nzzPlaybackMediaSession",
                ComponentName(this, RemoteControlReceiver::class.java),
                null
            ).apply {
                val playbackState = PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_STOP or
                                PlaybackStateCompat.ACTION_PAUSE or
                                PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_SEEK_TO
                    )
                    .build()
                setPlaybackState(playbackState)
                sessionToken?.let {
                    // The controller is bound to this session's token so updatePlaybackState can
                    // read the state the session last published.
                    mediaController = MediaControllerCompat(this@PlaybackService, it)
                }
                // The state builder is created together with the first session and kept across
                // later sessions.
                setCallback(PlaybackMediaSessionCallback(this@PlaybackService))
                if (playbackStateBuilder == null) {
                    playbackStateBuilder = PlaybackStateCompat.Builder()
                }
            }
        }
        return START_STICKY
    }

    /**
     * The broadcast tells bound in-process clients that playback ended with the task before the
     * player is freed.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_TASK_KILLED))
        releasePlayer()
        stopSelf()
    }

    /**
     * Bounds are exclusive: 0.8 and 2.0 pass, 0.79 and 2.1 do not. On a paused player only the
     * stored value changes, because setting a non-zero speed on a paused player starts it;
     * resumePlayback applies it later.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun setPlaybackSpeed(speed: Float) {
        if (mediaPlayer != null && speed > MIN_PLAYBACK_SPEED && speed < MAX_PLAYBACK_SPEED) {
            mediaPlayer?.run {
                if (isPlaying) {
                    playbackParams = playbackParams.setSpeed(speed)
                }
            }
            playbackSpeed = speed
        }
    }

    /**
     * Seeks to an absolute position in milliseconds; -1 marks a missing extra, and the return
     * exits this method without refreshing the state.
     */
    fun seekToFromIntent(intent: Intent) {
        intent.getIntExtra(EXTRA_SEEK_VALUE, -1).let { result ->
            if (result == -1) {
                return
            }
            mediaPlayer?.run {
                seekTo(result)
            }
            updatePlaybackState()
        }
    }

    /**
     * Rebuilds the whole notification from the current state each time. With more than one track
     * the actions are Previous, Play or Pause, Next at indexes 0, 1, 2, which all show in the
     * compact view; a single track has only the play action at index 0.
     */
    fun updateNotification() {
        val isPlaying = try { mediaPlayer?.isPlaying } catch (exception: Exception) { false } ?: false
        val action = if (isPlaying) {
            NotificationCompat.Action(
                android.R.drawable.ic_media_pause,
                "Pause",
                PendingIntent.getService(
                    this@PlaybackService, 0, Intent(
                        this@PlaybackService,
                        PlaybackService::class.java
                    ).apply { action = ACTION_PAUSE }, 0
                )
            )
        } else {
            NotificationCompat.Action(
                android.R.drawable.ic_media_play,
                "Play",
                PendingIntent.getService(
                    this@PlaybackService, 0, Intent(
                        this@PlaybackService,
                        PlaybackService::class.java
                    ).apply { action = ACTION_PLAY }, 0
                )
            )
        }
        val duration = duration
        val progress = seekPosition
        val isPlaylist = (playlist?.size ?: 0) > 1
        val builder = NotificationCompat.Builder(this@PlaybackService, NOTIFICATION_CHANNEL_ID)
            .setStyle(
                MediaStyle()
                    .setMediaSession(mediaSession?.sessionToken)
                    .setShowActionsInCompactView(
                        *(if (isPlaylist) {
                            intArrayOf(0, 1, 2)
                        } else {
                            intArrayOf(0)
                        })
                    )
            )
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setProgress(duration, progress, false)
            .setOngoing(isPlaying)
            .setContentTitle(currentTrack?.description ?: "")
            .setShowWhen(false)
            .setNotificationSilent()
            .setSmallIcon(R.mipmap.ic_launcher)
        if (isPlaylist) {
            builder.addAction(
                NotificationCompat.Action(
                    android.R.drawable.ic_media_previous,
                    "Previous",
                    PendingIntent.getService(
                        this@PlaybackService, 0, Intent(
                            this@PlaybackService,
                            PlaybackService::class.java
                        ).apply { this.action = ACTION_SKIP_BACK }, 0
                    )
                )
            )
        }
        builder.addAction(action)
        if (isPlaylist) {
            builder.addAction(
                NotificationCompat.Action(
                    android.R.drawable.ic_media_next,
                    "Next",
                    PendingIntent.getService(
                        this@PlaybackService, 0, Intent(
                            this@PlaybackService,
                            PlaybackService::class.java
                        ).apply { this.action = ACTION_SKIP_FORWARD }, 0
                    )
                )
            )
        }
        largeIconBitmap?.let {
            builder.setLargeIcon(it)
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing ID does not add a second one, so this can run on
            // every update.
            notificationManager.createNotificationChannel(NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    AUDIO_PLAYER_NOTIFICATION_CHANNEL_LABEL,
                    NotificationManager.IMPORTANCE_HIGH
            ))
        }
        builder.setChannelId(NOTIFICATION_CHANNEL_ID)

        val notification = builder.build()
        notificationManager.notify(NOTIFICATION_ID, notification)

        // Only go foreground while audio is playing.
        if (isPlaying) {
            startForeground(
                NOTIFICATION_ID,
                notification
            )

            // Activate media session
            mediaSession?.setActive(true)
        }
    }

    internal object ErrorListener : MediaPlayer.OnErrorListener {
        // No error is reported as handled: the player then completes the track, which goes on as its end does
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            return false
        }
    }

    /**
     * Action strings are the intent actions handled by onStartCommand; extras carry the playlist,
     * start index, seek value in milliseconds and speed step.
     */
    companion object {
        const val ACTION_PLAY_TRACK = "playTrack"
        const val ACTION_SEEK_TO = "seekTo"
        const val ACTION_SEEK_BY = "seekBy"
        const val ACTION_SPEED_BY = "speedBy"
        const val ACTION_TASK_KILLED = "taskKilled"
        const val ACTION_STOP = "stop"
        const val ACTION_FINISH = "finish"
        const val ACTION_PAUSE = "pause"
        const val ACTION_PLAY = "play"
        const val ACTION_SKIP_FORWARD = "skipForward"
        const val ACTION_SKIP_BACK = "skipBack"
        const val ACTION_SET_PLAYLIST = "playlist"
        const val ACTION_INITIALIZED = "initialized"
        const val EXTRA_PLAYLIST = "playlist"
        const val EXTRA_START_INDEX = "startIndex"
        const val EXTRA_SEEK_VALUE = "seekPosition"
        const val EXTRA_SPEED_STEP = "speedStep"
        const val NOTIFICATION_CHANNEL_ID = "vampPlayer"
        const val NOTIFICATION_ID = 101
        const val MIN_PLAYBACK_SPEED = 0.79f
        const val MAX_PLAYBACK_SPEED = 2.1f
        const val AUDIO_PLAYER_NOTIFICATION_CHANNEL_LABEL = "Audio Player"
    }
}
