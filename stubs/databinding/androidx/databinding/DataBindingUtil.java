/*
 * Stand-in for the androidx.databinding runtime, which no registry here serves. It sets the
 * activity's layout and hands back the app's binding class for it, found the way the real tool
 * names it: layout activity_home gives <app package>.databinding.ActivityHomeBinding, built from
 * the layout's root view.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder name = new StringBuilder(activity.getPackageName()).append(".databinding.");
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            @SuppressWarnings("unchecked")
            T binding = (T) Class.forName(name.append("Binding").toString())
                    .getConstructor(View.class).newInstance(root);
            return binding;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class for layout " + layoutId, e);
        }
    }
}
