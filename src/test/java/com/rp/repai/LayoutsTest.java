package com.rp.repai;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ssgou.xianyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Every layout inflates, into a parent as the screens and adapters inflate them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		for (Field f : R.layout.class.getFields()) {
			FrameLayout parent = new FrameLayout(a);
			LayoutInflater.from(a).inflate(f.getInt(null), parent, true); // true: activity_zuji is a <merge>
			assertTrue(f.getName(), parent.getChildCount() > 0);
		}
	}
}
