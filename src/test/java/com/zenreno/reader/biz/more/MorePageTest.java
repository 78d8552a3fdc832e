/*
 * Checks page More on home and MoreListActivity: the catalog grid, the catalog list that refreshes
 * as it opens, paging past its last item, marking a tapped row as read, and keeping the list in
 * the catalog's table. Request bodies are read back from the server rule through lastExtra, which
 * takes the last one sent to a path.
 */
package com.zenreno.reader.biz.more;

import static com.zenreno.reader.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenreno.reader.R;
import com.zenreno.reader.biz.detail.DetailBMSActivity;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.model.dao.BaseBmsInfoDao;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.model.pojo.CatalogInfo;
import com.zenreno.reader.testing.ApiServerRule;

import java.util.List;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Page More on home and a catalog's list. */
@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void catalogsShowAndATapListsThatCatalogsItems() throws Exception {
        BMSHomeActivity home = Robolectric.buildActivity(BMSHomeActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.more_grid_view);
        // Six catalogs come back, and the first one's title must equal the fixed string below.
        waitFor(() -> grid.getCount() == 6);
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.catalog_title);
        assertEquals("\u4EB2\u5BC6\u60C5\u611F", name.getText().toString());

        // A tap on catalog 0 starts MoreListActivity with that catalog under the extra
        // more_category; its type is 2.
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MoreListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((CatalogInfo) intent.getParcelableExtra("more_category")).catalogType);

        // The list refreshes as it opens: the two items of catalog type 2, newest first.
        MoreListActivity more = Robolectric.buildActivity(MoreListActivity.class, intent).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) more.findViewById(R.id.more_list_view);
        ListView list = ptr.getRefreshableView();
        // Data rows start after the header rows.
        int first = list.getHeaderViewsCount();
        // The wait needs exactly two data rows and a finished refresh.
        waitFor(() -> list.getCount() - first - list.getFooterViewsCount() == 2 && !ptr.isRefreshing());
        // The refresh request names catalog type 2, as a string.
        assertEquals("2", lastExtra("/getBMS").getString("catalogType"));
        // The first data row is item 70.
        assertEquals(70L, ((BmsInfo) list.getItemAtPosition(first)).id);

        // At the end of the list the page older than the last item is asked for; there is none.
        ptr.onScroll(list, 0, list.getCount(), list.getCount());
        // onScroll reports the whole list on screen, and the idle state that follows starts the
        // load of older items.
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // An empty older page is announced by a toast with this fixed text, which is waited for.
        waitFor(() -> "\u6CA1\u6709\u6570\u636E\u4E86".equals(ShadowToast.getTextOfLatestToast()));
        // 10 is the last item's id, sent as the oldest id.
        assertEquals(10L, lastExtra("/getBMS").getLong("oldestId"));

        // A tapped row opens its page and shows as read.
        list.performItemClick(null, first, list.getItemIdAtPosition(first));
        // The row is rendered again after the tap, so its title colour shows the read state.
        TextView title = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.title);
        assertEquals(more.getResources().getColor(R.color.base_text_read), title.getCurrentTextColor());
        Intent detail = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(DetailBMSActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(70L, ((BmsInfo) detail.getParcelableExtra("bms_info")).id);

        // Leaving keeps the list in the local cache.
        more.finish();
        BaseBmsInfoDao dao = (BaseBmsInfoDao) DaoManager.getDao(BaseBmsInfoDao.class);
        // After finish, the table must end up holding both items of catalog type 2.
        waitFor(() -> dao.queryByCatalogType(2).size() == 2);
    }

    /**
     * Returns the extra object of the last body the server received on path; with no body,
     * bodies.get(-1) throws IndexOutOfBoundsException.
     */
    private JSONObject lastExtra(String path) throws Exception {
        List<JSONObject> bodies = server.received(path);
        return bodies.get(bodies.size() - 1).getJSONObject("extra");
    }

}
