/*
 * Runs the forgot-password flow end to end. Each test opens the unlock screen, presses its forgot
 * button and drives ForgotPassActivity against a local ApiServer, which writes mails as files into
 * a temporary outbox folder. setUp resets the DataManager singleton, marks setup as finished,
 * stores the passcode 1234, starts the server and points ApiBuilder at it. Tests read the
 * six-digit code out of a mail file, type it back, and check toasts, view visibility, the stored
 * password and the restore mail. The main looper is idled by hand, so callbacks posted from
 * network work run before the checks.
 */
package com.free.app.locker.applock.forgot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.free.app.locker.applock.LockInput;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.network.ApiHelper;
import com.free.app.locker.applock.data.network.core.ApiBuilder;
import com.free.app.locker.applock.data.prefs.PreferenceKeys;
import com.free.app.locker.applock.ui.forgot_password.ForgotPassActivity;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.custom.UnlockAppView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Restore address saved by most tests; sendCode matches the mail's To header against it.
     */
    private static final String MAIL = "owner@example.com";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ThemeModules themes = ThemeModules.getInstance();
    private File outbox;

    @Before
    public void setUp() throws Exception {
        // Dropping the cached DataManager lets each test get one built on its own fresh
        // application.
        clearStatic(DataManager.class, "instance");
        AppUtils.setIsAppSetupFinished(true);
        // Type 1 is the passcode kind, so LockInput.enter taps digit keys; 1234 is the password
        // that refused codes must leave in place.
        LockInput.savePassword(app, "1234", 1);
        outbox = tmp.newFolder("outbox");
        // Port 0 is passed, and the URL actually used is read back from getBaseUrl.
        ApiServer server = new ApiServer(0, outbox, null);
        server.start();
        pointAppAt(server.getBaseUrl());
    }

    /**
     * Resets a private static to null by reflection; if the field is renamed, setup throws
     * NoSuchFieldException.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The setting that ApiBuilder reads once; its cached clients are dropped so each test's URL holds. */
    private void pointAppAt(String url) throws Exception {
        System.setProperty("applock.api.baseUrl", url);
        System.setProperty("applock.api.linkToAppBaseUrl", url);
        clearStatic(ApiBuilder.class, "mRetrofit");
        clearStatic(ApiBuilder.class, "mRetrofitLinkToApp");
        // ApiHelper's cached instance is cleared too, so the next use builds one from the reset
        // clients.
        ApiHelper.mApiHelper = null;
    }

    /**
     * Polls every 20 ms and idles the main looper between checks so results posted from the
     * network are handled; fails after 15 seconds.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The unlock screen's "forgot password" opens ForgotPassActivity. */
    private ForgotPassActivity forgotFromStartup() {
        // After setup, the loop drains whatever the startup screen started, so the next read
        // returns only the activity opened by the forgot button.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        while (shadowOf(startup).getNextStartedActivity() != null) ;
        UnlockAppView unlock = startup.findViewById(R.id.view_unlock_app);
        unlock.findViewWithTag("btn_forgot_password").performClick();
        return Robolectric.buildActivity(ForgotPassActivity.class,
                shadowOf(startup).getNextStartedActivity()).setup().get();
    }

    /** Taps "send code" and returns the code from the mail that reaches the outbox for {@code to}. */
    private String sendCode(ForgotPassActivity forgot, String to) throws Exception {
        forgot.findViewById(R.id.btn_forgot_send_code).performClick();
        // The code field turning visible is taken as the sign that sending succeeded.
        await(() -> forgot.findViewById(R.id.layout_forgot_code).getVisibility() == View.VISIBLE);
        File[] mails = outbox.listFiles();
        // Reads the last listed file; each test sends one mail, so that file is the mail.
        String mail = new String(Files.readAllBytes(mails[mails.length - 1].toPath()));
        // Mail header lines end in CRLF, so this match pins the whole address.
        assertTrue(mail.contains("To: " + to + "\r\n"));
        Matcher m = Pattern.compile("Your reset code: (\\d{6})").matcher(mail);
        assertTrue(m.find());
        return m.group(1);
    }

    private void typeCode(ForgotPassActivity forgot, String code) {
        ((EditText) forgot.findViewById(R.id.edt_forgot_code)).setText(code);
        forgot.findViewById(R.id.btn_forgot_verify_code).performClick();
        // Idling lets the verification's toast and view changes finish before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void mailedCodeLetsUserSetNewPassword() throws Exception {
        themes.saveRestoreEmail(app, MAIL);
        ForgotPassActivity forgot = forgotFromStartup();
        String code = sendCode(forgot, MAIL);
        assertEquals(1, outbox.listFiles().length);
        typeCode(forgot, code);
        UnlockAppView newPass = forgot.findViewById(R.id.view_forgot_new_password);
        assertEquals(View.VISIBLE, newPass.getVisibility());
        // Entered twice, as new password and then confirmation; matching entries finish the
        // activity and store the new password.
        LockInput.enter(newPass, "5678");
        LockInput.enter(newPass, "5678");
        assertTrue(forgot.isFinishing());
        assertEquals("5678", themes.getLockedPassword(app));
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() throws Exception {
        themes.saveRestoreEmail(app, MAIL);
        ForgotPassActivity forgot = forgotFromStartup();
        String code = sendCode(forgot, MAIL);
        // A six-digit code that always differs from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        typeCode(forgot, wrong);
        assertEquals(app.getString(R.string.forgot_msg_code_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, forgot.findViewById(R.id.view_forgot_new_password).getVisibility());
        // Moves the stored send time 31 minutes back, past the code's lifetime, so the correct
        // code is now refused as expired.
        DataManager.getInstance(app).saveLong(PreferenceKeys.TIME_SAVE_VERIFY_CODE,
                System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
        typeCode(forgot, code);
        assertEquals(app.getString(R.string.forgot_msg_code_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, forgot.findViewById(R.id.view_forgot_new_password).getVisibility());
        // Neither refusal changed the password saved in setUp.
        assertEquals("1234", themes.getLockedPassword(app));
    }

    @Test
    public void withoutSavedMailTypedAddressIsCheckedAndSaved() throws Exception {
        ForgotPassActivity forgot = forgotFromStartup();
        EditText mail = forgot.findViewById(R.id.edt_forgot_mail);
        // With no saved restore mail, the field is open for typing.
        assertTrue(mail.isEnabled());
        // An address without a domain fails the format check, and no mail is sent, as the count of
        // 1 below shows.
        mail.setText("not-a-mail@");
        forgot.findViewById(R.id.btn_forgot_send_code).performClick();
        assertEquals(app.getString(R.string.msg_email_incorrect_format), ShadowToast.getTextOfLatestToast());
        mail.setText("new@example.com");
        sendCode(forgot, "new@example.com");
        assertEquals(1, outbox.listFiles().length);
        assertEquals("new@example.com", themes.getRestoreEmail(app));
    }

    @Test
    public void serverDownShowsFailureMessage() throws Exception {
        themes.saveRestoreEmail(app, MAIL);
        // Binds a free loopback port and then closes it, leaving a port with nothing listening, so
        // the request fails to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Repoints the app after setUp, so the server started there stays up but gets no request.
        pointAppAt("http://127.0.0.1:" + closedPort + "/");
        ForgotPassActivity forgot = forgotFromStartup();
        forgot.findViewById(R.id.btn_forgot_send_code).performClick();
        String failed = app.getString(R.string.forgot_msg_send_failed);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, forgot.findViewById(R.id.layout_forgot_code).getVisibility());
        // No code field and no mail confirm that nothing was sent.
        assertEquals(0, outbox.listFiles().length);
    }
}
