/*
 * A FrameLayout that plays one URI through an ExoPlayer, drawing into a SurfaceView under a
 * preview image that is hidden at the first rendered frame. prepared makes the prepared listener
 * fire once per video. In edit mode no player is made, and every call that needs one does nothing.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoMedia 4's VideoView (ExoMedia 4 is not served; 5 has another API): a view that
 * plays one video through ExoPlayer 2.19.1, with a preview image until the first frame shows.
 */
public class VideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ImageView previewImageView;
    private ExoPlayer player;
    private boolean releaseOnDetachFromWindow = true;
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!isInEditMode()) {
            player = new ExoPlayer.Builder(context).build();
            player.setVideoSurfaceView(surfaceView);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY && !prepared) {
                        prepared = true;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared();
                        }
                    } else if (state == Player.STATE_ENDED && onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    previewImageView.setVisibility(GONE);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(error);
                    }
                }
            });
        }
    }

    public void setVideoURI(Uri uri) {
        if (player == null) {
            return;
        }
        prepared = false;
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setPreviewImage(Uri uri) {
        previewImageView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(uri).into(previewImageView);
    }

    public void setRepeatMode(int repeatMode) {
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetachFromWindow) {
        this.releaseOnDetachFromWindow = releaseOnDetachFromWindow;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** The media item the player holds, or null when none. */
    public Uri getVideoUri() {
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        return item == null || item.localConfiguration == null ? null : item.localConfiguration.uri;
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    public void start() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean restart() {
        if (player == null || player.getCurrentMediaItem() == null) {
            return false;
        }
        player.seekTo(0);
        player.play();
        return true;
    }

    public void reset() {
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
        prepared = false;
        previewImageView.setVisibility(VISIBLE);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            release();
        }
    }
}
