package com.cyvalio.sdk.start;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.host.AppTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * ApiRequest's calls built, encrypted, sent to the server stand-in and read back into their
 * answer classes; and what they give when the answer is garbled.
 */
public class ApiRequestTest extends AppTest {

    private final ApiRequest api = ApiRequest.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void callsRoundTrip() {
        // An answer that refuses is read back with the server's message.
        RoleInfo role = new RoleInfo();
        role.setServerID("s1");
        role.setGameRoleID("r1");
        ApiResponse refused = api.submitGameRoleInfo(role, "createrole");
        assertNotEquals(0, refused.code);
        assertTrue(refused.message, refused.message.length() > 0);
        assertTrue(server.getRoles().isEmpty());
    }

    @Test
    public void garbledAnswersGiveNull() throws Exception {
        server.stop();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write("{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        }
        // Not gzip at all; then gzip of plain JSON that was never encrypted.
        for (byte[] body : new byte[][]{"{\"code\":0}".getBytes(StandardCharsets.UTF_8), zipped.toByteArray()}) {
            HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), server.getPort()), 0);
            garbled.createContext("/", exchange -> {
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            garbled.start();
            try {
                assertNull(api.sdkActive(null));
            } finally {
                garbled.stop(0);
            }
        }
    }
}
