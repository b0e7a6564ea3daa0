/*
 * Puts the first product's screen over android.R.id.content and lets that screen take back presses
 * before the activity does. needsActionBar is never set here, so the base class hides the action
 * bar.
 */
package com.velrifen.helper.Activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.HelperDatabase;
import com.velrifen.helper.fragment.BackPressAwareFragment;
import com.velrifen.helper.products.container.ProductContainerFragment;
import com.velrifen.helper.products.slide.SlideProductFragment;

/**
 * The start: shows the first product, as a list on phones and as slides on tablets.
 */
public class ProductActivity extends VelriFenBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productId = HelperDatabase.getInstance(this).firstProductId();
        // After recreation the fragment manager restores the old fragment, so adding again would
        // stack a second one; with no product row nothing is added.
        if (savedInstanceState == null && productId != null) {
            Fragment fragment = getResources().getBoolean(R.bool.portrait_mode)
                    ? ProductContainerFragment.Companion.newInstance(productId)
                    : SlideProductFragment.Companion.newInstance(productId);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Default back handling runs when no fragment is there, when it is not back-press aware,
        // or when it reports the press unhandled.
        if (!(fragment instanceof BackPressAwareFragment) || !((BackPressAwareFragment) fragment).onBackPress()) {
            super.onBackPressed();
        }
    }
}
