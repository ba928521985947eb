/*
 * Drives the app's collection and user-auth managers against the running server, using login() and
 * the call helper from HomeActivityShellTest, which hands back each asynchronous result. One test
 * adds and removes a collection and checks the list after each step. One cuts the network off
 * through the JVM-wide default ProxySelector and checks that the login outlives the failed
 * request. One checks the server's message for an empty token.
 */
package com.veldalin.yuwen.manager;

import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.app;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.CollectionModel;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Issue 8 through the app's managers: a registered, logged-in user's collection shows in its list (the taken name and
 * the wrong password are covered by the register and log-in screens' tests); a missing token gets the server's refusal.
 */
public class StubServerThroughManagersTest extends AppTest {

    /**
     * Maps each returned collection to its post's id so the tests can compare plain lists. For
     * example, the list is [102] after post 102 is added.
     */
    static List<Integer> collected() {
        List<CollectionModel> list = call(l -> app().createCollectionManager().get(1, 20, 1, l)).getResult();
        return list.stream().map(c -> c.getPost().getId()).collect(Collectors.toList());
    }

    @Test
    public void collectionAddedShowsInTheListUntilRemoved() {
        login();
        assertEquals(List.of(), collected());
        assertTrue(call(l -> app().createCollectionManager().add("102", 1, l)).isSuccess());
        assertEquals(List.of(102), collected());
        assertTrue(call(l -> app().createCollectionManager().remove("102", 1, l)).isSuccess());
        assertEquals(List.of(), collected());
    }

    @Test
    public void loginIsKeptWhileTheServerCannotBeReached() {
        login();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1))); // no network: every request fails
        AsyncManagerResult offline;
        try {
            offline = call(l -> app().createUserAuthManager().getUserAuth(l));
        } finally {
            // Restored even if the call throws, because the selector is shared by the whole JVM
            // and later tests need to reach the server.
            ProxySelector.setDefault(direct);
        }
        assertFalse(offline.isSuccess());
        // A failed request leaves isAuth true, and the same request succeeds once the direct
        // selector is back.
        assertTrue(app().createUserAuthManager().isAuth());
        assertTrue(call(l -> app().createUserAuthManager().getUserAuth(l)).isSuccess());
    }

    @Test
    public void missingTokenIsRefusedWithAMessage() {
        AsyncManagerResult result = call(l -> app().createUserAuthManager().validToken("", l));
        assertFalse(result.isSuccess());
        assertEquals("token无效", result.getMessage());
    }
}
