package vian.allformat.videoplayer.utilities;

/**
 * Called with the status video that was tapped in a list.
 */
public interface FunctionListener {
    /**
     * Named Listener as it stands; implementers receive the Data of the tapped item.
     */
    void Listener(Data data);
}
