/*
 * Robolectric tests for the Favorites tab. Of the test contacts only Anna Berg is starred with a
 * number, and the add flow stars Carla Moreno through AllContactsAct.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavoritesTest extends PhoneTest {
	ListView list;

	private void openFavorites() {
		openTab(R.id.fav_main);
		list = (ListView) launcher.findViewById(R.id.listView);
	}

	private ContactInfo favourite(int position) {
		return (ContactInfo) list.getAdapter().getItem(position);
	}

	@Test
	public void showsTheStarredContactsWithANumberAndATapDials() {
		openFavorites();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Anna Berg", favourite(0).getName());
		// A null view is enough because the click handler reads the row from the adapter by
		// position. The dial uri decodes back to Anna's number.
		list.performItemClick(null, 0, 0);
		Intent call = started(launcher);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("+4790012345", call.getData().getSchemeSpecificPart());
	}

	@Test
	public void addPicksAContactWhoseNumberRowStarsIt() {
		openFavorites();
		launcher.findViewById(R.id.add).performClick();
		Intent pick = started(launcher);
		assertEquals(AllContactsAct.class.getName(), pick.getComponent().getClassName());

		// The picker is built from the intent that the add button started, over the same contacts,
		// so it lists all three.
		AllContactsAct picker = Robolectric.buildActivity(AllContactsAct.class, pick).setup().get();
		idle();
		RecyclerView contacts = (RecyclerView) picker.findViewById(R.id.list);
		assertEquals(3, contacts.getAdapter().getItemCount());
		contacts.findViewHolderForAdapterPosition(2).itemView.performClick();
		idle();
		choose(0);
		// The first dialog choice stars nothing. The second stars Carla and finishes the picker,
		// and the favourites list still open in the launcher grows to two, with Carla after Anna
		// in name order.
		assertEquals(1, list.getAdapter().getCount());
		choose(1);
		assertTrue(picker.isFinishing());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Carla Moreno", favourite(1).getName());
		assertEquals("+34612345678", favourite(1).getMobileno());
	}
}
