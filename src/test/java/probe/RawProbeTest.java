package probe;
import com.cylelor.utilities.crypto.StringCipher;
import com.cylelor.utilities.storage.ConfigStore;
import com.cylelor.app.xf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.*;
@RunWith(RobolectricTestRunner.class)
public class RawProbeTest {
  @Test public void dump() throws Exception {
    android.content.Context c = RuntimeEnvironment.getApplication();
    try (InputStream s = c.getResources().openRawResource(R.raw.fz20160802)) { byte[] k = new byte[s.available()]; s.read(k); StringCipher.setKey(k); }
    InputStream is = ConfigStore.openResource(c, 2131165193);
    BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
    String l; while ((l = r.readLine()) != null) System.out.println("RAW " + l);
  }
}
