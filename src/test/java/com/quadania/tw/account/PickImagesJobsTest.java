/*
 * Tests the chat's picture picker and its large-image viewers under Robolectric. DevicePictures
 * answers media-store queries from a static MatrixCursor, which the first test fills with paths of
 * small PNGs that photo writes into DCIM. smallMemory sets a 32 MB memory class before the viewers
 * open, and both tests assert the pager then keeps one offscreen page. The first test ticks both
 * photos in the grid and previews them; the second opens the choosing viewer directly, ticks its
 * photo and checks that back returns the selection as the result.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.common.BigImageChooseListActivity;
import com.quadania.tw.activity.common.BigImageListActivity;
import com.quadania.tw.activity.common.PickImageGridActivity;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.zgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PickImagesJobsTest extends AccountJobs {

    /** The device's pictures as its media store lists them: two photos in DCIM. */
    public static class DevicePictures extends ContentProvider {
        /**
         * Static so the test can add rows before the provider is registered; it has _ID and DATA
         * (file path) columns.
         */
        public static final MatrixCursor ROWS = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rewound before each return, so every query reads from the first row even after an
            // earlier reader moved the cursor.
            ROWS.moveToPosition(-1);
            return ROWS;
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes an 8x8 PNG filled with the given ARGB color into the public DCIM directory and
     * returns the file, whose absolute path goes into a DATA row.
     */
    public static File photo(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The DCIM directory may not exist on the test's storage; mkdirs creates it and its
        // parents.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void smallMemory(Context context) {
        // A memory class of 32 MB is what the tests treat as a small-memory device.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(32);
    }

    /** The chat's picture picker (the intent its picture button builds): two photos ticked, then seen large on a small-memory device. */
    @Test
    public void pickTwoImagesAndViewThemLarge() throws Exception {
        // External storage is reported as mounted before the picker opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DevicePictures.ROWS.addRow(new Object[]{1, photo("sea.png", 0xff2266cc).getAbsolutePath()});
        DevicePictures.ROWS.addRow(new Object[]{2, photo("hill.png", 0xff33aa44).getAbsolutePath()});
        // Registered under MediaStore.AUTHORITY so the picker's image queries reach
        // DevicePictures.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);

        Intent pick = ConstantParams.getChooseImageOriginalIntent(main, null, null, 9);
        PickImageGridActivity picker = Robolectric.buildActivity(PickImageGridActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.child_grid);
        long end = System.currentTimeMillis() + 5000;
        // The grid fills after the activity starts, so the looper is pumped until its three cells
        // appear or 5 seconds pass.
        while (grid.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
            harness.pump(50);
        }
        assertEquals(3, grid.getAdapter().getCount()); // the camera cell, then the two photos
        // Positions 1 and 2 are the two photos; position 0 is the camera cell.
        for (int i = 1; i <= 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_check).performClick();
        }
        StartHarness.idle();
        assertEquals("2", ((TextView) picker.findViewById(R.id.text_pick_num)).getText().toString());

        // Set only after the picker is up, so it applies to the viewer the preview opens.
        smallMemory(picker);
        tap(picker, R.id.btn_preview);
        BigImageListActivity large = open(picker, BigImageListActivity.class);
        // both pictures in the pager, the first one open, one page kept on each side; its bar (shown on a tap) reads 1/2
        assertEquals(2, ((ViewPager) large.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) large.findViewById(R.id.viewPager)).getOffscreenPageLimit());
        assertEquals("1/2", ((TextView) large.findViewById(R.id.actionBar_title)).getText().toString());
    }

    /** The choosing viewer in the picker's mode on a small-memory device: one page kept on each side; a photo ticked there goes back on back. */
    @Test
    public void aPhotoTickedInTheChoosingViewerGoesBackOnBack() throws Exception {
        smallMemory(main);
        ArrayList<String> urls = new ArrayList<String>(Collections.singletonList(photo("sea.png", 0xff2266cc).getAbsolutePath()));
        // The same list is passed as both URL lists, and fromTag puts the viewer in the picker's
        // mode.
        Intent intent = ConstantParams.getBigImageChooseListIntent(main, urls, urls, 70, 70, 0)
                .putExtra("fromTag", ConstantParams.PICK_IMAGE_GRID_ACTIVITY);
        BigImageChooseListActivity viewer = Robolectric.buildActivity(BigImageChooseListActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getOffscreenPageLimit());

        // Tapping the choose area ticks the photo on the page shown.
        viewer.findViewById(R.id.choose_layout).performClick();
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The result's selectList must hold exactly the ticked photo's path.
        assertEquals(urls, shadowOf(viewer).getResultIntent().getStringArrayListExtra("selectList"));
    }
}
