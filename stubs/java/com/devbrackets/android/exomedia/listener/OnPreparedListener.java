package com.devbrackets.android.exomedia.listener;

/** Part of the ExoMedia stand-in (see VideoView): the video is ready to play. */
public interface OnPreparedListener {
    void onPrepared();
}
