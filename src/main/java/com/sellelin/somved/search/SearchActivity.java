/*
 * Shows the activity_search layout; no views are bound and no listeners are set in this activity.
 */
package com.sellelin.somved.search;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sellelin.somved.R;

public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

    }
}
