package com.devbrackets.android.exomedia.listener;

/** Part of the ExoMedia stand-in (see VideoView): the video could not be played. */
public interface OnErrorListener {
    boolean onError(Exception e);
}
