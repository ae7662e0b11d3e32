package com.prirovan.connector.sdk.model;

/**
 * The EnumHelper class holds value tables for enums that are stored as int
 * values, where 0 stands for no value.
 */
public class EnumHelper {

    public static int[] collectionTable;
    public static int[] stateTable;

    /**
     * Returns a copy, so callers can change the array without changing the shared table.
     */
    public static int[] collectionValues() {
        return getCollectionTable().clone();
    }

    /**
     * Creates the table on the first call only. Synchronized so two threads calling this at the
     * same time do not each build their own table.
     */
    public static synchronized int[] getCollectionTable() {
        if (collectionTable == null) {
            collectionTable = createIndexTable(4);
        }
        return collectionTable;
    }

    public static synchronized int[] getStateTable() {
        if (stateTable == null) {
            stateTable = createIndexTable(4);
        }
        return stateTable;
    }

    /**
     * 0 means no value here and throws NullPointerException instead of comparing.
     */
    public static boolean isSameIndex(int enumIndex, int tableIndex) {
        if (enumIndex == 0) {
            throw null;
        }
        return enumIndex == tableIndex;
    }

    /**
     * Valid input is 1 to 4. 2 and 3 are terminal, 1 and 4 are not, and any other value throws
     * NullPointerException.
     */
    public static boolean isTerminalState(int status) {
        if (status == 1) {
            return false;
        }
        if (status == 2) {
            return true;
        }
        if (status == 3) {
            return true;
        }
        if (status != 4) {
            throw null;
        }
        return false;
    }

    /**
     * Turns a table value into its array position, e.g. 3 gives 2. 0 throws NullPointerException.
     */
    public static int previousIndex(int index) {
        if (index == 0) {
            throw null;
        }
        return index - 1;
    }

    /**
     * Creates an index table holding the values 1 to size.
     *
     * @param size amount of entrys in the table
     * @return the created index table
     */
    public static int[] createIndexTable(int size) {
        int[] indexTable = new int[size];
        // Position i holds i + 1, so createIndexTable(4) gives {1, 2, 3, 4} and 0 never appears.
        for (int i = 0; i < indexTable.length; i++) {
            indexTable[i] = i + 1;
        }
        return indexTable;
    }

    public static int[] stateValues() {
        return getStateTable().clone();
    }

}
