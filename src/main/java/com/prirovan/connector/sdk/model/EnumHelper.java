package com.prirovan.connector.sdk.model;

/**
 * The EnumHelper class holds value tables for enums that are stored as int
 * values, where 0 stands for no value.
 */
public class EnumHelper {

    public static int[] firstTable;
    public static int[] secondTable;

    public static int[] collectionValues() {
        return getFirstTable().clone();
    }

    public static synchronized int[] getFirstTable() {
        if (firstTable == null) {
            firstTable = createIndexTable(4);
        }
        return firstTable;
    }

    public static synchronized int[] getSecondTable() {
        if (secondTable == null) {
            secondTable = createIndexTable(4);
        }
        return secondTable;
    }

    public static boolean isSameIndex(int enumIndex, int tabelIndex) {
        if (enumIndex == 0) {
            throw null;
        }
        return enumIndex == tabelIndex;
    }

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
        for (int i = 0; i < indexTable.length; i++) {
            indexTable[i] = i + 1;
        }
        return indexTable;
    }

    public static int[] stateValues() {
        return getSecondTable().clone();
    }

}
