/*
 * Reads the e-mail and password fields when the login button is tapped and sends them
 * asynchronously through ApiClient's shared NetworkService. The callback then picks one of three
 * outcomes. A reply carrying a user saves the session and replaces this screen with HomeActivity.
 * A reply carrying only an error shows that message. Anything else shows a generic toast, and a
 * failed call shows a connectivity toast.
 */
package com.sellelin.somved;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sellelin.somved.api.ApiClient;
import com.sellelin.somved.api.api_responses.LoginResponse;
import com.sellelin.somved.home.HomeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in. The token and the user's details go into "MyPref" under the keys the other screens
 * read, then the catalogue opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EditText email = findViewById(R.id.edt_email);
        EditText password = findViewById(R.id.edt_password);
        // The lambda keeps the EditText views, not their text, so it sends whatever the fields
        // hold at tap time; empty fields go out as empty strings.
        findViewById(R.id.btn_login).setOnClickListener(view ->
                login(email.getText().toString(), password.getText().toString()));
    }

    private void login(String email, String password) {
        // Callbacks come back on the main thread through the executor ApiClient installs, which is
        // why they can show toasts and start activities directly.
        ApiClient.getNetworkService().getLoginSuccess(email, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                // The user is tested before the error, so a body carrying both counts as a
                // successful sign-in.
                if (response.body() != null && response.body().getUser() != null) {
                    LoginResponse.User user = response.body().getUser();
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the activity started next already sees these values.
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit()
                            .putString("key", "Bearer " + user.getToken())
                            .putString("name", user.getName())
                            .putString("role", user.getRole())
                            .putString("role_id", user.getRole_id())
                            .putString("profile_image", user.getProfile_image())
                            .apply();
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    // Finishing takes sign-in off the back stack; the test waits on isFinishing
                    // because this is the last step of the success path.
                    finish();
                } else if (response.body() != null && response.body().getError() != null) {
                    Toast.makeText(MainActivity.this, response.body().getError(), Toast.LENGTH_SHORT).show();
                } else {
                    // Reached when the body is null, as Retrofit gives for a non-2xx status, or
                    // when it has neither a user nor an error.
                    Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                // Retrofit also calls this when the reply can't be converted, not only when the
                // network fails.
                Toast.makeText(MainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
