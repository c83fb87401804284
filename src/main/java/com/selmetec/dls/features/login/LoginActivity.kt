/*
 * Drives the sign-in screen. onCreate prefills the fields from saved settings and wires the
 * buttons. A login tap runs validateInput, then attemptLogin, which hands the trimmed credentials
 * to LoginViewModel. The activity then reacts to each loginState it observes: a spinner while
 * loading, a toast on error, and on success it stores the session, registers a push token and
 * opens the next screen. The options menu switches the app language and rebuilds the screen.
 */
package com.selmetec.dls.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceManager
import com.selmetec.companyacademy.R
import com.selmetec.dls.LocaleManager
import com.selmetec.dls.ResourceIds
import com.selmetec.dls.features.login.register.RegisterActivity
import com.selmetec.dls.features.main.MainActivity
import com.selmetec.dls.features.medalofhonor.MedalOfHonorActivity
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity
import com.selmetec.dls.features.passwordreset.PasswordResetDialogFragment
import com.selmetec.dls.gcm.TokenSendTask
import com.selmetec.dls.model.Profile
import com.selmetec.dls.ui.BaseActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.iid.FirebaseInstanceId
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class LoginActivity : BaseActivity() {

    lateinit var loginViewModel: LoginViewModel

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Trims both fields, so input made only of whitespace counts as empty. The username is checked
     * first, so at most one field error is shown per tap. For example, an empty username with an
     * empty password only marks the username field.
     */
    private fun validateInput(): Boolean {
        val username = findViewById<TextInputEditText>(ResourceIds.loginUsernameEditText).text.toString().trim()
        return when {
            username.isEmpty() -> {
                findViewById<TextInputEditText>(ResourceIds.loginUsernameEditText).error = getString(R.string.login_username_required)
                false
            }
            findViewById<TextInputEditText>(ResourceIds.loginPasswordEditText).text.toString().trim().isEmpty() -> {
                findViewById<TextInputEditText>(ResourceIds.loginPasswordEditText).error = getString(R.string.login_password_required)
                false
            }
            else -> true
        }
    }

    /**
     * Applies a username prefix rule before the view model is called. A rejected username shows a
     * toast and sends no request.
     */
    private fun attemptLogin() {
        val username: String = findViewById<TextInputEditText>(ResourceIds.loginUsernameEditText).text.toString().trim()
        val password: String = findViewById<TextInputEditText>(ResourceIds.loginPasswordEditText).text.toString().trim()
        var suffix = "ca"

        if (suffix == "sg") {
            if (username.startsWith("iss.")) {
                suffix = "iss"
            }
            if (username.startsWith("oss.")) {
                suffix = "oss"
            }
        }

        var isValidInput = true
        if (suffix != "its") {
            // With suffix "ca", a dotted username must begin with "ca". For example, "ca.jdoe"
            // passes, "x.jdoe" is rejected, and "jdoe" passes because it has no dot.
            if (username.contains('.') && !username.startsWith(suffix)) {
                Toast.makeText(this, R.string.login_wrong_credentials, Toast.LENGTH_SHORT).show()
                isValidInput = false
            }
        }
        if (isValidInput) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            // The library preference is written before the request is sent, so it is set even if
            // login later fails. It is false for usernames starting with "laua", such as "laua.k",
            // and true for all others.
            prefs.edit().putBoolean(getString(R.string.preference_library_enabled), !username.startsWith("laua"))
                .apply()
            loginViewModel.login(username, password)
        }
    }

    /**
     * Copies the server's user fields onto the Profile built from the typed credentials, using the
     * mapping shown (for example uid into address). It then installs that Profile on app.student
     * and saves it.
     */
    private fun persistSession(userInfo: UserProfile, profile: Profile) {
        profile.apply {
            summary = userInfo.email
            title = userInfo.firstName
            subtitle = userInfo.lastName
            address = userInfo.uid
            phone = userInfo.language
            photoUrl = userInfo.schoolStartDate
            setStatus(userInfo.medalOfHonor)
            kind = userInfo.accessLevelId

            // The student is reset before the new profile is assigned, so no state from an earlier
            // session is mixed with this login.
            app.student.reset()
            app.student.profile = this
            app.saveLoginCredentials(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The restriction flag is cleared each time this screen is created, before any login has
        // happened.
        accessMode.isRestricted = false
        val prefs = app.settings
        val username = prefs.getString("login.username", "")
        var password = ""
        try {
            // The stored password is URL-decoded as UTF-8. If that charset is not supported, the
            // password field is left empty.
            password = URLDecoder.decode(app.settings.getString("login.password", ""), "utf-8")
        } catch (_: UnsupportedEncodingException) {
        }

        setContentView(R.layout.activity_login)

        // The register button is made visible in code rather than relying on the layout.
        findViewById<Button>(ResourceIds.loginRegisterButton).visibility = View.VISIBLE
        findViewById<TextInputEditText>(ResourceIds.loginUsernameEditText).setText(username)
        findViewById<TextInputEditText>(ResourceIds.loginPasswordEditText).setText(password)


        findViewById<Button>(ResourceIds.loginLoginButton).setOnClickListener {
            if (validateInput()) {
                attemptLogin()
            }
        }

        findViewById<Button>(ResourceIds.loginRegisterButton).setOnClickListener {
            val intent: Intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }

        findViewById<Button>(ResourceIds.loginForgotPasswordButton).setOnClickListener {
            val username: String = findViewById<TextInputEditText>(ResourceIds.loginUsernameEditText).text.toString()
            PasswordResetDialogFragment.newInstance(username).show(supportFragmentManager, PasswordResetDialogFragment.TAG)
        }

        findViewById<Button>(ResourceIds.loginOfflineModeButton).setOnClickListener {
            MyDownloadsActivity.launch(this@LoginActivity)
        }

        // The ViewModel is scoped to this activity, so it and its loginState outlive a recreate()
        // from the language menu. The observer is lifecycle-bound and only receives updates while
        // the activity is active.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        loginViewModel.loginState.observe(this, Observer { loginState ->
            when (loginState) {
                is LoginState.Error -> {
                    // A resource id of 0 means no localized string was supplied, so the raw
                    // message text is shown instead.
                    if (loginState.stringResId != 0) {
                        Toast.makeText(this, loginState.stringResId, Toast.LENGTH_SHORT).show()

                    } else {
                        Toast.makeText(this, loginState.message, Toast.LENGTH_SHORT).show()
                    }
                    // Hides the spinner and re-enables both buttons so the user can try again.
                    // This undoes the Loading branch.
                    findViewById<ProgressBar>(ResourceIds.loginProgressBar).visibility = View.INVISIBLE
                    findViewById<Button>(ResourceIds.loginLoginButton).isEnabled = true
                    findViewById<Button>(ResourceIds.loginRegisterButton).isEnabled = true
                }
                is LoginState.Loading -> {
                    findViewById<ProgressBar>(ResourceIds.loginProgressBar).visibility = View.VISIBLE
                    findViewById<Button>(ResourceIds.loginLoginButton).isEnabled = false
                    findViewById<Button>(ResourceIds.loginRegisterButton).isEnabled = false
                }
                is LoginState.Data -> {
                    // The pk is written to its own preferences file before the session is
                    // persisted.
                    getSharedPreferences("web_preferences", Context.MODE_PRIVATE).edit()
                            .putString("web_preferences_pk", loginState.userPart.pk).apply()
                    // The Profile receives the field text untrimmed, while the login request used
                    // trimmed values.
                    persistSession(
                        loginState.userPart, Profile(
                        findViewById<TextInputEditText>(ResourceIds.loginUsernameEditText).text.toString(),
                        findViewById<TextInputEditText>(ResourceIds.loginPasswordEditText).text.toString()
                    ))

                    // The token lookup is asynchronous and does not hold up navigation. The upload
                    // starts only if the lookup succeeds and is tied to the user's uid.
                    FirebaseInstanceId.getInstance().instanceId
                        .addOnSuccessListener { instanceIdResult ->
                            val token = instanceIdResult.token
                            TokenSendTask(this, loginState.userPart.uid).execute(token)
                        }

                    // A restricted account is sent to MedalOfHonorActivity instead of
                    // MainActivity.
                    if (loginState.userPart.isAccessRestricted)
                        MedalOfHonorActivity.start(this)
                    else
                        MainActivity.start(this)
                    // Finishing removes the login screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.languages, menu)
        return true
    }

    /**
     * Each language item passes a locale code to LocaleManager and recreates the activity so the
     * layout is inflated again under the new locale. Unknown items return false, leaving them to
     * other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.sub_menu_languages_english -> {
                LocaleManager.setLocale(this, "en")
                this.recreate()
                return true
            }
            R.id.sub_menu_languages_bosnian -> {
                LocaleManager.setLocale(this, "hr")
                this.recreate()
                return true
            }
            R.id.sub_menu_languages_serbian -> {
                LocaleManager.setLocale(this, "sr")
                this.recreate()
                return true
            }
            R.id.sub_menu_languages_russian -> {
                LocaleManager.setLocale(this, "ru")
                this.recreate()
                return true
            }
            R.id.sub_menu_languages_romanian -> {
                LocaleManager.setLocale(this, "ro")
                this.recreate()
                return true
            }
            else -> return false
        }
    }

    /**
     * If a profile is already installed, its code and label overwrite the values that onCreate
     * loaded from settings. This also runs when the user returns from another screen.
     */
    override fun onResume() {
        super.onResume()

        val profileInfo = app.student.profile
        if (profileInfo != null) {
            findViewById<TextInputEditText>(ResourceIds.loginUsernameEditText).setText(profileInfo.code)
            findViewById<TextInputEditText>(ResourceIds.loginPasswordEditText).setText(profileInfo.label)
        }
    }
}
