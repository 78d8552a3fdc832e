/*
 * Runs Robolectric checks on three helpers. A LocalInfoDao read mark must still be there after the
 * set is reloaded from disk. PinyinHelper must give the initial letter for Chinese text and "#"
 * for other input. A ModuleEventBus event sent from a worker thread must reach only listeners of
 * its own type, and only once the main looper runs.
 */
package com.zenreno.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;
import com.zenreno.reader.module.event.ModuleEventBus;
import com.zenreno.reader.util.LocalInfoDao;
import com.zenreno.reader.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The rules the screens rest on: read marks, area letters, event delivery. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void readMarkSurvivesARestart() {
        // markRead appends 42 to the read_marks file. init then rebuilds the set from that file
        // alone, so the 1 below proves the mark was on disk. 43 was never marked.
        LocalInfoDao.markRead(42L);
        // A new process starts with no marks in memory and loads them from disk.
        LocalInfoDao.init();
        assertEquals(1, LocalInfoDao.getReadState(42L));
        assertEquals(0, LocalInfoDao.getReadState(43L));
    }

    @Test
    public void areaLetterIsThePinyinInitialOrHash() {
        assertEquals("B", PinyinHelper.getFirstPinyin("北京"));
        assertEquals("S", PinyinHelper.getFirstPinyin("上海"));
        // "abc" starts with a Latin letter, which has no pinyin, so it falls back to "#" just as
        // empty text does.
        assertEquals("#", PinyinHelper.getFirstPinyin("abc"));
        assertEquals("#", PinyinHelper.getFirstPinyin(""));
    }

    @Test
    public void eventReachesOnlyListenersOfItsTypeOnTheMainThread() throws Exception {
        ModuleEventBus bus = new ModuleEventBus();
        final List<BusEvent> got = new ArrayList<BusEvent>();
        final List<Thread> threads = new ArrayList<Thread>();
        final List<BusEvent> other = new ArrayList<BusEvent>();
        bus.register(3, new EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                got.add(event);
                threads.add(Thread.currentThread());
            }
        });
        bus.register(4, new EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                other.add(event);
            }
        });

        // join ensures sendEvent has returned before the check. got is still empty at that point,
        // which shows that delivery is posted to the main looper rather than run on the sender.
        // idle() then runs the queued delivery.
        Thread sender = new Thread(() -> bus.sendEvent(3, "fav", 7));
        sender.start();
        sender.join();
        assertTrue(got.isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertEquals(3, got.get(0).type);
        assertEquals("fav", got.get(0).data);
        assertEquals(7, got.get(0).arg);
        // The listener ran on the main looper's thread, and the type-4 listener received nothing.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertTrue(other.isEmpty());
    }
}
