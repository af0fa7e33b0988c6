/*
 * Checks the dashboard's folder list, its per-folder menu and the folder video screen against a
 * fake media store and real files under Robolectric's external storage. FakeMediaProvider is
 * registered under the MediaStore authority, so the activities' queries get the rows that addVideo
 * writes next to each file on disk. setUp clears those rows and the adapter's static flag, then
 * adds two videos in Movies and one in Camera. The tests read DashboardActivity's static
 * mediaFolders and mediaFiles lists and click through rows, dialogs and menu sheets.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vian.allformat.videoplayer.Activities.DashboardActivity;
import vian.allformat.videoplayer.Activities.VideoListDisplay;
import vian.allformat.videoplayer.Activities.VideoPlayActivity;
import vian.allformat.videoplayer.Adapters.FolderAdapter;
import vian.allformat.videoplayer.Adapters.VideoListDisplayAdapter;
import vian.allformat.videoplayer.Models.MediaFile;

/**
 * Jobs 10 to 12: the device's video folders, the folder menu, and a folder's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /** The device's video table: one row per file of ROWS, ordered by path as asked. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Each row has five values: id, path, file name, size, duration. MatrixCursor takes them
         * by position, so the caller's projection must name five columns in that order, or addRow
         * throws.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Copied so that sorting leaves ROWS in the order the videos were added.
            List<Object[]> rows = new ArrayList<>(ROWS);
            // Only the path at index 1 is compared, and a sortOrder ending in DESC flips the
            // result. For example, Camera/c.mp4 comes before Movies/a.mp4 ascending and after it
            // descending. Selection and its arguments are ignored, so every row is returned.
            rows.sort((a, b) -> ((String) a[1]).compareTo((String) b[1]) * (sortOrder.endsWith("DESC") ? -1 : 1));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The external storage root that Robolectric provides; all test folders are created under it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /** Writes a video file of the given size and lists it with its duration. */
    static void addVideo(File file, int size, int duration) throws IOException {
        // Creates the folder first so that the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // The id is the row's position counting from 1; size is stored as a long and duration as
        // an int.
        FakeMediaProvider.ROWS.add(new Object[]{FakeMediaProvider.ROWS.size() + 1, file.getAbsolutePath(), file.getName(), (long) size, duration});
    }

    @Before
    public void setUp() throws IOException {
        // The rows and the flag are static and outlive a test, so each test starts from the same
        // three videos.
        FakeMediaProvider.ROWS.clear();
        VideoListDisplayAdapter.bdeleterename = false;
        // Registered before any activity is built, so its MediaStore queries land here.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        addVideo(new File(root, "Movies/a.mp4"), 1000, 60_000);
        addVideo(new File(root, "Movies/b.mp4"), 2048, 30_000);
        addVideo(new File(root, "Camera/c.mp4"), 500, 1_000);
    }

    private static RecyclerView folders(DashboardActivity activity) {
        RecyclerView list = activity.findViewById(R.id.listview_folder);
        // Measured and laid out by hand because nothing lays out the view in the test; without
        // this, findViewHolderForAdapterPosition would find no holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void dashboardGroupsTheVideosByFolder() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Index 0 holds null, so the two real folders sit at 1 and 2 and the adapter counts three
        // items.
        assertNull(DashboardActivity.mediaFolders.get(0));
        assertEquals("Movies", DashboardActivity.mediaFolders.get(1).getDisplayName());
        assertEquals(2, DashboardActivity.mediaFolders.get(1).getNumberOfMediaFiles());
        // 1000 + 2048 bytes, and 60 s + 30 s of duration, summed over the two Movies rows.
        assertEquals(3048, DashboardActivity.mediaFolders.get(1).getMediaSize());
        assertEquals(90_000, DashboardActivity.mediaFolders.get(1).getMediaDuration());
        assertEquals(1, DashboardActivity.mediaFolders.get(2).getNumberOfMediaFiles());
        assertEquals("c.mp4", DashboardActivity.mediaFiles.get(2).get(0).getFileName());

        RecyclerView list = folders(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView count = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoinfolder);
        assertEquals("2 Videos", count.getText().toString());

        // With no rows at all, the dashboard shows its empty-state view.
        FakeMediaProvider.ROWS.clear();
        DashboardActivity none = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, none.findViewById(R.id.ll_novideo).getVisibility());
    }

    @Test
    public void bothSortsShowEveryFolder() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The ascending sort puts Camera before Movies and yields four items, with an ad row at
        // position 1, against three items for the descending sort.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.acceding));
        RecyclerView list = folders(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertEquals("Camera", DashboardActivity.mediaFolders.get(2).getDisplayName());
        // Every position is created and bound by hand, so each view type, the ad row included, is
        // exercised.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
        }
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof FolderAdapter.AdHolder);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.deceding));
        assertEquals(3, folders(activity).getAdapter().getItemCount());
        // Descending by path puts Movies back at index 1.
        assertEquals("Movies", DashboardActivity.mediaFolders.get(1).getDisplayName());
    }

    /** Taps the dialog's positive button; the dialog hands the tap on through the main looper. */
    private static void clickYes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without idling the main looper, the click handler would not yet have run when the
        // asserts read its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sheet of the folder row and picks an item of it. */
    private static void folderMenu(DashboardActivity activity, int row, int item) {
        folders(activity).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_more).performClick();
        // The latest alert dialog is the sheet that ll_more opened; as used here, item 0 is
        // properties, 1 is rename and 2 is delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void folderMenuShowsPropertiesRenamesAndDeletes() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        folderMenu(activity, 1, 0);
        AlertDialog properties = (AlertDialog) ShadowDialog.getLatestDialog();
        // 3048 / 1024 = 2.9765625, printed as 2.98 KB; 90 000 ms is 90 s, printed as 01:30.
        assertEquals("2.98 KB", ((TextView) properties.findViewById(R.id.size)).getText().toString());
        assertEquals("01:30", ((TextView) properties.findViewById(R.id.duration)).getText().toString());
        assertEquals("2 Videos", ((TextView) properties.findViewById(R.id.totalfiles)).getText().toString());

        folderMenu(activity, 1, 1);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edittext1)).setText("  ");
        clickYes(rename);
        assertEquals("Please enter new folder name.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Movies").exists());

        // a folder of that name is there already: nothing moves
        folderMenu(activity, 1, 1);
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edittext1)).setText("Camera");
        clickYes(rename);
        assertEquals("Rename failed.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Movies/a.mp4").exists());
        assertEquals("Movies", DashboardActivity.mediaFolders.get(1).getDisplayName());
        // When the rename fails, the in-memory lists also keep the old paths.
        assertEquals(new File(root, "Movies/b.mp4").getAbsolutePath(), DashboardActivity.mediaFiles.get(1).get(0).getPath());

        folderMenu(activity, 1, 1);
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edittext1)).setText("Clips");
        clickYes(rename);
        // A successful rename moves the folder on disk and updates the folder name and the file
        // paths held in the static lists, as b.mp4's path shows.
        assertTrue(new File(root, "Clips/a.mp4").exists());
        assertFalse(new File(root, "Movies").exists());
        assertEquals("Clips", DashboardActivity.mediaFolders.get(1).getDisplayName());
        assertEquals(new File(root, "Clips/b.mp4").getAbsolutePath(), DashboardActivity.mediaFiles.get(1).get(0).getPath());

        // Row 2 is Camera; deleting it removes the folder on disk and leaves two entries in each
        // list.
        folderMenu(activity, 2, 2);
        clickYes((AlertDialog) ShadowDialog.getLatestDialog());
        assertFalse(new File(root, "Camera").exists());
        assertEquals(2, DashboardActivity.mediaFolders.size());
        assertEquals(2, DashboardActivity.mediaFiles.size());
        assertEquals("Delete successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderOpensItsVideosWhichPlayRenameAndDelete() {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // A tap on the row's main area starts the folder screen, with the folder name as an extra.
        folders(dashboard.get()).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_main_single).performClick();
        Intent open = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals("Movies", open.getStringExtra("foldername"));

        // The started intent is fed straight to a new VideoListDisplay.
        VideoListDisplay display = Robolectric.buildActivity(VideoListDisplay.class, open).setup().get();
        RecyclerView list = display.findViewById(R.id.rvList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is b.mp4 and row 1 is a.mp4, as the play intent below shows. 30 000 ms gives 00:30
        // and 2048 bytes gives 2.00 KB, joined by " | ".
        assertEquals("00:30 | 2.00 KB", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInfo)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llVideo).performClick();
        Intent play = shadowOf(display).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(root, "Movies/a.mp4").getAbsolutePath(), play.getStringExtra("videoUrl"));
        // The intent also carries the folder's two videos as a serializable list.
        assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("list")).size());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMore).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edittext1)).setText("beach");
        clickYes(rename);
        assertTrue(new File(root, "Movies/beach.mp4").exists());
        assertFalse(new File(root, "Movies/b.mp4").exists());
        // The rename sets the adapter's static flag; setUp resets it for the next test.
        assertTrue(VideoListDisplayAdapter.bdeleterename);

        // After the rename the list still has two rows; row 1 is still a.mp4, and item 1 of its
        // sheet is delete.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvMore).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        clickYes((AlertDialog) ShadowDialog.getLatestDialog());
        assertFalse(new File(root, "Movies/a.mp4").exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // the media store now lists what is on disk; the dashboard builds its folders again
        FakeMediaProvider.ROWS.removeIf(row -> ((String) row[1]).contains("/Movies/"));
        FakeMediaProvider.ROWS.add(new Object[]{9, new File(root, "Movies/beach.mp4").getAbsolutePath(), "beach.mp4", 2048L, 30_000});
        // Stopping and restarting the same activity is what rebuilds the static lists here; no new
        // activity is built.
        dashboard.pause().stop().restart().start();
        MediaFile only = DashboardActivity.mediaFiles.get(1).get(0);
        assertEquals("beach.mp4", only.getFileName());
        assertEquals(1, DashboardActivity.mediaFolders.get(1).getNumberOfMediaFiles());
    }

    @Test
    public void deleteDirectoryRemovesNestedFolders() throws IOException {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        File top = new File(root, "Old");
        addVideo(new File(top, "one/two/x.mp4"), 10, 1);
        addVideo(new File(top, "y.mp4"), 10, 1);
        // Removes the files and the nested one/two folders, then returns false for a folder that
        // no longer exists.
        assertTrue(activity.deleteDirectory(top));
        assertFalse(top.exists());
        assertFalse(activity.deleteDirectory(top));
    }
}
