/*
 * Covers the status saver from three sides. The first is the first folder row on the dashboard.
 * The second is the saver with an empty statuses folder, and the third is the saver with real
 * files through to the full-screen pager's save and share buttons. Files are written straight into
 * the statuses folder on Robolectric's external storage. Permissions are granted on the
 * application shadow before the screens that need them are built. The dashboard's folders come
 * from FoldersTest's fake media provider, registered under the MediaStore authority.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import vian.allformat.videoplayer.Activities.DashboardActivity;
import vian.allformat.videoplayer.Activities.ImageDisplayShareActivity;
import vian.allformat.videoplayer.Activities.StatusWelcomeActivity;
import vian.allformat.videoplayer.Activities.WhatsappStatusSaverActivity;
import vian.allformat.videoplayer.Models.AllPojo;
import vian.allformat.videoplayer.utilities.PermissionUtils;

/**
 * Job 13: the status saver, from the first row of the folder list.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * The folder the saver reads; tests create and fill it before building the saver.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    @Test
    public void firstRowOpensTheWelcomeOnceThenTheStatuses() throws Exception {
        // Registering the fake under MediaStore.AUTHORITY routes the dashboard's media queries to
        // it; ROWS is static, so it is cleared before adding this test's video.
        Robolectric.setupContentProvider(FoldersTest.FakeMediaProvider.class, MediaStore.AUTHORITY);
        FoldersTest.FakeMediaProvider.ROWS.clear();
        FoldersTest.addVideo(new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4"), 10, 1000);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.listview_folder);
        // The list is measured and laid out by hand so that findViewHolderForAdapterPosition finds
        // row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main_lay);

        first.performClick();
        // The first tap goes to the welcome page.
        Intent welcome = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StatusWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        StatusWelcomeActivity page = Robolectric.buildActivity(StatusWelcomeActivity.class, welcome).setup().get();
        // Start opens the saver and finishes the welcome page.
        page.findViewById(R.id.btnStart).performClick();
        assertEquals(WhatsappStatusSaverActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // After the welcome has been passed, the same row goes straight to the saver.
        first.performClick();
        assertEquals(WhatsappStatusSaverActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyStatusesFolderShowsTheEmptyTextOnScreen() {
        // An existing but empty folder, with permissions already granted, is the case under test.
        statuses.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permmisson);
        WhatsappStatusSaverActivity saver = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        View empty = saver.findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        assertTrue(empty.getHeight() > 0);
        // The text must have height and end within the window's decor view, so it is really on
        // screen.
        assertTrue(at[1] + empty.getHeight() <= saver.getWindow().getDecorView().getHeight());
    }

    @Test
    public void statusesOpenInThePagerToSaveAndShare() throws Exception {
        statuses.mkdirs();
        Files.write(new File(statuses, "a.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(statuses, "b.mp4").toPath(), new byte[]{4, 5, 6, 7});
        // .nomedia sits in the folder without being a status.
        new File(statuses, ".nomedia").createNewFile();

        WhatsappStatusSaverActivity asked = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        // Without permissions the saver asks for them with request code 3.
        assertEquals(3, shadowOf(asked).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permmisson);
        WhatsappStatusSaverActivity saver = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        RecyclerView list = saver.findViewById(R.id.rvList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Two rows for three files: the .nomedia file is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, saver.findViewById(R.id.tvEmpty).getVisibility());

        int video = 1;
        list.findViewHolderForAdapterPosition(video).itemView.findViewById(R.id.vfriends_videos).performClick();
        Intent open = shadowOf(saver).getNextStartedActivity();
        // The row position travels as "pos", and isDeleteVisible is read with default true, so
        // only an explicit false passes.
        assertEquals(video, open.getIntExtra("pos", -1));
        assertFalse(open.getBooleanExtra("isDeleteVisible", true));

        ImageDisplayShareActivity pager = Robolectric.buildActivity(ImageDisplayShareActivity.class, open).setup().get();
        // The pager opens on the tapped row and hides Delete for statuses.
        assertEquals(video, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, pager.findViewById(R.id.btnDelete).getVisibility());
        // The path of the shown status comes from the list the intent carried, at the same
        // position.
        String shown = ((ArrayList<AllPojo>) open.getSerializableExtra("itemList")).get(video).getStatus_name();

        pager.findViewById(R.id.btnSave).performClick();
        // Save copies the file under its own name into Downloads/VideoStatus; comparing bytes
        // checks the whole copy.
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus"), new File(shown).getName());
        assertArrayEquals(Files.readAllBytes(new File(shown).toPath()), Files.readAllBytes(saved.toPath()));

        pager.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser whose wrapped send intent carries the status as a file URI
        // stream.
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(shown)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
