/*
 * Checks under Robolectric that a binding class from the library module inflates its layout with
 * the expected nested views and ids. It also checks that a layout, a string array and a styleable
 * attribute of the app resolve by name to the same ids that the generated R classes hold.
 */
package com.dorrivik.freightlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.dorrivik.mylibrary.databinding.ActivityBaseBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void givenBindingInflatesTheLinkedLayoutWithTheGivenIds() {
        // The app theme is applied through a wrapper so that the layout's theme attributes resolve
        // during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_freightlogistics);
        ActivityBaseBinding binding = ActivityBaseBinding.inflate(LayoutInflater.from(context));
        assertNotNull(binding.cskLayout.close);
        assertEquals(com.dorrivik.mylibrary.R.id.title, binding.title.getId());

        Resources res = context.getResources();
        String pkg = context.getPackageName();
        assertEquals(R.layout.activity_order_detail, res.getIdentifier("activity_order_detail", "layout", pkg));
        assertEquals(R.array.order_menu_title, res.getIdentifier("order_menu_title", "array", pkg));
        // A styleable array holds the attribute id at the index given by its _isTop constant, so
        // the lookup through the array and the lookup by name must agree.
        assertEquals(R.styleable.LineControllerView[R.styleable.LineControllerView_isTop],
                res.getIdentifier("isTop", "attr", pkg));
        assertEquals(12, res.getStringArray(R.array.order_menu_title).length);
    }
}
