/*
 * Lets an implementor that supplies a mutable list of Disposable subscriptions close them all on
 * release. clearSubscriptions closes each entry and then empties the list; addSubscription ignores
 * null and Disposable.EMPTY.
 */
package ui.subscription;

import java.util.List;

import disposable.Disposable;
import lifecycle.Releasable;

public interface SubscriptionHolder extends Releasable {
    List getSubscriptions();

    default void clearSubscriptions() {
        for (Disposable it : (List<Disposable>) getSubscriptions()) {
            it.close();
        }

        getSubscriptions().clear();
    }

    default void addSubscription(Disposable subscription) {
        if (subscription == null || subscription == Disposable.EMPTY) {
            return;
        }
        getSubscriptions().add(subscription);
    }

    @Override
    default void release() {
        clearSubscriptions();
    }
}
