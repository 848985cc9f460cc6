package smoke;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void loads() {
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals("TalsaRex", app.getString(com.ralderel.talsarex.R.string.app_name));
    }
}
