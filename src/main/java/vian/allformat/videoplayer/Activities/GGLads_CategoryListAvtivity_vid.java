package vian.allformat.videoplayer.Activities;

/**
 * The same category list screen, opened by the other half of the category buttons.
 */
public class GGLads_CategoryListAvtivity_vid extends FBads_CategoryListAvtivity_vid {
}
