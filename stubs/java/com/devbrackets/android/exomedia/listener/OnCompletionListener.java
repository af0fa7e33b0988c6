package com.devbrackets.android.exomedia.listener;

/** Part of the ExoMedia stand-in (see VideoView): the video played to its end. */
public interface OnCompletionListener {
    void onCompletion();
}
