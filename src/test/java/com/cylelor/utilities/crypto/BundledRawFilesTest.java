/*
 * Before each test, the bytes of one bundled raw file are installed as StringCipher's key, and
 * after it the key is cleared, so every read in between deciphers with that key. The tests read
 * server_config through ServerConfigLoader and again directly through StringCipher.openStream.
 * They parse four XML files opened through StringCipher.openRawResource and load winner_config
 * through ConfigStore. They also check that the security file is usable as a Triple DES key.
 * collectServers walks the parsed JSON tree recursively and gathers every host name or URL it
 * finds, so the loopback check covers the whole file and not only known paths.
 */
package com.cylelor.utilities.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cylelor.network.NetworkServiceConfig;
import com.cylelor.app.financial.util.ServerConfigLoader;
import com.cylelor.app.xf.R;
import com.cylelor.utilities.storage.ConfigStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The raw files the app ships, read as WinnerApplication and its config classes read them: the
 * bundled key deciphers each config file into the form its parser takes, and every server named
 * in them is this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledRawFilesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setBundledKey() throws Exception {
        // as WinnerApplication.loadBundledData
        try (InputStream stream = context.getResources().openRawResource(R.raw.fz20160802)) {
            // The buffer is sized from available(), and the single read only has to return more
            // than zero bytes.
            byte[] key = new byte[stream.available()];
            assertTrue(stream.read(key) > 0);
            // Every StringCipher and ConfigStore read in the tests runs after this, so each one
            // deciphers with this key.
            StringCipher.setKey(key);
        }
    }

    @After
    public void clearKey() {
        // The key is passed to a static method, so a null here keeps one test's key from reaching
        // whatever runs next in the same process.
        StringCipher.setKey(null);
    }

    @Test
    public void serverConfigDeciphersToLocalServers() throws Exception {
        // The loader reads and deciphers the file itself; these checks only show that the fields
        // it exposes were parsed.
        NetworkServiceConfig config = ServerConfigLoader.load(context);
        assertNotNull(config);
        assertTrue(config.getHomePageConfig().get("bottomMessageMenu").getAsBoolean());
        assertFalse(config.getBaseConfig().get("opStationPrefix").getAsString().isEmpty());
        assertFalse(config.getBaseConfig().get("userAgentPrefix").getAsString().isEmpty());

        JsonElement json;
        // The same file is deciphered a second time by hand so the raw JSON tree can be searched.
        try (InputStreamReader reader = new InputStreamReader(StringCipher.openStream(context, R.raw.server_config), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader);
        }
        JsonElement quote = json.getAsJsonObject().getAsJsonObject("macsServices").getAsJsonObject("quoteServices");
        assertEquals("127.0.0.1", quote.getAsJsonObject().getAsJsonObject("preferAddress").get("hostName").getAsString());
        List<String> servers = new ArrayList<>();
        // The top-level element has no member name, hence null.
        collectServers(null, json, servers);
        // At least five server strings must be found, so the loopback loop below cannot pass on an
        // empty or sparse result.
        assertTrue(servers.size() > 4);
        for (String server : servers) {
            assertTrue(server, server.startsWith("127.0.0.1") || server.startsWith("http://127.0.0.1:"));
        }
    }

    @Test
    public void configFilesDecipherIntoTheirParsersForms() throws Exception {
        int[] xmlFiles = {R.raw.requirementscfg, R.raw.trade_function_config, R.raw.quote_more_item_config,
                R.raw.market_overview_item_config};
        // These are parallel arrays: roots[i] is the root element name that xmlFiles[i] must parse
        // to.
        String[] roots = {"config", "config", "tabs", "tabs"};
        for (int i = 0; i < xmlFiles.length; i++) {
            try (InputStream in = StringCipher.openRawResource(context, xmlFiles[i])) {
                // A successful parse shows the deciphered bytes are well-formed XML, and the root
                // name shows the right file was read.
                assertEquals(roots[i], DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getDocumentElement().getNodeName());
            }
        }

        Properties settings = new Properties();
        try (InputStream in = ConfigStore.openResource(context, R.raw.winner_config)) {
            settings.load(in);
        }
        assertEquals(8, settings.getProperty("security_key").length());
        for (Map.Entry<Object, Object> entry : settings.entrySet()) {
            String value = entry.getValue().toString();
            // Values without "http" pass untouched, and any value that mentions http must name a
            // loopback URL with a port.
            assertTrue(value, !value.contains("http") || value.contains("http://127.0.0.1:"));
        }
    }

    @Test
    public void securityFileIsATripleDesKey() throws Exception {
        byte[] key;
        try (InputStream in = context.getResources().openRawResource(R.raw.security)) {
            key = new byte[in.available()];
            // Exactly 24 bytes are required, which is the length of a three-key DESede key.
            assertEquals(24, in.read(key));
        }
        Cipher cipher = Cipher.getInstance("DESede");
        // init throws if the bytes are not accepted as a DESede key.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        // "DESede" alone selects ECB with PKCS5 padding, so one input byte is padded to a single
        // 8-byte block.
        assertEquals(8, cipher.doFinal(new byte[]{1}).length);
    }

    /** Host names and URLs anywhere in the JSON tree. */
    private static void collectServers(String name, JsonElement element, List<String> servers) {
        // Each object member passes its own key down as the name, so a string leaf can be judged
        // by the key it sits under.
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectServers(entry.getKey(), entry.getValue(), servers);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                // Array items inherit the array's member name, so both strings in "host": ["a",
                // "b"] are collected.
                collectServers(name, item, servers);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            // A string is kept if its key is host or hostName, or if it contains "://"; numbers
            // and booleans, such as a port, are never collected.
            if ("host".equals(name) || "hostName".equals(name) || value.contains("://")) {
                servers.add(value);
            }
        }
    }
}
