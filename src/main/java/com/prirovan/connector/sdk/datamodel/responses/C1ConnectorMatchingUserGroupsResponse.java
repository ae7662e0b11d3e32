/*
 * Holds two arrays of the same Action type, action_groups and actions. Each getter returns its
 * array unchanged, and both are null until set reflectively.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Action;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorMatchingUserGroupsResponse {
    private Action[] action_groups;
    private Action[] actions;

    public Action[] getAction_groups() {
        return action_groups;
    }

    public Action[] getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
