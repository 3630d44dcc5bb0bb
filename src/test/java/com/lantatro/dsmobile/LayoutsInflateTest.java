/*
 * Inflates every layout in R.layout into a plain activity and records each failure with its
 * deepest cause, so one run reports all broken layouts at once. Layouts with a fragment tag are
 * skipped after a scan of their XML. More than 100 layouts must inflate.
 */
package com.lantatro.dsmobile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every layout inflates in an activity: each view the code finds is of a class that exists and can
 * be built from XML. Layouts holding a fragment are left to the activities that show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutsInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failures = new ArrayList<>();
		int inflated = 0;
		for (Field f : R.layout.class.getFields()) {
			// Each field of R.layout is a static int resource id, so it is read with a null
			// instance.
			int id = f.getInt(null);
			if (holdsFragment(activity, id)) {
				continue;
			}
			// The catch below takes any Throwable, not just Exception, so class-loading errors are
			// collected instead of ending the loop.
			try {
				inflater.inflate(id, null);
				inflated++;
			} catch (Throwable t) {
				Throwable c = t;
				// Walks to the innermost cause, which is reported instead of the exception that
				// wraps it.
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failures.add(f.getName() + ": " + c);
			}
		}
		assertTrue(failures.size() + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
		// Keeps the test from passing when the reflection finds almost no layouts.
		assertTrue(inflated > 100);
	}

	private static boolean holdsFragment(Activity activity, int id) throws Exception {
		// Pull-parses the compiled layout; a start tag named fragment at any depth marks it, and
		// try-with-resources closes the parser.
		try (XmlResourceParser p = activity.getResources().getLayout(id)) {
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG && "fragment".equals(p.getName())) {
					return true;
				}
			}
		}
		return false;
	}
}
