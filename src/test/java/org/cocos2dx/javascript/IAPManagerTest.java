package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {

    @Before
    public void freshStore() {
        ReflectionHelpers.setStaticField(IAPManager.class, "mInstace", null);
        BillingClient.resetStore();
        BillingClient.addProduct("com.tank.1", "$0.99");
        BillingClient.addProduct("com.tank.2", "$1.99");
    }

    private static BillingClient client() {
        return ReflectionHelpers.getField(IAPManager.getInstance(), "billingClient");
    }

    private static List<Purchase> heldPurchases() {
        List<Purchase> held = new ArrayList<>();
        client().queryPurchasesAsync(QueryPurchasesParams.newBuilder().build(), (result, list) -> held.addAll(list));
        TestHost.idle();
        return held;
    }

    @Test
    public void launchSendsTheCatalogueProductsWithPrices() {
        TestHost.launch();
        String prefix = "IAPShared.getInstance().onProductDetails(\"";
        String script = TestHost.scripts().stream().filter(s -> s.startsWith(prefix)).findFirst().get();
        String json = new String(Base64.getDecoder().decode(script.substring(prefix.length(), script.length() - 2)),
                StandardCharsets.UTF_8);
        assertEquals(Map.of("com.tank.1", Map.of("price", "$0.99"), "com.tank.2", Map.of("price", "$1.99")),
                new Gson().fromJson(json, Map.class));
    }

    @Test
    public void paidPurchaseIsConsumedAndUnpaidOneFails() {
        TestHost.launch();
        BillingClient.payNextFlow();
        IAPManager.getInstance().buyProduct("com.tank.1");
        TestHost.idle();
        assertTrue(TestHost.scripts().contains("IAPShared.getInstance().onSuccess(\"com.tank.1\")"));

        IAPManager.getInstance().buyProduct("com.tank.2");
        TestHost.idle();
        assertTrue(TestHost.scripts().contains("IAPShared.getInstance().onError(\"com.tank.2\")"));
        assertTrue(heldPurchases().isEmpty());
    }

    @Test
    public void purchaseLeftUnconsumedIsConsumedAtLaunch() {
        BillingClient.addPurchase("com.tank.1");
        TestHost.launch();
        assertTrue(heldPurchases().isEmpty());
    }

    @Test
    public void disconnectedDuringPurchaseReconnectsOnceThenFails() {
        BillingClient.failNextSetup();
        TestHost.launch();
        IAPManager.getInstance().buyProduct("com.tank.1");
        client().dropConnection();
        assertEquals(BillingClient.ConnectionState.CONNECTING, client().getConnectionState());
        assertTrue(TestHost.scripts().stream().noneMatch(s -> s.contains("onError")));

        client().dropConnection();
        assertTrue(TestHost.scripts().contains("IAPShared.getInstance().onError(\"com.tank.1\")"));
    }

    @Test
    public void failedSetupDuringPurchaseFails() {
        BillingClient.failNextSetup();
        TestHost.launch();
        BillingClient.failNextSetup();
        IAPManager.getInstance().buyProduct("com.tank.1");
        TestHost.idle();
        assertTrue(TestHost.scripts().contains("IAPShared.getInstance().onError(\"com.tank.1\")"));
    }
}
