/*
 * Exercises the hot tab's scene page and the FenLeiInformation screens it opens, reaching the
 * tab's activity through TabbarActivity's private LocalActivityManager and the fragment through
 * ReXunNewActivity's support FragmentManager. Each tap is followed by next() to take the intent it
 * started, and open builds that intent's activity and waits for its list before anything is read.
 * The second test detaches and attaches one ChangjingFragment to make its view again, checking
 * that the sections are not added twice and that leaving the screen mid-request still lets the
 * progress panel hide.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.rp.repai.myfragment.ChangjingFragment;
import com.rp.repai.view.WordWrapView;
import com.ssgou.xianyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The hot tab's scene page (ChangjingFragment) and the scene screens it opens (FenLeiInformation). */
public class ScenesTest extends ScreenTest {
	/**
	 * The class check comes first, so a tap that started some other screen fails here instead of
	 * at a later view lookup.
	 */
	private static FenLeiInformation open(Intent i) throws Exception {
		assertEquals(FenLeiInformation.class.getName(), i.getComponent().getClassName());
		FenLeiInformation f = Robolectric.buildActivity(FenLeiInformation.class, i).setup().get();
		ListView lv = (ListView) f.findViewById(R.id.listview);
		Wait.until(() -> lv.getAdapter() != null);
		return f;
	}

	@Test
	public void sceneGridOpensTheSceneWithItsPicksAndProducts() throws Exception {
		TabbarActivity tabbar = Robolectric.buildActivity(TabbarActivity.class).setup().get();
		tap(tabbar.findViewById(R.id.radio_rexun));
		// The field is private, so reflection is the only way to reach the tab activities by their
		// tags.
		LocalActivityManager lam = ReflectionHelpers.getField(tabbar, "mLocalActivityManager");
		Activity rexun = lam.getActivity("rexun");
		// The grid is looked up again on each poll, since the tab's content may not be inflated
		// when the wait begins.
		Wait.until(() -> rexun.findViewById(R.id.changjing_gridview) != null
				&& ((GridView) rexun.findViewById(R.id.changjing_gridview)).getAdapter() != null);
		GridView scenes = (GridView) rexun.findViewById(R.id.changjing_gridview);
		assertEquals(8, scenes.getAdapter().getCount());
		assertEquals(3, ((GridView) rexun.findViewById(R.id.objects_gridview)).getAdapter().getCount());
		WordWrapView tags = (WordWrapView) rexun.findViewById(R.id.view_wordwrap);
		assertEquals(3, tags.getChildCount());

		// 约会: 碎花雪纺连衣裙 (love 88), 复古小方包 (95), 法式复古收腰长裙 (64)
		scenes.performItemClick(scenes.getAdapter().getView(0, null, scenes), 0, 0);
		Intent i = next();
		// The banner image url travels as an extra, so the scene screen can show it before its own
		// request answers.
		assertEquals("http://img.shop.example/scene/201_banero.png", i.getStringExtra("banero"));
		FenLeiInformation f = open(i);
		assertEquals("约会", text(f, R.id.titleText));
		assertEquals("复古小方包单肩斜挎", text(f, R.id.tvjingxi1));
		assertEquals("碎花雪纺连衣裙夏季新款", text(f, R.id.tvjingxi2));
		ListView lv = (ListView) f.findViewById(R.id.listview);
		// Subtracting the header views leaves the three products of 约会.
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount());

		// a product's tag opens its other scene; 复古小方包's other one is 复古
		tap(lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvtag));
		FenLeiInformation other = open(next());
		assertEquals("复古", text(other, R.id.titleText));
		// The 1 subtracted here is the list's single header, leaving four products.
		assertEquals(4, ((ListView) other.findViewById(R.id.listview)).getAdapter().getCount() - 1);

		// a tag of the tag cloud
		tap(tags.getChildAt(0));
		FenLeiInformation tag = open(next());
		assertEquals("收纳达人", text(tag, R.id.titleText));
		assertEquals(4, ((ListView) tag.findViewById(R.id.listview)).getAdapter().getCount() - 1);
	}

	/** The scene page made again (as a pager does with a page it let go of) shows each section once; left before its answer, it stays whole. */
	@Test
	public void scenePageMadeAgainShowsItsSectionsOnce() throws Exception {
		ActivityController<ReXunNewActivity> c = Robolectric.buildActivity(ReXunNewActivity.class).setup();
		FragmentManager fm = c.get().getSupportFragmentManager();
		Fragment f = fm.getFragments().stream().filter(x -> x instanceof ChangjingFragment).findFirst().get();
		Wait.until(() -> ((GridView) f.getView().findViewById(R.id.changjing_gridview)).getAdapter() != null);
		// Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
		// once, which reruns its view setup and its request.
		fm.beginTransaction().detach(f).commitNow();
		fm.beginTransaction().attach(f).commitNow();
		// Taken after the reattach, since the earlier view was thrown away.
		View page = f.getView();
		Wait.until(() -> page.findViewById(R.id.pblayout).getVisibility() == View.GONE);
		assertEquals(8, ((GridView) page.findViewById(R.id.changjing_gridview)).getAdapter().getCount());
		assertEquals(3, ((GridView) page.findViewById(R.id.objects_gridview)).getAdapter().getCount());
		// Three tags rather than six shows the cloud was rebuilt and not added to.
		assertEquals(3, ((WordWrapView) page.findViewById(R.id.view_wordwrap)).getChildCount());

		// made again, then the screen is left before the answer comes
		fm.beginTransaction().detach(f).commitNow();
		fm.beginTransaction().attach(f).commitNow();
		// The activity is destroyed while the second request is still out; the wait then shows its
		// answer still reaches the kept view and hides the panel.
		c.pause().stop().destroy();
		Wait.until(() -> page.findViewById(R.id.pblayout).getVisibility() == View.GONE);
	}
}
