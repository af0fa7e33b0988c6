package vian.allformat.videoplayer.Activities;

/**
 * The video list of one language: the same screen as a category's.
 */
public class LanguageVideoListActivity extends CategoryVideoListActivity {
}
