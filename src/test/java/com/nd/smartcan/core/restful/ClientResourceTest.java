/*
 * Sends signed GET, POST and PUT requests through ClientResource to an "/echo" handler on
 * StandInServer, which replies with the method, the caller's uid and the body. Before each test
 * the UCManager singleton is cleared and released, the server's user store is reset and a new
 * account logs in, so each test runs signed in under a fresh uid. Other tests cover a 409 error
 * with its code and message, an expired token being refreshed and the request retried, and a 401
 * once the login is cleared.
 */
package com.nd.smartcan.core.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Signed REST calls through ClientResource against an endpoint registered on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientResourceTest {

    /**
     * Set once in startServer; it ends in "echo/", so test paths are appended directly.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        // echoes "<method> <uid> <body>" for a MAC-signed request; /echo/conflict answers a server error
        StandInServer.handle("/echo", ex -> {
            // Null means no valid signed user. The handler then sends nothing further, and
            // unsignedRequestIsRefused expects a 401 with AUTH_INVALID_TOKEN in that case.
            Long uid = StandInServer.requireUser(ex);
            if (uid == null) {
                return;
            }
            // Any path ending "/conflict" matches; base + "conflict" gives ".../echo/conflict".
            if (ex.getRequestURI().getPath().endsWith("/conflict")) {
                StandInServer.error(ex, 409, "TEST/CONFLICT", "already there");
            } else {
                // A GET has no body, so its echo is "GET <uid> " with a trailing space, as the
                // first assertion expects.
                StandInServer.reply(ex, 200, ex.getRequestMethod() + " " + uid + " " + StandInServer.body(ex));
            }
        });
        base = StandInServer.url() + "echo/";
    }

    /**
     * Id of the account created in setUp, new for each test after the reset.
     */
    private long uid;

    @Before
    public void setUp() {
        // as a new process: no handlers of an earlier UCManager, user read again from the (fresh) local store
        UCManager.getInstance().clearLoginState();
        // Releasing after clearing makes the getInstance call below build a new manager.
        UCManager.releaseInstance();
        StandInServer.Uc.reset();
        uid = StandInServer.Uc.addAccount("13700000001", "pw1111");
        UCManager.getInstance().login("13700000001", "pw1111", "rm");
    }

    @Test
    public void signedGetPostPut() throws Exception {
        // The echo ignores the path, so this checks only that a signed GET with a "${id}" path
        // gets through and is attributed to uid.
        assertEquals("GET " + uid + " ", new ClientResource(base + "${id}").get());

        ClientResource post = new ClientResource(base + "items");
        // The body string given here comes back verbatim in the echo.
        post.addField("{\"a\":1}");
        assertEquals("POST " + uid + " {\"a\":1}", post.post());

        ClientResource put = new ClientResource(base + "items/1");
        put.addField("{\"b\":2}");
        assertEquals("PUT " + uid + " {\"b\":2}", put.put());
    }

    @Test
    public void serverErrorCarriesCodeAndMessage() {
        try {
            new ClientResource(base + "conflict").get();
            fail();
        } catch (ResourceException e) {
            assertEquals(409, e.getStatus().getCode());
            assertEquals("TEST/CONFLICT", e.getExtraErrorInfo().getCode());
            // Wrapping the ResourceException in a DaoException keeps the server's message in its
            // extra error info and the code in its message.
            DaoException dao = new DaoException(e);
            assertEquals("already there", dao.getExtraErrorInfo().getMessage());
            assertTrue(dao.getMessage().contains("TEST/CONFLICT"));
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        String oldToken = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        // Only the server forgets the tokens; the client still holds oldToken.
        StandInServer.Uc.expireTokens();

        assertTrue(new ClientResource(base + "x").get().startsWith("GET " + uid));
        // The retried GET succeeded and the current user now holds a different access token, which
        // shows a refresh took place.
        assertTrue(!oldToken.equals(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken()));
    }

    @Test
    public void unsignedRequestIsRefused() {
        // With the login cleared the request goes out without a signature.
        UCManager.getInstance().clearLogin();
        try {
            new ClientResource(base + "x").get();
            fail();
        } catch (ResourceException e) {
            assertEquals(401, e.getStatus().getCode());
            assertEquals(Code.AUTH_INVALID_TOKEN.getCode(), e.getExtraErrorInfo().getCode());
        }
    }
}
