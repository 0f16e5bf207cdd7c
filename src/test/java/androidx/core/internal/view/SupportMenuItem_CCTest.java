/*
 * Checks that the static $default$ setters of SupportMenuItem$_CC call the same-named setter on
 * the item passed in and return its result. A dynamic proxy implements SupportMenuItem, logs each
 * call's method name and first argument in calls, and returns itself.
 */
package androidx.core.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SupportMenuItem_CCTest {
    private final List<String> calls = new ArrayList<>();

    // Records each call and returns itself from setters, as a menu item does.
    private final SupportMenuItem item = (SupportMenuItem) Proxy.newProxyInstance(
            SupportMenuItem.class.getClassLoader(), new Class<?>[] {SupportMenuItem.class},
            (proxy, method, args) -> {
                // Only the first argument is logged, so each call must pass at least one.
                calls.add(method.getName() + ":" + args[0]);
                return proxy;
            });

    @Test
    public void forwardsEachSetterToTheItemsOwn() {
        assertSame(item, SupportMenuItem$_CC.$default$setContentDescription(item, "Delete"));
        assertSame(item, SupportMenuItem$_CC.$default$setTooltipText(item, "Remove it"));
        assertEquals(List.of("setContentDescription:Delete", "setTooltipText:Remove it"), calls);
    }
}
