/*
 * Checks the DAOs over the app's database: favorites, applied courses, courses cached by area,
 * page All's rows, and key-value cache entries read back through DataCache. Writes go through
 * instances from DaoManager.getDao, while several reads use a newly constructed DAO, so the data
 * must live in shared storage and not in a DAO instance. course builds a CourseInfo with an id,
 * the title "Course <id>", an area code and a page URL.
 */
package com.zenreno.reader.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenreno.reader.model.dao.ApplyCourseDao;
import com.zenreno.reader.model.dao.BmsInfoDao;
import com.zenreno.reader.model.dao.CacheDao;
import com.zenreno.reader.model.dao.CourseDao;
import com.zenreno.reader.model.dao.FavoriteDao;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.model.pojo.FavoriteInfo;
import com.zenreno.reader.module.bitmapcache.CacheEntry;
import com.zenreno.reader.module.bitmapcache.DataCache;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DAOs as the app gets them from DaoManager, over the provider declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * The title comes from the id: course(7, ...) gives "Course 7", which the favorite list check
     * reads back.
     */
    private static CourseInfo course(long id, int areaCode, String url) {
        CourseInfo info = new CourseInfo();
        info.id = id;
        info.title = "Course " + id;
        info.areaCode = areaCode;
        info.courseUrl = url;
        return info;
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() {
        FavoriteDao dao = (FavoriteDao) DaoManager.getDao(FavoriteDao.class);
        FavoriteInfo info = FavoriteInfo.fromCourseInfo(course(7, 310, "http://127.0.0.1/c/7"));
        // insert returns the number of rows written, 1 here.
        assertEquals(1, dao.insert(info));
        assertTrue(dao.existsById(7));

        // A newly constructed FavoriteDao must see the row the managed instance wrote.
        List<FavoriteInfo> listed = new FavoriteDao().queryFavorites();
        assertEquals(1, listed.size());
        assertEquals("Course 7", listed.get(0).title);
        // fromCourseInfo carries the course's courseUrl into the favorite's htmlUrl.
        assertEquals("http://127.0.0.1/c/7", listed.get(0).htmlUrl);

        // deleteById returns the number of rows removed, 1 for the single favorite.
        assertEquals(1, dao.deleteById(7));
        assertFalse(dao.existsById(7));
        assertTrue(dao.queryFavorites().isEmpty());
    }

    @Test
    public void appliedAndCachedCoursesKeepTheirPageUrl() {
        ApplyCourseDao applied = (ApplyCourseDao) DaoManager.getDao(ApplyCourseDao.class);
        assertEquals(1, applied.insertCourseInfo(course(9, 310, "http://127.0.0.1/c/9")));
        // A fresh ApplyCourseDao reads back the course with its id and URL intact.
        List<CourseInfo> mine = new ApplyCourseDao().getAll();
        assertEquals(1, mine.size());
        assertEquals(9, mine.get(0).id);
        assertEquals("http://127.0.0.1/c/9", mine.get(0).courseUrl);

        CourseDao cached = (CourseDao) DaoManager.getDao(CourseDao.class);
        cached.insertAll(Collections.singletonList(course(11, 571, "http://127.0.0.1/c/11")));
        List<CourseInfo> inArea = cached.queryByAreaCode(571);
        assertEquals(1, inArea.size());
        assertEquals("http://127.0.0.1/c/11", inArea.get(0).courseUrl);

        // A course among page All's rows keeps its page in bms_all_info too.
        BmsInfoDao all = (BmsInfoDao) DaoManager.getDao(BmsInfoDao.class);
        // Area code 0 is used for this row of page All.
        all.insertAll(Collections.singletonList(course(13, 0, "http://127.0.0.1/c/13")));
        // getAll is read without a cast to a typed list; its first entry is the only row inserted
        // here.
        assertEquals("http://127.0.0.1/c/13", ((BmsInfo) new BmsInfoDao().getAll().get(0)).htmlUrl);
    }

    @Test
    public void cacheKeyPutTwiceReadsBackTheNewerValueAsGiven() {
        CacheDao dao = (CacheDao) DaoManager.getDao(CacheDao.class);
        // Both puts of the same key report success; the second replaces the first.
        assertTrue(dao.put("cache_getBMS", "{\"old\":1}", 100));
        assertTrue(dao.put("cache_getBMS", "{\"new\":\"Grandma's kitchen\"}", 200));
        // A new DataCache has nothing in memory and reads the table, as after a restart.
        CacheEntry entry = new DataCache(0).get("cache_getBMS");
        assertEquals("{\"new\":\"Grandma's kitchen\"}", entry.value);
        // expireAt comes back as the 200 given to put, unchanged.
        assertEquals(200, entry.expireAt);
    }
}
