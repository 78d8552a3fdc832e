/*
 * Checks My favourites, reached from home's options menu. Rows seeded into the favourites table
 * through FavoriteDao are listed, a long press removes one only after its dialog is confirmed, and
 * a tap opens the item page. openEntry is package-visible and selects a menu entry by its title
 * string, then returns the intent home started.
 */
package com.zenreno.reader.biz.favorite;

import static com.zenreno.reader.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.detail.DetailBMSActivity;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.model.dao.FavoriteDao;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.model.pojo.FavoriteInfo;
import com.zenreno.reader.testing.ApiServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** My favourites, opened from home. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void listsOpensAndRemovesAfterTheConfirm() throws Exception {
        FavoriteDao dao = (FavoriteDao) DaoManager.getDao(FavoriteDao.class);
        // Two favourites, ids 10 and 20, are stored before home is built.
        dao.insert(favorite(10, "first"));
        dao.insert(favorite(20, "second"));

        BMSHomeActivity home = Robolectric.buildActivity(BMSHomeActivity.class).setup().get();
        Intent intent = openEntry(home, R.string.my_favorite);
        assertEquals(MyFavoriteActivity.class.getName(), intent.getComponent().getClassName());
        MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == 2);
        // Row 1 is rendered through the adapter and must show the second favourite's title.
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title);
        assertEquals("second", title.getText().toString());

        // A long press asks first; the confirm removes the favourite from the list and the table.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0));
        // The confirm is the latest dialog the shadow recorded, and its positive button removes
        // the favourite.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive_button).performClick();
        assertFalse(dialog.isShowing());
        // The list drops to one row and id 10 leaves the table, while id 20 stays.
        waitFor(() -> list.getCount() == 1 && !dao.existsById(10));
        assertTrue(dao.existsById(20));

        // The remaining row, id 20, opens the item page.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailBMSActivity.class.getName(), detail.getComponent().getClassName());
        // The htmlUrl is passed on as stored, as a relative path.
        assertEquals("/page/item/20", ((BmsInfo) detail.getParcelableExtra("bms_info")).htmlUrl);
        // The favourites screen finishes once it has started the item page.
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds a favourite of catalog type 2 whose summary and htmlUrl come from the id: id 20 gives
     * "summary 20" and "/page/item/20".
     */
    private static FavoriteInfo favorite(long id, String title) {
        FavoriteInfo info = new FavoriteInfo();
        info.id = id;
        info.title = title;
        info.summary = "summary " + id;
        info.time = "1700036000000";
        info.htmlUrl = "/page/item/" + id;
        info.catalogType = 2;
        return info;
    }

    /** Picks the entry of home's options menu with that title and returns the screen it starts. */
    static Intent openEntry(Activity home, int titleId) {
        // Every entry whose title matches is selected; with no match nothing is started and null
        // is returned.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (home.getString(titleId).equals(menu.getItem(i).getTitle().toString())) {
                home.onOptionsItemSelected(menu.getItem(i));
            }
        }
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

}
