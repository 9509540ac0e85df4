/*
 * Shows the name, role and profile picture stored in the MyPref shared preferences, with an up
 * arrow that closes the screen like the back button.
 */
package com.sellelin.somved.profile;

import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.sellelin.somved.R;
import com.sellelin.somved.databinding.ActivityProfileBinding;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class ProfileActivity extends AppCompatActivity {

    ActivityProfileBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(ProfileActivity.this, R.layout.activity_profile);

        Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#673AB7'>" + "Profile Info" + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Each entry missing from the preferences comes back as null, which leaves that text view
        // empty.
        binding.tvProfileName.setText(getSharedPreferences("MyPref", MODE_PRIVATE).getString("name", null));
        binding.tvRoleName.setText(getSharedPreferences("MyPref", MODE_PRIVATE).getString("role", null));

        String profile_image = getSharedPreferences("MyPref", MODE_PRIVATE).getString("profile_image", null);

        // Without a stored image name no load starts, so the image view keeps whatever its layout
        // sets.
        if (profile_image != null) {
            // The placeholder shows while the image loads from the images host plus the stored
            // name.
            Picasso.get()
                    .load(getString(R.string.imagesBaseUrl) + profile_image)
                    .placeholder(R.drawable.ic_person_profile_130dp)
                    .into(binding.profileImage);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
