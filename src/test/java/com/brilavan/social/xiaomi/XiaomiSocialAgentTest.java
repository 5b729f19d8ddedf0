/*
 * Checks that XiaomiSocialAgent signs in through ManagerService.payXiaomiService and turns the pay
 * service's user into a SocialUserInfo result. It also checks that the agent reuses that user
 * instead of signing in again. Each agent(uid) call installs a new XiaomiPayServiceStub that
 * counts doLogin calls in logins, so a test can show how many times sign-in ran. Results are
 * collected in order and checked through assertResult, which also exports each result's map. After
 * every test the router field is cleared, so no stub carries over.
 */
package com.brilavan.social.xiaomi;

import com.brilavan.core.common.router.ManagerService;
import com.brilavan.core.common.router.listener.channel.XmLoginCallback;
import com.brilavan.social.SocialResult;
import com.brilavan.social.SocialUserInfo;
import com.brilavan.stubs.XiaomiPayServiceStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class XiaomiSocialAgentTest {

    private final List<SocialResult> results = new ArrayList<>();

    /**
     * JUnit makes a new instance for each test, so this count starts at zero in every test.
     */
    private int logins;

    @After
    public void tearDown() {
        ManagerService.payXiaomiService = null;
    }

    /**
     * An empty uid gives a user without an openid, and a null uid makes the stub's doLogin fail.
     */
    private XiaomiSocialAgent agent(String uid) {
        ManagerService.payXiaomiService = new XiaomiPayServiceStub(uid, "Mi", "t1") {
            @Override
            public void doLogin(XmLoginCallback callback) {
                logins++;
                super.doLogin(callback);
            }
        };
        return newAgent();
    }

    private static XiaomiSocialAgent newAgent() {
        XiaomiSocialAgent agent = new XiaomiSocialAgent();
        agent.init(RuntimeEnvironment.getApplication(), () -> { });
        return agent;
    }

    /**
     * Also throws ClassCastException if the result is not a SocialUserInfo, so a wrong result type
     * fails the test.
     */
    private static HashMap<String, String> assertResult(SocialResult result, int retCode, String reason) {
        assertEquals(retCode, result.getRetCode());
        assertEquals(reason, result.getReason());
        HashMap<String, String> hashMap = new HashMap<>();
        ((SocialUserInfo) result).getHashMap(hashMap);
        return hashMap;
    }

    @Test
    public void loginSignsInThroughThePayService() {
        agent("u1").login(results::add);
        // Success is retCode 1 with its reason, and both accountId and the exported openid come
        // from the stub's uid.
        HashMap<String, String> hashMap = assertResult(results.get(0), 1, "登录成功");
        assertEquals("u1", ((SocialUserInfo) results.get(0)).getAccountId());
        assertEquals("u1", hashMap.get("openid"));
        assertEquals("Mi", hashMap.get("nickname"));
        assertEquals("t1", hashMap.get("token"));
        assertEquals("1", hashMap.get("retCode"));

        // a user without an openid is never taken from the pay service
        XiaomiSocialAgent noOpenid = agent("");
        noOpenid.login(results::add);
        // Index 2 is this second call, and it still gives retCode 0 with no openid key; the empty
        // user is never reused as a valid sign-in.
        noOpenid.login(results::add);
        assertFalse(assertResult(results.get(2), 0, "openid 为空").containsKey("openid"));
        // The null-uid stub calls onLoginFail, and the agent answers at index 3 with retCode 0 and
        // its failure reason.
        agent(null).login(results::add);
        assertResult(results.get(3), 0, "登录失败");
    }

    @Test
    public void laterCallsAreAnsweredWithoutSigningInAgain() {
        XiaomiSocialAgent agent = agent("u1");
        agent.login(results::add);
        agent.login(results::add);
        agent.updateUserInfo(results::add);
        agent.updateUserInfo(results::add, 2);
        // a new agent finds the user that the pay service keeps
        newAgent().updateUserInfo(results::add);
        // That is two logins and three updateUserInfo calls, including the new agent's call, and
        // every result carries openid u1.
        assertEquals(5, results.size());
        for (SocialResult result : results) {
            assertEquals("u1", assertResult(result, 1, "登录成功").get("openid"));
        }
        // Only the first login reached doLogin; the new agent's call did not sign in again either.
        assertEquals(1, logins);
    }

    @Test
    public void getUserInfoStartsASignInWhenNoUser() {
        XiaomiSocialAgent agent = agent("u1");
        // With no user yet, the call returns retCode 0 and starts a sign-in. The stub answers at
        // once, so the next call already sees the user.
        assertResult(agent.getUserInfo(), 0, "尚未登录");
        SocialResult result = agent.getUserInfo();
        assertEquals("u1", assertResult(result, 1, "登录成功").get("openid"));
        // assertSame shows that getLoginResult returns the same object that getUserInfo just gave.
        assertSame(result, agent.getLoginResult());

        XiaomiSocialAgent failing = agent(null);
        failing.getUserInfo();
        // When sign-in fails, the second call still has no user and again returns retCode 0.
        assertResult(failing.getUserInfo(), 0, "尚未登录");
    }
}
