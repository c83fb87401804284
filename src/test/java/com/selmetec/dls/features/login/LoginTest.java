package com.selmetec.dls.features.login;

import android.app.Activity;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    @Test
    public void userWithRightPasswordReachesDashboardWithTheirName() {
        Activity login = startApp();
        type(login, ResourceIds.loginUsernameEditText, "ca.student");
        type(login, ResourceIds.loginPasswordEditText, "student123");
        click(login, ResourceIds.loginLoginButton);
        MainActivity main = next(login, MainActivity.class);
        TextView name = main.findViewById(R.id.student_profile_name);
        waitFor("the name in the drawer header", () -> name.getText().toString().contains("Petar"));
        assertEquals("Petar Petrović", name.getText().toString());
    }
}
