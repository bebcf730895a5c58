/*
 * Signs in through the login screen against the server that ServerTest starts. The tests check
 * that the right password opens MainnewActivity with the server's token and balance stored in
 * UserInfo, and that a wrong password shows the server's error text and creates no token.
 */
package com.prirazo.dlpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.ui.LoginActivity;
import com.prirazo.dlpark.ui.MainnewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start: LoginActivity, the launcher, signs in against the stand-in and shows MainnewActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    /**
     * Opens the login screen with the mobile number extra and checks that it fills the mobile
     * field. It then enters the password and taps sign in. The caller waits for the outcome,
     * because the answer arrives asynchronously.
     */
    private LoginActivity signInWith(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("mobilenumber", USER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(USER, ((EditText) login.findViewById(R.id.login_mobile)).getText().toString());
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_sure).performClick();
        return login;
    }

    @Test
    public void signsInAndShowsMain() {
        Intent next = nextStarted(signInWith("123456"));
        assertEquals(MainnewActivity.class.getName(), next.getComponent().getClassName());
        // Only one login has happened, so the server's token map holds one entry, and UserInfo
        // must carry that token.
        assertEquals(server.tokens.keySet().iterator().next(), UserInfo.sharedUserInfo().AccessToken);
        // 100.0 is the balance the server holds for USER, copied into UserInfo on sign-in.
        assertEquals(100.0, UserInfo.sharedUserInfo().balance, 0.001);
        MainnewActivity main = Robolectric.buildActivity(MainnewActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.parkload_berthpark));
        System.out.println("Started: " + main.getClass().getSimpleName() + " for " + UserInfo.sharedUserInfo().mobilenumber);
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        signInWith("000000");
        // The error toast only appears after the HTTP answer is handled on the main looper, so the
        // test waits for it.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.tokens.size());
    }
}
