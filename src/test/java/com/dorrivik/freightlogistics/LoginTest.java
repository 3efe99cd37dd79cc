/*
 * Robolectric tests for the login screen, a single activity whose mode comes from the type extra:
 * 1 for code login, 2 for password, 4 for register, plus a reset form reached from the password
 * screen. Once JVerificationInterface has been initialised, the code screen also shows a one-key
 * dialog. Tests fill the form with fill, submit, and then check either that the screen finishes
 * into HomeActivity with a token and user id in shared preferences, or that a toast refuses the
 * input.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.login.LoginActivity;
import com.dorrivik.mylibrary.util.SharePrefUtil;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static LoginActivity login(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", type);
        return start(LoginActivity.class, intent);
    }

    /** Fills the form; a null code asks the stand-in for one (it prints it) and types it in. */
    private void fill(LoginActivity activity, String phone, String passwd) {
        activity.binding.loginPhone.setText(phone);
        // Only a visible code field gets a code: sendCode is tapped, the store's codes map is
        // polled for this phone, and the issued code is typed in, so the password form skips this
        // step.
        if (activity.binding.smsCode.isShown()) {
            activity.binding.sendCode.performClick();
            waitFor(() -> store.codes.containsKey(phone));
            activity.binding.smsCode.setText(store.codes.get(phone));
        }
        // A null password leaves the field alone, for the code-only form.
        if (passwd != null) {
            activity.binding.loginPwd.setText(passwd);
        }
        // performClick toggles the box, so fill must run once per activity to leave the agreement
        // ticked.
        activity.binding.checkbox.performClick();
    }

    private static void submitAndExpectHome(LoginActivity activity) {
        activity.binding.btnSubmit.performClick();
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // A non-empty saved token is what shows the session was stored.
        assertFalse(SharePrefUtil.getString("token", "").isEmpty());
    }

    @Test
    public void smsCodeLoginStartsTheCountdownAndSignsIn() {
        LoginActivity activity = login(1);
        fill(activity, "13912345678", null);
        // Sending the code makes the button unclickable and starts a countdown whose first label
        // reads 59s.
        waitFor(() -> !activity.binding.sendCode.isClickable());
        assertEquals("59s后重新获取", activity.binding.sendCode.getText().toString());
        submitAndExpectHome(activity);
        assertEquals(store.users.get("13912345678").id, SharePrefUtil.getString("userId", ""));
    }

    @Test
    public void loginRefusesAnUntickedAgreementABadPhoneAndAWrongCode() {
        LoginActivity activity = login(1);
        activity.binding.loginPhone.setText("13912345678");
        // The checks run in order: the agreement first, then an 11-digit phone (the 10-digit one
        // is refused), and only then the code, so each step clears just the previous refusal.
        activity.binding.smsCode.setText("000000");
        activity.binding.btnSubmit.performClick();
        assertEquals("请同意我们的协议", ShadowToast.getTextOfLatestToast());
        activity.binding.checkbox.performClick();
        activity.binding.loginPhone.setText("1391234567");
        activity.binding.btnSubmit.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        activity.binding.loginPhone.setText("13912345678");
        activity.binding.btnSubmit.performClick();
        // The wrong code is refused by a later toast, and the screen stays open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordLoginFromTheSmsScreenRefusesAWrongPassword() {
        LoginActivity sms = login(1);
        // text3 on the code screen starts the same activity with type 2.
        sms.binding.text3.performClick();
        Intent next = nextStarted(sms);
        assertEquals(2, next.getIntExtra("type", 0));
        LoginActivity activity = start(LoginActivity.class, next);
        // abc124 is refused first, and the same screen then accepts abc123 for this existing
        // account.
        fill(activity, "13800000001", "abc124");
        activity.binding.btnSubmit.performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        activity.binding.loginPwd.setText("abc123");
        submitAndExpectHome(activity);
    }

    @Test
    public void registerThenResetThePasswordAndLogInWithTheNewOne() {
        LoginActivity register = login(4);
        fill(register, "13712345678", "pass12");
        submitAndExpectHome(register);

        LoginActivity password = login(2);
        // text3 on the password screen opens the reset form; it finishes back onto the password
        // screen, which still works and then logs in with the new password.
        password.binding.text3.performClick();
        LoginActivity reset = start(LoginActivity.class, nextStarted(password));
        fill(reset, "13712345678", "new123");
        reset.binding.btnSubmit.performClick();
        waitFor(reset::isFinishing);

        fill(password, "13712345678", "new123");
        submitAndExpectHome(password);
    }

    @Test
    public void oneKeyLoginSignsInTheDevicesNumber() {
        // Initialising JVerificationInterface is what makes the code screen open the one-key
        // dialog.
        JVerificationInterface.init(RuntimeEnvironment.getApplication(), (code, result) -> { });
        LoginActivity activity = login(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first Button found in the dialog's view tree is taken as the one-key login, which
        // signs in the number JVerificationInterface.PHONE.
        button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(store.users.get(JVerificationInterface.PHONE).id, SharePrefUtil.getString("userId", ""));
    }

    @Test
    public void passwordLoginFromTheOneKeyPageKeepsThePasswordScreen() {
        JVerificationInterface.init(RuntimeEnvironment.getApplication(), (code, result) -> { });
        LoginActivity activity = login(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Choosing password login from the dialog dismisses it and starts the form with type 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.text3).performClick();
        LoginActivity password = start(LoginActivity.class, nextStarted(activity));
        assertEquals(2, password.getIntent().getIntExtra("type", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search that returns the first Button in child order, or null when the tree has
     * none.
     */
    private static Button button(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Button found = child instanceof Button ? (Button) child
                    : child instanceof ViewGroup ? button((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
