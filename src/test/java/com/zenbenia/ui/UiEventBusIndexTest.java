/*
 * Checks the generated EventBus subscriber index against the classes it names, by reading EventBus
 * internals through reflection. For each entry it builds two sorted sets of strings of the form
 * name(event type) thread mode: one from the index's SubscriberMethod fields, one from the class's
 * own @Subscribe methods. It asserts the two sets are equal, so a method missing on either side
 * fails with the class name.
 */
package com.zenbenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class UiEventBusIndexTest {

    /**
     * The start installs the index, and every class it names has exactly the @Subscribe methods
     * the index lists, with the same event type and thread mode.
     */
    @Test
    public void indexIsInstalledAndMatchesEverySubscriber() throws Exception {
        Field indexes = EventBus.class.getDeclaredField("indexCount");
        indexes.setAccessible(true);
        // The default bus counts the indexes added to it; exactly 1 means the start added one
        // index and no more.
        assertEquals(1, indexes.getInt(EventBus.getDefault()));

        Field field = UiEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        Map<?, ?> index = (Map<?, ?>) field.get(null);
        // A lower bound on the number of entries, so an index that is nearly empty fails here
        // instead of passing the loop with little to compare.
        assertTrue(index.size() > 40);
        for (Object value : index.values()) {
            SubscriberInfo info = (SubscriberInfo) value;
            TreeSet<String> listed = new TreeSet<>();
            for (SubscriberMethod method : info.getSubscriberMethods()) {
                listed.add(((Method) read(method, "method")).getName() + "("
                        + ((Class<?>) read(method, "eventType")).getName() + ") "
                        + read(method, "threadMode"));
            }
            TreeSet<String> declared = new TreeSet<>();
            // getDeclaredMethods returns only the class's own methods, so inherited @Subscribe
            // methods are not part of this comparison.
            for (Method method : info.getSubscriberClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null) {
                    // The first parameter type is taken as the event type, matching the eventType
                    // the index records.
                    declared.add(method.getName() + "(" + method.getParameterTypes()[0].getName()
                            + ") " + subscribe.threadMode());
                }
            }
            assertEquals(info.getSubscriberClass().getName(), listed, declared);
        }
    }

    /**
     * Reads a private field of SubscriberMethod by name; getDeclaredField throws if the EventBus
     * version in use names the field differently, and that fails the test.
     */
    private static Object read(SubscriberMethod method, String name) throws Exception {
        Field field = SubscriberMethod.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(method);
    }
}
