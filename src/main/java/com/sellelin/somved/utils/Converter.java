package com.sellelin.somved.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelin.somved.R;

/**
 * Draws a small layout into an image, for menu icons that carry a number.
 */
public class Converter {

    /**
     * The icon with the count on it; a count of 0 shows the icon alone.
     */
    public static Drawable convertLayoutToImage(Context context, int count, int drawableId) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_badge, null);
        ((ImageView) view.findViewById(R.id.img_cart)).setImageResource(drawableId);
        TextView countView = view.findViewById(R.id.tv_cart_count);
        if (count == 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setText(String.valueOf(count));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
