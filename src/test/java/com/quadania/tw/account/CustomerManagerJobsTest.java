package com.quadania.tw.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.MyFileActivity;
import com.quadania.tw.activity.common.CollectFilePreviewActivity;
import com.quadania.tw.utils.FileUtils;
import com.quadania.zgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyFilesJobsTest extends AccountJobs {

    /**
     * "My files" on the Me tab of the customer managers' main screen (the role choice opens it for a
     * customer manager; started here directly): a document the app keeps on the device opens in the
     * file preview.
     */
    @Test
    public void openAFileFromMyFiles() throws Exception {
        File doc = new File(FileUtils.getFilePath(), "patrol-report.txt");
        try (FileWriter out = new FileWriter(doc)) {
            out.write("route 3, all clear\n");
        }

        com.quadania.tw.activity.MainActivity enterprise = Robolectric.buildActivity(com.quadania.tw.activity.MainActivity.class).setup().get();
        enterprise.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        enterprise.findViewById(R.id.btn_file).performClick();
        MyFileActivity files = open(enterprise, MyFileActivity.class);
        harness.pump(300);

        ListView list = (ListView) files.findViewById(R.id.lvMyFile);
        // the age group's header, then the file
        shadowOf(list).performItemClick(1);
        CollectFilePreviewActivity preview = open(files, CollectFilePreviewActivity.class);
        assertTrue(StartHarness.visibleTexts(preview).toString(),
                StartHarness.visibleTexts(preview).contains(FileUtils.getFileShowName("patrol-report.txt")));
    }
}
