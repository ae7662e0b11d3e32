/*
 * Checks that PurchaseStorage keeps assigned purchases for one user id at a time: asking for
 * another user's set returns it empty, records that user as owner and drops the previous user's
 * purchases.
 */
package com.prirovan.connector.sdk.purchases;

import static org.junit.Assert.assertEquals;

import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.model.PurchaseIdentity;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStorageTest {
    private final PurchaseStorage storage = new PurchaseStorage(RuntimeEnvironment.getApplication());

    @Test
    public void assignedPurchasesBelongToOneUser() {
        // The returned set can be changed, but changes persist only once put back under
        // ASSIGNED_PURCHASES.
        Set<PurchaseIdentity> assigned = storage.getAssignedPurchases("user-1");
        assigned.add(new PurchaseIdentity("abo.monthly", "token-1", "GPA.1"));
        storage.putPurchaseSet(PurchaseController.ASSIGNED_PURCHASES, assigned);

        assertEquals(assigned, storage.getAssignedPurchases("user-1"));
        assertEquals("user-1", storage.preferences.getString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, ""));

        assertEquals(0, storage.getAssignedPurchases("user-2").size());
        assertEquals("user-2", storage.preferences.getString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, ""));
        // Switching back finds user-1's purchase gone, so the switch to user-2 discarded it.
        assertEquals(0, storage.getAssignedPurchases("user-1").size());
    }
}
