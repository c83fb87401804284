/*
 * Picks Serbian from the login screen's language menu. It checks that a new login screen is
 * created with Serbian strings, that a fresh app start keeps them, and that the register screen
 * still shows English. A lifecycle listener registered on the application records each activity
 * created after the menu click.
 */
package com.selmetec.dls.features.login;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.login.register.RegisterActivity;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's language menu. */
public class LanguageTest extends AppTest {

    @Test
    public void chosenLanguageRecreatesLoginScreenInItAndOutlivesRestart() {
        Activity login = startApp();
        List<Activity> created = new ArrayList<>();
        // A dynamic proxy implements every lifecycle callback; only onActivityCreated records its
        // activity, so the list holds each activity created after registration.
        login.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("onActivityCreated")) {
                                created.add((Activity) args[0]);
                            }
                            // Every callback returns void, so null is a valid return for all of
                            // them.
                            return null;
                        }));

        shadowOf(login).clickMenuItem(R.id.sub_menu_languages_serbian);
        // Choosing a language recreates the screen, so the first activity created is the remade
        // login screen.
        waitFor("the login screen to be made again", () -> !created.isEmpty());
        Activity serbian = created.get(0);
        assertTrue(serbian instanceof LoginActivity);
        assertEquals("Пријава", ((Button) serbian.findViewById(ResourceIds.loginLoginButton)).getText().toString());
        assertEquals("Корисничко име",
                ((EditText) serbian.findViewById(ResourceIds.loginUsernameEditText)).getHint().toString());

        // A second startApp shows that the choice was stored, not only applied to the recreated
        // screen.
        Activity restarted = startApp();
        assertEquals("Пријава", ((Button) restarted.findViewById(ResourceIds.loginLoginButton)).getText().toString());
        assertEquals("Заборавили сте лозинку?",
                ((Button) restarted.findViewById(ResourceIds.loginForgotPasswordButton)).getText().toString());

        // Other screens keep their default (English) strings.
        click(restarted, ResourceIds.loginRegisterButton);
        RegisterActivity register = next(restarted, RegisterActivity.class);
        // The register button keeps its English text.
        assertEquals("Sign up", ((Button) register.findViewById(R.id.layoutRegisterSignUpBtn)).getText().toString());
    }
}
