/*
 * Fills the app's external-storage folder with 40 empty JPEG files whose modification times are
 * shuffled, opens My Creativity, and checks that FolderImageStringList runs strictly from newest
 * to oldest.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCreativityOrderTest {

    /** My Creativity's newest-first rule holds for a folder of more than 32 files too. */
    @Test
    public void manySavedFilesListNewestFirst() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Activity_FirstScreen_App.app_name_string);
        folder.mkdirs();
        List<Integer> ages = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            ages.add(i);
        }
        // Seed 7 fixes the shuffle; each file gets a distinct age, one minute apart, so no two
        // times tie and the strict > can hold.
        Collections.shuffle(ages, new java.util.Random(7));
        for (int i = 0; i < ages.size(); i++) {
            File file = new File(folder, "Stylepic_" + i + ".jpg");
            file.createNewFile();
            file.setLastModified(1_000_000_000_000L + ages.get(i) * 60_000L);
        }
        Activity_MyCreativity activity = Robolectric.buildActivity(Activity_MyCreativity.class).setup().get();
        // Each neighbouring pair is compared by the file's last-modified time.
        for (int i = 1; i < activity.FolderImageStringList.size(); i++) {
            assertTrue(new File(activity.FolderImageStringList.get(i - 1).getPath()).lastModified()
                    > new File(activity.FolderImageStringList.get(i).getPath()).lastModified());
        }
    }
}
