package com.sellelin.somved.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.sellelin.somved.R;

/**
 * Views of layout activity_profile that its screen uses, looked up by id from the layout's root.
 */
public class ActivityProfileBinding extends ViewDataBinding {
    public final ImageView profileImage;
    public final TextView tvProfileName;
    public final TextView tvRoleName;

    public ActivityProfileBinding(View root) {
        profileImage = root.findViewById(R.id.profile_image);
        tvProfileName = root.findViewById(R.id.tv_profile_name);
        tvRoleName = root.findViewById(R.id.tv_role_name);
    }
}
