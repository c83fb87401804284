/*
 * Plays a session video on a local ExoPlayer and, when a cast device connects, points the shared
 * player view at a CastPlayer that loads the same first URI. onStart builds the players through
 * preparePlayer. onStop adds watch time, submits it through VideoWatchTimer and releases only the
 * local player. onDestroy releases the cast player and removes the cast state listener. One
 * playerListener serves both players: it drives the buffering spinner and the watch timer, and it
 * turns playback errors into a toast plus a reload button. castingToRemote, set by the cast state
 * listener, decides which player the view shows and whether the local one plays.
 */
package com.selmetec.dls.features.video

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.mediarouter.app.MediaRouteButton
import com.selmetec.companyacademy.R
import com.selmetec.dls.ui.BaseActivity
import com.selmetec.dls.ui.LiveClassSessionsActivity
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.util.Util

class LiveVideoActivity : BaseActivity(), View.OnSystemUiVisibilityChangeListener {

    // The views of activity_video_live.
    private val videoProgressBar: ProgressBar get() = findViewById(R.id.videoProgressBar)
    /**
     * Each of these getters calls findViewById on every access; nothing is stored in a field.
     */
    private val reloadButton: ImageButton get() = findViewById(R.id.reloadButton)
    private val mediaRouteButton: MediaRouteButton get() = findViewById(R.id.mediaRouteButton)
    private val simpleExoPlayerView: SimpleExoPlayerView get() = findViewById(R.id.simpleExoPlayerView)
    private val ratioFillButton: ImageButton get() = findViewById(R.id.ratioFillButton)
    private val ratioFitButton: ImageButton get() = findViewById(R.id.ratioFitButton)
    private val videoNameTextView: TextView get() = findViewById(R.id.videoNameTextView)

    private var exoPlayer: SimpleExoPlayer? = null
    private var castPlayer: CastPlayer? = null
    /**
     * Taken from an intent extra; when true, onStop adds the watched seconds to WatchTime.seconds.
     */
    private var globalTimerEnabled: Boolean = false
    /**
     * True while the cast state is CONNECTED or CONNECTING; read by preparePlayer to choose the
     * visible player.
     */
    private var castingToRemote = false
    /**
     * Compared with LiveClassSessionsActivity.TAG in handleIntent.
     */
    private var callerActivityName: String = ""

    /**
     * Added to both the local and the cast player, so events from either one reach the same
     * spinner and timer logic.
     */
    private val playerListener: Player.EventListener = object : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Hidden first on every state change, so the spinner stays visible only while the
            // state is buffering (2).
            videoProgressBar.visibility = View.GONE
            when (playbackState) {
                // buffering
                2 -> videoProgressBar.visibility = View.VISIBLE
                // ended
                4 -> VideoWatchTimer.instance.submitStats(this@LiveVideoActivity)
                // ready
                3 -> {
                    // Uses the local player's position even when the event comes from the cast
                    // player, and -1 when there is no local player.
                    VideoWatchTimer.instance.setPendingMillis(exoPlayer?.contentPosition ?: -1L)
                    // The timer runs only while playback is ready and meant to play; becoming
                    // ready while paused stops it.
                    if (playWhenReady)
                        VideoWatchTimer.instance.startTimer()
                    else
                        VideoWatchTimer.instance.stopTimer()
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // Maps the error type to a message. Any type other than 0, 1 or 2 yields an empty
            // string, and the toast still shows.
            val errString = when (error.type) {
                // renderer error
                1 -> {
                    val cause = error.rendererException
                    var errMsg = resources.getString(R.string.error_player_renderer)
                    if (cause is com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                        // Special case for decoder initialization failures.
                        val decoderInitializationException = cause
                        if (decoderInitializationException.decoderName == null) {
                            // No decoder was found or the decoders could not be queried.
                            errMsg = if (decoderInitializationException.cause is com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                                getString(R.string.error_querying_decoders)
                            } else if (decoderInitializationException.secureDecoderRequired) {
                                getString(R.string.error_no_secure_decoder)
                            } else {
                                getString(R.string.error_no_decoder)
                            }
                        } else {
                            errMsg = getString(R.string.error_instantiating_decoder)
                        }
                    }
                    errMsg
                }
                // unexpected error
                2 -> resources.getString(R.string.error_player_unexpected)
                // source error
                0 -> {
                    // A source error is reported as a missing video when a connected network
                    // exists, and as a connection problem otherwise.
                    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected)
                        getString(R.string.error_video_not_found)
                    else
                        getString(R.string.error_message_internet_connection)
                }
                else -> ""
            }

            Toast.makeText(this@LiveVideoActivity, errString, Toast.LENGTH_LONG).show()
            // Shown after every error, so the user can rebuild both players through the reload
            // button.
            reloadButton.visibility = View.VISIBLE
        }
    }

    private lateinit var videoParams: VideoParams

    private lateinit var castContext: CastContext

    private var castStateListener: CastStateListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_live)
        VideoUtils.initialize()
        // Throws if the activity was started without video params; launch always puts them.
        videoParams = intent.getParcelableExtra<VideoParams>("com.selmetec.companyacademy_extra_video_params")!!
        CastButtonFactory.setUpMediaRouteButton(this.applicationContext, mediaRouteButton)
        castContext = CastContext.getSharedInstance(this)
        castContext.let {
            // Shows the cast button at start unless no devices are available; the listener below
            // keeps it in step afterwards.
            if (it.castState != CastState.NO_DEVICES_AVAILABLE)
                mediaRouteButton.visibility = View.VISIBLE
            val listener = object : CastStateListener {
                override fun onCastStateChanged(i: Int) {
                    if (i == CastState.NO_DEVICES_AVAILABLE)
                        mediaRouteButton.visibility = View.GONE
                    else
                        mediaRouteButton.visibility = View.VISIBLE

                    // On CONNECTED or CONNECTING, the local player pauses, the view shows the cast
                    // player and castingToRemote becomes true. On any other state, the local
                    // player resumes and is shown again. If no local player exists, for instance
                    // after onStop released it, only the reload button appears.
                    if (i != CastState.CONNECTED && i != CastState.CONNECTING) {
                        castingToRemote = false
                        if (exoPlayer == null) {
                            reloadButton.visibility = View.VISIBLE
                        } else {
                            exoPlayer?.playWhenReady = true
                            simpleExoPlayerView.player = exoPlayer
                        }
                    } else {
                        exoPlayer?.playWhenReady = false
                        simpleExoPlayerView.player = castPlayer
                        castingToRemote = true
                    }
                }
            }
            // Kept in a field so onDestroy can remove it from the shared cast context.
            castStateListener = listener
            it.addCastStateListener(listener)
        }

        callerActivityName = intent.getStringExtra("com.selmetec.companyacademy_extra_caller_activity_name") ?: ""
        globalTimerEnabled = intent.getBooleanExtra("com.selmetec.companyacademy_extra_global_timer", false)
        // Gives the shared timer the session id before any playback starts.
        VideoWatchTimer.instance.setPendingCount(videoParams.sessionId)
        simpleExoPlayerView.setOnSystemUiVisibilityChangeListener(this@LiveVideoActivity)
        // When the controller hides, the screen goes immersive. onSystemUiVisibilityChange brings
        // the controller back when the bars return.
        simpleExoPlayerView.setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
            override fun onVisibilityChange(i: Int) {
                if (i == View.GONE) {
                    val decorView = window.decorView
                    decorView.systemUiVisibility =
                            (
                                    // Lay the content out under the system bars.
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    // Hide the nav bar and status bar
                                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
                }
            }
        })

        // Releases and nulls the cast player so that setupCastMedia builds a new one. The local
        // player is released before preparePlayer creates its replacement.
        reloadButton.setOnClickListener { view ->
            castPlayer?.release()
            castPlayer = null
            releasePlayer()
            // Only the first URI is used. get(0) throws on an empty list, and the cast throws if
            // the entry is not a String.
            preparePlayer(videoParams.uris.get(0) as String)
            view.visibility = View.GONE
        }
        // The fill and fit buttons swap visibility, so only one of the two is offered at a time.
        ratioFillButton.setOnClickListener { view ->
            view.visibility = View.GONE
            // fill
            simpleExoPlayerView.setResizeMode(3)
            ratioFitButton.visibility = View.VISIBLE
        }
        ratioFitButton.setOnClickListener { view ->
            view.visibility = View.GONE
            // fit
            simpleExoPlayerView.setResizeMode(0)
            ratioFillButton.visibility = View.VISIBLE
        }
        videoNameTextView.text = videoParams.videoName
    }

    override fun onDestroy() {
        // Removing the listener stops the shared cast context from calling into this destroyed
        // activity. The cast player is released only here and on reload.
        VideoWatchTimer.instance.reset()
        castStateListener?.let { castContext.removeCastStateListener(it) }
        castStateListener = null
        castPlayer?.release()
        super.onDestroy()
    }

    // The local player is built on every start and released on every stop. The cast player is
    // kept until a reload or destroy, because releasing it ends the cast session.
    override fun onStart() {
        super.onStart()
        // Runs on every start, always with the first URI, after onStop has released the previous
        // local player.
        preparePlayer(videoParams.uris.get(0) as String)
    }

    override fun onStop() {
        if (globalTimerEnabled)
            // Integer division truncates: 2,500 watched ms adds 2 seconds. The value is read
            // before the timer is stopped and the stats are submitted.
            WatchTime.seconds += (VideoWatchTimer.instance.watchedMillis / 1000).toInt()
        VideoWatchTimer.instance.stopTimer()
        VideoWatchTimer.instance.submitStats(this@LiveVideoActivity)
        releasePlayer()
        super.onStop()
    }

    private fun setupCastMedia() {
        // Kept across stop and start: a cast running while the screen was stopped goes on.
        if (castPlayer != null) return
        // Build the media queue and the player used while casting.
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        metadata.putString(MediaMetadata.KEY_TITLE, videoParams.videoName)

        // A one-item queue holding the first URI as a buffered stream with a generic video content
        // type and the video name as its title.
        val mediaItems = arrayOfNulls<MediaQueueItem>(1)
        val mediaInfo: MediaInfo? = MediaInfo.Builder(videoParams.uris.get(0) as String).let {
            it.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            it.setContentType("video/x-unknown")
            it.setMetadata(metadata)
            it.build()
        }
        mediaItems[0] = MediaQueueItem.Builder(mediaInfo).build()

        castPlayer = CastPlayer(castContext).also {
            it.addListener(playerListener)
            it.setSessionAvailabilityListener(object : CastPlayer.SessionAvailabilityListener {
                // Cast session available: load the queue.
                override fun onCastSessionAvailable() {
                    // Each time a session becomes available, loads item 0 of the queue from
                    // position 0.
                    castPlayer?.loadItems(mediaItems, 0, 0L, 0)
                }

                override fun onCastSessionUnavailable() {
                }
            })
        }
    }

    // Builds the local player on each call, and the cast player when none is kept.
    private fun preparePlayer(url: String) {
        // ExoPlayer Cast
        setupCastMedia()

        // The user agent for HTTP requests is built from the app name.
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        val mediaDataSourceFactory = com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, userAgent)

        val exoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(this, com.google.android.exoplayer2.trackselection.DefaultTrackSelector())
        exoPlayer.addListener(playerListener)
        // While casting, the new local player starts paused, so only the remote device plays.
        exoPlayer.playWhenReady = !castingToRemote
        // A URL ending in ".m3u8" gets an HLS source; anything else, such as ".../clip.mp4", gets
        // an extractor source.
        val videoSource = if (url.endsWith(".m3u8"))
            com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url))
        else
            com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url))

        exoPlayer.prepare(videoSource)

        // The local player is prepared even while casting, so it can take over at once when the
        // cast state listener sees the session end.
        this.simpleExoPlayerView.player = if (castingToRemote) castPlayer else exoPlayer
        // Stored only after preparation; releasePlayer and the cast listener act on this field.
        this.exoPlayer = exoPlayer
    }

    private fun releasePlayer() {
        exoPlayer?.let {
            // The listener is removed first, so the released player no longer delivers events to
            // the shared listener.
            it.removeListener(playerListener)
            it.release()
        }
        // Nulling the field lets the cast listener show the reload button instead of resuming a
        // released player.
        exoPlayer = null
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // A value of 0 means no system UI flags are set, that is, the bars are visible again.
        if (visibility == 0)
            simpleExoPlayerView.showController()
    }

    override fun handleIntent(intent: Intent) {
        // Notification id 3 closes the screen only when the caller was LiveClassSessionsActivity.
        // For any other caller it does nothing and is not passed to the base class.
        when (intent.getIntExtra("notificationId", 0)) {
            3 -> {
                if (this.callerActivityName == LiveClassSessionsActivity.TAG)
                    onBackPressed()
            }
            else -> super.handleIntent(intent)
        }
    }

    companion object {

        /**
         * Always records LiveClassSessionsActivity.TAG as the caller and sets no global timer
         * extra, so globalTimerEnabled stays false.
         */
        @JvmStatic
        fun launch(context: Context, videoParams: VideoParams) {
            val intent = Intent(context, LiveVideoActivity::class.java)
            intent.putExtra("com.selmetec.companyacademy_extra_video_params", videoParams)
            intent.putExtra("com.selmetec.companyacademy_extra_caller_activity_name", LiveClassSessionsActivity.TAG)
            context.startActivity(intent)
        }
    }
}
